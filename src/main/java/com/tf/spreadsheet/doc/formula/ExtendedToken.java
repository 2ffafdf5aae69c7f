package com.tf.spreadsheet.doc.formula;

/**
* ExtendedToken is an operand token followed by eight zero bytes in the stream.
*/
    
public class ExtendedToken extends AbstractOperandToken implements TypedValue2
{

    public ExtendedToken(){
        super((byte) 42);
    }
    
    public ExtendedToken(byte type){
        super(type);
    }

    @Override
    public void write(FormulaByteStream stream)
    {
        super.write(stream);

        // Eight zero bytes follow the base token data, which is why getSize adds 8.
        stream.writeInt(0);
        stream.writeInt(0);
    }

    /**
     * Return the size of the token. 
     * @return a size.
     */
    @Override
    public short getSize(){
        return (short) (super.getSize() + 8);
    }

}
