/*
 * Static holder for the popup's Resources, with accessors for its colour, text-size and
 * dictionary-size values. The resources field must be assigned before any accessor or a
 * ContentWrapper constructor runs, since none of them checks it.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.res.Resources;

import com.tf.thinkdroid.common.R;

public final class PopupResources {
	public static Resources resources;
	
	public static final int[] getColors() {
		// The order is border colour, background colour, then arrow colour.
		final int colors[] = new int[3];
		
		colors[0] = resources.getInteger(R.integer.kpopup_border_color);
		colors[1] = resources.getInteger(R.integer.kpopup_background_color);
		colors[2] = resources.getInteger(R.integer.kpopup_arrow_color);
		
		return colors;
	}
	
	public static int getItemTextSize() {
		return resources.getInteger(R.integer.item_text_size);
	}

	public static int getEnableTextColor() {
		return resources.getInteger(R.integer.enable_text_color);
	}

	public static float getDictionaryWidth() {		
		return resources.getDimension(R.dimen.dictionary_width);
	}

	public static float getDictionaryHeight() {
		return resources.getDimension(R.dimen.dictionary_height);
	}
}
