/*
 * Handles each worker message on the worker thread: it marks the message's what as running, calls
 * the loader, reports to the callback, then clears the pending entry and the running mark.
 */
package com.tf.thinkdroid.show.common.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the loads of a {@link MessageWorker} on its worker thread.
 */    
final class WorkerHandler extends Handler 
{
	private final MessageWorker owner;
	
    WorkerHandler(MessageWorker owner, Looper looper) 
    {
        super(looper);
        this.owner = owner;
    };
    /**
     * Loads the requested item and reports the result, or the error when nothing was loaded.
     */
    @Override
    public final void handleMessage(Message msg) 
    {
        super.handleMessage(msg);
        
        int context = msg.what;
        final MessageWorker worker = owner;
        // Set before loading, so that request on another thread sees this id as running and does
        // not queue it again.
        worker.currentWhat = context;
    
        ContentLoader loader = worker.loader;
        if (loader != null)
        {
            Object result = null;
            Throwable ex = null;
            
            // Any Throwable is caught so that one failing load does not end the worker thread. If
            // load returns null without throwing, onError receives null.
            try
            {
                result = loader.load(context);
            }
            catch (Throwable e)
            {
                ex = e;
            }
            
            if (result != null)
            {
                LoadCallback callback = worker.callback;
                if (callback != null)
                {
                    callback.onResult(context, result);
                }
            }
            else
            {
                LoadCallback callback = worker.callback;
                if (callback != null)
                {
                    callback.onError(ex);
                }
            }
            
            // Skipped after shutdown, when loader is null, so in that case the id stays in
            // pendingWhats.
            worker.pendingWhats.remove(Integer.valueOf(context));    
        }
        
        worker.currentWhat = -1;
    }
}
