package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * AnimateEffectBehavior specifies an animation in which a defined visual
 * transition is applied to the target shape.
 */
public class BRAnimateEffectBehavior extends BinaryContainer {
	/**
	 * Construct BRAnimateEffectBehavior object that has the header.
	 *
	 * @param header A header for the BRAnimateEffectBehavior object.
	 */
	public BRAnimateEffectBehavior(BinaryRecordHeader header) {
		// Child records are read by BinaryContainer; the subclass exists so the effect behavior
		// can be told apart by class.
		super(header);
	}
}
