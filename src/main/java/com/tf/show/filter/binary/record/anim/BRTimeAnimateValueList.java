/*
 * Declares no fields; the constructor only forwards the header to BinaryContainer, so the class
 * serves as a distinct container type.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The TimeAnimationValueListContainer: the time and value pairs of an animate behavior.
 */
public class BRTimeAnimateValueList extends BinaryContainer {

    public BRTimeAnimateValueList(BinaryRecordHeader header) {
        super(header);
    }
}
