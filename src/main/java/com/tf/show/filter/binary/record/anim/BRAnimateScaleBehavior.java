package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * AnimateScaleBehavior specifies an animation in which the dimensions of a
 * shape will be modified over a given time interval.
 */
public class BRAnimateScaleBehavior extends BinaryContainer{
	/**
	 * Construct BRAnimateScaleBehavior object that has the header.
	 *
	 * @param header A header for the BRAnimateScaleBehavior object.
	 */
	public BRAnimateScaleBehavior(BinaryRecordHeader header) {
		// Child records are read by BinaryContainer; the subclass exists so the scale behavior can
		// be told apart by class.
		super(header);
	}
}
