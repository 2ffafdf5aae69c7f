/*
 * A tab label item. Clicking it deselects each sibling in the tab container's name layout whose id
 * differs, then selects itself. It then shows either its PopupAnchor through TabView.showContent
 * or the view registered in tabItems under its own id. Press and release leave the background
 * alone, and there is no normal background.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.common.spopup.PopupAnchor;
import com.tf.thinkdroid.spopup.SpopupStyles;
import com.tf.thinkdroid.spopup.item.SPopupItem;

/**
 * Item class for the tab label views
 * 
 * 
 */
public class TabView$TabNameItem extends SPopupItem {
    private boolean usesCustomContent;
    private Drawable selectedBackground;
    private PopupAnchor content;
    private TextView label;
    TabView tabView;

    @Override
    public void setSelected(boolean selected){
        // The parent posts the background change, while the label is restyled at once.
        super.setSelected(selected);
        if (label != null){
            Context context = getContext();
            if (selected){
                label.setTextSize(SpopupStyles.getSelectedTabNameTextSize(context));
                label.setTextColor(SpopupStyles.getSelectedTabNameColor(context));
            }else{
                label.setTextSize(SpopupStyles.getSelectedTabNameTextSize(context));
                label.setTextColor(SpopupStyles.getUnselectedTabNameColor(context));
            }
        }
    }

    /**
     * Show and hides the correct tab whenever the tab name is clicked on
     */
    @Override
    public void onClick(View v){
        if (!isEnabled()){
            return;
        }

        // reset other tab names, so they are not selected
        TabView$TabContainer tabContiner = this.tabView.tabContainer;
        // The view id is the tab key, used both to spare this item among its siblings and to look
        // up its content in tabItems.
        Integer key = this.getId();
        if (tabContiner.tabNameLayout != null){
            int childCount = tabContiner.tabNameLayout.getChildCount();

            for (int i = 0; i < childCount; i++){
                View child = tabContiner.tabNameLayout.getChildAt(i);
                // Any sibling that shares this id also keeps its selected state.
                if (key != null && key.intValue() == child.getId()){
                    continue;
                }
                // Every other child of the name layout is deselected, whatever its type.
                child.setSelected(false);
            }
        }

        setSelected(true);

        // usesCustomContent chooses between the anchor path and the id-keyed lookup.
        if (usesCustomContent){
            this.tabView.showContent(content);
        }else{
            TabView tabView = this.tabView;
            Integer key1 = this.getId();
            // The area is cleared before the lookup, so an id with no registered view leaves the
            // content area empty.
            tabView.scrollView.removeAllViews();
            SparseArray tabItems = tabView.tabItems;
            int intKey = key1;
            // only show the content if a view is registered for this id
            if (tabItems.indexOfKey(intKey) >= 0){
                View content1 = (View)tabView.tabItems.get(key1.intValue());
                tabView.scrollView.addView(content1);
                // Recomputes the OK button and tab container visibility for the new content.
                tabView.updateTabVisibility(content1);
            }
        }
    }

    // unused functionalities
    @Override
    public final void showPressedBackground(){}

    /**
     * With these no-op overrides, press and release no longer change the background. The cancel
     * and outside cases in SPopupItem.onTouchEvent still set it directly.
     */
    @Override
    public final void restoreBackground(){}

    /**
     * This is the drawable that SPopupItem.setSelected posts when the item becomes selected.
     */
    @Override
    public final Drawable getSelectedDrawable(){
        return selectedBackground;
    }

    @Override
    public void setSelected(Object content){
    }

    @Override
    public final Drawable getNormalDrawable(){
        // A null drawable means a deselected tab has no background.
        return null;
    }
}
