/*
 * Sizes an image view so it fits inside the width and height it is offered while keeping the
 * drawable's aspect ratio. The measure spec mode is ignored and only its size counts. Highlight
 * drawing comes from SelectableImageView.
 */
package com.tf.thinkdroid.manager.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class ResizableImageView extends SelectableImageView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResizableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        Drawable image = getDrawable();

        // With no drawable or a zero size there is no ratio to fit, so ImageView's own measuring
        // is used.
        if (image == null || maxWidth <= 0 || maxHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = image.getIntrinsicWidth();
            int height = image.getIntrinsicHeight();
            int measuredWidth = maxWidth;
            int measuredHeight = maxHeight;
            if (width == height) {
                if (maxWidth > maxHeight) {
                    // A square image takes the smaller side in both directions, e.g. 300x200
                    // offered gives 200x200.
                    measuredWidth = (int) Math.ceil((float) maxHeight * width / height);
                } else {
                    measuredHeight = (int) Math.ceil((float) maxWidth * height / width);
                }
            } else if (width > height) {
                // Wide images first fill the width. For a 200x100 image in 300x400 the scaled
                // height is 150, giving 300x150. In 300x100 the height 150 would overflow, so the
                // width drops to 200 instead.
                int scaledHeight = (int) Math.ceil((float) maxWidth * height / width);
                if (scaledHeight > maxHeight) {
                    measuredWidth = (int) Math.ceil((float) maxHeight * width / height);
                } else {
                    measuredHeight = scaledHeight;
                }
            } else {
                // Tall images first fill the height and shrink it only when the scaled width would
                // pass the offered width.
                int scaledWidth = (int) Math.ceil((float) maxHeight * width / height);
                if (scaledWidth > maxWidth) {
                    measuredHeight = (int) Math.ceil((float) maxWidth * height / width);
                } else {
                    measuredWidth = scaledWidth;
                }
            }

            setMeasuredDimension(measuredWidth, measuredHeight);
        }

    }
}
