/*
 * Keeps objects for reuse, handing back the most recently pushed one first, or null when empty;
 * both push and pop work at index 0 under a lock on the list.
 */
package com.tf.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Thread-safe last-in first-out pool of objects.
 */
public class ObjectPool {
	private List items = new ArrayList(5);
	
	public final Object pop() {
		Object item = null;
		synchronized(items) {
			int len = items.size();
			if(len != 0) {
				item = items.remove(0);
			}
		}
		return(item);
	}
	
	public void push(Object item) {
		synchronized(items) {
			items.add(0,item);
		}
	}
}
