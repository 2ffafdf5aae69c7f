/*
 * Lists int constants named after text sizes, colours, alignment and counts. Every value lies in
 * 2131558400 (0x7F0D0000) to 2131558429 (0x7F0D001D) and shares the high bits 0x7F0D, so each
 * number is a key to look up, not a size or colour to use directly.
 */
package kr.co.lordedor.hancomviewer.viewer;

public final class R$integer {
    public static final int actionbar_itemlabel_textsize = 2131558412;
    public static final int actionbar_title_text_align = 2131558413;
    public static final int actionbar_title_text_color = 2131558414;
    /**
     * This field holds the lowest value in the class, 0x7F0D0000, though it is declared fourth.
     * Value order here does not follow declaration order.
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
    public static final int kpopup_arrow_color = 2131558407;
    public static final int kpopup_background_color = 2131558421;
    public static final int kpopup_border_color = 2131558408;
    public static final int spopup_seperate_height = 2131558425;
    public static final int spopup_tab_name_seperate_height = 2131558426;
    public static final int spopup_text_item_text_size = 2131558427;
    public static final int standard_color_chooser_col_num = 2131558428;
    public static final int tficocontextmenu_text_size = 2131558429;
}
