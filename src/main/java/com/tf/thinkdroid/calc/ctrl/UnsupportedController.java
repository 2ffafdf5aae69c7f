package com.tf.thinkdroid.calc.ctrl;

import com.tf.thinkdroid.calc.CalcViewerActivity;

/**
 * This controller disables the feature, which is unimplemented.
 */
public final class UnsupportedController extends CalcControl {

    /**
     * Always disabled once update() has run.
     */
    public UnsupportedController(CalcViewerActivity activity) {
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
