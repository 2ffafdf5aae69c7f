package com.tf.drawing;

import java.util.EventListener;

/**
 * This class is used to notify of model changes to targets.
 */
public interface DrawingModelListener extends EventListener {
    /**
     * This is called once for each registered listener when an event is dispatched.
     */
    public void onModelChanged(DrawingModelEvent evt);
}
