/*
 * Prints a chosen set of document pages from a background task while a modal, indeterminate
 * progress dialog is shown. onPreExecute shows the dialog; doInBackground opens a print job,
 * renders each page in printRange to an image file under mImagePath and passes it to the job, then
 * releases its resources in a finally block. It returns one of three codes, which onPostExecute
 * checks after dismissing the dialog. If the task is cancelled, onCancelled runs instead of
 * onPostExecute, removes the image directory and dismisses the dialog.
 */
package com.tf.thinkdroid.write.ni.action;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.syveza.print.service.PrintJob;
import com.tf.base.DebugLog;
import com.tf.common.util.UnitConverter;
import com.tf.ni.Bounds;
import com.tf.thinkdroid.print.PrintClient;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.viewer.DocumentSessionManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class WriteViewerActionManager$AsyncPrintTask extends AsyncTask<Boolean, Object, Integer> {
    /**
     * Result codes returned by doInBackground; the method returns matching byte literals, so these
     * values and those literals must stay equal.
     */
    private static final int RESULT_OK = 1;
    private static final int RESULT_FAIL = 11;
    private static final int RESULT_CANCEL = 21;

    ProgressDialog mProgressDialog;
    Bundle printOptions;
    /**
     * Zero-based page indices, printed in array order.
     */
    Integer[] printRange;
    PrintJob printJob;
    PrintClient pClient;
    /**
     * Starts every image file name, so page index 0 becomes "write00001" plus its extension.
     */
    String prefix;
    String mImagePath;
    final WriteViewerActionManager manager;

    public WriteViewerActionManager$AsyncPrintTask(WriteViewerActionManager manager, Integer[] printRange, Bundle printOptions, String imagePath) {
        super();
        this.manager = manager;
        this.printRange = printRange;
        this.printOptions = printOptions;
        this.mImagePath = imagePath;
        this.prefix = "write";
    }

    @Override
    protected void onPreExecute() {
        // The dialog is not cancelable, so the user cannot dismiss it directly while pages are
        // being exported.
        this.mProgressDialog = new ProgressDialog(this.manager.mWriteActivity);
        this.mProgressDialog.setProgressStyle(0);
        this.mProgressDialog.setIndeterminate(true);
        this.mProgressDialog.setCancelable(false);
        if(!this.mProgressDialog.isShowing()) {
            this.mProgressDialog.show();
        }

        this.mProgressDialog.setOnKeyListener(new WriteViewerActionManager$AsyncPrintTask$1(this));
    }

    @Override
    protected Integer doInBackground(Boolean ... params) {
        FileOutputStream fileStream = null;
        BufferedOutputStream bufferedStream = null;
        Bitmap bitmap = null;
        Bounds bounds = new Bounds();
        int lastWidth = -1;
        int lastHeight = -1;
        int bitmapHeight = -1;
        int bitmapWidth = -1;
        boolean isApi18OrLater = Build.VERSION.SDK_INT >= 18;
        // Newer platforms print recorded Skia pictures, older ones rendered PNG pages.
        boolean usePng = !isApi18OrLater;
        int lastPortrait = 1;
        try {
            DocumentSessionManager sessionManager = this.manager.mWriteActivity.getDocumentSessionManager();
            String filename = sessionManager.getFilename();
            // For a new file, the text from the last dot onward is stripped from the job name. A
            // name with no dot makes substring throw, and the catch then returns the fail code.
            if(sessionManager != null && sessionManager.isNewFile()) {
                filename = filename.substring(0, filename.lastIndexOf("."));
            }

            this.pClient = new PrintClient(this.manager.mWriteActivity);
            PrintClient.serviceAction = "com.syveza.print.service.domp.apc.PAGEPRINT";
            this.printJob = this.pClient.getService(5000L).openPrintJob(this.printOptions, filename);
            this.printJob.start();
            String message = this.manager.mWriteActivity.getString(R.string.msg_printing, new Object[]{filename});
            // doInBackground runs off the UI thread, so the formatted message is handed to a
            // runnable that runs on the activity's UI thread.
            this.manager.mWriteActivity.runOnUiThread(new WriteViewerActionManager$AsyncPrintTask$2(this, message));

            for(int index = 0; index < this.printRange.length; ++index) {
                int page = this.printRange[index];
                if(!usePng) {
                    Log.d(WriteViewerActionManager$AsyncPrintTask.class.getName(), "print skia image");
                    // Names are one-based and zero-padded to five digits, so page index 4 becomes
                    // "write00005.skia".
                    String skiaName = String.format(this.prefix + "%05d.skia", new Object[]{Integer.valueOf(page + 1)});
                    File skiaFile = new File(this.mImagePath, skiaName);
                    // A page whose file already exists is neither rendered nor passed to configure
                    // again.
                    if(!skiaFile.exists()) {
                        this.manager.mNativeInterface.getPageBounds(this.manager.mWriteActivity.getDocId(), page, bounds);
                        String skiaPath = skiaFile.getAbsolutePath();
                        this.manager.mNativeInterface.savePicturePage(this.manager.mWriteActivity.getDocId(), skiaPath, page, bounds.getWidth(), bounds.getHeight());
                        // The second argument is 1 for picture files here and 0 for PNG files
                        // below.
                        this.printJob.configure(skiaPath, 1);
                    }
                } else {
                    Log.d(WriteViewerActionManager$AsyncPrintTask.class.getName(), "print png image");
                    String pngName = String.format(this.prefix + "%05d.png", new Object[]{Integer.valueOf(page + 1)});
                    File pngFile = new File(this.mImagePath, pngName);
                    if(!pngFile.exists()) {
                        this.manager.mNativeInterface.getPageBounds(this.manager.mWriteActivity.getDocId(), page, bounds);
                        int width = bounds.getWidth();
                        int height = bounds.getHeight();
                        int portrait = bounds.getWidth() <= bounds.getHeight() ? 1 : 0;
                        // The bitmap is reused while consecutive pages share the same size and
                        // orientation. For example, two pages that are both 12240 by 15840 twips
                        // use a single bitmap, and a third, larger page makes the code recycle it
                        // and allocate a new one.
                        if(portrait != lastPortrait || width != lastWidth || height != lastHeight) {
                            if(bitmap != null) {
                                bitmap.recycle();
                            }

                            // Page bounds are in twips and are converted to pixels for the bitmap.
                            // The pixel size is kept in bitmapWidth and bitmapHeight for drawPage.
                            int newBitmapWidth = (int)UnitConverter.twipsToPixels(width);
                            int newBitmapHeight = (int)UnitConverter.twipsToPixels(height);
                            Bitmap newBitmap = Bitmap.createBitmap(newBitmapWidth, newBitmapHeight, Bitmap.Config.ARGB_8888);
                            lastWidth = width;
                            lastHeight = height;
                            bitmapWidth = newBitmapWidth;
                            bitmapHeight = newBitmapHeight;
                            bitmap = newBitmap;
                            lastPortrait = portrait;
                        }

                        this.manager.mNativeInterface.drawPage(this.manager.mWriteActivity.getDocId(), bitmap, page, bitmapWidth, bitmapHeight);
                        fileStream = new FileOutputStream(pngFile);
                        bufferedStream = new BufferedOutputStream(fileStream);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileStream);
                        bufferedStream.close();
                        fileStream.close();
                        this.printJob.configure(pngFile.getAbsolutePath(), 0);
                    }
                }

                // Cancellation is checked only after each page is finished, so a page that is
                // being exported completes before the task returns the cancel code.
                if(this.isCancelled()) {
                    byte cancelResult = 21;
                    if(DebugLog.isDebugEnabled()) {
                        Log.d(WriteViewerActionManager$AsyncPrintTask.class.getName(), "print canceled on exporting images.");
                    }

                    return Integer.valueOf(cancelResult);
                }
            }

            byte okResult = 1;
            return Integer.valueOf(okResult);
        } catch (Throwable e) {
            if(DebugLog.isDebugEnabled()) {
                Log.d(WriteViewerActionManager$AsyncPrintTask.class.getName(), "print fail on exporting images.", e);
            }

            byte failResult = 11;
            return Integer.valueOf(failResult);
        } finally {
            if(bufferedStream != null) {
                try {
                    bufferedStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if(bitmap != null) {
                bitmap.recycle();
            }

            // The job's start is called again here whatever the outcome, and any exception from it
            // is only printed.
            if(this.printJob != null) {
                try {
                    this.printJob.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Unbinding here means the print service connection is released even when the loop
            // exits early.
            if(this.pClient != null) {
                this.pClient.unbind();
            }

        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if(this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
            this.mProgressDialog = null;
        }

        // Both the cancel code and the fail code show the same toast.
        if(result.intValue() != 1) {
            if(DebugLog.isDebugEnabled()) {
                Log.d(WriteViewerActionManager$AsyncPrintTask.class.getName(), "fail to print.");
            }

            this.manager.mWriteActivity.getWriteUIManager().showToastMessage("The operation failed. Please try again.");
        }

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Removes every exported image for this print run, including files already passed to the
        // job.
        this.deleteFileTree(new File(this.mImagePath));
        if(this.mProgressDialog != null) {
            this.mProgressDialog.dismiss();
            this.mProgressDialog = null;
        }

    }

    /**
     * Deletes the tree depth-first and returns true if root does not exist. Otherwise it returns
     * whether root itself was deleted, for example false while any child remains. Files that
     * cannot be deleted now are scheduled for deletion when the JVM exits.
     */
    private boolean deleteFileTree(File root) {
        if(!root.exists()) {
            return true;
        } else {
            File[] children;
            int count = (children = root.listFiles()).length;

            for(int index = 0; index < count; ++index) {
                File child = children[index];
                if(child.isDirectory()) {
                    // The result of deleting a subdirectory is ignored. A subdirectory that is not
                    // empty makes the root delete fail.
                    this.deleteFileTree(child);
                } else if(!child.delete()) {
                    child.deleteOnExit();
                }
            }

            boolean deleted = root.delete();
            if(deleted) {
                root.deleteOnExit();
            }

            return deleted;
        }
    }
}
