/*
 * Holds the int ids of integer resources, which are read at run time through calls such as
 * Resources.getInteger; the fields are ids, not the sizes or colors themselves.
 */
package com.tf.thinkdroid.manager.viewer;

public final class R$integer
{
	public static final int actionbar_itemlabel_textsize = 2131558412;
	public static final int actionbar_title_text_align = 2131558413;
	public static final int actionbar_title_text_color = 2131558414;
	/**
	 * This is the lowest value, 2131558400 or 0x7F0D0000, entry 0 of the integer type. The others
	 * run up to 2131558429, and name order has no bearing on value.
	 */
	public static final int actionbar_title_text_size = 2131558400;
	public static final int actionbar_title_text_style = 2131558415;
	public static final int caption_name_size = 2131558402;
	public static final int caption_text_color = 2131558403;
	public static final int color_chooser_button_text_color = 2131558404;
	public static final int disable_text_color = 2131558417;
	public static final int enable_text_color = 2131558405;
	public static final int fs_findview_edit_textsize = 2131558419;
	public static final int fs_findview_popup_textsize = 2131558420;
	public static final int item_text_size = 2131558406;
	/**
	 * kpopup_arrow_color is 2131558407, an id; the color number it names comes from the resources.
	 */
	public static final int kpopup_arrow_color = 2131558407;
	public static final int kpopup_background_color = 2131558421;
	public static final int kpopup_border_color = 2131558408;
	public static final int recent_preview_col_count = 2131558409;
	public static final int recent_preview_max_count = 2131558410;
	public static final int recent_preview_row_count = 2131558411;
	public static final int spopup_seperate_height = 2131558425;
	public static final int spopup_tab_name_seperate_height = 2131558426;
	public static final int spopup_text_item_text_size = 2131558427;
	public static final int standard_color_chooser_col_num = 2131558428;
	public static final int tficocontextmenu_text_size = 2131558429;
}
