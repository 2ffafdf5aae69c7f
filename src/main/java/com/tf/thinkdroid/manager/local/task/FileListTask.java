/*
 * Lists the children of one folder entry in the background, optionally filters them, and passes
 * the list to a listener on the UI thread. A FileException from the file manager is kept in error
 * and a null list is returned. onResult therefore receives either a list with a null error or null
 * with the exception. Subclasses can replace deliverResult to send the list elsewhere.
 */
package com.tf.thinkdroid.manager.local.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.FileException;
import com.tf.thinkdroid.manager.file.FileAcceptFilter;
import com.tf.thinkdroid.manager.file.NavigationCache;
import com.tf.thinkdroid.manager.file.FileOperations;
import com.tf.thinkdroid.manager.file.VirtualLocalRootFile;

import java.util.ArrayList;

public class FileListTask extends AsyncTask {

    private FileOperations fileManager;
    protected Context context;

    public ListListener listener;
    public NavigationCache handler;

    public FileAcceptFilter filter;
    
    private Exception error;
    
    public FileListTask(FileOperations fileManager) {
        this.fileManager = fileManager;
    }

    @Override
    protected void onPreExecute() {
        // Default implementation : Do nothing
    }

    @Override
    protected Object doInBackground(Object[] entries) {
        return listFiles((FileEntry[]) entries);
    }

    @Override
    protected void onPostExecute(Object filteredFiles) {
        deliverResult((ArrayList<FileEntry>) filteredFiles);
    }
    
    private ArrayList<FileEntry> listFiles(FileEntry... entries) {
        // Only the first entry passed to execute is listed.
        FileEntry entry = entries[0];
        ArrayList<FileEntry> files = null;
        try {
            files = fileManager.listFiles(entry);
        } catch (FileException e) {
            this.error = e;
            e.printStackTrace();
            return null;
        } 
        if (this.filter != null) {
            ArrayList<FileEntry> filteredFiles = new ArrayList<FileEntry>();
            for (FileEntry file : files) {
                if (filter.accept(file)) {
                    filteredFiles.add(file);
                } else if (file instanceof VirtualLocalRootFile){
                    filteredFiles.add(file);
                }
            }
            files = filteredFiles;
        }
        return files;
    }
    
    protected void deliverResult(ArrayList<FileEntry> files) {
        if (this.listener != null) {
            listener.onResult(files, error);
        }
    }
    
    /**
     * Runs instead of onPostExecute after a cancel, so the listener gets exactly one of onResult
     * or onCancelled.
     */
    @Override
    protected void onCancelled() {
        if (this.listener != null) {
            listener.onCancelled();
        }
    }
    
}
