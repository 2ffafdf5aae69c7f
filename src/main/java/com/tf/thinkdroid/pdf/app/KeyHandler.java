/*
 * Keeps a reference to its RenderView and holds nothing else.
 */
package com.tf.thinkdroid.pdf.app;

/**
 * The key handling of one RenderView (RenderView.onKeyDown/onKeyUp do the work); created with
 * the view.
 */
final class KeyHandler {
	final RenderView view;

	KeyHandler(RenderView view) {
		this.view = view;
	}
}
