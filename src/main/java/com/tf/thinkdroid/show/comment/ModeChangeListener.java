/*
 * Callback that receives a mode switch as its old and new mode numbers.
 */
package com.tf.thinkdroid.show.comment;

public interface ModeChangeListener {

    void onModeChanged(int oldMode, int newMode);

}
