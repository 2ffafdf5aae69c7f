package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The CommandBehavior record specifies an animation in which a pre-defined
 * function will be executed on the target shape over a given time interval.
 */
public class BRCommandBehavior extends BinaryContainer {
	/**
	 * Construct BRCommandBehavior object that has the header.
	 *
	 * @param header A header for the BRCommandBehavior object.
	 */
	public BRCommandBehavior(BinaryRecordHeader header) {
		// Child records are read by BinaryContainer; the subclass exists so the command behavior
		// can be told apart by class.
		super(header);
	}
}
