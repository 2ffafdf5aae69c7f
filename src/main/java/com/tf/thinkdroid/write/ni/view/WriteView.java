/*
 * A custom Android view that draws a write document through five interchangeable content renderers
 * that share one WriteBitmapInfo, then paints find, underline, selection and shape-selection
 * layers over the content. setDocument and setWriteInterface pass the document and interface on to
 * every renderer, so both must be set before drawing, size changes or caret creation use them.
 * setContentDrawMode picks the active renderer for default, fling, scale, move or animation
 * drawing, first letting the outgoing renderer draw its last bitmap, and records the mode it left.
 * Key and generic motion events go to the WriteEventHandler first. Options are stored in a map and
 * pushed to registered listeners.
 */
package com.tf.thinkdroid.write.ni.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tf.ni.Position;
import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.tf.thinkdroid.write.ni.Caret;
import com.tf.thinkdroid.write.ni.WriteBitmapInfo;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.SelectionHandler;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.tf.thinkdroid.write.ni.widget.ViewerShapeSelectionHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * View that renders a write document.
 */
public class WriteView extends View implements IWriteView {
    public interface OptionChangeListener {
        void onOptionChanged(String property, Object value);
    }

    private static final String TAG = "WriteView";
    private static final boolean DEBUG = false;

    Position pos = new Position();
	
	/** if is in free draw mode, it is true */
	private boolean isFreedrawMode = false;
	
	protected Position curPos = new Position();
	protected WriteInterface writeInterface;

	private WriteEventHandler eventHandler;

	protected WriteDocument document;

	/**
	 * Runnable stored by postScroll; onSizeChanged posts it once and then clears it.
	 */
	private Runnable mPreparedScroll;
	protected Map mOptions;
	protected List mOptionChangeListeners;
	private Caret mCaret;

	protected WriteSelectionRenderer selectionRenderer;
	protected WriteFindRenderer findRenderer;

	/**
	 * Current draw mode code; see the mode table in setContentDrawMode.
	 */
	protected int mContentDrawMode;
	/**
	 * Mode in force before the last switch; the fling transition reads it to choose between a
	 * full-screen redraw and the fling renderer's last bitmap.
	 */
	protected int mPreContentDrawMode;
	protected boolean mIsViewMode;
	protected boolean mDrawFindArea;
	protected boolean mDrawUnderLine;

	/**
	 * Bitmap state shared by all five renderers, each of which is built with it.
	 */
	protected WriteBitmapInfo mWriteBitmapInfo;

	protected WriteDefaultRenderer mDefaultRenderer;
	protected WriteMoveRenderer mMoveRenderer;
	protected WriteFlingRenderer mFlingRenderer;
	protected WriteScaleRenderer mScaleRenderer;
	
	protected WriteAnimationRenderer mAnimationRenderer;

	/**
	 * Renderer that drawContent uses when no bitmap was reallocated; setInvalidRect also goes to
	 * it.
	 */
	protected AbstractWriteContentRenderer mActiveRenderer;
	protected WriteUnderlineRenderer mUnderlineRenderer;
	private WriteCaretView mCaretView;

	private SelectionHandler mSelectionHandler;

	private boolean mVisibleCaretHandler;
	
	private ViewerShapeSelectionHandler mShapeSelectionHandler;
	/**
	 * When true, onDraw paints the shape selection handler as the topmost layer.
	 */
	private boolean mIsUsedShapeSelection;
	
	private TileRenderer mTileRenderer;
	

    public WriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public WriteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WriteView(Context context) {
        super(context);
        init(context);
    }
    
	/** initialize */
	private void init(Context context) {
		// Every constructor calls this, so the context must be an AbstractWriteActivity or the
		// cast below throws ClassCastException.
		setEnabled(true);
		setClickable(true);

		setDrawingCacheEnabled(false);

		mOptions = new HashMap();
		
		// Starts in mode 1, the default renderer, which matches mActiveRenderer set at the end.
		mContentDrawMode = 1;
		mPreContentDrawMode = 1;
		
		AbstractWriteActivity contextActivity = ((AbstractWriteActivity) context);
		
		mShapeSelectionHandler = contextActivity.createViewerShapeSelectionHandler();

		selectionRenderer = new WriteSelectionRenderer(contextActivity,
				contextActivity.getWriteInterface(),
				this);
		
		findRenderer = new WriteFindRenderer(contextActivity,
				contextActivity.getWriteInterface(),
				this);
		
		mWriteBitmapInfo = new WriteBitmapInfo();
		
		mDefaultRenderer = new WriteDefaultRenderer(mWriteBitmapInfo);
		mMoveRenderer = new WriteMoveRenderer(mWriteBitmapInfo);
		mFlingRenderer = new WriteFlingRenderer(mWriteBitmapInfo);
		mScaleRenderer = new WriteScaleRenderer(mWriteBitmapInfo);
		mAnimationRenderer = new WriteAnimationRenderer(mWriteBitmapInfo);
		
		// Only the default and fling renderers are registered with the bitmap info; the other
		// three only hold it.
		mWriteBitmapInfo.setDefaultRenderer(mDefaultRenderer);
		mWriteBitmapInfo.setFlingRenderer(mFlingRenderer);
		
		mActiveRenderer = mDefaultRenderer;
	}
	
	public void addOptionChangeListener(OptionChangeListener optionChangeListener) {
        // The list is created on first registration; registering the same listener twice makes it
        // receive each change twice.
        if (mOptionChangeListeners == null) {
            mOptionChangeListeners = new LinkedList();
        }
        mOptionChangeListeners.add(optionChangeListener);
    }

	@Override
	public WriteDocument getDocument() {
		return document;
	}
	
	@Override
	public void setDocument(WriteDocument document) {
		this.document = document;
		
		mDefaultRenderer.setDocument(document);
		mMoveRenderer.setDocument(document);
		mFlingRenderer.setDocument(document);
		mScaleRenderer.setDocument(document);
		mAnimationRenderer.setDocument(document);
	}

	public void setRecognizeHandler(IRecognizeHandler recognizeHandler) {

	}

	@Override
	public WriteInterface getWriteInterface() {
		return writeInterface;
	}

	@Override
	public void setWriteInterface(WriteInterface writeInterface) {
		this.writeInterface = writeInterface;

		mDefaultRenderer.setWriteInterface(writeInterface);
		mMoveRenderer.setWriteInterface(writeInterface);
		mFlingRenderer.setWriteInterface(writeInterface);
		mScaleRenderer.setWriteInterface(writeInterface);
		mAnimationRenderer.setWriteInterface(writeInterface);
		
		// Every call also swaps in a new selection handler created by the activity.
		setSelectionHandler(((AbstractWriteActivity) getContext()).createSelectionHandler());
	}

	public void createCaret(){
    	// Builds the caret from the current interface and document, so call this after
    	// setWriteInterface and setDocument.
    	mCaret = new Caret(getWriteInterface(), getDocument(), this, 500);
    } 

	public Caret getCaret() {
		return mCaret;
	}

	public void setCaretHandlerVisible(boolean visibleCaretHandler) {
		mVisibleCaretHandler = visibleCaretHandler;
	}
	
	public boolean isCaretHandlerVisible() {
		return mVisibleCaretHandler;
	}
	
	public void setSelectionHandler(SelectionHandler selectionHandler) {
		mSelectionHandler = selectionHandler;
	}

	public SelectionHandler getSelectionHandler() {
		return mSelectionHandler;
	}

	@Override
	public void setWriteEventHandler(WriteEventHandler handler) {
		eventHandler = handler;
	}

	protected WriteEventHandler getWriteEventHandler() {
		return eventHandler;
	}

	public void stopScroll() {
		// Requires setWriteEventHandler to have been called first.
		eventHandler.stopScroll();
	}

	public void postScroll(Runnable runnable) {
		// The runnable is not run now; it is posted on the next size change.
		mPreparedScroll = runnable;
	}

	public void onZoomChanged() {
		if (mContentDrawMode == 0) {
			mTileRenderer.invalidate();
		}
		// postInvalidate lets this be called from threads other than the UI thread.
		postInvalidate();
	}

	public void setFreedrawMode(boolean isFreedrawMode) {
		this.isFreedrawMode = isFreedrawMode;
	}

	public boolean isFreedrawMode() {
		return isFreedrawMode;
	}

    // Stores the option and notifies the registered listeners.
    public void setOption(String key, Object value) {
        // These asserts only run when assertions are enabled; listeners are notified even if the
        // value did not change.
        assert key != null;
        assert value != null;
        mOptions.put(key, value);

        if (mOptionChangeListeners != null) {
            for (Iterator iterator = mOptionChangeListeners.iterator(); iterator.hasNext(); ) {
                OptionChangeListener optionChangeListener = (OptionChangeListener) iterator.next();
                optionChangeListener.onOptionChanged(key, value);
            }
        }
    }

    public Object getOption(String key) {
        // Returns null for a key that was never set.
        return mOptions.get(key);
    }
    
	@Override
	public void destory() {
		mWriteBitmapInfo.clear();
		// setContentDrawMode checks for this null and then returns without switching.
		mWriteBitmapInfo = null;
	}
	
	public void clearBitmaps() {
		mWriteBitmapInfo.clear();
	}
	
	protected void drawContent(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();

		// Before layout the view can be 0x0; the display size is used instead, so a 1080x1920
		// screen gives a 1080x1920 bitmap.
		if ((width <= 0) || (height <= 0)) {
			AbstractWriteActivity context = ((AbstractWriteActivity) getContext());
			DisplayMetrics dm = new DisplayMetrics();
	        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
	        width = dm.widthPixels;
	        height = dm.heightPixels;
		}

		boolean doReAlloc = false;
		
		// A true result means the bitmaps were reallocated; then the default renderer resets its
		// invalid rect and draws, whichever renderer is active.
		doReAlloc = mWriteBitmapInfo.confirmBitmap(width, height);
		if (doReAlloc) {
			if (mDefaultRenderer != null) {
				mDefaultRenderer.resetInvalidRect();
				mDefaultRenderer.draw(canvas, width, height);
			}
		} else {
			if (mActiveRenderer != null) {
				mActiveRenderer.draw(canvas, width, height);
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		Context context = getContext();
		
		// Layers are painted in order, each over the last: content, find area, underline,
		// selection, selection handler, shape selection.
		if (!((AbstractWriteActivity)context).isStopDrawingView()) {
			AutoTestMonitor.checkScrollFps(context, 300);
			drawContent(canvas);
			
			if (mDrawFindArea && findRenderer != null) {
				findRenderer.draw( canvas );
			}
			
			if (mDrawUnderLine && mUnderlineRenderer != null) {
				mUnderlineRenderer.draw( canvas );
			}
			
			if(selectionRenderer!=null){
				selectionRenderer.draw(canvas);
			}
			
			// The selection handler is hidden while the find area is shown.
			if (!mDrawFindArea && mSelectionHandler != null) {
				mSelectionHandler.draw( canvas );
			}
			
			if (mIsUsedShapeSelection) {
				mShapeSelectionHandler.onDraw( canvas );
			}
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	WriteEventHandler eventHandler = getWriteEventHandler();
    	// The event handler gets the key first; the View default runs only if it declines.
    	if (eventHandler.onKeyDown(keyCode, event)) {
    		return true;
    	} else {
    		 return super.onKeyDown(keyCode, event);
    	}
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	WriteEventHandler eventHandler = getWriteEventHandler();
		return eventHandler.onKeyUp(keyCode, event) ? true : super.onKeyUp(keyCode, event);
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    	WriteEventHandler eventHandler = getWriteEventHandler();
		return eventHandler.onKeyPreIme(keyCode, event) ? true : super.onKeyPreIme(keyCode, event);
    }
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The interface learns the new size before the fitted zoom and position correction that
		// depend on it.
		writeInterface.onSizeChanged(document.getDocType(), document.getDocId(), w, h);
	
		AbstractWriteActivity context = (AbstractWriteActivity)getContext();
		
		boolean isUseAutoFit = context.isUseAutoFit();
		if (context.isFittedZoom() && isUseAutoFit) {
			context.setShowZoomToastState(false);
			writeInterface.changeZoom(document, -1.0F); // auto zoom when size changed (for fit zoom) 
		}

		if (document.getTotalPageCount() > 0) {
            // correct position
            getHandler().post(new Runnable() {
                public void run() {
                    Position currentPosition = new Position();
                    writeInterface.getPosition(document, currentPosition);
                    writeInterface.moveTo(document, currentPosition);
                }
            });
        }
		
		// For 1920x1080 the ratio is 1.78; coming from 1080x1920 (0.56) the padding refresh is
		// posted. On first layout oldw and oldh are 0, float 0/0 gives NaN, which never equals
		// anything, so a landscape first layout also refreshes.
		float newRatio = (float)w/(float)h;
		float oldRatio = (float)oldw/(float)oldh;
		
		if (newRatio > 1.0F && newRatio != oldRatio) {
			// landscape with a changed aspect ratio
			post(new Runnable() {
				public void run() {
					AbstractWriteActivity context = (AbstractWriteActivity)getContext();
					// Skipped if the activity is finishing by the time the runnable runs.
					if(context.isFinishing() == false){
						context.fullScreener.refreshContentPadding();
					}
				}
			});
		}
		
		if (mPreparedScroll != null) {
			getHandler().post(mPreparedScroll);
			mPreparedScroll = null;
		}
		postInvalidate();
		
		context.onSizeChanged();
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		// The non-short-circuit |= below means super and the event handler both see every touch.
		boolean success = super.onTouchEvent(event);
		if (eventHandler != null) {
			success |= eventHandler.onTouchEvent(event);
		}
		
		return success;
	}
	
	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		boolean handled = false;
		WriteEventHandler eventHandler = getWriteEventHandler();
		int action = event.getAction();
		//mouse action
		if (event.isFromSource(InputDevice.SOURCE_MOUSE) && action == MotionEvent.ACTION_SCROLL) {

			// A copy with its action replaced is offered to onMouseEvent first; only if that
			// declines does the original reach the generic handler and super.
			MotionEvent touchEvent = MotionEvent.obtain(event);
			touchEvent.setSource(InputDevice.SOURCE_MOUSE);
			touchEvent.setAction( 0x7ffffffd );
			if (eventHandler.onMouseEvent(touchEvent) == false) {
				eventHandler.onGenericMotionEvent(event);
				handled = super.onGenericMotionEvent(event);
			} else {
				handled = true;
			}
		} else {
			eventHandler.onGenericMotionEvent(event);
			handled = super.onGenericMotionEvent(event);
		}
		return handled;
	}
	
	public void setUsedShapeSelection(boolean used) {
		mIsUsedShapeSelection = used;
	}
	
	public boolean isUsedShapeSelection() {
		return mIsUsedShapeSelection;
	}
	
	public ViewerShapeSelectionHandler getShapeSelectionHandler() {
		return mShapeSelectionHandler;
	}
	
	public void setCaretView(WriteCaretView caretView){
    	mCaretView = caretView;
    }

	public WriteCaretView getCaretView() {
		return mCaretView;
	}
	
	public void setInvalidRect(int left, int top, int right, int bottom) {
		// Goes to whichever renderer is active at the time.
		mActiveRenderer.setInvalidRect(left, top, right, bottom);
	}
	
	@Override
	public int getContentDrawMode() {
		return mContentDrawMode;
	}
	
	public void setPreContentDrawMode(int preDrawMode) {
		mPreContentDrawMode = preDrawMode;
	}
	
	public int getPreContentDrawMode() {
		return mPreContentDrawMode;
	}
	
	protected Bitmap getActiveBitmap() {
		return mWriteBitmapInfo.getActiveBitmap();
	}
	
	@Override
	public void setContentDrawMode(int drawMode) {
		// Mode switches are ignored, and the mode fields left unchanged, until bitmap info exists
		// and every bitmap slot is non-null.
		if (mWriteBitmapInfo == null) {
			return;
		}

		Bitmap[] bitmaps = mWriteBitmapInfo.getBitmaps();

		if (bitmaps == null) {
			return;
		}

		for (int i = 0; i < bitmaps.length; i++) {
			if (bitmaps[i] == null) {
				return;
			}
		}

		// Pending messages of the move and scale renderers are dropped before any switch.
		mMoveRenderer.removeMessage();
		mScaleRenderer.removeMessage();
		
		// 1: default, 2: fling, 3: scale, 4: move, 5: animation
		switch (drawMode) {
		case 1:
			mActiveRenderer = mDefaultRenderer;
			break;
		case 2:
			// From scale, full-bitmap drawing is turned off and the scale renderer draws its last
			// frame; from move, a full-screen redraw happens if move was entered from scale,
			// otherwise the fling renderer's last bitmap is drawn.
			if (mContentDrawMode == 3) {
				mWriteBitmapInfo.setDrawFullBitmap(false);
				mScaleRenderer.drawLastBitmap();
			} else if (mContentDrawMode == 4) {
				if (mPreContentDrawMode == 3) {
					mDefaultRenderer.drawFullScreenBitmap();
				} else {
					mFlingRenderer.drawLastBitmap();
				}
			}
			mActiveRenderer = mFlingRenderer;
			break;
		case 3:
			if (mContentDrawMode == 4) {
				mMoveRenderer.drawLastBitmap();
			} else if (mContentDrawMode == 3) {
				// Scale to scale returns here, so neither mode field shifts and no invalidate is
				// issued.
				return;
			}
			mActiveRenderer = mScaleRenderer;
			// The current zoom and document position are captured as the base the scale renderer
			// scales from.
			float zoom = writeInterface.getZoom(document);
			Position activePos = mWriteBitmapInfo.getActivePos();
			writeInterface.getPosition(document, activePos);
			
			mScaleRenderer.setScaleInfo(zoom, (int) activePos.x, (int) activePos.y);
			mScaleRenderer.saveCurrentZoom();
			
			break;
		case 4:
			if (mContentDrawMode == 3) {
				mScaleRenderer.drawLastBitmap();
			} 
			mMoveRenderer.saveCurrentPosition();
			mActiveRenderer = mMoveRenderer;
			break;
		case 5:
			// Leaving move or scale for animation first redraws the full-screen bitmap so the
			// animation starts from current content.
			if (mContentDrawMode == 4
					|| mContentDrawMode == 3) {
				mDefaultRenderer.drawFullScreenBitmap();
			}
			mActiveRenderer = mAnimationRenderer;
			mAnimationRenderer.setScreenBounds();
			break;
			
		// An unknown code keeps the active renderer but is still recorded as the current mode
		// below.
		default:
			break;
		}

		// Example: default, then move, then fling: after move pre is 1 and current is 4; the fling
		// switch sees 4 with pre not 3, draws the fling renderer's last bitmap, then pre becomes 4
		// and current 2.
		mPreContentDrawMode = mContentDrawMode;
		mContentDrawMode = drawMode;

		invalidate();
	}

	public void updateActiveBitmap() {
		mDefaultRenderer.drawFullScreenBitmap();
	}

	public void setViewMode(boolean isViewMode) {
		mIsViewMode = isViewMode;
	}
	
	public boolean isViewMode() {
		return mIsViewMode;
	}

	public void setDrawFindArea(boolean flag) {
		// Besides drawing the find area, this flag hides the selection handler in onDraw.
		mDrawFindArea = flag;
	}

	public boolean isDrawFineArea() {
		return mDrawFindArea;
	}
	
	public void setDrawUnderLine(boolean flag) {
		// The underline layer draws only while this is true and an underline renderer is set.
		mDrawUnderLine = flag;
	}

}
