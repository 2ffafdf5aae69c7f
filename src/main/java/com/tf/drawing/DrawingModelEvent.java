/*
 * Event whose source is the shape that changed, carrying the key of the changed property and the
 * value it held before.
 */
package com.tf.drawing;

import java.util.EventObject;

public class DrawingModelEvent
extends EventObject {

	private static final long serialVersionUID = -3971973527304193154L;

	public Object oldValue;

    public IShape.Key key;


    public DrawingModelEvent(final IShape source, final IShape.Key key,
            final Object oldValue) {

        super(source);
        this.key = key;
        this.oldValue = oldValue;
    }

    /**
     * For a change reported without a single key, the key is set to IShape.ALL_PROPS_KEY.
     */
    public DrawingModelEvent(final IShape source, final Object oldValue) {

        super(source);
        this.key = IShape.ALL_PROPS_KEY;
        this.oldValue = oldValue;

    }

    /*
     * (non-javadoc)
     * 
     * @see java.lang.Object.toString():String
     */
    public String toString() {
        return "[DrawingModelEvent" + " src = " +
                        getSource() + " key = " + key + " value=" + oldValue + "]";
    }

} // end class DrawingModelEvent
