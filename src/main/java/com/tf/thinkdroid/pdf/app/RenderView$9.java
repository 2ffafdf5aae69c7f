/*
 * Click listener that shows the toolbar, restarting its auto-hide timer, and then zooms the render
 * view in.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

final class RenderView$9 implements View.OnClickListener {
    final RenderView renderView;

	RenderView$9(RenderView renderview) {
		this.renderView = renderview;
	}

	public final void onClick(View view) {
		renderView.toolBar.show(true);
		renderView.zoomIn();
	}
}
