package com.tf.thinkdroid.spopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.DisplayMetrics;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.ScreenUtils;

/**
 * 
 * spopup에서 쓰일 값들을 지정하는 곳.
 * 
 */
public final class SpopupStyles {

	/**
	 * Grey Color Filter for disabled curtain image.
	 */
	public static final ColorFilter grayColorFilter = new PorterDuffColorFilter(0xffcccccc, PorterDuff.Mode.MULTIPLY);

	/**
	 * Tab Color Array
	 */
	public static final int tabColors[] = { 0,
	// 0. Transparent 1. White
			Color.rgb(255, 255, 255),
			// Blue, Red, Orange, Green
			Color.rgb(49, 95, 151), Color.rgb(199, 82, 82), Color.rgb(233, 174, 43),
			Color.rgb(105, 155, 55),
			// Gray, light to dark
			Color.rgb(229, 229, 229), Color.rgb(204, 204, 204), Color.rgb(153, 153, 153),
			Color.rgb(102, 102, 102), Color.rgb(0, 0, 0),
			// Blue, light to dark
			Color.rgb(229, 238, 248), Color.rgb(160, 188, 224), Color.rgb(67, 123, 193),
			Color.rgb(34, 66, 105), Color.rgb(14, 28, 44),
			// Red, light to dark
			Color.rgb(249, 236, 236), Color.rgb(232, 184, 184), Color.rgb(210, 114, 114),
			Color.rgb(148, 48, 48), Color.rgb(62, 20, 20),
			// Orange, light to dark
			Color.rgb(253, 247, 232), Color.rgb(246, 222, 169), Color.rgb(237, 190, 84),
			Color.rgb(175, 126, 18), Color.rgb(75, 54, 7),
			// Green, light to dark
			Color.rgb(239, 247, 231), Color.rgb(195, 224, 164), Color.rgb(135, 192, 76),
			Color.rgb(73, 108, 38), Color.rgb(31, 46, 16), };

	/**
	 * Image Array for Indicator.
	 * 
	 * @return int[]
	 */
	public static int[] getIndicatorDrawables() {
		int r[] = { R.drawable.indicator1, R.drawable.indicator2 };
		return r;
	}

	/**
	 * @param context
	 *            context
	 * @return float[] [0] the longer side, [1] the shorter side of the
	 *         screen, or null if context is not an Activity
	 */
	public static float[] getScreenSize(Context context) {
		float[] size = null;
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

			size = new float[2];
			// The screen is given by its long side and then its short side, so the result does not
			// change with orientation.
			size[0] = (dm.heightPixels > dm.widthPixels) ? dm.heightPixels : dm.widthPixels;
			size[1] = (dm.heightPixels > dm.widthPixels) ? dm.widthPixels : dm.heightPixels;
		}
		return size;
	}

	/**
	 * @param context
	 *            context
	 * @return float
	 */
	public static float getTabNameContainerMinimumHeight(Context context) {
		int dimenResId = R.dimen.spopup_tab_name_container_minimum_height;
		return getDimensionPixelSize(context, dimenResId);
	}

	/**
	 * @param context
	 *            context
	 * @return float
	 */
	public static float getSelectedTabNameTextSize(Context context) {
		int dimenResId = R.dimen.spopup_selected_tab_name_text_size;
		return getDimensionPixelSize(context, dimenResId);
	}

	/**
	 * @param context
	 *            context
	 * @return float
	 */
	public static float getIndicatorPadding(Context context) {
		int dimenResId = R.dimen.spopup_indicator_padding;
		return getDimensionPixelSize(context, dimenResId);
	}

	/**
	 * @param context
	 *            context
	 * @return float
	 */
	public static float getActionBarHeight(Context context) {
		int dimenResId = R.dimen.spopup_actionbar_height;

		return getDimensionPixelSize(context, dimenResId);
	}

	/**
	 * @param context
	 *            context
	 * @return float
	 */
	public static float getPopupWidth(Context context) {
		// getScreenSize returns null for a context that is not an Activity, so the size then comes
		// from the resources' display metrics. Medium density fills the short side of the screen;
		// other densities use a fixed 462dp.
		float[] size = getScreenSizeOrMetrics(context);

		float result = ScreenUtils.isMediumDensity(context) ? size[1] : ScreenUtils.dpToPxFloat(context, 462.0F);

		return result;
	}

	/**
	 * @param context
	 *            context
	 * @return float
	 */
	public static float getPopupHeight(Context context) {
		float[] size = getScreenSizeOrMetrics(context);

		// On medium density the height is the short side less 25dp and two 40dp bars. For example,
		// 480 px at density 1 gives 480 - 25 - 80 = 375.
		float result = ScreenUtils.isMediumDensity(context) ? size[1] - ScreenUtils.dpToPxFloat(context, 25.0F)
				- (ScreenUtils.dpToPx(context, 40) * 2) : ScreenUtils.dpToPxFloat(context, 460.0F);

		return result;
	}

	/**
	 * @param context
	 *            context
	 * @return float
	 */
	public static float getTabViewTopPadding(Context context) {
		int dimenResId = R.dimen.spopup_tab_view_top_padding;

		return getDimensionPixelSize(context, dimenResId);
	}

	/**
	 * @param context
	 *            context
	 * @return float
	 */
	public static float getTabViewTopPaddingNoTab(Context context) {
		int dimenResId = R.dimen.spopup_tab_view_top_padding_notab;

		return getDimensionPixelSize(context, dimenResId);
	}

	/**
	 * @param context
	 *            context
	 * @return float
	 */
	public static float getTabNameContainerHeight(Context context) {
		int dimenResId = R.dimen.spopup_tab_name_container_height;

		return getDimensionPixelSize(context, dimenResId);
	}

	/**
	 * @param context
	 *            context
	 * @return float
	 */
	public static float getTabButtonHeight(Context context) {
		int dimenResId = R.dimen.spopup_tab_button_height;

		return getDimensionPixelSize(context, dimenResId);
	}

	/**
	 * @param context
	 *            context
	 * @return int
	 */
	public static int getSelectedTabNameColor(Context context) {
		return context.getResources().getColor(R.color.s_tab_name_selected);
	}

	/**
	 * @param context
	 *            context
	 * @return int
	 */
	public static int getUnselectedTabNameColor(Context context) {
		return context.getResources().getColor(R.color.s_tab_name_unselected);
	}

	/**
	 * @param context
	 *            context
	 * @return int
	 */
	public static int getTabViewButtonPadding(Context context) {
		int dimenResId = R.dimen.spopup_tab_view_button_padding;
		return getDimensionPixelSize(context, dimenResId);
	}

	/**
	 * Like getScreenSize, but uses the resources' display metrics when context is not an Activity.
	 */
	public static float[] getScreenSizeOrMetrics(Context context) {
		float[] size = getScreenSize(context);
		if (size == null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			size = new float[] { Math.max(dm.widthPixels, dm.heightPixels), Math.min(dm.widthPixels, dm.heightPixels) };
		}
		return size;
	}

	/**
	 * getDimension gives a float that is cut to an int, not rounded, so 12.7 px becomes 12.
	 */
	private static int getDimensionPixelSize(Context context, int resId) {
		return (int) context.getResources().getDimension(resId);
	}
}
