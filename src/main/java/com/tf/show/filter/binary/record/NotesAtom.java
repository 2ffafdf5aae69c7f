/*
 * Notes atom whose constructor fixes the record length at 8 and the record version at 1.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class NotesAtom extends MAtom {

	public int slideId;
    public int unknown;
    public int Flags;

    public NotesAtom(MHeader MHeader) {
        super(MHeader);
        setRecLen(8L);
        getHeader().setRecVer(1);
    }

}
