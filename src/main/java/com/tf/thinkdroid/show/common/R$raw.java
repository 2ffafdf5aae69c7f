/*
 * Declares the raw resource ids of the show module as int constants: license texts, gesture data
 * and shader sources for each effect. Each is a compile-time constant, so Java copies its value
 * into every class that reads it. A changed id therefore takes effect only in code compiled again
 * against this class.
 */
package com.tf.thinkdroid.show.common;

public final class R$raw
{    
    /**
     * The two license entries sit on consecutive ids, with the en one first.
     */
    public static final int eula_en       = 2131099668;
    public static final int eula_ko       = 2131099669;
    
    // Gesture Recognition
    public static final int gestures      = 2131099670;
    /**
     * penwise_gesture 2131099678 falls between the panel and ripple shader ids, so the ids here
     * are not grouped by kind.
     */
    public static final int penwise_gesture = 2131099678;
    
    // Shader Assets
    public static final int appear_back_fs      = 2131099648;
    public static final int appear_back_vs      = 2131099649;
    public static final int appear_fs           = 2131099650;
    public static final int appear_vs           = 2131099651;
    public static final int basic_fs            = 2131099652;
    public static final int basic_vs            = 2131099653;
    public static final int clockwise_fs        = 2131099655;
    public static final int clockwise_vs        = 2131099656;
    public static final int colorchange_fs      = 2131099657;
    public static final int colorchange_vs      = 2131099658;
    public static final int counterclockwise_fs = 2131099659;
    public static final int counterclockwise_vs = 2131099660;
    public static final int cross_fs            = 2131099661;
    public static final int cross_vs            = 2131099662;
    public static final int diagram_fs          = 2131099663;
    public static final int diagram_vs          = 2131099664;
    public static final int divide_fs           = 2131099665;
    public static final int divide_vs           = 2131099666;
    public static final int hive_fs             = 2131099672;
    public static final int hive_vs             = 2131099673;
    public static final int linepattern_fs      = 2131099674;
    public static final int linepattern_vs      = 2131099675;
    public static final int panel_fs            = 2131099676;
    public static final int panel_vs            = 2131099677;
    public static final int ripple_fs           = 2131099679;
    public static final int ripple_vs           = 2131099680;
    public static final int rolling_fs          = 2131099681;
    public static final int rolling_vs          = 2131099682;
    public static final int shred_fs            = 2131099683;
    public static final int shred_vs            = 2131099684;
    public static final int transition_fs       = 2131099685;
    public static final int transition_vs       = 2131099686;
    public static final int twist_fs            = 2131099687;
    public static final int twist_vs            = 2131099688;
    public static final int vclockwise_fs       = 2131099689;
    public static final int vclockwise_vs       = 2131099690;
    public static final int wave_fs             = 2131099691;
    public static final int wave_vs             = 2131099692;
    public static final int whirlpool_fs        = 2131099693;
    public static final int whirlpool_vs        = 2131099694;
    public static final int wipeout_fs          = 2131099695;
    public static final int wipeout_vs          = 2131099696;
}
