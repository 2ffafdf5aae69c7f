/*
 * Copies each Uri given to execute into destDir on a background thread and shows a toast with the
 * outcome. A content Uri is named by its display name from the content resolver, and that name is
 * checked to stay inside destDir. Any other Uri is read as a file path, copied under the source
 * file's name, and then passed to the media scanner. The first failure stops the loop and makes
 * the whole result false, and files copied before it remain. The optional listener, which must be
 * set before execute, is called on the UI thread before the copy starts and after it ends.
 */
package com.tf.thinkdroid.common.activity;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.MediaStoreUtil;
import com.seltatec.io.IoUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Task to save files to SDCard
 */
public final class SaveToSdcardTask extends AsyncTask {
    private static final String TAG = "SaveToSdcardTask";

    SaveCallback listener;
    
    private Context context;
    
    private File destDir;

    /**
     * The params array itself must be a Uri[]; a plain Object[] that holds Uris fails this cast.
     */
    protected final Object doInBackground(Object[] params) {
        return saveUris((Uri[])params);
    }

    protected final void onPostExecute(Object result) {
        // The Boolean from saveUris is false whenever any copy threw an exception.
        if (((Boolean) result).booleanValue()) {
            Toast.makeText(context, R.string.msg_save_successfully, Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(context, R.string.msg_failed_to_save, Toast.LENGTH_SHORT).show();

        }

        if (listener != null) {
            listener.onSaveFinish();
        }
    }

    public SaveToSdcardTask(Context context, File destDir) {
        this.context = context;
        this.destDir = destDir;
    }

    protected final void onPreExecute() {
        if (listener != null) {
            listener.onSaveStart();
        }
    }

    private Boolean saveUris(Uri... uris) {
        String to = this.destDir.getAbsolutePath();
        boolean isFailed = false;
        
        for (Uri uri : uris) {
            if(DebugLog.isDebugEnabled()) {
                Log.d(TAG, "uri = " + uri);
            }
            File destFile;
            InputStream is;
            FileInputStream fis;
            FileOutputStream fos;
            try {
                // A Uri without a scheme makes getScheme return null, and the resulting
                // NullPointerException is caught below and counted as a failure.
                if(uri.getScheme().contentEquals("content")) {
                    // Any directory part of the display name is dropped, and a name that would
                    // resolve outside destDir makes resolveInDir throw an exception.
                    destFile = resolveInDir(to, IntentUtils.getDisplayName(context.getContentResolver(), uri));
                    is = context.getContentResolver().openInputStream(uri);
                    BufferedInputStream in = new BufferedInputStream(is);
                    // FileOutputStream truncates an existing file of the same name, so the new
                    // copy overwrites it.
                    fos = new FileOutputStream(destFile);
                    BufferedOutputStream out = new BufferedOutputStream(fos);
                    IoUtil.copyStream(in, out);
                    // Closing the buffered output first flushes its buffer before the file stream
                    // closes; closing the buffered input also closes the resolver stream it wraps.
                    out.close();
                    fos.close();
                    in.close();
                }
                else {
                    File src = new File(uri.getPath());
                    // src.getName() is already a single path segment, so this path skips the
                    // resolveInDir check.
                    destFile = new File(to, src.getName());
                    fis = new FileInputStream(src);
                    BufferedInputStream in = new BufferedInputStream(fis);
                    fos = new FileOutputStream(destFile);
                    BufferedOutputStream out = new BufferedOutputStream(fos);
                    IoUtil.copyStream(in, out);
                    out.close();
                    fos.close();
                    in.close();
                    fis.close();
                    final Context context = this.context;
                    // Only file-path copies are passed to the media scanner; copies from content
                    // Uris are not.
                    MediaStoreUtil.scanFile(context, destFile);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                isFailed = true;
            }
            // Stops at the first failure, so later Uris are not copied.
            if(isFailed) break;
        }
        return isFailed ? false : true;
    }

    /**
     * Joins only the last segment of name to dir and requires the canonical result to lie under
     * dir plus a separator. For example, with dir /sdcard/Docs, the name a/b.doc becomes
     * /sdcard/Docs/b.doc and passes the check. The name .. resolves to /sdcard, which lacks the
     * prefix /sdcard/Docs/, so an IOException is thrown. The added separator also rejects a
     * sibling folder such as /sdcard/DocsX.
     */
    private static File resolveInDir(String dir, String name) throws IOException {
        File dest = new File(dir, new File(name).getName());
        String basePath = new File(dir).getCanonicalPath();
        String destPath = dest.getCanonicalPath();
        if (!destPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return dest;
    }
}
