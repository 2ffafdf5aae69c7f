/*
 * Holds one table cell's row and column, its bounds, its TableCell object and an int code for what
 * is selected; the constants name the codes: cell, horizontal line, vertical line, or no cell.
 */
package com.tf.show.doc.table;

import java.awt.geom.Rectangle2D;

/**
 * 하나의 Table Cell 을 나타내는 Structure 클래스
 * 
 */
public class CellInfo {
	public int rowIndex;
	public int colIndex;
	public Rectangle2D cellBounds;
	public TableCell selectedCell;

	public int selectedLine;

	/**
	 * Cell
	 */
	public static final int SELECTED_CELL = 0;
	/**
	 * 가로줄
	 */
	public static final int SELECTED_HORIZONTAL_LINE = 1;
	/**
	 * 세로줄
	 */
	public static final int SELECTED_VERTICAL_LINE = 2;
	/**
	 * 선택된 테이블 없음.
	 */
	public static final int SELECTED_NOCELL = -1;

	/**
	 * Compares position only, ignoring bounds, cell object and selectedLine; a null argument
	 * throws NullPointerException.
	 */
	public boolean isSameCell(CellInfo anotherCell) {
		return (colIndex == anotherCell.colIndex && rowIndex == anotherCell.rowIndex);
	}

	/**
	 * Field-by-field copy in which cellBounds and selectedCell are shared references, so changing
	 * the bounds in place shows in both objects.
	 */
	@Override
	public CellInfo clone() {
		CellInfo newCell = new CellInfo();
		newCell.cellBounds = this.cellBounds;
		newCell.colIndex = this.colIndex;
		newCell.rowIndex = this.rowIndex;
		newCell.selectedCell = this.selectedCell;
		newCell.selectedLine = this.selectedLine;
		return newCell;
	}

}
