package com.tf.show.doc.table;

import com.tf.base.TFLog;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;

import java.util.ArrayList;

/**
 * A table cell. It has the same name as the xml element.
 * 
 */
public class TableCell extends TableElement {
	
	/** cell properties */
	@ElementInfo("com.tf.show.doc.table.TableCellProperties")
	private static final String TableCellProperties = "tcPr";
	/** gridSpan */
	@ElementInfo("java.lang.Integer")
	private static final String GridSpan = "gridSpan";
	/** horizontal merge */
	@ElementInfo("java.lang.Boolean")
	private static final String HorizontalMerge = "hMerge";
	/** row span */
	@ElementInfo("java.lang.Integer")
	private static final String RowSpan = "rowSpan";
	/** vertical merge */
	@ElementInfo("java.lang.Boolean")
	private static final String VerticalMerge = "vMerge";
	/** text box */
	@ElementInfo("com.tf.show.doc.table.CTTextBody")
	private static final String TextBody = "txBody";
	/** selected state */
	private boolean isSelected;
	
	/**
	 * Constructor.<br>
	 * 
	 * @param name      The name.
	 */
	public TableCell(String name) {
		super( name );
		createTextBox();
	}
	
	/**
	 * Creates the default text box. Currently does nothing.<br>
	 */
	private void createTextBox() {
	}
	
	/**
	 * To set the grid span.<br>
	 * 
	 * @param   span    A span value.
	 */
	public void setGridSpan(Integer span) {
		// Values of 1 or less are stored as an absent attribute, so getGridSpan reports 1 for them
		// and the XML omits gridSpan; a null span throws NullPointerException on unboxing.
		if(span > 1) {
			setAttribute(GridSpan, span);		
		} else {
			removeAttribute(GridSpan);
		}
	}
	
	/**
	 * To get the grid span. if original xml has no this property, Default value is set to 1.<br>
	 * 
	 * @return  A span value.
	 */	
	public Integer getGridSpan() {
		Object span = getAttribute(GridSpan);
		if(span != null) {
			// Attributes are looked up by name only, so a non-Integer stored under gridSpan fails
			// here with ClassCastException.
			return ((Integer)span).intValue();
		} else {
			return 1;
		}
	}
	
	/**
	 * To set the horizontal merge as true or false.<br>
	 * 
	 * @param   b       A boolean value.
	 */	
	public void setHorizontalMerge(Boolean b) {
		if( b ) {
			// A cell cannot both span columns and be merged into a span; grid span must be cleared
			// before setting hMerge to true, or this throws.
			if( getGridSpan() > 1 ) {
				throw new IllegalArgumentException();
			} else {
				setAttribute( HorizontalMerge, b );
			}
		} else {
			// False is never stored, so the absent attribute and an explicit false read back the
			// same and false is never written to XML.
			removeAttribute( HorizontalMerge );
		}
	}
	
	/**
	 * To determines whether this cell is horizontal merged or not. if original xml has no this property, Default value is set to false.<br>
	 *
	 * @return  A boolean value. if is merged, this value is <code>true</code>. if not, <code>false</code>.
	 */
	public Boolean isHorizontalMerge() {
		Object merged = getAttribute( HorizontalMerge );
		if( merged != null ) {
			return ( (Boolean)merged );
		} else {
			return false;
		}
	}
	
	/**
	 * To determines whether this cell is row spanned or not. Default value is set to false.<br>
	 * 
	 * @return  A boolean value. If is spanned, <code>true</code>. if not, <code>false</code>.
	 */
	public Boolean isRowSpan() {
		Object spanned = getAttribute( RowSpan );
		if( spanned != null ) {
			// Any stored rowSpan counts as spanned; setRowSpan only stores values above 1, so this
			// agrees with getRowSpan() > 1.
			return Boolean.valueOf(true);
		} else {
			return false;
		}
	}
	
	/**
	 * To set the row span.<br>
	 * 
	 * @param   span    A value.
	 */
	public void setRowSpan(Integer span) {
		// Same rule as grid span: 1 or less removes the attribute, and getRowSpan then reports 1.
		if( span > 1 ) {
			setAttribute( RowSpan, span );
		} else {
			removeAttribute( RowSpan );
		}
	}
	
	/**
	 * Get the spanned value. If original xml has no this property, Default value is set to 1.<br>
	 * 
	 * @return	A value.
	 */
	public Integer getRowSpan() {
		Object spanned = getAttribute( RowSpan );
		if( spanned != null ) {
			return ( (Integer)spanned );
		} else {
			return 1;
		}
	}
	
	/**
	 * To set the whether this cell is vertical merged or not.<br>
	 * 
	 * @param   b		A boolean value.
	 */
	public void setVerticalMerge(Boolean b) {
		if( b ) {
			// Mirror of the horizontal rule: a cell with rowSpan above 1 cannot also be vMerge.
			if( getRowSpan() > 1 ) {
				throw new IllegalArgumentException();
			} else {
				setAttribute( VerticalMerge, b );
			}
		} else {
			removeAttribute( VerticalMerge );
		}
	}
	
	/**
	 * To determines whether this cell is merged or not. if original xml has no this property, default value is set to false.<br>
	 *
	 * @return  A boolean value. if is merged, this value is <code>true</code>. if not, <code>false</code>.
	 */
	public Boolean isVerticalMerge() {
		Object merged = getAttribute( VerticalMerge );
		if( merged != null ) {
			return ( (Boolean)merged );
		} else {
			return false;
		}
	}
	
	/**
	 * To set the cell properties.<br>
	 * 
	 * @param 	cellProperties		The cell properties.
	 */
	public void setTableCellProperties(TableCellProperties cellProperties) {
		// Appends without removing any earlier tcPr, so repeated calls leave several;
		// getTableCellProperties only ever returns the first.
		appendChild( cellProperties );
	}
	
	/**
	 * To get the cell properties.<br>
	 * 
	 * @return	The cell properties. if this object has no properties, returns empty properties.
	 */
	public TableCellProperties getTableCellProperties() {
		// Matches on exact class, so subclasses of TableCellProperties are not found.
		ArrayList children = getChildren(TableCellProperties.class);
			
		if(children.size() > 0)
			return (TableCellProperties)children.get(0);
		else
			return new TableCellProperties(TableCellProperties);
	}
	
	/**
	 * To set the state of the tableCell.<br>
	 * 
	 * @param 	b	A boolean value.
	 */
	public void setSelected(Boolean b) {
		 isSelected = b;
	}
	
	/**
	 * To determines whether this cell is selected or not.<br>
	 * 
	 * @return	A boolean value. if is selected, this value is <code>true</code>. if not, <code>false</code>.
	 */
	public Boolean isSelected() {
		return isSelected;
	}
	
	/**
	 * To get text box of this cell.<br>
	 * 
	 * @return 	The text box. 
	 */
	public TextBody getTextBody() {
		// Returns null when no text body child exists; callers such as copyCell dereference the
		// result directly.
		ArrayList list = getChildren(TextBody.class);
		if(list.size() > 0) {
			return (TextBody) list.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * To set the text box of this cell.<br>
	 * 
	 * @param   	textBody		A text box.
	 */
	public void setTextBody(TextBody textBody) {
		// getTableCellProperties never returns null, so this assignment always runs, possibly with
		// a fresh detached properties object.
		if(getTableCellProperties() != null)
			textBody.doc.cellProperties = getTableCellProperties();
		
		// Inserted at index 0 so the text body precedes tcPr among the children and is written
		// first in the XML.
		appendChild(0, textBody );
	}
	
	/**
	 * To get the XML tag of tableCell.<br>
	 * 
	 * @param   buf		A string buffer.
	 * @param	level   The level.
	 */
	@Override
	protected void appendXMLStartTag(StringBuilder buf, int level) {
		super.appendXMLStartTag(buf, level);
		// The selected flag is runtime state; it is only written out when true.
		if( isSelected ) {
			buf.append(" selected=\"" + isSelected + "\"");
		}
	}
	/**
	 * To adds the child element to this cell.<br>
	 * 
	 * @param   element		A child element.
	 */
	@Override
	public void addChildElement(TableElement element) {
		// Only tcPr is accepted when building from parsed children; any other child type is
		// silently dropped.
		if( element instanceof TableCellProperties ) {
			setTableCellProperties( (TableCellProperties)element );
		}
	}
	
	/**
	 * To copies TableCell.<br>
	 * 
	 * @param	keepContent		To copy with cell content or not.
	 * @return  A copy of cell.
	 */
	public TableCell copyCell(boolean keepContent) {
		TableCell cell = new TableCell( getName() );
		
		// Adds the Cell Properties
		cell.setTableCellProperties((TableCellProperties)getTableCellProperties().clone());
		
		// Adds the grid span
		if( getGridSpan() > 1 ) {
			// Grid span is copied before hMerge and row span before vMerge; the setters throw if a
			// span above 1 and the matching merge flag are both set.
			cell.setGridSpan( getGridSpan() );
		}
		
		// Adds the horizontal merge
		if( isHorizontalMerge() ) {
			cell.setHorizontalMerge( true );
		}
		
		// Adds the row span
		if( getRowSpan() > 1 ) {
			cell.setRowSpan( getRowSpan() );
		}
		
		// Adds the vertical merge
		if( isVerticalMerge() ) {
			cell.setVerticalMerge( true );
		}
				
		// Adds the text body
		TextBody textBody = (TextBody)getTextBody().clone();
		if(!keepContent){
			DefaultStyledDocument doc = textBody.doc;
			if(doc.getLength() > 0){
				try{
					// With keepContent false the clone keeps its formatting structure but all its
					// text is removed.
					doc.remove(0, doc.getLength());
				}catch (BadLocationException e) {
					TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
				}
			}			
		}

		// Must follow setTableCellProperties so setTextBody links the document to the copy's own
		// properties.
		cell.setTextBody( textBody );
		return cell;
	}

	/**
	 * Checks whether the nearest grid-spanned cell left of (row, col) has the same grid span
	 * as the nearest grid-spanned cell in the row above, searched from col leftwards.<br>
	 * 
	 * @param 	shape	A shape that contains the cell.
	 * @param 	row		A row index of a target cell.
	 * @param 	col		A column index of a target cell.
	 * @return 	<code>true</code> if both grid span values are equal.
	 */
	public static boolean hasSameGridSpanValue(ShowTableShape shape, int row, int col) {
		boolean result = false;
		
		TableElementList tRowList = shape.getTableRowList();
		TableRow tRow = (TableRow)tRowList.get(row);
		TableElementList tCellList = tRow.getTableCellList();
		
		
		// No lower bound: the caller must guarantee a cell with grid span above 1 exists left of
		// col, otherwise the index goes negative and get throws.
		for( int cellIdx = col-1; ; cellIdx-- ) {
			TableCell tCell = (TableCell)tCellList.get(cellIdx);
			if( tCell.getGridSpan() > 1 ) {
				int gridSpanValue = tCell.getGridSpan();
				
				// The first row has nothing above it, so the answer is false.
				if( row > 0 ) {
					row--;
					
					TableRow oldTRow = (TableRow)tRowList.get(row);
					TableElementList oldTCellList = oldTRow.getTableCellList();
					// Searching starts at col itself, not col-1, in the row above; hMerge cells
					// are skipped leftwards, and running past column 0 throws.
					for( int col2 = col; ; col2-- ) {
						TableCell oldTCell = (TableCell)oldTCellList.get(col2);
						
						if( oldTCell.getGridSpan() > 1 ) {
							// check whether this grid span equals the value found before
							return gridSpanValue == oldTCell.getGridSpan();
						} else if( !oldTCell.isHorizontalMerge() && oldTCell.getGridSpan() == 1 ) {
							// a plain cell ends the search
							return result;
						}
						// the cell is horizontally merged, so continue to the left
					}
				}
				return result;
			}
		}
	}

	/**
	 * Checks whether the nearest row-spanned cell above (row, col) has the same row span
	 * as the nearest row-spanned cell in the column to the left, searched from row upwards.<br>
	 * 
	 * @param 	shape				A shape that contains the cell.
	 * @param 	currentRowIndex		A row index of a target cell.
	 * @param 	currentColIndex		A column index of a target cell.
	 * @return 	<code>true</code> if both row span values are equal.
	 */
	public static boolean hasSameRowSpanValue(ShowTableShape shape, int currentRowIndex, int currentColIndex) {
		boolean result = false;
		
		TableElementList tRowList = shape.getTableRowList();
		
		/**
		 * (0,0) (0,1) (0,2) (0,3) (0,4)
		 * (1,0) (1,1) (1,2) (1,3) (1,4)
		 * (2,0) (2,1) (2,2) (2,3) (2,4)
		 * (3,0) (3,1) (3,2) (3,3) (3,4)
		 * 
		 * observe forward of vMerge cell - (cuRow - 1, curColumn)
		 */

		// vertical span index
		for(int beforeVRowIndex = currentRowIndex - 1; ; beforeVRowIndex--) {
			TableRow vVerticalRow = (TableRow)tRowList.get(beforeVRowIndex);
			
			// get row to get cell
			TableCell vVerticalCell = (TableCell)vVerticalRow.getTableCellList().get(currentColIndex);

			// if vertical span exists.
			if( vVerticalCell.getRowSpan() > 1 ) {
				int beforeRowSpanValue = vVerticalCell.getRowSpan();
				
				// observe the left column upwards - (cuRow, curColumn - 1)
				if(currentColIndex > 0) {
					while(true) {
						TableCell hMergeCell = (TableCell)((TableRow)tRowList.get(currentRowIndex)).getTableCellList().get(currentColIndex - 1);
						if( hMergeCell.getRowSpan() > 1 ) {
							return ( beforeRowSpanValue == hMergeCell.getRowSpan() );
						} else if( ! hMergeCell.isVerticalMerge() && hMergeCell.getRowSpan() == 1 ) {
							return result;
						}
						// vMerge cells are skipped upwards; running above row 0 throws.
						currentRowIndex--;
					} // end of while
				}
				return result;
			}
		} // end of for
	}
}
