/*
 * Draws one frame of the thread's view onto its surface, posting the locked canvas back even when
 * drawing throws.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Canvas;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

final class SurfaceRenderThread$1 implements Runnable {
	final SurfaceRenderThread thread;

	SurfaceRenderThread$1(SurfaceRenderThread renderThread) {
		thread = renderThread;
	}

	@Override
	public final void run() {
		Canvas c = thread.holder.lockCanvas();
		// With no canvas available, the frame is skipped and nothing is unlocked.
		if (c == null) {
			return;
		}
		
		try {
			thread.view.drawFrame(c);
			
		} catch (Exception e) {
			TFLog.error(Category.CALC, e.getMessage(), e);
			
		} finally {
			thread.holder.unlockCanvasAndPost(c);
		}
	}
}
