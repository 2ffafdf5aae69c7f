package com.tf.thinkdroid.common.widget;

import android.widget.ListView;

/**
 * Scrolls a {@link ListView} repeatedly while started.
 */
public final class ListAutoScroller {

    final ListView listView;
    
    long scrollDelay;

    /**
     * Scroll offset in pixels.
     */
    int scrollOffset;

    /**
     * Reposts itself every scrollDelay ms until stopScroll sets the delay negative.
     */
    private Runnable scrollTask = new Runnable() {

        public final void run() {
            if (scrollDelay >= 0) {
                ListAutoScroller.scrollListBy(listView, scrollOffset);
                listView.postDelayed(this, scrollDelay);
            }
        }
    };
    
    private ListAutoScroller(ListView listView, int offsetTop) {
        if (listView == null) {
            throw new IllegalArgumentException();
        }
        
        this.listView = listView;
        // scrollOffset starts at 0, and scrollListBy does nothing for 0, so the offset must be set
        // before scrolling has an effect.
        this.scrollOffset = 0;
    }

    public ListAutoScroller(ListView listView) {
        this(listView, 0);
    }

    public final void startScroll(long delay) {
        // The delay argument is ignored; the period is always 100 ms.
        scrollDelay = 100L;

        if (scrollDelay >= 0) {
            // Removing before posting keeps only one scroll loop running.
            listView.removeCallbacks(scrollTask);
            listView.post(scrollTask);
        } else {
            scrollListBy(listView, scrollOffset);
        }
    }

    public final void stopScroll() {
        // Setting the delay to -1 also stops any run already dequeued from reposting.
        listView.removeCallbacks(scrollTask);
        scrollDelay = -1;
    }

    /**
     * Scroll {@link ListView}'s content by the specified pixels.
     * 
     * @param listView target {@link ListView}
     * @param offset scrolling offset
     * @return {@code true} if the {@link ListView} was scrolled by {@code offset}, {@code false} otherwise
     */
    public static boolean scrollListBy(ListView listView, int offset) {
        if (listView == null || offset == 0) {
            return false;
        }

        final int count = listView.getChildCount();
        if (count > 0) {
            int selection, top;
            if (offset > 0) {
                selection = listView.getLastVisiblePosition();
                // Positive offsets scroll down by moving the last visible child up by offset;
                // negative offsets move the first child down.
                top = listView.getChildAt(count - 1).getTop() - offset;
            } else {
                selection = listView.getFirstVisiblePosition();
                top = listView.getChildAt(0).getTop() - offset;
            }
            listView.setSelectionFromTop(selection, top);
            return true;
        }
        return false;
    }

}
