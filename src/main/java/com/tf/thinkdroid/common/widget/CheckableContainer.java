/*
 * A horizontal row that puts a small lines icon at child index 0 and passes the Checkable calls on
 * to the content view at index 1. The icon drawable is built once and shared by every instance.
 * CheckableListAdapter puts each item view into the index 1 slot. If that slot is empty or holds a
 * view that is not Checkable, the container reads as unchecked and ignores setChecked.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * container which shows a lines icon in front of a checkable content view.
 */
final class CheckableContainer extends LinearLayout implements Checkable {
	/**
	 * Static, so it is built by the first constructor call and then shared by every container.
	 */
	static private Drawable linesDrawable;
	ImageView icon;
		
	CheckableContainer(Context context) {
		super(context);
		
		if (linesDrawable == null) {
			Picture picture = new Picture();
			Canvas c = picture.beginRecording(32, 32);
			Paint p = new Paint();
			
			p.setStrokeWidth(1);
			p.setAntiAlias(false);
			p.setStyle(Paint.Style.STROKE);
			
			p.setColor(0x99ffffff);
			// Three 10 px strokes in semi-transparent white, each paired with a semi-transparent
			// black stroke one pixel lower, drawn on a 32x32 picture.
			c.drawLines(new float[]{11, 12, 21, 12, 11, 15, 21, 15, 11, 18, 21, 18}, p);
			
			p.setColor(0x99000000);
			c.drawLines(new float[]{11, 13, 21, 13, 11, 16, 21, 16, 11, 19, 21, 19}, p);
			
			picture.endRecording();
			
			linesDrawable = new PictureDrawable(picture);
		}
		
		// create and add icon on first time!
		if (icon == null) {
			// The icon is inserted at index 0 so any later content lands at index 1, where
			// getContentView looks for it.
			icon = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			addView(icon, 0, params);
		}

		icon.setImageDrawable(linesDrawable);
	}
	
	/**
	 * returns content view.
	 */
	final View getContentView() {
		// get content view from index 1 view. index 0 is always our icon
		return getChildCount() > 1 ? getChildAt(1) : null;
	}
	
	@Override
	public boolean isChecked() {
		boolean result = false;
		View contentView = getContentView();
		
		// A missing or non-Checkable content view reads as unchecked rather than failing.
		if (contentView instanceof Checkable) {
			result = ((Checkable)contentView).isChecked();
		}
		
		return result;
	}

	@Override
	public void setChecked(boolean checked) {
		View contentView = getContentView();
		
		if (contentView instanceof Checkable) {
			((Checkable)contentView).setChecked(checked);
		}
	}

	@Override
	public void toggle() {
		// This goes through this class's own methods, so toggling a non-Checkable content view
		// does nothing.
		this.setChecked(!this.isChecked());
	}
}
