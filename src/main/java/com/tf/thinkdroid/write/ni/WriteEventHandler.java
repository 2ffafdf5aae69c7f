/*
 * Combines double-tap, gesture, action mode and filter callbacks into one handler. It adds entry
 * points for raw touch, mouse, generic motion and key events, plus lifecycle hooks. It also has
 * the shape, chart, layout, page and find-and-replace callbacks that WriteDocument declares with
 * the same signatures.
 */
package com.tf.thinkdroid.write.ni;

import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tf.thinkdroid.common.view.GestureCallback;

public abstract interface WriteEventHandler extends GestureDetector.OnDoubleTapListener , GestureCallback, ActionModeChangeListener, WriteFilterListener 
{
    /**
     * Gesture states as distinct byte values from 0 to 4, so they can be compared with == or used
     * in a switch; STATE_FLING_CONTINUE is a separate value from STATE_FLING.
     */
    public static final byte STATE_NONE = 0;
    public static final byte STATE_SCROLL = 1;
    public static final byte STATE_FLING = 2;
    public static final byte STATE_FLING_CONTINUE = 3;
    public static final byte STATE_SCALE = 4;
    
    public void onShapeInserted(int shapeIndex, int pageIndex);
    
    public void onShapeChanged(int shapeIndex, int pageIndex);
    
    public void onShapeSelected(int shapeIndex, int pageIndex);
    
    public void onShapeGrouped(int shapeIndex, int pageIndex);
    
    public void onShapeUngrouped(int shapeIndex, int pageIndex);
    
    public void onDrawingCached();
    
    public void onChartInserted(int objId, int width);
    
    public void onChartCloned(int chartObjectNumber, int chartWidth);
    
    /**
     * The key and motion methods return boolean, following Android's convention that true means
     * the event was consumed.
     */
    public boolean onTouchEvent(MotionEvent event);
    
    public boolean onMouseEvent(MotionEvent event);
    
    public boolean onGenericMotionEvent(MotionEvent event);
    
    public boolean onKeyDown(int keyCode, KeyEvent event);
    
    public boolean onKeyUp(int keyCode, KeyEvent event);
    
    public boolean onKeyPreIme(int keyCode, KeyEvent event);
    
    public void stopScroll();
    
    public void onResumed();
    
    public void onPaused();
    
    public void onDestroy();
    
    public boolean isIdle();
    
    public void onHyperlinkRemoved();
    
    public void onPasted();
    
    public void onLayoutStarted(int pageNumber);
    
    public void onLayouting(int pageNumber, boolean isLaidOut);
    
    public void onLayoutEnded(int pageNumber, int totalPageCount);
    
    public void onPageChanged(int currentPageNumber);
    
    public void onFindStarted(int rangeStart);
    
    public void onReplaceStarted();
    
    public void onFindFinished(int foundCount, int rangeEnd);
    
    public void onReplaceFinished(int replacedCount, int rangeEnd);
    
    public void onUndoRedo(boolean isRedo, int positionChanged);
    
    public void onPositionSelected();
    
    public void onDocumentModified();
    
    public void onDocumentSaved();

    /**
     * Where a touch falls relative to the current selection; ON_MOUSE_NONE is its own constant,
     * separate from NONE.
     */
    public enum SelectionState {
        NONE,
        ON_CENTER,
        ON_LEFT,
        ON_RIGHT,
        ON_CARET,
        ON_TABLE,
        ON_SHAPE,
        ON_CROP,
        ON_MOUSE_NONE
    }
}
