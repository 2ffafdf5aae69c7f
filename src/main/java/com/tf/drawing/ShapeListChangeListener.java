package com.tf.drawing;

import java.util.EventListener;

/**
 * This interface is used to monitor the status of the shape container.
 *
 */
public interface ShapeListChangeListener extends EventListener {

    /**
     * This method is called when changing shape container.
     * 
     * @param evt ShapeListChangeEvent
     * @see com.tf.drawing.ShapeListChangeEvent
     */
    public void onShapeListChanged(ShapeListChangeEvent evt);
}
