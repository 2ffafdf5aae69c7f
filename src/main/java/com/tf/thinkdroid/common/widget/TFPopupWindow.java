/*
 * Wraps an Android PopupWindow with this package's background drawable and a ContentWrapper layout
 * that holds the caller's view. init runs from both constructors: it casts the context to
 * Activity, creates a focusable popup sized to its content, and builds the background. The
 * background keeps a reference back to this object and reads its activity and popupWindow fields.
 * Content goes in through setContentView and setSize, which act on the wrapper rather than on the
 * popup itself.
 */
package com.tf.thinkdroid.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.widget.popup.ContentWrapper;
import com.tf.thinkdroid.common.widget.popup.PopupResources;

/** Encapsulates the PopupWindow class. */  
public class TFPopupWindow {        
    protected Drawable background;
    protected ContentWrapper contentWrapper;
    public PopupWindow popupWindow;
    public Activity activity;
    /** Handler used to post future events */
    protected Handler handler;

    public TFPopupWindow(Context context) {
        init(context, null);
    }
    
    public TFPopupWindow(Context context, AttributeSet attrs) {
        init(context, attrs);
    }


    protected void init(Context context, AttributeSet attrs) {    	
        // Throws ClassCastException unless the context is an Activity. activity must be set before
        // the background is created, because the background's constructor reads it.
        this.activity = (Activity) context;
        // Bound to the looper of the constructing thread, so deferred dismissals run on that
        // thread.
        handler = new Handler();
        // Created before the background, whose setBounds reads popupWindow for the content view
        // position and the above-anchor state.
        popupWindow = new PopupWindow(context, attrs);        
        popupWindow.setFocusable(true);
        // Border, fill and arrow colors come from integer resources through PopupResources.
        background = new PopupBackgroundDrawable(
        		this, 
        		PopupResources.resources.getInteger(R.integer.kpopup_border_color),
        		PopupResources.resources.getInteger(R.integer.kpopup_background_color),
        		PopupResources.resources.getInteger(R.integer.kpopup_arrow_color));
        contentWrapper = new ContentWrapper(context);
        // Top padding, converted from 9 by dpToPx, above the caller's content.
        contentWrapper.setPadding(0,ScreenUtils.dpToPx(activity, 9),0,0);
        popupWindow.setBackgroundDrawable(background);
        popupWindow.setContentView((View)contentWrapper);
        // The popup window wraps its content in both directions.
        popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
    
    /** Posts a dismissal of the popup unless the activity is finishing. */
    public final void dismissDeferred() {
        handler.post(new Runnable() {
            public final void run() {
                // Skips the dismissal if the activity is already finishing when the posted task
                // runs.
                if (!activity.isFinishing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    public final LinearLayout getContentLayout() {
        // Returns the wrapper as a LinearLayout, not the caller's content view.
        return contentWrapper;
    }
    
    public final boolean isShowing() {
        return popupWindow.isShowing();
    }

    public final void setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(android.R.style.Animation_Translucent);
    }

    public final void setBackground(Drawable drawable) {
        // Replaces the custom background built in init.
        popupWindow.setBackgroundDrawable(drawable);        
    }

    public void setContentView(View view) {        
        // The view goes inside the wrapper, which stays the popup's actual content view.
        contentWrapper.setContentView(view);
    }
    
    public void showAtLocation(View parent, int gravity, int x, int y) {        
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void setSize(int width, int height) {        
        contentWrapper.setSize(width, height);
    }
    
    public void setScrollButtonDrawables(Drawable up, Drawable down) {
        contentWrapper.setScrollButtonDrawable(up, down);
    }

    public final void setWidth(int widthSpec) {
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
    }

    public final void setHeight(int heightSpec) {
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
    }
}
