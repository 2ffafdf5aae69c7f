/*
 * Static helpers for the icon context menu: its height in pixels, summed from dimension resources,
 * and a tablet check that is only a screen-density test.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.res.Resources;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.ScreenUtils;

/**
 * context menu utils.
 */
public final class ContextMenuUtils {
	/**
	 * get context menu height.
	 */
	public static int getContextMenuHeight(Context context) {
		Resources res = context.getResources();
		// Content height is the icon's top margin, the icon, the label and the label's bottom
		// margin, each rounded to whole pixels.
		int contentHeight = res.getDimensionPixelSize(R.dimen.tficoncontextmenu_icon_vertical_margin)
				+ res.getDimensionPixelSize(R.dimen.tficoncontextmenu_icon_size)
				+ res.getDimensionPixelSize(R.dimen.tficoncontextmenu_text_height)
				+ res.getDimensionPixelSize(R.dimen.tficoncontextmenu_text_bottom_margin);
		// The pointer arrow is added on top of the content.
		int arrowHeight = res.getDimensionPixelSize(R.dimen.contextmenu_arrow_height_pixel);

		return contentHeight + arrowHeight;
	}

	/**
	 * return whether tablet or not.
	 */
	public static boolean isTablet(Context context) {
		// Any high-density screen counts as a tablet here, whatever its physical size.
		return ScreenUtils.isHighDensity(context);
	}
}
