/*
 * Callback interface receiving StateChangeEvent objects through stateChanged.
 */
package com.tf.thinkdroid.show.event;

import java.util.EventListener;

public interface StateChangeListener extends EventListener
{

    public void stateChanged(StateChangeEvent event);

}
