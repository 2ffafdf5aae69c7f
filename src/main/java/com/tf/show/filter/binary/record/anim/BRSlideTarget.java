/*
 * One signed int, type; the constructor only forwards the header to BinaryRecord and leaves the
 * field for the reader.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The VisualPageAtom: an animation that targets the slide itself. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRSlideTarget extends BinaryRecord {

    public BinaryField.SInt type;

    public BRSlideTarget(BinaryRecordHeader header) {
        super(header);
    }
}
