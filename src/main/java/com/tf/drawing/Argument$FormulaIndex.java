package com.tf.drawing;

import java.awt.Rectangle;
import java.util.HashMap;

public class Argument$FormulaIndex extends Argument {
    /**
     * Plain evaluate is not overridden and returns the formula index itself.
     */
    @Override
    public final double evaluateWithBounds(IShape base, boolean widthFirst, Rectangle rect) {

        // Formulas live only on AutoShape; any other base throws.
        if(base instanceof AutoShape == false) {
            throw new IllegalArgumentException("Argument shape must be the instance of AutoShape for using Formulas.");
        }
        AutoShape autoShape = (AutoShape)base;
        Formula[] formulas = autoShape.getFormulas();
        
        // Not memoized, so a shared sub-formula is evaluated again each time it is referenced.
        double result = formulas[value].equation.evaluateWithBounds(autoShape, widthFirst, rect);
        return result;
    }

    @Override
    public final double evaluateMemoized(IShape base, boolean widthFirst, Rectangle rect, HashMap memo) {

        if(base instanceof AutoShape == false) {
            throw new IllegalArgumentException("Argument shape must be the instance of AutoShape for using Formulas.");
        }
        AutoShape autoShape = (AutoShape)base;
        Formula[] formulas = autoShape.getFormulas();
        int state = AdjustHandle.getHandleState(autoShape, value);
        int type = autoShape.getShapeType();
        // switched handles and shape types 97 / 98 are always evaluated again
        boolean needToBeCached = (state == 3 || state == 4)
                                 || (type == 98)
                                 || (type == 97);
        double result;
        // memo maps a formula index to its Double result and is shared across the whole
        // evaluation.
        if(memo.containsKey(value) && (needToBeCached == false)) {
            result = (Double)memo.get(value);
        } else {
            result = formulas[value].equation.evaluateMemoized(autoShape, widthFirst, rect, memo);
            // The result is stored even when it was recomputed, so the entry always holds the
            // latest evaluation.
            memo.put(value, result);
        }
        return result;
    }

    @Override
    public String toString() {
        return names[0] + value;
    }
}
