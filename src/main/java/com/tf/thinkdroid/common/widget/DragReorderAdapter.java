/*
 * Presents a wrapped list adapter in a temporarily reordered form while one row is being dragged.
 * setPicked starts or ends a pick. The package-visible currentPosition marks where the picked item
 * is shown. While a pick is active, every position-based query is remapped: the picked item
 * appears at currentPosition, and the rows between the two positions slide by one. Observers
 * registered here hear both the wrapped adapter's changes and the local observable, which fires
 * when a pick starts or ends.
 */
package com.tf.thinkdroid.common.widget;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

final class DragReorderAdapter extends ListAdapterWrapper {

    /**
     * Fired only when a pick starts or ends. The same observers also receive the wrapped adapter's
     * own notifications.
     */
    DataSetObservable observable = new DataSetObservable();
    
    /**
     * Position of the picked item in the wrapped adapter, or INVALID_POSITION when nothing is
     * picked. Any value of zero or more means a pick is active.
     */
    private int pickedPosition = AdapterView.INVALID_POSITION;
    /**
     * Displayed position where the picked item now appears. It equals pickedPosition when a pick
     * starts and is reset together with it.
     */
    int currentPosition = AdapterView.INVALID_POSITION;
    
    DragReorderAdapter(ListAdapter adapter) {
        // Avoids wrapping twice when the given adapter is already a CheckableListAdapter.
        super(adapter instanceof CheckableListAdapter ? adapter
                : new CheckableListAdapter(adapter));
    }

    final boolean isPicked() {
        return pickedPosition >= 0;
    }
    
    final void setPicked(boolean picked, int position) {
        if (picked) {
            // A second pick while one is active is ignored, so the earlier pick must be cleared
            // first.
            if (!isPicked() && position != pickedPosition) {
                pickedPosition = position;
                currentPosition = position;
                // Notifies observers so the list redraws with the new position mapping and row
                // visibility.
                observable.notifyChanged();
            }
        } else if (isPicked()) {
            pickedPosition = AdapterView.INVALID_POSITION;
            currentPosition = AdapterView.INVALID_POSITION;
            observable.notifyChanged();
        }
    }
    
    @Override
    public final Object getItem(int position) {
        return super.getItem(isPicked() ? mapPosition(position) : position);
    }

    @Override
    public final long getItemId(int position) {
        return super.getItemId(isPicked() ? mapPosition(position) : position);
    }

    @Override
    public final int getItemViewType(int position) {
        return super.getItemViewType(isPicked() ? mapPosition(position) : position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (isPicked()) {
            final View view = super.getView(mapPosition(position), convertView, parent);
            // Hides the slot where the picked item is shown, leaving a gap in the list at
            // currentPosition.
            view.setVisibility(position == currentPosition ? View.INVISIBLE : View.VISIBLE);
            return view;
        }

        final View view = super.getView(position, convertView, parent);
        // Visibility is also reset here because a recycled convertView may still be INVISIBLE from
        // an earlier pick.
        view.setVisibility(View.VISIBLE);
        return view;
    }

    // Maps a displayed position to the wrapped adapter's position while the
    // picked item is shown at currentPosition instead of pickedPosition.
    private int mapPosition(int position) {
        // Only the range between the two positions is permuted, so getCount needs no override.
        // Example: picked 2 shown at 5 maps displayed 5 to 2 and displayed 2, 3, 4 to 3, 4, 5,
        // while 0, 1 and 6 onward stay put.
        final int savedPosition = pickedPosition;
        final int currentPosition = this.currentPosition;
        if (currentPosition != savedPosition) {
            // Moved up, e.g. picked 5 shown at 2: displayed 2 maps to 5, and displayed 3, 4, 5 map
            // to 2, 3, 4.
            if (currentPosition < savedPosition) {
                if (position >= currentPosition && position <= savedPosition) {
                    if (position == currentPosition) {
                        position = savedPosition;
                    } else {
                        --position;
                    }
                }
            } else {
                if (position >= savedPosition && position <= currentPosition) {
                    if (position == currentPosition) {
                        position = savedPosition;
                    } else {
                        ++position;
                    }
                }
            }
        }
        return position;
    }
    
    @Override
    public final void registerDataSetObserver(final DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        // The same observer joins both sources, so it hears data changes and pick changes alike.
        observable.registerObserver(observer);
    }
    
    @Override
    public final void unregisterDataSetObserver(final DataSetObserver observer) {
        // If the wrapped adapter's unregister throws, the local unregister is skipped as well, and
        // the exception is swallowed either way.
        try {
            super.unregisterDataSetObserver(observer);
            this.observable.unregisterObserver(observer);
        } catch (IllegalStateException e) {
            // unregisterObserver() throws it if the observer is not registered.
        }
    }
}
