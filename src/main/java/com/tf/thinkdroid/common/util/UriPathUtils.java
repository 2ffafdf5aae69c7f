/*
 * Turns content, document and file Uris into file-system paths, and builds Uris for the app's
 * files authority and for a path in the external media store. getPathFromUri picks its lookup by
 * platform version: below API 11 it queries the Uri directly, below API 19 it goes through a
 * CursorLoader, and from API 19 it dispatches document Uris by provider authority, other content
 * Uris by authority and file Uris by path. Most lookups read the _data column through
 * queryDataColumn. If no branch yields a path, a Uri path starting with /file/ is used with that
 * prefix removed.
 */
package com.tf.thinkdroid.common.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Utility class to get pure path from Uri.
 */
public final class UriPathUtils {

    /**
     * Get files authority name.
     * 
     * @param context
     *            Context
     * @return files authority name.
     */
    public static String getFilesAuthority(Context context) {
        // Example: package com.example.app gives the authority com.example.app.files.
        return context.getApplicationContext().getPackageName() + ".files";
    }

    /**
     * Get media Uri from path.
     * 
     * @param context
     *            Context
     * @param path
     *            path
     * @return media uri
     */
    public static Uri findMediaUri(Context context, String path) {
        Uri contentUri = null;
        if (path != null) {
            // Looks for the external files row whose _data column equals the exact path.
            Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, "_data=?", new String[] {path},
                    null);
            // When no row matches, the result stays null.
            if (cursor.getCount() != 0) {
                cursor.moveToNext();
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                contentUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
                cursor.close();
            }
        }
        return contentUri;
    }

    /**
     * get pure path from file uri.
     * 
     * @param context
     *            Context
     * @param uri
     *            The Uri to query.
     * @return pure path.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String filePath = null;
        Uri anotherUri = null;
        // For OS lower than API 11
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Below API 11 the Uri itself is queried, and the first row's _data value is taken as
            // the path.
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            filePath = cursor.getString(column_index);
        }
        // For API 11 ~ 18.
        else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String[] proj = {MediaStore.Images.Media.DATA};

            // loadInBackground runs the query on the calling thread; a null cursor leaves the path
            // null.
            CursorLoader loader = new CursorLoader(context, uri, proj, null, null, null);
            Cursor cursor = loader.loadInBackground();
            if (cursor != null) {

                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                filePath = cursor.getString(column_index);
            }
        }
        // For API 19 or OS upper than 19.
        else {
            // isDocumentUri separates document-provider Uris from plain content and file Uris.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    // The document id has the form type:relative path, e.g.
                    // primary:Documents/a.docx gives type primary and split[1] Documents/a.docx.
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    // Only the primary volume is mapped onto the external storage root; ids of
                    // other volumes leave the path null at this point.
                    if ("primary".equalsIgnoreCase(type)) {
                        filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {

                    final String id = DocumentsContract.getDocumentId(uri);
                    // The document id is expected to be numeric; any other id
                    // leaves filePath null here.
                    try {
                        final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));

                        filePath = queryDataColumn(context, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        filePath = null;
                    }
                } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    final String[] split = docId.split(":");
                    final String type = split[0];

                    // The type part of the id picks the media table; an unknown type leaves
                    // anotherUri null when the query runs.
                    if ("image".equals(type)) {
                        anotherUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        anotherUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        anotherUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }

                    final String selection = "_id=?";
                    // split[1] is the row id within the chosen media table.
                    final String[] selectionArgs = new String[] {split[1]};

                    filePath = queryDataColumn(context, anotherUri, selection, selectionArgs);
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    // For this authority the last path segment is returned as the path, without
                    // any query.
                    filePath = uri.getLastPathSegment();
                } else {
                    // Other content Uris are queried for their own _data column.
                    filePath = queryDataColumn(context, uri, null, null);
                }
            }
            // File
            else if ("file".equalsIgnoreCase(uri.getScheme())) {
                filePath = uri.getPath();
            }
        }

        // This fallback applies on every version; for example, /file/storage/x.doc yields
        // /storage/x.doc, so the leading slash is kept.
        if (filePath == null && uri.getPath().startsWith("/file/")) {
            filePath = uri.getPath().substring("/file".length());
        }
        return filePath;
    }

    /**
     * Returns the first row's _data value, or null when there is no cursor, no row, or the query
     * throws; the finally block closes any cursor that was opened.
     */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String path = null;
        Cursor cursor = null;
        String[] projection = {MediaStore.MediaColumns.DATA};

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                path = cursor.getString(column_index);
            }
        } catch (Exception e) {
            // The exception is printed and not rethrown, so the caller gets null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }
}
