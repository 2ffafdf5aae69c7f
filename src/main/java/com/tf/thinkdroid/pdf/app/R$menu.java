/*
 * Two named int constants, 2131689484 and 2131689489, which are compiled into every class that
 * uses them.
 */
package com.tf.thinkdroid.pdf.app;

public final class R$menu {
    public static final int menu_scribble_pad = 2131689484;
    public static final int tfp_menu = 2131689489;
}
