package com.tf.thinkdroid.pdf.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.RuntimeSetup;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.TextDragShadow;
import com.tf.thinkdroid.pdf.blocker.Blocker;
import com.tf.thinkdroid.pdf.blocker.BlockerSet;
import com.tf.thinkdroid.pdf.acroform.AnnotManager;
import com.tf.thinkdroid.pdf.acroform.Annotation;
import com.tf.thinkdroid.pdf.acroform.FreeTextAnnot;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.PageRect;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
		TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
	private long lastTouchTime;
	boolean dragStarting;
	private int lastX;
	private int lastY;
	PopupBar popupBar;
	PopupBar editBar;
	int colorIndex;
	int fontSizeIndex;
	int zoom;
	int minZoom;
	int maxZoom;
	boolean animating;
	Bitmap backBuffer;
	Bitmap curlFrontBitmap;
	RectF animRect;
	Region clipRegion;
	private AnnotController annotController;
	private SelectionController selectionController;
	private BlockerSet blockerSet;
	Blocker blocker;
	private long lastDrawTime;
	private boolean ttsReady;
	private TextToSpeech tts;
	private int ttsState;
	private boolean orientationLocked;
	private Toast toast;
	private boolean toastLocked;
	long scrollSettleTime;
	private boolean keyTracking;
	private long lastKeyTime;
	boolean layoutDirty;
	boolean paused;
	RenderState docState;
	private boolean autoHideEnabled;
	private boolean doubleTapped;
	private boolean invalidatePending;
	private FindBar findBar;
	private Blocker pendingBlocker;
	ToolBar toolBar;
	boolean pauseLock;
	private boolean ignoreTouch;
	Thread drawThread;
	Thread loadThread;
	private long lastTapTime;
	FlingScroller scroller = new FlingScroller(this);
	private boolean pendingScroll = false;
	boolean firstLayout = true;
	private int blockerColor = 0xC000;
	private int pendingAction = 0;
	int selectedIndex = -1;
	BlockCache layoutHelper = new BlockCache(this);
	private Stack history = new Stack<>();
	MutablePoint viewOffset = new MutablePoint();
	int drawMode = 0;
	Point pinchCenter = new Point();
	boolean fitPageMode = false;
	private boolean pinchActive = false;
	Point animPoint = new Point();
	Point animStartPoint = new Point();
	int touchMode = 0;
	private Point anchorPoint = new Point();
	private Point cursorPoint = new Point();
	private Point lastTouch = new Point();
	Point dragOffset = new Point();
	private Handler handler = new ViewHandler(this);
	int pendingMode = 0;
	private boolean gotoPending = false;
	boolean selectionDirty = false;
	boolean dragStarted = false;
	private long longPressStartMs = -1L;
	Handler delayHandler = new DelayHandler(this);
	private boolean skipNextLayout = false;
	private long lastScrollTime = -1L;
	private long scrollDuration = 0L;
	Context context;
	Resources resources;
	private SurfaceHolder holder;
	private KeyHandler keyHandler;
	public RenderTool bottomBar;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	private Bitmap leftHandleBitmap;
	private Bitmap rightHandleBitmap;
	private SamsungUtils.SPenHoverFlingListener hoverListener;

	static int setTouchModeFive(RenderView view, int mode) {
		view.touchMode = 5;
		return 5;
	}

	static PopupBar clearEditBar(RenderView view, PopupBar bar) {
		view.editBar = null;
		return null;
	}

	// Returns the editable annotation under the touch point, if any.
	static Annotation findAnnotationAt(RenderView view, MotionEvent event) {
		if (view.isUsableAnnotEditTools() && view.docState != null && view.docState.autoRotate
				&& view.docState.document != null) {
			AnnotManager annotManager = view.docState.document.annotManager;
			if (view.docState.renderer != null && AnnotManager.isSupported()
					&& annotManager.hasAnnots(view.docState.page)) {
				Point point = view.toPagePoint(view.docState.page, event);
				Vector annots = annotManager.getAnnots(view.docState.page, true);
				// Annotations are walked from last to first, so the topmost one drawn gets the
				// hit.
				for (int index = annots.size() - 1; index >= 0; index--) {
					Annotation annot = (Annotation) annots.elementAt(index);
					if (annot.isVisible() && annot.contains(point.x, point.y, view.docState.dirty)) {
						// A hit on an annotation that cannot be modified, in a document that
						// disallows comments, shows a message. It ends the search with null rather
						// than falling through to annotations underneath.
						if (!annot.isModifiable() && !view.docState.document.canComment()) {
							Notifier.showMessage(view.getContext(), R.string.tfp_security_comments, false, false);
							break;
						}
						return annot;
					}
				}
			}
		}
		return null;
	}

	static Thread clearDrawThread(RenderView view, Thread thread) {
		view.drawThread = null;
		return null;
	}

	// Applies a pinch scale factor, snapping to the nearest zoom step in step mode.
	static void applyPinchZoom(RenderView view, float scale) {
		// Multiply, round, then clamp into [minZoom, maxZoom]. For example, zoom 100 with a scale
		// of 1.26 gives 126, and that is then held within the bounds.
		view.zoom = Math.round(view.zoom * scale);
		if (view.zoom < view.minZoom) {
			view.zoom = view.minZoom;
		} else if (view.zoom > view.maxZoom) {
			view.zoom = view.maxZoom;
		}
		// In this mode the zoom cannot take any value. It snaps to the closest entry in zoomSteps,
		// and on a tie the earlier entry wins because the comparison is strict.
		if (view.docState.dirty) {
			int nearestZoom = view.docState.defaultZoom;
			int minDiff = Integer.MAX_VALUE;
			for (int index = 0; index < view.docState.zoomSteps.length; index++) {
				int diff = Math.abs(view.docState.zoomSteps[index] - view.zoom);
				if (diff < minDiff) {
					nearestZoom = view.docState.zoomSteps[index];
					minDiff = diff;
				}
			}
			// Re-layout and re-render only when the snapped step differs from the current default.
			// Otherwise a pinch that stays near the same step does nothing.
			if (nearestZoom != view.docState.defaultZoom) {
				view.calcView(true, nearestZoom, null, 0);
				view.docState.renderer.invalidateCache(true);
				view.docState.renderer.render(null, view.docState.scrollPos, view.getPageMsg(), true, false);
			}
		} else if (view.zoom != view.docState.zoomIndex) {
			// The pinch center is mapped to page coordinates so the zoom stays anchored under the
			// fingers.
			Point point = view.toPagePoint(view.docState.page, (float) view.pinchCenter.x, (float) view.pinchCenter.y);
			view.calcView(false, view.zoom, new MutablePoint(point.x, point.y), 3);
			view.invalidate();
		}
	}

	static void saveAnnotColor(RenderView view, int type, int color) {
		switch (type) {
		case 1:
			AnnotPrefs.setNoteColor(view.getContext(), color);
			break;
		case 2:
			{
				PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit()
						.putInt("tfp_highlight_color", color).commit();
				break;
			}
		case 3:
			{
				PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit()
						.putInt("tfp_underline_color", color).commit();
				break;
			}
		case 4:
			{
				PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit()
						.putInt("tfp_cross_out_color", color).commit();
				break;
			}
		case 7:
			AnnotPrefs.setFreeTextColor(view.getContext(), color);
			break;
		case 18:
			AnnotPrefs.setInkColor(view.getContext(), color);
			break;
		default:
			AnnotPrefs.setShapeColor(view.getContext(), color);
			break;
		}
	}

	static void applyAnnotText(RenderView view, int annotIndex, String text, String extra, int flags) {
		view.updateAnnotText(annotIndex, text, extra);
	}

	static void showFontSizeDialog(RenderView view, Annotation annot) {
		if (annot instanceof FreeTextAnnot) {
			Resources res = view.context.getResources();
			AlertDialog.Builder builder = new AlertDialog.Builder(view.context);
			View content = LayoutInflater.from(view.context).inflate(R.layout.tfp_font_size, null);
			ArrayList sizes = new ArrayList<>();
			NumberFormat format = NumberFormat.getInstance(Locale.US);
			sizes.add("8");
			sizes.add("9");
			sizes.add("10");
			sizes.add(format.format(10.5));
			sizes.add("11");
			sizes.add("12");
			sizes.add("14");
			sizes.add("16");
			sizes.add("18");
			sizes.add("20");
			sizes.add("24");
			sizes.add("28");
			sizes.add("32");
			sizes.add("36");
			sizes.add("40");
			sizes.add("44");
			sizes.add("48");
			sizes.add("54");
			sizes.add("60");
			sizes.add("66");
			sizes.add("72");
			sizes.add("80");
			sizes.add("88");
			sizes.add("96");
			ArrayAdapter adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_dropdown_item_1line,
					sizes);
			AutoCompleteTextView sizeEdit = (AutoCompleteTextView) content.findViewById(R.id.tfp_size_edit);
			// The current size is formatted with the same US-locale format as the list, so a value
			// like 10.5 matches its entry. fontSizeIndex is -1 when the size is not in the list.
			String current = format.format(((FreeTextAnnot) annot).fontSize);
			view.fontSizeIndex = sizes.indexOf(current);
			sizeEdit.setAdapter(adapter);
			// A threshold of 100 characters means typing never triggers the suggestion dropdown.
			// It opens only through the arrow button.
			sizeEdit.setThreshold(100);
			sizeEdit.setText(current);
			sizeEdit.selectAll();
			// The dropdown height is the smaller view dimension divided by 2.5. For example, with
			// a 1080 by 1920 view the height is 432.
			sizeEdit.setDropDownHeight((int) (Math.min(view.getViewHeight(), view.getWidth()) / 2.5));
			sizeEdit.setFocusable(false);
			sizeEdit.setOnTouchListener(new SizeEditTouchListener(view, sizeEdit));
			sizeEdit.setOnItemClickListener(new SizeItemClickListener(view, sizeEdit));
			((ImageButton) content.findViewById(R.id.tfp_arrow_down_btn))
					.setOnClickListener(new SizeArrowClickListener(view, sizeEdit));
			builder.setView(content);
			builder.setTitle(res.getString(R.string.tfp_misc_font_size));
			builder.setPositiveButton(res.getString(R.string.tfp_misc_ok),
					new FontSizeOkListener(view, format, sizeEdit, annot));
			builder.setNegativeButton(res.getString(R.string.tfp_misc_cancel), new FontSizeCancelListener(view));
			AlertDialog dialog = builder.show();
			dialog.setOnDismissListener(new FontSizeDismissListener(view));
			sizeEdit.setOnKeyListener(new SizeEditKeyListener(view, dialog));
		}
	}

	static void showColorDialog(RenderView view, Annotation annot, int target) {
		boolean fill;
		// Target 2 selects the fill color and any other target selects the line color. Types 1 and
		// 2 always use the fill-color title.
		if (target == 2) {
			fill = true;
		} else {
			fill = false;
		}
		int color = fill ? annot.getFillColor().getValue() : annot.getLineColor().getValue();
		int titleId = !fill && annot.getType() != 1 && annot.getType() != 2 ? R.string.tfp_misc_line_color
				: R.string.tfp_misc_fill_color;
		ColorPickerDialog colorDialog = new ColorPickerDialog(view.getContext(), view.resources.getString(titleId),
				color, fill, new ColorPickListener(view, target, annot));
		colorDialog.setOnDismissListener(new ColorDismissListener(view));
		colorDialog.show();
	}

	static boolean checkFontSize(RenderView view, String text) {
		return isValidFontSize(text);
	}

	// Returns the first visible page whose text blocks contain the touch point, or -1.
	static int findBlockPageAt(RenderView view, MotionEvent event) {
		if (view.docState.renderer != null) {
			float x = event.getX();
			float y = event.getY();
			Matrix matrix = view.getPageMatrix(view.docState.page);
			RectF rect = new RectF();
			int page = view.firstVisiblePage();
			// Each visible page's block rectangles are mapped to view coordinates. The first page
			// with a block containing the point wins. The matrix comes from the current page only
			// and is reused for every page.
			pages: while (page != -1) {
				Enumeration blocks = view.layoutHelper.get(page).rects.elements();
				do {
					if (!blocks.hasMoreElements()) {
						page = view.nextVisiblePage(page);
						continue pages;
					}
					matrix.mapRect(rect, ((PageRect) blocks.nextElement()).getBounds());
				} while (!rect.contains(x, y));
				return page;
			}
		}
		return -1;
	}

	static PopupBar clearPopupBar(RenderView view, PopupBar bar) {
		view.popupBar = null;
		return null;
	}

	static Thread clearLoadThread(RenderView view, Thread thread) {
		view.loadThread = null;
		return null;
	}

	static void showThicknessDialog(RenderView view, Annotation annot) {
		// Free-text annotations (type 7) get an extra leading "no border" entry, so the array is
		// one longer. The point sizes then start at index 1 instead of 0.
		String[] items = new String[annot.getType() == 7 ? 7 : 6];
		int index;
		if (annot.getType() == 7) {
			index = 1;
			items[0] = view.resources.getString(R.string.tfp_misc_no_border);
		} else {
			index = 0;
		}
		items[index++] = view.resources.getString(R.string.tfp_misc_05_point);
		items[index++] = view.resources.getString(R.string.tfp_misc_1_point);
		items[index++] = view.resources.getString(R.string.tfp_misc_2_points);
		items[index++] = view.resources.getString(R.string.tfp_misc_3_points);
		items[index++] = view.resources.getString(R.string.tfp_misc_5_points);
		items[index] = view.resources.getString(R.string.tfp_misc_9_points);
		AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
		builder.setTitle(R.string.tfp_misc_thickness);
		builder.setItems(items, new ThicknessClickListener(view, annot));
		builder.setOnCancelListener(new ThicknessCancelListener(view));
		builder.show();
	}

	static void invokeHandleText(RenderView view, String text) {
		view.handleText(text);
	}

	static void invokeRefreshSelection(RenderView view, boolean flag) {
		view.refreshSelection(true);
	}

	static void invokeProcessText(RenderView view, String text) {
		view.processText(text);
	}

	// True when fit mode is on and the page fits entirely within the view.
	static boolean isPageFitted(RenderView view, int page) {
		boolean fitted = true;
		if (view.fitPageMode) {
			if (!view.docState.dirty) {
				PageRect rect = view.docState.renderer.getPageRect(page, false);
				if (rect.width > view.getWidth() || rect.height > view.getHeight()) {
					fitted = false;
				}
			}
		} else {
			fitted = false;
		}
		return fitted;
	}

	static void startTextDrag(RenderView view) {
		// A null selection is replaced by an empty string so the clip data always holds text.
		ClipData data = ClipData.newPlainText("PDFVIEWER", view.getSelectedText() == null ? "" : view.getSelectedText());
		// Unit 1 is dip, so the drag shadow is 100 dp square and converted to pixels for the
		// current density.
		int size = (int) TypedValue.applyDimension(1, 100.0F, view.context.getResources().getDisplayMetrics());
		Drawable drawable = view.getResources().getDrawable(R.drawable.drag_text_individual);
		view.startDrag(data, new TextDragShadow(view, drawable, size, size), view, 0);
	}

	static boolean clearDragStarting(RenderView view, boolean flag) {
		view.dragStarting = false;
		return false;
	}

	static void invokeApplyCommand(RenderView view, int command) {
		view.applyCommand(command);
	}

	static int setPendingModeThree(RenderView view, int mode) {
		view.pendingMode = 3;
		return 3;
	}

	static boolean markDragStarted(RenderView view, boolean flag) {
		view.dragStarted = true;
		return true;
	}

	// Runs the page-curl animation to the next (forward) or previous page and then moves there.
	static void animatePageCurl(RenderView view, boolean forward) {
		int targetPage = view.docState.page;
		if (forward) {
			// In this mode the animation first tries to move one screen within the page. It only
			// advances to the next page when nextScreen returns null.
			if (view.docState.dirty && view.docState.renderer.nextScreen(view.docState.scrollPos) != null) {
				view.animating = true;
				view.animRect = new RectF(0.0F, 0.0F, view.getWidth(), view.getViewHeight());
				view.docState.scrollPos = view.docState.renderer.nextScreen(view.docState.scrollPos);
			} else if (view.docState.page < view.getNumPages()) {
				view.animating = true;
				if (view.docState.dirty) {
					view.animRect = new RectF(0.0F, 0.0F, view.getWidth(), view.getViewHeight());
				} else {
					view.animRect = view.docState.renderer.getPageRect(view.docState.page, false).getBounds();
					view.animRect.offset(-view.docState.scrollPos.x, -view.docState.scrollPos.y);
				}
				targetPage = view.docState.page + 1;
				PageRect rect = view.docState.renderer.getPageRect(targetPage, false);
				// The horizontal scroll is set to center the target page. A page narrower than the
				// view gets a negative x offset.
				view.docState.scrollPos.x = rect.x - (view.getWidth() - rect.width) / 2;
			}
			if (view.animating) {
				// Forward animation curls a snapshot of the current frame over the live bitmap.
				// Backward does the reverse, copying the current frame as the back.
				view.backBuffer = view.docState.renderer.bitmap;
				view.curlFrontBitmap = view.docState.renderer.bitmap.copy(view.docState.renderer.bitmap.getConfig(), false);
			}
		} else {
			if (view.docState.dirty && view.docState.renderer.prevScreen(view.docState.scrollPos) != null) {
				view.animating = true;
				view.animRect = new RectF(0.0F, 0.0F, view.getWidth(), view.getViewHeight());
				view.docState.scrollPos = view.docState.renderer.prevScreen(view.docState.scrollPos);
			} else if (view.docState.page > 1) {
				view.animating = true;
				if (view.docState.dirty) {
					view.animRect = new RectF(0.0F, 0.0F, view.getWidth(), view.getViewHeight());
				} else {
					view.animRect = view.docState.renderer.getPageRect(view.docState.page, false).getBounds();
					view.animRect.offset(-view.docState.scrollPos.x, -view.docState.scrollPos.y);
				}
				targetPage = view.docState.page - 1;
				PageRect rect = view.docState.renderer.getPageRect(targetPage, false);
				view.docState.scrollPos.x = rect.x - (view.getWidth() - rect.width) / 2;
			}
			if (view.animating) {
				view.backBuffer = view.docState.renderer.bitmap.copy(view.docState.renderer.bitmap.getConfig(), false);
				view.curlFrontBitmap = view.docState.renderer.bitmap;
			}
		}
		if (view.animating) {
			view.animStartPoint.set((int) view.animRect.right, (int) view.animRect.bottom);
			// The animation point starts one pixel above the start corner so the first frame has a
			// nonzero fold vector.
			view.animPoint.set((int) view.animRect.right, (int) view.animRect.bottom - 1);
			int priority = Thread.currentThread().getPriority();
			// The calling thread's priority is raised for the busy loop and restored after it. The
			// document render mode is switched to 1 and then restored as well.
			Thread.currentThread().setPriority(10);
			int previousMode = view.docState.document.setRenderMode(1);
			DecelerateInterpolator interpolator = new DecelerateInterpolator();
			float curveHeight = view.animRect.height() / 3.0F;
			// The curve follows a parabola through the midpoint. With an animRect height of 300,
			// curveHeight is 100 and curveScale is 400. The fold drops 100 px at t=0 and t=1 and
			// rises to the base line at t=0.5.
			float curveScale = (float) (curveHeight / Math.pow(0.5, 2.0));
			long startTime = System.currentTimeMillis();
			// The loop runs for 750 ms through a decelerate curve. It exits early if the document
			// is closed mid-animation. It spins without sleeping, calling invalidate every pass.
			while (view.docState != null && view.docState.document != null) {
				float interpolation = interpolator.getInterpolation(Math.min(1.0F,
						(System.currentTimeMillis() - startTime) / 750.0F));
				if (!(interpolation < 1.0F)) {
					break;
				}
				if (!forward) {
					// Backward curls run the same path in reverse, from left to right.
					interpolation = 1.0F - interpolation;
				}
				// x travels twice the rect width, so the fold fully clears the left edge before
				// the end.
				int x = (int) (view.animRect.right - view.animRect.width() * 2.0F * interpolation);
				float baseY = view.animRect.bottom - curveHeight;
				int y = (int) ((int) (Math.pow(interpolation - 0.5F, 2.0) * curveScale) + baseY) - 1;
				view.animPoint.set(x, y);
				view.invalidate();
			}
			view.animating = false;
			// The page changes only after the animation, so the old frame stays visible while the
			// curl runs.
			if (targetPage != view.docState.page) {
				view.gotoPage(targetPage, null, false, true);
			}
			Thread.currentThread().setPriority(priority);
			view.docState.document.setRenderMode(previousMode);
		}
	}

	static boolean isCurlBlocked(RenderView view) {
		return false;
	}

	static String invokeCollectText(RenderView view, boolean flag) {
		return view.collectText(true);
	}

	@TargetApi(19)
	public RenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		RuntimeSetup.prepare();
		this.context = context;
		resources = context.getApplicationContext().getResources();
		holder = getHolder();
		holder.addCallback(this);
		setScrollbarFadingEnabled(true);
		setFocusableInTouchMode(true);
		keyHandler = new KeyHandler(this);
		bottomBar = new RenderTool(this);
		gestureDetector = new GestureDetector(context, new GestureListener(this));
		// Long press is turned off in the detector because it is handled elsewhere with its own
		// timing.
		gestureDetector.setIsLongpressEnabled(false);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		// Quick-scale (double-tap and drag) is turned off where the API exists. Otherwise it would
		// compete with this view's own double-tap handling.
		if (Build.VERSION.SDK_INT >= 19) {
			scaleDetector.setQuickScaleEnabled(false);
		}
		TypedValue value = new TypedValue();
		getContext().getTheme().resolveAttribute(android.R.attr.textSelectHandleLeft, value, true);
		int leftHandleId = value.resourceId;
		getContext().getTheme().resolveAttribute(android.R.attr.textSelectHandleRight, value, true);
		int rightHandleId = value.resourceId;
		leftHandleBitmap = BitmapFactory.decodeResource(resources, leftHandleId);
		rightHandleBitmap = BitmapFactory.decodeResource(resources, rightHandleId);
		hoverListener = new HoverFlingListener(this);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		Rect visibleBounds = SamsungUtils.getVisibleBounds(this, new Rect());
		// The visible bounds are shifted to view-local coordinates. The top is pushed below the
		// action bar when the bar overlays the content outside full screen.
		visibleBounds.offset(-visibleBounds.left, -visibleBounds.top);
		Activity activity = (Activity) this.context;
		boolean showing = activity.getActionBar().isShowing();
		boolean fullScreen = ((UnifiedRenderScreen) this.context).fullScreener.isFullScreen;
		if (showing && !fullScreen) {
			visibleBounds.top = activity.getActionBar().getHeight();
		}
		boolean handled;
		// ACTION_SCROLL: mouse wheel turns pages
		if (event.getAction() == 8) {
			// AXIS_VSCROLL
			if (event.getAxisValue(9) < 0.0F) {
				if (getNumPages() > getPageNum() + 1) {
					scrollToPage(getPageNum() + 1, true);
				}
				handled = true;
			} else {
				if (getPageNum() - 1 > 0) {
					scrollToPage(getPageNum() - 1, true);
				}
				handled = true;
			}
		} else {
			SamsungUtils.handleSPenHoverScrollEvent(activity, this, event, hoverListener, visibleBounds);
			handled = super.onGenericMotionEvent(event);
		}
		return handled;
	}

	public boolean backPressed() {
		return doFinish(true);
	}

	/**
	 * Back steps out of one layer at a time: search, selection popup, find bar, speech, history,
	 * then tool mode, and finally the document. When syncAndReturn is set, the first layer that
	 * applies consumes the press.
	 */
	public boolean doFinish(boolean syncAndReturn) {
		try {
			SearchManager.stopSearch();
			SearchManager.clearResults();
			if (isSearchViewIsShown()) {
				RenderScreen.searchMenuItem.collapseActionView();
				if (syncAndReturn) {
					return true;
				}
			}
			setDrawMode(0);
			if (popupBar != null) {
				cancelSelection(false);
				resetMode(true);
				if (syncAndReturn) {
					return true;
				}
			}

			if (findBar != null && findBar.isShown()) {
				findBar.close();
				if (syncAndReturn) {
					return true;
				}
			}
			if (cancelTTS() && syncAndReturn) {
				return true;
			}

			// History entries restore a previous position only when ignoreTouch is set. A
			// non-empty history still consumes the press even when nothing is popped.
			if (history != null && !history.empty()) {
				if (ignoreTouch) {
					PageInfo2 pageInfo = (PageInfo2) history.pop();
					docState.dirty = pageInfo.isVisible;
					// The saved rotation field holds the zoom for this mode. It restores
					// defaultZoom in one mode and zoomIndex in the other.
					if (docState.dirty) {
						docState.defaultZoom = pageInfo.rotation;
						docState.pageBlocker.post(6, new MutablePoint(
								pageInfo.origin), 0);
					} else {
						docState.zoomIndex = pageInfo.rotation;
					}
					gotoPage(pageInfo.page, pageInfo.origin, false, true);
					selectedIndex = pageInfo.zoomLevel;
					invalidate();
				}
				if (syncAndReturn) {
					return true;
				}
			}
			if (bottomBar != null && !bottomBar.isScrollable()) {
				resetMode(false);
				invalidate();
				if (syncAndReturn) {
					return true;
				}
			}

			ActionFrameWorkActivity afwActivity = (ActionFrameWorkActivity) context;

			// In SDK mode, a document that is editable but has no visible save closes without
			// asking to save.
			if (afwActivity.isSDKMode()
					&& !afwActivity.getActionController().isReadOnlyMode()
					&& !afwActivity.getActionController().isSaveVisible()) {
				closeDoc(true);
				return true;
			}
			// The return is inverted so a save prompt that is still pending keeps the activity
			// open.
			if (docState != null && docState.autoRotate) {
				return !closeDocWithSave(true, null);
			}

			closeDoc(true);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return true;
	}
}
