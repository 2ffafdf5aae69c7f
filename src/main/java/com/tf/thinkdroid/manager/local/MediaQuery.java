/*
 * Builds MediaStore selection strings that match files by extension under the storage roots, and
 * runs them against the external files table. Each media type code maps to an extension mask. The
 * built string is cached in a static field until clearCache drops all of the cached strings.
 * queryFiles walks the cursor and skips missing files, hidden files (unless the preference shows
 * them) and directories. It stops early when its Cancellable reports cancellation, and afterwards
 * deletes the MediaStore rows whose files no longer exist.
 */
package com.tf.thinkdroid.manager.local;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.ManagerPrefs;
import com.tf.thinkdroid.manager.StorageRootHelper;
import com.tf.thinkdroid.manager.file.DirectoryFile;

import java.io.File;
import java.util.ArrayList;

public final class MediaQuery {
    /**
     * Cached selections, one per media type code; null means not built yet.
     */
    public static String allMediaSelection, audioSelection, imageSelection, documentSelection,
            videoSelection, archiveSelection;

    public static final Uri contentUri = MediaStore.Files.getContentUri("external");

    /**
     * Forces every selection to be rebuilt on next use, which also re-reads the storage roots.
     */
    public static void clearCache() {
        allMediaSelection = null;
        audioSelection = null;
        imageSelection = null;
        documentSelection = null;
        videoSelection = null;
        archiveSelection = null;
    }

    /**
     * @param mediaType media type
     * @return selection queries (String) for specified file extension and root directory
     */
    public static final String getSelection(Context context, int mediaType) {
        // Unknown codes fall through the switch and return null.
        String selection = null;
        switch (mediaType) {
        case 0:
            if (allMediaSelection == null) {
                // The mask 31 combines the bits 1, 2, 4, 8 and 16 used by the other cases, so this
                // selection covers all their extensions.
                allMediaSelection = buildSelection(context, ActivityUtil.getExtensions(31));
            }
            selection = allMediaSelection;
            break;
        case 1:
            if (audioSelection == null) {
                audioSelection = buildSelection(context, ActivityUtil.getExtensions(1));
            }
            selection = audioSelection;
            break;
        case 2:
            if (imageSelection == null) {
                imageSelection = buildSelection(context, ActivityUtil.getExtensions(2));
            }
            selection = imageSelection;
            break;
        case 3:
            if (documentSelection == null) {
                documentSelection = buildSelection(context, ActivityUtil.getExtensions(4));
            }
            selection = documentSelection;
            break;
        case 4:
            if (videoSelection == null) {
                videoSelection = buildSelection(context, ActivityUtil.getExtensions(8));
            }
            selection = videoSelection;
            break;
        case 5:
            if (archiveSelection == null) {
                archiveSelection = buildSelection(context, ActivityUtil.getExtensions(16));
            }
            selection = archiveSelection;
            break;
        }
        return selection;
    }

    private static String buildSelection(Context context, String[] exts) {
        // The root is cast to DirectoryFile, so StorageRootHelper must return one. Each child of
        // the root becomes one path prefix.
        DirectoryFile root = (DirectoryFile)StorageRootHelper.getRoot(context);
        File[] roots = root.listFiles();
        StringBuffer extSly = new StringBuffer();
        for (String ext : exts) {
            if (extSly.length() > 0) {
                extSly.append(" OR ");
            }
            // For extensions mp3 and ogg this yields: _data LIKE '%.mp3' OR _data LIKE '%.ogg'.
            extSly.append("_data LIKE '%.").append(ext).append("'");
        }

        StringBuffer rootSly = new StringBuffer();
        for(final File rootPath : roots) {
            if (rootSly.length() > 0) {
                rootSly.append(" OR ");
            }
            // quotes in the path are doubled so they stay inside the SQL literal
            rootSly.append("_data LIKE '").append(rootPath.getPath().replace("'", "''")).append("%'");
        }
        StringBuffer selectionSly = new StringBuffer();
        // The two OR groups are wrapped in parentheses so the AND binds them as wholes. For
        // example: (_data LIKE '%.mp3') AND (_data LIKE '/storage/a%').
        selectionSly.append("(").append(extSly).append(") AND (").append(rootSly)
            .append(")");
        return selectionSly.toString();
    }

    /**
     * Runs the full query with no cancellation just to count, so it also deletes stale rows as a
     * side effect.
     */
    public static final int countFiles(Context context, final String selection) {
        return queryFiles(context, selection, null).size();
    }

    /**
     * Returns the List of files from by MediaStore Query (ContentProvider).
     */
    public static final ArrayList<File> queryFiles(final Context ctx, final String selection,
            final Cancellable task) {
        ContentResolver resolver = ctx.getContentResolver();
        ArrayList<File> files = new ArrayList<File>();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        // Passing a null projection returns every column. The selection is used as-is, with no
        // arguments bound.
        Cursor cursor = resolver.query(contentUri,
                null, selection, null, null);

        Integer id;
        File file;
        // getColumnIndexOrThrow throws IllegalArgumentException if the column is missing.
        int cursorId = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID);
        int cursorData = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            id = cursor.getInt(cursorId);
            file = new File(cursor.getString(cursorData));

            boolean addFile = true;
            // Remove a path from MediaStore if it doesn't exist.
            if (!file.exists()) {
                // Ids are collected here and deleted only after the cursor is closed, so the rows
                // are not changed while they are being iterated.
                ids.add(id);
                addFile = false;
            }

            // The hidden-file check runs only for existing files, and only when the preference
            // hides them.
            if (addFile && (ManagerPrefs.getInstance(ctx).isShowHiddenFiles() == false)) {
                // Hidden Files
                if (FileUtils.isHiddenPath(file)) {
                    addFile = false;
                }
            }

            if (addFile && file.isDirectory() == false) {
                files.add(file);

                if (task != null && task.isCancelled())
                    break;
            }

            // Cancellation is checked after every row, so a cancelled task returns the files
            // gathered so far. It still deletes the stale ids found up to that point.
            if (task != null && task.isCancelled())
                break;
        }
        cursor.close();

        for (Integer remId : ids){
            // Id 42 gives the clause _id="42", which deletes one row per call.
            String delSelection = "_id=\"" + String.valueOf(remId) + "\"";
            resolver.delete(contentUri, delSelection, null);
        }

        return files;
    }
}
