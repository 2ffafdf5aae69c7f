/*
 * View that draws a watermark until a non-null background is set: a half-transparent gray band
 * over the middle third of its height, with a red text label centred on it. Setting any non-null
 * background through either setter turns the watermark off for good, and a later null background
 * does not bring it back.
 */
package com.tf.thinkdroid.common.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tf.thinkdroid.common.util.DensityUtils;

final class TransitionCallback extends View {
    final ActionFrameWorkActivity activity;

    private Paint grayPaint = new Paint();
    private Paint textPaint = new Paint();

    boolean showWatermark = true;

    public TransitionCallback(ActionFrameWorkActivity activity, Context context) {
        super(context);

        this.activity = activity;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (showWatermark) {
            grayPaint.setColor(Color.GRAY);
            grayPaint.setAlpha(128);
            // Uses integer division: a height of 900 gives a band from 300 to 600, and a height of
            // 100 gives 33 to 66, since 100/3 is 33 and 33*2 is 66.
            canvas.drawRect(0, getHeight()/3, getWidth(), getHeight()/3*2, grayPaint);
            float size = DensityUtils.dpToPx(100f);
            textPaint.setColor(Color.RED);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(size);
            String text = "Examplesoft";
            float width = textPaint.measureText(text);
            // x centres the measured text width; y, at half the height, is the text baseline, so
            // the glyphs sit slightly above the exact centre.
            canvas.drawText(text, getWidth()/2 - (width/2), getHeight()/2, textPaint);
        }
    }

    @Override
    @Deprecated
    final public void setBackgroundDrawable(Drawable d) {
        super.setBackgroundDrawable(d);

        if (d != null) {
            showWatermark = false;
        }
    }

    @Override
    final public void setBackground(Drawable background) {
        super.setBackground(background);

        if (background != null) {
            showWatermark = false;
        }
    }
}
