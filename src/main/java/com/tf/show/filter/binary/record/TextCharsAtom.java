package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The TextCharsAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class TextCharsAtom extends MAtom {

    public char[] textChars;

    public TextCharsAtom(MHeader header) {
        super(header);
    }

    public Object clone() {
        TextCharsAtom textcharsatom = new TextCharsAtom((MHeader)(getHeader()).clone());
        textcharsatom.textChars = (char[])textChars.clone();
        return textcharsatom;
    }
}
