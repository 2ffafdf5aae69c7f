/*
 * Opens the file behind a search result. doInBackground takes the last path segment of the
 * Intent's data Uri as an _id, reads that row's _data path from the searchable files provider, and
 * deletes the row when the path is empty or the file no longer exists; it returns the File, or
 * null. onPostExecute shows a dialog for a directory, and cancelling that dialog finishes the
 * activity. For any other file it launches a chooser to view it. For a file or a null result, the
 * activity is then finished.
 */
package com.tf.thinkdroid.common.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.provider.SearchableFilesProvider;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;

import java.io.File;

/**
 * Open the file
 */
final class SearchResultOpenTask extends AsyncTask {
    final SearchableResultActivity activity;
    
    private Context context;

    protected final Object doInBackground(Object[] params) {
        // The params array must be an Intent[]; a plain Object[] fails this cast.
        final Intent intent = ((Intent[])params)[0];
        final Uri uri = intent.getData();
        final String lastPathSegment = uri.getLastPathSegment();
        
        File file = null;
        final Uri providerUri = SearchableFilesProvider.EXTERNAL_URI;
        
        final String where = "_id=?";
        final String[] whereArgs = new String[] { lastPathSegment };
        String file_path = null;
        final Cursor cursor = activity.getContentResolver().query(providerUri, null, where, whereArgs, null);
        if (cursor != null) {
            // Zero rows or several rows leave file_path null, which leads below to deleting every
            // row with this id.
            if (cursor.getCount() == 1) { // Only one entry
                cursor.moveToFirst();
                // Throws IllegalArgumentException if the provider's cursor has no _data column.
                final int columnIndex = cursor.getColumnIndexOrThrow("_data");
                file_path = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        
        // Delete this entry if not exist 
        if (TextUtils.isEmpty(file_path)) {
        	activity.getContentResolver().delete(providerUri, where, whereArgs);
        }
        else {
            // Delete this entry if not exist
            final File tempFile = new File(file_path);
            if (!tempFile.exists()) {
                activity.getContentResolver().delete(providerUri, where, whereArgs);
            }
            else {
                file = tempFile;
            }
        }
        
        return file;
    }

    protected final void onPostExecute(Object param) {
        final File file = (File) param;

        if (file != null) {
            if (file.isDirectory()) {
                // The directory branch returns before finish, so the activity stays open until the
                // dialog is cancelled.
                final AlertDialog dialog = new AlertDialog.Builder(this.context)
                        .setTitle(activity.getString(R.string.view)).setMessage("directory")
                        .setOnCancelListener(new SearchResultCancelListener(this)).create();
                dialog.show();
                return;
            }
            else {
                Intent realIntent = new Intent(Intent.ACTION_VIEW);
                realIntent.setData(Uri.fromFile(file));
                
                // supported files are opened by this app unless debugging
                final String ext = FileUtils.getFileExtension(file);
                // Binding the Intent to this app's package leaves only this app in the chooser;
                // with debugging enabled, any viewer can be chosen.
                if (ActivityUtil.isSupportedExtension(ext) && !DebugLog.isDebugEnabled()) {
                    realIntent.setPackage(this.context.getPackageName());
                }
                
                IntentUtils.startActivitySafely(activity, Intent.createChooser(realIntent, activity.getString(R.string.view)));
            }
        }
        // Reached after launching the chooser and when no file was found.
        activity.finish();
    }

    SearchResultOpenTask(SearchableResultActivity activity, Context context) {
        super();
        this.activity = activity;
        this.context = context;
    }
}
