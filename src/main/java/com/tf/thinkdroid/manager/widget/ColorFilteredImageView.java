/*
 * Builds one color filter at construction, from XML attributes or defaults. On each draw it puts
 * that filter on the button's drawable while the button is pressed, selected or focused, and
 * clears it otherwise. A caller can replace the filter through setPressedColorFilter, which
 * FileActionIconView does.
 */
package com.tf.thinkdroid.manager.widget;

import com.tf.thinkdroid.manager.viewer.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;


/**
 * Image button that applies a color filter to its drawable
 * while it is pressed, selected or focused.
 **/
public class ColorFilteredImageView extends ImageButton {
	
	/**
	 * Filter shown in the active states; when null, onDraw leaves the drawable's filter untouched
	 * in every state.
	 */
	private ColorFilter pressedColorFilter;
    /**
     * When true, the active states add no filter, but the idle state still clears any filter.
     */
    private boolean skipColorFilter;
	
	public ColorFilteredImageView(Context context) {
        this(context, null);
    }
	
	public ColorFilteredImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	
	public ColorFilteredImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		int mode = 0;
		// Default color, used when attrs is null or when the pressedColor attribute is absent.
		int pressedColor = context.getResources().getColor(R.color.file_icon_pressed);
		if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
            		attrs,
            		R.styleable.ColorFilteredImageView,
            		defStyle,
            		0);
			mode = a.getInt(R.styleable.ColorFilteredImageView_colorFilterMode, 0);
			pressedColor = a.getColor(R.styleable.ColorFilteredImageView_pressedColor,
					pressedColor);
			skipColorFilter = a.getBoolean(R.styleable.ColorFilteredImageView_skipColorFilter, false);
			a.recycle();
		}
		PorterDuff.Mode csFilterMode = PorterDuff.Mode.SRC_IN;
		// Worked example: colorFilterMode 1 gives MULTIPLY, while 0 or any other value keeps
		// SRC_IN.
		switch (mode) {
		case 0:
			csFilterMode = PorterDuff.Mode.SRC_IN;
			break;
		case 1:
			csFilterMode = PorterDuff.Mode.MULTIPLY;
			break;
		}
		
		pressedColorFilter = new PorterDuffColorFilter(pressedColor, csFilterMode);
	}
	
	/**
	 * Takes effect at the next draw, since this method does not call invalidate.
	 */
	public void setPressedColorFilter(ColorFilter colorFilter) {
		pressedColorFilter = colorFilter;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		if (d != null && pressedColorFilter != null) {
			if (isPressed() || isSelected() || isFocused()) {
				if (!skipColorFilter) {
					d.setColorFilter(pressedColorFilter);
				}
			} else {
				d.clearColorFilter();
			}
		}
		
		super.onDraw(canvas);
	}
	
}
