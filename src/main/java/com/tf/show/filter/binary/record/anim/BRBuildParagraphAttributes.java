/*
 * Mixes widths: a signed build type, an unsigned build level, four single-byte fields and a signed
 * delay time at the end; changing any one field's BinaryField type can move every field after it
 * onto other bytes.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.image.BinaryField;
import com.tf.show.filter.binary.image.BinaryRecord;
import com.tf.show.filter.binary.image.BinaryRecordHeader;

/**
 * The ParaBuildAtom: how the paragraphs of a shape are built. BinaryRecordReader fills the fields in the order they are declared,
 * as they follow each other in the record.
 */
public class BRBuildParagraphAttributes extends BinaryRecord {

    public BinaryField.SInt buildType;
    public BinaryField.UInt buildLevel;
    public BinaryField.Byte animateBackground;
    public BinaryField.Byte reverse;
    public BinaryField.Byte userSetAnimateBackground;
    public BinaryField.Byte automatic;
    public BinaryField.SInt delayTime;

    public BRBuildParagraphAttributes(BinaryRecordHeader header) {
        super(header);
    }
}
