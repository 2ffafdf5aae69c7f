/*
 * When run, this action prepares the current calc activity through ActivityUtils.prepare and then
 * launches with ActivityUiUtils.launch using mode 2. It is constructed with no activity and key 0.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;

import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.ActivityUiUtils;
import com.tf.thinkdroid.common.util.ActivityUtils;

public final class SimpleAction extends CalcActionBase {
    public Intent intent;
    public int code;

    protected SimpleAction() {
        super(null, 0);
    }

    @Override
    protected final void doIt(ActionExtras extras) {
        CalcViewerActivity activity = getCalcActivity();
        
        // prepare is called before launch, in this order, on the same activity.
        ActivityUtils.prepare(activity);
        
        ActivityUiUtils.launch(activity, 2);
    }
}
