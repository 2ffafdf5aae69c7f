/*
 * A copyable record of kind, index, scale and order tied to the StyleTable given at construction;
 * clone shares that same table.
 */
package com.tf.show.doc;

public final class StyleEntry implements Cloneable {

	public int kind;

	public int index;

	public float scale;

	final StyleTable table;

	public int order;

	public final Object clone() {
		StyleEntry o = new StyleEntry(table);
		o.order = order;
		o.kind = kind;
		o.scale = scale;
		o.index = index;
		return o;
	}

	public StyleEntry(StyleTable table) {
		this.table = table;
	}
}
