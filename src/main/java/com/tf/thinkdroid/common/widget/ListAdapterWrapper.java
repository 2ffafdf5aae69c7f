/*
 * Forwards every ListAdapter call unchanged to a single wrapped adapter fixed at construction, so
 * subclasses can override only the calls they need to alter; WrapperListAdapter's
 * getWrappedAdapter exposes that adapter.
 */
package com.tf.thinkdroid.common.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * A {@link ListAdapter} wrapper.
 * <p>
 * This class delegates method calls to the underlying {@link ListAdapter}.
 * 
 */
public class ListAdapterWrapper implements WrapperListAdapter {

    /**
     * Never null, because the constructor rejects null, so each delegating method dereferences it
     * directly.
     */
    private final ListAdapter adapter;

    /**
     * Protected, so instances come only from subclasses or this package. A null adapter throws
     * IllegalArgumentException.
     */
    protected ListAdapterWrapper(ListAdapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException();
        }

        this.adapter = adapter;
    }

    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    public boolean isEnabled(final int position) {
        return adapter.isEnabled(position);
    }

    public int getCount() {
        return adapter.getCount();
    }

    public Object getItem(final int position) {
        return adapter.getItem(position);
    }

    public long getItemId(final int position) {
        return adapter.getItemId(position);
    }

    public int getItemViewType(final int position) {
        return adapter.getItemViewType(position);
    }

    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return adapter.getView(position, convertView, parent);
    }

    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    /**
     * Observers attach to the wrapped adapter itself and receive its change notifications directly
     * rather than through this wrapper.
     */
    public void registerDataSetObserver(final DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    /**
     * Passed straight through, so whatever the wrapped adapter does with an unknown observer
     * applies here too.
     */
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }
}
