/*
 * A FlagSet of the properties used, followed by an unsigned command type; the flag set comes
 * first, so the command type is read after it.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The TimeCommandBehaviorAtom. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRCommandBehaviorAttributes extends BinaryRecord {

    public BinaryField.FlagSet propertiesUsed;
    public BinaryField.UInt commandType;

    public BRCommandBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
