/*
 * Turns touch, pinch, key, mouse-wheel and pen-hover input into scrolling, zooming, slide jumps
 * and shape selection on the activity's flow view. The inherited handled flag is set in
 * onScaleBegin and cleared in onScaleEnd, and while it is set onScroll and onFling do nothing.
 * onDown records whether it stopped a running fling, so the confirmed tap that follows does not
 * also toggle full screen. Keys zoom about the view centre or scroll by a tenth of the view; in
 * fit mode they move between slides through the slide controller instead. Hover events go through
 * hoverEvent, which passes hoverFlingListener so the helper can start flings and ask whether more
 * scrolling is possible.
 */
package com.tf.thinkdroid.show;

import android.graphics.Rect;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;

import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.FastScroller;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.common.view.FlowViewScroller;
import com.tf.thinkdroid.show.common.view.ZoomableSurfaceView;
import com.tf.thinkdroid.show.common.view.flow.FlowFlinger;
import com.tf.thinkdroid.show.common.view.flow.FlowSlideView;

/*package*/
final class FlowGestureHandler extends ShowInputHandler {
    /**
     * Set by onDown when the touch stopped a fling in progress, and read by onSingleTapConfirmed
     * so that the tap which stopped the fling is not also treated as a tap.
     */
    private boolean wasFlinging = false;


    FlowGestureHandler(ShowActivity activity, boolean isFromHoverMenu) {
        super(activity, isFromHoverMenu);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Cleared on every down, so only the tap that actually interrupted a fling is ignored.
        wasFlinging = false;
        
        // Abort the current fling:
        FlowViewScroller flowview = activity.getFlowScroller();
        if (flowview != null) {
            Scroller scroller = flowview.getScroller();
    
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                                // The scroller stops where it is, and the later single-tap
                                // confirmation for this touch skips the full-screen toggle.
                                wasFlinging = true;
            }
        }
        
        // Always pass on the event:
        return false;
    }

    
    /**
     * Toggles full screen only when the tap did not stop a fling; returning false lets other
     * handlers see the tap too.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (!wasFlinging) {
            activity.fullScreener.toggle2();
        }
        
        // Always pass on the event:
        return false;
    }

    /**
     * In fit mode, animates from the surface view's current zoom to its base zoom at the tap
     * point, and does nothing when the base zoom is -1.0; otherwise zoomAt decides the zoom step
     * at the tap point. The double tap is always consumed.
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        FlowViewScroller flowview = activity.getFlowScroller();
        if (flowview != null) {
            final float x = event.getX();
            final float y = event.getY();
            if (flowview.fitMode) {
                final float wantedZoom = flowview.getSurfaceView().getBaseZoom();
                if (wantedZoom != -1.0f) {
                    ZoomableSurfaceView surfaceView = flowview.getSurfaceView();
                    if (surfaceView != null) {
                        float currentZoom = surfaceView.getZoom();
                        flowview.applyZoom(surfaceView, currentZoom, wantedZoom, x, y, false);
                    }
                }
                
            } else {
                flowview.zoomAt(x, y);
            }
        }
        
        return true;
    }
    
    /**
     * Flings with two pointers, flings during a pinch (handled) and flings before the debounce has
     * elapsed are consumed without moving anything, while a fling over a dragged fast scroller
     * returns false so the fast scroller keeps it.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Two fingers? User is probably zooming, not flinging?
        if (e2.getPointerCount() == 2) {
            return true;
        }
        
        // Too little time between events?
        if (handled || !isDebounceElapsed()) {
            return true;
        }
        
        // Trying to scroll the fastscroller rather than the flow view?
        final FlowViewScroller flowView = activity.getFlowScroller();
        if (flowView != null) {
            final FastScroller fastScroller = flowView.fastScroller;
            if (fastScroller != null && fastScroller.dragging) {
                return false;
            }
            
            // No, really, we scroll the flow view.
            if (Math.abs(velocityX) < Math.abs(velocityY)) {
                // Created on first use and then reused for every later fling.
                if (flinger == null) {
                    flinger = new FlowFlinger();
                }
                Math.round(velocityX);
                // The velocity is negated to turn finger direction into scroll direction:
                // velocityY -1200.4 (finger moving up) rounds to -1200 and is passed as 1200.
                flinger.fling(flowView, -Math.round(velocityY));
            }
        }
        
        return true;
    }
    
    /**
     * Scrolls by the detector's distances, rounded to whole pixels (distanceY 7.6 gives 8), and
     * consumes the event even when it is ignored during a pinch, before the debounce, or with two
     * pointers.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (handled || !isDebounceElapsed() || e2.getPointerCount() == 2) {
            return true;
        }
        
        // Is it in the bounds and not a touch on the fast scrollbar?
        final FlowViewScroller flowView = activity.getFlowScroller();
        if (flowView != null) {
            final FastScroller fastScroller = flowView.fastScroller;
            if (fastScroller != null && fastScroller.dragging) {
                // This is the fast scrollbar
                return false;
            }
            
            // Send the event on to the full screener
            if (!activity.fullScreener.isTouchInCenterBand(e1)) {
                activity.fullScreener.requestFullScreen2(true);
            }
            
            flowView.scrollBy(Math.round(distanceX), Math.round(distanceY));
        }
        
        return true;
    }

    
    // ------------------------------------------------------------------------
    // > ZOOM TWEAKS
    // ------------------------------------------------------------------------
    
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Pinch zoom runs only when the mode manager is unlocked and the screen is in landscape;
        // returning false declines the whole gesture.
        if (activity.getModeManager().locked || !landscape) {
            return false;
        }
        
        // Blocks onScroll and onFling until onScaleEnd clears it.
        handled = true;
        
        // The focus is saved once, so every later zoom step is anchored at the point where the
        // pinch began, not at the moving focus.
        downX = detector.getFocusX();
        downY = detector.getFocusY();
        
        final FlowViewScroller flowScroller = activity.getFlowScroller();
        if (flowScroller != null) {
            // The scroller stays in mode 4 for the pinch, and onScaleEnd sets it back to 0.
            flowScroller.setCurrentMode(4);
            return true;
        }
        
        return false;
    }
    
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (activity.getModeManager().locked) {
            return false;
        }
        
        final FlowViewScroller flowScroller = activity.getFlowScroller();
        if (flowScroller != null) {
            // The detector reports the change since the previous event, so the factors compound:
            // 1.05 and then 1.04 give about 1.092 in total. A factor of exactly 1.0 is skipped.
            float scaleFactor = detector.getScaleFactor();
            if (scaleFactor != 1.0f) {
                flowScroller.zoomBy(scaleFactor, downX, downY);
            }
        }
        
        return true;
    }
    
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (activity.getModeManager().locked) {
            return;
        }
        
        // Cleared before the last zoom step so that scrolling and flinging work again after the
        // pinch.
        handled = false;

        final FlowViewScroller flowScroller = activity.getFlowScroller();
        if (flowScroller != null) {
            final float scaleFactor = detector.getScaleFactor();
            if (scaleFactor != 1.0f) {
                flowScroller.zoomBy(scaleFactor, downX, downY);
            }
            
            // Reset the scroller mode and keep the scroll position non-negative:
            flowScroller.setCurrentMode(0);
            // Records when the pinch ended.
            lastEventTime = System.currentTimeMillis();
            int scrollX = flowScroller.getScrollX();
            // Clamps negative scroll to zero, for example scrollX -12 becomes 0; a value of zero
            // or more is written back through the setter unchanged.
            if (scrollX < 0) {
                flowScroller.setScrollX(0);
            } else {
                flowScroller.setScrollX(scrollX);
            }
            int scrollY = flowScroller.getScrollY();
            if (scrollY < 0) {
                flowScroller.setScrollY(0);
            } else {
                flowScroller.setScrollY(scrollY);
            } 
        }
        
        // Foreground drawing is switched back on once the pinch has finished.
        flowScroller.getSurfaceView().enableForegroundDraw();
    }
    
    
    // ------------------------------------------------------------------------
    // > KEY INPUT HANDLING
    // ------------------------------------------------------------------------
    
    /**
     * Zooms the flow view in or out around its center on key presses.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled, so a held key repeats the zoom step. The anchor is the view
        // centre, so a 1080×720 view zooms about (540, 360). A step in (1.2) followed by a step
        // out (0.8) gives 0.96, not the original zoom.
        final FlowViewScroller flowView = activity.getFlowScroller();
        if (flowView == null) {
            return false;
        }
        
        // We'll handle the ACTION_DOWN in this case.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        
        switch (event.getKeyCode()) {

        // Zoom in
        case KeyEvent.KEYCODE_I: // 37
        case KeyEvent.KEYCODE_PLUS: { // 81
            flowView.zoomBy(1.2f, flowView.getWidth() * 0.5f, flowView.getHeight() * 0.5f);
            return true;
        }
        
        // Zoom out
        case KeyEvent.KEYCODE_O: // 43
        case KeyEvent.KEYCODE_MINUS: { // 69
            flowView.zoomBy(0.8f, flowView.getWidth() * 0.5f, flowView.getHeight() * 0.5f);
            return true;
        }
        }
        
        return false;
    }
    
    /**
     * Scrolls the flow view by key, or jumps between slides in fit mode.
     */
    @Override
    public boolean handleKeyCode(int keyCode) {
        // Outside fit mode, the arrow keys scroll by a tenth of the view size using integer
        // division (a width of 1085 gives 108 px), and setScrollByKey(true) is set before each
        // scroll; any other key returns false.
        final FlowViewScroller flowView = activity.getFlowScroller();
        
        // Basic handling: scroll by a tenth of the view size.
        if (!flowView.fitMode) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT: // 22
                int width = flowView.getWidth();
                flowView.setScrollByKey(true);
                flowView.scrollBy(width / 10, 0);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT: // 21
                width = flowView.getWidth();
                flowView.setScrollByKey(true);
                flowView.scrollBy(-width / 10, 0);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN: // 20
                int height = flowView.getHeight();
                flowView.setScrollByKey(true);
                flowView.scrollBy(0, height / 10);
                break;
            case KeyEvent.KEYCODE_DPAD_UP: // 19
                height = flowView.getHeight();
                flowView.setScrollByKey(true);
                flowView.scrollBy(0, -height / 10);
                break;
                
            default:
                return false;
            }
            
            return true;

        } 
        
        // Secondary key handling: see if we're jumping a slide.
        int targetSlideNumber = -1;
        boolean consumed = false;
        
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP: // 19
        case KeyEvent.KEYCODE_PAGE_UP: // 92
            targetSlideNumber = activity.getFlowSlideView().getCurrentIndex() - 1;
            consumed = true;
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN: // 20
        case KeyEvent.KEYCODE_PAGE_DOWN: // 93
            // DOWN on the last slide asks for an index past the end, and changeSlide clamps it
            // back to the last slide.
            targetSlideNumber = activity.getFlowSlideView().getCurrentIndex() + 1;
            consumed = true;
            break;
        case KeyEvent.KEYCODE_MOVE_END: // 123
            // With 10 slides this jumps to index 9.
            targetSlideNumber = activity.getShowState().getDocument().holder.getSlideCount() - 1;
            consumed = true;
            break;
        }
        // Navigation goes through the slide controller first, and the flow slide view then updates
        // its positioning.
        if (targetSlideNumber != -1) {
            activity.getShowState().goToSlide(targetSlideNumber);
            activity.getFlowSlideView().setPositioning();
            consumed = true;
        }

        return consumed;
    }
    
    /**
     * A long press starts shape selection at the press point.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        final FlowSlideView flowSlideView = activity.getFlowSlideView();
        if (flowSlideView != null) {
            flowSlideView.startSelection(e);
        }
    }
    
    /**
     * A tap over a dragged fast scroller is passed on; while a selection is active, the tap
     * toggles the selection at that point and is consumed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e1) {
        final FlowViewScroller flowScroller = activity.getFlowScroller();
        if (flowScroller != null && flowScroller.fastScroller.dragging) {
            return false;
        }

        final FlowSlideView flowSlideView = activity.getFlowSlideView();
        if (flowSlideView != null && flowSlideView.isSelecting()) {
            flowSlideView.toggleSelection(e1);
            return true;
        }
        return false;
    }

    /**
     * Only an event whose source is exactly SOURCE_MOUSE counts as a mouse event. The wheel value
     * is cast to int before it is multiplied by 15, so 1.0 scrolls up 15 px and 0.5 truncates to
     * 0. Any other source is treated as a hover and sent to hoverEvent.
     */
    @Override
    public boolean onGenericMotion(View v, MotionEvent event) {
        FlowViewScroller flowScroller = activity.getFlowScroller();
        
        // Mouse wheel scrolling
        if (event.getSource() == InputDevice.SOURCE_MOUSE) {
            if (event.getAction() == MotionEvent.ACTION_SCROLL && flowScroller != null && !flowScroller.fastScroller.dragging) {
                flowScroller.scrollTo(flowScroller.getScrollX(), flowScroller.getScrollY() - (int) event.getAxisValue(MotionEvent.AXIS_VSCROLL) * 15);
                return true;
            }
            return false;
        }
        
        return hoverEvent(activity.findViewById(R.id.show_ui_flow_scroller), event);
    }
    
    // -------------------------------------------------------------------------
    // S PEN HOVER SCROLL SUPPORT
    // -------------------------------------------------------------------------
    
    
    private SamsungUtils.SPenHoverFlingListener hoverFlingListener = new SamsungUtils.SPenHoverFlingListener() {

        // Keeps full screen from auto-hiding while the pen scrolls, and replaces any running fling
        // with one in the opposite direction to the reported velocity.
        @Override
        public void onFling(float vx, float vy) {
            SamsungUtils.removeAutoHideFullScreenForHover(activity);
            FlowViewScroller flowScroller = activity.getFlowScroller();
            flowScroller.stopFling();
            flowScroller.fling((int) -vx, (int) -vy);
        }

        @Override
        public boolean isMoreScroll(float vx, float vy) {
            FlowViewScroller flowScroller = activity.getFlowScroller();
            if (vy > 0 && flowScroller.getScrollY() < 5)
                return false;
            else if (vy < 0 && flowScroller.getScrollY() + flowScroller.getHeight() > flowScroller.flowSlideViewHeight - 5)
                return false;
            else if (vx > 0 && flowScroller.getScrollX() < 5)
                return false;
            else if (vx < 0 && flowScroller.getScrollX() + flowScroller.getWidth() > flowScroller.flowSlideViewWidth - 5)
                return false;

            return true;
        }

    };
    /**
     * Reused by every hover event, so no new Rect is made each time.
     */
    private Rect visibleBounds = new Rect();

    /**
     * Does nothing when hover scrolling is disabled, or when the content fits inside the view in
     * both width and height.
     */
    protected boolean hoverEvent(View v, MotionEvent event) {
        if (activity.getModeManager().isHoverScrollDisabled())
            return false;

        FlowViewScroller flowScroller = activity.getFlowScroller();
        // Hover scrolling is only needed when the content is larger than the view
        if (flowScroller.getWidth() >= flowScroller.flowSlideViewWidth && flowScroller.getHeight() >= flowScroller.flowSlideViewHeight) {
            return false;
        }

        SamsungUtils.getVisibleBounds(activity.findViewById(R.id.show_ui_flowview), visibleBounds);
        // The bounds are moved to the origin, so (0,120,1080,1800) becomes (0,0,1080,1680), and
        // then adjusted for the action bar.
        visibleBounds.offset(-visibleBounds.left, -visibleBounds.top);
        ShowUtils.adjustRectForActionBar(activity, visibleBounds);

        SamsungUtils.handleSPenHoverScrollEvent(activity, v, event, hoverFlingListener, visibleBounds);

        // When the pen leaves, auto-hide of full screen is restored and any hover fling is
        // stopped.
        if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            SamsungUtils.addAutoHideFullScreenForHover(activity);
            flowScroller.stopFling();
        }

        return true;
    }
    
    /**
     * Created on first use in onFling.
     */
    private FlowFlinger flinger;
}
