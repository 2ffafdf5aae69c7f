/*
 * One BinaryField.Time field; the constructor only forwards the header to BinaryRecord and leaves
 * time for the reader to fill.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The TimeAnimationValueAtom: the time of one animation value. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRTimeAnimateValue extends BinaryRecord {

    public BinaryField.Time time;

    public BRTimeAnimateValue(BinaryRecordHeader header) {
        super(header);
    }
}
