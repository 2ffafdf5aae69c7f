/*
 * Advances text-to-speech reading after a chunk ends. In continuous mode it scrolls one screen and
 * speaks the newly visible text; otherwise it moves to the next page. Once the current page is no
 * longer below the page count, speech is cancelled.
 */
package com.tf.thinkdroid.pdf.app;

final class RenderView$49 implements Runnable {
	final RenderView renderView;

	RenderView$49(RenderView paramRenderView) {
		this.renderView = paramRenderView;
	}

	@Override
	public final void run() {
		if (this.renderView.docState.continuousMode) {
			// When the current screen has no text but pages remain, the view scrolls on and sets
			// ttsState to 3 instead of speaking.
			if (this.renderView.getVisibleText(true).length() > 0) {
				this.renderView.scrollScreenful(true, false);
				String str = this.renderView.getVisibleText(true);
				this.renderView.speak(str);
			} else if (this.renderView.docState.currentPage < this.renderView
					.getNumPages()) {
				this.renderView.scrollScreenful(true, false);
				this.renderView.ttsState = 3;
			} else {
				this.renderView.cancelTTS();
			}
		} else if (this.renderView.docState.currentPage < this.renderView.getNumPages()) {
			this.renderView.ttsState = 3;
			this.renderView.scrollToPage(this.renderView.docState.currentPage + 1, true);
		} else {
			this.renderView.cancelTTS();
		}
	}
}
