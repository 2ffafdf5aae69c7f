/*
 * Type and refType as signed ints, an unsigned shapeID, then data0 and data1 as signed ints, read
 * in that order; the constructor only forwards the header.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The VisualShapeAtom: what an animation targets (a shape, part of its text, a chart element). BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRShapeTarget extends BinaryRecord {

    public BinaryField.SInt type;
    public BinaryField.SInt refType;
    public BinaryField.UInt shapeID;
    public BinaryField.SInt data0;
    public BinaryField.SInt data1;

    public BRShapeTarget(BinaryRecordHeader header) {
        super(header);
    }
}
