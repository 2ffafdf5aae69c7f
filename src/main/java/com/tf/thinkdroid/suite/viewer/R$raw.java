/*
 * Lists IDs for raw resources, which Android packs byte-for-byte and which
 * Resources.openRawResource opens as a stream by ID. Every value carries the prefix 0x7f06, and
 * entries rise by one per field from 0x00 to 0x30, forty-nine in all.
 */
package com.tf.thinkdroid.suite.viewer;

public final class R$raw {
    /**
     * Most names come in _fs and _vs pairs, and in each pair the _fs ID is one below its _vs
     * partner. For example, appear_back_fs is 0x7f060000 and appear_back_vs is 0x7f060001, so each
     * file needs its own constant.
     */
    public static final int appear_back_fs = 0x7f060000;
    public static final int appear_back_vs = 0x7f060001;
    public static final int appear_fs = 0x7f060002;
    public static final int appear_vs = 0x7f060003;
    public static final int basic_fs = 0x7f060004;
    public static final int basic_vs = 0x7f060005;
    /**
     * blank_docx, at entry 6, breaks the pairing and shifts every later pair by one, so
     * clockwise_fs lands on 7 instead of an even index.
     */
    public static final int blank_docx = 0x7f060006;
    public static final int clockwise_fs = 0x7f060007;
    public static final int clockwise_vs = 0x7f060008;
    public static final int colorchange_fs = 0x7f060009;
    public static final int colorchange_vs = 0x7f06000a;
    public static final int counterclockwise_fs = 0x7f06000b;
    public static final int counterclockwise_vs = 0x7f06000c;
    public static final int cross_fs = 0x7f06000d;
    public static final int cross_vs = 0x7f06000e;
    public static final int diagram_fs = 0x7f06000f;
    public static final int diagram_vs = 0x7f060010;
    public static final int divide_fs = 0x7f060011;
    public static final int divide_vs = 0x7f060012;
    /**
     * eula, eula_en and eula_ko are three separate entries, 0x13 to 0x15. Which one is opened
     * depends only on which constant is passed.
     */
    public static final int eula = 0x7f060013;
    public static final int eula_en = 0x7f060014;
    public static final int eula_ko = 0x7f060015;
    public static final int gestures = 0x7f060016;
    public static final int hancomviewer_timestamp = 0x7f060017;
    public static final int hive_fs = 0x7f060018;
    public static final int hive_vs = 0x7f060019;
    public static final int linepattern_fs = 0x7f06001a;
    public static final int linepattern_vs = 0x7f06001b;
    public static final int panel_fs = 0x7f06001c;
    public static final int panel_vs = 0x7f06001d;
    public static final int penwise_gesture = 0x7f06001e;
    public static final int ripple_fs = 0x7f06001f;
    public static final int ripple_vs = 0x7f060020;
    public static final int rolling_fs = 0x7f060021;
    public static final int rolling_vs = 0x7f060022;
    public static final int shred_fs = 0x7f060023;
    public static final int shred_vs = 0x7f060024;
    public static final int transition_fs = 0x7f060025;
    public static final int transition_vs = 0x7f060026;
    public static final int twist_fs = 0x7f060027;
    public static final int twist_vs = 0x7f060028;
    public static final int vclockwise_fs = 0x7f060029;
    public static final int vclockwise_vs = 0x7f06002a;
    public static final int wave_fs = 0x7f06002b;
    public static final int wave_vs = 0x7f06002c;
    public static final int whirlpool_fs = 0x7f06002d;
    public static final int whirlpool_vs = 0x7f06002e;
    public static final int wipeout_fs = 0x7f06002f;
    public static final int wipeout_vs = 0x7f060030;
}
