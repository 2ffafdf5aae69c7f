package com.tf.thinkdroid.calcchart;

import java.beans.PropertyChangeEvent;

/**
 * This class handles the change of property. 
 */
public interface PropertyChangeHandler {
    /**
     * Called when a property has changed.
     * 
     * @param pce the property change event
     */
    public void onPropertyChange(PropertyChangeEvent pce);
}
