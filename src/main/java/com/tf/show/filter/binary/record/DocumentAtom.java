/*
 * Holds document-wide values in public fields: two PointAtom sizes, a RatioAtom zoom, two persist
 * values, the first slide number, a size type and four boolean flags. The object fields stay null
 * until set.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The DocumentAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class DocumentAtom extends MAtom {

    public PointAtom slideSize;
    public PointAtom noteSize;
    public RatioAtom serverZoom;
    public long notesMasterPersist;
    public long handoutMasterPersist;
    public int firstSlideNum;
    public short slideSizeType;
    public boolean saveWithFonts;
    public boolean omitTitlePlace;
    public boolean rightToLeft;
    public boolean showComment;

    public DocumentAtom(MHeader header) {
        super(header);
    }
}
