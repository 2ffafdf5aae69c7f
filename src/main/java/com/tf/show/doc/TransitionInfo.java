/*
 * A mutable record of one slide's transition; the table link is fixed at construction, while the
 * other fields are public and can be written at any time.
 */
package com.tf.show.doc;

/**
 * The transition of one slide as the viewer plays it: which transition, how fast, in which
 * direction. Entries are kept in the table that created them.
 */
public class TransitionInfo {

    public final TransitionTable table;

    public int slideIndex;

    public int transitionId;

    /** Duration in seconds. */
    public float speed;

    /** Direction flag of the transition, -1 when it has none. */
    public int flag;

    public TransitionInfo(TransitionTable table) {
        this.table = table;
    }
}
