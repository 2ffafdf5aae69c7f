package com.tf.drawing.util;

import java.util.HashMap;
import java.util.Iterator;

/**
 * An Object-To-Object map that can reject overriding entries
 * and values associated with more than one key.
 * 
 */
public class IdentityMap extends HashMap {
	
	private static final long serialVersionUID = 1L;

	/* === FIELDS === */
	
	private final boolean allowOverrides;
	/**
	 * Package-private so that IntegerIdentityMap can read it in addValue.
	 */
	final boolean allowDuplicates;
	
	/* === METHODS === */

	/**
	 * Constructs a new <code>IdentityMap</code>.
	 * Overriding entries and duplicate values are allowed to create
	 * a compatible <code>Map</code>.
	 */
	public IdentityMap() {
		this(true, true);
	}
	
	/**
	 * Constructs a new </code>IdentityMap</code> with
	 * the specified settings.
	 * @param allowOverrides Determines whether overriding entries
	 * are allowed.
	 * @param allowDuplicates Determines whether a Value can be associated
	 * with more than one Key.
	 */
	public IdentityMap(boolean allowOverrides, boolean allowDuplicates) {
		this.allowOverrides = allowOverrides;
		this.allowDuplicates = allowDuplicates;
	}
	
	@Override
	public Object put(Object key, Object value) {
		// Nulls are refused for keys and values alike, even when both flags allow everything.
		if (key == null || value == null) throw new NullPointerException();
		if (!allowOverrides && containsKey(key)) {
			throw new IllegalArgumentException("The key '" + key
					+ "' is already associated with the value '" + get(key) + "'.");
		}
		// The override check runs first, so a put that breaks both rules reports the key.
		// containsValue also sees the value stored under the same key, so re-putting an identical
		// entry fails when duplicates are refused.
		if (!allowDuplicates && containsValue(value)) {
			throw new IllegalArgumentException("The value '" + value
					+ "' is already associated with the key '" + findKeyByValue(value) + "'.");
		}
		return super.put(key, value);
	}
	
	/**
	 * Finds the key for the associated value.
	 * A map has a one-to-one relation (key-value-mapping)
	 * if <code>allowDuplicates</code> was set to <code>false</code>
	 * in the constructor. Otherwise, the first key whose value
	 * matches the <code>value</code> argument will be returned.
	 * @param value The value which the key gets looked for.
	 * @returns The key corresponding to the value or
	 * <code>null</code> if the specified value is not part
	 * of the map.
	 */
	public final Object findKeyByValue(Object value) {
		if (value == null) throw new NullPointerException();
		// This is a linear scan using equals. "First" follows HashMap iteration order, not
		// insertion order.
		for (Iterator it = keySet().iterator(); it.hasNext(); ) {
			Object key = it.next();
			if (value.equals(get(key))) return key;
		}
		return null;
	}
	
}
