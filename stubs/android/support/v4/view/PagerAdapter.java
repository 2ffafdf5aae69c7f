/*
 * Replacement for the support library's PagerAdapter (not served by a registry the build
 * reaches), with the members its callers use: it supplies the pages of a ViewPager.
 */
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the support library's class, this stub has no startUpdate, finishUpdate, setPrimaryItem
 * or getPageTitle.
 */
public abstract class PagerAdapter {
	public static final int POSITION_UNCHANGED = -1;
	public static final int POSITION_NONE = -2;

	private final DataSetObservable observable = new DataSetObservable();

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	public Object instantiateItem(ViewGroup container, int position) {
		throw new UnsupportedOperationException("instantiateItem");
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		throw new UnsupportedOperationException("destroyItem");
	}

	/** The position of a page after a data change: POSITION_NONE rebuilds it. */
	public int getItemPosition(Object object) {
		return POSITION_UNCHANGED;
	}

	public void notifyDataSetChanged() {
		observable.notifyChanged();
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
