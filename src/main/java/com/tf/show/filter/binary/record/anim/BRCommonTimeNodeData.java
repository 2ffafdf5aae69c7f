/*
 * Eleven fields of mixed widths ending in a Time duration and a FlagSet of the properties set; the
 * constructor only forwards the header to BinaryRecord.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The TimeNodeAtom: restart, type, fill and duration of a time node. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRCommonTimeNodeData extends BinaryRecord {

    /**
     * The reserved and unused fields are read only to keep position; removing any of them would
     * shift restartType through propertiesSet onto the wrong bytes.
     */
    public BinaryField.SInt reserved1;
    public BinaryField.SInt restartType;
    public BinaryField.SInt type;
    public BinaryField.SInt fillType;
    public BinaryField.SInt reserved2;
    public BinaryField.Byte reserved3;
    public BinaryField.Byte unused1;
    public BinaryField.Byte unused2;
    public BinaryField.Byte unused3;
    public BinaryField.Time duration;
    public BinaryField.FlagSet propertiesSet;

    public BRCommonTimeNodeData(BinaryRecordHeader header) {
        super(header);
    }
}
