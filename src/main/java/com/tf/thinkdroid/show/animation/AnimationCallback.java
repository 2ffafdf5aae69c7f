/*
 * Declares one callback that is invoked when an animation has finished.
 */
package com.tf.thinkdroid.show.animation;

public interface AnimationCallback {
    void onFinished();
}
