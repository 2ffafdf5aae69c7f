/*
 * Declares the callback FullScreener invokes after each actual mode change; the argument is true
 * for full screen.
 */
package com.tf.thinkdroid.common.app;

public interface ModeChangedListener {

    void onModeChanged(boolean topBottom);

}
