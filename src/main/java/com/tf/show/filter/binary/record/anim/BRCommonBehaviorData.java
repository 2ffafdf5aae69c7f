package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * CommonBehaviorData specifies the basic data that every behavior must have.
 */
public class BRCommonBehaviorData extends BinaryContainer{
	/**
	 * Construct BRCommonBehaviorData object that has the header.
	 *
	 * @param header A header for the BRCommonBehaviorData object.
	 */
	public BRCommonBehaviorData(BinaryRecordHeader header) {
		super(header);
	}

	/**
	 * Get a child record classified as BRAttributeList class.
	 *
	 * @return Child record classified as BRAttributeList class.
	 */
	public final BRAttributeList getAttributeList() {
		// Returns whatever findChild yields for this class; if no attribute list is present,
		// callers must handle that result before using it.
		return (BRAttributeList)findChild(BRAttributeList.class);
	}
}
