/*
 * getUriForFile turns a file into a URI by finding the first root whose canonical path contains it
 * and encoding the rest of the path. getFileForUri reverses this: it resolves the remainder
 * against the named root and refuses any result that canonicalises outside that root. query
 * answers only the display-name and size columns, openFile returns a read-only descriptor, and
 * every write operation throws.
 */
package com.tf.thinkdroid.common.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.tf.thinkdroid.common.util.MimeTypes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Shares the app's files with other apps by content URIs, read-only:
 * content://AUTHORITY/ROOT/PATH, where ROOT is "files" (the files folder), "cache" (the cache
 * folder) or "external" (the external storage) and PATH the file's path below it.
 */
public class TFFileProvider extends ContentProvider {

    /**
     * Indexes line up with roots(): ROOT_NAMES[i] names the folder at roots[i], so the two must
     * change together.
     */
    private static final String[] ROOT_NAMES = {"files", "cache", "external"};

    private static File[] roots(Context context) {
        // Built on every call. Any entry may be null, and both lookups skip null entries.
        return new File[] {context.getFilesDir(), context.getCacheDir(), Environment.getExternalStorageDirectory()};
    }

    /** The content URI of a file below one of the roots. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        String path;
        try {
            // Canonical paths resolve links and "..", so a file reached through a link is matched
            // by where it really is.
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve " + file, e);
        }
        File[] roots = roots(context);
        for (int i = 0; i < roots.length; i++) {
            if (roots[i] == null) {
                continue;
            }
            String root;
            try {
                root = roots[i].getCanonicalPath();
            } catch (IOException e) {
                continue;
            }
            // The separator stops a root from matching a sibling with a longer name, such as
            // files2, and means the root folder itself never matches. Roots are tried in order, so
            // a file inside several roots takes the first one's name.
            if (path.startsWith(root + File.separator)) {
                return new Uri.Builder().scheme("content").authority(authority).appendPath(ROOT_NAMES[i])
                        .appendEncodedPath(Uri.encode(path.substring(root.length() + 1), "/")).build();
            }
        }
        // Files outside every root cannot be shared.
        throw new IllegalArgumentException("Failed to find a shared root for " + path);
    }

    /** The file a content URI of this provider names; FileNotFoundException outside the roots. */
    private File getFileForUri(Uri uri) throws FileNotFoundException {
        String first = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
        File[] roots = roots(getContext());
        for (int i = 0; i < ROOT_NAMES.length; i++) {
            if (ROOT_NAMES[i].equals(first) && roots[i] != null) {
                // getPath is decoded and starts with a slash. For /files/docs/a b.doc, skipping 5
                // + 2 characters leaves docs/a b.doc.
                String rest = uri.getPath().substring(first.length() + 2);
                try {
                    File root = roots[i].getCanonicalFile();
                    File file = new File(root, rest).getCanonicalFile();
                    // A path such as files/../x canonicalises outside the root and is rejected
                    // here, so the lookup falls through to FileNotFoundException.
                    if (file.getPath().startsWith(root.getPath() + File.separator)) {
                        return file;
                    }
                } catch (IOException e) {
                    // A root or file that cannot be resolved ends the search.
                    break;
                }
            }
        }
        throw new FileNotFoundException("No shared file for " + uri);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = getFileForUri(uri);
        } catch (FileNotFoundException e) {
            // An unknown URI gives a null cursor rather than an exception.
            return null;
        }
        // With no projection, the two openable columns are returned.
        String[] columns = projection != null ? projection
                : new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};
        MatrixCursor cursor = new MatrixCursor(columns, 1);
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            // Requested columns other than these two stay null in the single row.
            if (OpenableColumns.DISPLAY_NAME.equals(columns[i])) {
                row[i] = file.getName();
            } else if (OpenableColumns.SIZE.equals(columns[i])) {
                row[i] = file.length();
            }
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // The type comes from the last segment, the file name, through MimeTypes. Unknown names
        // get the generic binary type.
        String type = MimeTypes.getMimeType(uri.getLastPathSegment());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode argument is not consulted, so callers get read-only access whatever they ask
        // for.
        return ParcelFileDescriptor.open(getFileForUri(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
