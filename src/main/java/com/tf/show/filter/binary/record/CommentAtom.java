/*
 * Holds one comment record's values as public ints: an index, a date and time split into year
 * through milliseconds, and x and y. All stay zero until set.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * The CommentAtom record of a .ppt file, as ShowRecordReader reads it.
 */
public class CommentAtom extends MAtom {

    public int commentIndex;
    public int year;
    public int month;
    public int date;
    public int day;
    public int hour;
    public int minute;
    public int second;
    public int milliseconds;
    public int x;
    public int y;

    public CommentAtom(MHeader header) {
        super(header);
    }
}
