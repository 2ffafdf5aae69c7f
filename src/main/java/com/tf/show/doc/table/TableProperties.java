/*
 * Keeps table-wide display options: banded rows and columns, first and last row and column
 * emphasis, and the flag stored under "rtl". These are held as Boolean attributes in the
 * TableElement attribute store. The style identifier is not an attribute but a TableStyleID child
 * element, which is replaced whenever a new id is set. Every flag getter turns an unset value into
 * false. copyTableProperties builds a new instance from fillContext, the style child and those
 * flag getters.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.style.factory.TableStyleIDList;

import java.util.ArrayList;

public class TableProperties extends TableElement {
    /**
     * Within this class the style id is kept as a TableStyleID child element, through
     * setTableStyleId and getTableStyleId, not under this attribute key.
     */
    @ElementInfo("com.tf.show.doc.table.TableStyleID")
    private final static String TableStyleId = "tableStyleId";
    
    @ElementInfo("com.tf.show.doc.table.CTTableStyle")
    private final static String TableStyle = "tableStyle";
    
    /**
     * The value is stored under the key "rtl". setLeftToRight and isLeftToRight write and read
     * that value unchanged, with no inversion.
     */
    @ElementInfo("java.lang.Boolean")
    private final static String LeftToRight = "rtl";
    
    @ElementInfo("java.lang.Boolean")
    private final static String BandedRows = "bandRow";
    
    @ElementInfo("java.lang.Boolean")
    private final static String BandedColumns = "bandCol";
    
    @ElementInfo("java.lang.Boolean")
    private final static String FirstRow = "firstRow";
    
    @ElementInfo("java.lang.Boolean")
    private final static String LastRow = "lastRow";
    
    @ElementInfo("java.lang.Boolean")
    private final static String FirstColumn = "firstCol";
    
    @ElementInfo("java.lang.Boolean")
    private final static String LastColumn = "lastCol";
    
    /**
     * Only copyTableProperties touches this field here; it copies the field with
     * fillContext.copy().
     */
    public TableFillContext fillContext;
    
    /**
     * create new TableProperties object.
     * @param name
     *          : the name of TableProperties.
     */
    public TableProperties(String name) {
        super(name);
    }
    
    /**
     * Set the table style ID.
     * 
     * @param tableStyleID the name of table style id.
     */
    public void setTableStyleId(String tableStyleID) {
        setTableStyleId(TableStyleIDList.getTableStyleID(tableStyleID));
    }
    
    /**
     * Removing the existing style child before adding the new one keeps a single style child, as
     * long as ids are only set through this method. The new child is always named "tableStyleId".
     */
    public void setTableStyleId(TableStyleIDList id){
    	TableStyleID st = getTableStyleId();
    	if(st != null){
    		removeChild(st);
    	}
    	st = new TableStyleID("tableStyleId");
    	st.setTableStyleID(id);
    	addChildElement(st);
    }
    
    /**
     * Returns the first TableStyleID among the children, or null when there is none.
     */
    public TableStyleID getTableStyleId(){
    	TableStyleID styleId = null;
    	ArrayList children = getChildren(TableStyleID.class);
    	if(!children.isEmpty()){
    		styleId = (TableStyleID)children.get(0);
    	}
    	return styleId;
    }
    
    public void setBandedColumns(Boolean bandedColumns) {
        setAttribute(BandedColumns, bandedColumns);
    }
    
    /**
     * An unset flag reads as false, so callers cannot tell "never set" apart from an explicit
     * false. The primitive result is boxed on return. The other is-methods behave the same way.
     */
    public Boolean isBandedColumns() {
        Object obj = getAttribute(BandedColumns);
        boolean value = false;
        if(obj != null){
            value = ((Boolean)(obj)).booleanValue();
        }
        return value;
    }
    
    public void setBandedRows(Boolean bandedRows) {
        setAttribute(BandedRows, bandedRows);
    }
    
    public Boolean isBandedRows() {
        Object obj = getAttribute(BandedRows);
        boolean value = false;
        if(obj != null){
            value = ((Boolean)(obj)).booleanValue();
        }
        return value;
    }
    
    public void setFirstColumn(Boolean firstColumn) {
        setAttribute(FirstColumn, firstColumn);
    }
    
    public Boolean isFirstColumn() {
        Object obj = getAttribute(FirstColumn);
        boolean value = false;
        if(obj != null){
            value = ((Boolean)(obj)).booleanValue();
        }
        return value;
    }
    
    public void setFirstRow(Boolean firstRow) {
        
        setAttribute(FirstRow, firstRow);
    }
    
    public Boolean isFirstRow() {
        Object obj = getAttribute(FirstRow);
        boolean value = false;
        if(obj != null){
            value = ((Boolean)(obj)).booleanValue();
        }
        return value;
    }
    
    public void setLastColumn(Boolean lastColumn) {
        setAttribute(LastColumn, lastColumn);
    }
    
    public Boolean isLastColumn() {
        Object obj = getAttribute(LastColumn);
        Boolean value = false;
        if(obj != null){
            value = ((Boolean)(obj)).booleanValue();
        }
        return value;
    }
    
    public void setLastRow(Boolean lastRow) {
        setAttribute(LastRow, lastRow);
    }
    
    public Boolean isLastRow() {
        Object obj = getAttribute(LastRow);
        Boolean value = false;
        if(obj != null){
            value = ((Boolean)(obj)).booleanValue();
        }
        return value;
    }
    
    public void setLeftToRight(Boolean leftToRight) {
        setAttribute(LeftToRight,leftToRight);
    }
    
    public Boolean isLeftToRight() {
        Object obj = getAttribute(LeftToRight);
        Boolean value = false;
        if(obj != null){
            value = ((Boolean)(obj)).booleanValue();
        }
        return value;
    }

	/**
	 * Requires a style child to be present, because getTableStyleId() returns null without one and
	 * the chained call at the style line would throw NullPointerException.
	 */
	public TableProperties copyTableProperties() {
		TableProperties copyElement = new TableProperties(getName());
		
		if (fillContext != null) {
			copyElement.fillContext = fillContext.copy();
        }
		copyElement.setTableStyleId(getTableStyleId().getTableStyleID());
		// Each flag is copied through its getter. A flag that was unset in the source therefore
		// becomes an explicit false attribute in the copy.
		copyElement.setBandedRows(isBandedRows());
		copyElement.setBandedColumns(isBandedColumns());
		copyElement.setFirstColumn(isFirstColumn());
		copyElement.setFirstRow(isFirstRow());
		copyElement.setLastRow(isLastRow());
		copyElement.setLastColumn(isLastColumn());
		copyElement.setLeftToRight(isLeftToRight());
		return copyElement;
	}
}
