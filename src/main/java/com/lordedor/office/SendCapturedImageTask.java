/*
 * Renders the viewer's current page to a PNG in a cache folder on a background thread, then back
 * on the main thread hands the file to a send intent. doInBackground returns the file's URI, or
 * null on any failure, and onPostExecute acts only on a non-null result while the activity is not
 * finishing.
 */
package com.lordedor.office;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import com.tf.base.StateFlags;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.UriPathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends the page the viewer shows now as one PNG image, at the size of the view.
 */
public class SendCapturedImageTask extends AsyncTask<Void, Void, Uri> {

    private final LordedorOfficeViewerActivity mActivity;

    public SendCapturedImageTask(LordedorOfficeViewerActivity activity) {
        mActivity = activity;
    }

    @Override
    protected Uri doInBackground(Void... params) {
        LordedorOfficeEngineView view = mActivity.mLordedorOfficeView;
        File dir = new File(FileUtils.getCacheRootPath() + "/send/");
        dir.mkdirs();
        // Page index 0 is written as page1.png; sending the same page again overwrites that file.
        File file = new File(dir, "page" + (view.getCurrentPage() + 1) + ".png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // saveThumbnail draws the current page fitted into the view's size.
            if (!view.saveThumbnail(out, Math.max(1, view.getWidth()), Math.max(1, view.getHeight()))) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including both early returns, so the stream is closed whenever
            // it was opened.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return Uri.fromFile(file);
    }

    @Override
    protected void onPostExecute(Uri result) {
        if (result == null || mActivity.isFinishing()) {
            return;
        }
        File shareFile = new File(result.getPath());
        // When StateFlags.isStateTwo() is true the file goes out as a TFFileProvider content URI,
        // which the read-grant flag added below lets the receiving app open; otherwise the plain
        // file URI is sent.
        Uri uri = StateFlags.isStateTwo()
                ? TFFileProvider.getUriForFile(mActivity, UriPathUtils.getFilesAuthority(mActivity), shareFile)
                : result;
        Intent intent = IntentUtils.createSendIntent(mActivity, uri, shareFile.getName());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            IntentUtils.startActivitySafely(mActivity, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
