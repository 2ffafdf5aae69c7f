/*
 * Holds the values of the current-user record in public fields, with the field names kept as
 * written. It can be built from a read header or without one, which creates a fresh MHeader.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The CurrentUserAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class CurrentUserAtom extends MAtom {

    public long Size;
    public int Magic;
    public long OffsettoCurrentEdit;
    public int LenUserName;
    public int DocFileVersion;
    public int majorVersion;
    public int minorVersion;
    public short unknown;

    public CurrentUserAtom() {
        this(new MHeader());
    }

    public CurrentUserAtom(MHeader header) {
        super(header);
    }
}
