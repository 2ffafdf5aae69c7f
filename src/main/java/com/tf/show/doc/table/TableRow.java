/*
 * Models a table row whose children are mostly TableCell elements. It stores the row height as an
 * attribute. Every cell operation filters the child list down to TableCell instances, so cell
 * indexes count cells only and skip any other child. addChildElement accepts only cells. copyRow
 * rebuilds the row from a copy of the height and a copy of each cell.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.type.STCoordinate;

import java.util.Iterator;

public class TableRow extends TableElement {
    @ElementInfo("com.tf.show.doc.table.type.STCoordinate")
    private final static String Height = "h";
    
    @ElementInfo("com.tf.show.doc.table.TableCell")
    private final static String TableCell = "tc";

    public TableRow(String name) {
        super(name);
    }
    
    /**
     * Counts only TableCell children, so the result can be smaller than getChildren().size().
     */
    public int size() {
        int size = 0;
        TableElementList list = getChildren();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            if (list.get(i) instanceof TableCell) {
                size++;
            }
        }
        return size;
    }
    
    public void setRowHeight(STCoordinate height){
        setAttribute(Height,height);
    }
    
    public STCoordinate getRowHeight(){
        Object obj = getAttribute(Height);
        STCoordinate height = null;
        if(obj != null){
            height = (STCoordinate)obj;
        }
        return height;
    }

    /**
     * Clears every child, cells or not, then adds all entries of cellList. The entries are not
     * checked to be cells.
     */
    public void setTableCellList(TableElementList cellList) {
    	getChildren().clear();
    	getChildren().addAll(cellList);
    }

    /**
     * Returns a newly built list, so adding to or removing from it does not change the row.
     */
    public TableElementList getTableCellList() {
    	return getTableCells();
    }
    
    public void addTableCell(TableCell cell){
        appendChild(cell);
    }

    public void addTableCell(int index, TableCell cell) {
        appendChild(index, cell);
    }

    /**
     * The index is a position among the cells only. It is turned into the cell object before
     * removal, so other children do not shift it.
     */
    public void removeTableCell(int index) {
        TableCell cell  = (TableCell)getTableCells().get(index);
        removeChild(cell);
    }
    
    /**
     * isSelected can return null, so null is treated as not selected before the value is unboxed.
     */
    public boolean hasSelectedCell() {
        boolean selected = false;
        TableElementList cellList = getTableCells();
        for (Iterator iterator = cellList.iterator(); iterator.hasNext();) {
            TableCell cell = (TableCell) iterator.next();
            if (cell.isSelected() != null && cell.isSelected()) {
                selected = true;
                break;
            }
        }
        return selected;
    }
    
    /**
     * Only cells are accepted. Any other descendant is dropped without error.
     */
    public void addChildElement(TableElement descendant) {
        if (descendant instanceof TableCell) {
            addTableCell((TableCell) descendant);
        }
    }
    
    /**
     * Copies text bodies as well, by delegating with copyTextBody set to true.
     */
    public TableElement copyElement() {
    	return copyRow(true);
    }

    /**
     * Copies the height through STCoordinate.copy() and each cell through copyCell(copyTextBody).
     * Attributes other than the height and children that are not cells are not carried over.
     */
    public TableRow copyRow(boolean copyTextBody) {
        TableRow copyElement = new TableRow(getName());
        
        if(getRowHeight() != null){
            copyElement.setRowHeight(getRowHeight().copy());
        }
        
        TableElementList cellList = getTableCells();
        for (int i = 0; i < cellList.size(); i++) {
            TableCell cell = (TableCell) cellList.get(i);
            copyElement.addTableCell(cell.copyCell(copyTextBody));
        }
        return copyElement;
    }

    private TableElementList getTableCells(){
        TableElementList cellList = new TableElementList();
        TableElementList dataList = getChildren();
        int dataSize = dataList.size();
        for (int i = 0; i < dataSize; i++) {
            TableElement data = (TableElement) dataList.get(i);
            if (data instanceof TableCell) {
                cellList.add((TableCell) data);
            }
        }
        return cellList;
    }

}
