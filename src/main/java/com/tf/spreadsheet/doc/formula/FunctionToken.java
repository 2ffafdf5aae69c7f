/*
 * Function-call token holding the function's code in attribute and its descriptor in paramClass.
 * It serializes as the base token followed by the code as a two-byte short, and getSize adds those
 * 2 bytes. The descriptor's getMinArgs value drives construction (2 calls beginEvaluation, 1 calls
 * endEvaluation). It also drives the isError, isAssignable and isArray answers (2, 3 and 1
 * respectively), which fall back to the base class when there is no descriptor.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionConstants;

public class FunctionToken extends NonRefToken implements MissingArgAware, TypedValue2, FunctionConstants
{
    protected int attribute;
    public BaseFunction paramClass;
    
    public FunctionToken(int attribute, BaseFunction function)
    {
        // The default token type is 0x21.
        this((byte) 0x21, attribute, function);
    }
    
    public FunctionToken(byte type, int attribute, BaseFunction function)
    {
        super(type);
        this.attribute = attribute;
        this.paramClass = function;

        if (function != null)
        {
            if (function.getMinArgs() == 2)
            {
                beginEvaluation();
            }
            else if (function.getMinArgs() == 1)
            {
                endEvaluation();
            }
        }
    }
    
    @Override
    public boolean isMissingArg(int argPosition)
    {
        boolean result = true;

        if (paramClass != null)
        {
            int argType;
            // Positions at or beyond getReturnKind answer false. Earlier positions answer true for
            // parameter types 3 or 6, and any position answers true without a descriptor.
            if (argPosition >= paramClass.getReturnKind())
            {
                result = false;
            }
            else
            {
                argType = paramClass.getParamTypeAt(argPosition);
                result = argType == 3 ||
                         argType == 6;
            }
        }
        return result;
    }
    
    @Override
    public final void applyAttributes(ParseNode parent)
    {
        // Adds an ArrayClassToken child for each positive code in a fixed order: secondCode (kind
        // 5) and firstCode (kind 4) from a PairOperandToken, then flagsHigh (kind 1) and flagsLow
        // (kind 0).
        if (parent instanceof PairOperandToken)
        {
            PairOperandToken functionNode = (PairOperandToken)parent;
            if (functionNode.secondCode > 0)
            {
                addChild(new ArrayClassToken((byte) 5, functionNode.secondCode));
            }
            if (functionNode.firstCode > 0)
            {
                addChild(new ArrayClassToken((byte) 4, functionNode.firstCode));
            }
        }
        if (parent.flagsHigh > 0)
        {
            addChild(new ArrayClassToken((byte) 1, parent.flagsHigh));
        }
        if (parent.flagsLow > 0)
        {
            addChild(new ArrayClassToken((byte) 0, parent.flagsLow));
        }
    }
    
    public final int getAttribute()
    {
        return attribute;
    }
    
    @Override
    public void accept(PtgVisitor visitor)
    {
        visitor.visit(this);
    }
    
    @Override
    public void write(FormulaByteStream stream)
    {
        super.write(stream);
        stream.writeShort((short) attribute);
    }
    
    @Override
    public short getSize()
    {
        return (short) (super.getSize() + 2);
    }
    
    @Override
    public final boolean isError()
    {
        return paramClass != null ? 
            paramClass.getMinArgs() == 2 : super.isError();
    }
    
    @Override
    public final boolean isAssignable()
    {
        return paramClass != null ? 
            paramClass.getMinArgs() == 3 : super.isAssignable();
    }
    
    @Override
    public final boolean isArray()
    {
        return paramClass != null ? 
            paramClass.getMinArgs() == 1 : super.isArray();
    }
}
