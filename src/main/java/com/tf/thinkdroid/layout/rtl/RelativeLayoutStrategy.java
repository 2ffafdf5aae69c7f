/*
 * Single-operation contract that lets RTLSupportRelativeLayout either forward child insertions or
 * mirror their layout rules.
 */
package com.tf.thinkdroid.layout.rtl;

import android.view.View;
import android.view.ViewGroup;

interface RelativeLayoutStrategy {
	public abstract void addChild(View view, int index, ViewGroup.LayoutParams params);
}
