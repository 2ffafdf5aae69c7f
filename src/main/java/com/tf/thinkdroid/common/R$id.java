/*
 * Holds view and item IDs in the Android resource ID layout, all with the 0x7f0e prefix. They are
 * split between literal-initialized compile-time constants and blank finals that the static
 * initializer assigns in decimal. The literal values are inlined where they are read, while
 * reading any blank final first triggers the static initializer. The class also declares a public
 * no-argument constructor that does nothing.
 */
package com.tf.thinkdroid.common;

/**
 * THIS IS A GENERATED CLASS. DO NOT MODIFY.
 */
public final class R$id {
    /**
     * Entry 0 here is 0x7f0e0000, which is 2131623936 in decimal. Subtracting this base from a
     * decimal value in the static block gives its entry index.
     */
    public static final int about_link=0x7f0e0000;
    public static final int about_link_about=0x7f0e0001;
    public static final int about_link_acknowledgement=0x7f0e0002;
    public static final int about_link_help=0x7f0e0003;
    public static final int about_link_privacy=0x7f0e0004;
    public static final int about_link_support=0x7f0e0005;
    public static final int about_link_terms=0x7f0e0006;
    /**
     * These are blank finals, so each must be assigned exactly once in the static block. Because
     * they are not constant expressions, they cannot be switch case labels, whereas literal fields
     * such as about_link can.
     */
    public static final int activate_desc;
    public static final int activate_later;
    public static final int activate_now;
    public static final int app_icon;
    /**
     * The four dialog buttons take consecutive entries 0x146 to 0x149, directly after
     * id_msg_dialog_4buttons at 0x145.
     */
    public static final int btn_dialog_4_buttons_left_1=0x7f0e0146;
    public static final int btn_dialog_4_buttons_left_2=0x7f0e0147;
    public static final int btn_dialog_4_buttons_left_3=0x7f0e0148;
    public static final int btn_dialog_4_buttons_left_4=0x7f0e0149;
    public static final int btn_permission_eula_confirm;
    public static final int button;
    public static final int checkbox=0x7f0e012c;
    public static final int choose_folder_btn;
    public static final int choose_folder_desc;
    public static final int choose_folder_desc_divider=0x7f0e0133;
    public static final int choose_folder_divider=0x7f0e0135;
    public static final int choose_folder_list;
    public static final int choose_folder_list_empty;
    public static final int common_action_preview_attach=0x7f0e0017;
    public static final int common_dummy_view;
    public static final int contextmenu_bar=0x7f0e0019;
    public static final int empty_image=0x7f0e013a;
    public static final int empty_label=0x7f0e013b;
    public static final int empty_message=0x7f0e0139;
    public static final int empty_progress=0x7f0e0138;
    public static final int enter_text=0x7f0e0152;
    public static final int enter_text_layout=0x7f0e0151;
    public static final int err_ok_button;
    public static final int err_oom_kill_button;
    public static final int err_oom_ok_button;
    public static final int eula_scrollView=0x7f0e01a6;
    public static final int extensions_radio_group=0x7f0e01dd;
    public static final int field_input;
    public static final int file_extension=0x7f0e0153;
    public static final int file_name_label=0x7f0e01db;
    public static final int file_type_label=0x7f0e01dc;
    public static final int fileprop_key;
    public static final int fileprop_value;
    /**
     * The literal findview_buttons is entry 0x43. The static block assigns the nine blank
     * findview_ fields entries 0x44 through 0x4c, so the findview group is contiguous.
     */
    public static final int findview_buttons=0x7f0e0043;
    public static final int findview_find_textview;
    public static final int findview_message;
    public static final int findview_next_btn;
    public static final int findview_option_1;
    public static final int findview_option_2;
    public static final int findview_option_btn;
    public static final int findview_prev_btn;
    public static final int findview_replace_btn;
    public static final int findview_replace_textview;
    public static final int hyperlink_text_edit=0x7f0e018e;
    public static final int hyperlink_text_label=0x7f0e018d;
    public static final int hyperlink_url_label=0x7f0e018f;
    public static final int hyperlink_url_text=0x7f0e0190;
    public static final int id_msg_dialog_4buttons=0x7f0e0145;
    public static final int install_state_text=0x7f0e01b9;
    public static final int label_copyright=0x7f0e011c;
    public static final int label_err_msg;
    public static final int label_input_msg;
    public static final int label_oom_err_msg;
    public static final int label_product;
    public static final int label_serial;
    public static final int label_version;
    public static final int license_text=0x7f0e01ba;
    public static final int links;
    public static final int list_item_desc;
    public static final int list_item_icon;
    public static final int list_item_title;
    public static final int ll_permission_eula_contacts;
    public static final int ll_permission_eula_storage;
    public static final int main_content=0x7f0e0117;
    public static final int menu_extra_action_1;
    public static final int menu_extra_action_2;
    public static final int message;
    public static final int multiply=0x7f0e010f;
    public static final int name;
    /**
     * The two literal permission entries, 0x1a8 and 0x1aa, alternate with the blank permission
     * fields, which take 0x1a7, 0x1a9, 0x1ab and 0x1ac.
     */
    public static final int permission_eula_contacts_optional=0x7f0e01aa;
    public static final int permission_eula_storage_required=0x7f0e01a8;
    public static final int popup_checkbox;
    public static final int progress_bar=0x7f0e01bb;
    public static final int progressbar;
    public static final int progressbar1;
    public static final int progressbar2;
    public static final int progresstext;
    public static final int progresstext1;
    public static final int progresstext2;
    public static final int resolve_list_item_icon=0x7f0e01ce;
    public static final int resolve_list_item_text1=0x7f0e01cf;
    public static final int resolve_list_item_text2=0x7f0e01d0;
    public static final int scribble_actionbar=0x7f0e01e6;
    public static final int scribble_main_pad=0x7f0e01e7;
    public static final int scribblepad_action_delete=0x7f0e0078;
    public static final int scribblepad_action_done=0x7f0e0079;
    public static final int scribblepad_action_exit=0x7f0e007a;
    public static final int scribblepad_action_fill_color=0x7f0e007b;
    public static final int scribblepad_action_format=0x7f0e007c;
    public static final int scribblepad_action_fullscreen=0x7f0e007d;
    public static final int scribblepad_action_line_color=0x7f0e007e;
    public static final int scribblepad_action_switch_input_mode=0x7f0e007f;
    public static final int share_images_quality_spinner;
    public static final int share_images_type_spinner;
    public static final int srcIn=0x7f0e0110;
    public static final int stat_icon=0x7f0e020f;
    public static final int stat_progressbar=0x7f0e0212;
    public static final int stat_rate=0x7f0e0210;
    public static final int stat_title=0x7f0e0211;
    public static final int textedit_done;
    public static final int textedit_edit;
    public static final int title=0x7f0e01a3;
    public static final int tts_play;
    public static final int tts_progress;
    public static final int tts_stop;
    public static final int txtv_permission_eula_agree_description;
    /**
     * The print-range entries are contiguous from 0x1b3 (the group) to 0x1b8.
     * ui_print_range_from_to (0x1b6) comes before from_text (0x1b7), even though it is declared
     * after it.
     */
    public static final int ui_print_range_all=0x7f0e01b4;
    public static final int ui_print_range_current=0x7f0e01b5;
    public static final int ui_print_range_from_text=0x7f0e01b7;
    public static final int ui_print_range_from_to=0x7f0e01b6;
    public static final int ui_print_range_group=0x7f0e01b3;
    public static final int ui_print_range_to_text=0x7f0e01b8;

    static {
        // Runs once on first initialization. 2131624223 is entry 0x11f. The assignments are not in
        // ID order: activate_later gets 0x121 but is assigned before activate_now, which gets
        // 0x120.
        activate_desc = 2131624223;
        activate_later = 2131624225;
        activate_now = 2131624224;
        app_icon = 2131624354;
        // 2131624364 is entry 0x1ac, the last of the permission group.
        btn_permission_eula_confirm = 2131624364;
        button = 2131624357;
        // 2131624244 is entry 0x134. The choose_folder IDs interleave literal and static values:
        // desc 0x132, desc_divider 0x133, btn 0x134, divider 0x135, list 0x136, list_empty 0x137.
        choose_folder_btn = 2131624244;
        choose_folder_desc = 2131624242;
        choose_folder_list = 2131624246;
        choose_folder_list_empty = 2131624247;
        // 2131623960 is entry 0x18, between common_action_preview_attach at 0x17 and
        // contextmenu_bar at 0x19.
        common_dummy_view = 2131623960;
        err_ok_button = 2131624277;
        err_oom_kill_button = 2131624348;
        err_oom_ok_button = 2131624347;
        field_input = 2131624267;
        fileprop_key = 2131624307;
        fileprop_value = 2131624308;
        findview_find_textview = 2131624004;
        findview_message = 2131624005;
        findview_next_btn = 2131624006;
        findview_option_1 = 2131624007;
        findview_option_2 = 2131624008;
        findview_option_btn = 2131624009;
        findview_prev_btn = 2131624010;
        findview_replace_btn = 2131624011;
        findview_replace_textview = 2131624012;
        label_err_msg = 2131624276;
        label_input_msg = 2131624266;
        label_oom_err_msg = 2131624346;
        label_product = 2131624216;
        label_serial = 2131624218;
        label_version = 2131624217;
        links = 2131624219;
        list_item_desc = 2131624254;
        list_item_icon = 2131624252;
        list_item_title = 2131624253;
        ll_permission_eula_contacts = 2131624361;
        ll_permission_eula_storage = 2131624359;
        menu_extra_action_1 = 2131624024;
        menu_extra_action_2 = 2131624025;
        message = 2131624356;
        name = 2131624343;
        popup_checkbox = 2131624309;
        progressbar = 2131624344;
        // progressbar1, progresstext1, progressbar2 and progresstext2 take consecutive entries
        // 0x250 to 0x253. These follow tts_progress, tts_play and tts_stop at 0x24d to 0x24f.
        progressbar1 = 2131624528;
        progressbar2 = 2131624530;
        progresstext = 2131624345;
        progresstext1 = 2131624529;
        progresstext2 = 2131624531;
        share_images_quality_spinner = 2131624437;
        share_images_type_spinner = 2131624436;
        textedit_done = 2131624468;
        textedit_edit = 2131624467;
        // 2131624526 is entry 0x24e, one above tts_progress at 0x24d.
        tts_play = 2131624526;
        tts_progress = 2131624525;
        tts_stop = 2131624527;
        txtv_permission_eula_agree_description = 2131624363;
    }

    /**
     * Does nothing. Every field is static, so an instance carries no state.
     */
    public R$id() {
    }
}
