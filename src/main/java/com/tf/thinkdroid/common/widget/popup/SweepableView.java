/*
 * Abstract vertical LinearLayout whose instances created in code attach a SweepTouchListener to
 * themselves.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class SweepableView extends LinearLayout {

	public SweepableView(Context context) {
		super(context);
		
		setOrientation(VERTICAL);
		setOnTouchListener(new SweepTouchListener(this));
	}
	
	/**
	 * Unlike the Context-only constructor, this one, which inflation uses, attaches no
	 * SweepTouchListener.
	 */
	public SweepableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
