/*
 * Declares no fields; the constructor only forwards the header to BinaryContainer, making it a
 * distinct container type.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The ClientVisualElementContainer: the shape or slide that a behavior targets.
 */
public class BRTimeTargetElement extends BinaryContainer {

    public BRTimeTargetElement(BinaryRecordHeader header) {
        super(header);
    }
}
