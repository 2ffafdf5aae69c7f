/*
 * Reads the recent-files list from the recent-files content provider, keeping only rows with
 * state=1. Each row whose path is an existing regular file becomes a FileItem, and the optional
 * file-type filter decides whether it is listed. Rows whose path is a directory or no longer
 * exists are collected during the scan. Their provider rows are deleted after the cursor is
 * closed. setFilterMode must run before loading for a filter to apply; without it every valid file
 * is listed.
 */
package com.tf.thinkdroid.manager.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Formatter;

import com.tf.thinkdroid.common.provider.RecentFilesProvider;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.manager.ManagerPrefs;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.tf.thinkdroid.manager.util.FileIconUtils;
import com.tf.thinkdroid.manager.util.FileTypeFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class RecentFilesLoader extends FileListLoadTask {
    private Uri uri;
    /**
     * Null until setFilterMode is called, and null means every existing file is accepted.
     */
    private FileTypeFilter filter;

    public RecentFilesLoader(Context c) {
        super(c);
        uri = RecentFilesProvider.getRecentContentUri(c);
    }

    /**
     * Builds a new filter on each call and reads the show-hidden preference at that moment, so a
     * later preference change only applies after the next call.
     */
    public final void setFilterMode(int fileTypeFlag) {
        boolean showHidden = ManagerPrefs.getInstance(context).isShowHiddenFiles();
        filter = new FileTypeFilter(showHidden);
        filter.fileTypeFlag = fileTypeFlag;
    }

    @Override
    protected final ArrayList loadFiles() {
        ArrayList<Integer> broken = new ArrayList<Integer>();
        // Stays null when the query returns no cursor, so the caller gets null rather than an
        // empty list.
        ArrayList recent = null;

        Cursor cursor = context.getContentResolver().query(uri, null, "state=1", null, null);

        if (cursor != null) {
            int idCol   = cursor.getColumnIndexOrThrow("_id");
            int nCol    = cursor.getColumnIndexOrThrow("name");
            int pCol    = cursor.getColumnIndexOrThrow("file_path");
            int sCol    = cursor.getColumnIndexOrThrow("file_size");
            int mdateCol= cursor.getColumnIndexOrThrow("modify_date");

            recent = new ArrayList();

            // Stops early once the task is cancelled. The partial list is still returned, and any
            // broken rows found so far are still deleted.
            for (int i=0; i<cursor.getCount() && !isCancelled(); i++) {
                cursor.moveToPosition(i);

                String filePath = cursor.getString(pCol);
                int _id = cursor.getInt(idCol);

                LocalFile file = new LocalFile(filePath);

                // directory or not exist
                if (file.isDirectory()) {
                    broken.add(_id);
                } else if (file.exists() == false) {
                    broken.add(_id);
                } else {
                    // put data into item
                    String fileName = cursor.getString(nCol);
                    long size = cursor.getLong(sCol); // byte
                    long last = cursor.getLong(mdateCol); // millisec

                    FileItem item = new FileItem();
                    item.id = _id;
                    item.file = file;
                    item.name = fileName;
                    item.iconResId = FileIconUtils.getIconResId(fileName);
                    String sizeString = Formatter.formatFileSize(context, size);
                    StringBuilder sb = new StringBuilder().append(sizeString).append(", ");
                    sb.append(ScreenUtils.formatDateTime(context, new Date(last)));
                    // The item's size, time and parent come from the file on disk, not from the
                    // provider's size and date columns.
                    item.size = file.getSize();
                    item.lastModified = file.lastModified();
                    item.parentPath = file.getParent();

                    // The filter only decides listing. A file it rejects stays in the provider,
                    // unlike broken rows.
                    boolean include = true;
                    if (filter != null) {
                        include = filter.accept(file);
                    }
                    if (include) {
                        recent.add(item);
                    }
                }
            }
            cursor.close();
        }

        // remove not exist files
        Iterator<Integer> it = broken.iterator();
        while (it.hasNext()) {
            int _id = it.next();
            // For id 42 the clause is _id="42". Each broken row is deleted with its own call.
            String whereClause = "_id" + "=" + "\"" + String.valueOf(_id) + "\"";
            context.getContentResolver().delete(uri, whereClause, null);
        }
        return recent;
    }
}
