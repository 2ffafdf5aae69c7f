/*
 * A function-call token that also carries its argument count. Both constructors fix the token type
 * byte at 34. write emits four bytes (type, argument count, attribute as a short), matching
 * getSize. isMissingArg reads the function descriptor's argument-type table to answer for an
 * argument position, and answers true when there is no descriptor.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.BaseFunction;

public final class AreaPtg extends FunctionToken implements MissingArgAware
{
    int paramCount;
    
    public AreaPtg(int attribute, BaseFunction function, int paramCount)
    {
        this((byte)34, attribute, function, paramCount);
    }
    
    private AreaPtg(byte type, int attribute, BaseFunction function, int paramCount)
    {
        super((byte)34, attribute, function);
        this.paramCount = paramCount;
    }

    @Override
    public final boolean isMissingArg(int i)
    {
        boolean result = true;
        if (paramClass != null)
        {
            // When attribute is 255, positions shift down by one, so position 0 maps to -1 and
            // returns true.
            int index = attribute == 255 ? i - 1 : i;
            if (index < 0)
            {
                return result;
            }
            int[] argTypes = paramClass.getArgTypes();
            int type;
            // Past the table's end, the last entry repeats unless the descriptor reports
            // isErrorReturn. For example, with types {1,6}, position 3 reads type 6 and answers
            // true.
            if (index >= argTypes.length)
            {
                if (paramClass.isErrorReturn())
                {
                    return result;
                }
                type = argTypes[argTypes.length - 1];
            }  
            else
            {            
                type = argTypes[index];
            }
            result = type == 6;
        }
        return result;
    }

    @Override
    public final void accept(PtgVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public final void write(FormulaByteStream stream)
    {
        stream.writeByte(type);
        // The byte cast keeps only the low 8 bits, so counts above 255 do not survive.
        stream.writeByte((byte)paramCount);
        stream.writeShort((short)attribute);
    }

    @Override
    public final short getSize()
    {
        return 4;
    }
}
