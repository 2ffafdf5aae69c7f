/*
 * Renders each page of the document in the engine view to a PNG in a private send folder on a
 * background thread, then hands the files to another app through a send intent. The constructor
 * prepares the folder, onPreExecute shows a cancellable progress dialog, and doInBackground either
 * writes one PNG per page or streams the pages into a single zip named after the document. Both
 * branches use saveToImage, which sizes a bitmap from the engine's page size with the quality
 * value as the DPI. onPostExecute turns the resulting file URIs into the share intent. Cancelling
 * the dialog cancels the task, which the page loops check before each page.
 */
package com.lordedor.office;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.StateFlags;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.MimeTypes;
import com.tf.thinkdroid.common.util.UriPathUtils;
import com.tf.thinkdroid.common.util.ZipEntrySource;
import com.seltatec.io.IoUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import kr.co.lordedor.hancomviewer.viewer.R;

/**
 * Takes no input, reports progress as (total pages, pages done) pairs and yields the list of file
 * URIs to share, or null when cancelled.
 */
public class SendAsImagesTask extends AsyncTask<Void, Integer, ArrayList<Uri>> {
    
    private LordedorOfficeEngineView mEngineView;
    private ProgressDialog mProgressDialog;
    Activity mActivity;
    /**
     * Send folder under the provider files path, where the PNGs and the zip are written; files
     * left by an earlier run with the same names are replaced.
     */
    File mTempDir;
    /**
     * When true the pages are packed into one zip instead of being shared as separate PNGs.
     */
    private boolean mCompress;
    /**
     * Used as the DPI when page units are converted to pixels, so it sets the image size, not the
     * PNG compression level.
     */
    private int mQuality;
    /**
     * Source of the zip base name; doInBackground strips its extension in place.
     */
    private String mDocName;
    
    public SendAsImagesTask(Activity activity, LordedorOfficeEngineView engineView, boolean compress, int quality, String docName) {
        mActivity = activity;
        mEngineView = engineView;
        mCompress = compress;
        mQuality = quality;
        mDocName = docName;
        
        String tempDirPath = FileUtils.getProviderFilesPath(activity) + "hwp/send/";
        FileUtils.ensureDirectory(tempDirPath);
        mTempDir = new File(tempDirPath);
    }
    
    @Override
    protected void onPreExecute() {
        mProgressDialog = new ProgressDialog(mActivity);
        // Cancelling the dialog, for example with the back button, cancels the task;
        // setCanceledOnTouchOutside(false) stops an outside touch from doing the same.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                cancel(true);
            }
        });
        
        mProgressDialog.setMessage(mActivity.getText(R.string.msg_saving_general));
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMax(mEngineView.getNumberOfPages());
        
        mProgressDialog.show();
    }
    
    @Override
    protected void onProgressUpdate(Integer... values) {
        // Values always arrive as (total, current) from publishProgress in doInBackground, so
        // index 0 is the maximum and index 1 the progress.
        int total = values[0];
        int current = values[1];
        mProgressDialog.setMax(total);
        mProgressDialog.setProgress(current);
    }
    
    @Override
    protected ArrayList<Uri> doInBackground(Void... params) {
        
    	// Recreates the folder if it was removed after the constructor ran; mkdir creates only the
    	// last level, so the parent must still exist.
    	if (! mTempDir.exists()) {
            mTempDir.mkdir();
        }
        if (! mTempDir.isDirectory()) {
            mTempDir.mkdir();
        }
        
        ArrayList<Uri> resultUri = new ArrayList<Uri>();
        final int numberOfPages = mEngineView.getNumberOfPages();
        // Shows 0 of N before the first page is rendered.
        publishProgress(numberOfPages, 0);
        
        if (!mCompress) {
            BufferedOutputStream bos = null;
            
            for (int i = 0; i < numberOfPages; i++) {
                // Returning null makes onPostExecute share nothing.
                if (isCancelled()) {
                    return null;
                }
                
                try {
                    // Names are numbered from 1 with five digits, so page index 11 becomes
                    // hwp00012.png.
                    String fileName = "hwp" + String.format("%05d", i + 1) + ".png";
                    File imageFile = new File(mTempDir, fileName);
                    if (imageFile.exists()) {
                        imageFile.delete();
                        imageFile.createNewFile();
                    }
                    
                    bos = new BufferedOutputStream(new FileOutputStream(imageFile));
                    // saveToImage closes bos itself; a page that fails to render is dropped and
                    // its partial file deleted, so the list can hold fewer URIs than there are
                    // pages.
                    boolean res = saveToImage(i, bos);
                    if (res) {
                        Uri aImageUri = Uri.fromFile(imageFile);
                        resultUri.add(aImageUri);
                    } else {
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                    }
                } catch (IOException e) {
                    // An IOException for one page is logged and the loop goes on with the next
                    // page.
                    e.printStackTrace();
                } finally {
                    IoUtil.closeQuietly(bos);
                }
                
                publishProgress(numberOfPages, i + 1);
            }
            
        } else {
        
            File aFile = null;
            try {
                
                // A name without a dot is used whole as the base name.
                int dotPoint = mDocName.lastIndexOf(".");
                // For example "report.hwp" becomes "report" and the archive becomes report.zip.
                mDocName = dotPoint < 0 ? mDocName : mDocName.substring(0, dotPoint);
                
                aFile = new File(mTempDir, mDocName + ".zip");
                // The data for each entry comes from getInputStream, which renders that page on
                // request, so pages are produced while the zip is written.
                FileUtils.writeZip(aFile.getPath(), new ZipEntrySource() {
                    @Override
                    public int getCount() {
                        return numberOfPages;
                    }
                    
                    @Override
                    public String getName(int index) {
                        return "hwp" + String.format("%05d", index + 1) + ".png";
                    }
                    
                    @Override
                    public InputStream getInputStream(int index) throws IOException {
                        InputStream ins = null;
                        if (isCancelled()) {
                            // Throwing on cancel aborts the zip write; the exception is caught
                            // below and the cancel check after it sets the result to null.
                            throw new IOException();
                        }
                        
                        // The PNG is written into the send folder first and then reopened through
                        // the content resolver, so the page files stay beside the zip.
                        File imageFile = new File(mTempDir, getName(index));
                        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
                        boolean res = saveToImage(index, bos);
                        
                        
                        if (res) {
                            Uri aImgaeUri = Uri.fromFile(imageFile);
                            ins = mActivity.getContentResolver().openInputStream(aImgaeUri);
                        }
                        else {
                            
                            // On a failed render the partial PNG is deleted and null is returned
                            // as this entry's stream.
                            if (imageFile.exists()) {
                                imageFile.delete();
                            }
                        }
                        
                        // Reports the zero-based index, so finishing entry 0 still shows 0 done;
                        // the call after writeZip sets the full count.
                        publishProgress(numberOfPages, index);
                        
                        return ins;
                    }
                    
                });
                
                
                
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Moves the dialog to N of N whether or not the zip was written.
            publishProgress(numberOfPages, numberOfPages);
            
            if (isCancelled()) {
                resultUri = null;
            } else {
                // If no zip file exists the list stays empty, and onPostExecute then shares
                // nothing.
                if (aFile != null && aFile.exists()) {
                    Uri aImageUri = Uri.fromFile(aFile);
                    resultUri.add(aImageUri);
                }
            }
        }
        
        return resultUri;
    }
    
    /**
     * Page sizes are in units of 1/7200 inch, so pixels = dpi * units / 7200; for example 59528
     * units at 72 DPI gives 595.28, which callers truncate to 595.
     */
    public static float hwpUnitToPixel(float hwpUnit, float dpi) {
        return dpi / 7200.0f * hwpUnit;
    }
    
    /**
     * Renders a page as PNG into the given stream and closes the stream.
     */
    final boolean saveToImage(int pageIndex, OutputStream outs) {
        if (DebugLog.isDebugEnabled()) {
            Log.d("SendAsImagesTask", "saveToImage page : " + pageIndex);
        }
        boolean result = false;
        Bitmap bitmap = null;
        
        LordedorOfficeEngine engine = mEngineView.getEngine();
        int pageWidth = engine.getPageWidth(pageIndex);
        int pageHeight = engine.getPageHeight(pageIndex);
        
        // At a quality of 150 a page 59528 units wide becomes 1240 pixels wide.
        int thumbnailWidth = (int) hwpUnitToPixel(pageWidth, (float) mQuality);
        int thumbnailHeight = (int) hwpUnitToPixel(pageHeight, (float) mQuality);
        
        try {
            bitmap = Bitmap.createBitmap(thumbnailWidth,
                                         thumbnailHeight,
                                         Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            
            // The white fill gives areas the engine leaves transparent a white background in the
            // PNG.
            canvas.drawColor(Color.WHITE);
            
            engine.drawPreviewPageBitmap(bitmap, pageIndex, 0, 0, thumbnailWidth, thumbnailHeight);
            // PNG is lossless, so compress ignores the 85 quality argument; the flag it returns
            // becomes the method's result.
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 85, outs);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } finally {
            
            if (bitmap != null) {
                // Recycling frees the pixel memory at once, since a new bitmap is created for
                // every page.
                bitmap.recycle();
            }
            
            try {
                if (outs != null) {
                    outs.close();
                }
            } catch (IOException e) {
                
            }
        }
        
        return result;
    }
    
    
    @Override
    protected void onPostExecute(ArrayList<Uri> result) {
        
        if (result == null) {
            return;
        }
        
        // No share intent is started for an activity that is already finishing.
        if (mActivity.isFinishing()) {
            return;
        }
        
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        
        if (mCompress) {
            // Only a single zip URI is shared; an empty list shares nothing.
            if (result.size() == 1) {
                
                // Under isStateTwo the file is passed as a content URI from TFFileProvider with
                // read permission granted, instead of the raw file URI used in the else branch.
                if (StateFlags.isStateTwo()) {
                    
                    Uri aUri = result.get(0);
                    String mimeType = MimeTypes.getMimeType(FileUtils.getExtension(aUri.getPath()));
                    int type = mimeType != null ? mimeType.length() : 0;
                    
                    File shareFile = new File(aUri.getPath());
                    
                    Uri contentUri = TFFileProvider.getUriForFile(mActivity, UriPathUtils.getFilesAuthority(mActivity), shareFile);
                    Intent intent = IntentUtils.createSendIntent(mActivity, contentUri, shareFile.getName());
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        IntentUtils.startActivitySafely(mActivity, intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                } else {
                    Intent intent = IntentUtils.createSendIntent(mActivity, result.get(0), null);
                    mActivity.startActivity(intent);
                }
            }
            
            
        } else {
            
            if (StateFlags.isStateTwo()) {
                ArrayList<Uri> contentUriList = new ArrayList<Uri>();
                
                for (int k = 0; k < result.size(); k++) {
                    
                    Uri aUri = result.get(k);
                    File shareFile = new File(aUri.getPath());
                    
                    Uri contentUri = TFFileProvider.getUriForFile(mActivity, UriPathUtils.getFilesAuthority(mActivity), shareFile);
                    contentUriList.add(contentUri);
                }
                
                Intent intent = IntentUtils.createSendMultipleIntent(mActivity, contentUriList, null, "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    IntentUtils.startActivitySafely(mActivity, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            } else {
                // Otherwise the file URIs are sent unchanged.
                Intent intent = IntentUtils.createSendMultipleIntent(mActivity, result, null, "image/*");
                mActivity.startActivity(intent);
            }
        }
    }
}
