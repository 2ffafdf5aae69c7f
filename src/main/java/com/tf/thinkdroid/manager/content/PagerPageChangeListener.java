/*
 * Relays ViewPager page events to the pager's optional pageListener. On each page selection it
 * first re-applies the highlight for the pager's selected item, if there is one.
 */
package com.tf.thinkdroid.manager.content;

import android.support.v4.view.ViewPager;

final class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
    final RecentPreviewViewPager pager;

    PagerPageChangeListener(RecentPreviewViewPager viewPager) {
        super();
        pager = viewPager;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.pageListener != null) {
            pager.pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageSelected(final int position) {
        // selectedItem is -1 when nothing is selected, so no highlight is drawn then. Otherwise
        // the highlight for that slot is set again after the page change, before the outside
        // listener hears of it.
        if (pager.selectedItem >= 0) {
            pager.setHighlight(pager.selectedItem, true);
        }
        if (pager.pageListener != null) {
            pager.pageListener.onPageSelected(position);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        if (pager.pageListener != null) {
            pager.pageListener.onPageScrollStateChanged(state);
        }
    }
}
