/*
 * Two signed ints, flags then transition; the constructor only forwards the header to
 * BinaryRecord, leaving both fields for the reader to fill.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The TimeEffectBehaviorAtom. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRAnimateEffectBehaviorAttributes extends BinaryRecord {

    public BinaryField.SInt flags;
    public BinaryField.SInt transition;

    public BRAnimateEffectBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
