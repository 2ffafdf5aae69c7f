package com.tf.spreadsheet.doc.format;

import java.util.ArrayList;

/**
 * Holds a set of numeric parameters and a list of items.
 */
public final class FormatStyle implements Cloneable {
	public boolean absolute;
	public double x;
	public double y;
	public double scaleX;
	public double scaleY;
	public double rotation;
	public ArrayList items;


	/**
	 * Returns a clone of this.
	 */
	public final Object clone() {
		return copy();
	}
	
	/**
	 * Constructor.
	 */
	public FormatStyle(boolean absolute, double x, double y, double scaleX, double scaleY, double rotation) {
		this.absolute = absolute;
		this.x = x;
		this.y = y;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.rotation = rotation;

		items = new ArrayList();
	}
	
	/**
	 * Adds an item.
	 */
	public final void addItem(KeyValue item)
	{
		items.add(item);
	}
	
	/**
	 * Return a copy of this without its items.
	 */
	public final FormatStyle copy() {
		return new FormatStyle(absolute, x, y, scaleX, scaleY, rotation);
	}

	/**
	 * Compares two contents.
	 */
	public final boolean equals(Object other) {
		boolean equal = false;
		
		if (other != null) {
			if (other instanceof FormatStyle) {
				final FormatStyle ot = (FormatStyle)other;
				
				equal = true;
				
				equal &= (absolute == ot.absolute);
				equal &= (x == ot.x);
				equal &= (y == ot.y);
				equal &= (scaleX == ot.scaleX);
				equal &= (scaleY == ot.scaleY);
				equal &= (rotation == ot.rotation);

				equal &= (items == null ? ot.items == null : items.equals(ot.items));
			}
		}

		return equal;
	}
}
