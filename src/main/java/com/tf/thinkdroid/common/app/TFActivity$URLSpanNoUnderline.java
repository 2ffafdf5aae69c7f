/*
 * Draws a link without an underline and highlights it after a click. onClick sets clicked and asks
 * the view to redraw. updateDrawState then paints the background color and queues a message whose
 * handler resets clicked. The highlight therefore lasts until that message is handled and the span
 * is drawn again.
 */
package com.tf.thinkdroid.common.app;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

class TFActivity$URLSpanNoUnderline extends URLSpan {
	 boolean clicked = false;
	
    public TFActivity$URLSpanNoUnderline(final String url) {
        super(url);    
    }
    
    @Override
    public void onClick(final View widget) {
        super.onClick(widget);
        clicked = true;
        widget.postInvalidate();
    }
    
    @Override
    public void updateDrawState(final TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        if(clicked) {
            ds.bgColor = Color.parseColor("#2fa4cf");
            clearHandler.sendEmptyMessage(0);
        } else {
            ds.bgColor = 0;
        }
    }
    
    Handler clearHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            clicked = false;
        }
    };
}
