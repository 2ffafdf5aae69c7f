/*
 * Flags, then by, from and to as BinaryField.Point values, then origin as a signed int; origin
 * comes last, so it is read only after all three points.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The TimeMotionBehaviorAtom. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRAnimateMotionBehaviorAttributes extends BinaryRecord {

    public BinaryField.SInt flags;
    public BinaryField.Point by;
    public BinaryField.Point from;
    public BinaryField.Point to;
    public BinaryField.SInt origin;

    public BRAnimateMotionBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
