package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.tf.common.util.algo.SparseArray;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.calcchart.PropertyChangeHandler;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.drawing.view.ShapePaints;

/**
 * 
 * Base class of the calc header views. 
 *
 * @see RowHeaderView
 */
public abstract class HeaderView extends View implements GestureDetector.OnGestureListener, View.OnLongClickListener, CalcPropertyListener {
	
	/** {@link GestureDetector} for handling gestures */
	private GestureDetector gestureDetector;
	
	/** {@link Paint} object for drawing text in a cell */
	protected Paint textPaint;
	
	/** The current text color */
	protected int textColor;
	
	/** {@link Paint} object for drawing lines */
	protected Paint linePaint;
	
	/** {@link Paint} for the selection rectangle */
	protected Paint selectionPaint;

	/** The minimum number of screen units traveled before a touch event counts as a move */
	protected int touchSlop;
	
	/**
	 * Layout state read by the header; null until setViewState runs, and setViewState needs its
	 * sheet to be non-null.
	 */
	protected SheetLayout viewState;
	
	/** Cached {@link Picture}s */
	protected SparseArray pictureCache;
	
	protected int lastIndex = -1;
	
	/** <code>true</code> when autofitting rows or columns */
	protected boolean autofitting = false;
	
	/**
	 * fireEvent dereferences this without a check, so it must be set before any event is fired.
	 */
	protected PropertyChangeHandler eventNotifier;
	
	/** Reusable {@link RectF} for drawing {@link Picture}s */
	protected RectF tempRect;
	
	/**
	 * Set through setFrozen; RowHeaderView skips its position-driven updates while this is true.
	 */
	protected boolean frozen;
	
	public HeaderView(Context context) {
		super(context);

		Resources r = getResources();
		
		this.setBackgroundColor(r.getColor(R.color.calc_header_color_background));
		
		setFocusable(true);
		setFocusableInTouchMode(true);

		setDrawingCacheEnabled(false);
		
		textPaint = ShapePaints.createPaint();
		textPaint.setAntiAlias(true);
		textColor = r.getColor(R.color.calc_header_color_text);
		textPaint.setColor(textColor);
		
		linePaint = ShapePaints.createPaint();
		linePaint.setColor(r.getColor(R.color.calc_header_color_line));
		
		selectionPaint = ShapePaints.createPaint();
		selectionPaint.setColor(r.getColor(R.color.calc_header_color_selection));

		// Density-scaled distance, so the move threshold is the same physical size on every
		// screen.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		
		pictureCache = new SparseArray();
		tempRect = new RectF();
		
		gestureDetector = new GestureDetector(context, this);
	}
	
	/**
	 * Long click is turned off in selection mode 2, the same mode in which RowHeaderView draws
	 * nothing.
	 */
	public void setViewState(SheetLayout viewState) {
		this.viewState = viewState;
		setTextSize(viewState.zoom);
		this.setLongClickable(viewState.sheet.getType() != 2);
	}
	
	/**
	 * The size is a zoom factor applied to the default font height. Layout is requested because
	 * the header width depends on the text width.
	 */
	protected void setTextSize(float size) {
		textPaint.setTextSize(FontFormat.toPixels(FontFormatList.defaultHeight, size));
		requestLayout();
	}

	@Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// remove keyboard when view gains focus
		if (gainFocus) {
			// The keyboard is hidden only if the input method is active.
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getWindowToken(), 0);
			}
		}
    }
    
    /**
     * Captures and handles touch {@link MotionEvent}s.
     */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		boolean consumed;
		
		// The context must be a CalcViewerActivity, or this cast throws.
		CalcViewerActivity activity = (CalcViewerActivity)getContext();
		
		// The gesture detector sees every event first, so long presses are detected before the
		// handle* methods run.
		if (gestureDetector.onTouchEvent(event)) { // gesture motion events handled here
			consumed = true;
		}
		
		else if (activity.isFrameworkReady()) {
			// While the activity reports its framework ready, raw touches are left unconsumed and
			// the handle* methods are not called.
			consumed = false;
		}
		
		else { // touch/release and move motion events handled here
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// Down and up also pass through View.onTouchEvent so its press and long-click
					// tracking sees them; moves go only to handleMove.
					super.onTouchEvent(event);
					consumed = handleDown(event);
					break;
				}

				case MotionEvent.ACTION_UP: {
					super.onTouchEvent(event);
					consumed = handleUp(event);
					break;
				}

				case MotionEvent.ACTION_MOVE: {
					consumed = handleMove(event);
					break;				
				}
				
				default: {
					consumed = super.onTouchEvent(event);
				}
			}
		}

		return consumed;
	}

	/**
	 * These stubs return false, so the detector reports events as unconsumed and they reach the
	 * handle* methods.
	 */
	@Override
    public boolean onDown(MotionEvent e) {
		return false;
    }

	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
    }

	@Override
    public void onLongPress(MotionEvent e) {
    }

	@Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	    return false;
    }

	@Override
    public void onShowPress(MotionEvent e) {
    }

	@Override
    public boolean onSingleTapUp(MotionEvent e) {
	    return false;
    }
	
	protected final void fireEvent(
			Object sheet, 
			String property, 
			Object oldValue, 
			Object newValue) {
		// The event comes from a pool and is recycled right after delivery, so listeners must not
		// keep it after onPropertyChange returns.
		CVMutableEvent event = CVMutableEvent.obtain(
				sheet, 
				property, 
				oldValue, 
				newValue);
		eventNotifier.onPropertyChange(event);
		event.recycle();
	}
	
	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}
	
	/**
	 * Set the {@link PropertyChangeHandler} that will receive property change events
	 * that originate inside this object.
	 */
	public void setEventNotifier(PropertyChangeHandler eventNotifier) {
		this.eventNotifier = eventNotifier;
	}
	
	/**
	 * Handles a down motion event on the header.
	 * 
	 * @param event
	 *            The {@link MotionEvent} to process.
	 * 
	 * @return <code>true</code> if the event was handled, <code>false</code> otherwise.
	 */
	protected abstract boolean handleDown(MotionEvent event);

	/**
	 * Handles a move motion event on the header.
	 * 
	 * @param event
	 *            The {@link MotionEvent} to process.
	 * 
	 * @return <code>true</code> if the event was handled, <code>false</code> otherwise.
	 */
	protected abstract boolean handleMove(MotionEvent event);

	/**
	 * Handles a release motion event on the header.
	 * 
	 * @param event
	 *            The {@link MotionEvent} to process.
	 * 
	 * @return <code>true</code> if the event was handled, <code>false</code> otherwise.
	 */
	protected abstract boolean handleUp(MotionEvent event);
	
}
