/*
 * Exports every page of the document in the engine view into one PDF in a cache send folder on a
 * background thread, then offers the file through a send intent. onPreExecute creates the
 * PdfExporter and shows a cancellable horizontal progress dialog. doInBackground draws each page
 * onto a PDF page through saveToPdf and saves the file, and onPostExecute releases the writer and
 * shares the file URI. mPdfDoc is shared by all three steps, so each page is finished in order
 * before saveAsPdf runs.
 */
package com.lordedor.office;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.pdf.export.PdfExporter;
import com.tf.thinkdroid.pdf.export.TfPdfWriter;

import java.io.File;
import java.io.IOException;

import kr.co.lordedor.hancomviewer.viewer.R;

public class SendAsPdfTask extends AsyncTask<Void, Integer, Uri> {
    
    private LordedorOfficeEngineView mEngineView;
    private ProgressDialog mProgressDialog;
    private PdfExporter mPdfDoc;
    private Activity mActivity;
    private File mTempDir;
    
    private String mDocName;
    
    public SendAsPdfTask(Activity activity, LordedorOfficeEngineView engineView, String docName) {
        mActivity = activity;
        mEngineView = engineView;
        mDocName = docName;
        String path = FileUtils.getCacheRootPath();
        // Folder under the cache root; doInBackground creates it with mkdirs, so missing parents
        // are created too.
        mTempDir = new File(path + "/send/");
    }
    
    @Override
    protected void onPreExecute() {
        
        mPdfDoc = new PdfExporter();
        
        // A document name without a dot is used whole as the base name.
        int dotPoint = mDocName.lastIndexOf(".");
        // For example "report.hwp" shows as "report.pdf" in the dialog message.
        String actualName = (dotPoint < 0 ? mDocName : mDocName.substring(0, dotPoint)) + ".pdf";
        String messageValue = mActivity.getString(R.string.msg_saving, actualName);
        
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog, for example with the back button, requests cancellation
                // of the task.
                cancel(true);
            }
        });
        
        mProgressDialog.setMessage(messageValue);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setMax(mEngineView.getNumberOfPages());
        mProgressDialog.show();
        
    }
    
    @Override
    protected void onProgressUpdate(Integer... values) {
        int total = values[0];
        int current = values[1];
        mProgressDialog.setMax(total);
        mProgressDialog.setProgress(current);
    }
    
    @Override
    protected Uri doInBackground(Void... params) {
        if (! mTempDir.exists()) {
            mTempDir.mkdirs();
        }
        if (! mTempDir.isDirectory()) {
            mTempDir.mkdir();
        }
        
        final int numberOfPages = mEngineView.getNumberOfPages();
        publishProgress(numberOfPages, 0);
        
        // Each page takes its own size from the engine, so mixed page sizes are kept; finishPage
        // closes a page before the next startPage.
        for (int i = 0; i < numberOfPages; i++) {
            saveToPdf(i);
            mPdfDoc.finishPage();
            
            publishProgress(numberOfPages, i + 1);
        }
        
        int dotPoint = mDocName.lastIndexOf(".");
        // The name is stripped again here because onPreExecute kept its stripped name in a local
        // variable.
        mDocName = dotPoint < 0 ? mDocName : mDocName.substring(0, dotPoint);
        
        File aFile = new File(mTempDir, mDocName + ".pdf");
        
        try {
            // If saving fails, the exception is logged and no URI is returned.
            mPdfDoc.saveAsPdf(aFile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        
        publishProgress(numberOfPages, numberOfPages);
        
        return Uri.fromFile(aFile);
    }
    
    /**
     * Save to PDF Page
     */
    private boolean saveToPdf(int pageIndex) {
        
        LordedorOfficeEngine engine = mEngineView.getEngine();
        int pageWidth = engine.getPageWidth(pageIndex);
        int pageHeight = engine.getPageHeight(pageIndex);
        
        // At 72 DPI one pixel is one PDF point, so a page 59528 units wide becomes 595 points
        // wide.
        int width = (int) SendAsImagesTask.hwpUnitToPixel(pageWidth, 72);
        int height = (int) SendAsImagesTask.hwpUnitToPixel(pageHeight, 72);
        
        mPdfDoc.setPageSize(width, height);
        
        Canvas c = mPdfDoc.startPage();
        // RGB_565 stores no alpha and uses half the memory of ARGB_8888, at the cost of colour
        // depth.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        engine.drawPreviewPageBitmap(bmp, pageIndex, 0, 0, width, height);
        c.drawBitmap(bmp, 0, 0, null);
        
        return true;
    }
    
    
    @Override
    protected void onPostExecute(Uri result) {
        // The writer is released before the finishing check, so it is freed even when the activity
        // is going away.
        mPdfDoc.fontCanvas = null;
        // The native writer is loaded only below KitKat; later versions write through PdfDocument.
        if (TfPdfWriter.isLoadedPdfLib()) {
            TfPdfWriter.finish();
        }
        
        if (mActivity.isFinishing()) {
            return;
        }
        
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        
        // A null result comes from a failed save; the dialog has already been dismissed by this
        // point.
        if (result == null) {
            return;
        }
        
        Intent intent = IntentUtils.createSendIntent(mActivity, result, null);
        mActivity.startActivity(intent);
    }
}
