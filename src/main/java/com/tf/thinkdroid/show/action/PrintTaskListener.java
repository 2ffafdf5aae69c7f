/*
 * Clears the export action's document field when its task completes or is cancelled, so either
 * ending leaves the field null.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.concurrent.TaskListenerAdapter;

/**
 * Frees the export action for the next export once its slide image task ends.
 */
public final class PrintTaskListener extends TaskListenerAdapter {
    private final ExportAction owner;

    public PrintTaskListener(ExportAction owner) {
        this.owner = owner;
    }

    @Override
    public void onPostExecute(Object result) {
        // Done on both paths, so a cancelled task leaves the field null just as a finished one
        // does.
        owner.document = null;
    }

    @Override
    public void onCancelled() {
        owner.document = null;
    }
}
