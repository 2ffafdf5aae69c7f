/*
 * Tab leader codes for the tab settings dialog: 0 for no leader, 1 to 6 for dot, hyphen, line,
 * equals and raised-dot fills.
 */
package com.tf.thinkdroid.write.ni;

/**
 *  탭 설정 대화상자에서 필요한 리드 값.
 */
public class TabValueLead {
    public static final int LEAD_NONE           = 0;
    public static final int LEAD_DOTS           = 1;
    public static final int LEAD_HYPHENS        = 2;
    public static final int LEAD_UNDERLINE      = 3;
    public static final int LEAD_THICKLINE      = 4;
    public static final int LEAD_EQUALS         = 5;
    public static final int LEAD_UPDOTS         = 6;
}
