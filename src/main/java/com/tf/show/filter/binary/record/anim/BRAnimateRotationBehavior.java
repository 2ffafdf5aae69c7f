package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * AnimateRotationBehavior specifies an animation in which the rotation property
 * of a shape will be modified over a given time interval.
 */
public class BRAnimateRotationBehavior extends BinaryContainer {
	/**
	 * Construct BRAnimateRotationBehavior object that has the header.
	 *
	 * @param header A header for the BRAnimateRotationBehavior object.
	 */
	public BRAnimateRotationBehavior(BinaryRecordHeader header) {
		// Child records are read by BinaryContainer; the subclass exists so the rotation behavior
		// can be told apart by class.
		super(header);
	}
}
