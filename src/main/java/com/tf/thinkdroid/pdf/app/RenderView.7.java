package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcelable;
import android.speech.tts.TextToSpeech;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;
import android.widget.Toast;
import com.tf.thinkdroid.pdf.blocker.Block;
import com.tf.thinkdroid.pdf.blocker.ContentItem;
import com.tf.thinkdroid.pdf.blocker.Point2;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.util.Locale;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener,
SurfaceHolder.Callback
{
    private static final int NORMAL_MODE = 0;
    private static final int SELECTION_MODE = 2;
    private static final int BLOCKER_MODE = 3;
    private static final int DRAG_MODE = 4;
    private static final int RIGHT_DRAG_MODE = 5;
    private static final int ANNOT_MODE = 6;
    private static final int STICKY_ANNOT_MODE = 7;

    protected static final int TTS_IDLE = 0;
    protected static final int TTS_LOADING = 1;

    Context context;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private SurfaceHolder surfaceHolder;
    Thread drawThread;
    Point2 dragSelection;
    private Bitmap cachedBitmap;
    boolean dirty;
    private Block blocker;
    RenderState docState;
    FlingScroller scroller = new FlingScroller(this);
    private boolean gotoPending = false;
    boolean autoScroll = true;
    private int pendingAction = 0;

    int selectedIndex = -1;

    MutablePoint viewOffset = new MutablePoint();

    PopupBar popupBar;

    int pointerState = 0;

    boolean animating;

    private boolean pinchActive = false;

    int touchMode = NORMAL_MODE;

    private Point anchorPoint = new Point();
    private Point cursorPoint = new Point();
    private Point lastTouch2 = new Point();
    Point dragOffset = new Point();
    private long touchDownTime;
    private long lastTapTime;

    private boolean doubleTapped;

    private boolean keyTracking;


    private boolean toastLocked = false;
    private Toast toast;

    /**
     * 링크가 선택된 상태에서 확인 키가 눌려 있는지 여부
     */
    boolean focusLost;

    /**
     * 検索コントローライベントを処理オブジェクト。
     */
    private SearchController blockerSet;

    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            // The delayed message turns an active selection into a right-drag anchored at the
            // current cursor; in any other mode it does nothing.
            if (touchMode == SELECTION_MODE)
            {
                touchMode = RIGHT_DRAG_MODE;
                anchorPoint.x = cursorPoint.x;
                anchorPoint.y = cursorPoint.y;
                invalidate();
            }
        };
    };

    public RenderTool bottomBar;

    int ttsState = TTS_IDLE;
    boolean pendingScroll2 = false;

    Handler delayHandler = new Handler()
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            invalidate();
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Keys are handled here only once a document state exists with autoRotate set.
        if (event == null || docState == null || !docState.autoRotate)
        {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            if (toast != null)
            {
                toast.cancel();
            }
        }

        RenderScreen activity = (RenderScreen) getContext();

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // A volume-up press starts key tracking only when TTS is enabled and idle;
                // ttsState goes to TTS_LOADING so the long press can trigger speech.
                if (docState.ttsEnabled && ttsState == TTS_IDLE)
                {
                    ttsState = TTS_LOADING;
                    event.startTracking();
                    keyTracking = true;
                }
                if (keyTracking)
                {
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_MENU:
                if (!activity.getActionBar().isShowing())
                {
                    activity.fullScreener.toggle();
                    // The menu is shown 300 ms after the full-screen toggle, only when the action
                    // bar is hidden.
                    activity.getWindow().getDecorView().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            activity.showMenu();
                        }
                    }, 300);
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                // Pages are numbered from 1, so up and left move back only from page 2 onward.
                if (getPageNum() - 1 > 0)
                {
                    scrollToPage(getPageNum() - 1, true);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down moves on while the next page exists; right and page-down use a strict
                // comparison, so they stop one page earlier.
                if (getNumPages() >= getPageNum() + 1)
                {
                    scrollToPage(getPageNum() + 1, true);
                    updatePageToast(getPageNum() + 1);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_PAGE_UP:
                if (getPageNum() - 1 > 0)
                {
                    scrollToPage(getPageNum() - 1, true);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                if (getNumPages() > getPageNum() + 1)
                {
                    scrollToPage(getPageNum() + 1, true);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (touchMode != ANNOT_MODE && touchMode != STICKY_ANNOT_MODE)
                {
                    if (selectedIndex != -1)
                    {
                        focusLost = true;
                        invalidate();
                    }
                    else
                    {
                        activity.fullScreener.toggle();
                    }
                }
                else
                {
                    toggleSelectionAnchor();
                }
                return true;

            case KeyEvent.KEYCODE_ZOOM_IN:
                zoomIn();
                break;

            case KeyEvent.KEYCODE_ZOOM_OUT:
                zoomOut();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && ttsState == TTS_LOADING)
        {
            ((RenderScreen) context).triggerTTS();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Canceled key releases are consumed without action.
        if (event.isCanceled())
        {
            return true;
        }

        if (docState != null)
        {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            {
                keyTracking = false;
            }
            else if (selectedIndex != -1)
            {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    focusLost = false;
                    invalidate();

                    followLinkAt(selectedIndex);
                }
            }
            else
            {
                // Key code 112 is consumed while a popup bar is shown.
                if (keyCode == 112 && popupBar != null)
                { // delete on pc
                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    return backPressed();
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    public void lockToast(boolean tf)
    {
        toastLocked = tf;
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        // A search still running with its progress dialog up is cancelled, and the view goes back
        // to the current page before state is saved.
        if (blockerSet.searching && blockerSet.progressDialog != null)
        {
            blockerSet.cancelSearch();
            gotoPage(docState.currentPage, null, false, true);
        }
        ((RenderScreen) getContext()).cancelToast();
        saveRecent();
        return super.onSaveInstanceState();
    }

    @Override
    public boolean onDragEvent(DragEvent event)
    {
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED)
        {
            // A finished drag ends the same way as a lift: pending page jump outside continuous
            // view, cleared annotation tools, and the selection started again.
            gotoPending = !inContinuousViewMode();
            ((AnnotTools) ((Activity) context).findViewById(R.id.tfp_annot_tools)).clearSelection();
            updateSiblingViews(true);
            beginSelection();
        }
        return super.onDragEvent(event);
    }
    
    @Override
    @TargetApi(8)
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches are ignored until a document and page layout exist and autoRotate is set.
        if (docState == null || docState.pageLayout == null || !docState.autoRotate)
        {
            return false;
        }

        // While an animation runs, only pinch gestures get through; other events are consumed so
        // they cannot start a scroll or selection.
        if (animating && !pinchActive)
        {
            return true;
        }

        if(isTTSActive(true))
            return true;

        int x = (int) event.getX();
        int y = (int) event.getY();

        // lastTouch2 is updated before any early return, so it always holds the latest touch even
        // when the event is consumed.
        lastTouch2.set(x, y);

        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            gotoPending = false;
            touchDownTime = System.currentTimeMillis();
            viewOffset.x = docState.scroll.x;
            viewOffset.y = docState.scroll.y;
            
            if (inContinuousViewMode())
            {
                MutablePoint pt = new MutablePoint(x,y);
                // In continuous view, touching a different page makes it current first, so the
                // page coordinates below refer to the touched page.
                int pageNum = docState.pageLayout.pageAt(pt);
                if(pageNum != docState.currentPage){
                    gotoPage(pageNum, null, false, true);
                }
            }

        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // After a lift, a page jump is left pending only outside continuous view mode.
            gotoPending = !inContinuousViewMode();
            ((AnnotTools) ((Activity) context).findViewById(R.id.tfp_annot_tools)).clearSelection();
            updateSiblingViews(true);
            if (pendingScroll2)
            {
                pendingScroll2 = false;
                ((RenderScreen) context).getWindow().getDecorView().post(new Runnable(){
                   public void run()
                   {
                       ((RenderScreen) context).showbars();
                       ((RenderScreen) context).showbars();
                   }
                });                
            }
        }

        // A dirty view swallows the whole gesture and clears the flag only on the lift, so the
        // next gesture starts normally.
        if (dirty)
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                dirty = false;
            }
            return true;
        }

        if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) || pointerState != 0)
        {
            delayHandler.removeMessages(0);
        }

        if (popupBar != null)
        {
            int[] loc = new int[2];
            popupBar.getContentView().getLocationOnScreen(loc);
            // The popup bar gets a copy of the event, moved into its own coordinates by
            // subtracting its on-screen location from the raw position.
            MotionEvent event2 = MotionEvent.obtain(event);
            event2.setLocation(event.getRawX() - loc[0], event.getRawY() - loc[1]);
            if (popupBar.getContentView().onTouchEvent(event2))
            {
                return true;
            }
        }

        if (bottomBar.onTouch(event))
        {
            return true;
        }
        else if (bottomBar.isLocked())
        {
            // When the bottom bar is locked but did not take the touch, the current mode is reset
            // before normal handling goes on.
            resetMode(false);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (touchMode == ANNOT_MODE || touchMode == STICKY_ANNOT_MODE)
            {
                touchMode = DRAG_MODE;
                resetMode(false);
                hidePopupBar();
                invalidate();
            }
            else if (touchMode == SELECTION_MODE)
            {
                boolean shouldInvalidate = false;
                if (docState.visible)
                {
                    handler.removeMessages(0);
                    ContentItem selected = docState.pdfDocument.getSelectedContent(dragSelection, false, docState.dirty, docState.currentPage);
                    if (selected.items.size() > 0)
                    {
                        XYRect first = (XYRect) selected.items.firstElement();
                        XYRect last = (XYRect) selected.items.lastElement();
                        Point startPoint = toPagePoint(docState.currentPage, first.x, first.y + first.height);
                        Point endPoint = toPagePoint(docState.currentPage, last.x + last.width, last.y + last.height);
                        if (cachedBitmap != null)
                        {
                            // Distance of the cursor to the beginning and end of the
                            // selected region.
                            double startDist = Math.sqrt(Math.pow(cursorPoint.x - first.x, 2) + Math.pow(cursorPoint.y - (first.y + first.height), 2));
                            double endDist = Math.sqrt(Math.pow(cursorPoint.x - (last.x + last.width), 2) + Math.pow(cursorPoint.y - (last.y + last.height), 2));

                            // 74/94 of the handle bitmap (rounded up) lies left of the anchor point.
                            int bitmapLeft = ((cachedBitmap.getWidth() * 74 + 73) / 94);
                            int bitmapRight = cachedBitmap.getWidth() - bitmapLeft;

                            Rect startBitmapRect = new Rect(startPoint.x - bitmapLeft, //
                                startPoint.y, //
                                startPoint.x + bitmapRight, //
                                startPoint.y + cachedBitmap.getHeight());
                            Rect endBitmapRect = new Rect(endPoint.x - bitmapRight, //
                                endPoint.y, //
                                endPoint.x + bitmapLeft, //
                                endPoint.y + cachedBitmap.getHeight());

                            // The nearer end wins when both handle rectangles overlap the touch,
                            // so a tap between two close handles grabs the end the cursor is
                            // closer to; ties go to the start handle.
                            if (startDist <= endDist && startBitmapRect.contains(x, y))
                            {
                                // Grabbing the start handle pins the anchor at the far end (right
                                // edge, vertical middle of the last rect) and moves the cursor to
                                // the start, so the drag re-extends from the other end.
                                anchorPoint.x = last.x + last.width;
                                anchorPoint.y = last.y + last.height / 2;
                                cursorPoint.x = first.x;
                                cursorPoint.y = first.y + first.height / 2;
                                shouldInvalidate = true;
                            }
                            else if (startDist > endDist && endBitmapRect.contains(x, y))
                            {
                                anchorPoint.x = first.x;
                                anchorPoint.y = first.y + first.height / 2;
                                cursorPoint.x = last.x + last.width;
                                cursorPoint.y = last.y + last.height / 2;
                                shouldInvalidate = true;
                            }
                        }
                        else
                        {
                            // 핸들의 지름사이즈
                            int diameter = getScreenDPI() / 24;
                            Point beginP1;
                            boolean isFront;
                            // An extra value of 0 for the first item, or a dirty document state,
                            // places the handle below the text; any other value places it to the
                            // right of the rect's top, offset by one handle diameter.
                            if (docState.dirty || ((Integer) selected.extraList.firstElement()).intValue() == 0)
                            {
                                isFront = true;
                                beginP1 = toPagePoint(docState.currentPage, first.x, first.y + first.height);
                                beginP1.y = beginP1.y + diameter;
                            }
                            else
                            {
                                isFront = false;
                                beginP1 = toPagePoint(docState.currentPage, first.x + first.width, first.y);
                                beginP1.x = beginP1.x + diameter;
                            }
                            Point endP1;
                            boolean isEndFront;
                            // The end handle follows the same rule, but its non-zero case sits
                            // left of the last rect's bottom-left corner.
                            if (docState.dirty || ((Integer) selected.extraList.lastElement()).intValue() == 0)
                            {
                                isEndFront = true;
                                endP1 = toPagePoint(docState.currentPage, last.x + last.width, last.y + last.height);
                                endP1.y = endP1.y + diameter;
                            }
                            else
                            {
                                isEndFront = false;
                                endP1 = toPagePoint(docState.currentPage, last.x, last.y + last.height);
                                endP1.x = endP1.x - diameter;
                            }
                            // 터치된 포인터와 시작 핸들 사이의 거리
                            double A = Math.sqrt(Math.pow((x - beginP1.x), 2) + Math.pow((y - beginP1.y), 2));
                            // 터치된 포인터와 끝 핸들 사이의 거리
                            double B = Math.sqrt(Math.pow((x - endP1.x), 2) + Math.pow((y - endP1.y), 2));
                            // A touch within four handle diameters of the start handle grabs it;
                            // the end handle is tested only when the start one misses.
                            if (A <= (diameter * 4))
                            {
                                if (isFront)
                                {
                                    anchorPoint.x = last.x + last.width;
                                    anchorPoint.y = last.y + last.height / 2;
                                    cursorPoint.x = first.x;
                                    cursorPoint.y = first.y + first.height / 2;
                                    shouldInvalidate = true;
                                }
                                else
                                {
                                    // In the non-zero layout the anchor and cursor sit at the
                                    // horizontal middle of the rect's bottom and top edges, not at
                                    // its vertical middle.
                                    anchorPoint.x = last.x + last.width / 2;
                                    anchorPoint.y = last.y + last.height;
                                    cursorPoint.x = first.x + first.width / 2;
                                    cursorPoint.y = first.y;

                                    shouldInvalidate = true;
                                }
                            }
                            else if (B <= (diameter * 4))
                            {
                                shouldInvalidate = true;
                                if (isEndFront)
                                {
                                    anchorPoint.x = first.x;
                                    anchorPoint.y = first.y + first.height / 2;
                                    cursorPoint.x = last.x + last.width;
                                    cursorPoint.y = last.y + last.height / 2;
                                }
                                else
                                {
                                    anchorPoint.x = first.x + first.width / 2;
                                    anchorPoint.y = first.y;
                                    cursorPoint.x = last.x + last.width / 2;
                                    cursorPoint.y = last.y + last.height;
                                }
                            }
                        }
                        if (shouldInvalidate)
                        {
                            long now = System.currentTimeMillis();
                            // A second handle grab within the double-tap timeout swaps anchor and
                            // cursor, and lastTapTime is reset to 0 so a third tap starts a new
                            // pair instead of swapping back.
                            if (now - lastTapTime <= ViewConfiguration.getDoubleTapTimeout())
                            {
                                doubleTapped = true;
                                int x2 = anchorPoint.x;
                                int y2 = anchorPoint.y;
                                anchorPoint.x = cursorPoint.x;
                                anchorPoint.y = cursorPoint.y;
                                cursorPoint.x = x2;
                                cursorPoint.y = y2;
                                lastTapTime = 0;
                            }
                            else
                            {
                                doubleTapped = false;
                                lastTapTime = now;
                            }
                            // The offset between the cursor's screen position and the finger is
                            // kept so that later moves slide the cursor by the finger's motion
                            // rather than jumping it under the finger.
                            Point offset = toPagePoint(docState.currentPage, cursorPoint.x, cursorPoint.y);
                            dragOffset.x = offset.x - x;
                            dragOffset.y = offset.y - y;
                            // Returning here skips the DRAG_MODE branch below for this DOWN event;
                            // that branch would otherwise reset anchor and cursor to the touch
                            // point.
                            touchMode = DRAG_MODE;
                            hidePopupBar();
                            return true;
                        }
                    }
                }
            }
        }

        if (touchMode == BLOCKER_MODE)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                Point loc = getEventPagePoint(docState.currentPage, event);
                // The block under the finger is picked on down and dropped as soon as the finger
                // moves off it, so lifting starts a selection only for the block still under the
                // finger.
                blocker = docState.pdfDocument.findBlock(loc, docState.dirty, docState.currentPage);
                if (blocker != null)
                {
                    invalidate();
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                if (blocker != null)
                {
                    Point loc = getEventPagePoint(docState.currentPage, event);
                    if (blocker != docState.pdfDocument.findBlock(loc, docState.dirty, docState.currentPage))
                    {
                        blocker = null;
                        invalidate();
                    }
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                beginSelection();
            }

            return true;
        }
        else if (touchMode == DRAG_MODE)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                Point p = getEventPagePoint(docState.currentPage, event);
                anchorPoint.x = cursorPoint.x = p.x;
                anchorPoint.y = cursorPoint.y = p.y;
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                // The drag offset is added back so the cursor keeps the distance it had from the
                // finger when the handle was grabbed.
                Point p = getPagePoint(docState.currentPage, x + dragOffset.x, y + dragOffset.y);
                cursorPoint.x = p.x;
                cursorPoint.y = p.y;

                dragSelection = docState.pdfDocument.select(anchorPoint, cursorPoint, false, docState.dirty, false, false, docState.currentPage);
                invalidate();
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                if (dragSelection != null)
                {
                    beginSelection();

                    if (doubleTapped)
                    {
                        // After a double-tap swap, the pending message that would switch
                        // SELECTION_MODE to RIGHT_DRAG_MODE is dropped.
                        handler.removeMessages(0);
                    }
                }
                else
                {
                    touchMode = NORMAL_MODE;
                    postInvalidate();
                }
            }

            return true;
        }
        else if (touchMode == RIGHT_DRAG_MODE)
        {
            if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                invalidate();
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                if (dragSelection != null)
                {
                    beginSelection();
                }
                else
                {
                    touchMode = NORMAL_MODE;
                    postInvalidate();
                }
                
            }
            return true;

        }
        else
        {
            // Pinch zooming is on unless the system property com.seltatec.zoompolicy is set to a
            // value without "pinch", checked case-insensitively.
            boolean allowPinch = System.getProperty("com.seltatec.zoompolicy", "pinch").toLowerCase(Locale.US).indexOf("pinch") >= 0;
            if (allowPinch)
            {
                scaleDetector.onTouchEvent(event);
            }

            // Tap and fling detection runs only when pointerState is 0.
            if (pointerState == 0)
            {
                gestureDetector.onTouchEvent(event);
            }

            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                if (isHorizontalLayout())
                {
                    if (!scroller.running)
                    {
                        // In horizontal layout a lift with no fling running snaps to the page
                        // under the scroll position; the visible page is synced only when no
                        // scroll started and that page differs from the current one.
                        int pageNum = docState.pageLayout.pageForScroll(docState.scroll);
                        if ((!scrollToPage(pageNum, autoScroll)) && docState.currentPage != pageNum)
                        {
                            syncVisiblePage();
                        }
                    }
                }
                else
                {
                    syncVisiblePage();
                }
                // A press held longer than the tap timeout plus 50 ms schedules a redraw.
                if (System.currentTimeMillis() - touchDownTime > ViewConfiguration.getTapTimeout() + 50)
                {
                    scheduleInvalidate();
                }
            }
            return true;
        }
    }
}
