/*
 * Callbacks matching the AsyncTask lifecycle, relayed by ListenableTask to each registered
 * listener.
 */
package com.tf.thinkdroid.common.concurrent;

public interface TaskListener {

    void onPreExecute();

    void onPostExecute(Object obj);

    void onProgressUpdate(Object... aobj);

    void onCancelled();
}
