/*
 * Shares spreadsheet content in one of three modes fixed at construction. Mode 0 shares the text
 * of a single cell, or of a selection equal to one merged area, as plain text, and otherwise
 * renders the selection to a PNG. Mode 1 renders the whole sheet, and mode 2 shares an image from
 * ShareImageUtil. Rendering runs on a PageRenderTask, and a ShareResultListener turns its result
 * into a share chooser or an error dialog.
 */
package com.tf.thinkdroid.calc.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.base.StateFlags;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.ShareImageUtil;
import com.tf.thinkdroid.calcchart.util.FormattedCellText;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.UriPathUtils;

import java.io.File;

/**
 * 'Share Content' action
 */
public final class ShareContentAction extends CalcActionBase {
  
  /**
   * 0, 1 or 2 as described above; any other value makes doIt do nothing. ShareResultListener also
   * reads it to choose its error message.
   */
  int mode;
  
  public ShareContentAction(TFActivity activity, int actionID, int mode) {
    super(activity, actionID);
    this.mode = mode;
  }

  @Override
  protected final void doIt(ActionExtras extras) {
    CVSheet sheetAdaptor = getCalcActivity().getDocument().getActiveSheet2();
    
    if (mode == 0) {
      // Only the first selection range decides whether text or an image is shared.
      CellRange selRange = sheetAdaptor.getSelection().get(0);
      boolean isSingle = false;

      if(selRange != null) {
        if (selRange.isSingleCell()) {
          isSingle = true;
        } else {
          CellRange cellRange = null;
          // A selection that exactly covers a merged area is treated as one cell.
          if (sheetAdaptor.mergedRanges != null && (cellRange = sheetAdaptor.mergedRanges.findRange(selRange.firstRow, selRange.firstCol)) != null) {
            if (selRange.equals(cellRange)) {
              isSingle = true;
            }
          }
        }
      }
      if(isSingle) {
        CalcViewerActivity activity = getCalcActivity();
        WorkbookDocument workbook = activity.getDocument();
        Worksheet sSheet = workbook.getActiveSheet();
        CellRange sRange = sSheet.getSelection().activeRange;
        CellAttributeAccessor sCell = sSheet.getCell(sRange.firstRow, sRange.firstCol);
        // The cell's number format drives the formatting, so the shared text matches what the
        // cell shows.
        short styleNo = sSheet.getCellFormat(sRange.firstRow, sRange.firstCol).fontIndex;

        FormattedCellText sSelectedTxt = new FormattedCellText();
        sSelectedTxt.setContext(workbook, sSheet, sCell, styleNo);

        String sMessage = sSelectedTxt.getText();
        // Null text becomes a single space, so the share chooser still gets a text body.
        if (sMessage == null) {
          sMessage = " ";
        }

        Intent intent = IntentUtils.createShareChooser(activity, "text/plain", sMessage, null);
        IntentUtils.startActivitySafely(activity, intent);
      } else {
        shareImage(true, 3);
      }
    } else if (mode == 1) {
      shareImage(false, 3);
      
    } else if (mode == 2) {
      CalcViewerActivity activity = getCalcActivity();
      activity.getIntent();

      File dest = ShareImageUtil.createShareImage(activity, true);
      if (dest != null) {
        // In state two, the image is offered through a provider content URI with read permission
        // granted; otherwise a plain file URI is used.
        if (StateFlags.isStateTwo()) {
          Uri uri = TFFileProvider.getUriForFile(activity, UriPathUtils.getFilesAuthority(activity), dest);
          Intent sendIntent = IntentUtils.createShareChooser(activity, "image/png", null, uri);
          sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
          try {
            IntentUtils.startActivitySafely(activity, sendIntent);
          } catch (Exception e) {
            e.printStackTrace();
          }
          
        } else {
          Uri pngImage = Uri.fromFile(dest);
          Intent sendIntent;
          sendIntent = IntentUtils.createShareChooser(activity, "image/png", null, pngImage);
          IntentUtils.startActivitySafely(activity, sendIntent);
        }
      }
      
    }
  }
  
  /**
   * Each share writes into a new folder named after the current time in milliseconds under the
   * provider files path, so earlier images are not overwritten; the listener gets the same folder
   * to find calc_share_png0.png.
   */
  private void shareImage(boolean cellOnly, int format) {
    final CalcViewerActivity activity = getCalcActivity();
    final PageRenderTask shareRender = new PageRenderTask();

    long newIndex = System.currentTimeMillis();
    String imageDir = "image" + File.separator + newIndex;
    String targetDir = FileUtils.getProviderFilesPath(activity) + imageDir;
    ShareResultListener listener = new ShareResultListener(this, this, targetDir);
    shareRender.addListener(listener);
    shareRender.setFormat(3);
    shareRender.fileNamePrefix = "calc_share_png";
    // The activity, folder and cellOnly Boolean come first, in the order
    // PageRenderTask.doInBackground reads them.
    shareRender.execute(activity, targetDir, cellOnly, 0, 0);
  }
}
