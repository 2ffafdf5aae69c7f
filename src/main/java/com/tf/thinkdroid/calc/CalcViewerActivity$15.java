/*
 * Keeps find-next enabled only while there is search text, and runs one search step when the query
 * is submitted.
 */
package com.tf.thinkdroid.calc;

import android.widget.SearchView;

import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.util.ViewUtils;

final class CalcViewerActivity$15 implements SearchView.OnQueryTextListener {
    final CalcViewerActivity activity;
    
    CalcViewerActivity$15(CalcViewerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onQueryTextChange(String newText) {
        // Null or empty text disables find-next and hides the cell selection from the last match.
        if (newText == null || newText.length() == 0) {
            ViewUtils.setMenuItemEnabled(activity.optionsMenu.findItem(R.id.calc_menu_find_next), false);
            activity.bookView.setCellSelectionVisible(false);
        } else {
            ViewUtils.setMenuItemEnabled(activity.optionsMenu.findItem(R.id.calc_menu_find_next), true);
        }
        return true;
    }
    
    @Override
    public final boolean onQueryTextSubmit(String query) {
        activity.searchView.clearFocus();
        // The keyword must be set before onNext, otherwise the step would search for the previous
        // keyword. searchController exists because the search item's expansion created it.
        activity.searchController.onKeywordChange(query);
        activity.searchController.onNext();
        // Returning true marks the submission as handled.
        return true;
    }
}
