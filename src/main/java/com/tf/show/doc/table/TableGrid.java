package com.tf.show.doc.table;

import java.util.ArrayList;

/**
 * <code>TableGrid</code> object stores the grid columns of a table.
 * This element contains the following child elements:<br>
 *  gridCol<br>
 *  
 */
public class TableGrid extends TableElement {
	
	/** table column */
	@ElementInfo("com.tf.show.doc.table.TableGridColumn")
	private static final String TableCol = "gridCol";

	/**
	 * Constructor.<br>
	 * 
	 * @param  name		The name of xml element.
	 */
	public TableGrid(String name) {
		super( name );
	}
	
	/**
	 * To get the size of table grid column.<br>
	 * 
	 * @return 		The count of grid columns.
	 */
	public int size(){
		// Counts only children named gridCol, regardless of class.
		return getChildren(TableCol).size();
	}
	
	/**
	 * To set the elements as table grid column.<br>
	 * 
	 * @param list	A list of table grid column.
	 */
	public void setGridColumnList(TableElementList list) {
		// Replaces every child, not just gridCol ones, and keeps the element objects from list.
		getChildren().clear();
		getChildren().addAll(list);
	}
	
	/**
	 * To get the elements as gridColumn.<br>
	 * 
	 * @return 		A list.
	 */
	public TableElementList getGridColumnList() {
		TableElementList tableColList = new TableElementList();
		ArrayList children = getChildren( TableCol );
		for(Object child : children){
			tableColList.add( (TableGridColumn)child );
		}
		
		return tableColList;
	}
	
	/**
	 * To add the gridColumn as a child ( last )<br>
	 * 
	 * @param     gridColumn		A gridColumn.
	 */
	public void addGridColumn(TableGridColumn gridColumn) {
		appendChild( gridColumn );
	}
	
	/**
	 * To add the gridColumn as specified index.<br>
	 * 
	 * @param   index       An index of children.
	 * @param   gridColumn  A gridColumn.
	 */
	public void addGridColumn(int index, TableGridColumn gridColumn) {
		appendChild( index, gridColumn );
	}
	
	/**
	 * To remove the gridColumn as specified index.<br>
	 * 
	 * @param   index	An index of gridColumn.
	 */
	public void removeGridColumn(int index) {
		// The index refers to the gridCol-only list, not the raw children, so non-column children
		// do not shift it.
		removeChild( (TableGridColumn)getGridColumnList().get( index ) );
	}
	
	/**
	 * To add the TableGridColumn into TableGrid.<br>
	 * 
	 * @param   childElement    A child element.
	 */
	@Override
	public void addChildElement(TableElement childElement) {
		// Anything other than a TableGridColumn is dropped while building the grid.
		if( childElement instanceof TableGridColumn ) {
			TableGridColumn tableCol = (TableGridColumn)childElement;
			addGridColumn( tableCol );
		}
	}
	
	/**
	 * To clone TableGrid.<br>
	 * 
	 * @return	A clone of TableGrid.
	 */
	@Override
	public Object clone() {
		return copyTableGrid();
	}
	
	/**
	 * To copies TableGrid.<br>
	 * 
	 * @return	A copied object of TableGrid.
	 */
	public TableGrid copyTableGrid() {
		// The copy is always named tblGrid, whatever this grid's name is, and attributes and
		// non-column children are not copied.
		TableGrid tableGrid = new TableGrid("tblGrid");
		
		TableElementList tableColList = getGridColumnList();
		for(Object elem : tableColList){
			tableGrid.addGridColumn( ( (TableGridColumn)elem ).copyTableGridColumn() );
		}
		
		return tableGrid;
	}
}
