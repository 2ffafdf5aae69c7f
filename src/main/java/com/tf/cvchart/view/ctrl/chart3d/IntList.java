package com.tf.cvchart.view.ctrl.chart3d;

/**
 * A collection of int-type value.
 */
public final class IntList {
	private int capacity = 4;
	public int size;
	public int[] items;
	
	/**
	 * Creates a new IntList instance.
	 */
	private IntList(int initialSize) {
		// The constructor argument is ignored; the first array always has the default capacity of
		// 4.
		items = new int[capacity];
	}

	/**
	 * Creates a new IntList instance.
	 */
	public IntList() {
		this(4);
	}
	
	/**
	 * Adds the given int-value to the list.
	 */
	public final void add(int value) {
		if (size >= capacity) {
			// The new capacity is twice the old size plus one, so a full list of 4 grows to 10.
			capacity = 2 * (size + 1);
			int[] nItems = new int[capacity];
			int z = 0;
			int[] arrayOfInt = items;
			int i = arrayOfInt.length;
			for (int k = 0; k < i; k++) {
				nItems[z++] = arrayOfInt[k];
			}
			items = nItems;
		}
		items[size++] = value;
	}
}
