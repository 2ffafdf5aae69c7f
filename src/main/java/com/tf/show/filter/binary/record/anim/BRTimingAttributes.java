/*
 * A signed int name, then a Float value; the constructor only forwards the header to BinaryRecord
 * and sets neither field.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The TimeModifierAtom: a modifier (accelerate, decelerate, ...) and its value. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRTimingAttributes extends BinaryRecord {

    public BinaryField.SInt name;
    public BinaryField.Float value;

    public BRTimingAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
