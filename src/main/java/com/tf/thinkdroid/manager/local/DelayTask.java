/*
 * Waits 300 milliseconds off the main thread and then starts a ReloadTask for the same observer.
 * MediaChangeObserver cancels a waiting instance when a newer change arrives, so a burst of
 * changes leads to one reload.
 */
package com.tf.thinkdroid.manager.local;

import android.os.AsyncTask;

final class DelayTask extends AsyncTask {
    final MediaChangeObserver observer;

    DelayTask(MediaChangeObserver mediaChangeObserver) {
        this.observer = mediaChangeObserver;
    }

    @Override
    protected final Object doInBackground(Object[] arg0) {
        return delay();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        new ReloadTask(observer).execute();
    }

    private static Void delay() {
        try {
            // Cancelling with interruption wakes this sleep early. AsyncTask then calls
            // onCancelled instead of onPostExecute, so a cancelled wait never starts a reload.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
