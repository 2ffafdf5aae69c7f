/*
 * Reads and writes favorite files through the favorites URI of RecentFilesProvider, using the
 * columns name, file_path, file_size and modify_date. Rows are matched by file_path when adding,
 * removing or testing, and by _id when rewriting rows after a rename or dropping rows whose files
 * have gone. getFavorites also prunes those missing files as it builds the list. Provider errors
 * are caught and ignored in most methods, and a single shared toast reports add and remove
 * actions.
 */
package com.tf.thinkdroid.manager.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.SparseArray;
import android.widget.Toast;

import com.tf.thinkdroid.common.provider.RecentFilesProvider;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class FavoriteUtils {
    /**
     * One Toast is reused for every message from this class, so a new message replaces the text of
     * the one on screen instead of stacking.
     */
    private static Toast toast = null;

    private static void showToast(Context context, String msg) {
        if (toast == null) {
            // The first caller's context is kept by the toast for every later message.
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public static void addFavorite(Context context, FileEntry entry) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("name", entry.getName());
        initialValues.put("file_path", entry.getPath());
        initialValues.put("file_size", entry.getSize());
        initialValues.put("modify_date", entry.getModifiedTime());

        // Failures from the provider are caught and ignored, and the success toast is still shown.
        try {
            context.getContentResolver().insert(RecentFilesProvider.getFavoriteContentUri(context), initialValues);
            context.getContentResolver().notifyChange(RecentFilesProvider.getFavoriteContentUri(context), null);
        } catch (Exception e) {
        }

        showToast(context, context.getString(R.string.msg_add_favorite));
    }

    /**
     * A row is removed whenever its file_path equals the entry's path exactly; favoriteOnly is not
     * read.
     */
    public static void removeFavorite(Context context, FileEntry entry, boolean favoriteOnly, boolean showToast) {
        String whereClause = "file_path=?";

        try {
            context.getContentResolver().delete(RecentFilesProvider.getFavoriteContentUri(context), whereClause, new String[] { entry.getPath() });
            context.getContentResolver().notifyChange(RecentFilesProvider.getFavoriteContentUri(context), null);
        } catch (Exception e) {
        }

        if (showToast) {
            showToast(context, context.getString(R.string.msg_remove_favorite));
        }
    }

    public static void updateFavorite(Context context, FileEntry oldItem, FileEntry newItem, boolean viewMode) {
        // Nothing changes unless the old path is already a favorite and the old entry is a
        // LocalFile.
        if (isFavorite(context, oldItem)) {
            if (oldItem instanceof LocalFile) {
                // Without viewMode only the one row whose path equals oldPath is rewritten, using
                // sizes and times from newItem.
                if (!viewMode) {
                    String oldPath = oldItem.getPath();
                    String newPath = newItem.getPath();
                    String whereClause = "file_path=?";
                    ContentValues values = new ContentValues();
                    values.put("file_path", newPath);
                    values.put("name", newItem.getName());
                    values.put("file_size", newItem.getSize());
                    values.put("modify_date", newItem.getModifiedTime());

                    // Observers are notified only when the update changed at least one row.
                    if (context.getContentResolver().update(RecentFilesProvider.getFavoriteContentUri(context), values, whereClause, new String[] { oldPath }) > 0) {
                        context.getContentResolver().notifyChange(RecentFilesProvider.getFavoriteContentUri(context), null);
                    }
                } else {
                    // Updates are gathered by row id and applied after the cursor is closed, so
                    // the rows are not rewritten while the cursor is still being read.
                    SparseArray idmap = new SparseArray();
                    String oldPath = oldItem.getPath();
                    String newPath = newItem.getPath();

                    // When viewMode is true, the row with the old path and every row below it as a
                    // folder is rewritten, which covers entries inside a renamed folder.
                    String whereClause = "file_path LIKE ?";
                    // LIKE is only a coarse prefix match: it also returns paths such as "/a/xy"
                    // for oldPath "/a/x", and "%" or "_" inside the path act as wildcards.
                    Cursor c = context.getContentResolver().query(RecentFilesProvider.getFavoriteContentUri(context), null, whereClause, new String[] { oldPath + "%" }, null);
                    if (c != null) {
                        int idIndex = c.getColumnIndex("_id");
                        int pathIndex = c.getColumnIndex("file_path");

                        for (int i = 0; i < c.getCount(); i++) {
                            c.moveToPosition(i);
                            int id = c.getInt(idIndex);
                            String oldFilePath = c.getString(pathIndex);
                            // This check keeps only the exact path or paths under it as a folder.
                            // Example: for "/a/x", "/a/x/f.doc" is kept and "/a/xy.doc" is
                            // skipped.
                            if (oldFilePath == null || !(oldFilePath.equals(oldPath)
                                    || oldFilePath.startsWith(oldPath.endsWith("/") ? oldPath : oldPath + "/"))) {
                                continue;
                            }
                            // Only the leading oldPath is replaced. Example: "/a/x/f.doc" with
                            // "/a/x" to "/a/y" gives "/a/y/f.doc".
                            String filePath = newPath + oldFilePath.substring(oldPath.length());
                            // Name, size and date come from the file now at the new path; for a
                            // path that does not exist, File.length and lastModified return 0.
                            File file = new File(filePath);

                            ContentValues values = new ContentValues();
                            values.put("file_path", filePath);
                            values.put("name", file.getName());
                            values.put("file_size", file.length());
                            values.put("modify_date", file.lastModified());

                            idmap.put(id, values);
                        }

                        c.close();
                    }

                    for (int i = 0; i < idmap.size(); i++) {
                        int id = idmap.keyAt(i);
                        ContentValues values = (ContentValues) idmap.valueAt(i);
                        // The id is written into the clause as a quoted literal; each row is
                        // updated separately.
                        whereClause = "_id=\"" + String.valueOf(id) + "\"";

                        context.getContentResolver().update(RecentFilesProvider.getFavoriteContentUri(context), values, whereClause, null);
                    }

                    // Notifies once after all updates, even when no row was collected.
                    context.getContentResolver().notifyChange(RecentFilesProvider.getFavoriteContentUri(context), null);
                }
            }
        }
    }

    public static boolean isFavorite(Context context, FileEntry entry) {
        return isFavoritePath(context, entry.getPath());
    }

    private static boolean isFavoritePath(Context context, String path) {
        boolean isFavorite = false;

        try {
            String whereClause = "file_path=?";

            Cursor c = context.getContentResolver().query(RecentFilesProvider.getFavoriteContentUri(context), null, whereClause, new String[] { path }, null);
            // Any exception raised here, including from a null cursor, leaves the result false.
            isFavorite = c != null & c.getCount() != 0;

            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
        }

        return isFavorite;
    }

    public static ArrayList getFavorites(Context context) {
        ArrayList favorites = new ArrayList();
        Uri favoritesUri = RecentFilesProvider.getFavoriteContentUri(context);

        try {
            ArrayList invalidIds = new ArrayList();
            // No selection or sort order is given, so rows arrive in the provider's default order.
            Cursor c = context.getContentResolver().query(favoritesUri, null, null, null, null);
            if (c == null) {
                return favorites;
            }

            int idIndex = c.getColumnIndexOrThrow("_id");
            int fileNameIndex = c.getColumnIndexOrThrow("name");
            int filePathIndex = c.getColumnIndexOrThrow("file_path");
            int fileSizeIndex = c.getColumnIndexOrThrow("file_size");
            int modiDateIndex = c.getColumnIndexOrThrow("modify_date");

            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String filePath = c.getString(filePathIndex);
                int id = c.getInt(idIndex);

                LocalFile file = new LocalFile(filePath);
                // Rows whose file no longer exists are left out of the list and queued for
                // deletion after the cursor closes.
                if (!file.exists()) {
                    invalidIds.add(Integer.valueOf(id));
                    continue;
                }
                String fileName = c.getString(fileNameIndex);
                long fileSize = c.getLong(fileSizeIndex);
                long modifiedDate = c.getLong(modiDateIndex);

                FileItem fileItem = new FileItem();
                fileItem.id = id;
                fileItem.file = file;
                fileItem.name = fileName;
                fileItem.parentPath = file.getParent();

                // Directories get the folder icon and no size.
                if (fileItem.file.isDirectory()) {
                    fileItem.iconResId = R.drawable.ic_folder;
                    fileItem.lastModified = modifiedDate;
                    // Inserting at index 0 puts folders ahead of files but reverses their cursor
                    // order. Example: folders A then B give [B, A, files...].
                    favorites.add(0, fileItem);
                } else {
                    // Files get an icon chosen from their name's extension, plus the size stored
                    // in the row.
                    fileItem.iconResId = FileIconUtils.getIconResId(fileName);
                    fileItem.size = fileSize;
                    fileItem.lastModified = modifiedDate;
                    favorites.add(fileItem);
                }
            }

            c.close();

            // Missing files are deleted by _id one at a time; an exception here stops the
            // remaining deletes but the list is still returned.
            Iterator iterator = invalidIds.iterator();
            while (iterator.hasNext()) {
                String whereClause = "_id=\"" + String.valueOf(((Integer) iterator.next()).intValue()) + "\"";
                context.getContentResolver().delete(favoritesUri, whereClause, null);
            }

        } catch (Exception e) {
        }

        return favorites;
    }
}
