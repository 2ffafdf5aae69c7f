package com.tf.show.doc.table;

import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.table.type.STTextHorzOverflowType;
import com.tf.show.doc.text.TextFrameOptions;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <code>TableCellProperties</code> object contains various properties of a table cell
 * such as anchoring, margins, text direction and border lines.
 *
 * This element contains the following child elements:
 *      lnL ( Left Border Line Properties )      0..1
 *      lnR ( Right Border Line Properties )     0..1
 *      lnT ( Top Border Line Properties )       0..1
 *      lnB ( Bottom Border Line Properties )    0..1
 *      lnTlToBr ( Top Left to Bottom Right Border Line Properties )    0..1
 *      lnBlToTr ( Bottom Left to Top Right Border Line Properties )    0..1
 */
public class TableCellProperties extends TableElement implements TextFrameOptions{

	/** Anchor */
	@ElementInfo("com.tf.show.doc.table.type.STTextAnchoringType")
	private static final String Anchor = "anchor";
	/** AnchorCenter */
	@ElementInfo("java.lang.Boolean")
	private static final String AnchorCenter = "anchorCtr";
	/** horizontal overflow */
	@ElementInfo("com.tf.show.doc.table.type.STTextHorzOverflowType")
	private static final String HorizontalOverflow = "horzOverflow";
	/** bottom margin */
	@ElementInfo("com.tf.show.doc.table.type.STCoordinate")
	private static final String BottomMargin = "marB";
	/** left margin */
	@ElementInfo("com.tf.show.doc.table.type.STCoordinate")
	private static final String LeftMargin = "marL";
	/** right margin */
	@ElementInfo("com.tf.show.doc.table.type.STCoordinate")
	private static final String RightMargin = "marR";
	/** top margin */
	@ElementInfo("com.tf.show.doc.table.type.STCoordinate")
	private static final String TopMargin = "marT";
	/** text direction */
	@ElementInfo("com.tf.show.doc.table.type.STTextVerticalType")
	private static final String TextDirection = "vert";
	/** left line properties */
	@ElementInfo("com.tf.show.doc.table.TableLineProperties")
	private static final String LeftBorderLineProperties = "lnL";
	/** right line properties */
	@ElementInfo("com.tf.show.doc.table.TableLineProperties")
	private static final String RightBorderLineProperties = "lnR";
	/** top line properties */
	@ElementInfo("com.tf.show.doc.table.TableLineProperties")
	private static final String TopBorderLineProperties = "lnT";
	/** bottom line properties */
	@ElementInfo("com.tf.show.doc.table.TableLineProperties")
	private static final String BottomBorderLineProperties = "lnB";
	/** diagonal top-left to bottom right line properties */
	@ElementInfo("com.tf.show.doc.table.TableLineProperties")
	private static final String TopLefttoBottomRightBorderLineProperties = "lnTlToBr";	
	/** diagonal bottom-left to top right line properties */
	@ElementInfo("com.tf.show.doc.table.TableLineProperties")
	private static final String BottomLefttoTopRightBorderLineProperties = "lnBlToTr";
	
	/** fill context */	
	private TableFillContext fillContext;

	/**
	 * Constructor.<br>
	 * 
	 * @param   name		The name of xml element ( 'tcPr' )
	 */
	public TableCellProperties(String name) {
		super( name );
	}

	/**
	 * To set the left border line properties.<br>
	 * 
	 * @param   lineProperties    A line properties.
	 */
	public void setLeftBorderLineProperties(TableLineProperties lineProperties) {
		// Existing children named lnL are removed first so at most one left border remains;
		// passing null just clears it.
		ArrayList children = getChildren(LeftBorderLineProperties);
		Iterator iter = children.iterator();
		// Each removal goes through removeChild on this element, not through iter, so children is
		// a separate list from the one being changed.
		while(iter.hasNext()) {
			removeChild((TableElement)iter.next());
		}
		
		// Border children are appended, so their XML order follows the order in which the setters
		// were called.
		if(lineProperties != null)
			appendChild(lineProperties);
	}
	
	/**
	 * To get the left line properties.<br>
	 * 
	 * @return  The line properties.
	 */
	public TableLineProperties getLeftBorderLineProperties() {
		ArrayList children = getChildren(LeftBorderLineProperties);
		if(children.size() > 0)
			return (TableLineProperties)children.get(0);
		else
			return null;
	}
	
	/**
	 * To set the right line properties.<br>
	 * 
	 * @param   lineProperties        A line properties.
	 */
	public void setRightBorderLineProperties(TableLineProperties lineProperties) {
		ArrayList children = getChildren(RightBorderLineProperties);
		Iterator iter = children.iterator();
		while(iter.hasNext())
			removeChild((TableElement)iter.next());
		
		if(lineProperties != null)
			appendChild(lineProperties);
	}
	
	/**
	 * To get the right line properties.<br>
	 * 
	 * @return	The line properties.
	 */
	public TableLineProperties getRightBorderLineProperties() {
		ArrayList children = getChildren(RightBorderLineProperties);
		
		if(!children.isEmpty()) {
			return (TableLineProperties)children.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * To set the top line properties.<br>
	 * 
	 * @param   lineProperties    A line properties.
	 */
	public void setTopBorderLineProperties(TableLineProperties lineProperties) {
		ArrayList children = getChildren(TopBorderLineProperties);
		Iterator iter = children.iterator();
		while(iter.hasNext())
			removeChild((TableElement)iter.next());
		
		if(lineProperties != null)
			appendChild(lineProperties);
	}
	
	/**
	 * To get the top line properties.<br>
	 * 
	 * @return  The line properties.
	 */
	public TableLineProperties getTopBorderLineProperties() {
		ArrayList children = getChildren(TopBorderLineProperties);
		
		if(!children.isEmpty()) {
			return (TableLineProperties)children.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * To set the bottom line properties.<br>
	 * 
	 * @param   lineProperties    A line properties.
	 */
	public void setBottomBorderLineProperties(TableLineProperties lineProperties) {
		ArrayList children = getChildren(BottomBorderLineProperties);
		Iterator iter = children.iterator();
		while(iter.hasNext())
			removeChild((TableElement)iter.next());
		
		if(lineProperties != null)
			appendChild(lineProperties);
	}
	
	/**
	 * To get the bottom line properties.<br>
	 * 
	 * @return  The line properties.
	 */
	public TableLineProperties getBottomBorderLineProperties() {
		ArrayList children = getChildren(BottomBorderLineProperties);
		
		if(!children.isEmpty()) {
			return (TableLineProperties)children.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * To set the diagonal line properties from top left to bottom right.<br>
	 * 
	 * @param   lineProperties    A line properties.
	 */
	public void setTopLefttoBottomRightBorderLineProperties(TableLineProperties lineProperties) {
		ArrayList children = getChildren(TopLefttoBottomRightBorderLineProperties);
		Iterator iter = children.iterator();
		while(iter.hasNext())
			removeChild((TableElement)iter.next());
		
		if(lineProperties != null)
			appendChild(lineProperties);
	}
	
	/**
	 * To get the diagonal line properties from top left to bottom right.<br>
	 * 
	 * @return	The line properties.
	 */
	public TableLineProperties getTopLefttoBottomRightBorderLineProperties() {
		ArrayList children = getChildren(TopLefttoBottomRightBorderLineProperties);
		
		if(!children.isEmpty()) {
			return (TableLineProperties)children.get(0);
		} else {
			return null;
		}
	}
	
	/**
	 * To set the diagonal line properties from bottom left to top right.<br>
	 * 
	 * @param   lineProperties    A line properties.
	 */
	public void setBottomLefttoTopRightBorderLineProperties(TableLineProperties lineProperties) {
		ArrayList children = getChildren(BottomLefttoTopRightBorderLineProperties);
		Iterator iter = children.iterator();
		while(iter.hasNext())
			removeChild((TableElement)iter.next());
		
		if(lineProperties != null)
			appendChild(lineProperties);
	}
	
	/**
	 * To get the diagonal line properties from bottom left to top right.<br>
	 * 
	 * @return  The line properties.
	 */
	public TableLineProperties getBottomLefttoTopRightBorderLineProperties() {
		ArrayList children = getChildren(BottomLefttoTopRightBorderLineProperties);
		
		if(!children.isEmpty()) {
			return (TableLineProperties)children.get(0);
		} else {
			return null;
		}
	}
		
	/**
	 * To set the anchor flag.
	 * 
	 * @param   anchor		to anchor text.
	 */
	public void setAnchor(int anchor) {
		// Stored as a boxed Integer; getAnchor casts it back, so another type stored under anchor
		// would throw there.
		setAttribute(Anchor, anchor);
	}
	
	/**
	 * To get the anchor flag value.<br>
	 * 
	 * @return	The anchor flag value
	 */
	@Override
	public int getAnchor() {
		Object anchor = getAttribute(Anchor);
		// An absent anchor reads as 0.
		if(anchor != null) return ((Integer)anchor).intValue();
		else return 0;
	}
	
	/**
	 * To set the anchor center flag.<br>
	 * 
	 * @param   b   	To centering a text.
	 */
	public void setAnchorCenter(Boolean b) {
		setAttribute(AnchorCenter, b);
	}
	
	/**
	 * To get the anchor center flag value.<br>
	 * 
	 * @return  The anchor center flag value
	 */
	public Boolean getAnchorCenter() {
		Object anchor = getAttribute(AnchorCenter);
		// An absent anchorCtr reads as false, but setAnchorCenter(false) still stores and writes
		// the attribute.
		if(anchor != null) return ((Boolean)anchor).booleanValue();
		else return false;
	}
	
	/**
	 * To set the horizontal overflow.<br>
	 * 
	 * @param	type	The horizontal overflow type.
	 */
	public void setHorizontalOverflow(STTextHorzOverflowType type) {
		setAttribute(HorizontalOverflow, type);
	}
	
	/**
	 * To get the horizontal overflow.<br>
	 * 
	 * @return		The horizontal overflow.
	 */
	public STTextHorzOverflowType getHorizontalOverflow() {
		Object type = getAttribute(HorizontalOverflow);
		// Absent margins and overflow read as null, not a default, so callers must handle null.
		if(type != null)
			return (STTextHorzOverflowType)type;
		else
			return null;
	}
	
	/**
	 * To set the bottom margin.<br>
	 * 
	 * @param   coordinate		The bottom margin.
	 */
	public void setBottomMargin(STCoordinate coordinate) {
		setAttribute(BottomMargin, coordinate);
	}
	
	/**
	 * To get the bottom margin.<br>
	 * 
	 * @return	A bottom margin.
	 */
	public STCoordinate getBottomMargin() {
		Object margin = getAttribute(BottomMargin);
		if(margin != null)
			return (STCoordinate)margin;
		else
			return null;
	}
	
	/**
	 * To set the left margin.<br>
	 * 
	 * @param   coordinate		The left margin.
	 */
	public void setLeftMargin(STCoordinate coordinate) {
		setAttribute(LeftMargin, coordinate);
	}
	
	/**
	 * To get the left margin.<br>
	 * 
	 * @return	The left margin.
	 */
	public STCoordinate getLeftMargin() {
		Object margin = getAttribute(LeftMargin);
		if(margin != null)
			return (STCoordinate)margin;
		else
			return null;
	}
	
	/**
	 * To set the right margin.<br>
	 * 
	 * @param   coordinate		The right margin.
	 */
	public void setRightMargin(STCoordinate coordinate) {
		setAttribute(RightMargin, coordinate);
	}
	
	/**
	 * To get the right margin.<br>
	 * 
	 * @return	The right margin.
	 */
	public STCoordinate getRightMargin() {
		Object margin = getAttribute(RightMargin);
		if(margin != null)
			return (STCoordinate)margin;
		else
			return null;
	}
	
	/**
	 * To set the top margin.<br>
	 * 
	 * @param   coordinate		The top margin.
	 */
	public void setTopMargin(STCoordinate coordinate) {
		setAttribute(TopMargin, coordinate);
	}
	
	/**
	 * To get the top margin.<br>
	 * 
	 * @return	The top margin.
	 */
	public STCoordinate getTopMargin() {
		Object margin = getAttribute(TopMargin);
		if(margin != null)
			return (STCoordinate)margin;
		else
			return null;
	}
	
	/**
	 * To set the text direction.<br>
	 * 
	 * @param   textDirection   The text direction.
     */
	public void setTextDirection(int textDirection) {
		setAttribute(TextDirection, textDirection);
	}
	
	/**
	 * To get the text direction.<br>
	 * 
	 * @return	The text direction.
	 */
	public int getTextDirection() {
		Object direction = getAttribute(TextDirection);
		// An absent vert reads as 0, which getTextFlow also returns.
		if(direction != null)
			return ((Integer)direction).intValue();
		else
			return 0;
	}
	
	/**
	 * To set the tableFillContext.<br>
	 * 
	 * @param fillContext	The TableFillContext.
	 */
	public void setFillContext(TableFillContext fillContext) {
		this.fillContext = fillContext;
	}
	
	/**
	 * To get the TableFillContext.<br>
	 * 
	 * @return	The TableFillContext.
	 */
	public TableFillContext getFillContext() {
		// Created lazily, so the getter never returns null; the field itself stays null until
		// first read or set.
		if (fillContext == null){
			fillContext = new TableFillContext();
		}
		return fillContext;
	}
	
	/**
	 * To clone the tableCellProperties.<br>
	 * 
	 * @return	A clone of TableCellProperties.
	 */
	@Override
	public Object clone() {
		// Uses getName(), so the clone keeps the element name instead of assuming tcPr.
		TableCellProperties tcProperties = new TableCellProperties( getName() );
		
		//copy attributes
		if( hasAttributes() ) {
			Iterator iter = getAttributesKeyIterator();
			while( iter.hasNext() ) {
				String key = (String)iter.next();
				// Attribute values are shared, not copied; mutable values such as STCoordinate are
				// shared with the original.
				tcProperties.setAttribute( key, getAttribute(key) );
			}
		}
		
		//copy children
		Iterator childIter = getChildren().iterator();
		while( childIter.hasNext() ) {
			tcProperties.getChildren().add( ((TableElement)childIter.next()).copyElement() );
		}
		
		// The fill context object is shared with the original, and a null context stays null until
		// getFillContext creates one.
		tcProperties.setFillContext(fillContext);
		
		return tcProperties;
	}

	public int getAutofit() {
		// Table cells report 0 for autofit and wrap mode and false for fitToShape, whatever their
		// attributes.
		return 0;
	}

	@Override
	public int getTextFlow() {
		return getTextDirection();
	}

	@Override
	public int getWrapMode() {
		return 0;
	}

	public boolean fitToShape() {
		return false;
	}

}
