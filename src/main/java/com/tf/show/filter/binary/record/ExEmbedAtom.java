/*
 * Holds five int fields of an embedding record, all zero until assigned after construction; the
 * constructor only hands the header to MAtom.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The ExEmbedAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class ExEmbedAtom extends MAtom {

    public int followColorScheme;
    public int cantLockServerB;
    public int noSizeToServerB;
    public int isTable;
    public int unknown;

    public ExEmbedAtom(MHeader header) {
        super(header);
    }
}
