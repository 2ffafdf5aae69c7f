/*
 * Keeps model listeners in two tiers: a plain list told of every dispatched event, and per-key
 * sub-registries told only of events whose key matches. addKeyedListener makes a key's
 * sub-registry on first use, removeKeyedListener drops it once its list is empty, and dispatch
 * walks down through the matching sub-registries.
 */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * This class contains a list of model listeners.
 * 
 */
public final class ListenerRegistry {
    /**
     * Created lazily, so null means nothing was added or clearAll ran; a listener added twice is
     * notified twice, and removeListener takes out one occurrence.
     */
    protected List listeners;

    /**
     * Maps an IShape.Key to the ListenerRegistry holding that key's listeners.
     */
    protected Hashtable keyedListeners;

    public final void addListener(DrawingModelListener listener) {
        if (listeners == null) {
            listeners = new ArrayList();
        }

        listeners.add(listener);
    }

    public final void addKeyedListener(IShape.Key key, DrawingModelListener listener) {
        if (keyedListeners == null) {
            keyedListeners = new Hashtable();
        }

        ListenerRegistry kl = (ListenerRegistry) keyedListeners.get(key);

        if (kl == null) {
            kl = new ListenerRegistry();

            keyedListeners.put(key, kl);
        }

        kl.addListener(listener);
    }

    public final void removeListener(DrawingModelListener listener) {

        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public final void removeKeyedListener(IShape.Key key, DrawingModelListener listener) {
        if (keyedListeners != null) {
            ListenerRegistry kl = (ListenerRegistry) keyedListeners.get(key);

            if (kl != null) {
                kl.removeListener(listener);

                if (kl.listeners.size() == 0) {
                    keyedListeners.remove(key);
                }
            }
        }
    }

    public final void clearAll() {
        // Keyed listeners are cleared whether or not the plain list exists.
        if (listeners != null) {
            listeners.clear();
        }

        // now clean-up all sub-listeners
        if (keyedListeners != null) {
            Iterator iter = keyedListeners.keySet().iterator();
            while (iter.hasNext()) {
                ((ListenerRegistry) keyedListeners.get(iter.next())).clearAll();
            }
        }

        listeners = null;
        keyedListeners = null;
    }

    /**
     * Notifies this level's listeners in insertion order, then steps into the sub-registry for
     * event.key and repeats; it stops at a level with no keyed map or no entry for the key, so an
     * event with an unregistered key reaches only the plain listeners.
     */
    public final void dispatch(DrawingModelEvent event) {

        ListenerRegistry cur = this;

        do {

            if (cur.listeners != null) {
                for (Iterator iter = cur.listeners.iterator(); iter.hasNext();) {
                    DrawingModelListener l = (DrawingModelListener) iter.next();

                    l.onModelChanged(event);
                }
            }

            if (cur.keyedListeners == null) {
                return;
            }

            cur = (ListenerRegistry) cur.keyedListeners.get(event.key);
        } while (cur != null);
    }
}
