package com.tf.thinkdroid.common;

/**
 * THIS IS A GENERATED CLASS. DO NOT MODIFY.
 */
public final class R$menu {
    /**
     * Menu IDs use type byte 0x0f. This is the only menu entry in this class.
     */
    public static final int menu_scribble_pad=0x7f0f000c;
}
