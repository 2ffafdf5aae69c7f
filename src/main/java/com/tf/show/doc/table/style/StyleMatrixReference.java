/*
 * Adds only a type of its own to TableElement, so code can tell these references apart from other
 * elements.
 */
package com.tf.show.doc.table.style;

import com.tf.show.doc.table.TableElement;

/**
 * A reference into the theme's style matrix (lnRef, fillRef): the attribute idx, with a colour child.
 */
public class StyleMatrixReference extends TableElement {

	public StyleMatrixReference(String name) {
		super(name);
	}
}
