/*
 * Implements every TaskListener callback as an empty method, so subclasses override only the
 * callbacks they need.
 */
package com.tf.thinkdroid.common.concurrent;

public class TaskListenerAdapter implements TaskListener
{

    public TaskListenerAdapter()
    {
        super();
    }

    public void onPreExecute()
    {
    }

    public void onPostExecute(Object obj)
    {
    }

    public void onProgressUpdate(Object... aobj)
    {
    }

    public void onCancelled()
    {
    }
}
