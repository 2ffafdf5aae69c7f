/*
 * Contract through which RTLSupportLinearLayout routes child insertion, padding and gravity, so
 * that an implementation can either pass the values through or mirror them.
 */
package com.tf.thinkdroid.layout.rtl;

import android.view.View;
import android.view.ViewGroup;

interface LinearLayoutStrategy {
	public abstract void addChild(View view, int index, ViewGroup.LayoutParams params);
	public abstract void applyPadding(int left, int top, int right, int bottom);
	public abstract void applyGravity(int gravity);
}
