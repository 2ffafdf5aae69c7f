/*
 * A flags int followed by three BinaryField.Color values, by, from and to, read in that sequence;
 * swapping two of them would give each color the other's role.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The TimeColorBehaviorAtom. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRAnimateColorBehaviorAttributes extends BinaryRecord {

    public BinaryField.SInt flags;
    public BinaryField.Color by;
    public BinaryField.Color from;
    public BinaryField.Color to;

    public BRAnimateColorBehaviorAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
