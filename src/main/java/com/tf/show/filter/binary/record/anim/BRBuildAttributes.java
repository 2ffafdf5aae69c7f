/*
 * Three signed ints, build type, group id and target id, then two single-byte fields, expanded and
 * uiExpanded, read last; the constructor only forwards the header to BinaryRecord.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The BuildAtom of a build list entry. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRBuildAttributes extends BinaryRecord {

    public BinaryField.SInt buildType;
    public BinaryField.SInt groupID;
    public BinaryField.SInt tgtID;
    public BinaryField.Byte expanded;
    public BinaryField.Byte uiExpanded;

    public BRBuildAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
