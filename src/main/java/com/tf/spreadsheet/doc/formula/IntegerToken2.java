package com.tf.spreadsheet.doc.formula;

/**
 * IntegerToken2 is a token that holds an integer index.
 */
public class IntegerToken2 extends ExtendedToken implements IndexHolder, TypedValue2
{
  protected int value;
  
    public IntegerToken2(int i){
        // This constructor always uses type 60.
        super((byte) 60);
        value = i;
    }
    
    public IntegerToken2(byte type, int i){
        // The type argument is ignored; this constructor always uses type 61.
        super((byte) 61);
        value = i;
    }
    
    @Override
    public final int getIndex() {
        return value;
      }

    @Override
    public void write(FormulaByteStream stream)
    {
        stream.writeByte(type);
        // Only the low 16 bits of the index are written; larger values are truncated.
        stream.writeShort((short)value);
        // The index is followed by eight zero bytes, matching the 11-byte size with the type byte
        // and short.
        stream.writeInt(0);
        stream.writeInt(0);
    }

    /**
     * Return the size of the token. 
     * @return 11 bytes.
     */
    @Override
    public short getSize(){
        return 11;
    }

    @Override
    public final void setIndex(int index) {
        value = index;
      }
}
