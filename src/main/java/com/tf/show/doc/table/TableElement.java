package com.tf.show.doc.table;

import com.tf.base.TFLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Table element is based on an xml element.
 *
 */
public class TableElement implements Serializable, Cloneable {
	private static final long serialVersionUID = -4399993340809281512L;
	
	/** element name*/
	private String name;
	/** attribute map */
	private TableElementAttributeMap attributeMap = null;
	/** parent */
	public TableElement parent;
	/** children */
	private TableElementList children = new TableElementList();
	/** text content */
	public String textContent;

	/**
	 * Constructor.<br>
	 *
	 * @param name		The name of xml element.
	 * @param parent	parent object
	 */
	protected TableElement(String name, TableElement parent) {
		this.name = name;
		this.parent = parent;
	}
	
	/**
	 * Constructor.<br>
	 *
	 * @param name		The name of xml element.
	 */
	protected TableElement(String name) {
		this(name, null);
	}

	/**
	 * To get the name of this element.<br>
	 * 
	 * @return	The element name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Adds the child element.
	 * 
	 * @param childElement Add the child element.
	 */
	public void addChildElement(TableElement childElement) {
		appendChild(childElement);
	}
	
	/**
	 * To determines this element has attributes or not. if this element has attributes, returns true.<br>
	 * 
	 * @return	A boolean value.
	 */
	protected boolean hasAttributes() {
		return attributeMap != null && attributeMap.size() > 0;
	}
	
	/**
	 * To determines this element has attributes or not.<br>
	 * 
	 * @param   key		An attribute key.
	 * @return  A boolean value. if this element has attribute of this key, return true.
	 */
	protected boolean hasAttribute(String key) {
		return attributeMap != null && attributeMap.containsKey(key);
	}
	
	/**
	 * To get hash key iterator of attributes.<br>
	 * 
	 * @return	An iterator of this element.
	 */
	protected Iterator getAttributesKeyIterator() {
		if(attributeMap == null) {
			// Callers must check hasAttributes first; with no map yet this throws instead of
			// returning an empty iterator.
			throw new IllegalArgumentException();
		}
		
		return attributeMap.keySet().iterator();
	}
	
	/**
	 * To put this object to attributeMap of this element.<br>
	 * 
	 * @param   key		An attribute key.
	 * @param   value   An attribute value.
	 */
	public void setAttribute(String key, Object value) {
		if( attributeMap == null ) {
			this.attributeMap = new TableElementAttributeMap();
		}
		this.attributeMap.setAttribute( key, value );
	}
	
	/**
	 * To remove this attribute of attriubteMap.<br>
	 * 
	 * @param   key		An attribute key.
	 */
	protected void removeAttribute(String key) {
		if(attributeMap != null)
			attributeMap.remove(key);
	}
	
	/**
	 * Gets the attribute value.<br>
	 * 
	 * @param   key		An attribute key.
	 * @return  An attribute value that mapping to this key. <i>Null</i> if this key is invalid. 
	 */
	protected Object getAttribute(String key) {
		return attributeMap == null ? null : attributeMap.getAttribute(key);
	}

	/**
	 * To determines this element has children element or not.<br>
	 * 
	 * @return	A boolean value.
	 */
	protected boolean hasChild() {
		return children != null && !children.isEmpty();
	}
	
	/**
	 * Appends the child element to last index.<br>
	 * 
	 * @param   child		A child element to be appended.
	 * @see java.util.ArrayList
	 */
	protected void appendChild(TableElement child) {
		if(children == null) {
			children = new TableElementList();
		}
		
		// No check for duplicates, and the parent field of the child is not set here.
		children.addElement(child);
	}
	
	/**
	 * To remove the specific child element.<br>
	 * 
	 * @param child		A child element to be deleted.
	 */
	protected void removeChild(TableElement child) {
		// Throws IllegalArgumentException when child is absent, since
		// TableElementList.removeElement requires it.
		children.removeElement(child);
	}
	
	/**
	 * Removes the child element by index.<br>
	 * 
	 * @param idx An array index of the child element.
	 */
	protected void removeChild(int idx) {
		children.removeElement(idx);
	}
	
	/**
	 * Appends the child element on to index.<br>
	 * 
	 * @param   idx      An array index of the child.
	 * @param   childElement    A child element.
	 * @see java.util.ArrayList
	 */
	protected void appendChild(int idx, TableElement childElement) {
		if(children == null) {
			children = new TableElementList();
		}
		children.addElement(idx, childElement);
	}
	
	/**
	 * Returns the ArrayList lists all of children of this object.<br>
	 * 
	 * @return  A list of children element.
	 */
	protected TableElementList getChildren() {
		if(children == null) {
			children = new TableElementList();
		}
		return children;
	}
	
	/**
	 * Returns the ArrayList lists all of children of this object as type by parameter.<br>
	 * 
	 * @param type		Type.
	 * @return 			A list of children element.
	 */
	protected ArrayList getChildren(Class type) {
		ArrayList ret = new ArrayList();
		if( children == null || children.size() <= 0 ) {
			return ret;
		}

		// Only an exact class match counts; subclasses are left out.
		for( TableElement elem : (Iterable<TableElement>) children ) {
			if( elem.getClass().equals( type ) ) {
				ret.add( elem );
			}
		}
		
		return ret;
	}
	
	/**
	 * To get specific element from collection list by element name.<br>
	 *
	 * @param 	name		Name.
	 * @return	A list of children element.
	 */
	protected ArrayList getChildren(String name) {
		ArrayList ret = new ArrayList();
		// Unlike getChildren(Class) this has no null guard on children, and an element whose name
		// is null throws.
		for( TableElement element : (Iterable<TableElement>) children ) {
			if( element.getName().equals(name) ) {
				ret.add(element);
			}
		}
			
		return ret;
	}
	
	/**
	 * To get a copied list of the children. The elements themselves are not copied.<br>
	 * 
	 * @return  A copied list.
	 */
	protected TableElementList copyChildrenList() {
		TableElementList copiedList = new TableElementList();
		
		// Shallow: the new list holds the same element objects.
		copiedList.addAll(this.children);
		
		return copiedList;
	}
	
	/**
	 * To copies attribute map.<br>
	 * 
	 * @return	A copied map.
	 */
	protected TableElementAttributeMap copy() {
		TableElementAttributeMap copiedMap = new TableElementAttributeMap();
		
		// An element with no attributes yet gives an empty map.
		if(attributeMap == null) {
			return copiedMap;
		}
		Iterator iter = getAttributesKeyIterator();
		while(iter.hasNext()) {
			String key = (String)iter.next();
			copiedMap.put( new String(key), attributeMap.get(key) );
		}
		
		return copiedMap;
	}
	
	/**
	 * To convert to XML format of this element.<br>
	 * 
	 * @return	A string.
	 */
	@Override
	public String toString() {
		return toXMLString();
	}
	
	/**
	 * To converts to XML format of this element.<br>
	 * 
	 * @return	A string.
	 */
	public String toXMLString() {
		StringBuilder buf = new StringBuilder();
		appendXMLString(buf, 1);
		
		return buf.toString();
	}
	
	protected void appendXMLString(StringBuilder buf, int level) {
		buf.append('\n');
		appendXMLStartTag(buf, level);
		buf.append('>');
		
		
		// Children take priority: textContent is written only when there are no children.
		if( this.children != null && !this.children.isEmpty() ) {
			appendXMLChildren( buf, level+1 );
		} else if(textContent != null) {
			buf.append(textContent);
		}
		
		buf.append('\n');
		appendXMLEndTag(buf, level);
	}
	
	protected void appendXMLStartTag(StringBuilder buf, int level) {
		appendIndent(buf, level);
		buf.append('<');
		buf.append(this.name);

		if( hasAttributes() ) {
			Iterator i = attributeMap.keySet().iterator();
	
			while(i.hasNext()) {
				String key = (String)i.next();
				Object val = attributeMap.get(key);
				buf.append(' ');
				// Values are written through toString with no escaping of quotes or markup.
				buf.append(key + "=\"" + val + "\"");
			}
		}
	}
	
	protected void appendXMLEndTag(StringBuilder buf, int level) {
		appendIndent(buf, level);
		buf.append( "</" + name + ">" );
	}
	
	private void appendXMLChildren(StringBuilder buf, int level) {
		TableElement elem;
		
		for(int idx = 0; idx < children.size(); idx++) {
			elem = (TableElement)children.get(idx);
			
			elem.appendXMLString(buf, level);
		}
	}
	
	protected void appendIndent(StringBuilder buf, int level) {
		// Four spaces per level; level 1, the top, gives 4 spaces.
		int indentCount = level * 4;
		int idx = 0;
		
		for(idx = 0; idx < indentCount; idx++) {
			buf.append(' ');
		}
	}

	/**
	 * To copy element object. that is, copies return class of the clone method.<br>
	 *
	 * @return	A copied object.
	 */
	public TableElement copyElement() {
		TableElement cloneElem = null; 
		try {
			// Plain TableElement implements Cloneable, so Object.clone gives a shallow copy;
			// attributeMap and children are then given their own copies. The catch only guards against subclasses.
			cloneElem = (TableElement)this.clone();
			cloneElem.attributeMap = copy();
			cloneElem.children = copyChildrenList();
		} catch(CloneNotSupportedException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return cloneElem;
	}
}
