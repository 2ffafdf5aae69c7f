package com.tf.thinkdroid.calc.ctrl;

import com.tf.thinkdroid.calc.CalcViewerActivity;

/**
 * This controller always return the enabled is false.
 */
public final class PlaceholderController extends CalcControl {

    /**
     * Disabled after any update(), starting from an enabled state.
     */
    public PlaceholderController(CalcViewerActivity activity) {
        super(activity);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean computeEnabled() {
        return false;
    }
}
