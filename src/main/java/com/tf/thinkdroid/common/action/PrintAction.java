/*
 * Prints the current document through the Android print framework. doIt gathers the document name
 * and session, then builds initial print attributes from subclass hooks, using a locale fallback
 * for paper size, and passes a PrintDocumentAdapter to PrintManager. The framework calls onLayout
 * before onWrite. onLayout asks the subclass for a page count and saves the chosen attributes in
 * currentPrintAttribute, which onWrite then reads to expand page ranges and size pages. onWrite
 * either copies a PDF that the subclass exports to a temporary file, or draws each requested page
 * into a PdfDocument and writes that to the destination.
 */
package com.tf.thinkdroid.common.action;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfDocument.PageInfo;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintAttributes.Margins;
import android.print.PrintAttributes.MediaSize;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeChecker;
import com.tf.common.api.ApplicationApi;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionItem;
import com.tf.thinkdroid.print.FallbackCanvas;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Subclasses provide the page count, page orientation, drawing and optional PDF export; this class
 * drives the print callbacks around those hooks.
 */
public abstract class PrintAction extends ActionItem {

    /**
     * These extras keys are read only when the activity is not an ApplicationApi; the values are
     * cast to String and DocumentSession without checks.
     */
    public static String KEY_DOCUMENT_NAME = "document_name";
    public static String KEY_DOCUMENT_SESSION = "document_session";

    /**
     * Set by onLayout just before it reports success and read by onWrite. Until a layout succeeds
     * it is null, and onWrite then fails through its Throwable catch.
     */
    protected PrintAttributes currentPrintAttribute;

    public PrintAction(ActionFrameWorkActivity obj, int id) { super(obj, id); }

    @Override
    public void doIt(final ActionExtras data) {

        String docName;
        final DocumentSession docSession;

        // An ApplicationApi activity supplies the name and session from its DocumentContext; any
        // other activity must pass both in the action extras.
        if (getActivity() instanceof ApplicationApi) {

            DocumentContext context = DocumentContext.get(((ApplicationApi) getActivity()).getStateHolder());
            docName = context.getDocumentName();
            docSession = context.getDocumentSession();
        }

        else {

            docName = (String) data.getExtra(KEY_DOCUMENT_NAME);
            docSession = (DocumentSession) data.getExtra(KEY_DOCUMENT_SESSION);
        }

        final String documentName = docName;

        Activity obj = getActivity();

        PrintDocumentAdapter printDocumentAdapter = new PrintDocumentAdapter() {

            @Override
            public void onStart() {

                if (DebugLog.isDebugEnabled()) {

                    Log.d(PrintAction.class.getName(), "start print adapter");
                }

                super.onStart();
            }

            @Override
            public void onFinish() {

                if (DebugLog.isDebugEnabled()) {

                    Log.d(PrintAction.class.getName(), "finish print adapter");
                }

                super.onFinish();
            }

            @Override
            public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {

                if (DebugLog.isDebugEnabled()) {

                    Log.d(PrintAction.class.getName(), "start print write");
                    TimeChecker.log("PDF Write Time", "PDF Write Time start");
                }

                // A fresh PdfDocument is created for each onWrite call; the export path never adds
                // pages to it but still closes it.
                PdfDocument document = new PdfDocument();
                FileOutputStream fos = null;
                BufferedOutputStream bos = null;

                TreeSet<Integer> pages = null;
                // writeDocument is true only between startPage and finishPage, and while it is
                // true the catch blocks skip document.close(). exportPdf turns true once the drawn
                // PDF has been written, so a later exception still reports the write as finished.
                boolean writeDocument = false;
                boolean exportPdf = false;

                // a failed write reports from its catch block and skips the normal finish below
                writing: {

                try {

                    // collect page indices to print
                    pages = new TreeSet<Integer>();

                    // A TreeSet removes duplicate pages from overlapping ranges and yields them in
                    // ascending order: ranges 0-2 and 1-3 give {0, 1, 2, 3}. ALL_PAGES becomes 0
                    // to totalPage-1 and ends the loop, since it already covers every page.
                    for (int j = 0; j < pageRanges.length; j++) {

                        PageRange range = pageRanges[j];

                        if (PageRange.ALL_PAGES.equals(range)) {

                            int totalPage = getTotalPage(currentPrintAttribute.getMediaSize());

                            for (int i=0; i < totalPage; i++) {

                                pages.add(i);
                            }

                            break;
                        }

                        // Range ends are inclusive: a range from 2 to 4 adds 2, 3 and 4.
                        for (int i=range.getStart(); i<=range.getEnd(); i++) {

                            pages.add(i);
                        }
                    }

                    MediaSize currentMediaSize = currentPrintAttribute.getMediaSize();

                    // On the export path, the subclass writes a complete PDF for the chosen pages,
                    // and that file is then copied byte for byte to the destination.
                    if (canExportPdf()) {

                        File file = docSession.createTempFile("TFM_PDF_", ".pdf");
                        exportPdfFile(pages, file.getAbsolutePath(), cancellationSignal);

                        // Cancellation is checked only after the export has returned; this return
                        // leaves onWrite before the closing timing log.
                        if (cancellationSignal.isCanceled()) {

                            callback.onWriteCancelled();

                            document.close();
                            IoUtil.closeQuietly((Closeable) bos);
                            IoUtil.closeQuietly((Closeable) fos);

                            callback.onWriteFailed("print failed");

                            return;
                        }

                        fos = new FileOutputStream(destination.getFileDescriptor());
                        bos = new BufferedOutputStream(fos);

                        FileInputStream fis = new FileInputStream(file.getAbsolutePath());
                        BufferedInputStream bis = new BufferedInputStream(fis);

                        // The copy buffer is 1024 * 100 = 102400 bytes. read returns -1 at end of
                        // file, and each write uses only the count actually read.
                        final int bufferSize = 1024 * 100;
                        byte[] buffer = new byte[bufferSize];

                        for (;;) {

                            int read = bis.read(buffer);

                            if (read == -1) {

                                break;
                            }

                            bos.write(buffer, 0, read);
                        }

                        // Everything is closed and reported here, so break writing skips the
                        // shared close and finish that follow the try block.
                        IoUtil.closeQuietly((Closeable) bis);
                        IoUtil.closeQuietly((Closeable) fis);

                        IoUtil.closeQuietly(bos);
                        IoUtil.closeQuietly(fos);

                        document.close();
                        callback.onWriteFinished(pageRanges);

                        break writing;
                    }

                    else {

                        // On the drawing path, pages are drawn in ascending index order.
                        // Cancellation is checked before each page, so a cancel stops between
                        // pages rather than during one.
                        for (int i : pages) {

                            if (cancellationSignal.isCanceled()) {

                                if (DebugLog.isDebugEnabled()) {

                                    Log.d(PrintAction.class.getName(), "cancel at page : " + i);
                                }

                                callback.onWriteCancelled();

                                document.close();
                                IoUtil.closeQuietly((Closeable) bos);
                                IoUtil.closeQuietly((Closeable) fos);

                                callback.onWriteFailed("print failed");

                                return;
                            }

                            PageInfo pageInfo = createPageInfo(i, currentMediaSize);
                            
                            PdfDocument.Page page = document.startPage(pageInfo);
                            // Marks a page as open, so a failure inside draw makes the catch
                            // blocks skip document.close().
                            writeDocument = true;

                            Canvas canvas = page.getCanvas();
                            // The subclass draws onto a FallbackCanvas that wraps the page canvas,
                            // rather than onto the page canvas directly.
                            FallbackCanvas fallbackCanvas = new FallbackCanvas(canvas);

                            if (DebugLog.isDebugEnabled()) {

                                Log.d(PrintAction.class.getName(), "start draw at : " + i);
                            }

                            draw(i, fallbackCanvas, currentPrintAttribute);

                            if (DebugLog.isDebugEnabled()) {

                                Log.d(PrintAction.class.getName(), "end draw at : " + i);
                            }

                            document.finishPage(page);
                            writeDocument = false;
                        }
                    }

                    // Reached only on the drawing path; the export path finishes after its copy.
                    fos = new FileOutputStream(destination.getFileDescriptor());
                    bos = new BufferedOutputStream(fos);

                    // The PDF is written to the destination only after every page is finished;
                    // exportPdf is set only after writeTo returns.
                    document.writeTo(bos);
                    exportPdf = true;

                    // When debug logging is on, a second copy is written to a fixed path; its own
                    // catch swallows any failure, so it never changes the print result.
                    if (DebugLog.isDebugEnabled()) {

                        try {

                            Log.d(PrintAction.class.getName(), "create pdf file for debug at /mnt/sdcard/out.pdf");

                            FileOutputStream fos2 = new FileOutputStream("/mnt/sdcard/out.pdf");
                            BufferedOutputStream bos2 = new BufferedOutputStream(fos2);

                            document.writeTo(bos2);

                            bos2.close();
                            fos2.close();

                            Log.d(PrintAction.class.getName(), "pdf file : OK");
                        }

                        catch (Throwable t) {

                            t.printStackTrace();
                        }
                    }
                }

                catch (FileNotFoundException e) {

                    // FileNotFoundException is caught before IOException because it is a subclass,
                    // and Java rejects a subclass catch placed after its superclass's. All three
                    // handlers behave the same way.
                    if (!writeDocument) {

                        document.close();
                    }

                    IoUtil.closeQuietly(bos);
                    IoUtil.closeQuietly(fos);

                    // exportPdf is true here only if the failure came after writeTo, so the
                    // destination already holds the full PDF and the write is reported as
                    // finished.
                    if (exportPdf) {

                        callback.onWriteFinished(pageRanges);
                    }

                    else {

                        if (DebugLog.isDebugEnabled()) {

                            Log.d(PrintAction.class.getName(), e.getMessage(), e);
                        }

                        callback.onWriteFailed(e.getMessage());
                    }

                    break writing;
                }

                catch (IOException e) {

                    if (!writeDocument) {

                        document.close();
                    }

                    IoUtil.closeQuietly(bos);
                    IoUtil.closeQuietly(fos);

                    if (exportPdf) {

                        callback.onWriteFinished(pageRanges);
                    }

                    else {

                        if (DebugLog.isDebugEnabled()) {

                            Log.d(PrintAction.class.getName(), e.getMessage(), e);
                        }

                        callback.onWriteFailed(e.getMessage());
                    }

                    break writing;
                }

                catch (Throwable e) {

                    if (!writeDocument) {

                        document.close();
                    }

                    IoUtil.closeQuietly(bos);
                    IoUtil.closeQuietly(fos);

                    if (exportPdf) {

                        callback.onWriteFinished(pageRanges);
                    }

                    else {

                        if (DebugLog.isDebugEnabled()) {

                            Log.d(PrintAction.class.getName(), e.getMessage(), e);
                        }

                        callback.onWriteFailed(e.getMessage());
                    }

                    break writing;
                }

                // This is the normal end of the drawing path: the document is closed, the streams
                // are released and all requested ranges are reported as written.
                document.close();
                IoUtil.closeQuietly(bos);
                IoUtil.closeQuietly(fos);

                callback.onWriteFinished(pageRanges);
                }

                // Runs after success or after a handled failure; the cancellation returns above
                // skip it.
                if (DebugLog.isDebugEnabled()) {

                    Log.d(PrintAction.class.getName(), "end print write");
                    TimeChecker.log("PDF Write Time", "PDF Write Time end");
                    TimeChecker.logTimings("PDF Write Time");
                }
            }

            @Override
            public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {

                if (DebugLog.isDebugEnabled()) {

                    Log.d(PrintAction.class.getName(), "start print layout");
                }

                try {

                    MediaSize mediaSize = newAttributes.getMediaSize();
                    // The page count for the new media size is computed before the cancellation
                    // check, so a cancel during getTotalPage is noticed only after it returns.
                    int totalPage = getTotalPage(mediaSize);

                    if (cancellationSignal.isCanceled()) {

                        if (DebugLog.isDebugEnabled()) {

                            Log.d(PrintAction.class.getName(), "cancel print layout");
                        }

                        callback.onLayoutCancelled();

                        return;
                    }

                    PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(documentName);
                    builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT);
                    // The page count comes from the subclass for this media size. onWrite's
                    // ALL_PAGES case calls getTotalPage again with the saved media size, so the
                    // two calls need to agree.
                    builder.setPageCount(totalPage);
                    PrintDocumentInfo newDocumentInfo = builder.build();

                    // Saved before onLayoutFinished so that a following onWrite sees these
                    // attributes; the true argument tells the framework the layout changed, on
                    // every successful call.
                    currentPrintAttribute = newAttributes;
                    callback.onLayoutFinished(newDocumentInfo, true);

                    if (DebugLog.isDebugEnabled()) {

                        Log.d(PrintAction.class.getName(), "end print layout");
                    }
                }

                catch (Throwable e) {

                    if (DebugLog.isDebugEnabled()) {

                        Log.d(PrintAction.class.getName(), e.getMessage(), e);
                    }

                    // Any failure, including one from getTotalPage, is reported as a layout
                    // failure and leaves currentPrintAttribute unchanged.
                    callback.onLayoutFailed(e.getMessage());
                }
            }
        };

        PrintManager printManager = (PrintManager) obj.getSystemService(Context.PRINT_SERVICE);
        String jobName = "TFM - " + docName;

        PrintAttributes.Builder builder = new PrintAttributes.Builder();

        // set media
        MediaSize size = getPreparedMediaSize();

        // Paper size is chosen in this order: the subclass value, else NA_LETTER for
        // Locale.ENGLISH, else ISO_A4 for Locale.KOREA, else none. Locale.equals compares every
        // locale field, so an en_US default does not match Locale.ENGLISH, which has no country,
        // and gets no preset size.
        if (size != null) {

            builder.setMediaSize(size);
        }

        else if (Locale.getDefault().equals(Locale.ENGLISH)) {

            builder.setMediaSize(MediaSize.NA_LETTER);
        }

        else if (Locale.getDefault().equals(Locale.KOREA)) {

            builder.setMediaSize(MediaSize.ISO_A4);
        }

        // set color mode
        int colorModel = getPreparedColorModel();

        // -1, the default from getPreparedColorModel, leaves the color mode unset.
        if (colorModel != -1) {

            builder.setColorMode(colorModel);
        }

        // set minimum margin
        Margins minMargins = getPreparedMinMargins();

        // A null value from getPreparedMinMargins leaves the minimum margins unset.
        if (minMargins != null) {

            builder.setMinMargins(minMargins);
        }

        PrintAttributes attr = builder.build();

        printManager.print(jobName, printDocumentAdapter, attr);
    }

    /**
     * Converts the media size from mils (thousandths of an inch) to PDF points at 72 per inch,
     * truncating the result: 8500 by 11000 mils gives 612 by 792. If the subclass says this page
     * does not match the media's orientation, width and height are swapped, so that page becomes
     * 792 by 612.
     */
    final PdfDocument.PageInfo createPageInfo(int pageIndex, MediaSize mediaSize) {

        boolean isPortrait = mediaSize.isPortrait();
        boolean samePageSize = isSameDirectionWithMedia(pageIndex, isPortrait);

        int print_width = (int) (72 * mediaSize.getWidthMils() / 1000f);
        int print_height = (int) (72 * mediaSize.getHeightMils() / 1000f);

        if (!samePageSize) {

            // swap
            int tmp = print_width;
            print_width = print_height;
            print_height = tmp;
        }

        PageInfo mPageInfo = new PageInfo.Builder(print_width, print_height, pageIndex).create();

        return mPageInfo;
    }

    /**
     * The default of -1 means no color mode preference; a subclass may return a PrintAttributes
     * color mode constant instead.
     */
    public int getPreparedColorModel() {

        return -1;
    }

    /**
     * The default of null means no minimum margins are requested.
     */
    public PrintAttributes.Margins getPreparedMinMargins() {

        return null;
    }

    /**
     * May return null, in which case doIt falls back to the locale-based paper size.
     */
    public abstract PrintAttributes.MediaSize getPreparedMediaSize();

    /**
     * Checked on each onWrite call to choose between exporting a PDF and drawing the pages.
     */
    public abstract boolean canExportPdf();
    /**
     * Must write a complete PDF for the given zero-based pages to path. The base class checks
     * cancellationSignal only after this returns, and then copies the file unchanged.
     */
    public abstract void exportPdfFile(TreeSet<Integer> pages, String path, CancellationSignal cancellationSignal);

    /**
     * Returning false for a page makes createPageInfo swap that page's width and height.
     */
    public abstract boolean isSameDirectionWithMedia(int pageIndex, boolean isPortrait);
    /**
     * Used both for the page count reported at layout and to expand ALL_PAGES in onWrite.
     */
    public abstract int getTotalPage(MediaSize mediaSize);

    /**
     * Draws one zero-based page onto a canvas sized in points by createPageInfo, using the
     * attributes saved at the last successful layout.
     */
    public abstract void draw(int pageIndex, Canvas canvas, PrintAttributes newAttributes);
}
