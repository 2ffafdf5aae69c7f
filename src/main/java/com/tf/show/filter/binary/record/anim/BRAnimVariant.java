/*
 * Reads a one-byte type and then the value as raw bytes, leaving their meaning to whoever decodes
 * the type.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The TimeVariant: a typed value; its type byte says how to read the bytes that follow. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRAnimVariant extends BinaryRecord {

    public BinaryField.Byte type;
    /**
     * Kept as a byte array because how the bytes are read depends on type.
     */
    public BinaryField.ByteArray value;

    public BRAnimVariant(BinaryRecordHeader header) {
        super(header);
    }
}
