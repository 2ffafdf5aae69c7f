package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * AnimateColorBehavior specifies an animation in which an attribute in the
 * target shape will have its color change according to a set of attributes.
 */
public class BRAnimateColorBehavior extends BinaryContainer {

	/**
	 * Construct BRAnimateColorBehavior object that has the header.
	 *
	 * @param header A header for the BRAnimateColorBehavior object.
	 */
	public BRAnimateColorBehavior(BinaryRecordHeader header) {
		// All parsing of child records is left to BinaryContainer; this class adds nothing but a
		// distinct type to search for.
		super(header);
	}
}
