/*
 * Renders slides of the open presentation page by page into a PDF, a ZIP of PNG images, a
 * directory of PNG files or a mobile print job. The inherited quality value (32, 8, 16 or 3) picks
 * which one. doInBackground unpacks positional parameters and calls exportSlides, which chooses
 * the pages, sizes a page around the slide, creates the matching PageRenderer and calls
 * writeSlideImage once per page. Print options arrive as an XML string that parsePrintSettings
 * splits into a paper name and a page range. Failures and cancellation come back as the result
 * object rather than being thrown.
 */
package com.tf.thinkdroid.show.doc;

import android.graphics.Canvas;
import android.graphics.Region;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.show.util.UnitConverter;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.common.export.ExportTask;
import com.tf.thinkdroid.common.util.ActivityUtils;
import com.tf.thinkdroid.common.util.DeviceModels;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.ni.AndroidFontExtracter;
import com.tf.thinkdroid.pdf.export.PdfExporter;
import com.tf.thinkdroid.print.PageRenderer;
import com.tf.thinkdroid.print.pdf.PdfPrintJob;
import com.tf.thinkdroid.print.png.PngPrintJob;
import com.tf.thinkdroid.print.tfmp.TFMobilePrintJob;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.ShowLog;
import com.tf.thinkdroid.show.SlideController;
import com.tf.thinkdroid.show.graphics.SlideRenderer;
import com.tf.common.xml.PullParserFactory;
import com.seltatec.io.IoUtil;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.print.attribute.Size2DSyntax;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;

import org.xmlpull.v1.XmlPullParser;

public final class SlideImageExportTask extends ExportTask {

    @Override
    protected final Object doInBackground(Object... params) {
        ShowLog.debug("[SLIDE_IMAGE_WRITING] Task started with parameters: " + Arrays.toString(params));
        ShowActivity activity = null;
        String destPath = null;
        Float scale = null;
        Integer[] pages = null;
        Bundle printOption = null;
        Object result = null;

        // Parameters are positional: activity, destination path, scale, page indexes, print
        // options. A missing entry or one of the wrong type becomes null, so a call with only an
        // activity and "/x/out.pdf" leaves scale, pages and options null.
        int paramCount = params.length;
        if (paramCount > 0) {
            activity = (params[0] instanceof ShowActivity) ? (ShowActivity) params[0] : null;
            if (paramCount > 1) {
                destPath = (params[1] instanceof String) ? (String) params[1] : null;
                if (paramCount > 2) {
                    scale = (params[2] instanceof Float) ? (Float) params[2] : null;
                    if (paramCount > 3) {
                        pages = (params[3] instanceof Integer[]) ? (Integer[]) params[3] : null;
                        if (paramCount > 4) {
                            printOption = (params[4] instanceof Bundle) ? (Bundle) params[4] : null;
                        }
                    }
                }
            }
        }

        // Errors outside exportSlides' own catch, such as a destination without '/' for PNG
        // output, are returned as the result too.
        if (activity != null && destPath != null) {
            try {
                result = exportSlides(activity, destPath, scale, pages, printOption);
            } catch (Throwable e) {
                result = e;
            }
        } else {
            result = new IllegalArgumentException("Activity and destination directory should be provided.");
        }

        ShowLog.debug("[SLIDE_IMAGE_WRITING] Task finished with result: " + result);
        return result;
    }

    /**
     * Returns destPath for PDF output, the ZIP File, a list of Uris, a plain marker object, or a
     * Throwable on failure. It returns null when there is no document, no slide or the quality is
     * not handled.
     */
    private Object exportSlides(ShowActivity sa, String destPath, Float scale, Integer[] pages, Bundle printOption) {
        Object resultObj = destPath;
        outputName = destPath;
        String fileName = "";

        SlideController state = sa.getShowState();

        ShowLog.info("[SLIDE_IMAGE_WRITING] Started: " + state.getDocumentPath());

        // The font extractor is created once and reused by later exports; PdfExporter gets the
        // application context on every run.
        if (AndroidFontExtracter.getInstance() == null) {
            AndroidFontExtracter.setInstance(new AndroidFontExtracter(sa.getApplicationContext()));
        }

        PdfExporter.setContext(sa.getApplicationContext());

        DocumentHolder documentHolder = state.getDocument().holder;
        if (documentHolder != null) {
            int totalSlides = documentHolder.getSlideCount();
            if (totalSlides > 0) {
                // A missing or non-positive scale falls back to 1.0.
                if (scale == null) {
                    scale = 1.0f;
                } else if (scale <= 0.0f) {
                    scale = 1.0f;
                }

                ArrayList<Integer> printPages = new ArrayList<Integer>();
                // Indexes here are zero-based; with no list, every slide from 0 to totalSlides - 1
                // is exported. An explicit list is taken without checks.
                if (pages == null) {
                    for (int i = 0; i < totalSlides - 1 + 1; i++) {
                        printPages.add(i);
                    }
                } else {
                    for (int i = 0; i < pages.length; i++) {
                        printPages.add(pages[i]);
                    }
                }

                Integer pdfWidth = null;
                Integer pdfheight = null;
                if (printOption != null) {
                    MediaSizeName msn = null;
                    String[] settings = parsePrintSettings(printOption);
                    // The paper name is looked up as a media size, its inches are converted with
                    // UnitConverter and rounded. An unknown name leaves the page to be sized from
                    // the slide below.
                    if (settings[0] != null && (msn = ActivityUtils.toMediaSizeName(settings[0])) != null) {
                        Size2DSyntax ms = MediaSize.getMediaSizeForName(msn);
                        float[] paperSizeInches = new float[2];
                        paperSizeInches[0] = ms.getX(Size2DSyntax.INCH);
                        paperSizeInches[1] = ms.getY(Size2DSyntax.INCH);

                        pdfWidth = (int) Math.round(UnitConverter.convertUnits(paperSizeInches[0], 0, 2));
                        pdfheight = (int) Math.round(UnitConverter.convertUnits(paperSizeInches[1], 0, 2));
                    }

                    ArrayList<Integer> selectedPage = null;
                    // The range text is one-based and comma separated; for example "2-4,7" with 5
                    // slides gives 2,3,4,7. Dashed ranges are clamped to 1..totalSlides, but
                    // single numbers are not.
                    if (settings[1] != null) {
                        try {
                            ArrayList<Integer> pageNumList = new ArrayList<Integer>();
                            String[] ranges = settings[1].split(",");
                            for (int i = 0; i < ranges.length; i++) {
                                String range = ranges[i];
                                int dashIndex = range.indexOf("-");
                                if (dashIndex != -1) {
                                    int start2 = Math.max(Integer.parseInt(range.substring(0, dashIndex)), 1);
                                    int end2 = Math.min(Integer.parseInt(range.substring(dashIndex + 1)), totalSlides);
                                    for (int p = start2; p <= end2; p++) {
                                        pageNumList.add(p);
                                    }
                                } else {
                                    pageNumList.add(Integer.parseInt(range));
                                }
                            }
                            // After sorting, each number is made zero-based and kept only if
                            // printPages holds it, so in the example 7 (index 6) is dropped and
                            // 1,2,3 remain; duplicates stay. An empty result, an unparsable range
                            // or no range falls back to printPages.
                            if (pageNumList.size() > 0) {
                                selectedPage = new ArrayList<Integer>();
                                Collections.sort(pageNumList);
                                for (int i = 0; i < pageNumList.size(); i++) {
                                    int pageNum = pageNumList.get(i) - 1;
                                    if (printPages.contains(pageNum)) {
                                        selectedPage.add(pageNum);
                                    }
                                }
                                if (selectedPage.size() <= 0) {
                                    selectedPage = printPages;
                                }
                            } else {
                                selectedPage = printPages;
                            }
                        } catch (Throwable exception) {
                            exception.printStackTrace();
                            selectedPage = printPages;
                        }

                    } else {
                        selectedPage = printPages;
                    }

                    printPages = selectedPage;
                }

                Dimension slideSize = documentHolder.document.getPageSetup()._paperSize;
                float slideWidth = (float) slideSize.getWidth();
                float slideHeight = (float) slideSize.getHeight();

                // The paper is turned to match the slide's orientation. It keeps its orientation
                // only when both are portrait or both landscape, so a square slide always swaps; a
                // 960x540 slide on 600x800 paper gives 800x600.
                if (pdfheight != null && pdfWidth != null) {
                    boolean swap = true;
                    if (slideWidth < slideHeight) {
                        if (pdfheight > pdfWidth) {
                            swap = false;
                        }
                    } else if (slideWidth > slideHeight) {
                        if (pdfheight < pdfWidth) {
                            swap = false;
                        }
                    }
                    if (swap) {
                        int temp = pdfWidth;
                        pdfWidth = pdfheight;
                        pdfheight = temp;
                    }
                } else {
                    // Without a paper size, the page is the slide plus 600 in each direction,
                    // which leaves 300 on every side after centering.
                    pdfWidth = (int) (slideWidth + 600);
                    pdfheight = (int) (slideHeight + 600);
                }

                float widthScale;
                float heightScale;

                // A page narrower or shorter than the slide plus 600 is enlarged in proportion,
                // first by width, then by height. For example, slide width 1000 on page width 800
                // scales both page sides by 1600/800 = 2. This keeps the paper's aspect ratio, up
                // to int truncation.
                if (slideWidth + 600 > pdfWidth) {
                    widthScale = (slideWidth + 600) / pdfWidth;
                    pdfWidth = (int) (pdfWidth * widthScale);
                    pdfheight = (int) (pdfheight * widthScale);
                }

                if (slideHeight + 600 > pdfheight) {
                    heightScale = (slideHeight + 600) / pdfheight;
                    pdfWidth = (int) (pdfWidth * heightScale);
                    pdfheight = (int) (pdfheight * heightScale);
                }

                int pagePixelsWidth;
                int pagePixelsHeight;
                int contentPixelsWidth;
                int contentPixelsHeight;
                Float iDensity;

                // For PDF output the density includes 72 over the average display DPI, and the
                // page size is converted back with UnitConverter and multiplied by 72. Other
                // outputs multiply device-scaled sizes by scale. Every size is rounded by adding
                // 0.5 before truncation.
                if (quality == 32) {
                    iDensity = scale * (72.0F / DisplayConfig.averageDpi);
                    pagePixelsWidth = (int) ((UnitConverter.convertUnits((double) pdfWidth, 2, 0) * 72.0) + 0.5);
                    pagePixelsHeight = (int) ((UnitConverter.convertUnits((double) pdfheight, 2, 0) * 72.0) + 0.5);
                    contentPixelsWidth = (int) (ShowUtils.scaleToDevice(slideWidth * iDensity) + 0.5f);
                    contentPixelsHeight = (int) (ShowUtils.scaleToDevice(slideHeight * iDensity) + 0.5f);
                } else {
                    iDensity = scale;
                    // To place document in the center of page
                    pagePixelsWidth = (int) (ShowUtils.scaleToDevice(pdfWidth) * scale + 0.5f);
                    pagePixelsHeight = (int) (ShowUtils.scaleToDevice(pdfheight) * scale + 0.5f);
                    contentPixelsWidth = (int) (ShowUtils.scaleToDevice(slideWidth) * scale + 0.5f);
                    contentPixelsHeight = (int) (ShowUtils.scaleToDevice(slideHeight) * scale + 0.5f);
                }

                // This is the text after the last '/', or the whole path when there is none. The
                // PNG branch below also needs a '/' to take the directory.
                fileName = destPath.substring(destPath.lastIndexOf("/") + 1, destPath.length());

                PageRenderer printjob = null;
                // 32 renders to a PdfPrintJob, 3 to a TFMobilePrintJob with the session and print
                // options, and any other value to a PngPrintJob in the destination's parent
                // directory.
                if (quality == 32) {
                    printjob = new PdfPrintJob(fileName);
                } else if (quality == 3) {
                    printjob = new TFMobilePrintJob(fileName, sa, sa.getShowState().getDocument().holder.session,
                            printOption);
                } else {
                    String dirPath = destPath.substring(0, destPath.lastIndexOf("/"));
                    printjob = new PngPrintJob(fileName, dirPath);
                }

                try {
                    if (quality == 32) {
                        for (int i = 0; i < printPages.size(); i++) {
                            int pageNum = printPages.get(i);
                            // On these Samsung models, export stops when the first PSS value from
                            // the memory manager exceeds 460800. Resources are released and an
                            // OutOfMemoryError is thrown, which the catch below returns as the
                            // result.
                            if (DeviceModels.isSamsung() && Build.MODEL != null
                                    && (Build.MODEL.contains("SM-N91") || Build.MODEL.contains("SM-G9"))
                                    && sa.memoryManager.getPssKB(null)[0] > 460800) {
                                ShowLog.info("[SLIDE_IMAGE_WRITING] Out of memory Error. total pss more than 500MB.");
                                sa.memoryManager.printCurrentProcessMemoryInfo();
                                release();
                                throw new OutOfMemoryError("OutofMemory Error on Pdf Export");
                            }
                            writeSlideImage(sa, printjob, iDensity, pagePixelsWidth, pagePixelsHeight, contentPixelsWidth, contentPixelsHeight,
                                    pageNum);
                            // Progress gives the loop position with the first and last exported
                            // index.
                            publishProgress(i, printPages.get(0), printPages.get(printPages.size() - 1));
                        }
                    } else if (quality == 8) {
                        File zipFile = new File(destPath);
                        FileOutputStream fos = new FileOutputStream(zipFile);
                        ZipOutputStream zos = new ZipOutputStream(fos);
                        boolean zipDone = false;
                        try {
                            for (int i = 0; i < printPages.size(); i++) {
                                int pageNum = printPages.get(i);
                                writeSlideImage(sa, printjob, iDensity, pagePixelsWidth, pagePixelsHeight, contentPixelsWidth, contentPixelsHeight,
                                        pageNum);
                                // The i-th file of the PNG job is read as the image of the i-th
                                // page. Entries are named by one-based page number, so index 6
                                // gives presentation00007.png.
                                List<File> files = ((PngPrintJob) printjob).files;
                                String fileIndex = String.format("%05d", pageNum + 1);
                                InputStream in = new FileInputStream(files.get(i));
                                try {
                                    zos.putNextEntry(new ZipEntry("presentation" + fileIndex + ".png"));
                                    IoUtil.copyStream(in, zos);
                                } finally {
                                    in.close();
                                }
                                publishProgress(i, printPages.get(0), printPages.get(printPages.size() - 1));
                            }
                            // Closing zos also closes fos. Only when the loop fails are both
                            // closed in finally and the partial ZIP deleted.
                            zos.close();
                            zipDone = true;
                        } finally {
                            if (!zipDone) {
                                try {
                                    zos.close();
                                } catch (Exception ignored) {
                                }
                                try {
                                    fos.close();
                                } catch (Exception ignored) {
                                }
                                zipFile.delete();
                            }
                        }
                        resultObj = zipFile;
                    } else if (quality == 16) {
                        ArrayList<Uri> fileList = new ArrayList<Uri>();
                        for (int i = 0; i < printPages.size(); i++) {
                            int pageNum = printPages.get(i);
                            writeSlideImage(sa, printjob, iDensity, pagePixelsWidth, pagePixelsHeight, contentPixelsWidth, contentPixelsHeight,
                                    pageNum);
                            List<File> files = ((PngPrintJob) printjob).files;
                            String fileIndex = String.format("%05d", pageNum + 1);
                            // Here destPath is a directory; each image is copied into it under the
                            // same presentationNNNNN.png name, and its file Uri is collected.
                            File destFile = new File(destPath + "/presentation" + fileIndex + ".png");
                            FileUtils.copyRecursively(files.get(i), destFile);
                            fileList.add(Uri.fromFile(destFile));
                            publishProgress(i, printPages.get(0), printPages.get(printPages.size() - 1));
                        }
                        resultObj = fileList;
                    } else if (quality == 3) {
                        for (int i = 0; i < printPages.size(); i++) {
                            int pageNum = printPages.get(i);
                            writeSlideImage(sa, printjob, iDensity, pagePixelsWidth, pagePixelsHeight, contentPixelsWidth, contentPixelsHeight,
                                    pageNum);
                            publishProgress(i, printPages.get(0), printPages.get(printPages.size() - 1));
                        }
                        // A bare Object marks success for the print job, which has no file to
                        // return.
                        resultObj = new Object();
                    } else {
                        resultObj = null;
                    }

                    // flush runs for every job before the PDF job saves to destPath. Any failure
                    // in rendering, zipping or saving is logged and returned instead of thrown.
                    printjob.flush();

                    if (quality == 32) {
                        ((PdfPrintJob) printjob).save(destPath);
                    }
                } catch (Throwable e) {
                    ShowLog.error("[SLIDE_IMAGE_WRITING] Failed : create File", e);
                    resultObj = e;
                    return resultObj;
                }

                ShowLog.info("[SLIDE_IMAGE_WRITING] Finished successfully.");
            } else {
                destPath = null;
                resultObj = null;
                ShowLog.info("[SLIDE_IMAGE_WRITING] Failed: No slide.");
            }
        } else {
            destPath = null;
            resultObj = null;
            ShowLog.info("[SLIDE_IMAGE_WRITING] Failed: No document.");
        }

        return resultObj;
    }

    /**
     * Draws one zero-based slide onto a new page of printjob, centered and clipped to the slide
     * area. A null slide is skipped without starting a page, and rendering errors are only logged.
     */
    private void writeSlideImage(ShowActivity sa, PageRenderer printjob, Float scale, int pagePixelsWidth, int pagePixelsHeight,
            int contentPixelsWidth, int contentPixelsHeight, int pageNum) {

        Slide slide = null;
        ShowLog.debug("[SLIDE_IMAGE_WRITING] Processing slide[" + pageNum + "]...");
        // Cancellation is checked before each slide; it releases resources and throws
        // CancellationException, which exportSlides returns as its result.
        if (isCancelled()) {
            ShowLog.info("[SLIDE_IMAGE_WRITING] Failed: Cancelled.");
            release();
            throw new CancellationException();
        }
        slide = sa.getShowState().getDocument().holder.getSlide(pageNum);
        if (slide != null) {
            // Visibility is saved and the slide forced visible for drawing, then restored in
            // finally so hidden slides stay hidden.
            Boolean isHiddenSlide = null;
            isHiddenSlide = !slide.isVisible();

            // A slide whose empty flag is set is loaded for drawing and unloaded in finally, with
            // unload errors ignored.
            boolean slideLoaded = slide.empty;
            if (slideLoaded) {
                slide.load();
            }
            try {
                Canvas pageCanvas = null;
                if (quality == 32) {
                    // PDF pages begin at the pixel size divided by 72 and multiplied by 1000; for
                    // example, 612 becomes 8500.
                    pageCanvas = printjob
                            .beginPage((int) ((pagePixelsWidth / 72.0F) * 1000.0F),
                                    (int) ((pagePixelsHeight / 72.0F) * 1000.0F));
                } else {
                    pageCanvas = printjob.beginPage(pagePixelsWidth, pagePixelsHeight);
                }
                // The save pairs with the restore below, so the translate, clip and scale apply to
                // this slide only. The centering offset is half the margin, so a 1560 page with
                // 960 content gives 300.
                pageCanvas.save();

                // To place document in the center of page
                pageCanvas.translate((pagePixelsWidth - contentPixelsWidth) / 2.0f, (pagePixelsHeight - contentPixelsHeight) / 2.0f);

                // To clip the out of area
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Android 8.0 and later use the plain intersecting clip; older releases
                    // replace the clip with the content rectangle.
                    pageCanvas.clipRect(0, 0, contentPixelsWidth, contentPixelsHeight);
                } else {
                    pageCanvas.clipRect(0, 0, contentPixelsWidth, contentPixelsHeight, Region.Op.REPLACE);
                }

                // The clip is applied before scaling, so it is measured in page pixels while
                // drawing uses slide units times the density.
                pageCanvas.scale(scale, scale);

                slide.setVisible(true);

                SlideRenderer slideView = new SlideRenderer(sa);
                slideView.drawSlide(pageCanvas, slide, false);

                pageCanvas.restore();

                // An exception while drawing skips endPage and goes straight to the finally.
                printjob.endPage(pageCanvas);
            } catch (Exception e) {
                ShowLog.error("[SLIDE_IMAGE_WRITING] Failed on slide[" + pageNum + "]: Caused by...", e);
            } finally {

                ShowLog.info("[SLIDE_IMAGE_WRITING] Write Slide Image End.");
                slide.setVisible(!isHiddenSlide);
                if (slideLoaded) {
                    try {
                        slide.unload();
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            ShowLog.debug("[SLIDE_IMAGE_WRITING] Failed on slide[" + pageNum + "]: Null slide.");
        }
    }

    /**
     * Returns {paper name, page range}, either of which may be null. Only the print-settings XML
     * extra is read, and on any error the values found so far are returned.
     */
    private static String[] parsePrintSettings(Bundle printSettingsOption) {
        String[] result = new String[2]; // paperName, pageRange

        try {
            Set<String> keys = printSettingsOption.keySet();
            for (String key : keys) {

                if (key.equals("com.directoffice.android.intent.extra.PRINT_SETTINGS_XML")) {
                    String printSetting = (String) printSettingsOption.get(key);

                    XmlPullParser parser = PullParserFactory.createPullParser(false, false);
                    parser.setInput(new StringReader(printSetting));

                    boolean isPaperName = false;
                    boolean isPageRange = false;
                    boolean isPageRangeVal = false;
                    // Walks the XML once. A si:Feature named PaperSize arms reading the name
                    // attribute of the next si:Option, and one named PageRange arms reading the
                    // text of the next si:Value, so <si:Value>2-4</si:Value> gives "2-4". Each
                    // value is taken only once.
                    while (true) {
                        int type = parser.next();
                        if (type == XmlPullParser.END_DOCUMENT) {
                            break;
                        }
                        else if (type == XmlPullParser.START_TAG) {
                            String name = parser.getName();
                            if (name.equals("si:Feature")) {
                                int attrCount = parser.getAttributeCount();
                                for (int i = 0; i < attrCount; i++) {
                                    String attrName = parser.getAttributeName(i);
                                    if (attrName.equals("name")) {
                                        String attrVal = parser.getAttributeValue(i);
                                        if (attrVal.equals("PaperSize")) {
                                            isPaperName = true;
                                        } else if (attrVal.equals("PageRange")) {
                                            isPageRange = true;
                                        }
                                    }
                                }
                            } else if (isPaperName && result[0] == null && name.equals("si:Option")) {
                                int attrCount = parser.getAttributeCount();
                                for (int i = 0; i < attrCount; i++) {
                                    String attrName = parser.getAttributeName(i);
                                    if (attrName.equals("name")) {
                                        result[0] = parser.getAttributeValue(i);
                                        isPaperName = false;
                                    }
                                }
                            } else if (isPageRange && result[1] == null && name.equals("si:Value")) {
                                isPageRangeVal = true;
                            }
                        }
                        else if (type == XmlPullParser.TEXT) {
                            if (isPageRange && isPageRangeVal) {
                                result[1] = parser.getText();
                                isPageRange = false;
                                isPageRangeVal = false;
                            }
                        }
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return result;
    }

}
