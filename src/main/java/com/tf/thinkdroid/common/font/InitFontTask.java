/*
 * Runs the app's one-time initialisation off the UI thread on behalf of a progress dialog, then
 * reports the outcome to the dialog's callback and closes the dialog. doInBackground returns
 * whether fast OLE is available, and onPostExecute treats that value as success or failure.
 */
package com.tf.thinkdroid.common.font;

import android.os.AsyncTask;

import com.tf.base.measure.TimeChecker;
import com.tf.thinkdroid.common.util.AppInitializer;

final class InitFontTask extends AsyncTask {

    final InitializeFontProgressDialog dialog;

    InitFontTask(InitializeFontProgressDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        TimeChecker.log("INIT_OPEN", "InitFontActivity.doInBackground");
        TimeChecker.log("INIT_OPEN", "InitFontActivity.doInBackground : ART Runtime");
        TimeChecker.log("INIT_OPEN", "InitFontActivity.doInBackground : This function for ART runtime, It's a beta.");
        TimeChecker.log("INIT_OPEN", "InitFontActivity.doInBackground.ensureInit start");
        AppInitializer.ensureInit(dialog.getActivity());
        TimeChecker.log("INIT_OPEN", "InitFontActivity.doInBackground.ensureInit end");
        // The autoboxed Boolean is the success flag, and onPostExecute casts it straight back, so
        // the result must stay a Boolean.
        return AppInitializer.isFastOleAvailable();
    }

    @Override
    protected final void onPostExecute(Object result) {
        if ((Boolean) result) {
            // When no callback is set, neither branch dismisses the dialog, so it stays on screen.
            if (dialog.callback != null) {
                dialog.callback.onInitSucceeded();
                if (dialog.activity != null && !dialog.activity.isFinishing()) {
                    // The state-loss variant avoids the exception a plain dismiss throws after the
                    // activity has saved its state.
                    dialog.dismissAllowingStateLoss();
                }
            }
        } else {
            if (dialog.callback != null) {
                dialog.callback.onInitFailed();
                if (dialog.activity != null && !dialog.activity.isFinishing()) {
                    dialog.dismissAllowingStateLoss();
                }
            }
        }
    }

}
