/*
 * Joins child argument lists into one list: positions run through the first child, then the
 * second, and so on, so each lookup walks the children and subtracts each child's size. Converter
 * and recalc settings are passed down to the children, and a declared size can stand in for the
 * summed size.
 */
package com.tf.spreadsheet.doc.formula;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Argument list made of inner argument lists, indexed one after another.
 */
public final class BranchList implements ArgumentList {
    List operands = new ArrayList(2);
    
    /**
     * -1 means no size has been declared, so getIndex falls back to the summed size of the
     * children.
     */
    private int declaredSize = -1;

    public final ValueCursor peekOperand() {
        return new ItemIterator(this);
    }

    public final void addOperand(ArgumentList operand) {
        operands.add(operand);
    }

    public final Object get(int index) {
        Object result = null;

        for (int i = 0; i < operands.size(); i++) {
            ArgumentList operand = (ArgumentList) operands.get(i);
            // With child sizes 3 and 2, index 4 skips the first child (4-3=1) and reads index 1 of
            // the second. An index past the end leaves the result null.
            if (index < operand.size()) {
                result = operand.get(index);
                break;
            }
            index -= operand.size();
        }

        return result;
    }

    public final int size() {
        int size = 0;
        for (int i = 0; i < operands.size(); i++) {
            size += ((ArgumentList) operands.get(i)).size();
        }

        return size;
    }

    public final int getIndex() {
        return this.declaredSize >= 0 ? this.declaredSize : size();
    }

    public final void setIndex(int index) {
        this.declaredSize = index;
    }

    public final double getNumber(int index) {
        for (int i = 0; i < operands.size(); i++) {
            ArgumentList operand = (ArgumentList) operands.get(i);
            if (index < operand.size()) {
                return operand.getNumber(index);
            }
            index -= operand.size();
        }

        // Reached only when the index is at or past the summed size of all children.
        throw new IllegalStateException();
    }

    public final void setConverter(NumberConverter converter) {
        // Only children added before this call receive the converter.
        for (int i = 0; i < operands.size(); i++) {
            ((ArgumentList) operands.get(i)).setConverter(converter);
        }
    }

    public final void setRecalcFlag(boolean recalc) {
        for (Iterator it = operands.iterator(); it.hasNext();) {
            ((ArgumentList) it.next()).setRecalcFlag(recalc);
        }
    }
}
