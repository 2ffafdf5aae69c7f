package com.tf.thinkdroid.manager;

public final class R$dimen {

  /**
   * This is the height of actionbar
   */
  public static final int actionbar_height = 0x7f0a0094;

  /**
   * This is a size of icon on actionbar
   */
  public static final int actionbar_icon_size = 0x7f0a0095;

  /**
   * This is the height of item in actionbar
   */
  public static final int actionbar_item_height = 0x7f0a0096;

  /**
   * This is a item's icon height on actionbar
   */
  public static final int actionbar_item_icon_height = 0x7f0a0012;

  /**
   * This is a item's icon width on actionbar
   */
  public static final int actionbar_item_icon_width = 0x7f0a0013;

  /**
   * This is the width of item in actionbar
   */
  public static final int actionbar_item_width = 0x7f0a0097;

  /**
   * This is right margin of item in actionbar in landscape mode.
   */
  public static final int actionbar_landscape_item_right_margin = 0x7f0a0098;

  /**
   * This is a left margin for the actionbar.
   */
  public static final int actionbar_left_edge_margin = 0x7f0a0014;

  /**
   * This is right margin of item in actionbar in portrait mode.
   */
  public static final int actionbar_portrait_item_right_margin = 0x7f0a0099;

  /**
   * This is right margin for the actionbar.
   */
  public static final int actionbar_right_edge_margin = 0x7f0a0015;

  /**
   * This is the left margin of title image in actionbar
   */
  public static final int actionbar_title_image_left_margin = 0x7f0a009a;

  /**
   * This is the right margin of title image in actionbar
   */
  public static final int actionbar_title_image_right_margin = 0x7f0a009b;

  /**
   * This is a width of toggle button in actionbar
   */
  public static final int actionbar_toggle_button_width = 0x7f0a009c;

  /**
   * This is default height of application.
   */
  public static final int app_defaultsize_h = 0x7f0a009d;

  /**
   * This is default width of application.
   */
  public static final int app_defaultsize_w = 0x7f0a009e;

  /**
   * This is minimum height of application.
   */
  public static final int app_minimumsize_h = 0x7f0a009f;

  /**
   * This is minimum width of application.
   */
  public static final int app_minimumsize_w = 0x7f0a00a0;

  /**
   * This is default height of application in multi-window.
   */
  public static final int app_multiwindow_defaultsize_h = 0x7f0a00a1;

  /**
   * This is default width of application in multi-window.
   */
  public static final int app_multiwindow_defaultsize_w = 0x7f0a00a2;

  /**
   * This is minimum height of application in multi-window.
   */
  public static final int app_multiwindow_minimumsize_h = 0x7f0a00a3;

  /**
   * This is minimum width of application in multi-window.
   */
  public static final int app_multiwindow_minimumsize_w = 0x7f0a00a4;

  /**
   * This is minWidth attribute of button.
   */
  public static final int button_minWidth = 0x7f0a00aa;

  /**
   * This is caption arrow size.
   */
  public static final int caption_arrow_size = 0x7f0a0025;

  /**
   * This is captionbar's height size
   */
  public static final int captionbar_height = 0x7f0a0026;

  /**
   * This is captionbar's width size
   */
  public static final int captionbar_width = 0x7f0a0027;

  /**
   * This is height of file path in choose file.
   */
  public static final int choose_file_filepath_height = 0x7f0a0028;

  /**
   * This is color chooser button height.
   */
  public static final int color_chooser_button_height = 0x7f0a0029;

  /**
   * This is color chooser button width.
   */
  public static final int color_chooser_button_width = 0x7f0a002a;

  /**
   * This is color item gap.
   */
  public static final int color_chooser_item_gap = 0x7f0a002b;

  /**
   * This is color item size.
   */
  public static final int color_chooser_item_size = 0x7f0a002c;

  /**
   * This is a bottom padding of color preview.
   */
  public static final int color_view_bottom_padding = 0x7f0a00ad;

  /**
   * This is a height of color preview.
   */
  public static final int color_view_height = 0x7f0a00ae;

  /**
   * This is a height of color preview if it's in PopupWindow.
   */
  public static final int color_view_height_in_popup = 0x7f0a002d;

  /**
   * This is a side padding of color preview.
   */
  public static final int color_view_side_padding = 0x7f0a00af;

  /**
   * This is a side padding of color preview on actionbar.
   */
  public static final int color_view_side_padding_on_actionbar = 0x7f0a00b0;

  /**
   * This is a top/bottom padding of color preview on actionbar.
   */
  public static final int color_view_top_bottom_padding_on_actionbar = 0x7f0a00b1;

  /**
   * This is a top padding of color preview.
   */
  public static final int color_view_top_padding = 0x7f0a00b2;

  /**
   * This is a width of color preview if it's in PopupWindow.
   */
  public static final int color_view_width_in_popup = 0x7f0a002e;

  /**
   * This is the font size of each button in colorchooser
   */
  public static final int colorchooser_button_font_size = 0x7f0a002f;

  /**
   * This is gap between buttons in colorchooser
   */
  public static final int colorchooser_button_gap = 0x7f0a0030;

  /**
   * This is the height of each button in colorchooser
   */
  public static final int colorchooser_button_height = 0x7f0a0031;

  /**
   * This is the padding of each button in colorchooser
   */
  public static final int colorchooser_button_padding = 0x7f0a00b4;

  /**
   * This is the width of each button in colorchooser
   */
  public static final int colorchooser_button_width = 0x7f0a0032;

  /**
   * This is gap between contents in colorchooser
   */
  public static final int colorchooser_color_container_gap = 0x7f0a0033;

  /**
   * This is border width of color item in colorchooser palette
   */
  public static final int colorchooser_color_item_border = 0x7f0a0034;

  /**
   * This is height of color item in colorchooser palette
   */
  public static final int colorchooser_color_item_height = 0x7f0a0035;

  /**
   * This is width of color item in colorchooser palette
   */
  public static final int colorchooser_color_item_width = 0x7f0a0036;

  /**
   * This is height of color palette in colorchooser
   */
  public static final int colorchooser_color_palette_height = 0x7f0a0037;

  /**
   * This is width of color palette in colorchooser
   */
  public static final int colorchooser_color_palette_width = 0x7f0a0038;

  /**
   * This is height of color preview in colorchooser
   */
  public static final int colorchooser_color_preview_height = 0x7f0a0039;

  /**
   * This is outline corner of color preview in colorchooser
   */
  public static final int colorchooser_color_preview_outline_corner = 0x7f0a00b5;

  /**
   * This is width of color preview in colorchooser
   */
  public static final int colorchooser_color_preview_width = 0x7f0a003a;

  /**
   * This is gap between controls in colorchooser vertically
   */
  public static final int colorchooser_control_height_gap = 0x7f0a003b;

  /**
   * This is the stroke width of box around the recent color item
   */
  public static final int colorchooser_recent_color_border_width = 0x7f0a003c;

  /**
   * This is size of recent color icon in colorchooser
   */
  public static final int colorchooser_recent_color_icon_size = 0x7f0a003d;

  /**
   * This is gap between recent color items in colorchooser
   */
  public static final int colorchooser_recent_color_item_gap = 0x7f0a003e;

  /**
   * This is horizontal gap between recent color items in colorchooser
   */
  public static final int colorchooser_recent_color_item_gap_horizontal = 0x7f0a003f;

  /**
   * This is vertical gap between recent color items in colorchooser
   */
  public static final int colorchooser_recent_color_item_gap_vertical = 0x7f0a0040;

  /**
   * This is height of recent color item in colorchooser palette
   */
  public static final int colorchooser_recent_color_item_height = 0x7f0a0041;

  /**
   * This is width of recent color item in colorchooser palette
   */
  public static final int colorchooser_recent_color_item_width = 0x7f0a0042;

  /**
   * This is size of seekbar icon in colorchooser
   */
  public static final int colorchooser_seekbar_icon_size = 0x7f0a0043;

  /**
   * This is width of seekbar in colorchooser
   */
  public static final int colorchooser_seekbar_width = 0x7f0a0044;

  /**
   * This is gap between slide bar items in colorchooser
   */
  public static final int colorchooser_slidebar_item_gap = 0x7f0a0045;

  /**
   * This is horizontal gap between toolbar items in colorchooser
   */
  public static final int colorchooser_toolbar_gap_horizontal = 0x7f0a0046;

  /**
   * This is a width of color preview.
   */
  public static final int color_view_width = 0x7f0a00b3;

  /**
   * This is half width of context menu arrow.
   */
  public static final int contextmenu_arrow_half_width_pixel = 0x7f0a00b6;

  /**
   * This is height of context menu arrow.
   */
  public static final int contextmenu_arrow_height_pixel = 0x7f0a00b7;

  /**
   * This is context menu height.
   */
  public static final int contextmenu_height = 0x7f0a00b8;

  /**
   * This is horizontal padding of context menu.
   */
  public static final int contextmenu_horizontal_padding = 0x7f0a00b9;

  /**
   * This is vertical padding of context menu.
   */
  public static final int contextmenu_vertical_padding = 0x7f0a00ba;

  /**
   * This is a distance between items of context menu bar.
   */
  public static final int contextmenubar_between_dist = 0x7f0a00bb;

  /**
   * This is a bottom height of context menu bar.
   */
  public static final int contextmenubar_bottom_height = 0x7f0a00bc;

  /**
   * This is a bottom out margin of context menu bar.
   */
  public static final int contextmenubar_bottom_outmargin = 0x7f0a00bd;

  /**
   * This is a height of context menu bar.
   */
  public static final int contextmenubar_height = 0x7f0a00be;

  /**
   * This is a size of icon in context menu bar.
   */
  public static final int contextmenubar_icon_size = 0x7f0a00bf;

  /**
   * This is a margin of move button in context menu bar.
   */
  public static final int contextmenubar_move_button_margin = 0x7f0a00c0;

  /**
   * This is a bottom margin of scroll in context menu bar.
   */
  public static final int contextmenubar_scroll_bottom_margin = 0x7f0a00c1;

  /**
   * This is a margin of scroll in context menu bar.
   */
  public static final int contextmenubar_scroll_margin = 0x7f0a00c2;

  /**
   * This is a shadow distance of context menu bar.
   */
  public static final int contextmenubar_shadow_distance = 0x7f0a00c3;

  /**
   * This is a size of context menu bar.
   */
  public static final int contextmenubar_size = 0x7f0a00c4;

  /**
   * This is a top height of context menu bar.
   */
  public static final int contextmenubar_top_height = 0x7f0a00c5;

  /**
   * This is a height of top line of context menu bar.
   */
  public static final int contextmenubar_top_line_height = 0x7f0a00c6;

  /**
   * This is a width of context menu bar.
   */
  public static final int contextmenubar_width = 0x7f0a0047;

  /**
   * This is a minimum width of context menu button.
   */
  public static final int contextmenubutton_minimum_width = 0x7f0a00c7;

  /**
   * This is default value of FileList Desc font size.
   */
  public static final int default_filelist_desc_font_size = 0x7f0a0048;

  /**
   * This is default size of FileList icon.
   */
  public static final int default_filelist_icon_size = 0x7f0a0049;

  /**
   * This is minimum height for item of default theme.
   */
  public static final int default_filelist_item_minHeight = 0x7f0a004a;

  /**
   * This is default value of FileList Title font size.
   */
  public static final int default_filelist_title_font_size = 0x7f0a004b;

  /**
   * This is depth arrow size.
   */
  public static final int depth_arrow_size = 0x7f0a004c;

  /**
   * This is a height of dictionary.
   */
  public static final int dictionary_height = 0x7f0a00c8;

  /**
   * This is a width of dictionary.
   */
  public static final int dictionary_width = 0x7f0a00c9;

  /**
   * This is the size of extended viewer's contextmenu item action.
   */
  public static final int extended_viewer_contextmenu_action_size = 0x7f0a00ca;

  /**
   * This is bottom margin of FindView.
   */
  public static final int fs_findview_bottom_margin = 0x7f0a00d5;

  /**
   * This is height of button of FindView.
   */
  public static final int fs_findview_btn_height = 0x7f0a00d6;

  /**
   * This is width of button of FindView.
   */
  public static final int fs_findview_btn_width = 0x7f0a00d7;

  /**
   * This is padding of CheckBox of FindView.
   */
  public static final int fs_findview_checkbox_padding = 0x7f0a00d8;

  /**
   * This is margin of close button of FindView.
   */
  public static final int fs_findview_closebutton_margin = 0x7f0a00d9;

  /**
   * This is padding size of close button of FindView.
   */
  public static final int fs_findview_closebutton_padding = 0x7f0a00da;

  /**
   * This is size of close button of FindView.
   */
  public static final int fs_findview_closebutton_size = 0x7f0a00db;

  /**
   * This is height of divider line on FindView.
   */
  public static final int fs_findview_divider_height = 0x7f0a00dc;

  /**
   * This is horizontal margin around edit-view.
   */
  public static final int fs_findview_edittext_horizontal_margin = 0x7f0a00dd;

  /**
   * This is left margin around edit-view icon.
   */
  public static final int fs_findview_edittext_icon_left_margin = 0x7f0a00de;

  /**
   * This is right margin around edit-view icon.
   */
  public static final int fs_findview_edittext_icon_right_margin = 0x7f0a00df;

  /**
   * This is left margin around edit-view.
   */
  public static final int fs_findview_edittext_left_margin = 0x7f0a00e0;

  /**
   * This is default height of FindView.
   */
  public static final int fs_findview_height = 0x7f0a00e1;

  /**
   * This is left, right margin of FindView.
   */
  public static final int fs_findview_horizontal_margin = 0x7f0a004f;

  /**
   * This is height of Row Item of FindView.
   */
  public static final int fs_findview_item_height = 0x7f0a00e2;

  /**
   * This is margin of item of FindView.
   */
  public static final int fs_findview_item_margin = 0x7f0a00e3;

  /**
   * This is left margin of FindView.
   */
  public static final int fs_findview_left_margin = 0x7f0a00e4;

  /**
   * This is left margin of left/right button of FindView.
   */
  public static final int fs_findview_left_right_btn_left_margin = 0x7f0a00e5;

  /**
   * This is width of left/right button of FindView.
   */
  public static final int fs_findview_left_right_btn_width = 0x7f0a00e6;

  /**
   * This is height of Message layout of FindView.
   */
  public static final int fs_findview_message_layout_height = 0x7f0a00e7;

  /**
   * This is height of popup of FindView.
   */
  public static final int fs_findview_popup_height = 0x7f0a00e8;

  /**
   * This is location margin of popup of FindView.
   */
  public static final int fs_findview_popup_location_margin = 0x7f0a00e9;

  /**
   * This is padding size of popup of FindView.
   */
  public static final int fs_findview_popup_padding = 0x7f0a00ea;

  /**
   * This is radius size of popup of FindView.
   */
  public static final int fs_findview_popup_radius = 0x7f0a00eb;

  /**
   * This is height of row in popup of FindView.
   */
  public static final int fs_findview_popup_row_height = 0x7f0a00ec;

  /**
   * This is width of prev/next button of FindView.
   */
  public static final int fs_findview_prev_next_btn_width = 0x7f0a00ed;

  /**
   * This is left margin of prev/next button of FindView.
   */
  public static final int fs_findview_prev_next_left_margin = 0x7f0a00ee;

  /**
   * This is left margin of Replace EditText.
   */
  public static final int fs_findview_replace_left_margin = 0x7f0a00ef;

  /**
   * This is right margin of FindView.
   */
  public static final int fs_findview_right_margin = 0x7f0a00f0;

  /**
   * This is height of separator line in FindView.
   */
  public static final int fs_findview_separator_height = 0x7f0a00f1;

  /**
   * This is width of separator line in FindView.
   */
  public static final int fs_findview_separator_width = 0x7f0a00f2;

  /**
   * This is top margin of FindView.
   */
  public static final int fs_findview_top_margin = 0x7f0a00f3;

  /**
   * This is top, bottom margin of FindView.
   */
  public static final int fs_findview_vertical_margin = 0x7f0a00f4;

  /**
   * This is auto-shape item size.
   */
  public static final int item_auto_shape_size = 0x7f0a0103;

  /**
   * This is default height size of item's icon of format toolbar.
   */
  public static final int item_format_toolbar_icon_height = 0x7f0a0104;

  /**
   * This is default width size of item's icon of format toolbar.
   */
  public static final int item_format_toolbar_icon_width = 0x7f0a0105;

  /**
   * This is default height size of item's icon of format toolbar spinner.
   */
  public static final int item_format_toolbar_spinner_icon_height = 0x7f0a0106;

  /**
   * This is default width size of item's icon of format toolbar spinner.
   */
  public static final int item_format_toolbar_spinner_icon_width = 0x7f0a0107;

  /**
   * This is height of item.
   */
  public static final int item_height = 0x7f0a0052;

  /**
   * This is default icon height size of item.
   */
  public static final int item_icon_height = 0x7f0a0108;

  /**
   * This is default icon width size of item.
   */
  public static final int item_icon_width = 0x7f0a0109;

  /**
   * This is default horizontal padding size of item.
   */
  public static final int item_horizontal_padding = 0x7f0a0053;

  /**
   * This is item group icon height size.
   */
  public static final int item_image_group_icon_height = 0x7f0a0054;

  /**
   * This is item group icon width size.
   */
  public static final int item_image_group_icon_width = 0x7f0a0055;

  /**
   * This is default height size of item's image.
   */
  public static final int item_image_icon_height = 0x7f0a0056;

  /**
   * This is default width size of item's image.
   */
  public static final int item_image_icon_width = 0x7f0a0057;

  /**
   * This is default spinner icon height size of item.
   */
  public static final int item_spinner_icon_height = 0x7f0a0058;

  /**
   * This is default spinner icon width size of item.
   */
  public static final int item_spinner_icon_width = 0x7f0a0059;

  /**
   * This is default vertical padding size of item.
   */
  public static final int item_vertical_padding = 0x7f0a005a;

  /**
   * This is height of keyboard button
   */
  public static final int keyboard_button_height = 0x7f0a010a;

  /**
   * This is width of keyboard button
   */
  public static final int keyboard_button_width = 0x7f0a010b;

  /**
   * This is the maximum height of kpopup.
   */
  public static final int kpopup_max_height = 0x7f0a005b;

  /**
   * This is the maximum width of kpopup.
   */
  public static final int kpopup_max_width = 0x7f0a005c;

  /**
   * This is font size of empty message view.
   */
  public static final int list_empty_message_font_size = 0x7f0a005d;

  /**
   * This is size of object control handler.
   */
  public static final int object_control_handler_size = 0x7f0a010c;

  /**
   * This is padding of object control handler.
   */
  public static final int object_control_handler_size_padding = 0x7f0a010d;

  /**
   * This is a palette height.
   */
  public static final int palette_height = 0x7f0a005e;

  /**
   * This is a palette width.
   */
  public static final int palette_width = 0x7f0a005f;

  /**
   * This is popup window arrow size.
   */
  public static final int popupwindow_arrowsize = 0x7f0a0110;

  /**
   * This is size of arc area of previewer.
   */
  public static final int previewer_arc = 0x7f0a0060;

  /**
   * This is center padding of previewer.
   */
  public static final int previewer_center_padding = 0x7f0a0061;

  /**
   * This is height of previewer.
   */
  public static final int previewer_height = 0x7f0a0062;

  /**
   * This is size of bottom padding.
   */
  public static final int previewer_padding_bottom = 0x7f0a0063;

  /**
   * This is size of left padding.
   */
  public static final int previewer_padding_left = 0x7f0a0064;

  /**
   * This is size of right padding.
   */
  public static final int previewer_padding_right = 0x7f0a0065;

  /**
   * This is size of top padding.
   */
  public static final int previewer_padding_top = 0x7f0a0066;

  /**
   * This is width of previewer.
   */
  public static final int previewer_width = 0x7f0a0067;

  /**
   * This is a height of color preview in ScribblePad.
   */
  public static final int scribblepad_colorview_height = 0x7f0a0068;

  /**
   * This is bottom padding of custom icon in ScribblePad.
   */
  public static final int scribble_pad_custom_icon_bottom_padding = 0x7f0a0112;

  /**
   * This is horizontal padding of custom icon in ScribblePad.
   */
  public static final int scribble_pad_custom_icon_horizontal_padding = 0x7f0a0113;

  /**
   * This is top padding of custom icon in ScribblePad.
   */
  public static final int scribble_pad_custom_icon_top_padding = 0x7f0a0114;

  /**
   * This is right margin of item in ScribblePad.
   */
  public static final int scribble_pad_item_right_margin = 0x7f0a0115;

  /**
   * This is left edge margin of ScribblePad.
   */
  public static final int scribble_pad_left_edge_margin = 0x7f0a0116;

  /**
   * This is right edge margin of ScribblePad.
   */
  public static final int scribble_pad_right_edge_margin = 0x7f0a0117;

  /**
   * This is delta value for scroll
   */
  public static final int scroll_delta = 0x7f0a0118;

  /**
   * This is edge offset threshold for edge scroll
   */
  public static final int scroll_edge = 0x7f0a0119;

  /**
   * This is speed value for scroll
   */
  public static final int scroll_speed = 0x7f0a011a;

  /**
   * This is seekbar thumb size
   */
  public static final int seekbar_thumb_size = 0x7f0a011b;

  /**
   * This is width of color item for selected color.
   */
  public static final int selected_color_item_width = 0x7f0a011d;

  /**
   * This is a height of fold button of action bar of SPopup.
   */
  public static final int spopup_actionbar_fold_button_height = 0x7f0a012d;

  /**
   * This is a width of fold button of action bar of SPopup.
   */
  public static final int spopup_actionbar_fold_button_width = 0x7f0a012e;

  /**
   * This is a height of action bar of SPopup.
   */
  public static final int spopup_actionbar_height = 0x7f0a012f;

  /**
   * This is a height of icon of action bar of SPopup.
   */
  public static final int spopup_actionbar_icon_height = 0x7f0a0080;

  /**
   * This is a width of icon of action bar of SPopup.
   */
  public static final int spopup_actionbar_icon_width = 0x7f0a0081;

  /**
   * This is a side padding of action bar of SPopup.
   */
  public static final int spopup_actionbar_side_padding = 0x7f0a0130;

  /**
   * This is a height of item of color list.
   */
  public static final int spopup_color_item_height = 0x7f0a0131;

  /**
   * This is a side padding of item of color list.
   */
  public static final int spopup_color_item_side_padding = 0x7f0a0132;

  /**
   * This is a top/bottom padding of item of color list.
   */
  public static final int spopup_color_item_top_bottom_padding = 0x7f0a0133;

  /**
   * This is a width of item of color list.
   */
  public static final int spopup_color_item_width = 0x7f0a0134;

  /**
   * This is a size of arc of color view.
   */
  public static final int spopup_color_view_arc = 0x7f0a0135;

  /**
   * This is a padding size of color view.
   */
  public static final int spopup_color_view_padding = 0x7f0a0136;

  /**
   * This is a stroke size of color view.
   */
  public static final int spopup_color_view_stroke = 0x7f0a0137;

  /**
   * This is a bottom padding of SPopup contents.
   */
  public static final int spopup_content_view_bottom_padding = 0x7f0a0082;

  /**
   * This is a item padding of SPopup contents.
   */
  public static final int spopup_content_view_item_padding = 0x7f0a0083;

  /**
   * This is a left padding of SPopup contents.
   */
  public static final int spopup_content_view_left_padding = 0x7f0a0084;

  /**
   * This is a right padding of SPopup contents.
   */
  public static final int spopup_content_view_right_padding = 0x7f0a0085;

  /**
   * This is a top padding of SPopup contents.
   */
  public static final int spopup_content_view_top_padding = 0x7f0a0086;

  /**
   * This is a width of drop list item.
   */
  public static final int spopup_drop_list_item_width = 0x7f0a0138;

  /**
   * This is a arrow height of drop popup view.
   */
  public static final int spopup_drop_popup_arrow_height = 0x7f0a0139;

  /**
   * This is a half arrow width of drop popup view.
   */
  public static final int spopup_drop_popup_arrow_width_half = 0x7f0a013a;

  /**
   * This is a arc of drop popup view.
   */
  public static final int spopup_drop_popup_background_arc = 0x7f0a013b;

  /**
   * This is a border width of drop popup view.
   */
  public static final int spopup_drop_popup_border_width = 0x7f0a013c;

  /**
   * This is a height of drop popup view.
   */
  public static final int spopup_drop_popup_height = 0x7f0a013d;

  /**
   * This is a width of drop popup view.
   */
  public static final int spopup_drop_popup_width = 0x7f0a013e;

  /**
   * This is a width of fixed image drop list item.
   */
  public static final int spopup_fixed_image_drop_list_item_width = 0x7f0a013f;

  /**
   * This is a width of fixed text drop list item.
   */
  public static final int spopup_fixed_text_drop_list_item_width = 0x7f0a0140;

  /**
   * This is a padding of SPopup icon view.
   */
  public static final int spopup_icon_view_padding = 0x7f0a0141;

  /**
   * This is a height of image view of SPopup.
   */
  public static final int spopup_image_view_image_height = 0x7f0a0087;

  /**
   * This is a width of image view of SPopup.
   */
  public static final int spopup_image_view_image_width = 0x7f0a0088;

  /**
   * This is a padding of indicator.
   */
  public static final int spopup_indicator_padding = 0x7f0a0142;

  /**
   * This is a padding of items.
   */
  public static final int spopup_item_padding = 0x7f0a0143;

  /**
   * This is a corner of outline view.
   */
  public static final int spopup_outline_corner = 0x7f0a0144;

  /**
   * This is a height of icon view of SPopup outline.
   */
  public static final int spopup_outline_view_icon_height = 0x7f0a0089;

  /**
   * This is a width of icon view of SPopup outline.
   */
  public static final int spopup_outline_view_icon_width = 0x7f0a008a;

  /**
   * This is a stroke width of outline view.
   */
  public static final int spopup_outline_width = 0x7f0a0145;

  /**
   * This is a text size for selected tab name on Tab Header.
   */
  public static final int spopup_selected_tab_name_text_size = 0x7f0a008b;

  /**
   * This is padding value of separator.
   */
  public static final int spopup_seperate_padding = 0x7f0a0146;

  /**
   * This is a height of tab button.
   */
  public static final int spopup_tab_button_height = 0x7f0a0147;

  /**
   * This is a minimum width of tab button.
   */
  public static final int spopup_tab_button_minimum_width = 0x7f0a0148;

  /**
   * This is a height of tab name container on Tab Header.
   */
  public static final int spopup_tab_name_container_height = 0x7f0a008c;

  /**
   * This is a minimum height of tab name container on Tab Header.
   */
  public static final int spopup_tab_name_container_minimum_height = 0x7f0a0149;

  /**
   * This is a side padding of item on tab name container.
   */
  public static final int spopup_tab_name_item_container_side_padding = 0x7f0a014a;

  /**
   * This is a width of seperator for tab name.
   */
  public static final int spopup_tab_name_seperate_width = 0x7f0a014b;

  /**
   * This is a side padding of tab name container on Tab Header.
   */
  public static final int spopup_tab_name_side_padding = 0x7f0a008d;

  /**
   * This is a top padding of tab name container on Tab Header.
   */
  public static final int spopup_tab_name_top_padding = 0x7f0a008e;

  /**
   * This is padding of tab button.
   */
  public static final int spopup_tab_view_button_padding = 0x7f0a014c;

  /**
   * This is a top padding of SPopup tab view.
   */
  public static final int spopup_tab_view_top_padding = 0x7f0a008f;

  /**
   * This is a top padding of SPopup tab view when that does't have Tab Name.
   */
  public static final int spopup_tab_view_top_padding_notab = 0x7f0a0090;

  /**
   * This is a text size for unselected tab name on Tab Header.
   */
  public static final int spopup_unselected_tab_name_text_size = 0x7f0a0091;

  /**
   * This is size of button in Testedit dialog
   */
  public static final int testedit_dialog_button_size = 0x7f0a014d;

  /**
   * This is a height of text encoding dialog scroll box.
   */
  public static final int textencodingdialog_scroll_height = 0x7f0a0152;

  /**
   * This is a fade edge length of the TFContextMenu.
   */
  public static final int tfcontextmenu_fade_edge_length = 0x7f0a0153;

  /**
   * This is a maximum width of the TFContextMenu.
   */
  public static final int tfcontextmenu_maximum_width = 0x7f0a0092;

  /**
   * This is size of item icon in TFIconContextMenu
   */
  public static final int tficoncontextmenu_icon_size = 0x7f0a0154;

  /**
   * This is margin of item icon in TFIconContextMenu
   */
  public static final int tficoncontextmenu_icon_vertical_margin = 0x7f0a0155;

  /**
   * This is seperating line size of item in TFIconContextMenu
   */
  public static final int tficoncontextmenu_seperator_height = 0x7f0a0156;

  /**
   * This is margin of bottom size of item text in TFIconContextMenu
   */
  public static final int tficoncontextmenu_text_bottom_margin = 0x7f0a0157;

  /**
   * This is height of item text in TFIconContextMenu
   */
  public static final int tficoncontextmenu_text_height = 0x7f0a0158;

  /**
   * This is margin of horizontal size of item text in TFIconContextMenu
   */
  public static final int tficoncontextmenu_text_horizontal_margin = 0x7f0a0159;

  /**
   * This is width of item text in TFIconContextMenu
   */
  public static final int tficoncontextmenu_text_width = 0x7f0a015a;

  /**
   * This is thumb padding factor.
   */
  public static final int thumbPaddingFactor = 0x7f0a0093;

  /**
   * This is width of thumbnail in thumbnail view.
   */
  public static final int thumbnail_view_thumbnail_width = 0x7f0a015b;

  /**
   * This is height of texttospeech button
   */
  public static final int tts_button_height = 0x7f0a015c;

  /**
   * This is width of texttospeech button
   */
  public static final int tts_button_width = 0x7f0a015d;
}
