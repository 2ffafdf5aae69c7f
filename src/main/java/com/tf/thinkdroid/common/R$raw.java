/*
 * Integer identifiers for two raw resources, held as compile-time constants.
 */
package com.tf.thinkdroid.common;

public final class R$raw {
    public static final int eula_en = 2131099668;
    public static final int eula_ko = 2131099669;
}
