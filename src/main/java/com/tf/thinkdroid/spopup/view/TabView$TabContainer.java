/*
 * Builds the row above a TabView's content. It holds a weighted layout for tab names, then an OK
 * button that starts hidden, then a close button only when the owner's showCloseButton is set. It
 * also creates the two maps keyed by tab id. The owner's showCloseButton must be assigned before
 * this constructor runs, which the TabView constructor does.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.spopup.SpopupStyles;

import java.util.HashMap;

/**
 * Container to class that contains the tab names, the OK button and the
 * close button
 */
public class TabView$TabContainer extends LinearLayout {
    LinearLayout tabNameLayout;
    private TabView$CustomButton closeButton;
    TabView$CustomButton okButton;
    // Holds a list of the tab name views
    HashMap tabNameViews;
    // Holds a list of the view corresponding to the content of each tab
    HashMap tabContentViews;
    final TabView owner;

    protected TabView$TabContainer(TabView widget, Context context){
        super(context);
        owner = widget;

        Context ctx = getContext();
        Resources res = ctx.getResources();

        // The style height is used as-is on other densities; high density replaces it with
        // WRAP_CONTENT and centers the row vertically.
        int tabNameContainerHeight = (int)SpopupStyles.getTabNameContainerHeight(ctx);

        if (ScreenUtils.isHighDensity(ctx)){
            setGravity(Gravity.CENTER_VERTICAL);
            tabNameContainerHeight = LayoutParams.WRAP_CONTENT;
        }

        tabNameLayout = new LinearLayout(ctx);
        tabNameLayout.setGravity(Gravity.CENTER_VERTICAL);
        tabNameLayout.setMinimumHeight((int)SpopupStyles.getTabNameContainerMinimumHeight(ctx));
        // A weight of 1 makes the tab name area take the spare width, which pushes the buttons to
        // the right end.
        LinearLayout.LayoutParams tabNameLP = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                tabNameContainerHeight,
                1f
                );

        addView(tabNameLayout, tabNameLP);

        // An anonymous subclass replaces onClick. With a null pressed drawable, touching the
        // button never swaps its background.
        TabView$CustomButton customButton = new TabView$CustomButton(
                widget,
                ctx,
                res.getString(R.string.ok),
                res.getDrawable(R.drawable.spopup_tab_btn_bg),
                null
                ) {
            @Override
            public void onClick(View v){
                owner.scrollView.getChildAt(0);
                // Disables further OK clicks through the owner.
                owner.setOkButtoClickable(false);
            }
        };

        // Override the onClick method of this button
        okButton = customButton;

        // Stays hidden until TabView.updateTabVisibility shows it for suitable content.
        okButton.setVisibility(GONE);
        addView(okButton);

        // The close button shares the tab button background and has an empty onClick.
        if (owner.showCloseButton){
            customButton = new TabView$CustomButton(
                    widget,
                    ctx,
                    "X",
                    res.getDrawable(R.drawable.spopup_tab_btn_bg),
                    null
                    ) {
                @Override
                public void onClick(View arg0){
                }

            };

            closeButton = customButton;
            addView(closeButton);
        }

        // Both maps start empty here.
        tabNameViews = new HashMap();
        tabContentViews = new HashMap();
    }
}
