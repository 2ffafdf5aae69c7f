/*
 * Runs the activity's prepareLocalCopy off the UI thread with an optional progress dialog, then
 * either launches the activity's current intent or shows a failure toast and finishes the
 * activity.
 */
package com.tf.thinkdroid.common.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.tf.thinkdroid.common.R;

final class LaunchTask extends AsyncTask
{
    final TFLauncherActivity activity;
    private ProgressDialog progressDialog;
    private Handler handler;

    protected final Object doInBackground(Object aobj[])
    {
        Boolean flags[] = (Boolean[])aobj;
        // The parameters are not read; the boolean result is boxed for onPostExecute.
        return activity.prepareLocalCopy() ? Boolean.TRUE : Boolean.FALSE;
    }

    protected final void onPostExecute(Object obj)
    {
        Boolean result = (Boolean)obj;
        if(progressDialog != null)
        {
            // The dialog is dismissed first, whichever way the copy went.
            progressDialog.dismiss();
        }
        if(result.booleanValue())
        {
            activity.launchResolved(activity.getIntent());
        } else
        {
            String s = activity.getString(R.string.msg_failed_to_open);
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(activity, s, 0).show();
            activity.finish();
        }
    }

    public LaunchTask(TFLauncherActivity tflauncheractivity, ProgressDialog progressdialog, Handler handler1)
    {
        super();
        progressDialog = null;
        handler = null;
        activity = tflauncheractivity;
        handler = handler1;
        progressDialog = progressdialog;
    }

    /**
     * Runs before doInBackground, so the processing message is visible during the copy.
     */
    protected final void onPreExecute()
    {
        if(progressDialog != null)
        {
            progressDialog.setMessage(activity.getString(R.string.msg_processing));
            progressDialog.show();
        }
    }
}
