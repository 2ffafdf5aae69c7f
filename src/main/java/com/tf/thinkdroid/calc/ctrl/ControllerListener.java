package com.tf.thinkdroid.calc.ctrl;

/**
 * This interface is used for applying to the view.
 */
public interface ControllerListener {
    /**
     * Available for UI update.
     */
    void onUpdate();
}
