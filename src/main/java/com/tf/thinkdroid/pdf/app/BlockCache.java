/*
 * Holds the link and result blocks of one page for readers on other threads; the writer replaces
 * the whole Vector at once.
 */
package com.tf.thinkdroid.pdf.app;

import java.util.Vector;

import com.tf.thinkdroid.pdf.blocker.ContentItem;

/**
 * The link and result blocks of RenderView's current page (each a ContentItem whose items are
 * the block's XYRects in page units): filled by calcLinks and the text thread, hit-tested and
 * drawn by the view. Set to null while they are being collected.
 */
final class BlockCache {
	final RenderView view;
	private Vector blocks;

	BlockCache(RenderView view) {
		this.view = view;
	}

	void setBlocks(Vector blocks) {
		this.blocks = blocks;
	}

	boolean hasBlocks() {
		// The field is read once, so a setBlocks(null) from another thread between the null check
		// and isEmpty cannot cause a NullPointerException.
		Vector b = blocks;
		return b != null && !b.isEmpty();
	}

	int size() {
		Vector b = blocks;
		return b != null ? b.size() : 0;
	}

	/**
	 * Precondition: blocks is set and index is below size().
	 */
	ContentItem getBlock(int index) {
		return (ContentItem) blocks.elementAt(index);
	}
}
