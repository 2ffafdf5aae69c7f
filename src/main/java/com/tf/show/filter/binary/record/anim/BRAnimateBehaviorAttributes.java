/*
 * Three signed ints: calculation mode, flags and value type; moving or adding a field shifts where
 * each later one is read from, and the constructor only forwards the header.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The TimeAnimateBehaviorAtom. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRAnimateBehaviorAttributes extends BinaryRecord {

    public BinaryField.SInt calculationMode;
    public BinaryField.SInt flags;
    public BinaryField.SInt valueType;

    public BRAnimateBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
