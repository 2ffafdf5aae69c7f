/*
 * Frame whose initViews hides it and whose destory removes its child views; the constructors only
 * pass through.
 */
package com.tf.thinkdroid.write.ni.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame that holds the picture preview over the page view. It stays hidden in the viewer
 * until a preview is shown.
 */
public class WritePreviewView extends FrameLayout {
    public WritePreviewView(Context context) {
        super(context);
    }

    public WritePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initViews() {
        // GONE takes no layout space until the view is made visible.
        setVisibility(View.GONE);
    }

    public void destory() {
        removeAllViews();
    }
}
