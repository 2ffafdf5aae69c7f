package com.tf.thinkdroid.pdf.blocker;

/**
 * One stretch of text with a single direction flag, spanning [start, end).
 */
public final class ScriptRun {

    /**
     * The start of the token.
     */
    final int start;

    /**
     * The end of the token.
     */
    final int end;

    /**
     * The type of the token.
     */
    final int type;

    /**
     * The instance of the owner class.
     */
    final ScriptRuns owner;

    /**
     * Constructor.
     * 
     * @param owner       the owner of the instance
     * @param start       the start of the token.
     * @param end         the end of the token.
     * @param t           the type of the token.
     */
    public ScriptRun (final ScriptRuns owner, final int start, final int end, final int t)
    {
        this.owner = owner;
        this.start = start;
        this.end = end;
        this.type = t;
    }
}
