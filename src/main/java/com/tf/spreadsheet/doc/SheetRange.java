/*
 * Extends a cell range with a sheet-level identity: index, originalIndex, and extraId, which
 * defaults to -1 and is reported by getExtraFlags. The same class also carries page-break spans in
 * first and last. Both clone and copy go through duplicate, which keeps the bounds, stored flags,
 * both indexes and extraId. toArrayRange converts it to an ArrayRange with the same data and value
 * class. A range counts as a single cell only when index equals originalIndex.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.ExtRangeMarker;
import com.tf.spreadsheet.doc.formula.TokenTypes;

public class SheetRange extends CellRange implements ExtendedRangeBounds, ExtRangeMarker
{
    protected short extraId = -1;
	public int originalIndex;
	public int index;

	/** For a page break: the first and last cell that the break at index spans. */
	public int first;
	public int last;

	@Override
	public Object clone() 
	{
		return duplicate();
	}

	@Override
	public CellRange copy()
	{
	    return duplicate();
	}
	
	public SheetRange() 
	{
	    // Starts at cell (0,0) with both indexes at 0. The page-break constructor below relies on
	    // this before it sets its own fields.
	    super(0, 0, 0, 0);
	    this.originalIndex = 0;
	    this.index = 0;
	}

	/**
	 * A page break at row or column index that spans the cells from first to last.
	 */
	public SheetRange(int index, int first, int last) 
	{
	    this();
	    this.originalIndex = index;
	    this.index = index;
	    this.first = first;
	    this.last = last;
	}

	public SheetRange(int index, int row1, int col1, int row2, int col2) 
	{
		super(row1, col1, row2, col2);
		this.originalIndex = index;
		this.index = index;
	}

	public SheetRange(int index, boolean row_fixed, int row, boolean col_fixed, int col) 
	{
		super(row_fixed, row, col_fixed, col, row_fixed, row, col_fixed, col);
		this.index = index;
		this.originalIndex = index;
	}

	public SheetRange(int index, boolean start_row_fixed, int first_row, boolean start_col_fixed, int first_col, int originalIndex, boolean end_row_fixed, int last_row, boolean end_col_fixed, int last_col) 
	{
		super(start_row_fixed, first_row, start_col_fixed, first_col, end_row_fixed, last_row, end_col_fixed, last_col);
		this.index = index;
		this.originalIndex = originalIndex;
	}

	public SheetRange(short extraIndex, CellRange range) 
	{
		// Negating the source's getters restores its stored flags. index and originalIndex stay 0.
		super(!range.isStartFixed(), range.firstRow, !range.isEndFixed(), range.firstCol, !range.isFullRow(), range.lastRow, !range.isFullColumn(), range.lastCol);
		this.extraId = extraIndex;
	}

	public final void setIndex(int index) 
	{
		// Setting both indexes together keeps them equal, which isSingleCell requires.
		this.index = index;
		this.originalIndex = index;
	}

	@Override
	public final boolean isSingleCell() 
	{
		// When the indexes differ, even a one-cell range reports false, so setTypeByte chooses the
		// multi-cell code.
		boolean isSingle = ((this.index == this.originalIndex)) && (super.isSingleCell());
		return isSingle;
	}

	@Override
	public final short getExtraFlags() 
	{
		return extraId;
	}

	public final void setExtraId(int extraIndex) 
	{
		extraId = (short)extraIndex;
	}

	@Override
	public boolean equals(Object obj) 
	{
		boolean result = false;
		if ((obj instanceof SheetRange)) 
		{
			SheetRange other = (SheetRange)obj;
			// Between SheetRanges, the bounds are compared only when extraId matches or both
			// indexes match. Against a plain CellRange only the bounds count.
			if ((extraId == other.extraId) || ((index == other.index) && (originalIndex == other.originalIndex))) 
			{
				result = super.equals(obj);
			}
		} else if ((obj instanceof CellRange)) 
		{
			result = super.equals(obj);
		}
		return result;
	}

	public SheetRange duplicate() 
	{
		// The type byte is not copied, so the duplicate's value class starts at zero.
		SheetRange bag = new SheetRange(this.index, !isStartFixed(), this.firstRow, !isEndFixed(), this.firstCol, this.originalIndex, !isFullRow(), this.lastRow, !isFullColumn(), this.lastCol);
		bag.extraId = this.extraId;
		return bag;
	}

	public final Object toArrayRange() 
	{
		SheetRange copy = new ArrayRange(this.index, !isStartFixed(), this.firstRow, !isEndFixed(), this.firstCol, this.originalIndex, !isFullRow(), this.lastRow, !isFullColumn(), this.lastCol);
		copy.extraId = this.extraId;
		
		// The new ArrayRange has typeFlags 0, so this call runs ArrayRange.setTypeByte on the old
		// value class, which keeps it only for a 3-D error token and otherwise picks 0x3C or 0x3D.
		// The 0x60 bits then follow the old class.
		byte valueClass = getValueClass();
		copy.setValueClass(valueClass);
		
		return copy;
	}

	@Override
	public void setTypeByte(byte type) 
	{
		// Keeps 3-D area or ref token bytes; otherwise uses 0x3A for a single cell and 0x3B for
		// more.
		if ((TokenTypes.isArea3dToken(type)) || (TokenTypes.isRef3dToken(type))) 
		{
			typeFlags = type;
		} 
		else if (isSingleCell())
		{
			typeFlags = (byte) 0x3A;
		}
		else
		{
			typeFlags = (byte) 0x3B;
		}
	}

	@Override
	public String toString() 
	{
		// Prefixes the index to the formatted reference.
		return index + " [Range]" + ReferenceFormatter.formatReference(SheetSettings.limits, this, false, 0, 0);
	}
}
