/*
 * Reacts to adapter data changes by calling invalidateViews on one list view, which is fixed at
 * construction and never null.
 */
package com.tf.thinkdroid.common.widget;

import android.database.DataSetObserver;
import android.widget.ListView;

/**
 * {@link DataSetObserver} which refreshes the list view.
 *
 */
public final class ListViewRefreshObserver extends DataSetObserver {

    private final ListView listView;
    
    public ListViewRefreshObserver(ListView listView) {
        if (listView == null) {
            throw new IllegalArgumentException();
        }
        
        this.listView = listView;
    }
    
    @Override
    public final void onChanged() {
        // onInvalidated keeps DataSetObserver's empty default, so only change notifications
        // trigger a refresh.
        listView.invalidateViews();
    }
}
