/*
 * Forwards action bar navigation picks to selectSheet, using the list position as the sheet index.
 */
package com.tf.thinkdroid.calc;

import android.app.ActionBar;

final class CalcViewerActivity$12 implements ActionBar.OnNavigationListener {
    final CalcViewerActivity activity;
    
    CalcViewerActivity$12(CalcViewerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onNavigationItemSelected(int itemPosition, long itemId) {
        activity.selectSheet(itemPosition);
        // Returning false tells the action bar the selection was not consumed here.
        return false;
    }
}
