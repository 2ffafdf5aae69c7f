/*
 * Receives start, per-item progress and end notifications for a filter run.
 */
package com.tf.thinkdroid.write.ni;

public abstract interface WriteFilterListener
{
    public void onFilterStarted(int filterID, int resID);

    public void onFiltering(int currentIndex, int totalCount);

    public void onFilterEnded(int strID);
}
