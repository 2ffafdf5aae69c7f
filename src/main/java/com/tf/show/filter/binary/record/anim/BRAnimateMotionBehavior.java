package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * AnimateMotionBehavior specifies an animation in which a target shape moves
 * along a described path during the course of the animation.
 */
public class BRAnimateMotionBehavior extends BinaryContainer {
	/**
	 * Construct BRAnimateMotionBehavior object that has the header.
	 *
	 * @param header A header for the BRAnimateMotionBehavior object.
	 */
	public BRAnimateMotionBehavior(BinaryRecordHeader header) {
		// Child records are read by BinaryContainer; the subclass exists so the motion behavior
		// can be told apart by class.
		super(header);
	}
}
