/*
 * Declares no fields; the constructor only forwards the header to BinaryContainer, so the class
 * serves as a distinct container type.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The BuildListContainer: the builds (paragraph builds and others) of the shapes of a slide.
 */
public class BRBuildList extends BinaryContainer {

    public BRBuildList(BinaryRecordHeader header) {
        super(header);
    }
}
