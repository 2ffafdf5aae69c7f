/*
 * Slide atom that sets record version 2 on construction and holds eight placeholder ids plus
 * several integer fields. Its clone copies every field.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.show.filter.binary.util.RecordFactory;

public class SlideAtom extends MAtom {

	public SlideAtom(MHeader MHeader) {
		super(MHeader);
		PlaceHolderId = new short[8];
		getHeader().setRecVer(2);
	}

    public Object clone() {
        SlideAtom slideatom;
        if(getHeader() != null)
        {
            slideatom = new SlideAtom((MHeader)(getHeader()).clone());
        } else
        {
            // With no header, the record factory supplies a fresh type-1007 record instead.
            slideatom = (SlideAtom)RecordFactory.createRecord(1007);
        }
        slideatom.Geom = Geom;
        // A new array is allocated so that edits to the clone's placeholder ids never reach the
        // original. Exactly eight entries are copied.
        slideatom.PlaceHolderId = new short[8];
        for(int i = 0; i < 8; i++)
            slideatom.PlaceHolderId[i] = PlaceHolderId[i];

        slideatom.masterId = masterId;
        slideatom.notesId = notesId;
        slideatom.Flags = Flags;
        return slideatom;
    }

	public int Geom;
    public short PlaceHolderId[];
    public int masterId;
    public int notesId;
    public int Flags;
}
