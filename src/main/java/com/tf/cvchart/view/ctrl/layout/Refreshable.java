package com.tf.cvchart.view.ctrl.layout;

/**
 * A callback interface for refresh process.
 */
public interface Refreshable {
    
    /**
     * refresh implementation.
     */
    public void refresh();
}
