/*
 * Handles loader messages for the viewer activity by switching on msg.what, and drops every
 * message once the activity is finishing. Code 256 delivers the loaded CalcBook in msg.obj. For
 * that code, pending filter progress listeners are finished and each frozen sheet's freeze is
 * checked and possibly dropped. The book is then bound and announced as the active book before the
 * loader is released. Code 8 handles running out of memory. The remaining listed codes only show
 * or remove dialogs whose ids equal the codes, and unlisted codes are ignored.
 */
package com.tf.thinkdroid.calc;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.common.framework.context.TfoContext;
import com.tf.common.framework.documentloader.DocumentImportResult;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.filter.FilterProgressListener;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.util.AutoTestMonitor;

import java.util.List;

final class CalcViewerActivity$1 extends Handler {
    final CalcViewerActivity activity;
    
    CalcViewerActivity$1(CalcViewerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        // A finishing activity gets no UI work, so a queued message that arrives after finish is
        // simply discarded.
        if (activity.isFinishing())
            return;
        boolean unknownStatus;
        
        unknownStatus = false;
        switch (msg.what) {
        
            case 256: 
                if (DebugLog.isDebugEnabled())
                    Log.d("Calcdroid", "load completed");
                AutoTestMonitor.reportLoadingTime(activity);
                
                // The book is stored on the activity first because the freeze loop and
                // bindDocument both read it back from activity.document.
                activity.document = (CalcBook) msg.obj;
                final CalcBook book = activity.document;
                // Every listener gets onFinish before the list is detached from the book.
                for (FilterProgressListener listener : (List<FilterProgressListener>) book.filters) {
                    listener.onFinish();
                }
                book.filters = null;
                    
                try {
                    final CalcBook book1 = activity.document;
                    int sheetCount = book1.getSheetCount();
                    int k = 0;
                    while (k < sheetCount) {
                        final CVSheet currSheet = book1.getSheetByIndex(k);
                        if (currSheet.isFrozen()) {
                            int rowHeader = currSheet.frozenRow;
                            int colHeader = currSheet.frozenCol;
                            
                            // Example: frozenCol 3, getLeftCol() 0 and colLeft 5 make chkCol true,
                            // and with colLeft 2 it is false. A frozen count of zero always yields
                            // false for that axis; chkRow follows the same rule for rows.
                            boolean chkCol = (colHeader > 0 && currSheet.getLeftCol() < colHeader && currSheet.colLeft >= colHeader);
                            
                            boolean chkRow = (rowHeader > 0 && currSheet.getTopRow() < rowHeader && currSheet.rowTop >= rowHeader);
                            
                            // keep the freeze only when the frozen columns or rows are scrolled out of view
                            if (!chkCol && !chkRow) {
                                currSheet.setFrozen(false, colHeader, rowHeader);
                                
                                currSheet.onZoomChanged(0);
                                currSheet.onLayoutChanged(0);                           
                            }
                        }
                        k++;
                    }
                } catch (Exception e) {
                    // Any exception while checking freezes aborts the open. The error result
                    // closes the activity, and the break skips binding, so the book is never
                    // shown.
                    final DocumentImportResult res = activity.loadHandler.createErrorResult(e);
                    activity.finishWithOpenError(res, activity.getString(R.string.tfcalc), null);
                    break;
                }
                
                activity.bindDocument(activity.document);
                // The event is taken from a pool, so it is recycled only after propertyChange has
                // returned, because listeners read it during that call.
                CVMutableEvent event = CVMutableEvent.obtain(this, "activeBook", null, activity.document);
                activity.propertyChange(event);
                event.recycle();
                activity.removeDialog(259);
                activity.releaseLoader();
                break;
            case 8: 
                // On the out-of-memory path, the load buffer is freed first and the error is shown
                // with unknownStatus false. The module is switched into out-of-memory mode before
                // the loading dialog is removed.
                activity.loadHandler.releaseBuffer();
                
                String appName = activity.getResources().getString(R.string.tfcalc);
                
                activity.showOomError(appName, unknownStatus);
                
                TfoContext.getDefault().getModule(activity.getType()).setOutOfMemoryMode(true);
                activity.removeDialog(259);
                // Signals ThreadSignal with the current thread once the out-of-memory handling
                // above is complete.
                ThreadSignal.notifyThread(Thread.currentThread());
                break;
            case 260: 
                activity.showDialog(260);
                break;
            case 262: 
                activity.showDialog(262);
                break;
            case 259: 
                activity.showDialog(259);
                break;
            // Code 512 closes the dialog that code 259 opened, without touching the document.
            case 512: 
                activity.removeDialog(259);
                break;
        }
    }
}
