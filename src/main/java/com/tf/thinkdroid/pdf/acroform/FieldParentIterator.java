/*
 * Walks from a start field up through its parent links, yielding the start field first. It is its
 * own Iterable, so each instance can be iterated only once.
 */
package com.tf.thinkdroid.pdf.acroform;

import java.util.Iterator;

public final class FieldParentIterator implements Iterable, Iterator {

	final FormField owner;
	private FormField current;

	final public Object next() {
		FormField field = this.current;
		this.current = this.current.parent;
		return field;
	}

	public FieldParentIterator(final FormField owner, final FormField current) {
		this.owner = owner;
		this.current = current;
	}

	final public boolean hasNext() {
		return this.current != null;
	}

	public final Iterator iterator() {
		return this;
	}

	final public void remove() {
	}
	
}
