/*
 * Four named int identifiers for fade and popup animations, each a compile-time constant.
 */
package com.tf.thinkdroid.common;

public final class R$anim {
    public static final int fade_in = 2130968580;
    public static final int fade_out = 2130968581;
    public static final int popup_hide = 2130968589;
    public static final int popup_show = 2130968590;
}
