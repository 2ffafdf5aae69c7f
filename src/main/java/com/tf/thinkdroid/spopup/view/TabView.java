package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.common.spopup.PopupAnchor;
import com.tf.thinkdroid.common.spopup.PopupMarker;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.spopup.SpopupStyles;

/**
 * new, tabbed version
 * 
 */

public class TabView extends LinearLayout {
    private boolean alwaysShowTabs;
    boolean showCloseButton;
    /*
     * scrollView to limit the content's height when it is taller than the max
     * height allowed
     */
    ScrollView scrollView;
    // Contains the name of all the tabs and is hidden when only one is present
    TabView$TabContainer tabContainer;
    // Used to keep track of the views of each satellite popup item
    SparseArray tabItems;
    // The maximum amount of pixels the popup should be allowed to grow
    int maxWidth, maxHeight;

    /**
     * Overloaded constructor
     */
    public TabView(Context context){
        this(context, false);
    }

    /**
     * Overloaded
     * 
     * @param alwaysShowTabs
     *            Whether the tabNameContainer should ahway be displayed
     */
    private TabView(Context context, boolean alwaysShowTabs){
        this(context, false, false);
    }

    /**
     * Constructor that builds the tab name container and the scrolling
     * content area.
     * 
     * @param showCloseButton
     *            you know, the X button
     * @param alwaysShowTabs
     *            unused
     */
    private TabView(Context context, boolean showCloseButton, boolean alwaysShowTabs){
        super(context);
        this.showCloseButton = showCloseButton;
        // alwaysShowTabs is forced to false, so both boolean arguments to the constructors are
        // ignored.
        this.alwaysShowTabs = false;
        Context ctx = getContext();

        setOrientation(VERTICAL);

        float limit = SpopupStyles.getPopupHeight(ctx);
        maxWidth = (int)SpopupStyles.getPopupWidth(ctx);

        setMinimumWidth(maxWidth);
        // On screens that are not high density the action bar height is taken off the popup
        // height, for example 600 - 48 = 552 px.
        if (!this.alwaysShowTabs){
            if (!ScreenUtils.isHighDensity(ctx)){
                maxHeight = (int)(limit - (int)SpopupStyles.getActionBarHeight(ctx));
            }else{
                maxHeight = (int)limit;
            }
        }else{
            maxHeight = (int)limit;
        }

        setMinimumHeight(maxHeight);

        tabContainer = new TabView$TabContainer(this, ctx);
        int height = (int)SpopupStyles.getTabNameContainerHeight(ctx);
        // A style height of 0 means no fixed height, so the container wraps its content.
        if (height == 0){
            height = LayoutParams.WRAP_CONTENT;
        }

        LinearLayout.LayoutParams tabContainerLP = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height);

        if (ScreenUtils.isHighDensity(ctx)){
            tabContainerLP.height = LayoutParams.WRAP_CONTENT;
            int margin = ScreenUtils.dpToPx(ctx, 20);
            tabContainerLP.setMargins(margin, 0, margin, 0);
        }

        // The tab bar starts hidden unless a close button is shown; updateTabVisibility may show
        // it again later.
        if (this.showCloseButton == false){
            tabContainer.setVisibility(GONE);
        }
        addView(tabContainer, tabContainerLP);

        scrollView = new TabView$LimitedScrollView(this, ctx);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        addView(scrollView, params);

        tabItems = new SparseArray();

        // The top padding depends on whether the tab bar is showing.
        if (this.tabContainer.getVisibility() == GONE){
            scrollView.setPadding(0, (int)SpopupStyles.getTabViewTopPaddingNoTab(ctx), 0, 0);
        }else{
            scrollView.setPadding(0, (int)SpopupStyles.getTabViewTopPadding(ctx), 0, 0);
        }

    }

    public void setOkButtoClickable(boolean show){
        tabContainer.okButton.setClickable(show);
    }

    /**
     * set the visible state of the tabname
     * 
     * @param tabName
     * @param visibility
     */
    public void setTabNameVisibility(int tabName, int visibility){
        if (tabContainer != null){
            TabView$TabContainer tabContainer = this.tabContainer;
            Integer key = tabName;
            if (tabContainer.tabNameViews.containsKey(key)){
                ((View)tabContainer.tabNameViews.get(key)).setVisibility(visibility);
            }
            if (tabContainer.tabContentViews.containsKey(key)){
                ((View)tabContainer.tabContentViews.get(key)).setVisibility(visibility);
            }
        }
    }

    /**
     * set the maximum pixels the height of the tabview can take. However, the
     * actual view will only take what is it is measures to take if it exceeds
     * the limit.
     * 
     * @param height
     *            max height limit
     */
    public void setTabViewHeight(float height){
        setMinimumHeight((int)height);
        maxHeight = (int)height;
    }

    /**
     * set the minimum height of the tabname's container
     * 
     * @param height
     */
    public void setTabNameContainerMinimunHeight(int height){
        if (tabContainer != null){
            tabContainer.setMinimumHeight(height);
        }
    }

    /**
     * set the background of the tabname's container
     * 
     * @param background
     */
    public void setTabNameContainerBackgroud(Drawable background){
        if (tabContainer != null){
            tabContainer.setBackgroundDrawable(background);
        }
    }

    /**
     * Used to add the contents of the popup anchor immediately into the view
     * without tab bar. (affects the tabNameContainerVisibility)
     */
    public final boolean showContent(PopupAnchor content){
        // Any current content is removed first. Returns false, leaving the scroll view empty, when
        // the anchor has no view or throws.
        boolean result = false;

        if (scrollView.getChildCount() != 0){
            scrollView.removeAllViews();
        }

        View child;
        try{
            child = content.getAnchorView();
            if (child == null){
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        scrollView.addView(child);
        result = true;
        // setTabNameVisibility changes the visibility of the view. This
        // method is called when the
        // content is shown. We have to override it.
        updateTabVisibility(child);

        return result;
    }

    /**
     * Called to measure this view and to set the maxWidth and maxHeight inside
     * itself and its children.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Height is capped at maxHeight after normal measuring; width is left as measured.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        int newMeasuredHeight = measuredHeight > maxHeight ? maxHeight : measuredHeight;
        setMeasuredDimension(measuredWidth, newMeasuredHeight);
    }

    /**
     * Update the visibility of the tab names based on which content will be
     * shown.
     * 
     * @param content
     *            The content to show.
     */
    void updateTabVisibility(View content){
        boolean hideOKButton;
        boolean isColorPicker = content instanceof PopupMarker;
        Context ctx = getContext();
        if (isColorPicker && ScreenUtils.isMediumDensity(ctx)){
            hideOKButton = true;
        }else{
            hideOKButton = false;
        }

        // The OK button is shown only for a PopupMarker on a medium density screen, despite the
        // variable name.
        tabContainer.okButton.setVisibility(hideOKButton ? VISIBLE : GONE);

        // The tab bar is hidden when there is at most one tab name and the OK button is hidden.
        boolean hideTab = tabContainer.tabNameViews.size() <= 1 && !alwaysShowTabs && !hideOKButton;
        tabContainer.setVisibility(hideTab ? GONE : VISIBLE);
    }
}
