/*
 * Turns touch events into ink for the pen controller. onTouch passes each event to a
 * GestureDetector, whose onDown and onScroll land here, and it calls handleMove itself on release
 * and on moves the detector did not consume. Pen modes 1 to 3 build smoothed curves in the
 * controller's template and copy each finished stroke into a new shape. Mode 5 draws a temporary
 * laser trail that is cleared after a delay, mode 6 only tracks a pointer position, and mode 0
 * deletes the stroke under the finger. Coordinates are taken relative to controller.bounds, which
 * has to be set before any touch arrives; a non-null lastEvent marks a gesture in progress.
 */
package com.tf.thinkdroid.show.notepad;

import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.scribblepad.TraceablePath;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * PenTouchHandler.java
 *
 * Purpose: This class is for touch controller, in pen controller.
 * Tool modes: 0 stroke eraser, 1-3 pen styles, 4 inactive, 5 laser pointer, 6 pointer.
 */
public final class PenTouchHandler extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener
{
    private Runnable eraseTask;
    private Handler handler;
    
    private GestureDetector gestureDetector;
    int mode;
    int savedMode;

    private int[] colors;
    
    private float downX;
    private float downY;
    private float prevX;
    private float prevY;
    private float touchSlop;
    private MotionEvent lastEvent;
    PenController controller;
    
    PenTouchHandler(PenController penController)
    {
        colors = new int[] {
            0xFFFF0000,
            0xFFFF0000,
            0xFFFFFF00,
        };
        // Bound to the main looper, so the delayed laser clear runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        
        
        controller = penController;
        gestureDetector = new GestureDetector(penController.activity, this);
        
        // Starts inactive, so onTouch ignores touches until a tool is selected. The 40 dp slop
        // lifts a finger's pointer above the fingertip.
        mode = 4;
        touchSlop = DensityUtils.dpToPx(40);
    }
    
    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        boolean ret = false;
        // In mode 4, returning false lets the event reach other handling. In every other mode,
        // swipe and tap are switched off on each touch, and nothing shown here switches them back
        // on.
        if (mode != 4) {
            float x = event.getX() - controller.bounds.left;
            float y = event.getY() - controller.bounds.top;

            ShowActivity ctx = controller.activity;
            ctx.getModeManager().swipeEnabled = false;
            ctx.getModeManager().tapEnabled = false;
            
            final int action = event.getAction();
            
            // The detector's result says whether onScroll already handled a move, and handleMove
            // is called below only when it did not, so a move is not processed twice.
            ret = gestureDetector.onTouchEvent(event);
            
            if (action == MotionEvent.ACTION_UP) {
                // lastEvent is cleared after release, so moves that arrive without a new down are
                // ignored by handleMove.
                handleMove(lastEvent, event);
                lastEvent = null;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                if (!ret) {
                    handleMove(lastEvent, event);
                }
            }
            // x and y here are relative to bounds, like the stored paths, so the hit test lines up
            // with the drawn strokes.
            if(mode == 0 && action == MotionEvent.ACTION_DOWN){
                PenShape shape = controller.findShapeAt(x, y);
                controller.pendingShape = shape;
                controller.removeShape(controller.pendingShape);
            }
            if (action == MotionEvent.ACTION_UP) {
                if (controller.getToolMode() == 0) {
                    // back to the last pen style once nothing is left to erase
                    if (controller.hasShapes()) {
                        // Mode 0 equals the current mode, so savedMode does not change.
                        controller.setPenStyle(0);
                    } else {
                        controller.setPenStyle(controller.penStyle);
                    }
                }
                // Re-evaluates the erase buttons for the current page, and the release is always
                // consumed.
                controller.refreshButtons();
                return true;
            }
            
            ret = true;
        }        
        
        return ret;
    }

    @Override
    public final boolean onDown(MotionEvent e)
    {
        float x = e.getX() - controller.bounds.left;
        float y = e.getY() - controller.bounds.top;

        // A new laser touch cancels the pending delayed clear and wipes the previous trail right
        // away.
        if (mode == 5) {
            final PenShape pendingSlate = controller.penTemplate;
            if(pendingSlate != null){
                TraceablePath path1 = pendingSlate.path; 
                if (!path1.isEmpty()) {
                    if(eraseTask != null) {
                        handler.removeCallbacks(eraseTask);
                    }
                    pendingSlate.clearPath();
                }
            }
        }
        downX = x;
        prevX = x;
        downY = y;
        prevY = y;
        // The event is copied because the framework reuses MotionEvent objects; in eraser mode the
        // down is reported to the detector as not handled.
        lastEvent = MotionEvent.obtain(e);
        return mode != 0;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // e1 is the gesture's down event, so handleMove gets the stroke's start point.
        return handleMove(e1, e2);
    }    

    private boolean handleMove(MotionEvent start, MotionEvent now)
    {
        boolean ret = false;
        // With no down recorded there is no gesture, so nothing is drawn.
        if (lastEvent != null) {
            PenShape shape1;
            switch (mode) {
                case 0:
                    ret = true;
                    break;
                case 1:
                case 2:
                case 3:
                case 5:
                case 6:

                    ret = true;
                    int left = controller.bounds.left;
                    int top = controller.bounds.top;
                    float x1 = start.getX() - left;
                    float y1 = start.getY() - top;
                    float x2 = now.getX() - left;
                    float y2 = now.getY() - top;

                    switch (now.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            // Pointer mode records only a position. A stylus is placed exactly,
                            // while a finger's y is raised by touchSlop. For a plain ACTION_MOVE
                            // the pointer-index bits are zero, so the first pointer's tool type is
                            // read.
                            if (controller.getToolMode() == 6) {
                                controller.toolX = x2;
                                final int n = now.getAction();
                                int tt = now.getToolType((n & 0xff00) >> 8);
                                if (tt == MotionEvent.TOOL_TYPE_STYLUS) {
                                    controller.toolY = y2;
                                } else {
                                    controller.toolY = y2 - touchSlop;
                                }
                                break;
                            }
                            
                            shape1 = controller.penTemplate;
                            TraceablePath path1 = shape1.path; 
                            // The first segment of a stroke starts at the gesture's down point,
                            // not at the current position.
                            if (path1.isEmpty()) {
                                downX = x1;
                                downY = y1;
                                shape1.moveTo(downX, downY);
                            }

                            final float px1 = downX, py1 = downY;
                            final float dx = Math.abs(x2 - px1), dy = Math.abs(y2 - py1);
                            // A segment is added only after moving at least 4 px on either axis
                            // from the last anchor. For example, anchor (0,0) and current (8,0)
                            // give cubicTo(0,0, 4,0, 6,0), and the anchor moves to (8,0). Smaller
                            // moves only update prev.
                            if (dx >= 4 || dy >= 4) {
                                final float cx1 = (px1 + x2) / 2, cy1 = (py1 + y2) / 2;
                                shape1.cubicTo(px1, py1, cx1, cy1, (cx1 + x2) / 2, (cy1 + y2) / 2);
                                downX = x2;
                                downY = y2;
                            }
                            else {
                                prevX = x2;
                                prevY = y2;
                            }

                            // The laser dot follows the last anchor, not the raw touch point.
                            if (controller.getToolMode() == 5) {
                                shape1.lastX = downX;
                                shape1.lastY = downY;
                                shape1.showDot = true;
                            }
                            break;
                        
                        case MotionEvent.ACTION_UP:
                            if (controller.getToolMode() == 6) {
                                controller.toolX = -1;
                                controller.toolY = -1;
                                break;
                            }
                            
                            shape1 = controller.penTemplate;
                            TraceablePath path = shape1.path;
                            if (!path.isEmpty()) {
                                if (mode == 5) {
                                    // The laser trail clears itself 1000 ms after release, on the
                                    // main thread that adds the strokes. It is never saved as a
                                    // shape.
                                    handler.postDelayed(eraseTask = new Runnable()
                                    {
                                        @Override
                                        public final void run()
                                        {
                                            controller.penTemplate.clearPath();
                                        }
                                        
                                    }, 1000);
                                    
                                    break;
                                }
                                
                                // When opCount is 2 or 3, one more curve is drawn from the anchor
                                // toward the last small-move point before the stroke is finished.
                                if (path.trace.opCount / 2 == 1) {
                                    final float cx1 = (prevX + downX) / 2, cy1 = (prevY + downY) / 2;
                                    shape1.cubicTo(downX, downY, cx1, cy1, (cx1 + x2) / 2, (cy1 + y2) / 2);
                                }
                                // Ends the stroke at the last anchor, copies the template into a
                                // new stored shape, then empties the template for the next stroke.
                                shape1.lineTo(downX, downY);
                                shape1.open = false;
                                PenShape shape = new PenShape(shape1,
                                    shape1.fillColor, shape1.strokeColor, shape1.strokeWidth);

                                controller.addShape(shape);
                                shape1.clearPath();
                            }
                            else {
                                // A tap with no movement becomes a 1 px line, which the round cap
                                // draws as a dot; a laser tap draws nothing.
                                if (mode != 5) {
                                    shape1.moveTo(downX, downY);
                                    shape1.lineTo(downX + 1, downY); // for a dot
                                    shape1.open = false;
                                    PenShape shape = new PenShape(shape1,
                                        shape1.fillColor, shape1.strokeColor, shape1.strokeWidth);
                                    controller.addShape(shape);
                                    shape1.clearPath();
                                }
                            }

                            break;
                    }
                    break;
             }
         }
         return ret;
    }
}
