/*
 * Declares no fields; the constructor only forwards the header to BinaryContainer, so the class
 * serves as a distinct container type.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The SubEffectContainer: a time node that runs with its parent effect (e.g. the after-effect dim).
 */
public class BRSubTimeNode extends BinaryContainer {

    public BRSubTimeNode(BinaryRecordHeader header) {
        super(header);
    }
}
