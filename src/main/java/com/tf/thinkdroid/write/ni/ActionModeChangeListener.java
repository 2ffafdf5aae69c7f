package com.tf.thinkdroid.write.ni;

/**
 * This interface is to apprise the action mode change
 */
public interface ActionModeChangeListener
{
    /**
     * Called with the previous mode and the mode now in effect, in that order.
     */
    public void onActionModeChanged(int oldMode, int currentMode);
}
