/*
 * Holds the stroke settings of a table line (width, cap, compound type, pen alignment and the head
 * and tail end styles) as typed values in the keyed attribute store that TableElement provides
 * through setAttribute and getAttribute. Each getter reads the value under its key and casts it,
 * returning null when nothing has been stored. The public lineContext field is separate from that
 * store. It is the only content that appendXMLString writes, and it is the only state besides the
 * element name that clone, copyElement and equals look at.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STLineCap;
import com.tf.show.doc.table.type.STPenAlignment;

public class TableLineProperties extends TableElement {
    /**
     * These constants are the keys passed to setAttribute and getAttribute, so each value lives in
     * the attribute store under a short name such as "w". The ElementInfo string on each key names
     * the class of value kept there.
     */
    @ElementInfo("java.lang.Integer")
    private final static String LineWidth = "w";
    
    @ElementInfo("com.tf.show.doc.table.type.STLineCap")
    private final static String LineEndingCapType = "cap";
    
    @ElementInfo("com.tf.show.doc.table.type.STCompoundLine")
    private final static String CompoundLineType = "cmpd";
    
    @ElementInfo("com.tf.show.doc.table.type.STPenAlignment")
    private final static String StrokeAlignment = "algn";
    
    @ElementInfo("com.tf.show.doc.table.CTLineEndProperties")
    private final static String LineHeadEndStyle = "headEnd";
    
    @ElementInfo("com.tf.show.doc.table.CTLineEndProperties")
    private final static String TailLineEndStyle = "tailEnd";
    
    /**
     * Lives outside the attribute store. XML output, copying and equality use this context rather
     * than the values set through the setters below.
     */
    public TableLineContext lineContext;
    
    /**
     * create new TableLineProperties object.
     * @param name
     *          : the name of TableLineProperties.
     */
    public TableLineProperties(String name) {
        super(name);
    }

    public void setLineHeadEndStyle(TableLineEndProperties lineHeadEndStyle){
        setAttribute(LineHeadEndStyle,lineHeadEndStyle);
    }
    
    /**
     * Returns null when the key was never set. A value of another class stored under the same key
     * makes the cast throw ClassCastException. The other getters in this class follow the same
     * pattern.
     */
    public TableLineEndProperties getLineHeadEndStyle(){
        Object obj = getAttribute(LineHeadEndStyle);
        TableLineEndProperties lineHeadEndStyle = null;
        if(obj != null){
            lineHeadEndStyle = (TableLineEndProperties)obj;
        }
        return lineHeadEndStyle;
    }
    
    public void setTailLineEndStyle(TableLineEndProperties tailLineEndStyle){
        setAttribute(TailLineEndStyle,tailLineEndStyle);
    }
    
    public TableLineEndProperties getTailLineEndStyle(){
        Object obj = getAttribute(TailLineEndStyle);
        TableLineEndProperties tailLineEndStyle = null;
        if(obj != null){
            tailLineEndStyle = (TableLineEndProperties)obj;
        }
        return tailLineEndStyle;
    }
    
    public void setStrokeAlignment(STPenAlignment strokeAlignment){
        setAttribute(StrokeAlignment,strokeAlignment);
    }
    
    public STPenAlignment getStrokeAlignment(){
        Object obj = getAttribute(StrokeAlignment);
        STPenAlignment penAlignment = null;
        if(obj != null){
            penAlignment = (STPenAlignment)obj;
        }
        return penAlignment;
    }
    
    public void setLineEndingCapType(STLineCap lineEndingCapType){
        setAttribute(LineEndingCapType,lineEndingCapType);
    }
    
    public STLineCap getLineEndingCapType(){
        Object obj = getAttribute(LineEndingCapType);
        STLineCap lineCapType = null;
        if(obj != null){
            lineCapType = (STLineCap)obj;
        }
        return lineCapType;
    }
    
    public void setCompoundLineType(STCompoundLine compoundLineType){
        setAttribute(CompoundLineType,compoundLineType);
    }
    
    public STCompoundLine getCompoundLineType(){
        Object obj = getAttribute(CompoundLineType);
        STCompoundLine compoundLine = null;
        if(obj != null){
            compoundLine = (STCompoundLine)obj;
        }
        return compoundLine;
    }
    
    public void setLineWidth(Integer width){
        setAttribute(LineWidth, width);
    }
    
    public Integer getLineWidth(){
        Object obj = getAttribute(LineWidth);
        Integer width = null;
        if(obj != null){
            width = (Integer)obj;
        }
        return width;
    }

    
    /**
     * Writes a newline, the start tag at indentLevel and '>'. When lineContext is set, its
     * toString follows on its own line, indented one level deeper. The end tag then goes on a new
     * line, so a null context yields an element with no body.
     */
    protected void appendXMLString(StringBuilder builder, int indentLevel) {
        builder.append('\n');
        appendXMLStartTag(builder, indentLevel);
        builder.append('>');

        if (lineContext != null) {
            builder.append('\n');
            appendIndent(builder, indentLevel + 1);
            builder.append(lineContext.toString());
        }

        builder.append('\n');
        appendXMLEndTag(builder,indentLevel);
    }
    
    /**
     * The copy gets the same name and lineContext.copy(). Values stored through the setters are
     * not transferred to it.
     */
    public Object clone(){
    	TableLineProperties clone = new TableLineProperties(getName());
    	if(lineContext != null){
    		clone.lineContext = lineContext.copy();
    	}
    	return clone;
    }

	/**
	 * Builds the same result as clone, but typed as TableElement for callers that copy element
	 * trees.
	 */
	@Override
	public TableElement copyElement() {
		TableLineProperties copyElement = new TableLineProperties(getName());
		
		if (lineContext != null) {
			copyElement.lineContext = lineContext.copy();
        }
		return copyElement;
	}

	/**
	 * Two instances are equal when their names match and their contexts are both null or equal by
	 * lineContext.equals. If only one context is null, the result is false. Attribute values play
	 * no part in the comparison.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if (obj instanceof TableLineProperties) {
			TableLineProperties lineProperty = (TableLineProperties) obj;
			if(lineProperty.getName().equals(getName())){
				if(lineContext == null && lineProperty.lineContext == null){
					isEqual = true;
				}else if(lineContext != null && lineProperty.lineContext != null){
					isEqual = lineContext.equals(lineProperty.lineContext);
				}
			}
		}
		return isEqual;
	}
}
