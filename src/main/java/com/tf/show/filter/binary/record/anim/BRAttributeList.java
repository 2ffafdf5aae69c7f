package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

import java.util.List;

/**
 * The AttributeList record configures the list of attributes to be animated
 * for the associated target shape of a behavior. Note that more than one
 * attribute of the target shape may be animated simultaneously
 */
public class BRAttributeList extends BinaryContainer{

	/**
	 * Construct BRAttributeList object that has the header.
	 *
	 * @param header A header for the BRAttributeList object.
	 */
	public BRAttributeList(BinaryRecordHeader header) {
		super(header);
	}

	/**
	 * Get all child records classified as BRAnimVariant class.
	 *
	 * @return Child records classified as the BRAnimVariant class.
	 */
	public final List getVariants() {
		// Only children of exactly this lookup class are returned, in whatever order findChildren
		// yields them; the list is raw, so callers must cast each element.
		return findChildren(BRAnimVariant.class);
	}
}
