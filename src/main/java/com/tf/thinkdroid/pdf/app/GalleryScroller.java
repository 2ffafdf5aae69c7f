package com.tf.thinkdroid.pdf.app;

import android.graphics.Point;
import android.widget.Scroller;

/**
 * The scroll manager for smooth scroll 
 * 
 */
final class GalleryScroller implements Runnable {
    final GalleryView galleryView;
    
    Scroller scroller;
    private Point startOffset;
    private boolean snapOnFinish;
    
    public GalleryScroller(GalleryView galleryView) {
        this.galleryView = galleryView;
        startOffset = new Point();
        scroller = new Scroller(galleryView.getContext());
    }

    
    public final void run() {
        /*
         * If scroller completed scrolling, deal with pending page snapping
         * (scroll smoothly to nearest page)
         */
        boolean scrollCompleted = true;
        // computeScrollOffset returns false once the animation has finished, which leaves
        // scrollCompleted true.
        if(scroller.computeScrollOffset()) {
            final int dx = scroller.getCurrX() - galleryView.scrollOffset.x;
            final int dy = scroller.getCurrY() - galleryView.scrollOffset.y;
            
            // Scroll to the destination
            if(!galleryView.scrollByDelta(dx, dy, GalleryView.MODE_SMOOTH)) {
                final boolean reachedX = galleryView.scrollOffset.x == scroller.getFinalX();
                final boolean reachedY = galleryView.scrollOffset.y  == scroller.getFinalY();
                
                scrollCompleted = reachedX && reachedY;
            } else {
                // Still scrolling
                scrollCompleted = false; 
            }
        }
        
        if(scrollCompleted) {
            if(galleryView.centered) {
                // Snap to the closest page in any case
                galleryView.scrollToPage(galleryView.getCenterPage(), false, snapOnFinish);
            } else {
                // Outside centered mode, only an overscroll past either end snaps back. A resting
                // position inside the range is kept as it is.
                if(galleryView.horizontal && galleryView.scrollOffset.x < 0 || 
                        !galleryView.horizontal && galleryView.scrollOffset.y < 0) {
                    // Snap to the first page
                    galleryView.scrollToPage(0, false, false);
                } else if(galleryView.horizontal && galleryView.scrollOffset.x > galleryView.getMaxScrollX() ||
                        !galleryView.horizontal && galleryView.scrollOffset.y > galleryView.getMaxScrollY()) {
                    // Snap to the last page
                    galleryView.scrollToPage(galleryView.renderView.getNumPages() - 1, false, false);
                }
            }
        } else {
            // Continue looping for smooth scrolling
            galleryView.post(this);
        }
        
    }

    
    /**
     * Start tracking the scroller.
     * @param snapOnFinish whether need to snap to closest page boundary after flinging.
     */
    void startTracking(boolean snapOnFinish) {
        
        // Any pending run and any running animation are cancelled first, so two loops never drive
        // the view at once.
        stopScroll();
        this.startOffset.x = galleryView.scrollOffset.x;
        this.startOffset.y = galleryView.scrollOffset.y;
        this.snapOnFinish = snapOnFinish;
        
    }
    
    
    /**
     * Stop tracking the scroller.
     */
    public final void stopScroll() {
        galleryView.removeCallbacks(this);
        scroller.forceFinished(true);
    }

}
