package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;

/**
* ReferenceToken is a cell based reference token.
* It holds a link to a range object.
*/
    
public class ReferenceToken extends AbstractOperandToken implements TypedValue2
{
    protected CellRange cellRef;

    public ReferenceToken(CellRange ref){
      // Type 36 is one of the values isRefToken accepts.
      this((byte) 36, ref);
    }
    
    public ReferenceToken(byte type, CellRange ref){
      super(type);
      this.cellRef = ref;
    }

    public final CellRange getCellRef(){
        return cellRef;
    }
    
    @Override
    public void write(FormulaByteStream stream)
    {
        super.write(stream);
        
        // The row and the column with their relative flags, as FormulaByteStream.readArea reads
        // them back: the 8 bytes added in getSize.
        stream.writeFlaggedInt(cellRef.firstRow, cellRef.isStartFixed());
        stream.writeFlaggedInt(cellRef.firstCol, cellRef.isEndFixed());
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
