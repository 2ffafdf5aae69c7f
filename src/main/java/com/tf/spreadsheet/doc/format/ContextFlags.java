/*
 * Holds one public flag per conditional format kind, plus the pattern that a code 0 format set,
 * for the applying code to read and set directly. A series of format sets starts from reset, after
 * which each flag stays false until the first format of its kind is applied. There is no logic
 * beyond reset.
 */
package com.tf.spreadsheet.doc.format;

/**
 * Which kinds of conditional format have been applied to a cell so far (FormatSet.apply): the
 * first format of each kind wins. code0Value keeps the fill pattern that a code 0 format set.
 */
public final class ContextFlags {
    /**
     * Every flag starts false on construction, the same state that reset restores.
     */
    public boolean code0Applied;
    public boolean code10Or13Or14Applied;
    public boolean code11Applied;
    public boolean code12Applied;
    public boolean code15Applied;
    public boolean code16Applied;
    public boolean code17Applied;
    public boolean code18Or42Applied;
    public boolean code19Applied;
    public boolean code1Applied;
    public boolean code20Applied;
    public boolean code21Applied;
    public boolean code22Applied;
    public boolean code23Applied;
    public boolean code24Applied;
    public boolean code25Or28Applied;
    public boolean code26Applied;
    public boolean code27Applied;
    public boolean code29Applied;
    public boolean code2Applied;
    public boolean code34Applied;
    public boolean code35Applied;
    public boolean code36Applied;
    public boolean code37Applied;
    public boolean code38Or41Applied;
    public boolean code3Or4Applied;
    public boolean code43Applied;
    public boolean code44Applied;
    public boolean code5Applied;
    public boolean code6Applied;
    public boolean code7Applied;
    public boolean code8Applied;
    public boolean code9Applied;
    /**
     * reset leaves code0Value as it is, so it keeps the last pattern set until it is written
     * again.
     */
    public byte code0Value;

    /** Clears every flag, before a new series of format sets is applied. */
    public final void reset() {
        // A reused instance after reset has the same flags as a new ContextFlags; only code0Value
        // may differ.
        code0Applied = false;
        code10Or13Or14Applied = false;
        code11Applied = false;
        code12Applied = false;
        code15Applied = false;
        code16Applied = false;
        code17Applied = false;
        code18Or42Applied = false;
        code19Applied = false;
        code1Applied = false;
        code20Applied = false;
        code21Applied = false;
        code22Applied = false;
        code23Applied = false;
        code24Applied = false;
        code25Or28Applied = false;
        code26Applied = false;
        code27Applied = false;
        code29Applied = false;
        code2Applied = false;
        code34Applied = false;
        code35Applied = false;
        code36Applied = false;
        code37Applied = false;
        code38Or41Applied = false;
        code3Or4Applied = false;
        code43Applied = false;
        code44Applied = false;
        code5Applied = false;
        code6Applied = false;
        code7Applied = false;
        code8Applied = false;
        code9Applied = false;
    }
}
