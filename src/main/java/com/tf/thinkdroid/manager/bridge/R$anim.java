/*
 * Maps four animation names to fixed int identifiers; callers compile these values inline.
 */
package com.tf.thinkdroid.manager.bridge;

public final class R$anim {
    public static final int fade_in = 2130968580;
    public static final int fade_out = 2130968581;
    public static final int popup_hide = 2130968589;
    public static final int popup_show = 2130968590;
}
