/*
 * Two named int constants with consecutive values, eula_en being one below eula_ko.
 */
package com.tf.thinkdroid.pdf.app;

public final class R$raw {
    public static final int eula_en = 2131099668;
    public static final int eula_ko = 2131099669;
}
