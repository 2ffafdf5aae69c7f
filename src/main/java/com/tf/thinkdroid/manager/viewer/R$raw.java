/*
 * Integer IDs for three raw resources, looked up through Android resource calls.
 */
package com.tf.thinkdroid.manager.viewer;

public final class R$raw {
    public static final int eula = 2131099667;
    public static final int eula_en = 2131099668;
    public static final int eula_ko = 2131099669;
}
