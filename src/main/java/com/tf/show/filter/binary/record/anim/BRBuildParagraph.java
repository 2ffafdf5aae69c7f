/*
 * Declares no fields of its own; the constructor only forwards the header to BinaryContainer, so
 * the class marks a distinct container type.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryContainer;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The ParaBuildContainer: how the paragraphs of one shape are built, with its ParaBuildAtom.
 */
public class BRBuildParagraph extends BinaryContainer {

    public BRBuildParagraph(BinaryRecordHeader header) {
        super(header);
    }
}
