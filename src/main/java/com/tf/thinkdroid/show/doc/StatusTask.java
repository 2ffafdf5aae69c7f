/*
 * Sets the holder's status to 7 before a task runs and to 5 once it completes or is cancelled,
 * passing -1 each time and ignoring progress.
 */
package com.tf.thinkdroid.show.doc;

import com.tf.thinkdroid.common.concurrent.TaskListenerAdapter;

/**
 * Task listener that updates status.
 * 
 */
public final class StatusTask extends TaskListenerAdapter {

	/** Holder whose status is updated. */
    private final DocumentHolder listener;

    public StatusTask(DocumentHolder listener) {
        this.listener = listener;
    }

    @Override
    public final void onPreExecute() {
        listener.updateStatus(7, -1);
    }
    @Override
    public final void onPostExecute(Object result) {
        listener.updateStatus(5, -1);
    }
    @Override
    public final void onCancelled() {
        listener.updateStatus(5, -1);
    }
    @Override
    public final void onProgressUpdate(Object[] values) {
    }
}
