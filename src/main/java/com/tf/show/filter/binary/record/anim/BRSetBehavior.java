package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * SetBehavior specifies an animation in which an attribute on the target
 * shape will be set elsewhere.
 */
public class BRSetBehavior extends BinaryContainer{
	/**
	 * Construct BRSetBehavior object that has the header.
	 *
	 * @param header A header for the BRSetBehavior object.
	 */
	public BRSetBehavior(BinaryRecordHeader header) {
		// Child records are read by BinaryContainer; this subclass only marks the set behavior by
		// type.
		super(header);
	}
}
