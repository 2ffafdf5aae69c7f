package com.tf.show.doc;

/**
 * The transition table a slide show starts with: empty, filled as slides are shown.
 */
public class TransitionFactory extends TransitionTable {
}
