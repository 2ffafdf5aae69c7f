/*
 * Replaces each SimpleOperandToken subtree with a constant token built from the value that the
 * inherited rebuildMemFunc leaves on the stack. The original subtree is kept as the new token's
 * child. visitLeaf throws MemFuncException for name, function and 3-D reference types and for
 * FixedIntToken nodes. When that exception reaches visit, the subtree becomes PtgMissingArg. Each
 * replacement sets active to true.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;

public final class FormulaMemPtgTracker extends BaseMemPtgTreeRebuilder
{
    @Override
    protected final void visitLeaf(FormulaToken node) throws BaseMemPtgTreeRebuilder.MemFuncException
    {
        byte type = node.getType();
        boolean matches = TokenTypes.isNameToken(type) || TokenTypes.isNameXVariant(type) ||
            TokenTypes.isFuncToken(type) || TokenTypes.isFuncVarToken(type) || TokenTypes.isRef3dToken(type) ||
            TokenTypes.isArea3dToken(type) || TokenTypes.isRefErr3dToken(type) || TokenTypes.isAreaErr3dToken(type);
        if (matches)
        {
            throw new MemFuncException();
        }
        
        if (node instanceof FixedIntToken)
        {
            throw new MemFuncException();
        }
    }

    @Override
    public final void visit(SimpleOperandToken node)
    {
        FormulaToken newToken;
        
        try
        {
            rebuildMemFunc(node);
            Object result = stack.pop();
            // Results map as follows: null becomes an error token from fallback code 2, an
            // ErrorValue keeps its stored error code, and a single CellRange is wrapped in a
            // one-range SheetRegion.
            if (result == null)
            {
                newToken = new PtgErrorValue(ErrorCode.getFallbackCode(2));
            }
            else if (result instanceof ErrorValue)
            {
                newToken = new PtgErrorValue(((ErrorValue)result).getErrorCode());
            }
            else if (result instanceof CellRange)
            {
                SheetRegion region = new SheetRegion();
                region.add(((CellRange)result).copy());
                newToken = new PtgArrayConstant(region);
            }
            else
            {
                SheetRegion region = (SheetRegion) result;
                FormulaToken parentNode = node.parent;
                // The argument position is counted under the first ancestor that is not a
                // SpaceAttributeToken, so spacing wrappers do not shift it.
                int index = indexOfUnwrapped(parentNode, node);
                // The region survives as a duplicated array constant only when the nearest
                // MissingArgAware ancestor answers true for that position; otherwise it becomes
                // the fallback error token.
                if (checkMissingArg(index, region, parentNode))
                {
                    newToken = new PtgArrayConstant(region.duplicate());
                }
                else
                {
                    newToken = new PtgErrorValue(ErrorCode.getFallbackCode(2));
                }
            }
        }
        catch (MemFuncException ex)
        {
            newToken = new PtgMissingArg();
        }
        catch (OutOfMemoryError ex)
        {
            newToken = new PtgExtraArg();
        }

        FormulaToken parentNode = node.parent;
        // The slot index is read before removal so the replacement lands where the operand was;
        // the original node then hangs under the new token.
        int index = parentNode.indexOfChild(node);
        parentNode.removeChild(node);
        newToken.addChild(node);
        parentNode.setChild(index, newToken);
        active = true;
    }
    
    private int indexOfUnwrapped(FormulaToken parent, FormulaToken child)
    {
        FormulaToken unwrapped = parent;
        FormulaToken node = child;
        while (unwrapped instanceof SpaceAttributeToken)
        {
            parent = unwrapped.getParent();
            node = unwrapped;
            unwrapped = parent;
        }
        return unwrapped.indexOfChild(node);
    }
    
    /**
     * Climbs parents until one implements MissingArgAware, so such an ancestor must exist above
     * the operand.
     */
    private boolean checkMissingArg(int index, SheetRegion result, FormulaToken parent)
    {
        FormulaToken node = parent;
        while (!(node instanceof MissingArgAware)) 
        {
            node = node.getParent();
        }
        return ((MissingArgAware)node).isMissingArg(index);
    }

}
