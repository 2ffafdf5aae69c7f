/*
 * A MessageWorker with no cache of its own. It runs on a thread at Process.THREAD_PRIORITY_LOWEST,
 * and its shutdown only calls MessageWorker's.
 */
package com.tf.thinkdroid.show.common.concurrent;

import android.os.Process;

import com.tf.thinkdroid.show.ShowActivity;

public final class SimpleWorker extends MessageWorker 
{
    public SimpleWorker(ShowActivity trigger, ContentLoader loader, LoadCallback callback, int threadPriority)
    {
        super(trigger, loader, callback, Process.THREAD_PRIORITY_LOWEST);
    }
    
    @Override
    public final void shutdown()
    {
        super.shutdown();
    }    
}
