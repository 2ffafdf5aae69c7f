/*
 * Holds integer resource IDs with the 0x7f0d prefix. Fields with a hex literal are compile-time
 * constants. The blank finals, some of them declared among the literal ones, get decimal values
 * from the static initializer when the class is initialized.
 */
package com.tf.thinkdroid.common;

/**
 * THIS IS A GENERATED CLASS. DO NOT MODIFY.
 */
public final class R$integer {
    public static final int actionbar_title_text_align=0x7f0d000d;
    public static final int actionbar_title_text_color=0x7f0d000e;
    public static final int actionbar_title_text_size=0x7f0d0000;
    public static final int actionbar_title_text_style=0x7f0d000f;
    public static final int caption_name_size=0x7f0d0002;
    public static final int color_chooser_button_text_color=0x7f0d0004;
    /**
     * Although declared among the literal constants, this field has no initializer. Its value,
     * entry 0x05, comes from the static block.
     */
    public static final int enable_text_color;
    public static final int item_text_size;
    public static final int kpopup_arrow_color;
    public static final int kpopup_border_color;
    public static final int spopup_seperate_height=0x7f0d0019;
    public static final int spopup_tab_name_seperate_height=0x7f0d001a;
    public static final int spopup_text_item_text_size=0x7f0d001b;
    public static final int standard_color_chooser_col_num=0x7f0d001c;
    public static final int actionbar_itemlabel_textsize;
    public static final int caption_text_color;
    public static final int disable_text_color;
    public static final int fs_findview_edit_textsize;
    public static final int fs_findview_popup_textsize;
    public static final int kpopup_background_color;
    public static final int tficocontextmenu_text_size;

    static {
        // The base 0x7f0d0000 is 2131558400, so 2131558412 is entry 0x0c, one below
        // actionbar_title_text_align at 0x0d.
        actionbar_itemlabel_textsize = 2131558412;
        caption_text_color = 2131558403;
        disable_text_color = 2131558417;
        enable_text_color = 2131558405;
        fs_findview_edit_textsize = 2131558419;
        fs_findview_popup_textsize = 2131558420;
        item_text_size = 2131558406;
        kpopup_arrow_color = 2131558407;
        kpopup_background_color = 2131558421;
        kpopup_border_color = 2131558408;
        tficocontextmenu_text_size = 2131558429;
    }

    /**
     * Does nothing. With only static fields, an instance holds no state.
     */
    public R$integer() {
    }
}
