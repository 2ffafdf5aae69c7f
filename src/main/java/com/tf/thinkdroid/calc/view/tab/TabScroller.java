/*
 * Animates a horizontal tab scroll over 300 ms. scrollBy starts the Scroller from x 0 and posts
 * this task to the widget. Each run then gives the widget the change in x since the previous step
 * and posts itself again until the Scroller finishes.
 */
package com.tf.thinkdroid.calc.view.tab;

import android.content.Context;
import android.widget.Scroller;

public final class TabScroller implements Runnable {

    Scroller scroller;
    int scrollX;
    
    final TabWidget tabWidget;
    final TabWidget owner;
    
    TabScroller(TabWidget lhs, TabWidget rhs, Context ctx) {
        owner = lhs;
        tabWidget = rhs;
        scroller = new Scroller(ctx);
    }

    public final void scrollBy(int a_xDistance, int a_yDistance) {
        int l_oldX;
        l_oldX = scrollX = 0;
        scroller.startScroll(l_oldX, 0, a_xDistance, 0, 300);
        tabWidget.post(this);
    }

    /**
     * Once the Scroller is forced to finish, the next run stops posting itself.
     */
    public final void stopScroll() {
        scroller.forceFinished(true);
    }
    
    @Override
    public final void run() {
        Scroller l_scroller = scroller;
        boolean l_more = l_scroller.computeScrollOffset();
        if (l_more) {
            int l_newX = l_scroller.getCurrX();
            // Only the step since the last frame is passed on, so x values of 40 then 70 send a
            // delta of 30.
            int l_delta = l_newX - scrollX;
            scrollX = l_newX;

            tabWidget.scrollBy(l_delta, true);          
            tabWidget.post(this);
        }
    }
}
