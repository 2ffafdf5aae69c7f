/*
 * Walks a token tree and rewrites calls of IF, CHOOSE and SUM, found by looking up each AreaPtg's
 * attribute code in FunctionManager. Most visits only recurse into children, while ArrayClassToken
 * and ArrayToken2 visits do nothing. An AreaPtg's children are visited before the node itself, so
 * inner calls are rewritten before the enclosing one.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionManager;

final public class FunctionLookup implements PtgVisitor
{
    private FunctionManager functions;
    
    FunctionLookup(FunctionManager aFunctions)
    {
        functions = aFunctions;
    }
    
    @Override
    public final void visit(TokenNode token)
    {
        token.acceptChildren(this);
    }
    
    @Override
    public final void visit(SimpleOperandToken node)
    {
        node.acceptChildren(this);
    }
    
    @Override
    public final void visit(AreaPtg node)
    {
        node.acceptChildren(this);
        // Only tokens with a function descriptor and an attribute below 255 are looked up by name.
        if (node.paramClass != null && node.getAttribute() < 255)
        {
            String name = FunctionManager.getNameByCode(node.getAttribute());
            if (name.equals("IF"))
            {
                SizedToken sized;
                FormulaToken child;
                int i = 1;
                // Slot 1 becomes the marker token, and each replacement advances i twice, so the
                // slot after a replaced one is never examined. With four children, slot 1 is
                // replaced, slot 2 is skipped, and slot 3 becomes a SizedToken unless it is an
                // OperandToken. Slot 0 is untouched, and a SizedToken is always appended after the
                // loop.
                while (i < node.childCount())
                {
                    child = node.getChild(i);
                    if (i == 1)
                    {
                        node.setChild(i++, new PtgAttrSkip());
                    }
                    else if (!(child instanceof OperandToken))
                    {
                        sized = new SizedToken();
                        node.setChild(i++, sized);
                    }
                    i++;
                }
                node.addChild(new SizedToken());
            }
            else if (name.equals("CHOOSE"))
            {
                SizedToken sized;
                FormulaToken child;
                int i = 1;
                while (i < node.childCount())
                {
                    child = node.getChild(i);
                    if (i == 1)
                    {
                        // CHOOSE follows the same walk as IF, with MemFunc in slot 1.
                        node.setChild(i++, new MemFunc());
                    }
                    else if (!(child instanceof OperandToken))
                    {
                        sized = new SizedToken();
                        node.setChild(i++, sized);
                    }
                    i++;
                }
                node.addChild(new SizedToken());
            }
            else if (name.equals("SUM"))
            {
                int count = 0;
                if (node instanceof AreaPtg)
                {
                    // count is the AreaPtg's stored argument count; the child count is not
                    // consulted for AreaPtg nodes.
                    count = node.paramCount;
                }
                else
                {
                    FormulaToken child;
                    for (int i = 0; i < node.childCount(); i++)
                    {
                        child = node.getChild(i);
                        if (!(child instanceof OperandToken) || child instanceof FixedIntToken) 
                        {
                            count++;
                        }
                    }
                }
                // A SUM with exactly one argument is swapped for a FixedIntToken in the same
                // parent slot, and that token takes the original children in order. The slot index
                // is read before removal.
                if (count ==  1)
                {
                    FixedIntToken optimized = new FixedIntToken();
                    FormulaToken parent = node.parent;
                    int p = parent.indexOfChild(node);
                    parent.removeChild(node);
                    parent.setChild(p, optimized);
                    for (int i = 0; i < node.childCount(); i++)
                    {
                        optimized.addChild(node.getChild(i));
                    }
                }
            }
        }
    }
    
    @Override
    public final void visit(ArrayClassToken node)
    {
        
    }
    
    @Override
    public final void visit(ArrayToken2 node)
    {
        
    }
    
    @Override
    public final void visit(PtgArrayConstant node)
    {
        node.acceptChildren(this);
    }
    
    @Override
    public final void visit(PtgSized node)
    {
        node.acceptChildren(this);
    }
    
    @Override
    public final void visit(PtgName node)
    {
        node.acceptChildren(this);
    }
    
    @Override
    public final void visit(SheetQualifiedRef node)
    {
        node.acceptChildren(this);
    }
    
    @Override
    public final void visit(BooleanToken2 node)
    {
        node.acceptChildren(this);
    }
    
    @Override
    public final void visit(FunctionToken node)
    {
        node.acceptChildren(this);
    }
}
