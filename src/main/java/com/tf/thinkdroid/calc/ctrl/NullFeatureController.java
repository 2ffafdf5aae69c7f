package com.tf.thinkdroid.calc.ctrl;

import com.tf.thinkdroid.calc.CalcViewerActivity;

/**
 * This controller disables the feature, which is not implemented.
 */
public final class NullFeatureController extends CalcControl {

    /**
     * Always disabled, though enabled reads true until update() runs.
     */
    public NullFeatureController(CalcViewerActivity activity) {
        super(activity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean computeEnabled() {
        // Disabled the unimplemented features.
        return false;
    }
}
