/*
 * Draws a link that is always underlined and asks the clicked view to redraw after the default
 * URLSpan click handling; TFActivity.setLinkStyle uses it when isUnderline is true.
 */
package com.tf.thinkdroid.common.app;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

class TFActivity$URLSpanUnderline extends URLSpan {
    public TFActivity$URLSpanUnderline(final String url) {
        super(url);    
    }
    
    @Override
    public void onClick(final View widget) {
        super.onClick(widget);
        widget.postInvalidate();
    }
    
    @Override
    public void updateDrawState(final TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}
