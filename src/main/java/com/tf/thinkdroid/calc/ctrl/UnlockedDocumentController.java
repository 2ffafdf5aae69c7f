/*
 * Enables its feature while the activity's isFrameworkReady returns false and disables it once
 * that returns true; the activity must be non-null.
 */
package com.tf.thinkdroid.calc.ctrl;

import com.tf.thinkdroid.calc.CalcViewerActivity;

public final class UnlockedDocumentController extends CalcControl
{
    public UnlockedDocumentController(final CalcViewerActivity activity)
    {
        super(activity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final boolean computeEnabled()
    {
        return !this.activity.isFrameworkReady();
    }
}
