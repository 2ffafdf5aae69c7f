/*
 * Checks that removeAllModelListener on an AutoShape also detaches a listener registered for the
 * single key BOOL_PROP_7 when no plain listener exists, by counting the events that listener hears
 * before and after the call.
 */
package com.tf.drawing;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A shape's model listeners, plain and keyed, as its change registry holds and notifies them.
 */
public class ListenerRegistryTest {

    @Test
    public void removeAllModelListenerAlsoDropsKeyedListenersWhenNoPlainOneIsRegistered() {
        final List<DrawingModelEvent> heard = new ArrayList<DrawingModelEvent>();
        AutoShape shape = new AutoShape(1);
        shape.addModelListener(IShape.BOOL_PROP_7, new DrawingModelListener() {
            public void onModelChanged(DrawingModelEvent evt) {
                heard.add(evt);
            }
        });
        shape.setBooleanProperty(IShape.BOOL_PROP_7, true);
        assertEquals(1, heard.size());

        // The count below stays at 1 only if this call also cleared the keyed entry; a removal
        // that touched plain listeners alone would let the next set add a second event.
        shape.removeAllModelListener();
        shape.setBooleanProperty(IShape.BOOL_PROP_7, false);
        assertEquals(1, heard.size());
    }
}
