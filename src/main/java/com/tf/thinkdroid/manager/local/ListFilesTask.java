/*
 * Lists one folder in the background with a fixed type filter and hands the entries to the cache
 * service instead of a listener. The static currentTask tracks the latest listing, so start can
 * cancel one that is still running before launching the next. The cancel and delivery callbacks
 * clear that reference only when it still points at their own task.
 */
package com.tf.thinkdroid.manager.local;

import android.content.Context;

import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.FileOperations;
import com.tf.thinkdroid.manager.local.task.FileListTask;
import com.tf.thinkdroid.manager.util.FileTypeFilter;
import com.tf.thinkdroid.manager.util.ManagerUtils;

import java.util.ArrayList;

// Lists a folder in the background and passes the result to the cache service;
// starting a new listing cancels the running one.
public final class ListFilesTask extends FileListTask {

    /**
     * Latest task launched by start; it becomes null once that task delivers or is cancelled.
     */
    private static ListFilesTask currentTask;

    @Override
    protected void onPreExecute() {
        // Do nothing
    }

    @Override
    protected void onCancelled() {
        if (currentTask == this)
            currentTask = null;
    }

    public static final void start(Context context, FileOperations fileOperator,
            FileEntry folder) {
        // Only a RUNNING task is cancelled; a finished one is simply replaced.
        if (currentTask != null && currentTask.getStatus() == Status.RUNNING) {
            currentTask.cancel(true);
        }
        currentTask = new ListFilesTask(fileOperator);
        FileTypeFilter filter = new FileTypeFilter(false);
        filter.fileTypeFlag = 3;
        currentTask.filter = filter;
        currentTask.execute(new FileEntry[]{folder});
    }

    private ListFilesTask(FileOperations fileOperator) {
        super(fileOperator);
    }

    @Override
    protected void deliverResult(ArrayList<FileEntry> files) {
        ManagerUtils.startCacheService(context, files);
        if (currentTask == this)
            currentTask = null;
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverResult((ArrayList<FileEntry>) result);
    }
}
