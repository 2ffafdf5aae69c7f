package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The BehaviorAttributeNameList record configures the list of attributes to
 * be animated for the associated target shape of a behavior.
 */
public class BRBehaviorAttributeNameList extends BinaryContainer {
	/**
	 * Construct BRBehaviorAttributeNameList object that has the header.
	 *
	 * @param header A header for the BRBehaviorAttributeNameList object.
	 */
	public BRBehaviorAttributeNameList(BinaryRecordHeader header) {
		// Child records are read by BinaryContainer; this class only marks the name list by type
		// for lookups.
		super(header);
	}
}
