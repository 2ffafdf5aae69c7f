/*
 * A Bool, then four signed ints; reserved sits between previousAction and flags and must stay so
 * that flags is read from its own place.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The TimeSequenceDataAtom. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRSequenceAttributes extends BinaryRecord {

    public BinaryField.Bool concurrent;
    public BinaryField.SInt nextAction;
    public BinaryField.SInt previousAction;
    public BinaryField.SInt reserved;
    public BinaryField.SInt flags;

    public BRSequenceAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
