package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * TimeCondition specifies the time node or time node event upon which the
 * animation will be based and the optional offset delay.
 */
public class BRTimeCondition extends BinaryContainer {
	/**
	 * Construct BRTimeCondition object that has the header.
	 *
	 * @param header A header for the BRTimeCondition object.
	 */
	public BRTimeCondition(BinaryRecordHeader header) {
		// Child records are read by BinaryContainer; this class only lets the condition be looked
		// up by type.
		super(header);
	}
}
