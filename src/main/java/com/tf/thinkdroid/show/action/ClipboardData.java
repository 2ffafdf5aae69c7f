package com.tf.thinkdroid.show.action;

import android.util.SparseArray;

/**
 * Holds copied content, keyed by the kind of content.
 */
public final class ClipboardData {
	
	/**
	 * Keys follow CopyAction.storeClipboard: 0 for shapes, 1 for text or other content, 2 for a
	 * slide.
	 */
	SparseArray entries = new SparseArray(4);
	
}
