/*
 * Six compile-time int constants. Values rise in declaration order but skip from 2131034116 to
 * 2131034119, leaving 2131034117 and 2131034118 without a field here.
 */
package com.tf.thinkdroid.calc.viewer;

public final class R$xml {
	public static final int file_provider = 2131034112;

	public static final int pref_about = 2131034113;

	public static final int pref_file_properties = 2131034114;

	public static final int pref_manage_cache = 2131034115;

	public static final int pref_opensource_licenses = 2131034116;

	public static final int searchable = 2131034119;
}
