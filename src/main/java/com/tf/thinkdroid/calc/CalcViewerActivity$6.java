/*
 * Calls setVisibleRows on the book view when more than 30 rows lie past the active sheet's last
 * used row.
 */
package com.tf.thinkdroid.calc;

import com.tf.thinkdroid.calc.view.BookView;

final class CalcViewerActivity$6 implements Runnable {
    final CalcViewerActivity activity;
    
    CalcViewerActivity$6(CalcViewerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        int realEndRow = activity.document.getActiveSheet2().getLastUsedRow();
        int maxRow = activity.document.getActiveSheet2().getMaxRow();
        // Example: last used row 100 and max row 1000 give setVisibleRows(131, 1000). Last used
        // row 970 gives 1000, which is not below 1000, so nothing changes.
        if (realEndRow + 30 < maxRow) {
            BookView bookView = activity.bookView;
            realEndRow += 31;
            bookView.setVisibleRows(realEndRow, maxRow);
        }
    }
}
