/*
 * A Float interval, then four signed ints: type, direction, interval type and flags; the float
 * comes first, so every int is read after it.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The TimeIterateDataAtom: how a behavior iterates over letters or words. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRIterateData extends BinaryRecord {

    public BinaryField.Float interval;
    public BinaryField.SInt type;
    public BinaryField.SInt direction;
    public BinaryField.SInt intervalType;
    public BinaryField.SInt flags;

    public BRIterateData(BinaryRecordHeader header) {
        super(header);
    }
}
