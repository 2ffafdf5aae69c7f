/*
 * Hosts a document rendering engine inside a scrollable, zoomable Android view. The engine draws
 * each frame into an offscreen bitmap, and onDraw copies that bitmap to the canvas. Touch, key,
 * trackball, mouse-wheel and pen-hover input become doScroll, doFling and doZoom calls on the
 * engine. After open succeeds, a background PaginateTask raises the page count in small steps
 * under mEngineLock, and close cancels it and takes the same lock before closing the engine.
 * Position and page requests made before the first layout are stored and replayed once pagination
 * reaches them. Each doScroll on a live engine notifies the position listeners, one of which shows
 * a page-number toast.
 */
package com.lordedor.office;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.Toast;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.app.FullScreener;
import com.tf.thinkdroid.common.util.ExtendedToast;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils.SPenHoverFlingListener;
import com.tf.thinkdroid.common.widget.FastScroller;

import java.io.OutputStream;
import java.util.Locale;
import java.util.Vector;

/**
 * Expects its Context to be a LordedorOfficeViewerActivity, because toasts, full-screen toggling,
 * search focus and pause checks cast getContext() to it.
 */
public class LordedorOfficeEngineView extends View {
	private final String TAG = "LordedorOfficeEngineView";

	/**
	 * destroy and keepEngine set this to null. computeScroll, scrollTo, the scroll-range
	 * overrides, getScale and getCurrentPage use it without a null check, so they need an engine
	 * to be present.
	 */
	LordedorOfficeEngine mEngine = null;
	/**
	 * Set by open, and cleared by onPostExecute or close.
	 */
	PaginateTask mPaginateTask = null;
	/**
	 * Serializes each background paginateTo step with engine.close() on the caller's thread.
	 */
	private final Object mEngineLock = new Object();
	/**
	 * Pages paginated so far. open sets it to 1, each progress update raises it, close resets it
	 * to 0, and restoreEngine reads it back from the engine.
	 */
	int mNumberOfPages = 0;

	/**
	 * Zoom queued by a double tap; onAnimationEnd runs it once the scale animation finishes.
	 */
	DelayedZoomAction mDelayedZoomAction = null;
	OnSingleTapListener mOnSingleTapListener = null;
	/**
	 * True only after a touch-down has aborted a running fling. Any scroll, zoom, new fling or
	 * confirmed single tap resets it.
	 */
	boolean mIsFlingStopped = false;

	private boolean mIsRTL = false;
	/**
	 * Last page number shown in the page toast. It starts at -1 so the first update always shows a
	 * toast.
	 */
	private int oldCurrent = -1;

	@SuppressWarnings("deprecation")
	public LordedorOfficeEngineView(Context context) {
		// Uses the platform scroll view style as the default style, so the scroll bars enabled
		// below take their look from it.
		super(context, null, android.R.attr.scrollViewStyle);

		// Draw with a software layer.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// Until the first onLayout, setPosition and setCurrentPage only record their arguments in
		// mInitialPosition and mInitialPage; -1 means nothing is recorded.
		mIsSizeUninitialized = true;
		mInitialPosition = -1;
		mInitialPage = -1;
		mIsFinishPagination = false;
		mUseSavedPosition = true;

		mScroller = new Scroller(context);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleDetectorListener(this));
		mGestureDetector = new GestureDetector(context, new GestureListener(this));

		mEngine = new LordedorOfficeEngine();

		setFocusable(true);
		mPositionChangeListener = null;

		setHorizontalScrollBarEnabled(true);
		setVerticalScrollBarEnabled(true);

		mIsRTL = LayoutDirectionUtil.isRtl(context);
		mFastScroller = new FastScroller(context, this, mIsRTL);

		// Registered here, so it runs before any listener added later. It stays silent while the
		// activity's panel is visible.
		setOnPositionChangeListener(new OnPositionChangeListener() {
			@Override
			public void onPositionChanged(LordedorOfficeEngineView v) {
				if (!((LordedorOfficeViewerActivity) getContext()).mIsPanelVisible) {
					updatePageToast();
				}
			}

		});

		int[] dpi = getDevicePixelCountXY(context);
		// The resolution passed to the engine is the longer screen side divided by 8, used for
		// both axes: on a 1080 by 1920 display, 1920 / 8 = 240.
		mDpiX = (Math.max(dpi[0], dpi[1])) / 8;
		mDpiY = mDpiX;

		// Maps a pen hover fling to a fixed step against the hover direction. Diagonal motion,
		// where both deltas are non-zero, is ignored.
		mSpenHoverFlingListener = new SPenHoverFlingListener() {

			@Override
			public void onFling(float dx, float dy) {

				if (dx == 0) {
					if (dy > 0) {
						doScroll(0, -SPEN_HOVER_FLING_DISTANCE);
					} else if (dy < 0) {
						doScroll(0, SPEN_HOVER_FLING_DISTANCE);
					}
				} else if (dy == 0) {
					if (dx > 0) {
						doScroll(-SPEN_HOVER_FLING_DISTANCE, 0);
					} else if (dx < 0) {
						doScroll(SPEN_HOVER_FLING_DISTANCE, 0);
					}
				}
			}

			@Override
			public boolean isMoreScroll(float dx, float dy) {
				Log.d(TAG, "dx : " + dx + ", dy : " + dy);
				boolean result = false;
				if (dx == 0) {
					if (dy > 0) {
						result = LordedorOfficeEngineView.this.canScrollVertically(-SPEN_HOVER_FLING_DISTANCE);
					} else if (dy < 0) {
						result = LordedorOfficeEngineView.this.canScrollVertically(SPEN_HOVER_FLING_DISTANCE);
					}
				} else if (dy == 0) {
					if (dx > 0) {
						result = LordedorOfficeEngineView.this.canScrollHorizontally(-SPEN_HOVER_FLING_DISTANCE);
					} else if (dx < 0) {
						result = LordedorOfficeEngineView.this.canScrollHorizontally(SPEN_HOVER_FLING_DISTANCE);
					}
				}
				return result;
			}

		};
	}

	/**
	 * Shows a toast only when the current page differs from the last one shown, so scrolling
	 * within a page does not repeat it. The total is the engine's paginated count once pagination
	 * has finished, and the running mNumberOfPages before that. RTL layouts place it top-left for
	 * 1000 ms; other layouts place it top-right for 200 ms.
	 */
	protected void updatePageToast() {
		int current = getCurrentPage();
		int count = isFinishPagination() ? mEngine.getPaginatedCount() : getNumberOfPages();

		String pageText = ((LordedorOfficeViewerActivity) getContext()).getCurrentPageString(current, count);
		if (oldCurrent != current) {
			if (mIsRTL) {
				showToastMessage(pageText, 1000, Gravity.LEFT | Gravity.TOP);
			} else {
				showToastMessage(pageText, 200, Gravity.RIGHT | Gravity.TOP);
			}
			oldCurrent = current;
		}
	}

	public LordedorOfficeEngine getEngine() {
		return mEngine;
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		Rect rect = SamsungUtils.getVisibleBounds(this, new Rect());
		rect.offset(-rect.left, -rect.top);

		boolean result = false;
		final Context activity = getContext();

		boolean actionBarShowing = ((Activity) activity).getActionBar().isShowing();
		boolean alwaysShowActionBar = ((LordedorOfficeViewerActivity) getContext()).fullScreener.alwaysShowActionBar;
		if (actionBarShowing && !alwaysShowActionBar) {
			rect.top = ((Activity) activity).getActionBar().getHeight();
		}
		if (event.getAction() == MotionEvent.ACTION_SCROLL) {
			int max = getHeight();
			float vscroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);

			if (vscroll < 0) {
				doScroll(0, (int) (max * 0.1f));
				result = true;
			} else {
				doScroll(0, (int) (-max * 0.1f));
				result = true;
			}
		} else {
			SamsungUtils.handleSPenHoverScrollEvent((Activity) activity, this, event, mSpenHoverFlingListener, rect);
			result = super.onGenericMotionEvent(event);
		}

		return result;
	}

	/**
	 * Frees the offscreen bitmap and the engine. Afterwards mEngine is null, so the null-checked
	 * methods do nothing.
	 */
	public void destroy() {
		if (mViewBitmap != null) {
			mViewBitmap.recycle();
		}
		if (mEngine != null) {
			mEngine.destroy();
			mEngine = null;
		}
	}

	/**
	 * Returns the engine's result code, where 0 means success, or 0 when there is no engine. On
	 * success the page count starts at 1 and pagination starts in the background, using the
	 * resolution computed in the constructor.
	 */
	public int open(String filePath, String password) {
		int result = 0;
		if (Constants.DEBUG)
			Log.d(TAG, "open: " + filePath);
		if (mEngine != null) {
			result = mEngine.open(filePath, password, mDpiX, mDpiY);
			if (result == 0) {
				mNumberOfPages = 1;
				mPaginateTask = new PaginateTask(this);
				mPaginateTask.execute();
			}
			if (Constants.DEBUG)
				Log.d(TAG, "open result: " + result);
		}
		return result;
	}

	public void close() {
		if (Constants.DEBUG)
			Log.d(TAG, "close");

		// Cancel without interrupting, then close under the engine lock, which waits for any
		// pagination step in progress. This keeps engine.close() from running while paginateTo is
		// still using the engine. Exceptions from get(), including the cancellation itself, are
		// expected and ignored.
		if (mPaginateTask != null) {
			try {
				mPaginateTask.cancel(false);
				mPaginateTask.get();
			} catch (Exception e) {
			}
			mPaginateTask = null;
		}

		synchronized (mEngineLock) {
			if (mEngine != null) {
				mEngine.close();
			}
		}
		// With the count back at 0, getNumberOfPages reports no pages until the next open.
		mNumberOfPages = 0;
	}

	/**
	 * Detaches the engine and hands it to the caller, so destroy will no longer touch it.
	 * restoreEngine puts it back and takes the page count from what the engine has already
	 * paginated.
	 */
	public LordedorOfficeEngine keepEngine() {
		LordedorOfficeEngine engine = mEngine;
		mEngine = null;
		return engine;
	}

	public void restoreEngine(LordedorOfficeEngine engine) {
		mEngine = engine;
		if (mEngine != null) {
			mNumberOfPages = mEngine.getPaginatedCount();
		}
	}

	public void setOption(int optionNum, int value) {
		if (mEngine != null) {
			mEngine.setOption(optionNum, value);
		}
	}

	public float getPosition() {
		if (mEngine == null) {
			return 0;
		}
		return mEngine.getPosition();
	}

	/**
	 * Before the first layout the value is only stored in mInitialPosition.
	 * PaginateTask.onPostExecute applies it later if it is above 0. The Home and End keys pass 0
	 * and 1.
	 */
	public void setPosition(float pos) {
		if (mIsSizeUninitialized) {
			mInitialPosition = pos;
		} else if (mEngine != null) {
			mEngine.setPosition(pos);
			invalidate();
		}
	}

	/**
	 * Sized to the current view. Bitmap.createBitmap rejects a zero width or height, so this needs
	 * a laid-out view.
	 */
	protected Bitmap createViewBitmap() {
		return Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (mEngine != null) {
			if (mViewBitmap != null) {
				mViewBitmap.recycle();
			}

			mViewBitmap = createViewBitmap();

			mEngine.setGeometry(0, 0, right - left, bottom - top);

			if (mIsSizeUninitialized) {
				mIsSizeUninitialized = false;
			} else {
				float position = mEngine.getPosition();
				if (position > 1) {
					position = 1;
				} else if (position < 0) {
					position = 0;
				}
				mEngine.setPosition(position);
			}

			setScale(mEngine.getScale());
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mFastScroller != null) {
			mFastScroller.draw(canvas);
		}
	}

	private Bitmap mViewBitmap = null;

	@Override
	protected void onDraw(Canvas canvas) {
		if (Constants.DEBUG)
			Log.d(TAG, "onDraw: ");
		if (mEngine != null) {
			// Covers a draw that happens before any layout has created the bitmap.
			if (mViewBitmap == null) {
				mViewBitmap = createViewBitmap();
			}
			mEngine.drawBitmap(mViewBitmap, 0, 0, mViewBitmap.getWidth(), mViewBitmap.getHeight());

			canvas.drawBitmap(mViewBitmap, 0, 0, null);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		if (Constants.DEBUG) {
			Log.d(TAG, "onAttachedToWindow");
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (Constants.DEBUG) {
			Log.d(TAG, "onDetachedFromWindow");
		}
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int newX = mScroller.getCurrX();
			int newY = mScroller.getCurrY();
			doScroll(newX - mEngine.getScrollX(), newY - mEngine.getScrollY());
		}
		if (mFastScroller != null) {
			int height = mEngine.getScrollHeight();
			mFastScroller.updateRange(getHeight(), height, mEngine.getScrollX(), mEngine.getScrollY());
		}
	}

	@Override
	public void scrollTo(int x, int y) {
		doScroll(x - mEngine.getScrollX(), y - mEngine.getScrollY());
	}

	@Override
	protected float getTopFadingEdgeStrength() {
		return 0.0f;
	}

	@Override
	protected float getBottomFadingEdgeStrength() {
		return 0.0f;
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		return mEngine.getScrollX();
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return mEngine.getScrollWidth();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return mEngine.getScrollY();
	}

	@Override
	protected int computeVerticalScrollRange() {
		return mEngine.getScrollHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isMoveEventUsed = false;
		if (mFastScroller == null || !(isMoveEventUsed = mFastScroller.onTouch(event))) {
			mGestureDetector.onTouchEvent(event);
			if (event.getPointerCount() > 1) {
				mScaleDetector.onTouchEvent(event);
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		final int width = getWidth();
		final int height = getHeight();

		// Navigation keys are handled here; other keys go to the default processing.
		if (keyCode == KeyEvent.KEYCODE_PAGE_UP) { // 92, previous screen
			doScroll(0, (int) (-height * 0.9f));
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_PAGE_DOWN) { // 93, next screen
			doScroll(0, (int) (height * 0.9f));
			handled = true;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			if (event != null) {
				doScroll(0, (int) (-height * 0.1f));	
			}
			else {
				doScroll(0, -10);
			}
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (event != null) {
				doScroll(0, (int) (height * 0.1f));	
			}
			else {
				doScroll(0, 10);
			}

			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			doScroll((int) (-width * 0.1f), 0);
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			doScroll((int) (width * 0.1f), 0);
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_MOVE_HOME) {
			setPosition(0);
			if (!awakenScrollBars()) {
				invalidate();
			}
			callPositionChangeListener();
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_MOVE_END) {
			setPosition(1);
			if (!awakenScrollBars()) {
				invalidate();
			}
			callPositionChangeListener();
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_ZOOM_IN) {
			// Moves to the next stop above the current scale, among 0.5 to 2.0 in steps of 0.25;
			// 1.1 becomes 1.25. At 2.0 or above nothing changes.
			float scale = mEngine.getScale();
			if (scale < 0.5f) {
				setScale(0.5f);
			} else if (scale < 0.75f) {
				setScale(0.75f);
			} else if (scale < 1.0f) {
				setScale(1.0f);
			} else if (scale < 1.25f) {
				setScale(1.25f);
			} else if (scale < 1.5f) {
				setScale(1.5f);
			} else if (scale < 1.75f) {
				setScale(1.75f);
			} else if (scale < 2.0f) {
				setScale(2.0f);
			}
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_ZOOM_OUT) {
			// Moves to the next stop below the current scale, down to 0.25; 1.1 becomes 1.0. At
			// 0.25 or below nothing changes.
			float scale = mEngine.getScale();
			if (scale > 1.75f) {
				setScale(1.75f);
			} else if (scale > 1.5f) {
				setScale(1.5f);
			} else if (scale > 1.25f) {
				setScale(1.25f);
			} else if (scale > 1.0f) {
				setScale(1.0f);
			} else if (scale > 0.75f) {
				setScale(0.75f);
			} else if (scale > 0.5f) {
				setScale(0.5f);
			} else if (scale > 0.25f) {
				setScale(0.25f);
			}
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			((LordedorOfficeViewerActivity) getContext()).fullScreener.toggle2();
			handled = true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// When the action bar is hidden, the toggle shows it and the options menu opens 300 ms
			// later; returning true skips the default handling. When the bar is already showing,
			// the key falls through to super.
			final LordedorOfficeViewerActivity context = (LordedorOfficeViewerActivity) getContext();

			if (!context.getActionBar().isShowing()) {
				context.fullScreener.toggle2();

				context.getWindow().getDecorView().postDelayed(new Runnable() {

					@Override
					public void run() {
						context.openOptionsMenu();
					}
				}, 300);
				return true;
			}
		}

		// A null event cannot be passed to super, so unhandled direct calls report the key as
		// handled.
		if (!handled) {
			if (event == null) {
				handled = true;
			} else {
				handled = super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			doScroll((int) (event.getX() * 100), (int) (event.getY() * 100));
		}
		return true;
	}

	/**
	 * Starts a fling from the engine's scroll position, bounded by 0 and the engine's scroll width
	 * and height. Velocities are negated because a finger moving down must lower the scroll
	 * offset. computeScroll then applies each step.
	 */
	public void doFling(float velocityX, float velocityY) {
		mIsFlingStopped = false;
		int fromX = mEngine.getScrollX();
		int fromY = mEngine.getScrollY();
		int minX = 0;
		int maxX = mEngine.getScrollWidth();
		int minY = 0;
		int maxY = mEngine.getScrollHeight();

		mScroller.fling(fromX, fromY, -((int) velocityX), -((int) velocityY), minX, maxX, minY, maxY);
	}

	/**
	 * Shared by every scroll path. It moves the engine by the delta, then redraws through
	 * awakenScrollBars, which invalidates when it shows the bars, or a plain invalidate. Last it
	 * notifies the position listeners, so a (0, 0) call forces a refresh.
	 */
	public void doScroll(int dx, int dy) {
		if (mEngine != null) {
			mIsFlingStopped = false;
			mEngine.scroll(dx, dy);
			if (!awakenScrollBars()) {
				invalidate();
			}
			callPositionChangeListener();
		}
	}

	/**
	 * True while a pinch gesture is in progress.
	 */
	boolean mIsOnScale = false;

	public boolean isOnScale() {
		return mIsOnScale;
	}

	public void doZoom(float scale, float cx, float cy) {
		doZoom(scale, cx, cy, true);
	}

	/**
	 * The scale argument is a factor relative to the current scale. It is cut so the result stays
	 * at or below MAX_SCALE: at 4.0 a factor of 2 becomes 1.25, giving 5.0. Already at 5.0, the
	 * factor becomes 1 and the call returns without zooming. The toast shows the resulting scale
	 * as a percentage, so 1.25 shows 125, with the percent sign first in RTL layouts.
	 */
	public void doZoom(float scale, float cx, float cy, boolean isshowToast) {
		if (mEngine != null) {
			mIsFlingStopped = false;
			float pastScale = mEngine.getScale();
			if (pastScale * scale > MAX_SCALE) {
				scale = MAX_SCALE / pastScale;
				if (scale == 1)
					return;
			}
			mEngine.zoom(scale, (int) cx, (int) cy);
			float newScale = mEngine.getScale();

			if (isshowToast) {
				int percentage = (int) (newScale * 100);

				TypedValue tv = new TypedValue();
				getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
				getResources().getDimensionPixelSize(tv.resourceId);

				ScreenUtils.dpToPx(getContext(), 10);
				if (mIsRTL) {
					showToastMessage("%" + String.format(Locale.US,"%d", percentage), 1000, Gravity.LEFT | Gravity.TOP);
				} else {
					showToastMessage(String.format("%d", percentage) + "%", 1000, Gravity.RIGHT | Gravity.TOP);
				}		
			}
		}
	}

	/**
	 * Converts dp to pixels using the display density; 5 dp at density 2.0 gives 10 pixels.
	 */
	public static float dipToPixels(Context ctx, float dipValue) {
		DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

	/**
	 * Turns a gravity into toast offsets in pixels. For TOP, the offset clears the action bar. In
	 * a split window it also adds the top of the visible frame, and subtracts the status bar when
	 * the content view is not at the top. For BOTTOM, the offset is the gap between the screen
	 * bottom and the visible frame. Horizontal offsets add 5 dp to the gap on the chosen side.
	 */
	public void showToastMessage(String toastStr, int duration, int diretion) {
		Rect temp = new Rect();
		((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(temp);

		Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		int screenwidth = 0;
		int screenheight = 0;

		Point size = new Point();
		display.getSize(size);
		screenwidth = size.x;
		screenheight = size.y;

		int offsetX = 0;
		int offsetY = 0;
		int statusBarHeight = 0;
		int actionbarHeight = 0;
		if ((diretion & Gravity.TOP) == Gravity.TOP) {
			ActionBar actionbar = ((Activity) getContext()).getActionBar();
			if (actionbar != null) {
				actionbarHeight = actionbar.getHeight();
			}

			// Looks up the platform status bar height resource by name; if it is missing, the
			// height stays 0.
			int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");

			if (resId > 0) {
				statusBarHeight = getResources().getDimensionPixelSize(resId);
			}

			if (FullScreener.isSplittedWindow(((Activity) getContext()))) {
				offsetY += actionbarHeight;
				offsetY += temp.top;
				if (((Activity) getContext()).getWindow().findViewById(android.R.id.content).getTop() != 0) {
					offsetY -= statusBarHeight;
				}
			} else {
				offsetY = actionbarHeight;
			}
		} else if ((diretion & Gravity.BOTTOM) == Gravity.BOTTOM) {
			offsetY = screenheight - temp.bottom;
		}

		if ((diretion & Gravity.LEFT) == Gravity.LEFT) {
			offsetX = temp.left + (int) dipToPixels(getContext(), 5);

		} else if ((diretion & Gravity.RIGHT) == Gravity.RIGHT) {
			offsetX = screenwidth - temp.right + (int) dipToPixels(getContext(), 5);
		}

		if (DebugLog.isDebugEnabled()) {
			System.err.println("Screen Width : " + screenwidth);
			System.err.println("Screen Height : " + screenheight);
			System.err.println("Actionbar Height : " + actionbarHeight);
			System.err.println("temp Top, Left     : " + temp.top + "," + temp.left);
			System.err.println("temp bottom, Right : " + temp.bottom + "," + temp.right);
			System.err.println("Offset X : " + offsetX);
			System.err.println("Offset Y : " + offsetY);
		}

		showToastMessage(toastStr, duration, diretion, offsetX, offsetY);
	}

	/**
	 * Toasts are shown on the main thread, so calls from other threads are posted through the
	 * view's handler.
	 */
	public void showToastMessage(final String toastStr, final int duration, final int diretion, final int offsetX,
			final int offsetY) {
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			showToast(toastStr, duration, diretion, offsetX, offsetY);
		} else {
			getHandler().post(new Runnable() {
				public void run() {
					showToast(toastStr, duration, diretion, offsetX, offsetY);
				}
			});
		}
	}

	/**
	 * Builds a new toast for every message, so each message replaces the previous one; on API 19
	 * and later the old toast is cancelled first. Nothing is shown while the activity is paused or
	 * its window is not shown. In RTL layouts the text direction is forced to left-to-right so
	 * page numbers and percentages keep their order.
	 */
	final void showToast(String toastStr, int duration, int diretion, int offsetX, int offsetY) {

		if (!((LordedorOfficeViewerActivity) getContext()).isOnPause()) {
			if (mToast != null) {
				if (android.os.Build.VERSION.SDK_INT >= 19) {
					mToast.toast.cancel();
				}
				mToast = ExtendedToast.makeText(getContext(), "", Toast.LENGTH_SHORT);
			} else {
				mToast = ExtendedToast.makeText(getContext(), "", Toast.LENGTH_SHORT);
			}

			android.view.View view = mToast.toast.getView();
			if (view instanceof LinearLayout) {
				((LinearLayout) view).setGravity(android.view.Gravity.CENTER_HORIZONTAL
						| android.view.Gravity.CENTER_VERTICAL);
				if (LayoutDirectionUtil.isRtl(getContext())) {
					((LinearLayout) view).setTextDirection(View.TEXT_DIRECTION_LTR);
				}
			}

			mToast.setDuration(duration);
			mToast.setGravity(diretion, offsetX, offsetY);
			mToast.setText(toastStr);

			android.view.View mainview = ((Activity) getContext()).getWindow().getDecorView();
			if (mainview.isShown()) {
				mToast.show();
			}
		}
	}

	public void setScale(float scale) {
		setScale(scale, false);
	}

	/**
	 * Turns an absolute scale into the relative factor that doZoom takes, with the top-left corner
	 * as pivot: going from 2.0 to 1.0 gives a factor of 0.5.
	 */
	public void setScale(float scale, boolean isshowToast) {
		if (mEngine != null) {
			float cx = 0;
			float cy = 0;
			doZoom(scale / mEngine.getScale(), cx, cy, isshowToast);
			invalidate();
		}
	}

	public float getScale() {
		return mEngine.getScale();
	}

	@Override
	public void onAnimationEnd() {
		super.onAnimationEnd();
		if (mDelayedZoomAction != null) {
			mDelayedZoomAction.doAction();
			mDelayedZoomAction = null;
			// Refresh the view after the delayed zoom.
			doScroll(0, 0);
		}
	}

	/**
	 * Invalidates after each search so the next frame reflects the engine's state. Returns false
	 * when there is no engine.
	 */
	public boolean find(String str, boolean forward, boolean matchCase) {
		boolean result = false;
		if (mEngine != null) {
			result = mEngine.find(str, forward, matchCase);
			invalidate();
		}
		return result;
	}

	public boolean findCancel() {
		boolean result = false;
		if (mEngine != null) {
			result = mEngine.findCancel();
			invalidate();
		}
		return result;
	}

	public void setOnSingleTapListener(OnSingleTapListener listener) {
		mOnSingleTapListener = listener;
	}

	/**
	 * Listeners are appended in order; adding the same listener twice makes it run twice.
	 */
	public void setOnPositionChangeListener(OnPositionChangeListener positionChangeListener) {
		if (mPositionChangeListener == null) {
			mPositionChangeListener = new Vector();
		}
		mPositionChangeListener.add(positionChangeListener);
	}

	/**
	 * Needs the list to exist, and the constructor creates it by adding the page-toast listener.
	 */
	final void callPositionChangeListener() {
		final int listenerCount = mPositionChangeListener.size();
		for (int i = 0; i < listenerCount; i++) {
			((OnPositionChangeListener) mPositionChangeListener.get(i)).onPositionChanged(this);
		}
	}

	public int getCurrentPage() {
		return mEngine.getCurrentPage();
	}

	/**
	 * Before the first layout the page is stored in mInitialPage and 0 is returned; otherwise the
	 * engine's result is returned. PaginateTask jumps to a stored page once pagination reaches it.
	 */
	public int setCurrentPage(int page) {
		int result = 0;
		if (mIsSizeUninitialized) {
			mInitialPage = page;
		} else {
			result = mEngine.setCurrentPage(page);
			invalidate();
		}
		return result;
	}

	public int getNumberOfPages() {
		return mNumberOfPages;
	}

	/**
	 * Renders the first page on a white background, scaled to fit the given box with its aspect
	 * ratio kept, and writes it as PNG. For a 600 by 800 page in a 120 by 120 box, the ratios are
	 * 0.2 and 0.15, so the image is 90 by 120. PNG ignores the quality value 85.
	 */
	public boolean saveThumbnail(OutputStream out, int width, int height) {
		boolean result = false;
		if (mEngine != null) {
			int page = 0;
			int pageWidth = mEngine.getPageWidth(page);
			int pageHeight = mEngine.getPageHeight(page);
			float xRatio = ((float) width) / ((float) pageWidth);
			float yRatio = ((float) height) / ((float) pageHeight);
			float ratio = Math.min(xRatio, yRatio);

			int newWidth = (int) (pageWidth * ratio);
			int newHeight = (int) (pageHeight * ratio);

			Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			canvas.drawColor(Color.WHITE);
			mEngine.drawPreviewPageBitmap(bitmap, page, 0, 0, newWidth, newHeight);
			result = bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);
			bitmap.recycle();
		}
		return result;
	}

	public boolean isFinishPagination() {
		return mIsFinishPagination;
	}

	public void dismissPaginationDialog() {
		if (mPaginationDialog != null) {
			mPaginationDialog.dismiss();
		}
	}

	public boolean isFlingStopped() {
		return mIsFlingStopped;
	}

	private int mDpiX;
	private int mDpiY;

	/**
	 * Returns the display size in pixels for the current orientation, width first and height
	 * second.
	 */
	private int[] getDevicePixelCountXY(Context context) {

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mWm.getDefaultDisplay().getMetrics(metrics);

		int[] pixel = new int[] { 0, 0 };
		pixel[0] = metrics.widthPixels;
		pixel[1] = metrics.heightPixels;

		return pixel;
	}

	private SPenHoverFlingListener mSpenHoverFlingListener;
	/**
	 * Upper limit on the engine scale, enforced by doZoom.
	 */
	private static final float MAX_SCALE = 5.0f;
	/**
	 * Pixels moved by each pen hover fling step.
	 */
	private static final int SPEN_HOVER_FLING_DISTANCE = 25;

	/**
	 * Set by PaginateTask.onPostExecute; from then on the page toast uses the engine's paginated
	 * count.
	 */
	boolean mIsFinishPagination;
	/**
	 * When true, pagination restores mInitialPage or mInitialPosition as pages arrive.
	 */
	boolean mUseSavedPosition;
	private boolean mIsSizeUninitialized;
	/**
	 * -1 means no position was stored before layout.
	 */
	float mInitialPosition;
	int mInitialPage;

	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	Scroller mScroller;
	private Vector mPositionChangeListener;

	private FastScroller mFastScroller;
	private ExtendedToast mToast;
	/**
	 * Dismissed by pagination once the saved page or position is reached, or right away when there
	 * is nothing to restore.
	 */
	ProgressDialog mPaginationDialog;

	/**
	 * Feeds rear touch input only to the gesture detector, so it can scroll, fling and tap but
	 * never pinch. The argument must be a MotionEvent.
	 */
	public boolean onRearTouchEvent(Object event) {
		mGestureDetector.onTouchEvent((android.view.MotionEvent) event);
		return true;
	}

	/**
	 * This and the rear callbacks below consume their input without doing anything.
	 */
	public boolean onRearFlingLeft(Object touch, Object start, Object end) {
		return true;
	}

	public boolean onRearFlingRight(Object touch, Object start, Object end) {
		return true;
	}

	public boolean onRearFlingUp(Object touch, Object start, Object end) {
		return true;
	}

	public boolean onRearFlingDown(Object touch, Object start, Object end) {
		return true;
	}

	public boolean onRearTouchDown(Object touch) {
		return true;
	}

	public boolean onRearTouchUp(Object touch) {
		return true;
	}

	public boolean onRearDoubleTap(Object touch) {
		return true;
	}

	public boolean onRearScratchEvent(Object start, Object end) {
		return true;
	}

	public void onRearLongPress(Object touch) {
	}

	public void onRearLongPressWithGyroscope(Object event) {
	}

	/**
	 * Called after each doScroll on a live engine, after the Home and End keys, and when
	 * pagination restores a saved page or position.
	 */
	public interface OnPositionChangeListener {

		void onPositionChanged(LordedorOfficeEngineView view);

	}

	/**
	 * The value returned becomes the result of onSingleTapConfirmed.
	 */
	public interface OnSingleTapListener {

		boolean onSingleTab(MotionEvent e);

	}

	/**
	 * An inner class, so it reads and writes the outer fields directly; its view field refers to
	 * that same outer instance.
	 */
	protected class GestureListener extends GestureDetector.SimpleOnGestureListener {
		final LordedorOfficeEngineView view;

		GestureListener(LordedorOfficeEngineView view) {
			this.view = view;
		}

		/**
		 * A touch during a fling stops the fling and sets mIsFlingStopped, which isFlingStopped
		 * then reports.
		 */
		public boolean onDown(MotionEvent e) {
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
				mIsFlingStopped = true;
			}
			return false;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (Constants.DEBUG)
				Log.d(TAG, "onFling");
			doFling(velocityX, velocityY);
			return false;
		}

		/**
		 * A drag that starts in the center band requests full screen, and the search view loses
		 * focus. The drag distances then go straight to doScroll, where positive values move
		 * toward the document's end.
		 */
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (Constants.DEBUG)
				Log.d(TAG, "onScroll");

			FullScreener fullScreener = ((LordedorOfficeViewerActivity) getContext()).fullScreener;
			if (fullScreener.isTouchInCenterBand(e1)) {
				fullScreener.requestFullScreen2(true);
			}

			((LordedorOfficeViewerActivity) getContext()).mSearchView.clearFocus();
			doScroll((int) distanceX, (int) distanceY);
			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			boolean result = false;
			if (mOnSingleTapListener != null) {
				result = mOnSingleTapListener.onSingleTab(e);
			}

			mIsFlingStopped = false;
			return result;
		}

		/**
		 * Zooms back to scale 1, or to 2 when the scale is exactly 1, about the tap point.
		 * Zoom-out applies at once and animates from the old magnification: from 2.0 the factor is
		 * 0.5. Zoom-in animates first and defers the engine zoom to onAnimationEnd: from 0.5 or
		 * 1.0 the factor is 2.
		 */
		public boolean onDoubleTap(MotionEvent e) {
			boolean result = true;
			if (mEngine == null) {
				result = false;
				return result;
			}

			float scale = view.mEngine.getScale();
			float cx = Math.round(e.getX());
			float cy = Math.round(e.getY());

			if (scale > 1.0f) { // need to zoom out
				scale = 1.0f / scale;

				ScaleAnimation a = new ScaleAnimation(1.0f / scale, 1.0f, 1.0f / scale, 1.0f, cx, cy);
				a.setDuration(400);
				startAnimation(a);
				doZoom(scale, cx, cy);

			} else if (scale < 1.0f) { // need to zoom in
				scale = 1.0f / scale;
				ScaleAnimation a = new ScaleAnimation(1.0f, scale, 1.0f, scale, cx, cy);
				a.setDuration(400);
				startAnimation(a);
				mDelayedZoomAction = new DelayedZoomAction(view, scale, cx, cy);

			} else { // need to zoom in
				scale = 2.0f / scale;

				ScaleAnimation a = new ScaleAnimation(1.0f, scale, 1.0f, scale, cx, cy);
				a.setDuration(400);
				startAnimation(a);
				mDelayedZoomAction = new DelayedZoomAction(view, scale, cx, cy);
			}

			return result;
		}
	}

	/**
	 * Applies each pinch step's factor, which is relative to the previous step, about the gesture
	 * focus. onScaleEnd applies the last factor once more.
	 */
	protected class ScaleDetectorListener implements ScaleGestureDetector.OnScaleGestureListener {

		final LordedorOfficeEngineView view;

		ScaleDetectorListener(LordedorOfficeEngineView view) {
			this.view = view;
		}

		public boolean onScaleBegin(ScaleGestureDetector detector) {
			view.mIsOnScale = true;
			if (Constants.DEBUG)
				Log.d(TAG, "onScaleBegin");
			return true;
		}

		public void onScaleEnd(ScaleGestureDetector detector) {
			view.mIsOnScale = false;
			if (Constants.DEBUG)
				Log.d(TAG, "onScaleEnd");

			float scaleFactor = detector.getScaleFactor();
			float cx = detector.getFocusX();
			float cy = detector.getFocusY();
			doZoom(scaleFactor, cx, cy);
			invalidate();
		}

		public boolean onScale(ScaleGestureDetector detector) {
			view.mIsOnScale = true;

			float scaleFactor = detector.getScaleFactor();
			float cx = detector.getFocusX();
			float cy = detector.getFocusY();
			doZoom(scaleFactor, cx, cy);
			invalidate();
			return true;
		}

	}

	/**
	 * Holds a relative zoom factor and a pivot for doZoom, captured when a double tap starts its
	 * animation.
	 */
	protected class DelayedZoomAction {
		float mFactor;
		float mPivotX;
		float mPivotY;

		final LordedorOfficeEngineView view;

		public DelayedZoomAction(LordedorOfficeEngineView view, float factor, float pivotX, float pivotY) {
			this.view = view;
			mFactor = factor;
			mPivotX = pivotX;
			mPivotY = pivotY;
		}

		public void doAction() {
			doZoom(mFactor, mPivotX, mPivotY);
			view.invalidate();
		}
	}

	/**
	 * Every 50 ms it asks the engine, under mEngineLock, to paginate to a growing target and
	 * publishes the paginated count, until the engine reports no more. When a saved position above
	 * 0 must be restored, steps are 10 instead of 2, so the targets run 10, 20, 30 rather than 2,
	 * 4, 6.
	 */
	protected class PaginateTask extends AsyncTask<Integer, Integer, Integer> {

		final LordedorOfficeEngineView view;

		PaginateTask(LordedorOfficeEngineView view) {
			this.view = view;

			ASYNC_PAGINATION_INCREASE = 2;
			PAGINATION_INCREASE = 10;
		}

		private final int ASYNC_PAGINATION_INCREASE;
		private final int PAGINATION_INCREASE;

		@Override
		protected Integer doInBackground(Integer... params) {
			boolean isMore = false;
			int destIndex = 0;
			int increase = ASYNC_PAGINATION_INCREASE;
			if (mUseSavedPosition && mInitialPosition > 0) {
				increase = PAGINATION_INCREASE;
			}
			do {
				try {
					// An interrupted sleep ends the loop. close cancels without interrupting, so
					// the loop relies on the isCancelled checks below.
					Thread.sleep(50);
				} catch (Exception e) {
					break;
				}

				synchronized (mEngineLock) {
				if (isCancelled()) {
					break;
				}

				destIndex += increase;
				isMore = mEngine.paginateTo(destIndex);
				// Check for cancellation again after paginateTo, because close() cancels without
				// interrupting and then waits for the engine lock; a cancelled task must not publish
				// progress.
				if (isCancelled()) {
					break;
				}
				publishProgress(new Integer[] { mEngine.getPaginatedCount(), increase });
				}
			} while (isMore);

			// The result is ignored; onPostExecute only marks completion.
			return 0;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mNumberOfPages = values[0];
			if (mUseSavedPosition) {
				int dis = Math.abs(mNumberOfPages - mInitialPage);
				int count = values[1];
				if (mInitialPage >= 0 && dis <= count && mNumberOfPages >= mInitialPage) {
					if (mPaginationDialog != null && mPaginationDialog.isShowing()) {
						mPaginationDialog.dismiss();
					}
					setCurrentPage(mInitialPage);
					callPositionChangeListener();
				}

				if (mInitialPage < 0 && mInitialPosition <= 0 && mPaginationDialog != null
						&& mPaginationDialog.isShowing()) {
					mPaginationDialog.dismiss();
				}
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (mUseSavedPosition && mInitialPosition > 0) {
				if (mPaginationDialog != null && mPaginationDialog.isShowing()) {
					mPaginationDialog.dismiss();
				}
				setPosition(mInitialPosition);
				callPositionChangeListener();
			}

			mIsFinishPagination = true;
			mPaginateTask = null;
		}
	}
}
