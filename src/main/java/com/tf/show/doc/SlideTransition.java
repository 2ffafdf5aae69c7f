/*
 * Wraps a CTSlideTransition element; clone builds a fresh wrapper and gives it element's clone,
 * leaving it null when the source has none.
 */
package com.tf.show.doc;

import com.tf.show.doc.anim.CTSlideTransition;

import java.io.Serializable;

public class SlideTransition implements Serializable, Cloneable {
	private static final long serialVersionUID = 7084052065855019803L;

	public CTSlideTransition element;

	@Override
	public Object clone() {
		SlideTransition clone = new SlideTransition();
		if (this.element != null) {
			clone.element = (CTSlideTransition) this.element.clone();
		}
		return clone;
	}
}
