/*
 * Holds IDs of boolean resources read through Resources.getBoolean; each int is a key, not a flag,
 * and the IDs run consecutively from 2131427329 to 2131427336.
 */
package kr.co.lordedor.hancomviewer.viewer;

public final class R$bool {
        public static final int build_config_enable_about = 2131427329;
        public static final int build_config_enable_actionbar = 2131427330;
        public static final int build_config_enable_add_bookmark = 2131427331;
        public static final int build_config_enable_debug_pref = 2131427332;
        public static final int build_config_enable_drm = 2131427333;
        public static final int build_config_enable_rearcallback = 2131427334;
        public static final int build_config_enable_save_position = 2131427335;
        public static final int build_config_enable_tf_thumbnail = 2131427336;
    }
