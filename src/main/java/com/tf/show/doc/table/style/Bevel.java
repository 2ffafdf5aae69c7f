/*
 * Adds nothing to TableElement but its own type.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.TableElement;

/**
 * The bevel of a 3D table cell; its preset type is the attribute prst.
 */
public class Bevel extends TableElement {

	public Bevel(String name) {
		super(name);
	}
}
