/*
 * Animation resource ids; as constant expressions, their values are copied into any calling code.
 */
package com.tf.thinkdroid.pdf.app;

public final class R$anim {
    public static final int fade_in=0x7f040004;
    public static final int fade_out=0x7f040005;
    public static final int popup_hide=0x7f04000d;
    public static final int popup_show=0x7f04000e;
}
