/*
 * A vertical layout that stacks a ViewFlipperNavigator above a ScrollView holding an
 * AnimatedFlipper. Pages given to the single-argument addView go into the flipper, and the
 * navigator is re-pointed at the flipper after each add or clear. Every touch is passed to the
 * flipper's onTouchEvent before normal dispatch, so a swipe anywhere in this view can flip pages.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * View that contains an {@link AnimatedFlipper}
 * 
 * 
 */

public class AnimatedContentView extends LinearLayout {
    private AnimatedFlipper flipper;
    private ViewFlipperNavigator navigator;

    public AnimatedContentView(Context context){
        super(context);
        setOrientation(LinearLayout.VERTICAL);

        flipper = new AnimatedFlipper(getContext());
        navigator = new ViewFlipperNavigator(getContext(), flipper);
        // register the navigator as a listener of the flipper
        if (flipper.listeners == null){
            // The flipper creates no list itself, so the first registration has to create it.
            flipper.listeners = new ArrayList();
        }
        flipper.listeners.add(navigator);
        // A weight of 1 lets the scroller take whatever height the navigator leaves.
        LayoutParams scrollParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
        LayoutParams flipperParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams navParam = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        navParam.gravity = Gravity.CENTER_HORIZONTAL;
        ScrollView scroller = new ScrollView(getContext());
        scroller.addView(flipper, flipperParam);

        // The two-argument addView is not overridden, so these calls attach to this layout itself,
        // not to the flipper.
        addView(navigator, navParam);
        addView(scroller, scrollParam);
    }

    @Override
    public void addView(View view){
        flipper.addView(view);
        navigator.setFlipper(flipper);
    }

    @Override
    public void removeAllViews(){
        flipper.removeAllViews();
        navigator.setFlipper(flipper);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        flipper.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
