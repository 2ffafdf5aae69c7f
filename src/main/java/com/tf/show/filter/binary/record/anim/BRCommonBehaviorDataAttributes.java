/*
 * Four signed ints in order: flags, additive, accumulate and transform type; the constructor only
 * forwards the header to BinaryRecord and sets none of them.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The TimeBehaviorAtom: additive, accumulate and transform of a behavior. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRCommonBehaviorDataAttributes extends BinaryRecord {

    public BinaryField.SInt flags;
    public BinaryField.SInt additive;
    public BinaryField.SInt accumulate;
    public BinaryField.SInt transformType;

    public BRCommonBehaviorDataAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
