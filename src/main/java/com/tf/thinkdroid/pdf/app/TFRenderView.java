/*
 * Render view that, when given system window insets, sets the bottom margin of the sibling
 * portrait gallery to the bottom inset before normal inset handling.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.tf.base.DebugLog;

public class TFRenderView extends RenderView {

    public TFRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    protected boolean fitSystemWindows(Rect insets) {
        if (DebugLog.isDebugEnabled()) Log.d("TFRenderView", "fitSystemWindows(" + insets + ")");
        View parent = (View) getParent();
        // The parent must hold a view with this id, laid out in a RelativeLayout, or the lookup or
        // the cast fails.
        View gallery = parent.findViewById(R.id.tfp_gallery_port);        
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)gallery.getLayoutParams();        
        lp.bottomMargin = insets.bottom;
        return super.fitSystemWindows(insets);
    }
    
}
