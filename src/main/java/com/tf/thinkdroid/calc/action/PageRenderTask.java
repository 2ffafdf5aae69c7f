/*
 * Renders part or all of the active sheet of a CalcViewerActivity on a background task, writing
 * each page either as a PNG or JPEG file in a given folder or as a page of one PDF document.
 * doInBackground reads the arguments and calls renderPages. renderPages first picks the cells to
 * draw: one range for a selection or for format 3, or else a list of page ranges that a
 * SheetRangeWalker cuts from the whole used area, along with each page's pixel size. Each page is
 * drawn by a CalcPrintView and a CalcShapeRenderer and then handed to saveBitmap. releaseResources
 * frees the PDF session and the bitmap at the end. Fields such as range, canvas, bitmap and
 * pdfDocument carry state between these methods during a run.
 */
package com.tf.thinkdroid.calc.action;

import com.tf.cvcalc.doc.ColumnList;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.Log;

import com.tf.common.awt.AwtToolkit;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.util.Units;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CalcUtil;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.CalcPrintView;
import com.tf.thinkdroid.calc.view.CalcShapeRenderer;
import com.tf.thinkdroid.calc.view.SheetLayout;
import com.tf.thinkdroid.calc.view.SheetRenderState;
import com.tf.thinkdroid.calc.view.data.LargeItem;
import com.tf.thinkdroid.calc.view.data.SmallItem;
import com.tf.thinkdroid.calcchart.view.data.CellOffset;
import com.tf.thinkdroid.calcchart.view.data.CellPosition;
import com.tf.thinkdroid.common.concurrent.ListenableTask;
import com.tf.thinkdroid.common.dex.pdf.PdfCanvasFactory;
import com.tf.thinkdroid.common.dex.pdf.PdfReflectionLoader;
import com.tf.thinkdroid.common.dex.pdf.PdfSession;
import com.tf.thinkdroid.common.dex.pdf.PdfTask;
import com.tf.thinkdroid.common.image.ImageCache;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.ni.AndroidFontExtracter;

import java.awt.Dimension;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * This Task takes a activity and renders CalcShapeRenderer and CalcPrintView to
 * a canvas, converts it to bitmap and stores it into a given directory.
 */
public final class PageRenderTask extends ListenableTask {
  /**
   * Folder the output goes to; renderPages sets it from its destination argument, and saveBitmap
   * and the PDF writer both read it.
   */
  private String outputDir;
  /**
   * A target bitmap
   */
  private Bitmap bitmap;

  public static final int DPI = AwtToolkit.getValue();

  /**
   * Page width
   */
  final int pageWidth = Units.pointsToPixels(Units.pointsToMillimeters(210.0), false);

  /**
   * Page height
   */
  final int pageHeight = Units.pointsToPixels(Units.pointsToMillimeters(297.0), true);

  /**
   * Page ranges cut from the whole sheet, one CellRange per page, ordered down each column band
   * before moving right; filled only on the whole-sheet path for formats other than 3, and cleared
   * in the finally block of renderPages so a later run starts empty.
   */
  private Vector ranges = new Vector();
  /**
   * Cells of the page being drawn; on the selection and format 3 paths it is set once, otherwise
   * the page loop replaces it with each entry of ranges.
   */
  private CellRange range = new CellRange(0, 0, 0, 0);

  /**
   * Tracks the page breaks while the sheet is split into pages.
   */
  private transient SheetRangeWalker cursor = new SheetRangeWalker(this);

  /**
   * The width of the region to print
   */
  private int renderWidth = 0;

  /**
   * The height of the region to print
   */
  private int renderHeight = 0;

  /**
   * Whether only the selected range is rendered
   */
  Boolean fitPage = null;

  /**
   * Output format; 2 writes JPEG images and 32 writes a PDF document
   */
  protected int format = 1;

  /**
   * saveBitmap builds file names from this prefix, the page index and the extension, so with
   * prefix "calc_share_png" the first PNG page is calc_share_png0.png.
   */
  String fileNamePrefix = "image";

  /**
   * Created on the first page only when format is 32; while it is non-null, saveBitmap takes the
   * PDF path instead of writing an image file.
   */
  PdfSession pdfDocument = null;

  /**
   * Writer bound to pdfDocument and outputDir; it hands out a new canvas for each page.
   */
  PdfCanvasFactory pdfPage = null;
  
  /**
   * A canvas for drawing
   */
  Canvas canvas = null;

  /**
   * Renders the pages.
   * 
   * @param args
   *          the activity, the destination directory and whether only the
   *          selected range is rendered
   * @return the number of saved pages, or the exception that occurred
   */
  @Override
  protected final Object doInBackground(Object... args) {
    Object result;
    Activity activity = null;
    String imageDir = null;
    // Arguments are read by position: [0] the activity, [1] the destination folder, [2] the
    // Boolean for selection-only rendering; an entry of the wrong type is ignored and the field
    // keeps its previous value.
    if (args.length > 0) {
      if (args[0] instanceof Activity) {
        activity = (Activity) args[0];
      }

      if (args.length > 1) {
        if (args[1] instanceof String) {
          imageDir = (String) args[1];
        }

        if (args.length > 2 && args[2] instanceof Boolean) {
          fitPage = (Boolean) args[2];
        }
      }
    }

    // Errors are returned as the task result rather than thrown, so a listener gets either an
    // Integer page count or an Exception and must check which.
    if (activity == null || imageDir == null) {
      IllegalArgumentException e = new IllegalArgumentException("Activity and destination directory should be provided.");
      result = e;
    } else {
      try {
        int processedCount = renderPages(activity, imageDir, fitPage);
        result = processedCount;
      } catch (Exception e) {
        result = e;
      }
    }

    return result;
  }

  /**
   * Renders the pages and returns the number of saved pages, 0 if there is
   * nothing to render, or a negative value if the content is too large.
   */
  private int renderPages(Activity activity, String destDir, Boolean shareCell) {
    int renderCount = 0;
    // A scale factor for zooming the resulting Bitmap
    Float scaleFactor = 1.0f;
    
    // Installs a font extractor built on the application context only when none is set yet, so
    // text can be measured before any page is drawn.
    if (AndroidFontExtracter.getInstance() == null) {
      Log.e("PDFTEST", "setting Native Interface2");
      AndroidFontExtracter.setInstance(new AndroidFontExtracter(activity.getApplicationContext()));
    }

    outputDir = destDir;
    CalcViewerActivity cActivity = (CalcViewerActivity) activity;
    CVSheet sheetAdaptor = cActivity.getDocument().getActiveSheet2();

    // A new walker for each run, so break positions and page sizes from an earlier run do not
    // carry over.
    cursor = new SheetRangeWalker(this);

    // shareCell is unboxed here, so the third task argument must be a Boolean.
    if (!shareCell) {
      // render the whole sheet
      if (format == 3) {
        // Format 3 draws the used area as one page: rows 0 to the last used row, and columns 0 to
        // the bound CalcUtil.getMaxCellWidth gives for that row.
        int lastRow = sheetAdaptor.getLastRow();
        range = new CellRange(0, 0, lastRow, CalcUtil.getMaxCellWidth(sheetAdaptor, lastRow));

        renderWidth = sumColumnWidths(sheetAdaptor, range.firstCol, range.lastCol);
        renderHeight = sumRowHeights(sheetAdaptor, range.firstRow, range.lastRow);
        scaleFactor = (float) scaleFactor(new Dimension(pageWidth, pageHeight), new Dimension(renderWidth, renderHeight));

        // Content larger than one page in either direction is refused with -1, which
        // ShareResultListener reports as the sheet being too large.
        if (renderWidth > pageWidth || renderHeight > pageHeight) {
          return -1;
        }
      } else {
        int lastRow = sheetAdaptor.getLastRow();
        int lastColumn = sheetAdaptor.getLastUsedColumn();

        // nothing to render on an empty sheet
        if (lastRow == -1) {
          return 0;
        }

        // The whole used area from the first cell to the last used row and column.
        CellRange sSelectedCRange = new CellRange(0, 0, lastRow, lastColumn);

        CVSheet sadp = cActivity.getDocument().getActiveSheet2();

        int run_row = sSelectedCRange.firstRow;
        int run_col = sSelectedCRange.firstCol;

        cursor.setStartRow(run_row, sadp);
        cursor.setStartCol(run_col, sadp);
        // Besides the used area, the walk also stops at the sheet's maximum column and row.
        int sqEndCol = sadp.getMaxColumn();
        int sqEndRow = sadp.getMaxRow();

        // split the range into pages, walking down the rows of each column band
        while (run_col <= sSelectedCRange.lastCol && run_col <= sqEndCol) {

          while (run_row <= sSelectedCRange.lastRow && run_row <= sqEndRow) {

            // After these calls, cursor.row and cursor.col are one past the page's last row and
            // column; the page loop later reads this page's width and height from cursor.colSizes
            // and cursor.rowSizes at the same index as ranges.
            cursor.measureRow(sadp);
            cursor.measureCol(sadp);

            // Clamps the page to the used area; for example, if the walker stops at row 41 but the
            // last used row is 30, the page ends at row 30.
            int iRefCellBottom = Math.min(sSelectedCRange.lastRow, cursor.row - 1);
            int iRefCellRight = Math.min(sSelectedCRange.lastCol, cursor.col - 1);
            CellRange sRefCellRange = new CellRange(cursor.startRow, cursor.startCol, iRefCellBottom, iRefCellRight);

            ranges.addElement(sRefCellRange);
            // The next page starts at the first row the walker did not take.
            run_row = cursor.row;
            cursor.setStartRow(run_row, sadp);
          }

          // When a column band is finished, rows start again from the top and columns move past
          // the band, so pages run down each band before moving right.
          run_row = sSelectedCRange.firstRow;
          cursor.setStartRow(run_row, sadp);
          run_col = cursor.col;
          cursor.setStartCol(run_col, sadp);
        }
      }

    } else {
      // render the selected range

      if (format != 32) {
        CellRange sRange;
        // A first selection range whose lastRow is -1 counts as row select mode and renders
        // nothing, returning 0.
        boolean isRowSelectMode = (sheetAdaptor.getSelection().getRaw(0).lastRow == -1);

        if (isRowSelectMode) {
          return 0;
        }

        sRange = sheetAdaptor.getSelection().getRaw(0);

        // A selection covering every row is cut down to the last used row, so the page height
        // covers content only.
        if (sRange.spansAllRows(sheetAdaptor.getWorkbook())) {
          int row = sheetAdaptor.getLastRow();
          sRange.setLastRow(row);
        }

        // A selection covering every column is cut to the column bound CalcUtil.getMaxCellWidth
        // returns for the last used row.
        if (sRange.spansAllCols(sheetAdaptor.getWorkbook())) {
          int col = sheetAdaptor.getLastRow();
          col = CalcUtil.getMaxCellWidth(sheetAdaptor, col);
          sRange.setLastCol(col);
        }

        final CellRange sRange2 = sRange;

        range = sRange2;
      } else {
        // For PDF the selection is not used: the current range keeps its first cell, and its last
        // row and column are widened to the used area.
        final int lastRow = sheetAdaptor.getLastRow();
        range.setLastRow(lastRow);
        range.setLastCol(CalcUtil.getMaxCellWidth(sheetAdaptor, lastRow));
      }

      renderWidth = sumColumnWidths(sheetAdaptor, range.firstCol, range.lastCol);
      renderHeight = sumRowHeights(sheetAdaptor, range.firstRow, range.lastRow);
      scaleFactor = (float) scaleFactor(new Dimension(pageWidth, pageHeight), new Dimension(renderWidth, renderHeight));
    }

    // The selection and format 3 paths build no page list but still draw one page, from range and
    // the sizes computed above.
    int count = ranges.size();
    count = (count == 0) ? 1 : count;

    // PDF pages are never smaller than the page size and grow to the content when it is larger.
    float PdfpageWidth = (renderWidth > pageWidth) ? renderWidth : pageWidth;
    float PdfpageHeight = (renderHeight > pageHeight) ? renderHeight : pageHeight;

    // For format 3 this can only be reached from the selection path, because the whole-sheet
    // format 3 case already returned -1 above.
    if ((format == 3) && (renderWidth > pageWidth || renderHeight > pageHeight)) {
      renderCount = -2;
    } else {
      try {
        for (int pageIndex = 0; pageIndex < count; pageIndex++) {
          // On the paged whole-sheet path, each page takes its own range and pixel size from the
          // walker's lists.
          if (!shareCell && (format != 3)) {
            range = (CellRange) ranges.get(pageIndex);
            renderWidth = (Integer) cursor.colSizes.get(pageIndex);
            renderHeight = (Integer) cursor.rowSizes.get(pageIndex);
          }

          int bitmapWidth = renderWidth;
          int bitmapHeight = renderHeight;

          if (format == 32) {
            // The session and writer are made on the first page only, and image caching is
            // switched off for the rest of the drawing.
            if (pdfDocument == null) {
              pdfDocument = PdfReflectionLoader.createDocument(0, 0, PdfpageWidth, PdfpageHeight);
              pdfPage = PdfReflectionLoader.createWriter(pdfDocument, outputDir);
              pdfDocument.begin();
              ImageCache.setCacheEnabled(false);
              ImageCache.setNativeEnabled(false);
            }

            canvas = pdfPage.createCanvas(1, 0, 0, -1, 0, PdfpageHeight, bitmapWidth, bitmapHeight, false, false, 0);
          } else {
            // RGB_565 has no alpha channel, so the page is filled with white below before anything
            // is drawn.
            bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.RGB_565);
            canvas = new Canvas(bitmap);
          }

          // Copied to a final local so the anonymous Runnable below can capture it.
          final Canvas pageCanvas = canvas;

          // The white fill is clipped to a rectangle larger than the page and done between save
          // and restoreToCount, so the clip does not limit the drawing that follows.
          final int sc_pre = pageCanvas.save();
          RectF border = new RectF(0f, 0f, 2000.0f + PdfpageWidth, 2000.0f + PdfpageHeight);
          pageCanvas.clipRect(border);
          pageCanvas.drawColor(Color.WHITE);
          pageCanvas.restoreToCount(sc_pre);
          
          if (!shareCell && (format != 3)) {
            pageCanvas.scale(scaleFactor, scaleFactor);
          }

          try {
            final CalcShapeRenderer shapeRenderer = new CalcShapeRenderer(cActivity, 3);
            final CalcPrintView printView = new CalcPrintView(cActivity);

            // shapes are drawn for print (drawShapes(..., true) below); no cell pictures are cached
            printView.cacheEnabled = false;
            // Both views are sized to the page in pixels, so drawing covers exactly the bitmap or
            // PDF canvas.
            printView.setViewSize(renderWidth, renderHeight);
            shapeRenderer.setViewSize(renderWidth, renderHeight);

            final BookView bov = cActivity.getCurrentBookView();

            // scroll to the target page
            SheetLayout currentViewState = new SheetLayout(bov, bov.sheet, 1.0f);
            currentViewState.jumpToCell(range.firstRow, range.firstCol);

            final SheetRenderState pageRenderer = new SheetRenderState();

            pageRenderer.bindSheet(bov.sheet);

            shapeRenderer.setViewState(currentViewState);
            pageRenderer.setViewport(currentViewState);

            // this set correct page number of
            // header/footer
            CellOffset offset = new CellOffset();
            CellPosition position = new CellPosition();
            offset.x = range.firstRow;
            position.row = range.firstCol;
            pageRenderer.resetIndex(-1);
            pageRenderer.showGrid = !bov.sheet.isGridlinesHidden();
            // Span lists are filled up to one past the last row and column; then the top entry's
            // index is set to that end and top is set to the page's row or column count. For
            // example, rows 10 to 29 give an end index of 30 and a top of 20.
            pageRenderer.rowSpans = currentViewState.fillRowSpans(3, range.lastRow + 1, offset);
            pageRenderer.colSpans = currentViewState.fillColSpans(3, range.lastCol + 1, position);
            int last_row = range.lastRow + 1;
            ((LargeItem) pageRenderer.rowSpans.peek()).index = last_row;
            pageRenderer.rowSpans.top = range.lastRow - range.firstRow + 1;
            pageRenderer.leftCol = range.firstCol;
            int last_col = range.lastCol + 1;
            ((SmallItem) pageRenderer.colSpans.peek()).index = last_col;
            pageRenderer.colSpans.top = range.lastCol - range.firstCol + 1;
            pageRenderer.setTopRow(offset.x);
            pageRenderer.leftCol = position.row;

            cActivity.runSynchronized(new Runnable() {
              @Override
              public void run() {
                // Image output draws cells and then shapes; PDF output calls the print variants of
                // both.
                if (format != 32) {
                  printView.draw(pageCanvas, pageRenderer);
                  shapeRenderer.draw(pageCanvas, pageRenderer);
                } else {
                  printView.draw(pageCanvas, pageRenderer, true, false);
                  shapeRenderer.drawShapes(pageCanvas, pageRenderer, true);
                }
              }
            });

            // A page counts only when saveBitmap reports success.
            boolean isSaved = saveBitmap(pageIndex, true);

            if (isSaved) {
              renderCount++;
            }
          } catch (Exception ex) {
            // a page that fails is not counted
          }
        }
      } finally {
        // Runs even when drawing fails, so the page list is emptied, the PDF is ended and the last
        // bitmap is recycled.
        ranges.clear();
        releaseResources();
      }
    }
    return renderCount;
  }

  /**
   * release use resources
   */
  private void releaseResources() {
    // Ending the session finishes the PDF; clearing both fields makes the next PDF run create a
    // new document.
    if (pdfDocument != null) {
      pdfDocument.end();
      pdfDocument = null;
      pdfPage = null;
    }

    if (bitmap != null) {
      bitmap.recycle();
      bitmap = null;
    }
  }

  /**
   * Computes the sum of all column widths in a specified range
   */
  private static int sumColumnWidths(CVSheet sheetAdaptor, int firstColumnIndex, int lastColumnIndex) {

    int widthSum = 0;

    // Both ends are inclusive; when the first index is past the last, the sum is 0.
    for (int columnIndex = firstColumnIndex; columnIndex <= lastColumnIndex; ++columnIndex) {

      widthSum += ((ColumnList) sheetAdaptor.getColumnModel()).getColumnWidth(columnIndex);
    }

    return widthSum;
  }

  /**
   * Computes the sum of all row heights in a specified range
   */
  private static int sumRowHeights(CVSheet sheetAdapter, int firstRowIndex, int lastRowIndex) {

    int heightSum = 0;

    for (int rowIndex = firstRowIndex; rowIndex <= lastRowIndex; ++rowIndex) {

      // The value returned by ensureRow is added as the row's height.
      heightSum += sheetAdapter.ensureRow(rowIndex);
    }

    return heightSum;
  }

  /**
   * Computes the scale factor to zoom the content box to fit into the target
   * box, keeping the box proportion intact. If possible, it does not shrink the
   * content box but keeps the size intact
   */
  private static double scaleFactor(Dimension targetSize, Dimension contentBoxSize) {

    // Example: a 600 by 800 target and 1200 by 800 content give factors 0.5 and 1.0, so the result
    // is 0.5. Content of 300 by 400 gives 2.0 and 2.0, which is capped to 1. A zero content side
    // divides to infinity, which the cap also turns into 1.
    double horizontalFactor = targetSize.getWidth() / contentBoxSize.getWidth();
    double verticalFactor = targetSize.getHeight() / contentBoxSize.getHeight();

    double factor = Math.min(horizontalFactor, verticalFactor);

    return factor >= 1 ? 1 : factor;
  }

  /**
   * Must be called before execute, because renderPages reads format throughout the run.
   */
  public final void setFormat(int format) {
    this.format = format;
  }

  /**
   * Save bitmap to the target directory.
   * 
   * @param imageIndex
   *          index used in the file name of the image
   * 
   * @return {@code true} unless writing the bitmap failed.
   */
  private boolean saveBitmap(int imageIndex, boolean flag) {
    // Starts as true, so the PDF path and a null bitmap both report success.
    boolean isImageSaved = true;

    String extention = "png";
    Bitmap.CompressFormat compressionFormat = Bitmap.CompressFormat.PNG;

    // In PDF mode, a page canvas that is a PdfTask is executed to emit the page, and the field is
    // cleared so it cannot be run twice.
    if (pdfDocument != null) {
      if (canvas instanceof PdfTask) {
        ((PdfTask) canvas).execute();
        canvas = null;
      }

      pdfDocument.isReady();
    } else {
      if (bitmap != null) {
        // Format 2 writes JPEG; any other value writes PNG.
        if (format == 2) {
          extention = "jpg";
          compressionFormat = Bitmap.CompressFormat.JPEG;
        } else {
          extention = "png";
          compressionFormat = Bitmap.CompressFormat.PNG;
        }

        FileUtils.ensureDirectory(outputDir);
        // For example, prefix "image", index 2 and PNG give image2.png inside outputDir.
        File dest = new File(outputDir, fileNamePrefix + imageIndex + "." + extention);
        FileOutputStream outputStream = null;
        try {
          outputStream = new FileOutputStream(dest);
          // Quality is 100; compress returns false on failure, and that value is passed on as the
          // result.
          isImageSaved = bitmap.compress(compressionFormat, 100, outputStream);
        } catch (Exception ex) {
          isImageSaved = false;
        } finally {
          // Errors while closing are ignored, so a bitmap that was written still counts as saved.
          if (outputStream != null) {
            try {
              outputStream.close();
            } catch (IOException e) {
              // do nothing
            }
          }
        }
      }
    }

    return isImageSaved;
  }
  
  
}
