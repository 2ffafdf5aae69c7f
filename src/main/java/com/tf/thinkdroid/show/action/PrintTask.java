/*
 * Listens to the print export task that an ExportAction runs. Both completion and cancellation
 * clear the owner's document. Failure or cancellation shows a short print-failure toast, while
 * success launches the activity's resultIntent for a result.
 */
package com.tf.thinkdroid.show.action;

import android.widget.Toast;

import com.tf.thinkdroid.common.concurrent.TaskListenerAdapter;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;

/**
 * Task listener for PRINT task.
 */
public final class PrintTask extends TaskListenerAdapter {

    private final ExportAction owner;


    public PrintTask(ExportAction _owner) {
        owner = _owner;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onProgressUpdate(Object[] _updateParams) {
    }

    @Override
    public final void onPostExecute(Object _result) {
        // Cleared before anything else, so the owner's document is null on every path.
        owner.document = null;
        final ShowActivity activity = owner.getShowActivity();
        // Only a Throwable result counts as failure; any other result, null included, takes the
        // success path.
        if (_result instanceof Throwable) {
            Toast.makeText(activity, R.string.show_msg_print_fail, Toast.LENGTH_SHORT).show();
        } else {
            IntentUtils.tryStartActivityForResult(activity, activity.resultIntent, 7369332);
        }
    }

    @Override
    public final void onCancelled() {
        owner.document = null;
        Toast.makeText(owner.getShowActivity(), R.string.show_msg_print_fail, Toast.LENGTH_SHORT).show();
    }
}
