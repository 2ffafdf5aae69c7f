/*
 * Lets any number of TaskListener objects observe an AsyncTask: each lifecycle callback is relayed
 * to every listener, and nothing happens when none were added.
 */
package com.tf.thinkdroid.common.concurrent;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * An AsyncTask that forwards its lifecycle callbacks to the registered listeners,
 * in the order they were added.
 */
public abstract class ListenableTask extends AsyncTask {

    /**
     * Created lazily by the first addListener and null until then, which every callback checks.
     */
    private List listeners;

    public void addListener(TaskListener taskListener) {
        if(listeners == null) {
            listeners = new ArrayList(1);
        }
        // New listeners go to the front and the callbacks iterate from the end: adding A then B
        // stores [B, A], so the loops visit A before B.
        listeners.add(0, taskListener);
    }

    protected void onPreExecute() {
        if(listeners != null && !listeners.isEmpty()) {
            for(int i = listeners.size() - 1; i >= 0; i--) {
                ((TaskListener)listeners.get(i)).onPreExecute();
            }
        }
    }

    protected void onPostExecute(Object obj) {
        if(listeners != null && !listeners.isEmpty()) {
            for(int i = listeners.size() - 1; i >= 0; i--) {
                ((TaskListener)listeners.get(i)).onPostExecute(obj);
            }
        }
    }

    /**
     * Only this relay catches ConcurrentModificationException; it is printed, and the listeners
     * not yet reached are skipped.
     */
    protected void onProgressUpdate(Object... aobj) {
        try
        {
            if(listeners != null && !listeners.isEmpty()) {
                for(int i = listeners.size() - 1; i >= 0; i--) {
                    ((TaskListener)listeners.get(i)).onProgressUpdate(aobj);
                }
            }
        }
        catch (ConcurrentModificationException ex)
        {
            ex.printStackTrace();
        }
    }

    protected void onCancelled() {
        if(listeners != null && !listeners.isEmpty()) {
            for(int i = listeners.size() - 1; i >= 0; i--) {
                ((TaskListener)listeners.get(i)).onCancelled();
            }
        }
    }
}
