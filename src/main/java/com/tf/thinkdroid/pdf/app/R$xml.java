/*
 * Six fixed integer ids for XML resources; as constant static final ints, their values are copied
 * into any class that reads them.
 */
package com.tf.thinkdroid.pdf.app;

public final class R$xml {

    public static final int file_provider = 0x7f050000;
    public static final int pref_about = 0x7f050001;
    public static final int pref_file_properties = 0x7f050002;
    public static final int pref_manage_cache = 0x7f050003;
    public static final int pref_opensource_licenses = 0x7f050004;
    public static final int searchable = 0x7f050007;
}
