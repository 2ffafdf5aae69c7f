/*
 * One signed int value; the constructor only forwards the header to BinaryRecord, so the value is
 * set by whatever reads the record.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The HashCodeAtom of the timing extension. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRHashCodeAtom extends BinaryRecord {

    public BinaryField.SInt value;

    public BRHashCodeAtom(BinaryRecordHeader header) {
        super(header);
    }
}
