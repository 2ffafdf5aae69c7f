/*
 * Holds wildcardMatch's result: 1-based start and end index, or -1 for no match.
 */
package com.tf.cvcalc.doc;

public final class MatchResult {
    public int matchEnd;
    public int matchStart;

    public MatchResult() {
    }
}
