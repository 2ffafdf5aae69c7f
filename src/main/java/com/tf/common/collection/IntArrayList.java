/*
 * Growable list of primitive ints whose backing array and size are public fields; only the first
 * size slots hold elements.
 */
package com.tf.common.collection;

public final class IntArrayList {
	
	public int[] data;
	public int size = 0;

	public IntArrayList(int capacity) {
		data = new int[capacity];
	}
	
	public final void ensureCapacity(int min) {
		
		if (min > data.length) {
			// Doubling gives amortized constant appends: a length-4 array that needs 5 grows to 8,
			// and a zero-capacity array grows straight to min.
			int newCapacity = Math.max(data.length << 1, min);
			int[] copy = new int[newCapacity];
			
			System.arraycopy(data, 0, copy, 0, data.length);
			data = copy;
		}
	}
	
	public final void add(int value) {
		
		ensureCapacity(size + 1);
		data[size++] = value;
	}
	
	public final int get(int index) {
		
		// Checks against size, not capacity, so unused slots cannot be read.
		if ((index < 0) || (index >= this.size)) {
		      throw new ArrayIndexOutOfBoundsException(index);
		}
		
		return data[index];	
	}
	
	public final String toString() {
		
		StringBuilder builder = new StringBuilder("[");
		
		for (int i = 0; i < size; i++) {
			
			builder.append(data[i]);
			
			boolean last = (i == size - 1);
			
			builder.append(last ? ']' : ',');			
		}
		
		return "IntArrayList{" + builder + "}";
	}
}
