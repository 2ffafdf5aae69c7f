/*
 * An ImageView that paints a translucent pressed-colour overlay over its image while it is
 * pressed, focused or selected.
 */
package com.tf.thinkdroid.manager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tf.thinkdroid.manager.viewer.R;

public class SelectableImageView extends ImageView {

    /**
     * A single overlay drawable is reused; its bounds are reset to the view size on every draw.
     */
    Drawable highlightDrawable = new ColorDrawable(getResources().getColor(R.color.default_pressed));

    public SelectableImageView(Context context) {

        this(context, null);
    }

    public SelectableImageView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public SelectableImageView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    @Override
    public void setPressed(boolean pressed) {

        super.setPressed(pressed);
        // Redraws on state change so the overlay appears or clears at once.
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {

        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // The overlay is drawn after the image so it covers the whole view, sized from its current
        // bounds.
        if (isPressed() || isFocused() || isSelected()) {
            int width = (getRight() - getLeft());
            int height = (getBottom() - getTop());
            highlightDrawable.setBounds(0, 0, width, height);
            highlightDrawable.draw(canvas);
        }
    }
}
