/*
 * Writes border lines onto the cells of a table shape and fills in missing borders after a table
 * is imported. setBorder writes each requested side on one cell through createCellBorder. It then
 * uses getNeighborCell to find the adjacent cell and writes the matching opposite side there, so
 * both cells carry a line on the shared edge. Every side gets its own TableLineProperties from
 * createLineProperties, named by the TableBorderType code and holding a copy of the given
 * TableLineContext. checkImportedTableBorderState scans the first row, the last row, then the
 * first and last cell of every row, and copies borders onto merged cells from the cell before
 * them.
 */
package com.tf.show.doc.table.context;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableRow;

/**
 * A Helper for Table Cell Border.
 * 
 */
public class TableBorder {

	/**
	 * Set the border of the cell.
	 * @param shape
	 * @param row
	 * @param column
	 * @param ctx
	 * @param types
	 */
	public static void setBorder(ShowTableShape shape, int row, int column, TableLineContext ctx, TableBorderType... types) {
		// The cell is looked up by row index, then by column index within that row's cell list.
		TableCell cell = (TableCell) ((TableRow) shape.getTableRowList().get(row)).getTableCellList().get(column);
		for (TableBorderType type : types) {
			// The cell's own side is written for every type, diagonals included; the switch below
			// has no diagonal cases, so a diagonal never touches a neighbor.
			createCellBorder(cell, ctx, type); 
			switch (type) {
			case Top:
				// Example: Top on cell (2,1) also writes a Bottom line onto cell (1,1). In row 0
				// getNeighborCell returns null and only the cell itself changes.
				TableCell neinghborCell = getNeighborCell(shape, row, column, TableBorderType.Top);
				if (neinghborCell != null) {
					// The neighbor gets a separate properties object built from its own
					// ctx.copy(), not the object just given to the cell.
					TableLineProperties lineProperties = createLineProperties(TableBorderType.Bottom, ctx);
					neinghborCell.getTableCellProperties().setBottomBorderLineProperties(lineProperties);
				}
				break;
			case Left:
				neinghborCell = getNeighborCell(shape, row, column, TableBorderType.Left);
				if (neinghborCell != null) {
					TableLineProperties lineProperties = createLineProperties(TableBorderType.Right, ctx);
					neinghborCell.getTableCellProperties().setRightBorderLineProperties(lineProperties);
				}
				break;
			case Right:
				neinghborCell = getNeighborCell(shape, row, column, TableBorderType.Right);
				if (neinghborCell != null) {
					TableLineProperties lineProperties = createLineProperties(TableBorderType.Left, ctx);
					neinghborCell.getTableCellProperties().setLeftBorderLineProperties(lineProperties);
				}
				break;
			case Bottom:
				neinghborCell = getNeighborCell(shape, row, column, TableBorderType.Bottom);
				if (neinghborCell != null) {
					TableLineProperties lineProperties = createLineProperties(TableBorderType.Top, ctx);
					neinghborCell.getTableCellProperties().setTopBorderLineProperties(lineProperties);
				}
				break;
			}
		}
	}
	
	/**
	 * Gets the neighbor cell of the cell set border property.
	 * @param shape
	 * @param row
	 * @param column
	 * @return
	 */
	private static TableCell getNeighborCell(ShowTableShape shape, int row, int column, TableBorderType compositeType) {
		TableCell cell = null;
		
		// Each case checks bounds against the shape's row or column count and leaves cell null at
		// the table edge. For example, Right on the last column returns null. Diagonal types match
		// no case and also return null.
		switch (compositeType) {
		case Top:
			if (row - 1 >= 0) {
				cell = (TableCell) ((TableRow) shape.getTableRowList().get(row - 1)).getTableCellList().get(column);
			}
			break;
		case Bottom:
			if (row + 1 <= shape.getRowSize() - 1) {
				cell = (TableCell) ((TableRow) shape.getTableRowList().get(row + 1)).getTableCellList().get(column);
			}
			break;
		case Left:
			if (column - 1 >= 0) {
				cell = (TableCell) ((TableRow) shape.getTableRowList().get(row)).getTableCellList().get(column - 1);
			}
			break;
		case Right:
			if (column + 1 <= shape.getColumnSize() - 1) {
				cell = (TableCell) ((TableRow) shape.getTableRowList().get(row)).getTableCellList().get(column + 1);
			}
			break;
			
		}
		
		return cell;
	}

	/**
	 * Resolves the cell's property holder and delegates, so callers can pass either a cell or its
	 * properties.
	 */
	public static void createCellBorder(TableCell cell, TableLineContext ctx, TableBorderType... types) {
		createCellBorder(cell.getTableCellProperties(), ctx, types);
	}

	/**
	 * Each type gets a freshly built line object. A repeated type overwrites that side with the
	 * later one, and an empty types array changes nothing.
	 */
	public static void createCellBorder(TableCellProperties props, TableLineContext ctx, TableBorderType... types) {
		for (TableBorderType type : types) {
			TableLineProperties borderProp = createLineProperties(type, ctx);
			
			switch(type) {								
			case Top:
				props.setTopBorderLineProperties(borderProp);
				break;
			case Bottom:
				props.setBottomBorderLineProperties(borderProp);
				break;
			case Left:
				props.setLeftBorderLineProperties(borderProp);
				break;
			case Right:
				props.setRightBorderLineProperties(borderProp);
				break;
			case BottomLeftToTopRight:
				props.setBottomLefttoTopRightBorderLineProperties(borderProp);
				break;
			case TopLeftToBottomRight:					
				props.setTopLefttoBottomRightBorderLineProperties(borderProp);
				break;				
					
			}
		}
	}
	
	
	
	
	
	
	/**
	 * The properties are named by the enum's code, so Bottom gives "lnB". With a null ctx,
	 * lineContext is left as the constructor set it.
	 */
	public static TableLineProperties createLineProperties(TableBorderType type, TableLineContext ctx) {
		TableLineProperties borderProp = new TableLineProperties(type.toString());
		
		if (ctx != null) {
			borderProp.lineContext = ctx.copy();
		}
		
		return borderProp;
	}


	/**
	 * Fills in missing borders of merged cells on the table edges by copying them from the neighboring cell.
	 * @param tableshape
	 */
	public static void checkImportedTableBorderState(ShowTableShape tableshape) {
		
		TableElementList rows = tableshape.getTableRowList();
		// Returning here on an empty table also guards the rows.get(0) call below.
		if (rows.size() == 0) {
			return;
		}
		
		{ // First Row Check
			TableElementList firstRow = ((TableRow)rows.get(0)).getTableCellList();
			// The loop is bounded by the shape's column count, not by the size of this row's cell
			// list.
			Integer col = tableshape.getColumnSize();
			
			for (int colIdx = 0; colIdx < col; colIdx++) {
				TableCell cell = ((TableCell)firstRow.get(colIdx));
				// A horizontally merged cell with no top or right line takes a copyElement() copy
				// of the cell to its left. Example: if column 2 is merged and has no top line, it
				// gets a copy of column 1's top line, so the two cells don't share one object.
				if (cell.isHorizontalMerge()) {
					if (cell.getTableCellProperties().getTopBorderLineProperties() == null) {
						TableLineProperties lineProp = ((TableCell)firstRow.get(colIdx - 1)).getTableCellProperties().getTopBorderLineProperties();
						if (lineProp != null) {
							TableLineProperties copyLineProp = (TableLineProperties) lineProp.copyElement();
							cell.getTableCellProperties().setTopBorderLineProperties(copyLineProp);
						}
					}
					if (cell.getTableCellProperties().getRightBorderLineProperties() == null) {
						TableLineProperties lineProp = ((TableCell)firstRow.get(colIdx - 1)).getTableCellProperties().getRightBorderLineProperties();
						if (lineProp != null) {
							TableLineProperties copyLineProp = (TableLineProperties) lineProp.copyElement();
							cell.getTableCellProperties().setRightBorderLineProperties(copyLineProp);
						}
					}
					
				}
			}
			
		} // End First Row Check
		
		{ // Last Row Check
			// In a one-row table this is the same row as the first-row pass. The top lines filled
			// there are then no longer null, and only bottom and right are still checked.
			TableElementList lastRow = ((TableRow)rows.get(rows.size() - 1)).getTableCellList();
			Integer col = tableshape.getColumnSize();
			for (int colIdx = 0; colIdx < col; colIdx++) {
				TableCell cell = ((TableCell)lastRow.get(colIdx));
				if (cell.isHorizontalMerge()) {
					if (cell.getTableCellProperties().getTopBorderLineProperties() == null) {
						TableLineProperties lineProp = ((TableCell)lastRow.get(colIdx - 1)).getTableCellProperties().getTopBorderLineProperties();
						if (lineProp != null) {
							TableLineProperties copyLineProp = (TableLineProperties) lineProp.copyElement();
							cell.getTableCellProperties().setTopBorderLineProperties(copyLineProp);
						}
					}
					
					// Only this pass fills bottom lines, because the last row's bottom is the
					// table's lower edge.
					if (cell.getTableCellProperties().getBottomBorderLineProperties() == null) {
						TableLineProperties lineProp = ((TableCell)lastRow.get(colIdx - 1)).getTableCellProperties().getBottomBorderLineProperties();
						if (lineProp != null) {
							TableLineProperties copyLineProp = (TableLineProperties) lineProp.copyElement();
							cell.getTableCellProperties().setBottomBorderLineProperties(copyLineProp);
						}
					}
					
					if (cell.getTableCellProperties().getRightBorderLineProperties() == null) {
						TableLineProperties lineProp = ((TableCell)lastRow.get(colIdx - 1)).getTableCellProperties().getRightBorderLineProperties();
						if (lineProp != null) {
							TableLineProperties copyLineProp = (TableLineProperties) lineProp.copyElement();
							cell.getTableCellProperties().setRightBorderLineProperties(copyLineProp);
						}
					}
					
				}
			}
			
		} // End Last Row Check

		
		// In each row, a vertically merged first or last cell without a left or right line takes a
		// copy from the same column in the row above.
		for (int rowIdx = 0; rowIdx < rows.size(); rowIdx++) {
			TableElementList row = ((TableRow)rows.get(rowIdx)).getTableCellList();
			TableCell firstColCell = ((TableCell)row.get(0));
			
			if (firstColCell.isVerticalMerge()) {
				if (firstColCell.getTableCellProperties().getLeftBorderLineProperties() == null) {
					TableLineProperties lineProp = ((TableCell)((TableRow)rows.get(rowIdx - 1)).getTableCellList().get(0)).getTableCellProperties().getLeftBorderLineProperties();
					if (lineProp != null) {
						TableLineProperties copyLineProp = (TableLineProperties) lineProp.copyElement();
						firstColCell.getTableCellProperties().setLeftBorderLineProperties(copyLineProp);
					}
				}
			}

			
			// The last cell is found by this row's own list size, unlike the column count used in
			// the row passes.
			TableCell lastColCell = ((TableCell)row.get(row.size() - 1));
			
			if (lastColCell.isVerticalMerge()) {
				if (lastColCell.getTableCellProperties().getRightBorderLineProperties() == null) {
					TableLineProperties lineProp = ((TableCell)((TableRow)rows.get(rowIdx - 1)).getTableCellList().get(row.size() - 1)).getTableCellProperties().getRightBorderLineProperties();
					if (lineProp != null) {
						TableLineProperties copyLineProp = (TableLineProperties) lineProp.copyElement();
						lastColCell.getTableCellProperties().setRightBorderLineProperties(copyLineProp);
					}
				}
			}
			
		}
		
	}

	/**
	 * Each side or diagonal carries a short code string. toString returns that code, which becomes
	 * the TableLineProperties name.
	 */
	public enum TableBorderType {
		/**
		 * Top
		 */
		Top("lnT"),
		/**
		 * Left
		 */
		Left("lnL"),
		/**
		 * Right
		 */
		Right("lnR"),
		/**
		 * Bottom
		 */
		Bottom("lnB"),
		/**
		 * TopLeftToBottomRight
		 */
		TopLeftToBottomRight("lnTlToBr"),
		/**
		 * BottomLeftToTopRight
		 */
		BottomLeftToTopRight("lnBlToTr"),
		;
		
		private String name;
		
		TableBorderType(String name) {
			this.name = name;
		}
		
		@Override
		public final String toString() {
			// Returning the code means toString and name() differ, for example "lnT" versus "Top".
			// valueOf still expects the constant name.
			return name;
		}
		
		/**
		 * Reverses toString by searching values() in a linear scan, so "lnR" gives Right. An
		 * unknown string returns null, and so does a null name, because equals(null) is false.
		 */
		public static TableBorderType getBorderType(String name) {
			TableBorderType returnVal = null;
			
			for ( TableBorderType type : values() ) {
				if (type.toString().equals(name)) {
					returnVal = type;
					break;
				}
			}
			return returnVal;
		}
	}
	
}
