package com.tf.thinkdroid.pdf.blocker;

/**
 * A character range [start, end) together with a flag telling whether it is RTL.
 */
final class ScriptSpan {

    /**
     * The instance of the owner.
     */
    final TextBlocker owner;

    /**
     * The flag whether the instance have a RTL char.
     */
    final boolean rtl;

    /**
     * The start char pos.
     */
    final int start;

    /**
     * The end char pos.
     */
    final int end;

    public ScriptSpan(final TextBlocker owner, final int start, final int end, final boolean isRtl)
    {
        this.owner = owner;
        this.start = start;
        this.end = end;
        this.rtl = isRtl;
    }
}
