/*
 * Holds integer IDs of animation resources, used through lookups such as
 * AnimationUtils.loadAnimation rather than as plain numbers.
 */
package kr.co.lordedor.hancomviewer.viewer;

public final class R$anim {
        public static final int fade_in = 2130968580;
        public static final int fade_out = 2130968581;
        public static final int lordedor_viewer_bottom_panel = 2130968582;
        public static final int lordedor_viewer_panel_hide = 2130968583;
        public static final int lordedor_viewer_panel_show = 2130968584;
        public static final int lordedor_viewer_slide_down = 2130968585;
        public static final int lordedor_viewer_slide_up = 2130968586;
        public static final int lordedor_viewer_top_panel = 2130968587;
        /**
         * popup_hide is 2130968589 while lordedor_viewer_top_panel is 2130968587, so adding one to
         * an ID does not step through every entry.
         */
        public static final int popup_hide = 2130968589;
        public static final int popup_show = 2130968590;
    }
