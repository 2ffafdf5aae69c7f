package com.tf.thinkdroid.show.animation;

/**
 * Listener for slide index change (with slide transition)
 */
public interface SlideIndexListener {
    /** Will be called when slide index changed during running slide show. */
    void onIndexChanged(final int index);
}
