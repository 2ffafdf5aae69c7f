package com.tf.thinkdroid.show.animation;

/**
 * Callbacks on slide show state change.
 */
public interface SlideShowListener {

    /** Called after moving to the next slide. */
    void onEnter();

    /** Called after moving to the previous slide. */
    void onLeave();

    /** Called when this slide show view is shown. */
    void onShow();

    /** Called when this slide show view is hidden. */
    void onHide();

    /** Called when the slide index changed while slide show running. */
    void onSlideChanged(int index);

    /** Called when the slide show starts on the given slide. */
    void onSlideStart(int index);

    /** Called when the running slide show paused. */
    void onPause();

    /** Called when the running slide show stopped. */
    void onStop();

    /** Called to release the state of the current slide before a slide begins. */
    void onRelease();
}
