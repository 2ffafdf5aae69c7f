/*
 * Gives typed access to the three attributes of a line end: type, w and len. Each is stored under
 * its attribute name and cast back to its own type on read.
 */
package com.tf.show.doc.table;

import com.tf.show.doc.table.type.STLineEndLength;
import com.tf.show.doc.table.type.STLineEndType;
import com.tf.show.doc.table.type.STLineEndWidth;

/**
 * The head or tail end of a table line (headEnd, tailEnd): its type, width and length.
 */
public class TableLineEndProperties extends TableElement {

	/**
	 * Each key carries the name of its value class in ElementInfo, and that class matches the cast
	 * in the key's getter.
	 */
	@ElementInfo("com.tf.show.doc.table.type.STLineEndType")
	private static final String Type = "type";
	@ElementInfo("com.tf.show.doc.table.type.STLineEndWidth")
	private static final String Width = "w";
	@ElementInfo("com.tf.show.doc.table.type.STLineEndLength")
	private static final String Length = "len";

	public TableLineEndProperties(String name) {
		super(name);
	}

	public STLineEndType getType() {
		return (STLineEndType) getAttribute(Type);
	}

	public void setType(STLineEndType type) {
		setAttribute(Type, type);
	}

	/**
	 * The width and the length are separate attributes, w and len, each with its own type, so one
	 * cannot stand in for the other.
	 */
	public STLineEndWidth getWidth() {
		return (STLineEndWidth) getAttribute(Width);
	}

	public void setWidth(STLineEndWidth width) {
		setAttribute(Width, width);
	}

	public STLineEndLength getLength() {
		return (STLineEndLength) getAttribute(Length);
	}

	public void setLength(STLineEndLength length) {
		setAttribute(Length, length);
	}
}
