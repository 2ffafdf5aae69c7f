/*
 * Search direction: ON_NEXT walks slides, shapes and text forward, ON_PREVIOUS backward.
 */
package com.tf.thinkdroid.show.findreplace;

public enum FindTextDirection {
    ON_NEXT, ON_PREVIOUS
}
