package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * TimeNode specifies how the node behaves and what nodes are grouped under it
 * if it is a collection time node.
 */
public class BRTimeNode extends BinaryContainer {
	/**
	 * Construct BRTimeNode object that has the header.
	 *
	 * @param header A header for the BRTimeNode object.
	 */
	public BRTimeNode(BinaryRecordHeader header) {
		super(header);
	}

	/**
	 * Get a child record classified as the BRSequenceAttributes class.
	 *
	 * @return Child record classified as the BRSequenceAttributes class.
	 */
	public final BRSequenceAttributes getSequenceAttributes() {
		// The cast relies on findChild returning a record of the requested class; when the node
		// has no sequence attributes, callers must handle the empty result.
		return (BRSequenceAttributes)findChild(BRSequenceAttributes.class);
	}
}
