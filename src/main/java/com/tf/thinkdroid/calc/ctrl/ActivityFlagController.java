/*
 * Enables its feature only once the activity reports fullyLoaded; a null activity leaves it
 * disabled.
 */
package com.tf.thinkdroid.calc.ctrl;

import com.tf.thinkdroid.calc.CalcViewerActivity;

public final class ActivityFlagController extends CalcControl {

    public ActivityFlagController(CalcViewerActivity activity) {
        super(activity);
    }
    
    @Override
    protected final boolean computeEnabled() {
        return (this.activity != null)? this.activity.fullyLoaded : false;
    }
}
