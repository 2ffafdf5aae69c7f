/*
 * Queues load requests as Handler messages whose what is the item id, and runs them one at a time
 * on a dedicated HandlerThread through WorkerHandler, which calls the loader and passes the result
 * to the callback. pendingWhats and currentWhat are shared with that thread: request reads them to
 * skip duplicates, and WorkerHandler updates them around each load. Call shutdown when done to
 * stop the thread.
 */
package com.tf.thinkdroid.show.common.concurrent;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tf.thinkdroid.show.ShowActivity;

import java.util.Vector;

/**
 * Runs load requests, keyed by message what, on its own handler thread.
 */
public class MessageWorker 
{
    /**
     * Holds the ids that are queued or loading. An id leaves only when WorkerHandler finishes its
     * load or when cancelAll clears the list.
     */
    Vector pendingWhats = new Vector();
    
    /** trigger activity */
    protected ShowActivity activity;
    
    protected ContentLoader loader;
    protected LoadCallback callback;
    /**
     * -1 means no load is running, so -1 cannot serve as an id. WorkerHandler sets this field on
     * the worker thread.
     */
    protected int currentWhat = -1;
    protected final Handler handler;
    
    public MessageWorker(ShowActivity trigger, ContentLoader loader, LoadCallback callback, int threadPriority)
    {
        activity = trigger;
        
        StringBuilder name_builder = new StringBuilder(64);
        name_builder.append(getClass().getSimpleName()); name_builder.append("(");
        if(loader != null) name_builder.append(loader.getClass().getSimpleName());
        else name_builder.append("null");
        name_builder.append("->");
        if(callback != null) name_builder.append(callback.getClass().getSimpleName());
        else name_builder.append("null");
        name_builder.append(")");
        
        HandlerThread worker_thread = new HandlerThread(name_builder.toString(), threadPriority);
        worker_thread.start();
        
        handler = new WorkerHandler(this, worker_thread.getLooper());
        this.loader = loader;
        this.callback = callback;
    }
    /**
     * 항상 shutdown을 호출해서 쓰레드를 종료시키자. 
     */
    public void shutdown()
    {
        // Quitting the looper drops queued messages, and nulling the callback stops a load that is
        // already running from reporting its result.
        handler.getLooper().quit();
        
        callback = null;
        loader = null;
    }
    /**
     * current만 빼고 다 삭제.
     */
    public final void cancelAll()
    {
        Handler handler = this.handler;
        synchronized (pendingWhats)
        {
            // Messages for the running id stay queued, yet its entry is cleared from pendingWhats
            // along with the rest.
            int current = currentWhat;
            for (int what : (Vector<Integer>) pendingWhats)
            {
                if (what != current)
                {
                    handler.removeMessages(what);
                }
            }
            pendingWhats.clear();
        }
    }
    
    private void addPending(int what)
    {
        pendingWhats.add(Integer.valueOf(what));
    }
    public final boolean hasMessage(int what)
    {
        return handler.hasMessages(what);
    }
    public final void requestLoad(int what, boolean forceLoad)
    {
        request(what, forceLoad, false);
    }
    public final void request(int what, boolean forceLoad, boolean skipOneMessage)
    {
        Handler h = handler;
        
        // For example, with 3 loading, request(7, true) releases 3, puts 7 at the front of the
        // queue and sends 3 again at the back so that it reloads after 7.
        if (forceLoad)
        {
            if (currentWhat != -1)
            {
                loader.release(currentWhat);
            }
            if (!pendingWhats.contains(what))
            {
                addPending(what);
            }
            if (h.hasMessages(what))
            {
                h.removeMessages(what);
            }
            h.sendMessageAtFrontOfQueue(Message.obtain(h, what));
            if (currentWhat != -1)
            {                
                h.sendMessage(Message.obtain(h, currentWhat));
            }
        }
        else if (skipOneMessage || (!pendingWhats.contains(what) && currentWhat != what))
        {
            Message msg = Message.obtain(h, what);
            addPending(what);
            h.sendMessage(msg);
        }
    }
}
