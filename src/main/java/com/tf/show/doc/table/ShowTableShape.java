package com.tf.show.doc.table;

import com.tf.drawing.DrawingModelEvent;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.IShape.Key;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.TextFormat;
import com.tf.drawing.ValueCopyable;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Iterator;

/**
 * DrawingModel 상속받는 PowerPoint Table 쉐이프 모델 구현. PowerPoint에서는 Table을
 * AutoShape로 보지 않고 독자적인 엘리먼트로 보기 때문에 TextBody를 따로 관리한다.
 * 
 */
public class ShowTableShape extends ShowAutoShape implements Cloneable {
	@ElementInfo("com.tf.show.doc.table.CTTableProperties")
	private static final String TableProperties = "tblPr";
	@ElementInfo("com.tf.show.doc.table.CTTableGrid")
	private static final String TableGrid = "tblGrid";
	@ElementInfo("com.tf.show.doc.table.CTTableRow")
	private static final String TableRow = "tr";
	
	/** 쉐이프 바운스의 변화 이벤트 키 */
	public static final Key BOUNDSCHANGE = new Key(1L, 0);

	/** 쉐이프 셀의 변화 이벤트 키 */
	public static final Key CELLCHANGE = new Key(2L, 0);

	/** 쉐이프 TEXT의 변화 이벤트 키 */
	public static final Key TEXTCHANGE = new Key(4L, 0);

	/** 쉐이프 셀의 선택이 바뀔 경우 발생하는 이벤트 키 */
	public static final Key SELECTCHANGE = new Key(8L, 0);

	/** 테이블의 셀의 가로, 세로 사이즈를 나눈 그리드(Grid) 속성 */
	public TableGrid tableGrid;

	/** Properties of the table */
	private TableProperties tableProperties;

	/** Row of the table */
	private TableElementList tableRowList = new TableElementList();
	
	/** Shape에 View에서 사용되는 클라이언트 값*/
	private Integer[] rowHeightList = null;

	/**
	 * Sets the new table properties to this table.
	 * 
	 * @param tableProps
	 *            the new table properties
	 */
	public void setTableProperties(TableProperties tableProps) {
		this.tableProperties = tableProps;
		fireTableBoundsChangeEvent();
	}

	/**
	 * Gets the properties. of the table
	 * 
	 * @return the table properties
	 */
	public TableProperties getTableProperties() {
		return this.tableProperties;
	}

	/**
	 * table row list를 설정
	 * @param rowList
	 */
	public void setTableRowList(TableElementList rowList) {
		tableRowList.setElement(rowList);
	}

	/**
	 * 테이블 쉐이프 모델의 바운즈 변화에 대한 이벤트를 발생
	 */
	public void fireTableBoundsChangeEvent() {
		changeSupport.dispatch(new DrawingModelEvent(this, BOUNDSCHANGE, null));
	}

	/**
	 * 테이블 쉐이프 모델의 셀의 변화에 대한 이벤트를 발생
	 */
	public void fireTableCellChangeEvent() {
		changeSupport.dispatch(new DrawingModelEvent(this, CELLCHANGE, null));
	}

	/**
	 * 테이블 쉐이프 모델의 텍스트 변화에 대한 이벤트를 발생
	 */
	public void fireTableTextChangeEvent(Point changedCell) {
		changeSupport.dispatch(new DrawingModelEvent(this, TEXTCHANGE, changedCell));
	}

	/**
	 * 테이블 쉐이프 모델의 사용자의 셀 선택에 대한 변화에 대한 이벤트를 발생
	 */
	public void fireTableSelectChangeEvent() {
		changeSupport.dispatch(new DrawingModelEvent(this, SELECTCHANGE, null));
	}

	/**
	 * Gets the row list.
	 * 
	 * @return the row list
	 */
	public TableElementList getTableRowList() {
		return this.tableRowList;
	}

	/**
	 * 테이블 높이, 즉 Row 갯수
	 */
	public Integer getRowSize() {
		// Row count is the number of rows in tableRowList.
		return ((Integer) tableRowList.size());
	}

	/**
	 * 테이블 넓이, 즉 Column 갯수
	 */
	public Integer getColumnSize() {
		Integer colSize = 0;
		if (getRowSize() > 0) {
			// Column count is taken from the first row only; an empty table reports zero.
			colSize = ((TableRow) getTableRowList().get(0)).size();
		}
		return colSize;
	}

	/**
	 * Fires a model change on the shape
	 * 
	 * @param evt
	 *            the event
	 */
	@Override
	public void fireModelChange(DrawingModelEvent evt) {
		super.fireModelChange(evt);
	}

	/**
	 * Sets the new bounds of the shape
	 * 
	 * @param nativeBounds
	 *            the new shape bounds
	 */
	@Override
	public void setBounds(ShapeCopyable nativeBounds) {
		super.setBounds(nativeBounds);
	}

	@Override
	public String toString() {
		return super.toString() + toXMLString();
	}

	public String toXMLString() {
		StringBuffer sb = new StringBuffer();
		sb.append("\n<tbl>");
		sb.append(tableProperties.toString());
		sb.append(tableGrid.toString());
		for (TableRow r : (Iterable<TableRow>) tableRowList) {
			sb.append(r.toString());
		}
		sb.append("\n</tbl>");
		return sb.toString();
	}

	/**
	 * Table은 Rotate 할 수 없다.
	 */
	@Override
	public void setRotateOK(boolean rotateOK) {
		super.setRotateOK(false);
	}

	/**
	 * Table은 Rotate 할 수 없다.
	 */
	@Override
	public boolean isRotateOK() {
		return false;
	}

	/**
	 * 테이블은 FillAble이다.
	 */
	@Override
	public boolean isFillOK() {
		return true;
	}

	/**
	 * 선택된 셀의 속성을 상속받은 속성을 반환한다
	 */
	@Override
	public FillFormat getFillFormat() {
		// When nothing is selected, every cell takes part in the fill comparison below.
		TableSelectionModel selectionModel = TableSelectionModel.createSelectionModel(this);

		int row;
		int col;
		int matchRow;
		int matchCol;
		TableCellProperties cellProp;
		TableFillContext fillContext;
		TableFillContext matchFillContext = null;
		matchCol = matchRow = row = -1;
		TableElementList tableRowList = getTableRowList();
		TableElementList tableCellList;
// Finds the first cell in scope and checks that all cells in scope share its fill; on the first
// mismatch matchFillContext is cleared and the search stops, but matchRow and matchCol stay set.
matchContextForCells: for (TableRow tableRow : (Iterable<TableRow>) tableRowList) {
			row++;
			tableCellList = tableRow.getTableCellList();
			col = -1;
			for (TableCell tableCell : (Iterable<TableCell>) tableCellList) {
				col++;
				if (selectionModel.hasSelection() == false || tableCell.isSelected() == true) {
					cellProp = tableCell.getTableCellProperties();
					fillContext = cellProp.getFillContext();
					if (matchFillContext == null) {
						// position of the cell whose fill is compared against
						matchRow = row;
						matchCol = col;
						matchFillContext = fillContext;
					} else if (matchFillContext.equals(fillContext) == false) {
						matchFillContext = null;
						break matchContextForCells;
					}
				}
			}
		}
		FillFormat fmt = new FillFormat();
		// A position was found, so the style for that cell decides first: a gradient style or a
		// style background colour wins over the cell's own fill.
		if (matchCol != -1 && matchRow != -1) {
			TableStyleContext styleContext = getTableStyleContext(this, matchRow, matchCol);
			if (styleContext.isGradientFillStyle()) {
				return convertStyleContextToFillFormat(this, styleContext);
			}
			Color color = styleContext.getBackgroundColor(this);
			if(color != null) {
				MSOColor msoColor = new MSOColor(color);
				fmt.setColor1(msoColor);
				fmt.setColor2(msoColor);
				
				Integer alpha = styleContext.alpha;
				if(alpha != null) {
					// Style alpha is 0 to 255 and is scaled to a 0 to 1 fraction, so 128 gives
					// about 0.5.
					fmt.setFillDouble0(alpha / 255.0f);
				}
				
				fmt.setFillInt1(0);
				return fmt;
			}
			matchFillContext = null;
// Style gave no colour, so the cells' explicit fills are compared again from scratch to decide the
// result.
matchContextForTable: for (TableRow tableRow : (Iterable<TableRow>) tableRowList) {
				tableCellList = tableRow.getTableCellList();
				for (TableCell tableCell : (Iterable<TableCell>) tableCellList) {
					if (selectionModel.hasSelection() == false || tableCell.isSelected() == true) {
						cellProp = tableCell.getTableCellProperties();
						fillContext = cellProp.getFillContext();
						if (matchFillContext == null) {
							matchFillContext = fillContext;
						} else if (matchFillContext.equals(fillContext) == false) {
							matchFillContext = null;
							break matchContextForTable;
						}
					}
				}
			}
		}
		if (matchFillContext != null) {
			fmt = TableFillContext.fillContextToFillFormat(matchFillContext);
		} else {
			// -1 marks a mixed or missing fill so callers can tell no single fill applies.
			fmt.setFillInt1(-1);
		}
		return fmt;
	}
    
	private FillFormat convertStyleContextToFillFormat(ShowTableShape tableShape, TableStyleContext styleContext) {
		FillFormat fmt = new FillFormat();
		fmt.setGradient(styleContext.getGradientProperty(tableShape));
		return fmt;
	}
	
	private TableStyleContext getTableStyleContext(ShowTableShape tableShape, int row, int col) {
        TableProperties tableProperties = tableShape.getTableProperties();
        TableStyleContext styleCtx = null;
        DefaultTableStyle tableStyle = TableStyleHandler.getTableStyle(tableShape);
        
        // Row rules are checked after column rules, so a first or last row overrides a first or
        // last column for the same cell.
        if(tableProperties.isFirstColumn() && isFirstCol(col)) {
            styleCtx = getTableStyleContext(tableStyle, TableStyleElement.First_Colume);
        } else if (tableProperties.isLastColumn() && isLastCol(tableShape, col)) {
            styleCtx = getTableStyleContext(tableStyle, TableStyleElement.Last_Colume);
        }
        
        if(tableProperties.isFirstRow() && isFirstRow(row)) {
            styleCtx = getTableStyleContext(tableStyle, TableStyleElement.First_Row);
        } else if (tableProperties.isLastRow() && isLastRow(tableShape, row)) {
            styleCtx = getTableStyleContext(tableStyle, TableStyleElement.Last_Row);
        }
        
        if (styleCtx == null) {
            if(tableProperties.isBandedRows()) {
                TableStyleElement tableStyleContextKey = TableStyleElement.Band_1_Horizontal;
                // Without a header row the band count shifts by one, so the first data row still
                // lands on band 1.
                if(!(tableProperties.isFirstRow().booleanValue())) {
                    row += 1;
                }
                // Even rows map to band 2: with a header row, row 1 is band 1 and row 2 is band 2.
                if(row % 2 == 0) {
                    tableStyleContextKey = TableStyleElement.Band_2_Horizontal;
                }
                styleCtx = getTableStyleContext(tableStyle, tableStyleContextKey);
            } else if (tableProperties.isBandedColumns()) {
                TableStyleElement tableStyleContextKey = TableStyleElement.Band_1_Vertical;
                 if(!(tableProperties.isFirstColumn().booleanValue())) {
                     col += 1;
                }
                if(col % 2 == 0) {
                    tableStyleContextKey = TableStyleElement.Band_2_Vertical;
                }
                styleCtx = getTableStyleContext(tableStyle, tableStyleContextKey);
            }            
            
            // With both bandings on, odd columns after the shift switch to vertical band 1,
            // replacing the row band chosen above.
            if(tableProperties.isBandedRows() && tableProperties.isBandedColumns()) {
                TableStyleElement tableStyleContextKey = TableStyleElement.Band_1_Vertical;
                 if(!(tableProperties.isFirstColumn().booleanValue())) {
                     col += 1;
                }
                if(!(col  % 2  == 1)) {
                	
                } else {
                	styleCtx = getTableStyleContext(tableStyle, tableStyleContextKey);
                }

            }
        }
        // Cells that match no special element fall back to the whole-table style.
        if(styleCtx == null) {
            styleCtx = getTableStyleContext(tableStyle, TableStyleElement.Whole_Table);
        }
        return styleCtx;
    }
    
    private boolean isFirstCol(int col) {
        return ((col == 0) ?  true : false);
    }
    
    private boolean isFirstRow(int row) {
        return (row == 0) ? true : false;
    }
    
    private boolean isLastRow(ShowTableShape tableShape, int row) {
        return  ((tableShape.getRowSize() - 1) == row) ? true : false;
    }
    
    private boolean isLastCol(ShowTableShape tableShape, int col) {
        return ((tableShape.getColumnSize() - 1) == col) ? true : false;
    }

	
	private TableStyleContext getTableStyleContext(DefaultTableStyle tableStyle, TableStyleElement firstColumn) {
		return tableStyle.getTableStyleContext(firstColumn);
	}

	/**
	 * 선택된 셀이 있을 경우 해당 셀을 변경, 없을 경우 테이블 전체를 채운다
	 */
	@Override
	public void setFillFormat(FillFormat fill) {
        // The same fill context object is given to every cell in scope.
        TableFillContext ctx = TableFillContext.fillFormatToFillContext(fill);
		
		TableSelectionModel selectionModel = TableSelectionModel.createSelectionModel(this);

		TableElementList rowList = this.getTableRowList();
		for (TableRow tableRow : (Iterable<TableRow>) rowList) {
			for (TableCell tableCell : (Iterable<TableCell>) tableRow.getTableCellList()) {

				// Only selected cells change when there is a selection; otherwise every cell is
				// filled.
				if (selectionModel.hasSelection() == false || tableCell.isSelected() == true) {
					TableCellProperties tableCellProperties = tableCell.getTableCellProperties();
					tableCellProperties.setFillContext(ctx);
				}
			}
		}
	}

	/**
	 * getter for Line Format
	 */
	@Override
	public LineFormat getLineFormat() {
		return super.getLineFormat();
	}

	/**
	 * setter for Line Format
	 */
	@Override
	public void setLineFormat(LineFormat lineFormat) {
		super.setLineFormat(lineFormat);
	}

	@Override
	public boolean isStrokeOK() {
		return true;
	}

	/**
	 * getter for TextFormat
	 */
	@Override
	public TextFormat getTextFormat() {
		TextFormat obj = super.getTextFormat();
		// Unless the format is constant or option two, the int key is reset to 0 on the object
		// returned by the superclass.
		if (!obj.isConstant() && !obj.isOptionTwo()) {
			obj.setIntKeyI(0);
		}
		return obj;
	}

	/**
	 * Gets the client textbox.
	 */
	@Override
	public ValueCopyable getClientTextbox() {
		return super.getClientTextbox();
	}

	/**
	 * Returns a copy of this object
	 * @return a copy of this object
	 */
	@Override
	public IShape copy() {
		return copyTable(true);
	}

	/**
	 * Returns a table copy of this shape object, with or without all the rows and cols.
	 *           
	 * @param cloneAllCells decides if to clone all the rows and cols
	 * @return A copied shape of this table shape
	 */
	public ShowTableShape copyTable(boolean cloneAllCells) {
		ShowTableShape tshape = (ShowTableShape) super.copy();
		TableSelectionModel selectionModel = TableSelectionModel.createSelectionModel(this);
		// A partial copy is made only when asked for and something is selected; otherwise the
		// whole table is copied.
		if(cloneAllCells == false && selectionModel.hasSelection() == true) {
			
			//1. first clone the table properties
			TableProperties tableProperties = getTableProperties().copyTableProperties();
			tshape.setTableProperties(tableProperties);
			
			//2. then the table grid column objects to the new tshape			
			Long gridWidthTotal = 0L;
			Long gridHeightTotal = 0L;
			TableGrid oldGrid = this.tableGrid;
			TableGrid newTableGrid = new TableGrid(oldGrid.getName());			
			TableElementList gridColumnList = oldGrid.getGridColumnList();
			// Copies only the selected columns and sums their widths for the new bounds.
			for (int nCol = selectionModel.getCol(); nCol < selectionModel.getCol() + selectionModel.getWidth(); nCol++) {
				TableGridColumn oldGridColumn = (TableGridColumn) gridColumnList.get(nCol);
				gridWidthTotal += oldGridColumn.getWidth().getValue();
				TableGridColumn newGridColumn = oldGridColumn.copyTableGridColumn();
				newTableGrid.addGridColumn(newGridColumn);
			}
			tshape.tableGrid = newTableGrid;			
			
			//3. then iterate the table row list, 
			TableElementList newTableRowList = new TableElementList();
			
			TableElementList oldTableRowList = getTableRowList();						
			for(int nRow = selectionModel.getRow(); nRow < selectionModel.getRow() + selectionModel.getHeight(); nRow++) {
				
				// copy the table row
				TableRow oldTableRow = (TableRow)oldTableRowList.get(nRow);
				// Row heights of the selected rows are summed for the new bounds height.
				gridHeightTotal += oldTableRow.getRowHeight().getValue();
				TableRow newTableRow = new TableRow(oldTableRow.getName());
				newTableRow.setRowHeight(oldTableRow.getRowHeight().copy());
				
				TableElementList oldTableCellList = oldTableRow.getTableCellList();
				TableElementList newCellList = new TableElementList();						
				
				// and copy each row's cell from left to right
				for(int nCol = selectionModel.getCol(); nCol < selectionModel.getCol() + selectionModel.getWidth(); nCol++) {					
					TableCell oldTableCell = (TableCell)oldTableCellList.get(nCol);
					TableCell newTableCell = oldTableCell.copyCell(true);
					newCellList.add(newTableCell);
				}
				
				// set the table cell list to the table row
				newTableRow.setTableCellList(newCellList);
				
				//add the table row to the table row list
				newTableRowList.add(newTableRow);
			}
			
			// set table row list to the table shape
			tshape.setTableRowList(newTableRowList);
			
			RectangularBounds oldBounds = (RectangularBounds) this.getBounds();
			Rectangle newBounds = new Rectangle(oldBounds.getX(), oldBounds.getY(), gridWidthTotal.intValue(), gridHeightTotal.intValue());
			// Bounds are cleared before the new ones are set.
			tshape.setBounds(null);
			tshape.setBounds(new RectangularBounds(newBounds));			
		} else {
			/*
			 * 1. table properties 복사
			 */
			TableProperties tableProperties = this.getTableProperties().copyTableProperties();
			tshape.setTableProperties(tableProperties);
			
			/*
			 * 2. grid속성 복사
			 */
			tshape.tableGrid = tableGrid.copyTableGrid();
			
			/*
			 * 3. row list 복사
			 */
			tshape.setTableRowList(this.getTableRowList().copyList());
			Iterator tableRowIterator = tshape.getTableRowList().iterator();
			while(tableRowIterator.hasNext()){
				TableRow tableRow = (TableRow)tableRowIterator.next();
				for(TableCell tableCell : (Iterable<TableCell>) tableRow.getTableCellList()){
					TextBody textbody = tableCell.getTextBody();
					if(textbody == null || textbody.doc == null){
						continue;
					}
					// Copied text documents are pointed at the new shape so they do not still
					// refer to the source table.
					textbody.doc.setShape(tshape);
				}
			}
		}
		return tshape;
	}

	/**
	 * row높이 리스트(View에서 사용)를 정한다.
	 * @param rowHeightList
	 */
	public void setRowHeightList(Integer[] rowHeightList) {
		// The array is copied, so later changes to the caller's array do not reach this shape.
		this.rowHeightList = new Integer[rowHeightList.length];
		System.arraycopy(rowHeightList, 0, this.rowHeightList, 0, rowHeightList.length);
	}
	
	/**
	 * row높이 리스트(View에서 사용)를 반환한다.
	 * @return
	 */
	public Integer[] getRowHeightList() {
		return rowHeightList;
	}
	
	public boolean hasViewValue() {
		// View values count as present only when the list has exactly one more entry than there
		// are rows.
		return (rowHeightList != null && getRowSize() == rowHeightList.length - 1);
	}

}
