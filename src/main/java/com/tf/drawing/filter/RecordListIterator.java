/*
 * Walks a RecordList forward by position, asking the list for its size on each hasNext check; a
 * null list yields no elements, and remove does nothing.
 */
package com.tf.drawing.filter;

import java.util.Iterator;

final class RecordListIterator implements Iterator {
	
	private RecordList list;
	
	private int index;
	
	public RecordListIterator(RecordList list) {
		
		index = 0;
		this.list = list;
	}

	public final void remove() {
		// Removal is not supported; does nothing.
	}

	public final boolean hasNext() {
		return (list != null) && (index < list.size());
	}

	public final Object next() {
		
		return list.getElement(index++);
	}
}
