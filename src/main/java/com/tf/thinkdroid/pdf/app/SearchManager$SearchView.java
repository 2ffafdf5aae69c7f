package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list row with a bold title above a description; the description bolds the range from
 * startIndex to endIndex.
 */
class SearchManager$SearchView extends LinearLayout{
    private TextView titleView;
    private TextView descView;
    final SearchManager owner;
    public SearchManager$SearchView(SearchManager manager, Context context, String title, String desc, int startIndex, int endIndex) {
        super(context);
		owner = manager;
		setOrientation(LinearLayout.VERTICAL);
        // The same padding is used on the sides and on the outer edges, and there is none between
        // the title and the description.
        int viewPaddingLR = (int) getResources().getDimension(R.dimen.padding_search_view_item);
        titleView = new TextView(context);
        titleView.setPadding(viewPaddingLR, viewPaddingLR, viewPaddingLR, 0);
        setTitle(title);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        addView(titleView, new LinearLayout.LayoutParams(-1, -2));
        descView = new TextView(context);
        descView.setContentDescription(title);
        descView.setPadding(viewPaddingLR, 0, viewPaddingLR, viewPaddingLR);
        setDesc(desc, startIndex, endIndex);
        addView(descView, new LinearLayout.LayoutParams(-1, -2));
    }
    
    public void setTitle(String str) {
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setText(str);
    }
    
    /**
     * The text is set as SPANNABLE so the cast succeeds. The indexes must lie within the string or
     * setSpan throws.
     */
    public void setDesc(String str, int startIndex, int endIndex) {
        descView.setText(str, TextView.BufferType.SPANNABLE);
        ((Spannable) descView.getText()).setSpan(new StyleSpan(Typeface.BOLD), startIndex,
            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
