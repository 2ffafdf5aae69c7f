/*
 * Turns touch gestures from a GestureDetector into scrolling of the gallery view. A press stops
 * any running scroll, and a drag moves the scroll offset by the reported distance. A fling hands
 * bounds and velocity to the view's scroller and posts it so it steps the offset until done. Every
 * callback that returns a boolean returns true, so taps and double taps are consumed with no
 * further action.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The gesture listening 
 * 
 *
 */
final class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * The view whose scroller, scroll offset and layout flags every callback reads or changes.
     */
    final GalleryView galleryView;
    
    GalleryGestureListener(GalleryView galleryView) {
        this.galleryView = galleryView;
    }
    
    
    //
    // Overrides from GestureDetector.SimpleOnGestureListener
    //

    public final boolean onSingleTapUp(MotionEvent e) {
        return true;
    }


    public final void onShowPress(MotionEvent e) {
    }

    
    public final boolean onDown(MotionEvent e) {
        // A finger touching down halts a fling in progress, because stopScroll removes the posted
        // scroller runnable and forces the animation to finish.
        galleryView.scroller.stopScroll();
        return true;
    }

    
    public final boolean onFling(MotionEvent e1, MotionEvent e2,
            float velocityX, float velocityY) {
        
        // When smooth scrolling is off, a fling is still consumed but nothing moves.
        if(galleryView.smoothScroll) {
            // Velocity is negated because content dragged right must lower the scroll offset; e.g.
            // velocityX 1200.7 becomes -1200.
            final int velocityXInt = (int) -velocityX;
            final int velocityYInt = (int) -velocityY;
            
            if(velocityXInt != 0 || velocityYInt != 0) {
                // Stops any earlier scroll, records the start offset and asks for page snapping
                // when the fling ends.
                galleryView.scroller.startTracking(true);
                // In expanded mode the fling may overshoot both ends by shadowSize, on the scroll
                // axis only; e.g. horizontal with max scroll X 3000 allows x from -shadowSize to
                // 3000 + shadowSize, and y stays within 0 to max Y.
                int borderWidth = galleryView.expanded && galleryView.horizontal ? 
                        GalleryView.shadowSize : 0;
                int borderHeight = galleryView.expanded && !galleryView.horizontal ? 
                        GalleryView.shadowSize : 0;
                
                final int borderLeft = -borderWidth;
                final int borderRight = galleryView.getMaxScrollX() + borderWidth;
                final int borderTop = -borderHeight;
                final int borderBottom = galleryView.getMaxScrollY() + borderHeight;
                galleryView.scroller.scroller.fling(galleryView.scrollOffset.x, 
                        galleryView.scrollOffset.y, velocityXInt, velocityYInt, 
                        borderLeft, borderRight, borderTop, borderBottom);
                // The posted runnable keeps reposting itself until the scroller has finished, then
                // snaps.
                galleryView.post(galleryView.scroller);
            }
        }
        
        return true;
    }


    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        
        ((RenderScreen) galleryView.renderView.getContext()).fullScreener.cancelAutoHide();
        ((RenderScreen) galleryView.renderView.getContext()).fullScreener.requestFullScreen2(true);
        // The render view's context must be a RenderScreen, or the casts above throw; distances
        // are truncated toward zero, so a 0.8 pixel move scrolls nothing, and unlike onFling no
        // negation is needed.
        final int distXInt = (int) distanceX;
        final int distYInt = (int) distanceY;

        galleryView.scrollByDelta(distXInt, distYInt, GalleryView.MODE_DRAG);
        
        return true;
    }

    
    public final void onLongPress(MotionEvent e) {
    }

    
    public final boolean onDoubleTap(MotionEvent event) {
        // Consume this event to prevent the scale gesture from being handled
        return true;
    }
    
    
    public final boolean onDoubleTapEvent(MotionEvent event) {
        // Consume this event to prevent the scale gesture from being handled
        return true;
    }

    
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }

}
