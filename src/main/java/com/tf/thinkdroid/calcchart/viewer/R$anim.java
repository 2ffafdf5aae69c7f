package com.tf.thinkdroid.calcchart.viewer;

/** Application resources for anim.*/
public final class R$anim {

    /** 새창이 나타날 때 fade in 되는 효과. */
	public static final int fade_in = 2130968580;
	/** 새창이 사라질 때 fade out 되는 효과. */
	public static final int fade_out = 2130968581;
    /** 팝업 창이 사라질 때 적용되는 애니메이션. */
	public static final int popup_hide = 2130968589;
	/** 팝업 창이 나타날 때 적용되는 애니메이션. */
	public static final int popup_show = 2130968590;
}
