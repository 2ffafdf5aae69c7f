package com.tf.thinkdroid.pdf.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;

public class RenderView extends SurfaceView
	implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
	
	Bitmap backBuffer;
	RenderState docState;
	
	private boolean force;
	private boolean dirty2;
	private SurfaceHolder surfaceHolder;
	
	int selectedIndex = -1;
	private Point anchorPoint = new Point();

	private long fpsStartTime = -1;
	private long fpsCount = 0;

	// Redraws at most about every 16 ms; a request that comes sooner is posted for later.
	@Override
	@SuppressLint("WrongCall")
	public void invalidate() {
		final long now = System.currentTimeMillis();
		long diff = now - lastDrawTime;
		// 1000/60 is integer division, so the window is 16 ms; a call within it posts one delayed
		// retry for the remaining time and draws nothing now.
		if (diff < 1000/60) {
			// Only one delayed retry is queued at a time; further early calls are dropped until it
			// runs.
			if (!invalidatePending) {
				invalidatePending = true;
				
				postDelayed(new Runnable() {
					
					@Override
					public void run() {
						invalidate();
					}
				}, 1000/60 - diff);
			}
			
			return;
		}
		// Clearing the flag here lets the next early call schedule a new retry.
		invalidatePending = false;
		lastDrawTime = now;
		
		// Drawing happens only between surfaceCreated and surfaceDestroyed; otherwise the call
		// just updates the timing fields.
		if (dirty2) {
			Canvas c = null;
			try {
				// lockCanvas can return null when the surface is not ready, so the draw is
				// skipped.
				c = surfaceHolder.lockCanvas();
				if (c != null) {
					synchronized (surfaceHolder) {
						onDraw(c);
						final long drawn = System.currentTimeMillis();
						// The first frame only starts the count; from then on, frames are counted
						// and the average is logged once more than one second has passed, e.g. 30
						// frames over 1200 ms logs 25.0.
						if (fpsStartTime < 0) {
							fpsStartTime = drawn;
							fpsCount = 0;
						} else {
							++fpsCount;
							
							final long elapsed = drawn - fpsStartTime;
							if (elapsed > 1000) {
								Log.v("RenderView", "FPS: " + (fpsCount * (1000.0f) / elapsed));
								fpsStartTime = drawn;
								fpsCount = 0;
							}
						}
						
						AutoTestMonitor.checkScrollFps(this.getContext(), 400);
					}
				}
				
			} catch (Exception e) {
				
			} finally {
				// The canvas is posted even when drawing throws, so the surface is not left
				// locked.
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}
	
	@Override
	public void postInvalidate() {
		// Routed through invalidate so that drawing and throttling follow the same path.
		invalidate();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		dirty2 = true;
		invalidate();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		invalidate();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		dirty2 = false;
		AutoTestMonitor.disableAutoTest();
	}
	
	/**
     * This method converts dp unit to equivalent pixels, depending on device density. 
     * 
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public static float dipToPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
	
	private long lastDrawTime;
	private boolean invalidatePending;
	
	/**
	 * Uses the current page; the page argument is not read.
	 */
	public boolean checkHasText(int page) {
		boolean hasText = false;
		if (this.docState != null && this.docState.pdfDocument != null) {
			String str = this.docState.pdfDocument.getPageText(this.docState.currentPage);
			if (str != null && str.length() != 0) {
				hasText = true;
			}
		}
		return hasText;
	}
	
	private NoteDialog activeDialog;
	Context context;
	private EditTextDialog editTextBoxDialog;
	protected void dismissAddStickyNoteAnnotationDialog() {
		if (this.activeDialog != null) {
			this.activeDialog.dismiss();
			this.activeDialog = null;
		}
	}
	
	/**
	 * The field keeps its dialog after dismiss; showEditTextBoxDialog replaces it.
	 */
	protected void dismissEditTextBoxDialog() {
		if (this.editTextBoxDialog != null) {
			this.editTextBoxDialog.dismiss();
		}
	}
	
	protected void showEditTextBoxDialog(String contents, PdfAnnotation annotation) {
		this.dismissEditTextBoxDialog();
		this.editTextBoxDialog = new EditTextDialog(this.context, contents, annotation, this);
		this.editTextBoxDialog.show();
	}
}
