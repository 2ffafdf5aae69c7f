/*
 * Three signed ints, type, event and triggerNode, then a Time delay read after them; the
 * constructor only forwards the header to BinaryRecord.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The TimeConditionAtom: the trigger object, event, node and delay of a condition. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRTimeConditionAttributes extends BinaryRecord {

    public BinaryField.SInt type;
    public BinaryField.SInt event;
    public BinaryField.SInt triggerNode;
    public BinaryField.Time delay;

    public BRTimeConditionAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
