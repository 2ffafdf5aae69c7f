/*
 * Listens for media content changes for AllFilesFragment and debounces them. Each change replaces
 * the current DelayTask with a new one, and only the last surviving wait launches a ReloadTask.
 */
package com.tf.thinkdroid.manager.local;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

final class MediaChangeObserver extends ContentObserver {
    private DelayTask task;

    final AllFilesFragment fragment;

    public MediaChangeObserver(AllFilesFragment allFilesFragment, Handler handler) {
        super(handler);
        this.fragment = allFilesFragment;
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        // Only a fragment that is added but not resumed schedules a reload. A detached or resumed
        // fragment ignores the change.
        if (fragment.isAdded() == false || fragment.isResumed()) {
            return;
        }

        if (task == null) {
            task = new DelayTask(this);
            task.execute();
        } else {
            // A wait still running is cancelled, so only the newest change leads to a reload.
            if (task.getStatus() == AsyncTask.Status.RUNNING) {
                task.cancel(true);
            }
            task = new DelayTask(this);
            task.execute();
        }
    }
}
