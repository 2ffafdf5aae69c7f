/*
 * Receives the choice made in the share-images dialog and saves through the ExportAction built in
 * $19. Formats 0 and 1 pass straight to save together with the chosen range, and any other format
 * does nothing.
 */
package com.tf.thinkdroid.calc;

import android.content.DialogInterface;

import com.tf.thinkdroid.calc.action.ExportAction;
import com.tf.thinkdroid.common.dialog.ShareOptionsListener;

final class CalcViewerActivity$19$1 implements ShareOptionsListener {
    final CalcViewerActivity$19 outer;
    final ExportAction helper;
    
    CalcViewerActivity$19$1(CalcViewerActivity$19 outer, ExportAction helper) {
        this.outer = outer;
        this.helper = helper;
    }
    
    @Override
    public final void onOk(DialogInterface dialog, int format, int range) {
        if (format == 0) { 
            helper.save(0, range);
        } else if (format == 1) {
            helper.save(1, range);
        }
    }
}
