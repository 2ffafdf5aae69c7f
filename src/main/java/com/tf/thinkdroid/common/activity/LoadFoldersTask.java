/*
 * Fills the activity's folder adapter with the non-hidden subfolders of one directory.
 * onPreExecute empties the adapter on the UI thread. doInBackground lists the FileEntry in
 * params[0] and returns a FolderItem for each visible directory. onPostExecute adds an
 * up-directory row unless the current directory is the root, then adds the folders, sorts them
 * unless the current directory is a DirectoryFile, and sends a single notification. The activity's
 * adapter, currentDir and rootDir must already be set when the task runs.
 */
package com.tf.thinkdroid.common.activity;

import android.content.Context;
import android.os.AsyncTask;

import com.tf.thinkdroid.manager.file.DirectoryFile;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Task that loads the folders of a directory into the folder list
 */
final class LoadFoldersTask extends AsyncTask {
    final SaveToSdcardActivity activity;
    Context context;

    LoadFoldersTask(SaveToSdcardActivity _act, Context context) {
        super();
        this.activity = _act;
        this.context = context;
    }

    protected final Object doInBackground(Object[] params) {
        // Only the first parameter is read, and an entry that is neither a DirectoryFile nor a
        // LocalFile yields an empty list.
        final FileEntry file = (FileEntry) params[0];

        ArrayList fileList = new ArrayList();
        if (file instanceof DirectoryFile) {
            final File[] files = ((DirectoryFile) file).listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // Each returned File is cast to FileEntry, so DirectoryFile.listFiles must
                    // return objects that implement FileEntry; any other object throws a
                    // ClassCastException.
                    fileList.add((FileEntry) files[i]);
                }
            }
        }
        // Normal local file
        else if (file instanceof LocalFile) {
            final File[] files = ((File) file).listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // Plain File children are wrapped as LocalFile by their path, so the filter
                    // below can call isHidden and isDirectory through FileEntry.
                    fileList.add(new LocalFile(files[i].getPath()));
                }
            }
        }

        // 'folderList' includes FolderItem objects of visible directories only.
        final ArrayList folderList = new ArrayList();
        for (Iterator iter = fileList.iterator(); iter.hasNext();) {
            final FileEntry fileEntry = (FileEntry) iter.next();

            if (fileEntry.isHidden()) {
                continue;
            }

            if (fileEntry.isDirectory()) {
                FolderItem entry = new FolderItem();
                entry.file = fileEntry;
                folderList.add(entry);
            }
        }

        return folderList;
    }

    protected final void onPostExecute(Object result) {
        final ArrayList folderList = (ArrayList) result;
        boolean add = false;

        // With notifications off, each add does not refresh the list; the single
        // notifyDataSetChanged call at the end does.
        activity.adapter.setNotifyOnChange(false);

        // Paths are compared as strings, so the root gets no up-directory row, and every deeper
        // directory gets one that points to its parent entry.
        if (!activity.currentDir.getPath().equals(activity.rootDir.getPath())) {
            add = true;
        }

        if (add) {
            final FileEntry parent = activity.currentDir.getParentEntry();
            UpDirectoryEntry entry = new UpDirectoryEntry();
            entry.file = parent;
            activity.adapter.add(entry);
        }

        if (folderList != null) {
            final Iterator iter = folderList.iterator();
            while (iter.hasNext()) {
                FolderItem entry = (FolderItem) iter.next();
                activity.adapter.add(entry);
            }
        }

        if (!(activity.currentDir instanceof DirectoryFile)) {
            activity.adapter.sort(SaveToSdcardActivity.ITEM_COMPARATOR);
        }
        activity.adapter.notifyDataSetChanged();
    }

    protected final void onPreExecute() {
        activity.adapter.setNotifyOnChange(false);

        // Clearing the adapter and notifying before the load starts removes the old folders from
        // view while the new ones are read.
        activity.adapter.clear();
        activity.adapter.notifyDataSetChanged();
    }
}
