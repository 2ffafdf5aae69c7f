package com.tf.thinkdroid.calc.ctrl;

import com.tf.thinkdroid.calc.CalcViewerActivity;

import java.util.ArrayList;

/**
 * enabled starts true and changes only when update() runs.
 */
public abstract class CalcControl {
    protected boolean enabled = true;
    protected ArrayList listeners;
    protected CalcViewerActivity activity;

    public CalcControl(CalcViewerActivity activity) {
        this.listeners = new ArrayList();
        this.activity = activity;
    }

    /**
     * Return the whether feature is activated or not.
     */
    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Adds activation listener.
     */
    public final void addListener(ControllerListener listener) {
        // All access to listeners holds its lock.
        synchronized (listeners) {
            this.listeners.add(listener);
        }
    }

    /**
     * Recomputes the activation state and notifies the listeners.
     */
    public final void update() {
        final boolean enabled = computeEnabled();
        // Set before notifying, so listeners that read isEnabled see the new value. A listener
        // added during onUpdate is not called in this round.
        this.enabled = enabled;
        synchronized (listeners) {
            final int size = this.listeners.size();
            for (int i = 0; i < size; ++i) {
                final ControllerListener listener = (ControllerListener) this.listeners.get(i);
                listener.onUpdate();
            }
        }
    }
    
    /**
     * Computes whether the feature is activated or not.
     */
    protected abstract boolean computeEnabled();
}
