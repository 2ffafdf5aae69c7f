/*
 * Last-in, first-out store of reusable objects: push puts an item at the front and pop takes it
 * back from there, returning null when the pool is empty. Both operations synchronize on the list.
 */
package com.tf.common.util;

import java.util.ArrayList;
import java.util.List;

class ObjectPool2 {

    private List items;

    public ObjectPool2() {
	items = new ArrayList(5);
    }

    public final Object pop() {
	final List items = this.items;
	synchronized (items) {
	    Object result = null;
	    if (items.size() != 0) {
		result = items.remove(0);
	    }
	    return result;
	}
    }

    public void push(Object item) {
	List items = this.items;
	synchronized (items) {
	    items.add(0, item);
	}
    }

}
