/*
 * A ViewPager for the recent-files grid that tracks a selected item index within the current page
 * and moves it with D-pad keys before falling back to page scrolling. Both constructors install
 * the internal focus and page listeners through super, while the overridden setters only store
 * outside listeners in fields, so callers can't replace the internal ones. ENTER clicks the
 * selected item's view and presses it again shortly after.
 */
package com.tf.thinkdroid.manager.content;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class RecentPreviewViewPager extends ViewPager {
	/**
	 * Index of the selected item within a page, -1 when nothing is selected; ENTER does nothing
	 * while it is negative.
	 */
	int selectedItem = -1;
	View.OnFocusChangeListener focusListener;
	ViewPager.OnPageChangeListener pageListener;

	public RecentPreviewViewPager(Context context) {
		super(context);
		super.setOnFocusChangeListener(new RecentPreviewFocusListener(this));
		super.setOnPageChangeListener(new PagerPageChangeListener(this));
	}

	public RecentPreviewViewPager(Context context, AttributeSet as) {
		super(context, as);
		super.setOnFocusChangeListener(new RecentPreviewFocusListener(this));
		super.setOnPageChangeListener(new PagerPageChangeListener(this));
	}
	
	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener l) { 
		focusListener = l; 
	}
	
	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageListener = listener;
	}
	
	/** Shows the item at this index of the current page pressed, or not. */
	final void setHighlight(int item, boolean highlighted) {
		RecentPreviewAdapter m = (RecentPreviewAdapter) mAdapter;
		if (m != null) {
			View v = m.getViewAt(mCurItem, item);
			if (v != null) {
				v.setPressed(highlighted);
			}
		}
	}

	private boolean moveSelection(int keyCode) {
		RecentPreviewAdapter m = (RecentPreviewAdapter)mAdapter;
		// Item slots per page; for example, 2 rows by 3 columns gives 6 slots, indices 0 to 5.
		int maxItem = RecentPreviewAdapter.rowCount * RecentPreviewAdapter.columnCount;

		boolean changed = false;
		boolean handled = false;
		int currentPage = mCurItem;
		int currentItem = selectedItem;
		int page = currentPage;
		int item = currentItem;

		switch (keyCode) {
		// Moving left from slot 0 wraps to the last slot of the previous page; on page 0 nothing
		// changes.
		case View.FOCUS_LEFT:
			item--;
			if (item < 0) {
				page--;
				item = maxItem - 1;
			}
			if (page >= 0) {
				changed = m.hasItemAt(page, item);
			}
			break;
		case View.FOCUS_RIGHT:
			item++;
			// Moving right past the last slot goes to slot 0 of the next page, if hasItemAt
			// reports an item there.
			if (item >= maxItem) {
				page++;
				item = 0;
				changed = m.hasItemAt(page, item);
			} else {
				changed = m.hasItemAt(page, item);
			}
			break;
		default:
			break;
		}

		// selectedItem updates even when the page changes, but handled is true only within the
		// current page, which lets executeKeyEvent arrowScroll to the new page.
		if (changed) {
			selectedItem = item;
			if (currentPage != page || currentItem != item) {
				// deselect the previous selection
				View v = m.getViewAt(currentPage, currentItem);
				if (v != null) {
					v.setPressed(false);
				}
			}
			// set focus if the change is within the current page
			if (currentPage == page) {
				View v = m.getViewAt(page, item);
				if (v != null) {
					v.setPressed(true);
				}
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public final boolean executeKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			boolean changed = false;
			
			int keyCode = event.getKeyCode();
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				changed = moveSelection(View.FOCUS_LEFT);
				// If the selection can't move within the page, the key scrolls the pager instead.
				if (changed == false)
					changed = super.arrowScroll(View.FOCUS_LEFT);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				changed = moveSelection(View.FOCUS_RIGHT);
				if (changed == false)
					changed = super.arrowScroll(View.FOCUS_RIGHT);
				break;
			case KeyEvent.KEYCODE_ENTER:
				int item = selectedItem;
				if (item >= 0) {
					View v = ((RecentPreviewAdapter) mAdapter).getViewAt(mCurItem, item);
					if (v != null) {
						v.callOnClick();
						// keep darkened after click
						Handler handler = new Handler();
						// Presses the item again 1 ms after the click, applying it to whichever
						// item is selected at that moment.
						Runnable r = new Runnable() {
							@Override
							public void run() {
								if (selectedItem >= 0) {
									RecentPreviewAdapter m = (RecentPreviewAdapter) mAdapter;
									if (m != null) {
										View v = m.getViewAt(RecentPreviewViewPager.this.mCurItem,
												selectedItem);
										if (v != null)
											v.setPressed(true);
									}
								}
							}
						};
						handler.postDelayed(r, 1);
						changed = true;
					}
				}
				break;
			default:
				break;
			}
			if (changed) {
				// handled
				return true;
			}
		}
		// Unhandled keys and non-down actions go to the standard ViewPager handling.
		return super.executeKeyEvent(event);
	}
};
