/*
 * Detaches the calc_surface_cover view from its parent. It then tells the activity's errorHandler
 * that import is starting, passing along the current document.
 */
package com.tf.thinkdroid.calc;

import android.view.View;
import android.view.ViewGroup;

import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.app.LogSink;

public final class CalcViewerActivity$10 implements Runnable {
    final CalcViewerActivity activity;
    
    public CalcViewerActivity$10(CalcViewerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        final View coverView = activity.findViewById(R.id.calc_surface_cover);
        final ViewGroup parent = (ViewGroup)coverView.getParent();
        parent.removeView(coverView);
        
        activity.errorHandler.onBeforeImport(activity.document);
        
        final LogSink exportListener = activity.errorHandler;
    }
}
