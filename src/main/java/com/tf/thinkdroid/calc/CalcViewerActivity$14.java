/*
 * Switches the options menu between its normal and search layouts as the search action view
 * expands and collapses. Expanding pins the action bar, swaps the home icon, prepares the search
 * controller, hides the other items and shows find-next. Collapsing undoes each of these changes.
 * Both methods walk the same item ids in mirror order, so any item added to one method needs a
 * matching entry in the other. Each lookup is null-checked because the menu may not contain that
 * item.
 */
package com.tf.thinkdroid.calc;

import android.view.Menu;
import android.view.MenuItem;

import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.util.ViewUtils;

final class CalcViewerActivity$14 implements MenuItem.OnActionExpandListener {
    final CalcViewerActivity activity;
    
    CalcViewerActivity$14(CalcViewerActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        // Releases the action bar pinning set in onMenuItemActionExpand and restores the launcher
        // icon.
        activity.fullScreener.setAlwaysShowActionBar2(false);
        activity.getActionBar().setIcon(R.drawable.ic_launcher);


        final Menu tempOptionsMenu = activity.optionsMenu;
        // If optionsMenu was never created, no items are touched and only the cell selection is
        // reset below.
        if (null != tempOptionsMenu){
            final MenuItem itemFindNext = tempOptionsMenu.findItem(R.id.calc_menu_find_next);
            if (null != itemFindNext){
                // Find-next is only meaningful while searching, so it is hidden together with the
                // search view.
                itemFindNext.setVisible(false);
            }
            
            //send
            final MenuItem itemSend = tempOptionsMenu.findItem(R.id.calc_menu_integrated_send);
            if (null != itemSend){
                itemSend.setVisible(true);
            }
            
            final MenuItem freezeItem = tempOptionsMenu.findItem(R.id.calc_menu_unfreeze);
            if (null != freezeItem){
                // Unfreeze reappears only for a frozen current sheet, and stays hidden when no
                // sheet is bound. This is the same visibility rule that $11 applies.
                if (null != activity.bookView.sheet) {
                    freezeItem.setVisible(activity.bookView.sheet.isFrozen());
                }else {
                    freezeItem.setVisible(false);
                }
            }
            final MenuItem zoomItem = tempOptionsMenu.findItem(R.id.calc_menu_zoom);
            if (null != zoomItem){
                zoomItem.setVisible(true);
            }
            final MenuItem propItem = tempOptionsMenu.findItem(R.id.calc_menu_prop);
            if (null != propItem){
                propItem.setVisible(true);
            }
            final MenuItem prefItem = tempOptionsMenu.findItem(R.id.calc_menu_preferences);
            if (null != prefItem){
                prefItem.setVisible(true);
            }
            final MenuItem goToItem = tempOptionsMenu.findItem(R.id.calc_menu_goto);
            if (null != goToItem){
                goToItem.setVisible(true);
            }
            final MenuItem showOrHideItem = tempOptionsMenu.findItem(R.id.calc_act_show_hide_all_comments);
            if (null != showOrHideItem){
                showOrHideItem.setVisible(true);
            }   
            final MenuItem aboutItem = tempOptionsMenu.findItem(R.id.calc_menu_about);
            if (null != aboutItem){
                aboutItem.setVisible(true);
            }

            final MenuItem actionItem1 = tempOptionsMenu.findItem(R.id.menu_extra_action_1);
            if (actionItem1 != null) {
                actionItem1.setVisible(true);
            }

            final MenuItem actionItem2 = tempOptionsMenu.findItem(R.id.menu_extra_action_2);
            if (actionItem2 != null) {
                actionItem2.setVisible(true);
            }

            final MenuItem printItem = tempOptionsMenu.findItem(R.id.calc_menu_kitkat_calc_print);
            if (printItem != null) {
                printItem.setVisible(true);
            }
        }
        
        // Hides the cell selection left over from the last search match.
        if (activity.bookView != null) {
            activity.bookView.setCellSelectionVisible(false);
        }
        

        // Returning true allows the collapse to proceed.
        return true;
    }
    
    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        // Keeps the action bar pinned on screen for the whole search; collapse releases it.
        activity.fullScreener.setAlwaysShowActionBar2(true);
        activity.getActionBar().setIcon(R.drawable.actionbar_homebutton_shape);
        
        // The controller is built lazily on the first search. Later expansions reuse it but reset
        // what it found, so find-next starts fresh. onQueryTextSubmit in $15 depends on this
        // having run.
        if (activity.searchController == null) {
            activity.searchController = activity.createSearchController();
        } else {
            activity.searchController.resetFound();
        }
        //기존에 search 됐던 string 을 지움.
        activity.bookView.setCellSelectionVisible(false);
        
        
        final Menu tempMenu = activity.optionsMenu;
        if (null != tempMenu){
            final MenuItem itemFindNext = tempMenu.findItem(R.id.calc_menu_find_next);
            if (null != itemFindNext){
                itemFindNext.setVisible(true);
                // Find-next is enabled only when the search view already holds a non-empty query,
                // for example text kept from a previous search. After that, $15 keeps it in step
                // as the text changes.
                if (activity.searchView != null && activity.searchView.getQuery() != null 
                        && activity.searchView.getQuery().length() > 0) {
                    ViewUtils.setMenuItemEnabled(itemFindNext, true);
                } else {
                    ViewUtils.setMenuItemEnabled(itemFindNext, false);
                }
            }
            
            //send
            final MenuItem itemSend = tempMenu.findItem(R.id.calc_menu_integrated_send);
            if (null != itemSend){
                itemSend.setVisible(false);
            }
            
            // Unfreeze is hidden whatever the sheet's freeze state is, and collapse recomputes it.
            final MenuItem freezeItem = tempMenu.findItem(R.id.calc_menu_unfreeze);
            if (null != freezeItem){
                freezeItem.setVisible(false);
            }
            final MenuItem zoomItem = tempMenu.findItem(R.id.calc_menu_zoom);
            if (null != zoomItem){
                zoomItem.setVisible(false);
            }
            final MenuItem propItem = tempMenu.findItem(R.id.calc_menu_prop);
            if (null != propItem){
                propItem.setVisible(false);
            }
            final MenuItem prefItem = tempMenu.findItem(R.id.calc_menu_preferences);
            if (null != prefItem){
                prefItem.setVisible(false);
            }
            final MenuItem goToItem = tempMenu.findItem(R.id.calc_menu_goto);
            if (null != goToItem){
                goToItem.setVisible(false);
            }
            final MenuItem showOrHideItem = tempMenu.findItem(R.id.calc_act_show_hide_all_comments);
            if (null != showOrHideItem){
                showOrHideItem.setVisible(false);
            }
            final MenuItem aboutItem = tempMenu.findItem(R.id.calc_menu_about);
            if (null != aboutItem){
                aboutItem.setVisible(false);
            }

            final MenuItem actionItem1 = tempMenu.findItem(R.id.menu_extra_action_1);
            if (actionItem1 != null) {
                actionItem1.setVisible(false);
            }

            final MenuItem actionItem2 = tempMenu.findItem(R.id.menu_extra_action_2);
            if (actionItem2 != null) {
                actionItem2.setVisible(false);
            }

            final MenuItem printItem = tempMenu.findItem(R.id.calc_menu_kitkat_calc_print);
            if (printItem != null) {
                printItem.setVisible(false);
            }
        }
        
        // Returning true allows the expansion to proceed.
        return true;
    }
}
