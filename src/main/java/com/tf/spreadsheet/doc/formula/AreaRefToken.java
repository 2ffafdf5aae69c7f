package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.SheetRange;

/**
 * AreaRefToken is a reference token on a sheet range that also carries an
 * index.
 * @see FormulaToken
 */
    
public final class AreaRefToken extends ReferenceToken implements IndexHolder, TypedValue2
{
    public AreaRefToken(SheetRange ref){
        super((byte) 58, ref);
    }

    @Override
    public void write(FormulaByteStream stream)
    {
        stream.writeByte(type);
        
        SheetRange range = (SheetRange)getCellRef();
        
        // Type byte, 2-byte sheet reference, then the row and the column with their relative
        // flags, as FormulaByteStream.readSheetArea reads them back: 11 bytes.
        stream.writeShort(range.getExtraFlags());
        
        stream.writeFlaggedInt(range.firstRow, range.isStartFixed());
        stream.writeFlaggedInt(range.firstCol, range.isEndFixed());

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
    public int getIndex() {
      // The index is stored in the range's extra flags, so setIndex changes the value written by
      // write.
      return ((SheetRange)getCellRef()).getExtraFlags();
    }

    @Override
    public void setIndex(int index) {
      ((SheetRange)getCellRef()).setExtraId(index);
    }
}
