/*
 * Holds a trace helper that takes a tag and a message and returns nothing.
 */
package com.tf.common.imageutil.metafile;

public final class MetaDebugUtil {
	public static void trace(String tag, String msg) {
		StringBuilder sb = new StringBuilder();
		sb.append(msg).append("%c");
		Object[] args = {'\n'};
	}
}
