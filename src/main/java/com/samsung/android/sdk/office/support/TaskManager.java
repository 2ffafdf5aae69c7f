/*
 * Keeps a list of started TaskAsyncTask objects: executeTask adds the task and then starts it, and
 * the task removes itself in onPostExecute.
 */
package com.samsung.android.sdk.office.support;

import android.util.Log;

import java.util.ArrayList;

public final class TaskManager {
    
    public ArrayList tasks = new ArrayList();
    
    public void executeTask(TaskAsyncTask task, TaskParameter params) {
        Log.w("TaskManager", " executeAsyncTask() task = " + task);
        
        Log.w("TaskManager", " addTask() task = " + task);
        tasks.add(task);
        
        task.execute(params);
    }
    
}
