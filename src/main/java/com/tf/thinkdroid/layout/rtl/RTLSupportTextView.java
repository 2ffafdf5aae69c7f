package com.tf.thinkdroid.layout.rtl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.LayoutDirectionUtil;

/**
 * A mirror of TextView that properly sets the gravity on RTL devices.
 */
public class RTLSupportTextView extends TextView {

	public RTLSupportTextView(Context context) {
		super(context);
	}
	
	public RTLSupportTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RTLSupportTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setGravity(int gravity) {
		Context c = this.getContext();
		// The flip happens only when isRtlLayout is true; otherwise the gravity passes through
		// unchanged.
		int val = LayoutDirectionUtil.isRtl(c) ? invertGravity(gravity) : gravity;
		super.setGravity(val);
	}

	/**
	 * A mask counts as left or right only when all of that constant's bits are set. A gravity with
	 * no horizontal part, such as TOP, gains RIGHT; a centered one stays centered.
	 */
	private int invertGravity(int gravity) {
		// if left align, replace with right align
		if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
			gravity &= ~Gravity.LEFT;
			gravity |= Gravity.RIGHT;
		// if right align, replace with left align
		} else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
			gravity &= ~Gravity.RIGHT;
			gravity |= Gravity.LEFT;
		// if no horizontal align is set, add right align
		} else if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
			gravity |= Gravity.RIGHT;
		}
		return gravity;
	}
}
