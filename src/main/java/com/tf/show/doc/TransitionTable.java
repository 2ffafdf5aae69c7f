/*
 * Wraps a public HashMap keyed by slide index; entries go in through transitionMap itself, since
 * the class has no put method.
 */
package com.tf.show.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * Caches the transition of each slide, keyed by slide index.
 */
public class TransitionTable {

    public final Map<Integer, TransitionInfo> transitionMap = new HashMap<Integer, TransitionInfo>();

    /**
     * Returns the cached transition of the slide, or null when it has not been built yet.
     */
    public TransitionInfo getTransition(int slideIndex) {
        // The int index is boxed to Integer before the map lookup.
        return transitionMap.get(slideIndex);
    }
}
