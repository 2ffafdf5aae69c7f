package com.tf.thinkdroid.show.doc;

import com.tf.thinkdroid.common.concurrent.TaskListenerAdapter;

/**
 * Task listener that holds a password while the task runs.
 * 
 */
public final class PasswordTask extends TaskListenerAdapter {

	/** Holder that keeps the password and whose status is updated. */
    private final DocumentHolder listener;

    /**
     * The password is placed on the holder as soon as the listener is made. It is cleared when the
     * task finishes or is cancelled, and status 10 is shown meanwhile.
     */
    public PasswordTask(DocumentHolder listener, String password) {
        this.listener = listener;
        this.listener.password = password;
    }

    @Override
    public final void onPreExecute() {
        listener.updateStatus(10, -1);
    }
    @Override
    public final void onPostExecute(Object result) {
        listener.password = null;
        listener.updateStatus(5, -1);
    }
    @Override
    public final void onCancelled() {
        listener.password = null;
        listener.updateStatus(5, -1);
    }
    @Override
    public final void onProgressUpdate(Object[] values) {
    }
}
