/*
 * Integer IDs for seven compiled XML resources, passed to Android calls that load XML by resource
 * ID.
 */
package com.tf.thinkdroid.manager.viewer;

public final class R$xml {
    public static final int file_provider = 2131034112;
    public static final int pref_about = 2131034113;
    public static final int pref_file_properties = 2131034114;
    public static final int pref_manage_cache = 2131034115;
    public static final int pref_opensource_licenses = 2131034116;
    public static final int preferences_manager = 2131034118;
    public static final int searchable = 2131034119;
}
