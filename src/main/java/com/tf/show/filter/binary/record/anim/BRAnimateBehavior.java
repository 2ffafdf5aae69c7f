package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * AnimateBehavior specifies the animation effect applied to the target
 * attribute(s) of the shape.
 */
public class BRAnimateBehavior extends BinaryContainer {

	/**
	 * Construct BRAnimateBehavior object that has the header.
	 *
	 * @param header A header for the BRAnimateBehavior object.
	 */
	public BRAnimateBehavior(BinaryRecordHeader header) {
		// All parsing of child records is left to BinaryContainer; this class only gives the
		// container its type so callers can find it by class.
		super(header);
	}
}
