/*
 * Defines named int constants for integer resources as static fields of a final class with no
 * instance state. Every field is set in its own declaration, and nothing else runs when the class
 * loads.
 */
package com.tf.thinkdroid.show.common;

/**
 * Each field here is public static final int with a constant initializer, so each is a
 * compile-time constant. The Java compiler copies its value into any class that reads it, which
 * means a changed value here reaches that class only after it is recompiled.
 */
public final class R$integer {
	public static final int actionbar_itemlabel_textsize = 2131558412;
	public static final int actionbar_title_text_align = 2131558413;
	public static final int actionbar_title_text_color = 2131558414;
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
	public static final int kpopup_arrow_color = 2131558407;
	public static final int kpopup_background_color = 2131558421;
	public static final int kpopup_border_color = 2131558408;
	public static final int show_comment_content_label_text_style = 2131558423;
	public static final int show_comment_content_text_style = 2131558424;
	public static final int spopup_seperate_height = 2131558425;
	public static final int spopup_tab_name_seperate_height = 2131558426;
	public static final int spopup_text_item_text_size = 2131558427;
	public static final int standard_color_chooser_col_num = 2131558428;
	public static final int tficocontextmenu_text_size = 2131558429;
}
