/*
 * Callbacks marking the start and end of a scroll; the end callback reports the final scroll
 * offsets.
 */
package com.tf.thinkdroid.show.common.view;

public interface ScrollStateListener {
    public void onScrollStart();

    public void onScrollEnd(int scrollX, int scrollY);
}
