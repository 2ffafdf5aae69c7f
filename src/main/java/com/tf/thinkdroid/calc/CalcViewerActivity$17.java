package com.tf.thinkdroid.calc;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes a tapped filter entry's position and id to applyFilterChoice. Any exception is printed
 * and swallowed, so a failed choice never propagates out of the click callback.
 */
final class CalcViewerActivity$17 implements AdapterView.OnItemClickListener {
    final CalcViewerActivity activity;
    
    CalcViewerActivity$17(CalcViewerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        try {
            activity.applyFilterChoice(position, id);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
