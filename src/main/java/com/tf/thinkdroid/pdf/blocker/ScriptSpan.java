package com.tf.thinkdroid.pdf.blocker;

/**
 * A character range [start, end) together with a flag telling whether it reads left to right.
 */
final class ScriptSpan {

    /**
     * The instance of the owner.
     */
    final TextBlocker owner;

    /**
     * Whether the span keeps left-to-right order.
     */
    final boolean ltr;

    /**
     * The start char pos.
     */
    final int start;

    /**
     * The end char pos.
     */
    final int end;

    public ScriptSpan(final TextBlocker owner, final int start, final int end, final boolean isLtr)
    {
        this.owner = owner;
        this.start = start;
        this.end = end;
        this.ltr = isLtr;
    }
}
