/*
 * Turns a fling direction code into one step of the activity's SlideController and reports whether
 * the slide index changed; unknown codes do nothing and return false.
 */
package com.tf.thinkdroid.show;

/**
 * Turns the flings of a rear touch pad into slide moves: up (1) and left (3) go to the next
 * slide, down (2) and right (4) to the previous one.
 */
public final class ShowKeyHandler {
    private final ShowActivity activity;

    public ShowKeyHandler(ShowActivity activity) {
        this.activity = activity;
    }

    /** Returns whether the fling moved to another slide. */
    public boolean handleFling(int direction) {
        SlideController state = activity.getShowState();
        // Comparing the index before and after makes a fling that cannot move, at the first or
        // last slide, return false.
        int before = state.currentSlide;
        switch (direction) {
            case 1:
            case 3:
                state.nextSlide(false, true);
                break;
            case 2:
            case 4:
                state.previousSlide(false, true);
                break;
            default:
                return false;
        }
        return state.currentSlide != before;
    }
}
