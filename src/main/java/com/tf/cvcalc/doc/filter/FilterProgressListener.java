/*
 * Callback interface for begin and finish notices and for progress reports given alone or with a
 * maximum.
 */
package com.tf.cvcalc.doc.filter;

public interface FilterProgressListener {
    public void onProgress(int progress);
    public void onProgress(int progress, int max);
    public void onBegin();
    public void onFinish();
}
