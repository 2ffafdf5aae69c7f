package com.tf.thinkdroid.manager;

/**
 * Every field here is a color resource ID in the 0x7f package range, not an ARGB color value.
 * Passing one directly where a color int is expected, such as to setColor, paints an unrelated
 * color. Resolve it first through Resources.getColor or an equivalent call. Many entries come in
 * families that code may choose between by theme: a base name, a "_blue_theme" variant, or "_calc"
 * and "_show" variants. Adding or renaming one member of a family without the others leaves that
 * theme without a matching entry. The IDs are not contiguous and fields are not listed strictly by
 * ID, so code must not step through them by arithmetic or assume an ordering. The values are fixed
 * at build time from the resource files. They can change whenever resources are added or removed,
 * so they should not be persisted or compared across builds. Because they are compile-time
 * constants, they are inlined into callers, and code compiled against an older copy keeps the old
 * numbers.
 */
public final class R$color {

  /**
   * This is a text color for a hypertext in about dialog
   */
  public static final int about_accord_text_color = 0x7f0c0006;

  /**
   * This is a background color of link in about dialog
   */
  public static final int about_link_background_color = 0x7f0c0007;

  /**
   * This is a text color of link in about dialog
   */
  public static final int about_link_text_color = 0x7f0c0008;

  /**
   * This is a background color of actionbar.
   */
  public static final int actionbar_background = 0x7f0c0009;

  /**
   * This is a background color of actionbar in action mode
   */
  public static final int actionbar_bg_actionmode = 0x7f0c000a;

  /**
   * This is a state color of the pressed icon button in the actionbar
   */
  public static final int actionbar_icon_pressed = 0x7f0c000b;

  /**
   * This is a text color of actionbar-label in actionbar.
   */
  public static final int actionbar_label_color = 0x7f0c000c;

  /**
   * This is a color of text which show a current directory path
   */
  public static final int choose_file_filepath_text = 0x7f0c0026;

  /**
   * This is a default theme color.
   */
  public static final int common_default_color = 0x7f0c0027;

  /**
   * This is a default theme color. (blue theme)
   */
  public static final int common_default_color_blue_theme = 0x7f0c0028;

  /**
   * This is a pressed state color that pair with 'common_default_color'.
   */
  public static final int common_default_pressed = 0x7f0c0029;

  /**
   * This is a pressed state color that pair with 'common_default_color'. (blue theme)
   */
  public static final int common_default_pressed_blue_theme = 0x7f0c002a;

  /**
   * This is a color of file filter for all files.
   */
  public static final int common_file_filter_all = 0x7f0c002b;

  /**
   * This is a color of file filter for all files. (blue theme)
   */
  public static final int common_file_filter_all_blue_theme = 0x7f0c002c;

  /**
   * This is a color of file filter for calc files.
   */
  public static final int common_file_filter_calc = 0x7f0c002d;

  /**
   * This is a color of file filter for calc files. (blue theme)
   */
  public static final int common_file_filter_calc_blue_theme = 0x7f0c002e;

  /**
   * This is a color of file filter for hwp files.
   */
  public static final int common_file_filter_hwp = 0x7f0c002f;

  /**
   * This is a color of file filter for hwp files. (blue theme)
   */
  public static final int common_file_filter_hwp_blue_theme = 0x7f0c0030;

  /**
   * This is a color of file filter for PDF files.
   */
  public static final int common_file_filter_pdf = 0x7f0c0031;

  /**
   * This is a color of file filter for PDF files. (blue theme)
   */
  public static final int common_file_filter_pdf_blue_theme = 0x7f0c0032;

  /**
   * This is a color of file filter for show files.
   */
  public static final int common_file_filter_show = 0x7f0c0033;

  /**
   * This is a color of file filter for show files. (blue theme)
   */
  public static final int common_file_filter_show_blue_theme = 0x7f0c0034;

  /**
   * This is a color of file filter for write files.
   */
  public static final int common_file_filter_write = 0x7f0c0035;

  /**
   * This is a color of file filter for write files. (blue theme)
   */
  public static final int common_file_filter_write_blue_theme = 0x7f0c0036;

  /**
   * This is a text color for home menu.
   */
  public static final int common_text_home_menu = 0x7f0c0037;

  /**
   * This is a text color for home menu. (blue theme)
   */
  public static final int common_text_home_menu_blue_theme = 0x7f0c0038;

  /**
   * This is a default text color for file list item's info text.
   */
  public static final int default_filelist_info_text = 0x7f0c003e;

  /**
   * This is a default text color for file list's Item text.
   */
  public static final int default_filelist_text = 0x7f0c003f;

  /**
   * This is a divider color of file list.
   */
  public static final int filelist_divider = 0x7f0c0048;

  /**
   * This is a background color of focused item in FindView.
   */
  public static final int fs_fiderview_focused_bg = 0x7f0c0049;

  /**
   * This is a background color of FindView.
   */
  public static final int fs_finderview_background = 0x7f0c004a;

  /**
   * This is a bottom line color of FindView.
   */
  public static final int fs_finderview_bottom_line = 0x7f0c004b;

  /**
   * This is a background color of button in FindView.
   */
  public static final int fs_finderview_btn_bg_normal = 0x7f0c004c;

  /**
   * This is a background color of button(when the button is pressed) in FindView.
   */
  public static final int fs_finderview_btn_bg_pressed = 0x7f0c004d;

  /**
   * This is a color of divider line on FindView.
   */
  public static final int fs_finderview_divider = 0x7f0c004e;

  /**
   * This is a text color of hint message in FindView.
   */
  public static final int fs_finderview_hinttext = 0x7f0c004f;

  /**
   * This is a background color of insert box in FindView.
   */
  public static final int fs_finderview_insert_box = 0x7f0c0050;

  /**
   * This is a background color of Message view in FindView.
   */
  public static final int fs_finderview_message_layout_bg = 0x7f0c0051;

  /**
   * This is a background color of popup in FindView.
   */
  public static final int fs_finderview_popup_bg = 0x7f0c0052;

  /**
   * This is a stroke color of popup in FindView.
   */
  public static final int fs_finderview_popup_stroke = 0x7f0c0053;

  /**
   * This is a color of separator line in FindView.
   */
  public static final int fs_finderview_separator = 0x7f0c0054;

  /**
   * This is a default text color of FindView.
   */
  public static final int fs_finderview_text = 0x7f0c0055;

  /**
   * This is a text color of Empty Message.
   */
  public static final int list_empty_message_color = 0x7f0c0068;

  /**
   * This is a text color of notification.
   */
  public static final int notification_text_color = 0x7f0c0069;

  /**
   * This is a text color for pathtext widget
   */
  public static final int pathtext = 0x7f0c006a;

  /**
   * This is a text shadow color for pathtext widget
   */
  public static final int pathtext_shadow = 0x7f0c006b;

  /**
   * This is a color for specifying popup window's background color.
   */
  public static final int popupwindow_background_color = 0x7f0c0075;

  /**
   * This is a color for specifying popup window's border color.
   */
  public static final int popupwindow_border_color = 0x7f0c0076;

  /**
   * This is a arrow color of drop popup view for default theme.
   */
  public static final int s_drop_popup_arrow = 0x7f0c0078;

  /**
   * This is a arrow color of drop popup view for calc theme.
   */
  public static final int s_drop_popup_arrow_calc = 0x7f0c0079;

  /**
   * This is a arrow color of drop popup view for show theme.
   */
  public static final int s_drop_popup_arrow_show = 0x7f0c007a;

  /**
   * This is a background color of drop popup view for default theme.
   */
  public static final int s_drop_popup_background = 0x7f0c007b;

  /**
   * This is a background color of drop popup view for calc theme.
   */
  public static final int s_drop_popup_background_calc = 0x7f0c007c;

  /**
   * This is a background color of drop popup view for show theme.
   */
  public static final int s_drop_popup_background_show = 0x7f0c007d;

  /**
   * This is a border color of drop popup view for default theme.
   */
  public static final int s_drop_popup_border = 0x7f0c007e;

  /**
   * This is a border color of drop popup view for calc theme.
   */
  public static final int s_drop_popup_border_calc = 0x7f0c007f;

  /**
   * This is a border color of drop popup view for show theme.
   */
  public static final int s_drop_popup_border_show = 0x7f0c0080;

  /**
   * This is a end color of item selected of default theme.
   */
  public static final int s_item_selected_end = 0x7f0c0081;

  /**
   * This is a end color of item selected of calc theme.
   */
  public static final int s_item_selected_end_calc = 0x7f0c0082;

  /**
   * This is a end color of item selected of show theme.
   */
  public static final int s_item_selected_end_show = 0x7f0c0083;

  /**
   * This is a start color of item selected of default theme.
   */
  public static final int s_item_selected_start = 0x7f0c0084;

  /**
   * This is a start color of item selected of calc theme.
   */
  public static final int s_item_selected_start_calc = 0x7f0c0085;

  /**
   * This is a start color of item selected of show theme.
   */
  public static final int s_item_selected_start_show = 0x7f0c0086;

  /**
   * This is a background color of outline if disable of default theme.
   */
  public static final int s_outline_disable = 0x7f0c0087;

  /**
   * This is a background color of outline if disable of calc theme.
   */
  public static final int s_outline_disable_calc = 0x7f0c0088;

  /**
   * This is a background color of outline if disable of show theme.
   */
  public static final int s_outline_disable_show = 0x7f0c0089;

  /**
   * This is a background color of outline if enable of default theme.
   */
  public static final int s_outline_enable = 0x7f0c008a;

  /**
   * This is a background color of outline if enable of calc theme.
   */
  public static final int s_outline_enable_calc = 0x7f0c008b;

  /**
   * This is a background color of outline if enable of show theme.
   */
  public static final int s_outline_enable_show = 0x7f0c008c;

  /**
   * This is a seperate color of outline of default theme.
   */
  public static final int s_outline_seperate = 0x7f0c008d;

  /**
   * This is a seperate color of outline of calc theme.
   */
  public static final int s_outline_seperate_calc = 0x7f0c008e;

  /**
   * This is a seperate color of outline of show theme.
   */
  public static final int s_outline_seperate_show = 0x7f0c008f;

  /**
   * This is a seperate color of default theme.
   */
  public static final int s_seperate = 0x7f0c0090;

  /**
   * This is a seperate color of calc theme.
   */
  public static final int s_seperate_calc = 0x7f0c0091;

  /**
   * This is a seperate color of show theme.
   */
  public static final int s_seperate_show = 0x7f0c0092;

  /**
   * This is a background gradient end color of tab name for default theme.
   */
  public static final int s_tab_background_gradient_end = 0x7f0c0093;

  /**
   * This is a background gradient start color of tab name for default theme.
   */
  public static final int s_tab_background_gradient_start = 0x7f0c0094;

  /**
   * This is a selected text color of default theme.
   */
  public static final int s_tab_name_selected = 0x7f0c0095;

  /**
   * This is a selected text color of calc theme.
   */
  public static final int s_tab_name_selected_calc = 0x7f0c0096;

  /**
   * This is a selected text color of show theme.
   */
  public static final int s_tab_name_selected_show = 0x7f0c0097;

  /**
   * This is a seperate color of tab name for default theme.
   */
  public static final int s_tab_name_seperate = 0x7f0c0098;

  /**
   * This is a seperate color of tab name for calc theme.
   */
  public static final int s_tab_name_seperate_calc = 0x7f0c0099;

  /**
   * This is a seperate color of tab name for show theme.
   */
  public static final int s_tab_name_seperate_show = 0x7f0c009a;

  /**
   * This is a unselected text color of default theme.
   */
  public static final int s_tab_name_unselected = 0x7f0c009b;

  /**
   * This is a unselected text color of calc theme.
   */
  public static final int s_tab_name_unselected_calc = 0x7f0c009c;

  /**
   * This is a unselected text color of show theme.
   */
  public static final int s_tab_name_unselected_show = 0x7f0c009d;

  /**
   * This is a disable text color of default theme.
   */
  public static final int s_text_disable = 0x7f0c009e;

  /**
   * This is a disable text color of calc theme.
   */
  public static final int s_text_disable_calc = 0x7f0c009f;

  /**
   * This is a disable text color of show theme.
   */
  public static final int s_text_disable_show = 0x7f0c00a0;

  /**
   * This is a enable text color of default theme.
   */
  public static final int s_text_enable = 0x7f0c00a1;

  /**
   * This is a enable text color of calc theme.
   */
  public static final int s_text_enable_calc = 0x7f0c00a2;

  /**
   * This is a enable text color of show theme.
   */
  public static final int s_text_enable_show = 0x7f0c00a3;

  /**
   * This is a background color of selected context menu item
   */
  public static final int sp_contextmenu_selected = 0x7f0c00ab;

  /**
   * This is a background color of context menu bar
   */
  public static final int sp_contextmenubar_bg = 0x7f0c00ac;

  /**
   * This is a shadow color of context menu bar
   */
  public static final int sp_contextmenubar_shadow = 0x7f0c00ad;

  /**
   * This is a top line color of context menu bar
   */
  public static final int sp_contextmenubar_top_line = 0x7f0c00ae;
}
