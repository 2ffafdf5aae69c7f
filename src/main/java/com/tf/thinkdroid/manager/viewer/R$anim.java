package com.tf.thinkdroid.manager.viewer;

/**
 * Identifiers of animation resources. Each is a compile-time constant, so its number is copied
 * into every caller. If a value changes, callers that are not rebuilt keep the old identifier.
 */
public final class R$anim {
	
	/** 화면 하단으로 올라오는 애니메이션 */
	public static final int layout_bottom_to_top_slide = 2130968588;
	
	/** 화면 상단으로 내려오는 애니메이션 */
	public static final int slide_top = 2130968603;
	
	/** The animation file about the bounce effect. */
	public static final int bounce = 2130968578;
	
	/** The animation file about the cneter-grow effect. */
	public static final int center_grow = 2130968579;
	
	/** The animation file about show popup. */
	public static final int popup_show = 2130968590;

	/** The animation file about hide popup. */
	public static final int popup_hide = 2130968589;
	
	/** The animation file about fading in. */
	public static final int fade_in = 2130968580;
	
	/** The animation file about fading out. */
	public static final int fade_out = 2130968581;
	
	/** 화면 좌측에서 우측 기준으로 나타나는 의미의 Slide in right 애니메이션 */
	public static final int slide_in_left = 2130968599;
	
	/** 화면 우측에서 좌측 기준으로 나타나는 의미의 Slide in right 애니메이션 */
	public static final int slide_in_right = 2130968600;
	
	/** 화면 좌측에서 우측 기준으로 사라지는 의미의 Slide out right 애니메이션 */
	public static final int slide_out_left = 2130968601;
	
	/** 화면 우측에서 좌측 기준으로 사라지는 의미의 Slide out right 애니메이션 */
	public static final int slide_out_right = 2130968602;
}
