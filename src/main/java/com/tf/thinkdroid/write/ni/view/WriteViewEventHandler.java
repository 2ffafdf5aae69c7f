/*
 * Turns touch, pinch, mouse-wheel, right-click and stylus-hover input on the write view into calls
 * on WriteInterface, and passes engine callbacks (layout progress, page changes, filter start and
 * end, find) to the activity's UI on the UI thread. The gesture callbacks share two pieces of
 * state. The byte field state is set to 1 by a drag, 2 by a fling, 3 by a touch during a fling and
 * 4 by a pinch. mSelectionState is reset by onDown and set by the handle hit test or the
 * text-selection helpers. onScroll, onFling and onUp branch on both fields. Flings run through the
 * inner SmoothScroller, which reposts itself each frame and calls onFlingEnded when it stops.
 * Background jobs pause on down and during fling frames, and resume on up, cancel and fling end.
 */
package com.tf.thinkdroid.write.ni.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.tf.common.util.UnitConverter;
import com.tf.ni.Bounds;
import com.tf.ni.HyperlinkInfo;
import com.tf.ni.Position;
import com.tf.ni.Range;
import com.tf.thinkdroid.common.util.ActivityTaskUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils.SPenHoverFlingListener;
import com.tf.thinkdroid.common.view.GestureCallback;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.IWriteContextMenuHandler;
import com.tf.thinkdroid.write.ni.ui.IWriteStatusManager;
import com.tf.thinkdroid.write.ni.ui.IWriteUIManager;
import com.tf.thinkdroid.write.ni.ui.WriteContextMenuHandler;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.tf.thinkdroid.write.ni.widget.ViewerShapeSelectionHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One handler serves one WriteView. The constructor reads the UI manager, status manager and
 * context menu handler from the activity and the shape selection handler from the view. The
 * activity's context menu handler must be a WriteContextMenuHandler and the view must be a
 * WriteView, or the casts in the constructor throw.
 */
public class WriteViewEventHandler implements GestureDetector.OnDoubleTapListener, GestureCallback, WriteEventHandler, WriteScrollView.FastScrollListener{
    private static final String TAG = WriteViewEventHandler.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Records what the current gesture grabbed. onDown resets it to NONE. onScroll uses it to
     * choose between moving a selection handle and panning, and onFling ignores flings while a
     * handle, caret, table, shape or crop is held.
     */
    protected SelectionState mSelectionState = SelectionState.NONE;
    /**
     * Passed through to moveSelectionHandler and moveSelection. onDown sets it to 0, and it
     * becomes 1 after the first onScroll call or in startTextSelection, so only the first move of
     * a gesture is sent with 0.
     */
    protected int mSelectionEvent; 
    protected int mSelectionTouchSlop;
    /**
     * 30 dp in pixels, computed in init. It widens the hit boxes around the selection handles, so
     * at density 2 each box grows by 60 px.
     */
    protected int mTouchSlop;
    /**
     * Vertical distance from the touch point to the middle of the grabbed handle's bounds. Handle
     * moves subtract it from the finger's y so the handle does not jump onto the finger.
     */
    protected float mAdvancedSelectionOffset;   
    
    /**
     * Set to the down position, or to the pointer position on a wheel event. Taps use it as the
     * caret position, and SmoothScroller.fling uses it as the starting point.
     */
    protected float pressedX;
    protected float pressedY;
    protected float mScrollEndX;
    protected float mScrollEndY;
    protected boolean mSelectionHandlerOnMove;
    /**
     * Set when a mouse drag starts a selection through startTextSelection. While it is set, drags
     * and fling frames extend the selection with moveSelection instead of moving a handle. A
     * handle hit on down clears it.
     */
    protected boolean mIsDirectTextSelection = false;
    /**
     * Gesture phase codes (see the overview). prevState saves the phase while a pinch runs so that
     * onScaleEnd can restore it.
     */
    protected byte state, prevState;
    /**
     * Reported by isIdle. It becomes true on cancel and when a fling ends, and false on every
     * SmoothScroller frame that continues.
     */
    protected boolean idle;
    
    /**
     * While true, updateSelection refuses to move the caret. onDown clears it on each gesture.
     */
    protected boolean mSelectionConfirmed;
    /**
     * A copy taken with MotionEvent.obtain on each down, so that onScroll can still read the down
     * coordinates when it starts a mouse text selection.
     */
    protected MotionEvent mDownEvent;
    protected boolean mMouseLeftPressed;
    protected boolean mMouseRightPressed;
    /**
     * The latest drag event, copied. SmoothScroller replays it through moveTextSelection after
     * each scroll frame, so a mouse selection follows the content while it moves.
     */
    MotionEvent mTempMouseEvent;
    
    private SPenHoverFlingListener mSPenHoverFlingListener;
    
    /** Whether auto scrolling near the top or bottom edge is running. */
    boolean mIsAutoScroll = false;
    
    /** Variables for auto scrolling */
    protected Rect mBounds;
    /**
     * The pending repeat of autoScroll. Each autoScroll call removes the previous one before
     * posting a new one, so at most one is queued.
     */
    private Runnable mAutoScrollRunnable;
    
    protected SmoothScroller scroller;
    protected WriteView view;
    protected WriteDocument document;
    protected WriteInterface writeInterface;

    protected ViewerShapeSelectionHandler mShapeSelectionHandler;
    private WriteContextMenuHandler mContextMenuHandler;
    
    /**
     * The zoom applied by the last onScale call. onScale compares against it to skip calls that
     * would set the same zoom again.
     */
    private float prevZoomFactor;
    /**
     * Holds the document position read at pinch start, then is reused for each new position
     * computed in onScale.
     */
    private Position zoomPos;
    private float startZoomFactor;
    private float pivotX;
    private float pivotY;
    /**
     * The pinch focus as an absolute document position in twips at 100% zoom, fixed for the whole
     * pinch.
     */
    private float absTwipX;
    private float absTwipY;
    /**
     * The span between the fingers when the pinch began. onScale divides the current span by it.
     */
    private float distanceOnPinch;

    AbstractWriteActivity activity;
    /**
     * Page number captured in onLayoutStarted and compared in onLayouting. -1 means it has been
     * reset.
     */
    private int layoutStartPage;
    protected IWriteUIManager mWriteUIManager;
    protected IWriteStatusManager mWriteStatusManager;
    private boolean mDocOpened;
    /**
     * Raw list of IPageChangedListener. addPageChangeListener keeps duplicates out, and
     * onPageChanged walks it.
     */
    private List pageChangeListenerList;
    /**
     * Time the last touch fling started. onDrawingCached uses it to estimate how much of the fling
     * remains.
     */
    private long scrollStartTime;
    int totalPage;
    /**
     * The saving dialog shown for filter type 1. The delayed runnable in onFilterEnded cancels it
     * and sets the field back to null.
     */
    Dialog progressDialog;
    
    public WriteViewEventHandler(WriteInterface writeInterface, WriteDocument document, AbstractWriteActivity activity, IWriteView view) {
        this.writeInterface = writeInterface;
        this.document = document;
        this.view = (WriteView)view;
        this.activity = activity;
        mWriteUIManager = this.activity.getWriteUIManager();
        mWriteStatusManager = this.activity.getWriteStatusManager();
        mContextMenuHandler = (WriteContextMenuHandler) mWriteUIManager.getContextMenuHandler();
        mShapeSelectionHandler = this.view.getShapeSelectionHandler();

        // init needs this.view already assigned, because SmoothScroller is built from it.
        init(activity);
    }

    private void init(Activity activity) {
        // Both slops scale with screen density. For example, 55 dp at density 1.5 rounds to 83 px
        // (82.5 rounded).
        mSelectionTouchSlop = Math.round(55 * activity.getResources().getDisplayMetrics().density);
        mTouchSlop = Math.round(30 * activity.getResources().getDisplayMetrics().density); 
        zoomPos = new Position();
        scroller = new SmoothScroller(view);
        pageChangeListenerList = new ArrayList();
        mBounds = new Rect();

        // The hover listener gives the hover-scroll helper two callbacks. onFling starts a
        // SmoothScroller fling and sets state to 2. isMoreScroll nudges the document one unit per
        // call.
        mSPenHoverFlingListener = new SPenHoverFlingListener() {
            @Override
            public void onFling(float velocityX, float velocityY) {
                state = 2;
                scroller.stop();
                scroller.fling((int) velocityX, (int) velocityY);
            }
            
            @Override
            public boolean isMoreScroll(float distanceX, float distanceY) {
                // Each distance becomes a unit step of opposite sign, and zero stays zero. For
                // example, distanceX 12.5 becomes -1 and distanceY -3 becomes 1.
                if(distanceX > 0)
                    distanceX = -1;
                else if(distanceX < 0)
                    distanceX = 1;
                if (distanceY > 0) {
                    distanceY = -1;

                } else if (distanceY < 0) {
                    distanceY = 1;
                }
                // Returns moveBy's answer, or true when there is no document or interface.
                if (document != null && writeInterface != null) {
                    return writeInterface.moveBy(document, distanceX, distanceY);
                } else {
                    return true;
                }
            }
        };
    }

    public void addPageChangeListener(IPageChangedListener listener) {
        // indexOf compares with equals, so adding a listener that is already registered does
        // nothing.
        if (pageChangeListenerList.indexOf(listener) == -1) {
            pageChangeListenerList.add(listener);
        }
    }

    public void removePageChangeListener(IPageChangedListener listener) {
        pageChangeListenerList.remove(listener);
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
    
    /**
     * Only up and cancel are handled here. Every other action returns false and is left to the
     * gesture callbacks.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;

        switch (event.getAction()) {
        
            case MotionEvent.ACTION_UP:
                ret = onUp(event);
                break;
            
            case MotionEvent.ACTION_CANCEL: {
                // A cancel during a drag (1) or a touched fling (3) redraws and returns to 0.
                // States 2 and 4 are left as they are.
                if (state == 1) {
                    view.invalidate();
                    state = 0;
                } else if (state == 3) {
                    view.invalidate();
                    state = 0;
                }
                
                idle = true;
                // onDown paused background jobs, so a cancelled gesture must resume them here just
                // as onUp does.
                writeInterface.resumeBackgroundJob(document);
                break;
            }
            default:
                break;
        }
        
        return ret;
    }
    
    @Override
    public boolean onGenericMotionEvent(MotionEvent ev) {
        mShapeSelectionHandler.setVisibleShapeSelection(false);
        boolean isPictureCropMode = activity.getWriteView().isFreedrawMode();
        
        int mode = writeInterface.getSelectionType(activity.getDocId());
        if ( (mode != 0 && mode != 6) && !isPictureCropMode) {
            if (ev.getAction() == MotionEvent.ACTION_HOVER_ENTER) {
                SamsungUtils.setHoverIcon(view, null);
            }

            return false;
        }
        // The visible bounds are shifted to start at the origin, so mBounds describes the view's
        // own area before the top is adjusted.
        WriteUtils.getVisibleBounds(view, mBounds);
        mBounds.offset(-mBounds.left, -mBounds.top);
        
        boolean isActionbarVisible = activity.getActionBar().isShowing();
        boolean isFullscreenOn = activity.fullScreener.isFullScreen2();
        // The top of the hover region moves down only when the action bar is visible and the
        // activity is not in full screen.
        if(isActionbarVisible && !isFullscreenOn)
            mBounds.top = activity.getActionBar().getHeight();    //actionbar가 있을때는 actionbar의 height intead of statusbar of height
        
        int action = ev.getAction();
        // Full-screen auto hide is switched off when hover enters and switched back on when it
        // exits.
        if(action == MotionEvent.ACTION_HOVER_ENTER)
            SamsungUtils.removeAutoHideFullScreenForHover(activity);
        else if (action == MotionEvent.ACTION_HOVER_EXIT) {            
            SamsungUtils.addAutoHideFullScreenForHover(activity);
        }
        SamsungUtils.handleSPenHoverScrollEvent(activity, view, ev, mSPenHoverFlingListener, mBounds);
        
        
        return false;
    }
    
    /**
     * Starts every gesture. It clears the selection and mouse flags, copies the down event, stops
     * any fling, pauses background jobs and records the press point.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        mSelectionEvent = 0;
        mSelectionState = SelectionState.NONE;    
        mSelectionConfirmed = false;
        mMouseLeftPressed = false;
        mMouseRightPressed = false;
        
        mDownEvent = MotionEvent.obtain(event);
  
        if (!scroller.isFinished()) {
            scroller.stop();
        }
        
        // pause background jobs while touching
        writeInterface.pauseBackgroundJob(document);
                
        // A touch that interrupts a fling moves state from 2 to 3. onUp then skips its reset, and
        // onDrawingCached still treats the phase like a fling.
        if (state == 2) {
            state = 3;
        }
        
        int x = (int) event.getX();
        int y = (int) event.getY();
        pressedX = x;
        pressedY = y;
        
        scroller.stop();
        
        // A right-button press skips the handle hit test. A left-button press also keeps a copy of
        // the event for mouse selection.
        if (WriteUtils.checkMouseRightButton(event)) {
            mMouseRightPressed = true;
        } else {
            if (WriteUtils.checkMouseLeftButton(event)) {
                mMouseLeftPressed = true;
                mTempMouseEvent = MotionEvent.obtain(event);
            }
            
            // Both branches return true, so the handle hit test only affects mSelectionState and
            // the offset fields.
            if (hitSelectionHandlerWhenOnDown(event)) {
                return true;
            }
        }
        
        return true;
    }

    /**
     * @param event
     *            A motion event
     * @return <code>true</code> says it hit a handler
     */
    protected boolean hitSelectionHandlerWhenOnDown(MotionEvent event) {
        // Handles are tested only for selection type 6 with an active selection. Each hit box is
        // handler width plus mTouchSlop wide and handler height plus half the slop tall. For
        // example, with bounds left 200 and bottom 400, a 40x50 handler and slop 60, the left box
        // spans x 130..230 and y 370..450.
        if (writeInterface.getSelectionType(activity.getDocId()) == 6 && writeInterface.hasSelection(activity.getDocId())) {
            WriteInterface manager = writeInterface;
            int docId = this.document.getDocId();
            int x = (int) event.getX();
            int y = (int) event.getY();
            int handler_width = view.getSelectionHandler().getWidth();
            int handler_height = view.getSelectionHandler().getHeight();

            int leftX = -1;
            int leftY = -1;

            int rightX = -1;
            int rightY = -1;

            // screen bounds of the left handler
            Bounds outBounds = new Bounds();
            // modelToScreen with true gives the bounds used for the left handle. That box hangs to
            // the left of those bounds, while the right handle's box starts half a slop left of
            // its own bounds.
            manager.modelToScreen(docId, true, outBounds);
            leftX = outBounds.getLeft() - handler_width - mTouchSlop / 2;
            leftY = outBounds.getBottom() - mTouchSlop / 2;
            
            int width = handler_width + mTouchSlop;
            int height = handler_height + mTouchSlop / 2;

            // The left box is tested first, so where the two boxes overlap the left handle wins.
            if (leftX <= x && x <= leftX + width && leftY <= y && y <= leftY + height) {
                mSelectionState = SelectionState.ON_LEFT;
                // For example, with bottom 400, height 30 and a touch at y 420, the offset is 420
                // - 385 = 35.
                mAdvancedSelectionOffset = event.getY() - (outBounds.getBottom() - outBounds.getHeight() / 2);
                mIsDirectTextSelection = false;
                return true;
            }
            
            manager.modelToScreen(docId, false, outBounds);
            rightX = outBounds.getLeft() - mTouchSlop / 2;
            rightY = outBounds.getBottom() - mTouchSlop / 2;

            if (rightX <= x && x <= rightX + width && rightY <= y && y <= rightY + height) {
                mSelectionState = SelectionState.ON_RIGHT;
                mAdvancedSelectionOffset = event.getY() - (outBounds.getBottom() - outBounds.getHeight() / 2);
                mIsDirectTextSelection = false;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Reports whether the touch maps into the current selection, for selection type 6.
     * screenToModel overwrites range with the hit position. For example, a selection of 10..20 and
     * a hit at 15..15 give true, while a hit at 22 gives false.
     */
    protected boolean hitSelectionArea(MotionEvent event) {
        if (writeInterface.getSelectionType(activity.getDocId()) == 6) {
            Range range = new Range();
            writeInterface.getRange(activity.getDocId(), range);
            int logA = range.mStart;
            int logB = range.mEnd;

            if (writeInterface.screenToModel(activity.getDocId(), event.getX(), event.getY(), range)) {
                if (logA <= range.mStart && logB >= range.mEnd) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public boolean onUp(MotionEvent event) {
        // Clearing this flag makes any queued autoScroll repeat do nothing when it runs.
        mIsAutoScroll = false;

        updateShapeSelection();
        writeInterface.resumeBackgroundJob(document);

        IWriteContextMenuHandler contextMenuHandler = mWriteUIManager.getContextMenuHandler();
        if (contextMenuHandler != null)
            contextMenuHandler.showContextMenu(event, mSelectionState);

        // Every state except 3 fades the scrollbar out after 200 ms and resets both state and
        // prevState to 0.
        switch (state) {
        default:
            if (state != 3) {
                requestScrollbarFadeOut(200);
                state = prevState = 0;
            }
            break;
        }
        // Content draw mode is 1 after an up or a fling end, 2 during a fling, 3 during a pinch
        // and 4 from the start of a pan.
        view.setContentDrawMode(1);
        
        return true;
    }
    
    final void updateUI(MotionEvent event) {
    	// Called with a null event from onLayoutEnded. That skips the context menu but still
    	// refreshes the status with -3.
    	IWriteContextMenuHandler contextMenuHandler = mWriteUIManager.getContextMenuHandler();
        if (contextMenuHandler != null && event != null)
            contextMenuHandler.showContextMenu(event, mSelectionState);
        
        mWriteStatusManager.updateUIStatus(-3, false);
    }
    
    /**
     * Informs the given position to {@link WriteInterface} and selects it.
     * @param x the position coordinate of x to create position
     * @param y the position coordinate of y to create position
     * @return {@code true} if the selection has been informed, {@code false} the opposite
     */
    protected boolean updateSelection(float x, float y, boolean fromTouchEvent, boolean dispatch) {
        // Returns false without touching the engine when the view is disabled or the selection is
        // confirmed. Otherwise it informs the position, selects it and redraws, so true means both
        // engine calls were made.
        if (!view.isEnabled() || mSelectionConfirmed) {
            return false;
        }

        // inform a caretPosition to WriteInterface
        writeInterface.informPosition(
                document.getDocType(), document.getDocId(), x, y, fromTouchEvent, dispatch, true);
        
        writeInterface.selectPosition(document.getDocType(), document.getDocId());
        view.postInvalidate();

        return true;
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        // Flings are ignored during a pinch (4) and while any handle, caret, table, shape or crop
        // is held.
        switch (state) {
        case 4:
            return false;
        }
        
        switch (mSelectionState) {
        case ON_LEFT:
        case ON_RIGHT:
        case ON_CARET:
        case ON_TABLE:
        case ON_SHAPE:
        case ON_CROP:
            return false;
        }
        
        // state becomes 2 before the speed check, so a fling slower than the minimum returns false
        // with state already set to 2.
        state = 2;

        int minFlingVel = ViewConfiguration.get(view.getContext()).getScaledMinimumFlingVelocity();
        // The speed is the length of the velocity vector. For example, velocities 300 and 400 give
        // 500, which is compared with the platform's scaled minimum.
        final int mv = (int) Math.hypot(velocityX, velocityY);
        scroller.stop();

        if (minFlingVel > mv) {
            return false;
        }

        mShapeSelectionHandler.setVisibleShapeSelection(false);
        requestScrollbarFadeIn();
        requestFastScroller(velocityX, velocityY);
        scrollStartTime = System.currentTimeMillis();
        // Adding 0.5 before the cast rounds positive velocities to the nearest integer, for
        // example 299.6 to 300. Negative ones truncate toward zero after the shift, for example
        // -299.6 to -299.
        scroller.fling(
            (int) (velocityX + 0.5f),
            (int) (velocityY + 0.5f));

        // The fling draw mode holds until onFlingEnded switches back to mode 1.
        view.setContentDrawMode(2);

        return true;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    	// The caret moves to the press point only when no context menu is showing. The hyperlink
    	// type at that caret then decides the action: type 0 opens the context menu at the touch
    	// point, and type 1 opens the link.
    	view.performLongClick();
        
        final IWriteContextMenuHandler contextMenuHandler = mWriteUIManager.getContextMenuHandler();
        if (contextMenuHandler!= null && !contextMenuHandler.isShowingCurrentContextMenu()) {
            
            updateSelection(pressedX, pressedY, false, false);
            
            final HyperlinkInfo hyperlinkInfo = writeInterface.getHyperlinkInfo(document.getDocType(), document.getDocId(), false);
            
            switch (hyperlinkInfo.type) {
            case 0:
                contextMenuHandler.showContextMenu(4, activity.getWriteView(), 2, (int)event.getX(), (int) event.getY());
                break;
                
            case 1:
                // Marks the link visited and opens its URL with ACTION_VIEW through
                // startActivitySafely.
                ActivityTaskUtils.runTask(activity, new Runnable() {
                    
                    @Override
                    public void run() {
                        writeInterface.visitHyperlink(document.getDocType(), document.getDocId());
                        
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(WriteUtils.convertToURLString(hyperlinkInfo.data));
                        intent.setData(uri);
                                                
                        IntentUtils.startActivitySafely(activity, intent);
                    }
                });
                
                break;
                
            default:
                break;
            }
            
            
        }
    }

    /**
     * A drag does one of three things. With a handle held, it moves the handle or extends the
     * mouse selection. With a left-button drag, it starts a text selection at the down point.
     * Otherwise it pans the document by the drag distances.
     */
    @Override
    public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
        
        boolean ret = false;
        
        mShapeSelectionHandler.setVisibleShapeSelection(false);
        
        mScrollEndX = event2.getX();
        mScrollEndY = event2.getY();

        // The distances are truncated to ints, so a move of 0.7 and -0.4 does nothing except set
        // mSelectionEvent to 1.
        int dx = (int) distanceX;
        int dy = (int) distanceY;

        if (dx != 0 || dy != 0) {
            switch (mSelectionState) {
            case ON_CENTER:
            case ON_LEFT:
            case ON_RIGHT:
                mSelectionHandlerOnMove = true;
                            
                if (!mIsDirectTextSelection) {
                    // When the engine returns false, the held handle switches sides. The next move
                    // is then sent with the other handle's flag.
                    if (writeInterface.moveSelectionHandler(activity.getDocId(), event2.getX(), event2.getY() - mAdvancedSelectionOffset, mSelectionEvent, mSelectionState == SelectionState.ON_LEFT)) {
                        
                        view.postInvalidate();
                        mIsAutoScroll = false;
                        // After a handle move, prepareAutoScroll may start the repeating top or
                        // bottom auto scroll.
                        prepareAutoScroll(event2);
                        
                    } else {
                        if (mSelectionState == SelectionState.ON_LEFT) {
                            mSelectionState = SelectionState.ON_RIGHT;
                        } else {
                            mSelectionState = SelectionState.ON_LEFT;
                        }   
                    }
                } else {
                    // For a mouse-started selection, the event is kept for SmoothScroller to
                    // replay, and the selection is extended to the pointer.
                    mTempMouseEvent = MotionEvent.obtain(event2);
                    moveTextSelection(event2);
                }
                
                // Runs on every handle drag and pans the document by one step when the pointer is
                // near any edge.
                scrollByEdge(event2, false);
                
                ret = true;
                break;

            default:
                if (mMouseLeftPressed) {
                    // The selection type is checked at the down point. Any value other than 1
                    // starts a mouse selection. startTextSelection sets ON_CENTER, so later moves
                    // of the same drag take the handle branch above.
                    int selType = writeInterface.checkSelectionType(activity.getDocId(), mDownEvent.getX(), mDownEvent.getY());
                    
                    if (selType != 1) {
                        mTempMouseEvent = MotionEvent.obtain(event2);
                        startTextSelection(mDownEvent);
                        moveTextSelection(event2);
                        scrollByEdge(event2, false);
                    } else {
                        mSelectionState = SelectionState.ON_MOUSE_NONE;
                    }

                    ret = true;
                    break;
                }

                // No panning while a pinch is in progress. ret stays false.
                if (state == 4) break;
                
                // Switches to draw mode 4 only from mode 1, which is the mode onUp and
                // onFlingEnded leave behind.
                if (view.getContentDrawMode() == 1) {
                    view.setContentDrawMode(4);
                }
                
                requestScrollbarFadeIn();
                state = 1;
                writeInterface.moveBy(document, dx, dy);
                ret = true;                
                break;
            }
        }
        
        // The first onScroll call of a gesture flips mSelectionEvent from 0 to 1, whether or not
        // anything moved.
        if (mSelectionEvent == 0) {
            mSelectionEvent = 1;
        }
            
        return ret;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    /**
     * Returning false here leaves tap handling to onSingleTapConfirmed and onDoubleTapEvent.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }
    
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    /**
     * On the up of the second tap, a held shape goes through onUp. Anything else moves the caret
     * to the press point with the touch and dispatch flags set. Move events return false and all
     * other actions return true.
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
       
        boolean ret = true;
        
        switch (event.getAction()) {
        
        case MotionEvent.ACTION_UP:
            if(mSelectionState == SelectionState.ON_SHAPE) {
                ret = onUp(event);
            }else{
                if(this.updateSelection(pressedX, pressedY, true, true))
                    updateUI(event);
            }
            updateShapeSelection();
            break;
            
        case MotionEvent.ACTION_MOVE:
            ret = false;
            break;
            
        default:
            break;
        }
        return ret;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
    	if (scroller.isFinished()) {
			if (this.updateSelection(pressedX, pressedY, false, false)) {
				IWriteContextMenuHandler contextMenuHandler = mWriteUIManager.getContextMenuHandler();
				if (contextMenuHandler != null) {
					contextMenuHandler.showContextMenu(event, SelectionState.ON_CARET);
					
					if(writeInterface.isHyperlink(document.getDocType(), document.getDocId())){
						Resources res = activity.getResources();
						mWriteUIManager.showToastMessage(res.getString(R.string.hyperlink_go_message));
					}
				}
			}
		}
		updateUI(event);
		return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        prevState = state;
        state = 4;
        startZoomFactor = writeInterface.getZoom(document);
        writeInterface.getPosition(document, zoomPos);
        
        // For example, at zoom 2 with a focus 100 px from the view edge and a position of 500 px,
        // absTwipX is pixelsToTwips(100)/2 + pixelsToTwips(500)/2.
        pivotX = detector.getFocusX();
        pivotY = detector.getFocusY();
        
        // compute with screen at 100%
        float scaledX = UnitConverter.pixelsToTwips(pivotX)
                / startZoomFactor;
        float scaledY = UnitConverter.pixelsToTwips(pivotY)
                / startZoomFactor;
        
        float startX = UnitConverter.pixelsToTwips(zoomPos.x)
                / startZoomFactor;
        float startY = UnitConverter.pixelsToTwips(zoomPos.y)
                / startZoomFactor;
                
        // absolute position of the pivot
        absTwipX = scaledX + startX;
        absTwipY = scaledY + startY;
        
        // The start span is the divisor for every later scale in this pinch.
        distanceOnPinch = detector.getCurrentSpan();
        
        view.setContentDrawMode(3);
        
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mShapeSelectionHandler.setVisibleShapeSelection(false);
        float scale = startZoomFactor * (detector.getCurrentSpan() / distanceOnPinch);
        
        // A start span of 0 gives NaN when the current span is also 0, which is skipped here. A
        // nonzero current span gives infinity, which is clamped to 4.0 below.
        if (Float.isNaN(scale)) {
            return false;
        }
        
        // The zoom is kept between 0.1 and 4.0.
        if (scale < 0.1f) {
            scale = 0.1f;
        } else if (scale > 4.0f) {
            scale = 4.0f; 
        }
        
        // The threshold 10e-8 is 1e-7, so a scale equal to the last applied zoom is skipped.
        if (Math.abs(scale - prevZoomFactor) < 10e-8) {
            return true;
        }
        
        writeInterface.changeZoom(document, scale);
        
        // The zoom is read back from the engine and that value, not scale, is used for the
        // position and stored in prevZoomFactor.
        float afterZoom = writeInterface.getZoom(document);
        
        // compute with screen at 100%
        float scaledX = UnitConverter.pixelsToTwips(pivotX)
                / afterZoom;
        float scaledY = UnitConverter.pixelsToTwips(pivotY)
                / afterZoom;
        
        // then convert back with the current zoom 
        // for absolute position and set as the position
        zoomPos.x = UnitConverter.twipsToPixels
                (absTwipX - scaledX) * afterZoom;
        zoomPos.y = UnitConverter.twipsToPixels
                (absTwipY - scaledY) * afterZoom;
        
        writeInterface.moveTo(document, zoomPos);
        
        prevZoomFactor = afterZoom;
        
        // The ratio always uses getCurrentSpan against the fixed start span, so this return value
        // does not change the computed zoom.
        return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Returns to the phase saved in onScaleBegin.
        state = prevState;
    }

    @Override
    public void onFastScrollStarted() {
        view.stopScroll();
        view.invalidate();
    }

    @Override
    public void onFastScroll() {
        view.invalidate();
    }

    @Override
    public void onFastScrollEnded() {
        view.invalidate();
    }
    
    /**
     * Called by SmoothScroller when it stops. It fades the scrollbar, marks the handler idle and
     * resumes jobs. Only state 2 then shows the menu for an existing selection and resets to 0, so
     * state 3 survives. Draw mode returns to 1 unless a pan set it to 4.
     */
    protected void onFlingEnded() {
       
        requestScrollbarFadeOut(200);
        
        idle = true;
        writeInterface.resumeBackgroundJob(document);

        if (state == 2) {
            if (writeInterface.hasSelection(document.getDocId()) && mWriteUIManager.getContextMenuHandler() != null) {
                mWriteUIManager.getContextMenuHandler().showContextMenu(null, mSelectionState);
            }
            
            view.postInvalidate();
            state = prevState = 0;
        }
        
        updateShapeSelection();
        
        if (view.getContentDrawMode() != 4) {
            // idle state
            view.setContentDrawMode(1);
        }
    }

   /**
    * Ignores startPageNo and stores the engine's current page plus one.
    */
   @Override
    public void onLayoutStarted(int startPageNo) {
        this.layoutStartPage = writeInterface.getCurrentPage(document.getDocId()) + 1;
    }

    /**
     * Every layout callback first makes sure the view is shown. When the current page is more than
     * one past layoutStartPage, the field resets to -1. For example, with layoutStartPage 3 and
     * current page 5, 4 < 5 triggers the reset.
     */
    @Override
    public void onLayouting(final int pageNo, boolean isAppending) {
        checkNativeView();
        
        if (layoutStartPage + 1 < writeInterface.getCurrentPage(document.getDocId())) {
            // temporarily suppress the page toast by resetting layoutStartPage
            layoutStartPage = -1;
            view.postInvalidate();

        }

        // post this to ui thread
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	// The activity can finish before a posted runnable runs, so each UI runnable here
            	// checks first and does nothing then.
            	if (activity == null || activity.isFinishing() || activity.getAPILevel().isActivityDestroyed()) return;
            	
            	IWriteUIManager uiManager = activity.getWriteUIManager();
                int currPageNo = writeInterface.getCurrentPage(document.getDocId()); 
                uiManager.showPageToastMessage(pageNo, currPageNo);
            }
        });
    }

    /**
     * The total page count is taken only when the layout started at page 1. Every branch below
     * leaves layoutStartPage at -1, and mDocOpened records that the first full layout has
     * finished.
     */
    @Override
    public void onLayoutEnded(int totalPage, int startPageNo) {
        checkNativeView();

        if (startPageNo == 1) {
        	this.totalPage = totalPage;
            document.setTotalPageCount(totalPage);
        }

        if (!activity.isDocOpened()) {
            activity.setDocOpened(true);
        }
        
        // post this to ui thread
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
            	if (activity == null || activity.isFinishing() || activity.getAPILevel().isActivityDestroyed()) return;
            	
                IWriteUIManager uiManager = activity.getWriteUIManager();
    			int currPageNo = writeInterface.getCurrentPage(document.getDocId());
                
                uiManager.showPageToastMessage(WriteViewEventHandler.this.totalPage, currPageNo);
                // updateUI with null refreshes the status without showing a context menu.
                updateUI(null);
            }
        });
        
        if(!mDocOpened){
            layoutStartPage = -1;
            mDocOpened = true;

        } else {                               
            if(startPageNo == 1){
                layoutStartPage = -1;

            }

            if(layoutStartPage!=-1){
                layoutStartPage = -1;
            
            }
        }
    }

    /**
     * The page toast is posted to the UI thread. Registered listeners are called right away, on
     * the caller's thread.
     */
    @Override
    public void onPageChanged(final int currentPage1) {
        // post this to ui thread
        activity.runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                if (activity == null || activity.isFinishing() || activity.getAPILevel().isActivityDestroyed()) {
                    return;
                }

                IWriteUIManager uiManager = activity.getWriteUIManager();
                int totalPageNo = writeInterface.getTotalPageCount(document.getDocId());
                uiManager.showPageToastMessage(totalPageNo, currentPage1);
            }
        });
        
        for (Iterator iterator = pageChangeListenerList.iterator(); iterator.hasNext();) {
            IPageChangedListener type = (IPageChangedListener) iterator.next();
            type.onPageChanged(currentPage1);
        }
    }
    
    @Override
    public boolean isIdle() {
        return idle;
    }

    @Override
    public void onDocumentModified() {
    }

    @Override
    public void onDocumentSaved() {
        // The saved document is no longer modified: the action bar items follow that.
        mWriteUIManager.setAllOptionsMenuItemEnabled();
    }

    @Override
    public void onPositionSelected() {
        view.invalidate();
        
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onResumed() {
        view.invalidate();
    }

    @Override
    public void onDestroy() {
    }
    
    /**
     * Filter type 0 hides the view and marks the native view not ready, so checkNativeView shows
     * it again on the next layout callback. Filter type 1 shows a saving dialog.
     */
    @Override
    public void onFilterStarted(int filterType, int option) {
        if (filterType == 0) {
            activity.setReadyNativeView(false);
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    activity.setDocOpened(false);
                    view.setVisibility(View.INVISIBLE);
                    activity.onPostFilterStarted();
                }
            });

        } else if (filterType == 1) {
            // post this to ui thread
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (activity == null || activity.isFinishing() || activity.getAPILevel().isActivityDestroyed()) return;
                    
                    String targetPath = activity.getTargetPath();
                    // The name shown is the save-as name when saving to a board, the display name
                    // for a board file, and otherwise the target path.
                    if(activity.getIntent().getBooleanExtra("is_save_to_board", false)){
                        targetPath = activity.getIntent().getStringExtra("saveas_new_name");
                    }else if(activity.getDocumentSessionManager().isBoardFile()){
                        targetPath = activity.getIntent().getStringExtra("file_display_name");
                     }
                    progressDialog = ProgressDialog.show(
                            activity,
                            "",
                            activity.getResources().getString(R.string.msg_saving, targetPath), true);
                }
            });
        }
    }
    @Override
    public void onFiltering(int filterType, int nWorkDone) {
    }

    @Override
    public void onFilterEnded(int filterType) {
        // Filter type 0 resets the mode to 0, then lays the document out again on the UI thread.
        // Filter type 1 dismisses the saving dialog after 100 ms.
        if (filterType == 0) {
            writeInterface.setMode(document.getDocType(), document.getDocId(), 0);
            
            activity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				if (activity == null || activity.isFinishing() || activity.getAPILevel().isActivityDestroyed()) return;
    				
    				writeInterface.layout(document, true, 0);
    	    		activity.onPostFilterEnded();
    	            view.invalidate();
    			}
    		});
            
        } else if (filterType == 1) {
            view.postDelayed(new Runnable() {
                public void run() {
                    if (activity == null || activity.isFinishing() || activity.getAPILevel().isActivityDestroyed() 
                            || progressDialog == null) return;
                    
                    progressDialog.cancel();
                    progressDialog.hide();
                    progressDialog = null;
                }
            }, 100);
        }
    }

    /**
     * During a fling (state 2 or 3), the view redraws only when between 0 and 300 ms of the
     * scroller's duration remain. For example, a 1000 ms fling redraws at 800 ms elapsed (200
     * left) but not at 500 ms. Outside a fling it always redraws.
     */
    @Override
    public void onDrawingCached() {
        if (state == 2 || state == 3) {
            
            long restDelay = scroller.getDuration() - (System.currentTimeMillis() - scrollStartTime);
            
            if ((restDelay > 0) && (restDelay < 300)) {
                view.postInvalidate();
            }
            
        } else {
            view.postInvalidate();
        }
    }
    /**
     * The find callbacks hand their results to the action manager's find context on the UI thread.
     */
    @Override
    public void onFindStarted(final int mode) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                activity.getWriteActionManager().getFindContext().onStarted();
            }
        });
    }

    @Override
    public void onFindFinished(final int result, final int count) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                activity.getWriteActionManager().getFindContext().onFinished(result, count);
                WriteView writeView = activity.getWriteView();
                writeView.postInvalidate();
            }
        });
    }

    @Override
    public void onReplaceStarted() {
    }

    @Override
    public void onReplaceFinished(int i, int count) {
    }

    @Override
    public void onChartInserted(int action, int docType) {

    }

    @Override
    public void onChartCloned(int status, int docType) {
    }

    @Override
    public void onShapeInserted(int status, int docType) {
    }

    @Override
    public void onShapeChanged(int status, int docType) {
    }

    @Override
    public void onShapeGrouped(int status, int docType) {
    }

    @Override
    public void onShapeUngrouped(int status, int docType) {
    }

    @Override
    public void onShapeSelected(int status, int docType) {
    }

    @Override
    public void onUndoRedo(boolean undo, int status) {
        
    }

    @Override
    public void onActionModeChanged(int state, int mode) {        
    }

    @Override
    public void onHyperlinkRemoved() {
    }

    @Override
    public void onPasted() {
    }

    /**
     * No key is consumed here. All three key hooks return false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void stopScroll() {
        scroller.stop();
    }

    /**
     * The action codes 2147483645, 2147483646 and Integer.MAX_VALUE are routed to the wheel and
     * right-button handlers. Any other code returns false.
     */
    @Override
    public boolean onMouseEvent(MotionEvent event) {
        int action = event.getAction();

        switch (action) {
        case 2147483645:
            return onMouseWheelEvent(event);

        case 2147483646:
        case Integer.MAX_VALUE:
            return onMouseRightEvent(event);
        }

        return false;
    }
    
    /**
     * Handles only events from a pointer-class source. With Ctrl held, the wheel changes the zoom
     * by 0.1 around the center. Otherwise it flings half a screen. For example, on a 1080x1920
     * display a negative vertical axis value flings (0, -960), or (-540, 0) with Shift held.
     */
    protected boolean onMouseWheelEvent(MotionEvent event) {
        boolean ret = false;
        
        mShapeSelectionHandler.setVisibleShapeSelection(false);
        
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            if (WriteUtils.ctrlPressed(event)) {
                float zoom = writeInterface.getZoom(document);
                
                if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
                    zoom -= 0.1;
                } else {
                    zoom += 0.1;
                }
                
                WriteUtils.changeZoomOnCenter(activity, zoom);
            } else {
                // mBounds is overwritten with the display size here, not the view's visible
                // bounds.
                activity.getWindowManager().getDefaultDisplay().getRectSize(mBounds);
                
                // The fling starts from pressedX and pressedY, so they are set to the pointer
                // before flinging.
                pressedX = event.getX();
                pressedY = event.getY();
                
                state = 2;
                
                mContextMenuHandler.dismissContextMenu();
                
                if (event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0.0f) {
                    if (WriteUtils.shiftPressed(event)) {
                        scroller.fling(-mBounds.width() / 2, 0);
                    } else {
                        scroller.fling(0, -(mBounds.height() / 2));
                    }
                } else {
                    if (WriteUtils.shiftPressed(event)) {
                        scroller.fling(mBounds.width() / 2, 0);
                    } else {
                        scroller.fling(0, mBounds.height() / 2);
                    }
                }
            }
            
            ret = true;
        }
        
        return ret;
    }
    
    protected boolean onMouseRightEvent(MotionEvent event) {
        // Only the Integer.MAX_VALUE action on an enabled view opens the menu. The flag passed to
        // setExceptHyperlinkMenuItem is true only for a nonzero hyperlink type that is not single.
        if (!view.isEnabled() || event.getAction() != Integer.MAX_VALUE) {
            return false;
        }
        
        boolean ret = false;
        
        int docId = activity.getDocId();
        final HyperlinkInfo hyperlinkInfo = activity.getWriteInterface().getHyperlinkInfo(activity.getDocType(), docId, false);
        
        if (hyperlinkInfo.type != 0 &&
                !hyperlinkInfo.isSingle()) {
            mContextMenuHandler.setExceptHyperlinkMenuItem(true);
        } else {
            mContextMenuHandler.setExceptHyperlinkMenuItem(false);
        }
        mContextMenuHandler.showContextMenuOnTextSelection(event, SelectionState.ON_RIGHT);
        ret = true;
        return ret;
    }

    
    protected void updateShapeSelection(){
        mShapeSelectionHandler.updateShapeSelection();
        view.invalidate();
    }

    /**
     * Each scrollbar request looks the scroll view up by id, so it must exist in the activity's
     * layout.
     */
    protected void requestScrollbarFadeIn() {
        ((WriteScrollView) activity.findViewById(R.id.write_scroll_view)).requestFadeIn();
    }
    
    protected void requestScrollbarFadeOut(int delay) {
        ((WriteScrollView) activity.findViewById(R.id.write_scroll_view)).requestFadeOut(delay);
    }
    
    protected void requestFastScroller(float velocityX, float velocityY) {
        ((WriteScrollView) activity.findViewById(R.id.write_scroll_view)).requestFastScroller(velocityX, velocityY);
    }
    
    /**
     * Select text with mouse moving
     */
    final void moveTextSelection(MotionEvent event) {
        // Extends the selection to the event position. A caret result sets ON_CENTER, direction 2
        // sets ON_RIGHT, direction 1 sets ON_LEFT, and any other direction leaves the state
        // unchanged.
        int docId = activity.getDocId();
        int dir = writeInterface.moveSelection(docId, event.getX(), event.getY(), mSelectionEvent);

        if (writeInterface.hasCaret(docId)) {
            mSelectionState = SelectionState.ON_CENTER;
        } else if(dir == 2){
            mSelectionState = SelectionState.ON_RIGHT;
        } else if(dir == 1){
            mSelectionState = SelectionState.ON_LEFT;
        }

        view.postInvalidate();
    }

    /**
     * Starts a text selection at the position of the given event
     */
    private void startTextSelection(MotionEvent event) {
        // Places the caret at the down point without the touch or dispatch flags, then starts a
        // selection from there with the current mSelectionEvent before setting it to 1.
        int docType = activity.getDocType();
        int docId = activity.getDocId();

        writeInterface.informPosition(docType, docId, event.getX(), event.getY(), false, false, false);
        writeInterface.selectPosition(docType, docId);
        writeInterface.moveSelection(docId, event.getX(), event.getY(), mSelectionEvent);
        mSelectionEvent = 1;
        mSelectionState = SelectionState.ON_CENTER;
        mSelectionHandlerOnMove = true;
        mIsDirectTextSelection = true;

        view.postInvalidate();
    }
    
    /**
     * Scrolls the document when the event is near an edge of the visible bounds.
     * @param ev
     *                The current motion event from <code>onScroll(MotionEvent, MotionEvent, float, float)</code>
     * @param create
     *                Not used
     */
    protected void scrollByEdge(final MotionEvent ev, boolean create) {
        // Edges are tested in the order left, right, top, bottom, and only the first match moves
        // the document one step on one axis. For example, with scrollEdge 40 and x 20, dx becomes
        // -scrollDelta.
        WriteUtils.getVisibleBounds(view, mBounds);
        mBounds.offset(-mBounds.left, -mBounds.top);
        
        float scrollDelta = activity.getResources().getDimensionPixelSize(R.dimen.write_scroll_delta);
        float scrollEdge = activity.getResources().getDimensionPixelSize(R.dimen.write_scroll_edge);
        float dx = 0;
        float dy = 0;

        if(mBounds.left + scrollEdge > ev.getX()) {
            dx = -scrollDelta;
            dy = 0;
        } else if (mBounds.right - scrollEdge < ev.getX()) {
            dx = scrollDelta;
            dy = 0;
        } else if (mBounds.top + scrollEdge > ev.getY()) {
            dx = 0;
            dy = -scrollDelta;
        } else if (mBounds.bottom - scrollEdge < ev.getY()) {
            dx = 0;
            dy = scrollDelta;
        }
                
        if (dx != 0 || dy != 0) {
            writeInterface.moveBy(activity, dx, dy);
            mShapeSelectionHandler.updateShapeSelection();
        }
    }
    
    /**
     * The ready flag flips right away on the calling thread, so only the first layout callback
     * after it was cleared posts the runnable that shows the view and calls onOpenCompleted.
     */
    private void checkNativeView() {
        if (!activity.isReadyNativeView()) {
            activity.setReadyNativeView(true);
            activity.runOnUiThread(new Runnable() {
    
                @Override
                public void run() {
	            	if (activity == null || activity.isFinishing() || activity.getAPILevel().isActivityDestroyed()) return;
                    
	                view.setVisibility(View.VISIBLE);
	
	                onOpenCompleted();
                }
            });
        }
    }

    /**
     * Empty here. It runs on the UI thread each time checkNativeView shows the view.
     */
    protected void onOpenCompleted() {
    }

    /**
     * Check the top or bottom and start auto scrolling here to move the call 
     * selection handler.  
     * 
     * @param event
     */
    private void prepareAutoScroll(MotionEvent event) {
        // Only the top and bottom are checked, with twice the edge size. For example, with an edge
        // of 20, the zone is 40 px: at bottom 1000 a y of 970 is 30 px away and starts a downward
        // auto scroll.
        float y = event.getY();        
        float scrollEdge = 2 * activity.getResources().getDimensionPixelSize(R.dimen.write_scroll_edge);
        float scrollDelta = activity.getResources().getDimensionPixelSize(R.dimen.write_scroll_delta);
        
        WriteUtils.getVisibleBounds(view, mBounds);
        mBounds.offset(-mBounds.left, -mBounds.top);
        
        if (y - mBounds.top <= scrollEdge) {
            mIsAutoScroll = true;
            autoScroll(event, -scrollDelta);
        } else if (mBounds.bottom - y <= scrollEdge) {
            mIsAutoScroll = true;
            autoScroll(event, scrollDelta);
        } else {
            mIsAutoScroll = false;
        }
    }
    
    /**
     * Moving selection handle by observing the top or bottom of screen.
     * 
     * @param event
     * @param dy
     */
    final void autoScroll(final MotionEvent event, final float dy) {
                
        // move this selection handle if needed
        int docId = activity.getDocId();
        // Each round moves the held handle to the captured event's point, scrolls by dy and queues
        // the next round 100 ms later. It repeats until onUp, a handle move in onScroll or
        // prepareAutoScroll clears mIsAutoScroll.
        writeInterface.moveSelectionHandler(docId, 
                event.getX(), event.getY() - mAdvancedSelectionOffset, mSelectionEvent, mSelectionState == SelectionState.ON_LEFT);
        
        // scroll this document by given delta
        writeInterface.moveBy(activity, 0, dy);        
        view.postInvalidate();
        
        activity.getHandler().removeCallbacks(mAutoScrollRunnable);
        mAutoScrollRunnable = new Runnable() {
            
            @Override
            public void run() {
                if (mIsAutoScroll) {
                    autoScroll(event, dy);
                }
            }
        };
        activity.getHandler().postDelayed(mAutoScrollRunnable, 100);
    }
    
    /**
     * The class which contains customizing Scrolling logic for Write  
     */
    public class SmoothScroller implements Runnable {
        /**
         * lastX and lastY hold the scroller's previous position. Each frame moves the document by
         * the change since then, starting from the press point.
         */
        private int lastX;    
        private int lastY;
        private View view;
        private Scroller delegatee;
        
        
        SmoothScroller(View view) {
            this.view= view;
            this.delegatee = new Scroller(view.getContext()); 
        }

        public boolean isFinished() {
            return delegatee.isFinished();
        }

        public void fling(int velocityX, int velocityY) {
            this.lastX = (int) pressedX;
            this.lastY = (int) pressedY;
            // The bounds are the full int range, so the fling stops only when its velocity runs
            // out or moveBy returns false.
            delegatee.fling(this.lastX, this.lastY, velocityX, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
            view.post(this);
        }
        
        int getDuration() {
            return delegatee.getDuration();
        }

        /**
         * A frame already posted still runs once after stop. It finds the scroller finished with
         * no movement and calls onFlingEnded.
         */
        public void stop() {
            delegatee.forceFinished(true);
        }
        
        public void run()  {
            if (activity == null || activity.isFinishing() || activity.getAPILevel().isActivityDestroyed()) return;
            
            Scroller delegatee = this.delegatee;
            // When the position changed, moveBy's result replaces the scroller's answer. A false
            // from moveBy ends the fling even if time remains, and a frame with no movement keeps
            // the scroller's answer.
            boolean more = delegatee.computeScrollOffset();
            
            int newX = delegatee.getCurrX();
            int newY = delegatee.getCurrY();
            
            // Previous minus current, so the document moves opposite to the scroller coordinate's
            // change.
            int dx = this.lastX - newX;
            int dy = this.lastY - newY;
            
            if (dx != 0 || dy != 0) {
                more = WriteViewEventHandler.this.writeInterface.moveBy(document, dx, dy);
                this.lastX = newX;
                this.lastY = newY;

                // A mouse selection is re-extended with the last drag event after each frame, so
                // it grows as content scrolls under the pointer.
                if (mIsDirectTextSelection) {
                    switch (mSelectionState) {
                    case ON_CENTER:
                    case ON_LEFT:
                    case ON_RIGHT:
                        moveTextSelection(mTempMouseEvent);
                        break;
                    }
                }
            }

            // keep scrolling while the scroller has more to do
            if (more) {
                // Each frame that continues keeps the scrollbar visible, clears idle and pauses
                // background jobs again before posting the next frame.
                requestScrollbarFadeIn();
                
                idle = false;
                // pause back-ground jobs
                writeInterface.pauseBackgroundJob(document);
                this.view.post(this);
            } else {
                onFlingEnded();
            }
        }
    }
}
