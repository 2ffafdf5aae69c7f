/*
 * Ties focus on the preview pager to its highlight. Gaining focus selects and highlights slot 0.
 * Losing it clears that highlight before setting selectedItem to -1. Either way, the pager's
 * optional focusListener is notified last.
 */
package com.tf.thinkdroid.manager.content;

import android.view.View;

final class RecentPreviewFocusListener implements View.OnFocusChangeListener {
    final RecentPreviewViewPager pager;

    RecentPreviewFocusListener(RecentPreviewViewPager viewPager) {
        super();
        pager = viewPager;
    }

    @Override
    public final void onFocusChange(View v, final boolean hasFocus) {
        if (hasFocus) {
            pager.selectedItem = 0;
            pager.setHighlight(pager.selectedItem, true);
        } else {
            pager.setHighlight(pager.selectedItem, false);
            pager.selectedItem = -1;
        }

        if (pager.focusListener != null) {
            pager.focusListener.onFocusChange(v, hasFocus);
        }
    }
}
