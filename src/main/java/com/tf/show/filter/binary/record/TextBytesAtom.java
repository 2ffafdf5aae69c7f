/*
 * Atom holding its text as a char array. Its clone copies the header and the characters.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class TextBytesAtom extends MAtom {
	
	public TextBytesAtom(MHeader MHeader) {
		super(MHeader);
	}

	public TextBytesAtom() {
		super(null);
	}

	public char textBytes[];

    public Object clone() {
        TextBytesAtom textbytesatom = new TextBytesAtom((MHeader)(getHeader()).clone());
        // The copy length follows the record length, not textBytes.length, so textBytes must hold
        // at least getRecLen() chars.
        textbytesatom.textBytes = new char[(int)getRecLen()];
        for(int i = 0; i < (int)getRecLen(); i++)
            textbytesatom.textBytes[i] = textBytes[i];

        return textbytesatom;
    }
}
