/*
 * Collects eagerly, at construction, each field of a subtree in depth-first pre-order that passes
 * the optional filter, then iterates over that snapshot. Widget entries are neither returned nor
 * descended into.
 */
package com.tf.thinkdroid.pdf.acroform;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FieldTreeIterator implements Iterable, Iterator {
	
	private FieldFilter filter;
	
	private List results = new ArrayList();
	private Iterator resultIterator;

	/**
	 * A null filter accepts every field; a rejected field still has its child fields visited.
	 */
	private void collect(FormField field, List list) {
		
		if ((this.filter == null) 
				|| (this.filter != null) && (this.filter.accept(field))) {
			list.add(field);
		}
		
		Iterator iterator = field.getChildEntries().iterator();
		while (iterator.hasNext()) {
			FieldEntry entry = (FieldEntry) iterator.next();
			if (entry.isField())
				collect(entry.field, list);
		}
	}

	final public Object next() {
		return (FormField) this.resultIterator.next();
	}

	public FieldTreeIterator(FormField root, FieldFilter filter) {
		this.filter = filter;

		collect(root, this.results);
		this.resultIterator = this.results.iterator();
	}

	final public boolean hasNext() {
		return this.resultIterator.hasNext();
	}

	final public Iterator iterator() {
		return this;
	}

	final public void remove() {
	}
}
