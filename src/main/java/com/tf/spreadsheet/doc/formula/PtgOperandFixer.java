package com.tf.spreadsheet.doc.formula;

/** 
 * Visitor class that replaces an operand of a memory function in its parent with an
 * error value or missing argument token holding the operand as its child.
 */
public final class PtgOperandFixer extends BaseMemPtgTreeRebuilder {

    /** 
     * Empty method.
     * 
     * @param v
     */
    @Override
    protected final void visitLeaf(FormulaToken v) {

    }

    /** 
     * Fixes the reference of the memory function.
     * 
     * @param ptg
     */
    @Override
    public final void visit(SimpleOperandToken ptg) {
        FormulaToken newChild;
        try {
            // Pushes the evaluation result onto the stack, which is popped next.
            rebuildMemFunc((FormulaToken) ptg);
            Object res = stack.pop();
            // A null result is replaced by error code 2, and an error result keeps its own code.
            if (res == null) {
                newChild = new PtgErrorValue(ErrorCode.lookupCode((byte) 2));
            } else if (res instanceof ErrorValue) {
                newChild = new PtgErrorValue(((ErrorValue) res).getCode());
            } else {
                newChild = new PtgMissingArg();
            }
        } catch (Throwable t) {
            newChild = new PtgMissingArg();
        }
        FormulaToken parent = ptg.parent;
        // The index is taken before the swap, so the wrapper takes the operand's exact position.
        int index = parent.indexOfChild(ptg);
        parent.removeChild(ptg);
        FormulaToken child = newChild;
        // The original operand becomes the wrapper's child, which the sized token's size is
        // computed from.
        child.addChild(ptg);
        parent.setChild(index, child);
        // Marks that the tree changed.
        active = true;
    }
}
