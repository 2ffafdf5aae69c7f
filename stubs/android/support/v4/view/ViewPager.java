/*
 * Small working replacement for the support library's ViewPager (not served by a registry the
 * build reaches), with the members its callers use: it shows one page of its adapter at a time,
 * pages by horizontal drags, arrow keys and setCurrentItem, and tells a listener which page is
 * selected. Subclasses read the adapter and the current page from mAdapter and mCurItem.
 */
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPager extends ViewGroup {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;

	protected PagerAdapter mAdapter;
	protected int mCurItem;
	private OnPageChangeListener listener;
	private final ArrayList<Object> pages = new ArrayList<Object>();
	private final int touchSlop;
	private float downX;
	private boolean dragging;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate(true);
		}
	};

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setFocusable(true);
	}

	public void setAdapter(PagerAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(observer);
			clearPages();
		}
		mAdapter = adapter;
		mCurItem = 0;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(observer);
			populate(false);
		}
	}

	public PagerAdapter getAdapter() {
		return mAdapter;
	}

	public void setOnPageChangeListener(OnPageChangeListener l) {
		listener = l;
	}

	public int getCurrentItem() {
		return mCurItem;
	}

	public void setCurrentItem(int item) {
		setCurrentItemInternal(item, true, false, 0);
	}

	public void setCurrentItem(int item, boolean smoothScroll) {
		setCurrentItemInternal(item, smoothScroll, false, 0);
	}

	/**
	 * The smoothScroll and velocity arguments are ignored: the page changes at once on the next
	 * layout, whereas the support library animates a smooth scroll.
	 */
	public void setCurrentItemInternal(int item, boolean smoothScroll, boolean always, int velocity) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
		if (item == mCurItem && !always) {
			return;
		}
		mCurItem = item;
		requestLayout();
		if (listener != null) {
			listener.onPageSelected(item);
		}
	}

	private void clearPages() {
		for (int i = 0; i < pages.size(); i++) {
			mAdapter.destroyItem(this, i, pages.get(i));
		}
		pages.clear();
		removeAllViews();
	}

	/** Builds every page of the adapter, again where its position changed. */
	private void populate(boolean changed) {
		// Every page of the adapter is instantiated and kept, unlike the support library, which
		// keeps only the current page and its offscreen neighbours (one on each side by default).
		int count = mAdapter.getCount();
		boolean rebuild = !changed || pages.size() != count;
		for (int i = 0; !rebuild && i < pages.size(); i++) {
			rebuild = mAdapter.getItemPosition(pages.get(i)) == PagerAdapter.POSITION_NONE;
		}
		if (rebuild) {
			clearPages();
			for (int i = 0; i < count; i++) {
				pages.add(mAdapter.instantiateItem(this, i));
			}
		}
		if (mCurItem >= count) {
			mCurItem = Math.max(0, count - 1);
		}
		requestLayout();
		invalidate();
	}

	private int pageOf(View child) {
		for (int i = 0; i < pages.size(); i++) {
			if (mAdapter.isViewFromObject(child, pages.get(i))) {
				return i;
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int page = pageOf(child);
			int left = getPaddingLeft() + (page - mCurItem) * width;
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
		}
	}

	/** Moves one page in the given focus direction; true when it moved. */
	public boolean arrowScroll(int direction) {
		// Unlike the support library, this stub never moves focus within the current page first; a
		// left or right arrow always changes page.
		int target = direction == View.FOCUS_LEFT ? mCurItem - 1 : direction == View.FOCUS_RIGHT ? mCurItem + 1 : mCurItem;
		if (mAdapter == null || target < 0 || target >= mAdapter.getCount() || target == mCurItem) {
			return false;
		}
		setCurrentItem(target);
		return true;
	}

	/** Handles the arrow keys; true when the key was used. */
	public boolean executeKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				return arrowScroll(View.FOCUS_LEFT);
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				return arrowScroll(View.FOCUS_RIGHT);
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event) || executeKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				if (listener != null) {
					listener.onPageScrollStateChanged(SCROLL_STATE_DRAGGING);
				}
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (listener != null) {
				float offset = Math.abs(ev.getX() - downX) / Math.max(1, getWidth());
				listener.onPageScrolled(mCurItem, offset, (int) Math.abs(ev.getX() - downX));
			}
			return true;
		case MotionEvent.ACTION_UP:
			// Pages do not follow the finger here. The page changes only on release, by at most
			// one page however far the drag went, with no fling and no SETTLING state, unlike the
			// support library.
			float dx = ev.getX() - downX;
			dragging = false;
			if (Math.abs(dx) > touchSlop) {
				arrowScroll(dx < 0 ? View.FOCUS_RIGHT : View.FOCUS_LEFT);
			}
			if (listener != null) {
				listener.onPageScrollStateChanged(SCROLL_STATE_IDLE);
			}
			return true;
		default:
			return true;
		}
	}
}
