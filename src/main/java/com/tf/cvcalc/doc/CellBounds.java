package com.tf.cvcalc.doc;

/**
 * bounds of a cell block given by its first and last row and column.
 */
public final class CellBounds{
    /**
     * the row of first cell of this cell bounds object.
     */
    public short firstRow;
    /**
     * the column of first cell of this cell bounds object.
     */
    public short firstCol;
    /**
     * the row of last cell of this cell bounds object.
     */
    public short lastRow;
    /**
     * the column of last cell of this cell bounds object.
     */
    public short lastCol;
    
}
