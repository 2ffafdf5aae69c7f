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
        
        // The written layout is type byte, 2-byte flags, then two cell addresses, which matches
        // the 11-byte size only if each address takes 4 bytes.
        stream.writeShort(range.getExtraFlags());
        
        stream.writeCellAddress(range.firstRow, range.getFirstColumn());
        stream.writeCellAddress(range.lastRow, range.getLastColumn());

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
