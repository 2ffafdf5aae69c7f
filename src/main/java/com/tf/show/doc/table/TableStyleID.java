/*
 * Wraps a table style identifier, kept as a TableStyleIDList value when one can be resolved and
 * otherwise as the raw string in temporaryID. appendXMLString writes the resolved id in brackets
 * when present, and the raw string when it is not.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;

public class TableStyleID extends TableElement {
	private TableStyleIDList id;
	
	public String temporaryID;
	
	public TableStyleID(String name) {
        super(name);
    }
	
	public TableStyleIDList getTableStyleID(){
		return id;
	}
	
	public void setTableStyleID(TableStyleIDList id){
		this.id = id;
	}
	
	/**
	 * Uses the resolved id only when the lookup succeeds and TableStyleFactory reports a template
	 * for it through this class's loader. Otherwise the raw string goes to temporaryID and id
	 * keeps its earlier value, which appendXMLString still prefers.
	 */
	public void setTableStyleID(String temporaryID){
		TableStyleIDList id = TableStyleIDList.getTableStyleID(temporaryID);
		if(id != null && TableStyleFactory.hasTemplate(getClass().getClassLoader(), id)){
			this.id = id;
		}else{
			this.temporaryID = temporaryID; 
		}
	}
	
	protected void appendXMLString(StringBuilder builder, int indentLevel) {
        builder.append('\n');
        appendXMLStartTag(builder, indentLevel);
        builder.append('>');
        builder.append("[");
        if(id != null){
        	builder.append(id.toString());
        }else{
        	builder.append(temporaryID);
        }
        builder.append("]");
        builder.append('\n');
        appendXMLEndTag(builder,indentLevel);
    }
	
	/**
	 * Requires a resolved id. When only temporaryID is set, id is null and ordinal() throws
	 * NullPointerException.
	 */
	public int getTableStyleIDIndex() {
		return id.ordinal();
	}
}
