/*
 * Keeps the unfreeze menu item in step with the active sheet: the item is visible exactly when
 * getActiveSheet2() reports a frozen sheet. Both optionsMenu and document must be set before this
 * runs.
 */
package com.tf.thinkdroid.calc;

import android.view.MenuItem;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.viewer.R;

final class CalcViewerActivity$11 implements Runnable {
    final CalcViewerActivity activity;
    
    CalcViewerActivity$11(CalcViewerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        final MenuItem menuToHide = activity.optionsMenu.findItem(R.id.calc_menu_unfreeze);
        final CVSheet activeSheet = activity.document.getActiveSheet2();
        menuToHide.setVisible(activeSheet.isFrozen());
    }
}
