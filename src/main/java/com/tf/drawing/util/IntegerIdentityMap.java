package com.tf.drawing.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * A Integer-To-Object map.
 * If created with the two-argument constructor, a key can't be
 * associated with multiple values.
 * Furthermore, if <code>allowDuplicates</code> is set to <code>false</code>
 * in the constructor, a value can't be associated multiple times with keys.
 * Unassociated keys are available to get associated.
 * 
 */
public class IntegerIdentityMap extends IdentityMap {
	
	private static final long serialVersionUID = 1L;
	
	/* === FIELDS === */
	
	private int lastID = 1;

	/* === METHODS === */
	
	public IntegerIdentityMap() {
		super();
	}
	
	public IntegerIdentityMap(boolean allowOverrides, boolean allowDuplicates) {
		super(false, allowDuplicates);
	}
	
	@Override
	public Object put(Object key, Object value) {
		// put routes through putWithId so that lastID stays current. A key that isn't an Integer
		// fails with ClassCastException.
		return putWithId((Integer)key, value);
	}
	
	/**
	 * Associates the specified value with the specified Integer id.
	 * If duplicates are not allowed, this method can throw 
	 * an <code>IllegalArgumentException</code>. Use it for
	 * initial mapping only because each added id will update
	 * the last free id for subsequent {@link #addValue(Object)}
	 * calls.
	 * @param id The id for the Value object.
	 * @param value The Value object to be associated with the
	 * specified id.
	 * @return The value previously associated with the given id
	 * or <code>null</code>.
	 */
	public final Object putWithId(Integer id, Object value) {
		Object old = super.put(id, value);
		// lastID only grows here, and only after the put succeeded, so a rejected put leaves it
		// unchanged. Negative ids never lower it.
		lastID = Math.max(lastID, id.intValue());
		return old;
	}
	
	/**
	 * Associates the specified value with an available id, starting
	 * the search at the last highest id against <b>MAX_VALUE</b>
	 * and from <b>MIN_VALUE</b> to the last highest id.
	 * To add well-known mappings to an instance, {@link #putWithId(Integer, Object)}
	 * should be used instead.
	 * @param value The Value object to be associated with an
	 * available id.
	 * @return The id associated with the specified value (or a
	 * value already associated, if duplicates are not permitted).
	 * @throws IllegalStateException If there is no available id
	 * to associate with the specified Value object.
	 */
	public final Integer addValue(Object value) {
		Integer id;
		if (!allowDuplicates) {
			// When duplicates are refused, a value that is already stored returns its existing id
			// and nothing is added.
			if ((id = (Integer)findKeyByValue(value)) != null) return id;
		}
		// The upward search includes last itself. On an empty map it yields 1, and with keys {1,
		// 2, 5} and lastID 5 it yields 6.
		final int last = lastID;
		// Search upward from the last id first, then wrap around from MIN_VALUE.
		if ((id = findFreeId(last, Integer.MAX_VALUE)) == null) {
			id = findFreeId(Integer.MIN_VALUE, last);
		}
		if (id == null) throw new IllegalStateException("The map is full.");
		putWithId(id, value); // updates lastID
		// putWithId keeps the maximum, so an id found below last would not move the start. This
		// line sets the start to the id just used.
		lastID = id.intValue(); // Resets the search start
		return id;
	}
	
	/**
	 * Returns the lowest id in the inclusive range that is not yet used as a key.
	 */
	private Integer findFreeId(int minimum, int maximum) {
		Integer id = null;
		for (int i = minimum; i <= maximum; i++) {
			if (!containsKey(i)) {
				id = i;
				break;
			}
		}
		return id;
	}
	
	/**
	 * Returns a <code>List</code> of sorted ids ready to use for
	 * <code>Iterator</code> instantiations.
	 * @return The sorted <code>List</code> of ids.
	 */
	public final List sortedKeys() {
		// Returns a new list, so sorting and later changes don't touch the map's key set. Keys
		// sort in ascending Integer order.
		final Set keys = keySet();
		ArrayList keyList = new ArrayList(keys);
		Collections.sort(keyList);
		return keyList;
	}
	
}
