/*
 * Two compile-time int constants, 2131099668 and 2131099669, consecutive in declaration order.
 */
package com.tf.thinkdroid.calc.viewer;

public final class R$raw {
	public static final int eula_en = 2131099668;

	public static final int eula_ko = 2131099669;
}
