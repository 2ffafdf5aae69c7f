package com.tf.thinkdroid.write.ni;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.tf.ni.Bounds;
import com.tf.ni.NativeDocument;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Caret class draws and shows caret image in the given WriteView according to given NativeDocument
 * and other argument.
 */
public class Caret {
	private static final String TAG = "Caret";
	
	static boolean DEBUG = false;
	
	public static final int DEFAULT_BLINK_TIME = 500;
	
	WriteView view;
	WriteInterface writeInterface;
	NativeDocument document;
	
	Bounds caretBounds;
	
	private boolean mOnScroll;
	private Drawable mCaretHandlerImg;// TODO replace with Bitmap
	private Paint mCaretPaint;
	private boolean active;
    private boolean enabled;
    boolean blink;
    private Timer timer;
    private TimerTask blinkTask;
    private int blinkTime;
    
    boolean mUseCaretView;

    public Caret(WriteInterface wi, NativeDocument nativeDocument, WriteView vi, int freq) {
        writeInterface = wi;
        document = nativeDocument;
        view = vi;
        // TODO get frequency from app settings
        // 500 millisecond by default
        blinkTime = freq;
        blinkTask = new BlinkTask(this);
        caretBounds = new Bounds();
        
        AbstractWriteActivity activity = (AbstractWriteActivity)view.getContext();
        mCaretHandlerImg = activity.getCaretHandlerImage();
        mCaretHandlerImg.setBounds(0, 0, mCaretHandlerImg.getIntrinsicWidth(), mCaretHandlerImg.getIntrinsicHeight());
        
        mCaretPaint = new Paint();
        mCaretPaint.setAntiAlias(false);
        mCaretPaint.setStrokeWidth(2.0f);
        mCaretPaint.setColor(vi.getContext().getResources().getColor(R.color.write_caret));
        
        mUseCaretView = activity.useCaretView();
    }
    
    /**
     * Gets the caret handler width in pixel.
     * @return the caret handler width in pixel.
     */
    public int getHandlerWidth() {
    	return mCaretHandlerImg.getIntrinsicWidth();
    }
    
    /**
     * Gets the caret handler height in pixel.
     * @return the caret handler height in pixel.
     */
    public int getHandlerHeight() {
    	return mCaretHandlerImg.getIntrinsicHeight();
    }
    
    /**
     * Starts this caret blinking.
     */
    public void start() {
    	if (DEBUG) Log.d(TAG, "start()");
    	
    	// A second start() without this would leave the old timer running, so two tasks would
    	// toggle blink and the caret would flicker at double rate.
    	if (timer != null) {
    		// Stop the previous timer, before starting new again
    		stop();
    	}
    	
    	blink = true;
        active = true;
        // Posts a shown state right away so the caret appears before the first timer tick.
        blink();
        
        timer = new Timer("Caret-Timer");
        // A cancelled TimerTask cannot be scheduled again, so each start needs a fresh task.
        blinkTask = new BlinkTask(this);
        // Delay 0 fires the first tick at once; with the default 500, ticks follow every 500 ms
        // and alternate shown and hidden.
        timer.schedule(blinkTask, 0, blinkTime);
    }
    
    /**
     * Stops this caret blinking.
     */
    public void stop() {
    	stop(false);
    }
    
    /**
     * With visible true the caret view stays shown and active stays true, so isActive() reports
     * true even though no timer is running.
     */
    public void stop(boolean visible) {
    	
    	if (timer != null) {
    		if (DEBUG) Log.d(TAG, "stop()");
    		timer.cancel();
    		blinkTask.cancel();
    		// Only a running timer clears active; a caret never started keeps its previous value.
    		active = false;
	        timer = null;
    	}
    	
    	if (mUseCaretView) {
    		if (visible) {
    			view.getCaretView().setVisibility(View.VISIBLE);
    			active = true;
    		} else {
    			view.getCaretView().setVisibility(View.INVISIBLE);
    		}
    	}
    }

    /**
     * Checks whether the caret is active.
     * @return whether the caret is active.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Checks whether the caret is enabled.
     * @return whether the caret is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether the caret is enabled.
     * @param enabled whether the caret is enabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Draws the caret handler(Arrow image) in the given canvas.
     * @param canvas the canvas to draw into.
     */
    public void drawHandler(Canvas canvas) {
    	if (!writeInterface.isCaretVisible(document.getDocType(), document.getDocId())) {
    		return;
    	}
    	Bounds caretBounds = this.caretBounds;
    	writeInterface.getCaretBounds(document.getDocType(), document.getDocId(), caretBounds);
    	
    	// FIXME consider line dir.
    	float x = caretBounds.getLeft() + caretBounds.getWidth() * 0.5f;
    	float y = caretBounds.getBottom();
    	
    	if (mOnScroll) {
    		// while the handler is dragged, draw a line along the caret
    		canvas.drawLine(x, caretBounds.getTop(), x, caretBounds.getBottom(), mCaretPaint);
    	}

    	canvas.save();
    	// Shifts left by half the image width so the image centre lines up with x.
    	float left = x - mCaretHandlerImg.getIntrinsicWidth() * 0.5f;
    	canvas.translate(left, y);
		mCaretHandlerImg.draw(canvas);
    	canvas.restore();
    }
    
    /**
     * Checks whether the given point hits the caret handler and, if so, starts dragging it.
     * @param x the x coordinate of the touch
     * @param y the y coordinate of the touch
     * @return whether the caret handler was hit.
     */
    public boolean onDownHandler(int x, int y) {
    	if (!writeInterface.isCaretVisible(document.getDocType(), document.getDocId())) {
    		return false;
    	}
    	
    	Bounds caretBounds = this.caretBounds;
    	writeInterface.getCaretBounds(document.getDocType(), document.getDocId(), caretBounds);
    	
    	// FIXME consider line direction
    	float left = caretBounds.getLeft() + caretBounds.getWidth()/2 - mCaretHandlerImg.getIntrinsicWidth()/2;
    	float top = caretBounds.getBottom();
    	float right = left + mCaretHandlerImg.getIntrinsicWidth();
    	float bottom = top + mCaretHandlerImg.getIntrinsicHeight();
    	
    	// Edges count as hits; a hit sets the dragging state that drawHandler uses to draw the
    	// guide line.
    	if (left <= x && x <= right && top <= y && y <= bottom) {
    		mOnScroll = true;
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Release the caret dragging state.
     */
    public void releaseCaretHandler() {
    	mOnScroll = false;
    }
    
    /**
     * Shows this caret immediately without blinking.
     */
    public void invalidateImmediately() {
    	int docType = document.getDocType();
    	int docId = document.getDocId();
    	
		if (!writeInterface.isCaretVisible(docType, docId)) {
			return;
		}
		
		// Stops blinking so the timer cannot hide the caret right after it is forced visible; it
		// is not restarted here.
		if (isActive()) {
			stop();
		}
		
		if (mUseCaretView) {
			view.getCaretView().setVisibility(View.VISIBLE);
		} else {
			// Pads the redraw area by the handler width on every side so the handler below the
			// caret is repainted too.
			int addLength = mCaretHandlerImg.getIntrinsicWidth();
			Bounds caretBounds = this.caretBounds;
	    	writeInterface.getCaretBounds(document.getDocType(), document.getDocId(), caretBounds);
	    	writeInterface.setCaretBlink(docType, docId, true);
	    	view.invalidate(caretBounds.getLeft() - addLength,
	    					caretBounds.getTop() - addLength,
	    					caretBounds.getRight() + addLength,
	    					caretBounds.getBottom() + addLength);
		}
		
    	// The next blink after a restart starts from the shown state.
    	blink = true;
    }
    
    public void setUseCaretView(boolean useCaretView) {
    	mUseCaretView = useCaretView;
    }

    /**
     * Runs on the timer thread; the actual repaint is posted to the view's UI thread, and nothing
     * happens while the caret is disabled.
     */
    final void blink() {
    	if (isEnabled()) {
    		view.post(new Blinker(this, blink));
        }
    }
}
