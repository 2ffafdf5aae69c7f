package com.tf.thinkdroid.calc.view.tab;

// Scrolls the tabs to an index, retrying while a scroll is still running.
public final class TabRefreshTask implements Runnable {
    boolean pending;
    int scrollOffset;
    final TabWidget target;
    final TabWidget owner;
    
    TabRefreshTask(TabWidget lhs, TabWidget rhs) {
        owner = lhs;
        target = rhs;
    }

    @Override
    public final void run() {
        // Retries every 10 ms until the scroll finishes, so scrolls are never started on top of
        // each other.
        if (target.isScrolling()) {
            // Still scrolling, retry a while later
            target.postDelayed(this, 10L);
            return;
        }
        
        boolean l_result = target.scrollToIndex(target.firstIndex + scrollOffset);
        if (l_result) {
            // When the move succeeded, runs again after 310 ms, just past the 300 ms scroll
            // duration.
            target.postDelayed(this, 310L);
        }
        
    }
}
