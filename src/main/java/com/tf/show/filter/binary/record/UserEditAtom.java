/*
 * Holds LastSlideID and LastViewType as ints and Version, OffsetLastEdit, OffsetPersistDirectory,
 * DocumentRef and MaxPersistWritten as longs, all zero until assigned; the constructor only
 * forwards the header.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The UserEditAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class UserEditAtom extends MAtom {

    public int LastSlideID;
    public long Version;
    public long OffsetLastEdit;
    public long OffsetPersistDirectory;
    public long DocumentRef;
    public long MaxPersistWritten;
    public int LastViewType;

    public UserEditAtom(MHeader header) {
        super(header);
    }
}
