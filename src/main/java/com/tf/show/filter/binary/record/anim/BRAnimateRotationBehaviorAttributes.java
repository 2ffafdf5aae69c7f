/*
 * Flags, then by, from and to as BinaryField.Float values, then direction as a signed int; the
 * floats sit between two ints, so their count and order fix where direction is read.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The TimeRotationBehaviorAtom. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRAnimateRotationBehaviorAttributes extends BinaryRecord {

    public BinaryField.SInt flags;
    public BinaryField.Float by;
    public BinaryField.Float from;
    public BinaryField.Float to;
    public BinaryField.SInt direction;

    public BRAnimateRotationBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
