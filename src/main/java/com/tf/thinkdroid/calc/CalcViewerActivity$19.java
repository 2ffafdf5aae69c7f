/*
 * Handles a pick from a share choice list by comparing the clicked index with three static fields
 * of CalcViewerActivity, in order. One branch shares the document itself. Another exports the
 * active sheet to a PDF under the provider files path. The third opens a dialog for sharing
 * images. A fresh ExportAction is built on every click and is reused by the PDF branch and by the
 * images dialog's listener. An index that matches none of the fields does nothing.
 */
package com.tf.thinkdroid.calc;

import android.content.DialogInterface;

import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.thinkdroid.calc.action.ExportAction;
import com.tf.thinkdroid.calc.action.ExportCallback;
import com.tf.thinkdroid.calc.action.ShareDocumentAction;
import com.tf.thinkdroid.calc.action.SheetPrintTask;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.dialog.ShareImagesDialog;
import com.tf.thinkdroid.common.util.FileUtils;

final class CalcViewerActivity$19 implements DialogInterface.OnClickListener {
    final CalcViewerActivity activity;
    
    CalcViewerActivity$19(CalcViewerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ExportAction helper;
        helper = new ExportAction(activity);

        if (which == CalcViewerActivity.loadCount) {
            final ActionExtras extras = new ActionExtras(2);
            extras.putExtra("thinkdroid.action.data", activity.getIntent().getData());
            extras.putExtra("thinkdroid.action.filename", DocumentContext.get(activity.getStateHolder()).getDocumentName());
            // Flag 1 is set in $7 once registerActions has run. Until then no registered send
            // action exists, so a ShareDocumentAction is built directly and given the same extras.
            if (activity.hasFlag(1)) {
                activity.getAction(R.id.calc_menu_send).action(extras);
            } else {
                (new ShareDocumentAction(activity, R.id.calc_menu_send, activity.actionController)).action(extras);
            }
        } else if (which == CalcViewerActivity.defaultSheetIndex) {
            String fileName = helper.getFileName();
            // Replaces the extension with ".pdf". For "book.xlsx" this gives "book.pdf". A name
            // without a dot makes lastIndexOf return -1, and the whole name is then kept.
            int index = fileName.lastIndexOf(".");
            String name = (index < 0 ? fileName : fileName.substring(0, index)) + ".pdf";
            String filePath = FileUtils.getProviderFilesPath(helper.activity) + name;
            CalcBook book = helper.activity.getDocument();
            // The active sheet's drawing state is refreshed before the print task is created, so
            // the task works from current shapes.
            book.getActiveSheet2().drawingHelper.update();
            helper.exportTask = new SheetPrintTask(book);
            helper.exportTask.outputType = 1;
            // The listener is attached before execute, so the task's result reaches ExportCallback
            // together with the PDF name and path.
            helper.exportTask.addListener(new ExportCallback(helper, name, filePath, true));
            helper.exportTask.execute(helper.activity, filePath, true, 0, 0, helper.progressDialog);
        } else if (which == CalcViewerActivity.defaultNavigationMode) {
            ShareImagesDialog imageDialog = new ShareImagesDialog(activity);
            imageDialog.listener = new CalcViewerActivity$19$1(this, helper);
            imageDialog.show();
        }
    }
}
