package com.tf.show.doc.table;

import java.util.HashMap;

/**
 * Attribute Map of the TableElement.<br>
 * 
 */
class TableElementAttributeMap extends HashMap {
	private static final long serialVersionUID = 3038808525785478779L;

	/**
	 * Constructor.<br>
	 */
	TableElementAttributeMap() {
		super();
	}
	
	/**
	 * To put this object in attribute map.<br>
	 * 
	 * @param   key		An attribute key.
	 * @param   value	An attribute value.
	 */
	void setAttribute(String key, Object value) {
		// Removing first is redundant with HashMap.put, which replaces the value anyway.
		if( containsKey(key) ) {
			remove(key);
		}
		
		put(key, value);
	}
	
	/**
	 * To get the value of the specific key.<br>
	 * 
	 * @param   key			An attribute key.
	 * @return	An attribute value.
	 */
	Object getAttribute(String key) {
		// A key mapped to null and a missing key both read as null.
		return containsKey(key) ? get(key) : null;
	}
}
