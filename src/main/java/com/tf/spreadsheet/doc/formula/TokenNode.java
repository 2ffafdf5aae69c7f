/*
 * Base tree node for formula tokens: it holds a type byte, a parent link and a lazily created
 * child list. Children added through addChild or setChild get their parent pointer set, and
 * removeChild clears it. Bits 0x60 of the type byte carry a value class, which the three class
 * setters rewrite and the three predicates read. The other bits are left unchanged, and write
 * emits the whole byte.
 */
package com.tf.spreadsheet.doc.formula;

import java.util.ArrayList;
import java.util.List;

public abstract class TokenNode implements FormulaToken {

    /** The parent node. */
    FormulaToken parent;

    /**
     * The child nodes of the this node.
     */
    protected List children;

    /**
     * The our type.
     */
    protected byte type;

    /**
     * Instantiates a new formula composite.
     *
     * @param type the type
     */
    public TokenNode(byte type) {
        super();
        this.type = type;
    }

    /**
     * Creates the children table.
     */
    private void createChildren() {
        // The list is created only when the first child is added, so a leaf node keeps children
        // null. Readers must treat null as having no children.
        children = new ArrayList(3);
    }

    /** {@inheritDoc} */
    @Override
    public final byte getType() {
        return type;
    }

    /** {@inheritDoc} */
    @Override
    public final void addChild(FormulaToken child) {
        // Every added child is re-parented to this node even if it already had another parent.
        if (children == null) {
            createChildren();
        }
        children.add(child);
        child.setParent(this);
    }

    /** {@inheritDoc} */
    @Override
    public final int indexOfChild(FormulaToken child) {
        return (children != null) ? children.indexOf(child) : -1;
    }

    /** {@inheritDoc} */
    @Override
    public final void setChild(int index, FormulaToken child) {
        if (children == null) {
            createChildren();
        }
        // This inserts at the index and shifts later children right, rather than replacing a
        // child.
        children.add(index, child);
        child.setParent(this);
    }

    /** {@inheritDoc} */
    @Override
    public final boolean removeChild(FormulaToken child) {
        boolean removed = children.remove(child);
        if (removed) {
            child.setParent(null);
        }
        return removed;
    }

    @Override
    public final FormulaToken getChild(int index) {
        // A null result means there are no children or the index is at or past the end.
        return ((childCount() > 0) && (index < children.size())) 
                ? (FormulaToken) children.get(index) : null;
    }

    @Override
    public final int childCount() {

        return (children != null) ? children.size() : 0;
    }

    @Override
    public short getSize() {
        return 1;
    }

    @Override
    public final void setParent(FormulaToken parent) {
        this.parent = parent;
    }

    /** {@inheritDoc} */
    @Override
    public final FormulaToken getParent() {
        return parent;
    }

    /** {@inheritDoc} */
    @Override
    public void applyAttributes(ParseNode attrs) {
        // The high-flag array class token is added before the low-flag one. A zero or negative
        // count adds nothing.
        if (attrs.flagsHigh > 0) {
            addChild(new ArrayClassToken((byte) 1, attrs.flagsHigh));
        }
        if (attrs.flagsLow > 0) {
            addChild(new ArrayClassToken((byte) 0, attrs.flagsLow));
        }
    }

    /**
     * Accepts the specified visitor for each child of this node, starting from the leftmost one.
     * 
     * @param visitor the ptg visitor.
     */
    public final void acceptChildren(PtgVisitor visitor) {
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                ((FormulaToken) children.get(i)).accept(visitor);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void accept(PtgVisitor visitor) {
        visitor.visit(this);
    }

    public final void beginEvaluation() {
        // Masking with 0x9F clears bits 5 and 6 before one class is set, so 0x25 becomes 0x65.
        // endEvaluation and clearResult set 0x40 and 0x20 the same way.
        type = (byte) ((type & 0x9F) | 0x60);
    }

    public final void endEvaluation() {
        type = (byte) ((type & 0x9F) | 0x40);
    }

    public final void clearResult() {
        type = (byte) ((type & 0x9F) | 0x20);

    }

    /**
     * The three predicates match the patterns 0x20, 0x40 and 0x60 written by the three setters.
     */
    public boolean isAssignable() {
        return (type & 0x60) == 0x20;
    }

    public boolean isArray() {
        return (type & 0x60) == 0x40;
    }

    public boolean isError() {
        return (type & 0x60) == 0x60;
    }

    /**
     * 96 and above selects 0x60, 64 to 95 selects 0x40, everything else 0x20.
     */
    public final void setValueClass(byte valueClass) {
        // The byte is signed, so negative values such as (byte) 0xA0 fall through to clearResult.
        if (valueClass - 96 >= 0) {
            beginEvaluation();
        } else if (valueClass - 64 >= 0) {
            endEvaluation();
        } else {
            clearResult();
        }
    }

    public final byte getValueClass() {
        return type;
    }

    public void write(FormulaByteStream writer) {
        writer.writeByte(type);
    }
}
