/*
 * Opens the calc preferences screen for a result under the request code
 * calc_act_update_preferences. It passes two extras: whether backup is allowed, which is the
 * inverse of the activity's DRM restriction, and whether the activity runs in SDK mode.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;

import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.IntentUtils;

public final class OpenPreferencesAction extends CalcActionBase {

    public OpenPreferencesAction(TFActivity activity, int key) {
        super(activity, key);
    }

    @Override
    protected void doIt(ActionExtras extras) {
        CalcViewerActivity activity = getCalcActivity();

        Intent intent = new Intent(activity, CalcPreferences.class);
        // BackupEnable is false whenever the current document is DRM restricted.
        intent.putExtra("BackupEnable", !activity.isDrmRestricted());
        intent.putExtra("SDKMode", activity.isSDKMode());

        IntentUtils.tryStartActivityForResult(
                getCalcActivity(), 
                intent, R.id.calc_act_update_preferences);        
    }
}
