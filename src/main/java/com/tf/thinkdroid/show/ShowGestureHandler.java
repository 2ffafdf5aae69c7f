/*
 * Turns touch, pinch, key and mouse or stylus input on the slide screen into viewer actions:
 * selecting shapes, toggling full screen, zooming, changing slides, opening and closing the side
 * panel, and scrolling a zoomed slide. The gesture callbacks share state. onDown sets
 * scrollAborted, which onSingleTapConfirmed reads to decide whether a tap toggles full screen.
 * onScaleBegin stores the focus point and base scale, which onScale and onDoubleTap use.
 * onScaleEnd stamps lastEventTime, which onFling checks so that lifting two fingers after a pinch
 * is not taken as a fling. How a fling is handled depends on whether the slide is fitted to the
 * screen or zoomed.
 */
package com.tf.thinkdroid.show;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.track.TouchGestureListener;
import com.tf.thinkdroid.common.widget.track.TransformHandles;
import com.tf.thinkdroid.common.widget.track.TargetDrawable;
import com.tf.thinkdroid.scribblepad.AttachableScribblePad;
import com.tf.thinkdroid.show.comment.CommentEditPanel;
import com.tf.thinkdroid.show.comment.CommentTrackItem;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.tf.thinkdroid.show.text.RootView;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.SlideView;

/**
 * 전체화면에서 손가락으로 쓰다듬는 제스처에 관련된 동작을 처리하는 클래스
 */
class ShowGestureHandler extends ShowInputHandler {

    /** 화면 끝자락에서 시작되는 슬라이드 제스처를 감지하기 위한 관련 변수들 */
    final View drawerView;
    /**
     * Longer side of the display in pixels, used as the device extent in either orientation; a
     * 1080x1920 display gives 1920.
     */
    protected int screenSize;
    /**
     * Width of the band along the starting screen edge where a fling counts as a side panel swipe;
     * in portrait it is also the height of the bottom band.
     */
    protected final int EDGE_WIDTH;
    /**
     * Largest drift across the swipe axis that still lets a fling count as a panel swipe.
     */
    protected final int SWIPE_LIMIT;
    /**
     * Left border of the right edge band that right-to-left layouts use for panel swipes.
     */
    protected final int RIGHT_EDGE_X;

    /** fling 중이던 스크롤을 onDown에서 멈췄는지 여부 */
    protected boolean scrollAborted = false;

    /**
     * Null-checked only in onDown and onSingleTapUp; the zoom, fling and hover paths use it
     * directly.
     */
    final ShowScrollView scrollView;

    /** Zoom-in&Out제어 Controller */
    SlideZoomController zoomController;

    /**
     * Base scale captured when a pinch starts, passed as the second argument of showZoomPercent;
     * it stays 1 until the first pinch.
     */
    private float zoomScale = 1f;

    /**
     * 생성자. 부모의 초기화와 자신의 변수들을 초기화한다.
     * 
     * @param activity
     */
    ShowGestureHandler(ShowActivity activity, boolean isLandscape) {
        super(activity, isLandscape);
        scrollView = activity.getScrollerHelper().getScrollView();
        zoomController = activity.getScrollerHelper();

        /** 현재 디바이스의 크기를 알아낸다. */
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm with the pixel size of the default display, so screenSize is fixed for the
        // handler's lifetime.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (dm.widthPixels > dm.heightPixels) {
            screenSize = dm.widthPixels;
        } else {
            screenSize = dm.heightPixels;
        }
        
        drawerView = activity.findViewById(R.id.show_drawer);
        EDGE_WIDTH = (int) DensityUtils.dpToPx(150);
        SWIPE_LIMIT = (int) DensityUtils.dpToPx(200);
        // At a density of 2 with screenSize 1920 this gives 1920 - 400 - 160 = 1360, so the band
        // covers the rightmost 560 pixels.
        RIGHT_EDGE_X = screenSize - SWIPE_LIMIT - (int) DensityUtils.dpToPx(80);
    }

    /**
     * Any new touch stops a running fling, and records that it did, so that the lift of this same
     * touch does not also toggle full screen.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        scrollAborted = false;
        if (scrollView != null) {
            Scroller scroller = scrollView.getScroller();
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                scrollAborted = true;
            }
        }
        // Search focus is cleared on every touch down, whatever the mode.
        activity.clearSearchFocus();

        // Returns true on every down, reporting the event as consumed.
        return true;
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        /** 1. 플레이 중에는 아무 것도 할 수 없다 */
        if (activity.getModeManager().isMode3()) {
            // In mode 3 a tap does nothing; the full screen toggle in onSingleTapConfirmed is
            // blocked by the same check.
            return false;
        }
        
        ShowActivity.isDualScreen();

        /** slide-view에게 touch 정보를 전달한다. */
        if (scrollView != null) {
            // Converts the touch point to slide content coordinates by adding the scroll offset
            // and then removing the screen layout parent's offset. A tap at (100,200) with scroll
            // (0,500) and the parent at (20,40) becomes (80,660).
            float x = e.getX() + scrollView.getScrollX();
            float y = e.getY() + scrollView.getScrollY();

            FrameLayout screenLayout = activity.screenLayout;
            if(screenLayout != null) {
                FrameLayout parent = (FrameLayout) screenLayout.getParent();
                if (parent != null) {
                    x -= parent.getLeft();
                    y -= parent.getTop();
    
                    SlideView slideView = activity.getCurrentSlideView();
                    if (slideView != null) {
                        // Tracker 0 holds the shape selection handles; a tap selects whatever lies
                        // under the converted point.
                        TouchGestureListener listener = slideView.getTracker(0);
                        if (listener instanceof TransformHandles) {
                            ((TransformHandles)listener).selectAt(x, y);
                        }
                    }
                }
            }
        }

        /** 4. 코멘트 편집이 활성화 되어있는 상태에서의 손가락 동작을 처리한다 */
        CommentEditPanel manager = activity.getCommentManager();
        // A tap while the comment panel is open closes it and resets the comment tracker (tracker
        // 1), so the comment is no longer in edit state.
        if (manager.shown) {
            manager.hide();

            SlideView slideView = activity.getCurrentSlideView();
            TargetDrawable drawable = slideView.getTracker(1);
            if (drawable instanceof CommentTrackItem) {
                drawable.reset();
            }
        }

        /** 5. animation edit 중일 때 선택 해제 */
        if (activity.getModeManager().getMode() == 2) {
            ShowActivity.clearAnimationSelection();
        }
        
        // Always returns false, even after selecting, closing comments or clearing the animation
        // selection.
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        ShowActivity.isDualScreen();
        // This runs only once the double-tap window has passed, so a double tap never toggles full
        // screen. A tap that only stopped a fling is also ignored here.
        if (!scrollAborted && !activity.getModeManager().isMode3()) {
            activity.fullScreener.toggle2();
        }
        
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Double tap switches between the fitted view and the stored savedScale. Going back to
        // savedScale is skipped when it is -1 or when shapes are selected.
        if (zoomController.isFitted()) {
            float originScale = zoomController.zoomState.savedScale;
            if (originScale != -1 && activity.getCurrentShapeRange().size() == 0) {
                activity.showZoomPercent(originScale, zoomScale);
                zoomController.setScale(originScale);
                // Once the saved scale is applied, the scroll is adjusted around the tapped point.
                zoomController.adjustScroll(e.getX(), e.getY());
            }
        } else {
            // Leaving a zoom passes zoomScale as both scale arguments before fitting to the
            // screen.
            activity.showZoomPercent(zoomScale, zoomScale);
            zoomController.fitToScreen();

        }

        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // isHandled starts true only when zoomed. The method returns its negation: true after a
        // fitted-mode gesture, and false when a zoomed fling does not change the slide.
        boolean isHandled = !zoomController.isFitted();

        ShowActivity.isDualScreen();

        /** 빠르게 손가락 두개를 떼는 것을 같은 동작으로 판정하여 필링이 일어나지 않게 함 */
        if (System.currentTimeMillis() - lastEventTime < 150) {
            return true;
        }

        /** scroll 방향을 결정 */
        float distance = 0;
        boolean doScroll = false, isLeftRightScroll = false;

        // The dominant axis is chosen by speed; equal speeds count as a vertical fling.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            isLeftRightScroll = true;
        }

        SlideController slideController = activity.getShowState();

        if (!isHandled) {
            /** 1. 좌우 스크롤을 시도한 경우 */
            if (isLeftRightScroll) {
                /** 일반적인 뷰어일 경우 */
                if (!activity.isPortrait) {
                    /** touch한 위치가 기기의 시작 모서리인 경우(swipe panel) */
                    if (!activity.isRtl && e1.getX() < EDGE_WIDTH) {
                        // deltaX is start minus end, so a positive value means the finger moved
                        // left. A start at (50,300) and an end at (250,320) gives deltaY 20 and
                        // deltaX -200. With velocityX 800 this opens the panel if it is closed.
                        // isPaused acts as the panel-open flag, and a swipe toward the state the
                        // panel is already in is consumed without action.
                        try {
                            float deltaY = Math.abs(e1.getY() - e2.getY());

                            float deltaX = e1.getX() - e2.getX();

                            if (deltaY < SWIPE_LIMIT) {
                                if (deltaX > 80 && Math.abs(velocityX) > 200) {
                                    if (activity.isPaused)
                                        closeSidePanel();
                                    else
                                        return true;
                                } else if (-deltaX > 80 && Math.abs(velocityX) > 200) {
                                    if (!activity.isPaused)
                                        openSidePanel();
                                    else
                                        return true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (activity.isRtl && e1.getX() > RIGHT_EDGE_X) {
                        // The mirror of the edge case above, for right-to-left layouts: a
                        // rightward fling closes the panel and a leftward fling opens it.
                        try {
                            float deltaY = Math.abs(e1.getY() - e2.getY());

                            float deltaX = e1.getX() - e2.getX();

                            if (deltaY < SWIPE_LIMIT) {
                                if (-deltaX > 80 && Math.abs(velocityX) > 200) {
                                    if (activity.isPaused)
                                        closeSidePanel();
                                    else
                                        return true;
                                } else if (deltaX > 80 && Math.abs(velocityX) > 200) {
                                    // Opening also needs the fling to end to the right of
                                    // RIGHT_EDGE_X + SWIPE_LIMIT/2; shorter leftward swipes inside
                                    // the band are consumed without action.
                                    if (e2.getX() > (RIGHT_EDGE_X + SWIPE_LIMIT / 2)) {
                                        if (!activity.isPaused)
                                            openSidePanel();
                                        else
                                            return true;
                                    } else {
                                        return true;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (!activity.isVerticalPageScrolling) {
                    	// A horizontal fling outside the edge bands pages only when slides are
                    	// laid out horizontally; the velocity's sign later picks the direction.
                    	doScroll = true;
                    	distance = velocityX;
                    }
                }
                else if (!activity.isVerticalPageScrolling) {
                	doScroll = true;
                	distance = velocityX;
                }
            }
            /** 2. 상하 스크롤을 시도한 경우 */
            else {
                /** 일반적인 뷰어에서의 세로모드일 경우 */
                if (activity.isPortrait) {
                    // The drawer height is subtracted only while the panel is open, so the band
                    // moves above the drawer.
                    int drawerHeight = activity.isPaused ? drawerView.getHeight() : 0;

                    // Top of the bottom swipe band. With screenSize 1920, a content top of 75,
                    // EDGE_WIDTH 300 and the panel closed, flings that start below y = 1545 are
                    // panel swipes.
                    int tempSize = screenSize - activity.findViewById(android.R.id.content).getTop() - EDGE_WIDTH - drawerHeight;

                    if (e1.getY() > tempSize) {
                        try {
                            float deltaX = Math.abs(e1.getX() - e2.getX());
                            float deltaY = e1.getY() - e2.getY();

                            if (deltaX < SWIPE_LIMIT) {
                                // deltaY is start minus end, so an upward swipe of more than 80 px
                                // opens the panel and a downward one closes it.
                                if (deltaY > 80 && Math.abs(velocityY) > 200) {
                                    if (!activity.isPaused)
                                        openSidePanel();
                                    else
                                        return true;
                                } else if (-deltaY > 80 && Math.abs(velocityY) > 200) {
                                    if (activity.isPaused)
                                        closeSidePanel();
                                    else
                                        return true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (activity.isVerticalPageScrolling) {
                    	/** scroll해야하는 거리를 결정한다. */
                        doScroll = true;
                        distance = velocityY;
                    }
                }
                else if (activity.isVerticalPageScrolling) {
                	/** scroll해야하는 거리를 결정한다. */
                    doScroll = true;
                    distance = velocityY;
                }
            }

            // When a panel swipe was handled, doScroll stays false and no slide change follows.
            if (doScroll) {
                /** scroll해야하는 거리를 좌우로 수행할 지 상하로 수행할 지 결정하여 수행한다. */
                if (distance < 0) {
                    DocumentHolder document = slideController.getDocument().holder;
                    if (document != null && !document.isLoaded()) {
                        int nextIndex = slideController.currentSlide + 1;
                        int count = document.getLoadedSlideCount();
                        // While the document is still loading, a next index that reaches the
                        // loaded count first re-targets the current slide. For example, with
                        // currentSlide 4 and 5 slides loaded, nextIndex 5 meets count 5, so
                        // goToSlide(4) runs before nextSlide. A count of zero skips this.
                        if (count > 0 && count <= nextIndex) {
                            activity.getShowState().goToSlide(nextIndex - 1);
                        }
                    }

                    if (activity.isRtl && !activity.isVerticalPageScrolling) {
                        slideController.previousSlide(true, isLeftRightScroll);
                    } else {
                        slideController.nextSlide(true, isLeftRightScroll);
                    }
                } else {
                    if (activity.isRtl && !activity.isVerticalPageScrolling) {
                        slideController.nextSlide(true, isLeftRightScroll);
                    } else {
                        slideController.previousSlide(true, isLeftRightScroll);
                    }
                }

                // Content padding is refreshed after paging unless mode 3 is active.
                if (!activity.getModeManager().isMode3()) {
                    activity.fullScreener.refreshContentPadding();
                }
            }
        } else {
            /** 슬라이드의 크기와 스크롤 View의 크기를 구한다. */
            int height = scrollView.getScrollY(),
                viewHeight = scrollView.getHeight(),
                slideHeight = activity.getCurrentSlideView().getHeight();

            // When zoomed with vertical paging, a fling changes the slide only at the scroll
            // limit. With scrollY 1200, a view height of 800 and a slide height of 2000, an upward
            // fling (negative velocityY) reaches 2000 >= 2000 and moves to the next slide.
            if (!isLeftRightScroll && activity.isVerticalPageScrolling) {
                if (velocityY < 0 && height + viewHeight >= slideHeight) {
                    slideController.nextSlide(false, false);
                    isHandled = false;
                } else if (velocityY > 0 && height <= 0) {
                    slideController.previousSlide(false, false);
                    isHandled = false;
                } else {
                    isHandled = true;
                }
            } else {
                isHandled = true;
            }
        }

        return !isHandled;
    }

    /**
     * side panel 을 연다.
     */
    private void openSidePanel() {
        // Opening and closing both turn full screen off; they differ only in the isPaused flag
        // that the edge swipe logic reads.
        activity.isPaused = true;
        activity.setFullScreen(false);
    }

    /**
     * side panel 을 닫는다.
     */
    private void closeSidePanel() {
        activity.isPaused = false;
        activity.setFullScreen(false);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        boolean isHandled = false;
        
        // Pinch zoom starts when the touch listener allows it (the landscape flag) and zoom is
        // enabled; the focus point and base scale are captured here for use during onScale.
        if (!activity.getModeManager().isZoomDisabled() && landscape) {
            isHandled = true;
            // The inherited handled flag stays set for the whole pinch; onScaleEnd clears it.
            handled = true;
            downX = detector.getFocusX();
            downY = detector.getFocusY();
            // The base scale at the start of the pinch becomes the reference for the zoom percent
            // shown during this pinch and for later double taps.
            zoomScale = activity.getScrollerHelper().zoomState.baseScale;
        }

        return isHandled;
    }
    
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        boolean isHandled = true;

        if (activity.getModeManager().isZoomDisabled()) {
            isHandled = false;
        } else {
            ShowActivity.isDualScreen();
            // getScaleFactor is the change since the previous scale event, so it multiplies the
            // current scale rather than the starting one. A current scale of 1.5 and a factor of
            // 1.1 requests 1.65.
            float newScale = detector.getScaleFactor();
            float originScale = zoomController.zoomState.currentScale;
            float scale = zoomController.setScale(originScale * newScale);

            /** 변경된 zoom 값이 기존 값과 다를 경우 실제 zoom을 적용한다. */
            if (originScale != scale) {
                activity.showZoomPercent(scale, zoomScale);
                zoomController.zoomState.scrollToFocus(downX, downY, newScale);
            }
        }

        return isHandled;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (!activity.getModeManager().isZoomDisabled()) {
            // Feeds the 150 ms fling guard in onFling.
            lastEventTime = System.currentTimeMillis();
            handled = false;

            /** 슬라이드가 scroll view보다 작을 경우 Scroll view의 크기에 맞추어 카메라 뷰를 조정한다. */
            if (scrollView.getChildCount() > 0) {
                boolean COMPARE_WIDTH = true;

                // Portrait compares the slide's width with the scroll view and landscape compares
                // heights; a slide that already fits gets re-fitted.
                if (activity.isPortrait) {
                    COMPARE_WIDTH = scrollView.getChildAt(0).getWidth() <= scrollView.getWidth();
                } else {
                    COMPARE_WIDTH = scrollView.getChildAt(0).getHeight() <= scrollView.getHeight();
                }

                /** ZoomIn/Out 값이 Default값과 같으면 실행되도록 한다. */
                if (!COMPARE_WIDTH) {
                    float oldCompany = zoomController.zoomState.currentScale;
                    float newCompany = zoomController.zoomState.baseScale;

                    // Scales are compared to two decimals by truncation, so a current scale of
                    // 1.004 against a base of 1.0 (100 == 100) snaps back to fitted.
                    if ((int) (oldCompany * 100) == (int) (newCompany * 100)) {
                        COMPARE_WIDTH = true;
                    }
                }

                if (COMPARE_WIDTH) {
                    zoomController.fitToScreen();

                    /** Scribble을 실행하고 있으면 scribble panel의 크기를 변경한다. */
                    if (activity.getModeManager().isMode3()) {
                        ((AttachableScribblePad)activity.findViewById(R.id.show_ui_directdraw_panel)).requestLayout();
                    }
                }
            }
        }
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Raw key events are never consumed here; navigation goes through handleKeyCode.
        return false;
    } 

    @Override
    public boolean handleKeyCode(int keyCode) {
        /** 1. Play 중일 때에는 아무 것도 할 수 없다. */
        boolean isHandled = false;
        SlideController controller = activity.getShowState();

        // Keys navigate only when the screen is unlocked, mode 3 is off, and focus is on the
        // RootView or the slide is fitted. Other keys, or any key outside these conditions, return
        // false.
        if(!activity.getModeManager().isLocked() && !activity.getModeManager().isMode3()
                && (activity.getCurrentFocus() instanceof RootView
                        || (zoomController != null && !!zoomController.isFitted()))) {
            switch(keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_PAGE_UP:
                    /** 위 방향 Key나 Page Up 버튼을 누르면 이전 슬라이드로 넘어간다. */
                    controller.previousSlide(true, false);
                    isHandled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    /** 아래 방향 Key나 Page Down 버튼을 누르면 다음 슬라이드로 넘어간다. */
                    controller.nextSlide(true, false);
                    isHandled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    /** 왼쪽 방향 Key를 누르면 이전 슬라이드로 넘어간다. */
                    controller.previousSlide(true, true);
                    isHandled = true;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    /** 오른쪽 방향 Key를 누르면 다음 슬라이드로 넘어간다. */
                    controller.nextSlide(true, true);
                    isHandled = true;
                    break;
                case KeyEvent.KEYCODE_SPACE:
                case KeyEvent.KEYCODE_ENTER:
                    /** Space Key나 Enter Key 누르면 다음 슬라이드로 넘어간다. */
                    controller.nextSlide(true, true);
                    isHandled = true;
                    break;
                case KeyEvent.KEYCODE_MOVE_HOME:
                    /** Home Key를 누르면 첫 슬라이드를 표시한다. */
                    controller.changeSlide(0, false, false, true, true);
                    isHandled = true;
                    break;
                case KeyEvent.KEYCODE_MOVE_END:
                    /** End Key를 누르면 마지막 슬라이드를 표시한다. */
                    controller.changeSlide(controller.getDocument().holder.getSlideCount() - 1, false, false, true, true);
                    isHandled = true;
                    break;
            }
        }

        return isHandled;
    }

    /**
     * Following event can be handled:
     * 
     * - hover event (s pen)
     * - scroll event (mouse pointer)
     */
    @Override
    public boolean onGenericMotion(View v, MotionEvent e) {
        boolean isHandled = false;

        ShowActivity.isDualScreen();

        // Only events whose source is exactly the mouse take this branch; all other sources go to
        // the hover handling below.
        if(e.getSource() == InputDevice.SOURCE_MOUSE) {
            /** Mouse를 이용한 View 스크롤 이벤트. */
            if(e.getAction() == MotionEvent.ACTION_SCROLL) {
                /** Mouse wheel을 밑으로 내리는 것은 다음 페이지 이동, wheel을 위로 올리는 것은 이전 페이지 이동. */
                float scroll = e.getAxisValue(MotionEvent.AXIS_VSCROLL);
                isHandled = true;
                if (!zoomController.isFitted()) {
                    // A zoomed slide scrolls 15 px per wheel unit, negated; a wheel value of -1
                    // moves scrollY down the content by 15.
                    scrollView.scrollTo(scrollView.getScrollX(), scrollView.getScrollY() + -(int)scroll * 15);
                } else if (activity.isVerticalPageScrolling) {
                    if (scroll < 0) {
                        // The same loading-time re-target as in onFling runs before moving to the
                        // next slide.
                        if (!activity.getShowState().getDocument().holder.isLoaded()) {
                            int nextIndex = activity.getShowState().currentSlide + 1;
                            int count = activity.getShowState().getDocument().holder.getLoadedSlideCount();
                            if (count > 0 && count <= nextIndex) {
                                activity.getShowState().goToSlide(nextIndex - 1);
                            }
                        }
                        activity.getShowState().nextSlide(true, false);
                    } else {
                        activity.getShowState().previousSlide(true, false);
                    }

                    /** Scribble을 실행할 때에는 fullscreen 관리를 하지 않는다. */
                    if (!activity.getModeManager().isMode3()) {
                        activity.fullScreener.refreshContentPadding();
                    }
                }
            }
        } else {
            /** 1. Play 중에는 아무것도 할 수 없다. */
            AttachableScribblePad pad = (AttachableScribblePad)activity.findViewById(R.id.show_ui_directdraw_panel);

            // Hover scrolling is skipped only while mode 3 is active and the drawing pad exists
            // and is in drawing mode.
            if(!activity.getModeManager().isMode3() || pad == null || !pad.isDrawingMode()) {
                /** S-Pen hover 이벤트에 대한 페이지 스크롤 이벤트. */
                View screen = activity.findViewById(R.id.show_ui_screen);

                // Hover scrolling applies only to a zoomed, unlocked slide; otherwise the event is
                // left unhandled.
                if (!activity.getModeManager().isLocked() && !zoomController.isFitted()) {
                    isHandled = true;

                    SamsungUtils.getVisibleBounds(activity.findViewById(R.id.show_ui_slide), visibleRect);
                    // Moves the visible bounds to a zero origin, so (40,100,1040,900) becomes
                    // (0,0,1000,800) before the action bar adjustment.
                    visibleRect.offset(-visibleRect.left, -visibleRect.top);
                    ShowUtils.adjustRectForActionBar(activity, visibleRect);

                    if (activity.getCommentManager().shown) {
                        // With the comment panel open, the hover scroll call gets two extra
                        // arguments, false and 1.5f.
                        SamsungUtils.handleSPenHoverScrollEvent(activity, screen, e, hoverFlingListener, visibleRect, false, 1.5f);
                    } else {
                        SamsungUtils.handleSPenHoverScrollEvent(activity, screen, e, hoverFlingListener, visibleRect);
                    }

                    // Leaving hover restores automatic full screen hiding and stops any hover
                    // fling.
                    if (e.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
                        SamsungUtils.addAutoHideFullScreenForHover(activity);
                        scrollView.stopFling();
                    }
                }
            }
        }

        return isHandled;
    }

    /**
     * Gives the hover scroll code two callbacks: one reports whether there is room to scroll, the
     * other performs the scroll.
     */
    private SamsungUtils.SPenHoverFlingListener hoverFlingListener = new SamsungUtils.SPenHoverFlingListener() {
        @Override
        public boolean isMoreScroll(float velocityX, float velocityY) {
            View screen = activity.findViewById(R.id.show_ui_screen);
            // A direction reports more room only while the scroll stays at least 5 px inside that
            // edge. For velocityY < 0 with scrollY 1000, a view height of 800 and a screen height
            // of 1810, the check is 1800 <= 1805, which is true.
            return (velocityY > 0 ? scrollView.getScrollY() >= 5 : true) &&
                    (velocityY < 0 ? scrollView.getScrollY() + scrollView.getHeight() <= screen.getHeight() - 5 : true) &&
                    (velocityX > 0 ? scrollView.getScrollX() >= 5 : true) &&
                    (velocityX < 0 ? scrollView.getScrollX() + scrollView.getWidth() <= screen.getWidth() - 5 : true);
        }

        @Override
        public void onFling(float velocityX, float velocityY) {
            // Automatic full screen hiding is suspended and any running fling is stopped before
            // the new movement.
            SamsungUtils.removeAutoHideFullScreenForHover(activity);
            scrollView.stopFling();
            CommentEditPanel manager = activity.getCommentManager();
            // With comments open, the view moves a fixed 5 px against each nonzero velocity sign
            // instead of flinging.
            if (manager.shown) {
                int x = scrollView.getScrollX();
                int y = scrollView.getScrollY();
                if (velocityX != 0) {
                    if (velocityX > 0) {
                        x -= 5;
                    } else {
                        x += 5;
                    }
                }
                if (velocityY != 0) {
                    if (velocityY > 0) {
                        y -= 5;
                    } else {
                        y += 5;
                    }
                }
                scrollView.scrollTo(x, y);
            } else {
                // Velocities are negated so that the content scrolls opposite to the reported
                // hover direction.
                scrollView.fling((int) -velocityX, (int) -velocityY);
            }
        }
    };
    /**
     * Holds the slide's visible bounds; it is refilled and offset on each hover event before use.
     */
    private Rect visibleRect = new Rect();
}
