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
import com.tf.thinkdroid.pdf.blocker.Block;
import com.tf.thinkdroid.pdf.blocker.TextBlocker;
import com.tf.thinkdroid.pdf.acroform.AnnotationManager;
import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.tf.thinkdroid.pdf.acroform.FreeTextAnnotation;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;
import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.widget.PopupWindow;
import com.tf.thinkdroid.common.util.MediaStoreUtil;
import com.tf.thinkdroid.common.provider.RecentFilesProvider;
import com.tf.thinkdroid.pdf.blocker.Block;
import com.tf.thinkdroid.pdf.blocker.ContentItem;
import com.tf.thinkdroid.pdf.acroform.AnnotationManager;
import com.tf.thinkdroid.pdf.acroform.PdfFont2;
import com.tf.thinkdroid.pdf.acroform.TextAnnotation;
import com.tf.thinkdroid.pdf.pdf.AnnotObjWriter;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.render.Background;
import com.tf.thinkdroid.pdf.render.PdfPageRenderer;
import com.tf.thinkdroid.pdf.render.XYRect;
import com.tf.thinkdroid.sdk.receiver.OfficeSDKBroadCastUtil;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.animation.Interpolator;
import com.tf.thinkdroid.common.util.ActivityTaskUtils;
import com.tf.thinkdroid.pdf.blocker.Point2;
import com.tf.thinkdroid.pdf.pdf.BadCatalogException;
import com.tf.thinkdroid.pdf.pdf.DRMException;
import com.tf.thinkdroid.pdf.pdf.DamagedException;
import com.tf.thinkdroid.pdf.pdf.EncryptedException;
import com.tf.thinkdroid.pdf.pdf.OpenFileException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import android.content.SharedPreferences;
import android.util.Log;
import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.pdf.blocker.TextBlocker;
import com.tf.thinkdroid.pdf.render.RenderContext;
import com.tf.thinkdroid.pdf.render.RenderObject;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.annotation.SuppressLint;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.AutoTestMonitor;
import android.os.Parcelable;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.text.ClipboardManager;
import android.view.Gravity;
import com.tf.thinkdroid.common.util.ClipboardHelper;
import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;
import com.tf.thinkdroid.pdf.pdf.BadPageNumException;
import com.tf.thinkdroid.pdf.pdf.GotoAction;
import com.tf.thinkdroid.pdf.pdf.NamedAction;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Message;
import java.util.HashMap;
/**
 * Implements the text-to-speech init and utterance callbacks so onInit can start reading and
 * onUtteranceCompleted can stop it, and the surface callbacks so drawing is switched on and off
 * with the life of the surface.
 */
public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
		TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {
	private long lastTouchTime;
	boolean dragStarting;
	private int lastX;
	private int lastY;
	/**
	 * popupBar is the floating action bar for a text selection, a selected annotation, a freehand
	 * drawing or the pointer tool; while it is non-null, onTouchEvent offers each touch to it
	 * first and doFinish treats a back press as closing it.
	 */
	PopupBar popupBar;
	/**
	 * editBar is the annotation tool chooser opened by showEditBar; its dismiss listener sets it
	 * back to null, so isEditBarVisible reports whether it is on screen.
	 */
	PopupBar editBar;
	int colorIndex;
	int fontSizeIndex;
	/**
	 * zoom is the working value of a pinch: applyPinchZoom multiplies it by the scale factor and
	 * clamps it to [minZoom, maxZoom] before applying it to the layout.
	 */
	int zoom;
	int minZoom;
	int maxZoom;
	/**
	 * True while animatePageCurl runs; onTouchEvent swallows touches unless a pinch is active, and
	 * onDraw paints the curl over the page while it is set.
	 */
	boolean animating;
	/**
	 * backBuffer and curlFrontBitmap are the two page images of the curl; animatePageCurl points
	 * one at the layout's live back bitmap and makes the other a frozen copy, swapping the roles
	 * for a backward turn.
	 */
	Bitmap backBuffer;
	Bitmap curlFrontBitmap;
	/**
	 * The view-space rectangle the curl animation covers: the whole usable view in read mode,
	 * otherwise the current page's rectangle shifted by the scroll.
	 */
	RectF animRect;
	/**
	 * Region of the current drag selection in page coordinates, stored by onDraw and cleared by
	 * cancelSelection.
	 */
	Region clipRegion;
	/**
	 * annotController, selectionController, blockerSet and blocker: blockerSet is the
	 * SearchController built in the constructor whose matches onDraw outlines; blocker is the word
	 * found under the finger in BLOCKER_MODE, drawn as a filled box and turned into a selection on
	 * release.
	 */
	private PageTouchHandler annotController;
	private PdfPointerTool selectionController;
    private SearchController blockerSet;
    private Block blocker;
	/**
	 * Time of the last real draw; invalidate compares against it to keep redraws at least 16 ms
	 * apart.
	 */
	private long lastDrawTime;
	private boolean ttsReady;
	private TextToSpeech tts;
    
    // text-to-speech
    int ttsState = 0;
	/**
	 * Set when onInit pins the activity to its current orientation for reading; cancelTTS restores
	 * savedOrientation only when this is set.
	 */
	private boolean orientationLocked;
	private Toast toast;
	
	/**
	 * While true, updatePageToast shows nothing; lockToast sets it.
	 */
	private boolean toastLocked = false;
	long scrollSettleTime;
	// set by RenderViewGestures.onDown: the touch stopped a running fling / a fling was running
	boolean stoppedScroll;
	/**
	 * scrollerRunning, keyTracking and lastKeyTime: keyTracking is set when a volume-up press
	 * starts being tracked for a long press and cleared on its key up; while set, further
	 * volume-up presses are consumed.
	 */
	boolean scrollerRunning;
	private boolean keyTracking;
	private long lastKeyTime;
	boolean layoutDirty;
	boolean paused;
	/**
	 * The state of the open document: scroll offset, zoom values, current page, read-mode flag,
	 * the PageRenderer and its page layout. initView replaces it, and most methods read it without
	 * a null check, so they may only run after initView.
	 */
	RenderState docState;
	private boolean autoHideEnabled;
	private boolean doubleTapped;
	/**
	 * Set while a throttled redraw is already posted, so invalidate posts at most one delayed
	 * redraw at a time.
	 */
	private boolean invalidatePending;
	private FindBar findBar;
	/**
	 * pendingBlocker, toolBar and pauseLock: toolBar's zoom buttons are wired in setToolBar and
	 * enabled by calcView according to findScrollTarget.
	 */
	private Block pendingBlocker;
	ToolBar toolBar;
	boolean pauseLock;
	/**
	 * Mirrors autoHideEnabled as set by initView; gotoLocation pushes history entries and doFinish
	 * pops them only while this is set.
	 */
	private boolean ignoreTouch;
	/**
	 * drawThread is the background thread started by calcLinks to collect the current page's
	 * links; it clears the field itself when finished, and closeDoc joins it.
	 */
	Thread drawThread;
	/**
	 * The loader thread started by loadDoc; closeDoc waits for it before releasing the document.
	 */
	Thread loadThread;
	private long lastTapTime;
	/**
	 * Runs animated scrolls; its running flag makes scrollDelta drop key and trackball steps,
	 * scrollToPage refuse a new fling, and onDraw pass the scrolling hint to drawViewport.
	 */
	FlingScroller scroller = new FlingScroller(this);
	/**
	 * Set by scrollToPage when it starts a fling; while set, clampScroll in horizontal layout
	 * skips its whole-document bounds.
	 */
	private boolean pendingScroll = false;
	boolean firstLayout = true;
	/**
	 * Color of search-hit outlines, changed by setFindColor.
	 */
	private int blockerColor = 0xC000;
	/**
	 * Page number for which scrollToLocation resolved findRange; onDraw maps findRange to
	 * rectangles on this page.
	 */
	private int pendingAction = 0;
	/**
	 * Index of the focused link among layoutHelper's blocks, or -1; the trackball moves it, Enter
	 * follows it, and a page change resets it.
	 */
	int selectedIndex = -1;
	/**
	 * Holds the link blocks of the current page, filled by the calcLinks thread and cleared on
	 * page changes.
	 */
	BlockCache layoutHelper = new BlockCache(this);
	/**
	 * Stack of PageInfo2 positions pushed by gotoLocation before a jump; doFinish pops one per
	 * back press to return to it.
	 */
	private Stack history = new Stack<>();
	/**
	 * Scroll offset recorded at each ACTION_DOWN.
	 */
	MutablePoint viewOffset = new MutablePoint();
	/**
	 * Tool chosen in the editing bar: 0 select, 1 sticky note, 2 freehand, 3 rectangle, 4 oval, 5
	 * line, 6 arrow, 7 text box, as showEditBar maps its items; showColorPicker and
	 * showThicknessPicker pick preferences by it.
	 */
	int drawMode = 0;
	/**
	 * View point around which applyPinchZoom keeps the page steady.
	 */
	Point pinchCenter = new Point();
	boolean fitPageMode = false;
	boolean pinchActive = false;
	/**
	 * animPoint is the moving corner of the curl and animStartPoint the corner it starts from,
	 * both in view coordinates.
	 */
	Point animPoint = new Point();
	Point animStartPoint = new Point();
	/**
	 * One of the *_MODE constants below or the cursor-selection modes 6 and 7 used by the
	 * trackball; onTouchEvent dispatches on it.
	 */
	int touchMode = 0;
	/**
	 * anchorPoint and cursorPoint are the fixed and moving ends of a text selection in page
	 * coordinates; findSelection computes dragSelection between them.
	 */
	private Point anchorPoint = new Point();
	private Point cursorPoint = new Point();
	private Point lastTouch = new Point();
	/**
	 * Difference between the handle position and the finger at the start of a handle drag, added
	 * to every move so the handle does not jump under the finger.
	 */
	Point dragOffset = new Point();
	/**
	 * Message 0 is queued by beginSelection one double-tap timeout after a selection starts and
	 * removed when a handle is touched or a double tap is detected.
	 */
	private Handler handler = new RenderView$1(this);
	int pendingMode = 0;
	private boolean gotoPending = false;
	boolean selectionDirty = false;
	boolean dragStarted = false;
	private long longPressStartMs = -1L;
	/**
	 * Its message 0 is removed on every down or up and whenever pointerState is nonzero.
	 */
	Handler delayHandler = new RenderView$12(this);
	private boolean skipNextLayout = false;
	private long lastScrollTime = -1L;
	private long scrollDuration = 0L;
	Context context;
	Resources resources;
	private SurfaceHolder holder;
	private KeyHandler keyHandler;
	/**
	 * bottomBar, gestureDetector and scaleDetector: the detectors are fed from the default branch
	 * of onTouchEvent, the scale detector only when the zoom policy allows pinching.
	 */
	public RenderTool bottomBar;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Selection handle images decoded in the constructor from the theme's text-select-handle
	 * attributes; onDraw uses the right one for the end handle.
	 */
	private Bitmap leftHandleBitmap;
	private Bitmap rightHandleBitmap;
	/**
	 * Pen-hover listener handed to the hover helper in onGenericMotionEvent.
	 */
	private SamsungUtils.SPenHoverFlingListener hoverListener;

	/** Asks for a sticky note's text (starting from the given text) and creates the note on the page. */
	static void createStickyNote(RenderView view, String text) {
		// The note dialog is created with its third argument false and a RenderView$38 listener
		// bound to this view, and is shown at once.
		new NoteDialog(view.getContext(), text, false, new RenderView$38(view)).show();
	}

	/**
	 * Accessor for nested classes: ignores mode, stores 5 (RIGHT_DRAG_MODE) in touchMode and
	 * returns the stored value so it can be used inside an expression.
	 */
	static int setTouchModeFive(RenderView view, int mode) {
		view.touchMode = 5;
		return 5;
	}

	static PopupBar clearEditBar(RenderView view, PopupBar bar) {
		// Accessor for nested classes: the bar argument is ignored and the field is always set to
		// null; returning null lets it stand in an assignment expression.
		view.editBar = null;
		return null;
	}

	// Returns the editable annotation under the touch point, if any.
	static PdfAnnotation findAnnotationAt(RenderView view, MotionEvent event) {
		// Only looks for annotations when editing tools are usable, the document is open
		// (autoRotate) and the annotation manager holds data for the current page; otherwise null.
		if (view.isUsableAnnotEditTools() && view.docState != null && view.docState.autoRotate
				&& view.docState.pdfDocument != null) {
			AnnotationManager annotManager = view.docState.pdfDocument.blockerCache;
			if (view.docState.pageLayout != null && AnnotationManager.isEnabled()
					&& annotManager.hasPage(view.docState.currentPage)) {
				Point point = view.getEventPagePoint(view.docState.currentPage, event);
				Vector annots = annotManager.getAnnotations(view.docState.currentPage, true);
				// Walks the list from its end, so where annotations overlap the entry added later
				// wins.
				for (int index = annots.size() - 1; index >= 0; index--) {
					PdfAnnotation annot = (PdfAnnotation) annots.elementAt(index);
					if (annot.isVisible() && annot.hitTest(point.x, point.y, view.docState.dirty)) {
						// A hit on an annotation that may not be modified, in a document whose
						// permission 32 is not granted, shows the security alert and stops the
						// search, so null comes back instead of any annotation beneath it.
						if (!annot.isModifiable() && !view.docState.pdfDocument.isAllowed(32)) {
							UiUtils.showAlertFromResource(view.getContext(), R.string.tfp_security_comments, false, false);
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
		// Accessor for nested classes: always clears drawThread and returns null.
		view.drawThread = null;
		return null;
	}

	// Applies a pinch scale factor, snapping to the nearest zoom step in step mode.
	static void applyPinchZoom(RenderView view, float scale) {
		// Example: zoom 10000 and a pinch factor of 1.5 give 15000, then the clamp to [minZoom,
		// maxZoom] applies.
		view.zoom = Math.round(view.zoom * scale);
		if (view.zoom < view.minZoom) {
			view.zoom = view.minZoom;
		} else if (view.zoom > view.maxZoom) {
			view.zoom = view.maxZoom;
		}
		// In read mode the zoom snaps to the nearest entry of zoomSteps; with steps 8000, 10000,
		// 12000 and zoom 11200 the distances are 3200, 1200 and 800, so 12000 is chosen. Ties keep
		// the earlier step because the comparison is strict.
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
			// The layout is only rebuilt when the snapped step differs from the current read-mode
			// zoom, so small pinches in read mode do nothing.
			if (nearestZoom != view.docState.defaultZoom) {
				view.calcView(true, nearestZoom, null, 0);
				view.docState.pageLayout.resetView(true);
				view.docState.pageLayout.drawViewport(null, view.docState.scroll, view.getPageMsg(), true, false);
			}
		} else if (view.zoom != view.docState.zoomIndex) {
			Point point = view.toPagePoint(view.docState.currentPage, (float) view.pinchCenter.x, (float) view.pinchCenter.y);
			view.calcView(false, view.zoom, new MutablePoint(point.x, point.y), 3);
			view.invalidate();
		}
	}

	static void saveAnnotColor(RenderView view, int type, int color) {
		// Types 2, 3 and 4 write straight to default preferences under the same keys
		// createAnnotation reads; 1, 7 and 18 go through PdfPrefs, and every other type shares the
		// drawing color.
		switch (type) {
		case 1:
			PdfPrefs.setStickyNoteColor(view.getContext(), color);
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
			PdfPrefs.setTextBoxTextColor(view.getContext(), color);
			break;
		case 18:
			PdfPrefs.setFreehandColor(view.getContext(), color);
			break;
		default:
			PdfPrefs.setDrawingColor(view.getContext(), color);
			break;
		}
	}

	static void applyAnnotText(RenderView view, int annotIndex, String text, String extra, int flags) {
		// Delegates to updateAnnotText, which ignores out-of-range indexes.
		view.updateAnnotText(annotIndex, text, extra);
	}

	static void showFontSizeDialog(RenderView view, PdfAnnotation annot) {
		// Only text boxes have a font size, so any other annotation type shows nothing.
		if (annot instanceof FreeTextAnnotation) {
			Resources res = view.context.getResources();
			AlertDialog.Builder builder = new AlertDialog.Builder(view.context);
			View content = LayoutInflater.from(view.context).inflate(R.layout.tfp_font_size, null);
			ArrayList sizes = new ArrayList<>();
			// US formatting keeps "10.5" written with a dot, so the annotation's current size can
			// be matched against the list whatever the device locale.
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
			String current = format.format(((FreeTextAnnotation) annot).fontSize);
			// fontSizeIndex becomes -1 when the current size is not one of the listed values.
			view.fontSizeIndex = sizes.indexOf(current);
			sizeEdit.setAdapter(adapter);
			// A threshold of 100 characters keeps the suggestion list from opening while typing;
			// the touch, item and arrow-button listeners handle the list instead.
			sizeEdit.setThreshold(100);
			sizeEdit.setText(current);
			sizeEdit.selectAll();
			// The drop-down is 1/2.5 of the smaller of usable height and width; for 1000 by 800
			// that is 320 pixels.
			sizeEdit.setDropDownHeight((int) (Math.min(view.getViewHeight(), view.getWidth()) / 2.5));
			sizeEdit.setFocusable(false);
			sizeEdit.setOnTouchListener(new RenderView$27(view, sizeEdit));
			sizeEdit.setOnItemClickListener(new RenderView$28(view, sizeEdit));
			((ImageButton) content.findViewById(R.id.tfp_arrow_down_btn))
					.setOnClickListener(new RenderView$29(view, sizeEdit));
			builder.setView(content);
			builder.setTitle(res.getString(R.string.tfp_misc_font_size));
			builder.setPositiveButton(res.getString(R.string.tfp_misc_ok),
					new RenderView$30(view, format, sizeEdit, annot));
			builder.setNegativeButton(res.getString(R.string.tfp_misc_cancel), new RenderView$31(view));
			AlertDialog dialog = builder.show();
			dialog.setOnDismissListener(new RenderView$32(view));
			sizeEdit.setOnKeyListener(new RenderView$33(view, dialog));
		}
	}

	static void showColorDialog(RenderView view, PdfAnnotation annot, int target) {
		// Target 2 edits the background (fill) color, any other target the foreground color.
		boolean fill;
		if (target == 2) {
			fill = true;
		} else {
			fill = false;
		}
		int color = fill ? annot.getBackgroundColor().toArgb() : annot.getForegroundColor().toArgb();
		// The title reads line color unless the fill is edited or the type is 1 or 2, whose
		// foreground is titled as a fill color.
		int titleId = !fill && annot.getType() != 1 && annot.getType() != 2 ? R.string.tfp_misc_line_color
				: R.string.tfp_misc_fill_color;
		ColorPickerDialog colorDialog = new ColorPickerDialog(view.getContext(), view.resources.getString(titleId),
				color, fill, new RenderView$25(view, target, annot));
		colorDialog.setOnDismissListener(new RenderView$26(view));
		colorDialog.show();
	}

	static boolean checkFontSize(RenderView view, String text) {
		// The view argument is not used; the check is the static one below.
		return isValidFontSize(text);
	}

	/** Whether text is a font size a text box accepts: a number in [8, 96], as RenderView$30 checks it. */
	static boolean isValidFontSize(String text) {
		try {
			// Parses with the default-locale NumberFormat, so a comma decimal is accepted where
			// the locale uses it. NumberFormat.parse reads a leading number, so "12pt" yields 12;
			// text without a leading number throws and returns false. Example: "7" gives false,
			// "96" gives true.
			float size = NumberFormat.getInstance().parse(text).floatValue();
			return size >= 8.0F && size <= 96.0F;
		} catch (Exception e) {
			return false;
		}
	}

	/** Sets the text of the current page's annotation at annotIndex and redraws the annotations. */
	void updateAnnotText(int annotIndex, String text, String extra) {
		// Reads the current page's annotation list; an index outside it changes nothing and skips
		// the redraw.
		Vector annots = docState.pdfDocument.blockerCache.getAnnotations(docState.currentPage, true);
		if (annotIndex >= 0 && annotIndex < annots.size()) {
			((PdfAnnotation) annots.elementAt(annotIndex)).setContents(text);
			redrawAnnotations();
		}
	}

	// Returns the first visible page whose text blocks contain the touch point, or -1.
	static int findBlockPageAt(RenderView view, MotionEvent event) {
		// The value walked and returned is an index into layoutHelper's blocks, taken in order
		// from firstVisiblePageIndex and nextVisiblePageIndex; the touch point stays in view
		// coordinates and each block rect is mapped through the page matrix.
		if (view.docState.pageLayout != null) {
			float x = event.getX();
			float y = event.getY();
			Matrix matrix = view.getPageMatrix(view.docState.currentPage);
			RectF rect = new RectF();
			int page = view.firstVisiblePageIndex();
			// The labelled loop lets the inner do-while move to the next visible block as soon as
			// the current block's rectangles run out; the first rectangle that contains the point
			// ends the search.
			pages: while (page != -1) {
				Enumeration blocks = view.layoutHelper.getBlock(page).items.elements();
				do {
					if (!blocks.hasMoreElements()) {
						page = view.nextVisiblePageIndex(page);
						continue pages;
					}
					matrix.mapRect(rect, ((XYRect) blocks.nextElement()).toRectF());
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

	static void showThicknessDialog(RenderView view, PdfAnnotation annot) {
		// Text boxes (type 7) get a leading "no border" item, so for them every thickness item
		// sits one position later and the array is one longer.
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
		builder.setItems(items, new RenderView$36(view, annot));
		builder.setOnCancelListener(new RenderView$37(view));
		builder.show();
	}

	static void invokeRefreshSelection(RenderView view, boolean flag) {
		// Accessor for nested classes that shows the selection popup.
		view.showSelectionPopup(flag);
	}

	// True when fit mode is on and the page fits entirely within the view.
	static boolean isPageFitted(RenderView view, int page) {
		// Outside fit mode the answer is false; in read mode with fit mode on it is true without
		// measuring, and in page mode the page rectangle must fit inside the view in both
		// directions.
		boolean fitted = true;
		if (view.fitPageMode) {
			if (!view.docState.dirty) {
				XYRect rect = view.docState.pageLayout.getPageRect(page, false);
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
		// The clip carries the selected text or an empty string when nothing is selected.
		ClipData data = ClipData.newPlainText("PDFVIEWER", view.getSelectedText() == null ? "" : view.getSelectedText());
		// Unit 1 is COMPLEX_UNIT_DIP, so the drag shadow is a 100 dp square.
		int size = (int) TypedValue.applyDimension(1, 100.0F, view.context.getResources().getDisplayMetrics());
		Drawable drawable = view.getResources().getDrawable(R.drawable.drag_text_individual);
		// The view itself is passed as local state, so drop targets in this activity can recognize
		// the drag.
		view.startDrag(data, new TextDragShadow(view, drawable, size, size), view, 0);
	}

	static boolean clearDragStarting(RenderView view, boolean flag) {
		// Accessor for nested classes: always clears dragStarting and returns false.
		view.dragStarting = false;
		return false;
	}

	static int setPendingModeThree(RenderView view, int mode) {
		// Accessor for nested classes: always sets pendingMode to 3 and returns it.
		view.pendingMode = 3;
		return 3;
	}

	static boolean markDragStarted(RenderView view, boolean flag) {
		// Accessor for nested classes: always sets dragStarted and returns true.
		view.dragStarted = true;
		return true;
	}

	// Runs the page-curl animation to the next (forward) or previous page and then moves there.
	static void animatePageCurl(RenderView view, boolean forward) {
		// Blocks the calling thread for about 750 ms while it moves the curl corner; invalidate
		// draws on the surface directly, so each pass can repaint without returning to the event
		// loop.
		int targetPage = view.docState.currentPage;
		if (forward) {
			// In read mode with another screenful left on this page, the curl covers the whole
			// usable view and the scroll jumps to that offset without changing page.
			if (view.docState.dirty && view.docState.pageLayout.findNextPageOffset(view.docState.scroll) != null) {
				view.animating = true;
				view.animRect = new RectF(0.0F, 0.0F, view.getWidth(), view.getViewHeight());
				view.docState.scroll = view.docState.pageLayout.findNextPageOffset(view.docState.scroll);
			} else if (view.docState.currentPage < view.getNumPages()) {
				view.animating = true;
				if (view.docState.dirty) {
					view.animRect = new RectF(0.0F, 0.0F, view.getWidth(), view.getViewHeight());
				} else {
					view.animRect = view.docState.pageLayout.getPageRect(view.docState.currentPage, false).toRectF();
					view.animRect.offset(-view.docState.scroll.x, -view.docState.scroll.y);
				}
				targetPage = view.docState.currentPage + 1;
				XYRect rect = view.docState.pageLayout.getPageRect(targetPage, false);
				// Centers the target page horizontally: page x 2000, width 900 and a 1080-wide
				// view give scroll.x 2000 - 90 = 1910.
				view.docState.scroll.x = rect.x - (view.getWidth() - rect.width) / 2;
			}
			if (view.animating) {
				// Forward: the live back bitmap, which will show the new content, stays underneath
				// while a frozen copy of the old page is curled away.
				view.backBuffer = view.docState.pageLayout.backBitmap;
				view.curlFrontBitmap = view.docState.pageLayout.backBitmap.copy(view.docState.pageLayout.backBitmap.getConfig(), false);
			}
		} else {
			if (view.docState.dirty && view.docState.pageLayout.findPreviousPageOffset(view.docState.scroll) != null) {
				view.animating = true;
				view.animRect = new RectF(0.0F, 0.0F, view.getWidth(), view.getViewHeight());
				view.docState.scroll = view.docState.pageLayout.findPreviousPageOffset(view.docState.scroll);
			} else if (view.docState.currentPage > 1) {
				view.animating = true;
				if (view.docState.dirty) {
					view.animRect = new RectF(0.0F, 0.0F, view.getWidth(), view.getViewHeight());
				} else {
					view.animRect = view.docState.pageLayout.getPageRect(view.docState.currentPage, false).toRectF();
					view.animRect.offset(-view.docState.scroll.x, -view.docState.scroll.y);
				}
				targetPage = view.docState.currentPage - 1;
				XYRect rect = view.docState.pageLayout.getPageRect(targetPage, false);
				view.docState.scroll.x = rect.x - (view.getWidth() - rect.width) / 2;
			}
			if (view.animating) {
				// Backward swaps the roles: the frozen copy of the current page stays underneath
				// and the live bitmap is the sheet that curls back in.
				view.backBuffer = view.docState.pageLayout.backBitmap.copy(view.docState.pageLayout.backBitmap.getConfig(), false);
				view.curlFrontBitmap = view.docState.pageLayout.backBitmap;
			}
		}
		if (view.animating) {
			// The corner starts at the bottom-right of the curl rectangle, with the moving point
			// one pixel higher so the fold geometry in onDraw starts with a nonzero height
			// difference.
			view.animStartPoint.set((int) view.animRect.right, (int) view.animRect.bottom);
			view.animPoint.set((int) view.animRect.right, (int) view.animRect.bottom - 1);
			int priority = Thread.currentThread().getPriority();
			// Priority 10 is Thread.MAX_PRIORITY; the document's rendering priority is lowered
			// through setThreadPriority(1) for the duration, and both are restored afterwards.
			Thread.currentThread().setPriority(10);
			int previousMode = view.docState.pdfDocument.setThreadPriority(1);
			DecelerateInterpolator interpolator = new DecelerateInterpolator();
			// The corner follows a parabola: with height 900, curveHeight is 300 and curveScale
			// 300 / 0.25 = 1200, so y is bottom - 1 at t = 0 and t = 1 and bottom - 301 at t =
			// 0.5.
			float curveHeight = view.animRect.height() / 3.0F;
			float curveScale = (float) (curveHeight / Math.pow(0.5, 2.0));
			long startTime = System.currentTimeMillis();
			// The loop also ends if the document is released while it runs.
			while (view.docState != null && view.docState.pdfDocument != null) {
				float interpolation = interpolator.getInterpolation(Math.min(1.0F,
						(System.currentTimeMillis() - startTime) / 750.0F));
				// DecelerateInterpolator returns 1 once 750 ms have passed, which ends the loop.
				if (!(interpolation < 1.0F)) {
					break;
				}
				if (!forward) {
					// Running the time backwards makes a backward turn play the forward motion in
					// reverse.
					interpolation = 1.0F - interpolation;
				}
				// x moves from the right edge to one width beyond the left edge: at t = 0.5 with
				// left 0 and right 1000 the corner is at x 0.
				int x = (int) (view.animRect.right - view.animRect.width() * 2.0F * interpolation);
				float baseY = view.animRect.bottom - curveHeight;
				int y = (int) ((int) (Math.pow(interpolation - 0.5F, 2.0) * curveScale) + baseY) - 1;
				view.animPoint.set(x, y);
				view.invalidate();
			}
			view.animating = false;
			// A turn within the same page in read mode only moved the scroll, so gotoPage runs
			// only when the page number changed.
			if (targetPage != view.docState.currentPage) {
				view.gotoPage(targetPage, null, false, true);
			}
			Thread.currentThread().setPriority(priority);
			view.docState.pdfDocument.setThreadPriority(previousMode);
		}
	}

	static boolean isCurlBlocked(RenderView view) {
		// Always false.
		return false;
	}

	static String invokeCollectText(RenderView view, boolean flag) {
		// The flag argument is ignored; the text is collected for the next screenful.
		return view.getVisibleText(true);
	}

	/**
	 * Builds the helpers that take input and draws nothing yet; drawing waits for the surface
	 * callback registered here.
	 */
	@TargetApi(19)
	public RenderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		RuntimeSetup.prepare();
		this.context = context;
		resources = context.getApplicationContext().getResources();
		holder = getHolder();
		// The surface callbacks set and clear dirty2, which invalidate checks before it locks the
		// canvas.
		holder.addCallback(this);
		setScrollbarFadingEnabled(true);
		setFocusableInTouchMode(true);
		keyHandler = new KeyHandler(this);
		blockerSet = new SearchController(this);
		currentTool = new RenderTool(this);
		gestureDetector = new GestureDetector(context, new RenderViewGestures(this));
		// Long presses are not reported by the gesture detector.
		gestureDetector.setIsLongpressEnabled(false);
		scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
		// Quick scale (double tap and drag to zoom) only exists from API 19 and is turned off
		// there.
		if (Build.VERSION.SDK_INT >= 19) {
			scaleDetector.setQuickScaleEnabled(false);
		}
		TypedValue value = new TypedValue();
		// The same TypedValue is reused; each resolveAttribute call overwrites it, so each
		// resource id is read right after its call.
		getContext().getTheme().resolveAttribute(android.R.attr.textSelectHandleLeft, value, true);
		int leftHandleId = value.resourceId;
		getContext().getTheme().resolveAttribute(android.R.attr.textSelectHandleRight, value, true);
		int rightHandleId = value.resourceId;
		leftHandleBitmap = BitmapFactory.decodeResource(resources, leftHandleId);
		rightHandleBitmap = BitmapFactory.decodeResource(resources, rightHandleId);
		hoverListener = new RenderView$23(this);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		// The visible bounds are moved to start at 0,0 and, while the action bar shows outside
		// full screen, begin below it; they are handed to the pen hover helper.
		Rect visibleBounds = SamsungUtils.getVisibleBounds(this, new Rect());
		visibleBounds.offset(-visibleBounds.left, -visibleBounds.top);
		Activity activity = (Activity) this.context;
		boolean showing = activity.getActionBar().isShowing();
		boolean fullScreen = ((UnifiedRenderScreen) this.context).fullScreener.isFullScreen2();
		if (showing && !fullScreen) {
			visibleBounds.top = activity.getActionBar().getHeight();
		}
		boolean handled;
		// ACTION_SCROLL: mouse wheel turns pages
		if (event.getAction() == 8) {
			// AXIS_VSCROLL
			if (event.getAxisValue(9) < 0.0F) {
				// A downward wheel turn (negative vertical axis value) scrolls to the next page,
				// an upward turn to the previous; the event counts as handled even at the first or
				// last page.
				if (getNumPages() >= getPageNum() + 1) {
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
		// A back press runs doFinish with syncAndReturn set, so only the first pending item is
		// closed.
		return doFinish(true);
	}

	public boolean doFinish(boolean syncAndReturn) {
		// Each step closes one thing; with syncAndReturn set the first step that acts returns
		// true, so repeated back presses peel off search, popup, find bar, speech, history and
		// tool before the document closes.
		try {
			SearchManager.getInstance().stopThread();
			SearchManager.getInstance().reset(true);
			if (isSearchViewIsShown()) {
				RenderScreen.searchMenuItem.collapseActionView();
				if (syncAndReturn) {
					return true;
				}
			}
			// Drops any annotation tool; a pending freehand drawing is saved by setDrawMode before
			// the switch.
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

			// With history, only while ignoreTouch is set, the last gotoLocation position is
			// restored: isVisible is used as the read-mode flag, rotation as the zoom, origin as
			// the offset into the page and zoomLevel as the focused link index.
			if (history != null && !history.empty()) {
				if (ignoreTouch) {
					PageInfo2 pageInfo = (PageInfo2) history.pop();
					docState.dirty = pageInfo.isVisible;
					if (docState.dirty) {
						docState.defaultZoom = pageInfo.rotation;
						// In read mode the offset is restored through pending action 6, which
						// scrollToLocation turns into page origin plus offset.
						docState.pageBlocker.setAction(6, new MutablePoint(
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
			// A non-scrolling tool (a drawing or editing tool) is dropped next.
			if (currentTool != null && !currentTool.isScrollable()) {
				resetMode(false);
				invalidate();
				if (syncAndReturn) {
					return true;
				}
			}

			ActionFrameWorkActivity afwActivity = (ActionFrameWorkActivity) context;

			// In SDK mode with editing allowed and no save option showing, the document is closed
			// without asking to save.
			if (afwActivity.isSDKMode()
					&& !afwActivity.getActionController().isReadOnlyMode()
					&& !afwActivity.getActionController().isSaveVisible()) {
				closeDoc(true);
				return true;
			}
			if (docState != null && docState.autoRotate) {
				// For an open document closeDocWithSave returns true only when it closed at once,
				// so this returns true while its save dialog is showing.
				return !closeDocWithSave(true, null);
			}

			closeDoc(true);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return true;
	}
    /**
     * Passed to scrollToPage on ACTION_UP in horizontal layout, choosing between a fling and an
     * immediate jump.
     */
    boolean autoScroll = true;
    /**
     * True between surfaceCreated and surfaceDestroyed; invalidate only draws while it is set.
     */
    private boolean dirty2;
    /**
     * Set while performZoom animates; onDraw then asks drawViewport not to refresh page content.
     */
    private boolean dirty3;
    
    public boolean canSave(boolean directSave) {
        // Requires an open document (autoRotate), a writable file or no path, and either a direct
        // save with both a temp file and a URI, or annotation editing (smoothZoom) with modified
        // annotations.
        return docState != null
               && docState.autoRotate
               && (docState.documentPath == null || new File(docState.documentPath).canWrite())
               && ((directSave && docState.file != null && docState.uri != null) || (docState.smoothZoom
                   && AnnotationManager.isEnabled()
                   && docState.pdfDocument != null
                   && docState.pdfDocument.blockerCache != null && docState.pdfDocument.blockerCache.isModified()));
    }
    

    public void doSave()
    {
        RenderScreen renderScreen = (RenderScreen) context;
        Intent intent = renderScreen.getIntent();
        // A real path passed for a content URI replaces documentPath once and is removed from the
        // intent, so it is applied only on the first save.
        String saveFilePath = renderScreen.getIntent().getStringExtra("local_contenturi_realpath");
        // a real path given for a content URI replaces the document path
        if (saveFilePath != null) {
            docState.documentPath = saveFilePath;
            renderScreen.getIntent().removeExtra("local_contenturi_realpath");
        }

        boolean isOnlineFile = intent.getBooleanExtra("isOnlineFile", false);
        // Online files are written in place and then handed to the upload service together with
        // every extra of the starting intent.
        if (isOnlineFile) {
            try {
                saveModifiedAnnots(docState.documentPath, true, true);
                intent.putExtra("savedFilePath", docState.documentPath);
                intent.putExtra("destFileDirForUpload", intent.getStringExtra("selected_dir"));
                Intent uploadIntent = new Intent("com.tf.thinkdroid.manager.ACTION_UPLOAD");
                uploadIntent.putExtras(intent);
                uploadIntent.setPackage(renderScreen.getPackageName());
                uploadIntent.putExtra("extra_messenger", new Messenger(new Handler()));
                renderScreen.startService(uploadIntent);
            }catch (FileNotFoundException e) {
                UiUtils.showAlertFromResource(context, R.string.tfp_err_file_not_exist, false, false);
            }catch (Exception e) {
                UiUtils.showAlertFromResource(context, R.string.tfp_err_operation_failed, false, false);
            }
        } else {
            // save-as policy
            String savePolicy = System.getProperty("com.seltatec.saveaspolicy", "enabled");
            // With the save-as policy enabled (the default), a temp-file document goes to Save As,
            // a writable file is overwritten in place and a read-only file asks before offering
            // Save As.
            if (savePolicy.equalsIgnoreCase("enabled")) {
                if (docState.file != null) {
                    ((RenderScreen) context).showSaveAs(false, false);
                } else {
                    File sourceFile = new File(docState.documentPath);
                    if (sourceFile.exists() == false) {
                        UiUtils.showAlertFromResource(context, R.string.tfp_err_file_not_exist, false, false);
                    } else if (sourceFile.canWrite()) {
                        doSaveAs(sourceFile, sourceFile);
                    } else if (sourceFile.exists()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.tfp_app_name);
                        builder.setMessage(R.string.tfp_err_read_only_file);
                        builder.setPositiveButton(R.string.tfp_misc_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ((RenderScreen) context).showSaveAs(false, false);
                            }
                        });
                        builder.setNegativeButton(R.string.tfp_misc_cancel, null);
                        builder.show();
                    }
                }
            } else {
                // With the policy disabled, a temp-file document is saved in place after a
                // confirmation and any other document is saved in place without one.
                if (docState.file != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.tfp_app_name);
                    builder.setMessage(UiUtils.replaceString(context.getString(R.string.tfp_confirm_save), "%1", docState.documentName));
                    builder.setPositiveButton(R.string.tfp_misc_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // save the current document
                            File sourceFile = new File(docState.documentPath);
                            doSaveAs(sourceFile, sourceFile);
                        }
                    });
                    builder.setNegativeButton(R.string.tfp_misc_no, null);
                    builder.show();
                } else {
                    File sourceFile = new File(docState.documentPath);
                    doSaveAs(sourceFile, sourceFile);
                }
            }
        }
    }
    
    
    public void doSaveAs(final File currentFile, final File destFile) {
        
    	boolean isSDKInterface = false;
        // The SDK broadcasts are only sent when the hosting activity is an ActionFrameWorkActivity
        // whose SDK configuration says so.
        if ((context instanceof ActionFrameWorkActivity)) {
            isSDKInterface = ActionFrameWorkActivity.mSdkConfig.isSDKInterface;
        } 
        if (isSDKInterface) {
            OfficeSDKBroadCastUtil.onSaveing(context);
        }
    	
        // Saving onto the same file writes the annotations into it, shows the path, scans it into
        // the media store and adds it to the recent list.
        if (currentFile.equals(destFile) == true) {
            try {
                saveModifiedAnnots(currentFile.getPath(), true, true);

                // show message to the user
                String msg = String.format(context.getString(R.string.msg_saved_to), currentFile.getPath());
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                // update the media store and register the saved file
                MediaStoreUtil.scanFile(context, destFile);
                RecentFilesProvider.addToRecent(context, destFile.getPath());
                
                if(isSDKInterface) {
                    OfficeSDKBroadCastUtil.onSaved(context, currentFile.getAbsolutePath(), destFile.getAbsolutePath());
                }
                
            } catch (Exception e) {
                UiUtils.showAlertFromResource(context, R.string.tfp_err_operation_failed, false, false);
                
                if(isSDKInterface) {
                    OfficeSDKBroadCastUtil.onSaveError(context);
                }
            }
        } else {
            // Saving to another file records the recent entry and copies the file; the listener
            // shows a wait toast at start and reports an SDK save error on stop.
            saveRecent();
            com.tf.thinkdroid.pdf.app.FileUtils.copyFile(context, new FileProgressListener() {

                private boolean isSDKInterface = false;
                
                // init passes the non-final local flag into the anonymous listener, which an
                // anonymous class cannot capture directly.
                private FileProgressListener init(boolean temp) {
                    this.isSDKInterface = temp;
                    return this;
                }
                
                public void onStart() {
                    UiUtils.showWaitToast(context);
                }

                public void onStop() {
	               	if (this.isSDKInterface) {
	               		Context ctx = RenderView.this.context;
	               		OfficeSDKBroadCastUtil.onSaveError(ctx);
	               	}
                }

            }.init(isSDKInterface), currentFile, destFile, true);
            
        }
    }
    

    public void saveModifiedAnnots(String filePath, boolean overwriteWhenSucceed,
            boolean refreshAnnotations) throws FileNotFoundException {
        // Nothing is written unless the annotation manager reports changes.
        AnnotationManager manager = docState.pdfDocument.blockerCache;
        if (manager != null && manager.isModified()) {
            String[] names = new String[3];
            // Splits the path into directory, base name and extension: "/sdcard/docs/a.pdf" gives
            // "/sdcard/docs", "a" and "pdf", so the temp file is "/sdcard/docs/.a.pdf.tmp". A name
            // whose only dot is its first character keeps the whole name as base.
            int slashIndex = filePath.lastIndexOf(File.separatorChar);
            if (slashIndex != -1) {
                names[0] = filePath.substring(0, slashIndex);
            } else {
                names[0] = "";
            }
            int dotIndex = filePath.lastIndexOf('.');
            if (dotIndex > slashIndex + 1) {
                names[1] = filePath.substring(slashIndex + 1, dotIndex);
                names[2] = filePath.substring(dotIndex + 1);
            } else {
                names[1] = filePath.substring(slashIndex + 1);
                names[2] = "";
            }
            File srcFile = new File(filePath);
            File destFile = new File(names[0] + File.separator + "." + names[1] + ".pdf.tmp");
            try {
                // A missing source file ends the save with FileNotFoundException, which the catch
                // below passes on after clearing appearances.
                if (srcFile.exists() == false)
                    throw new FileNotFoundException();
                AnnotObjWriter writer = new AnnotObjWriter(docState.pdfDocument, null);
                // The annotations are first written to the temp file; only with
                // overwriteWhenSucceed is the source file changed.
                writer.save(destFile, refreshAnnotations);
                if (overwriteWhenSucceed) {
                    PageRenderer document = docState.pdfDocument;
                    // The document's render state is saved before the file is changed and restored
                    // after it is reopened.
                    document.saveState(document.listener);
                    com.tf.thinkdroid.pdf.app.FileUtils.appendFile(context, srcFile, destFile, true);
                    // With refreshAnnotations the document is reopened from the written file,
                    // hidden annotations are dropped from the manager and the writer's
                    // cross-reference entries are applied.
                    if (refreshAnnotations) {
                        docState.pdfDocument.reopen(filePath);
                        manager.removeHidden();
                        writer.applyXRefEntries();
                    }
                    docState.pdfDocument.restoreState();
                }
            } catch (Exception e) {
                // On any failure the built appearances are dropped and the exception goes to the
                // caller.
                manager.clearAppearances();
                throw e;
            } finally {
                // The temp file is removed after an overwrite attempt, whether it succeeded or
                // not.
                if (overwriteWhenSucceed && destFile.exists()) {
                    try {
                        destFile.delete();
                    } catch (Exception e) {
                    }
                }
                // Appearances are kept only when both the overwrite and the refresh were asked
                // for.
                if (overwriteWhenSucceed == false || refreshAnnotations == false) {
                    manager.clearAppearances();
                }
            }
        }
    }

    public SearchController getFindManager() {
        return blockerSet;
    }
    
    public RenderState getRenderState() {
    	return docState;
    }
    
    public boolean isUsableAnnotEditTools() {
        // Editing tools need an open state, page mode (not read mode), annotation editing turned
        // on, the annotation feature enabled and comments shown in preferences.
        return (docState!=null
        		&& context!=null
        		&& !docState.dirty
        		&& docState.smoothZoom
	            && AnnotationManager.isEnabled()
	            && PdfPrefs.isShowComments(context));
    }
    
    
    public void initView(final Uri uri, final String displayName, final String fileName,
            String password, File newDocumentFile, int rendererType,
            int imageQuality, boolean upsideDown, boolean autoRotate,
            boolean smoothZoom, boolean changeMarginBtween, boolean canSwipe,
            boolean canEncrypt) {
        
        // Every call starts a new RenderState, so any earlier scroll, zoom and page are dropped.
        docState = new RenderState(imageQuality, upsideDown, autoRotate, smoothZoom, changeMarginBtween, canSwipe, canEncrypt);
        
        docState.uri = uri;
        docState.documentName = displayName;
        docState.documentPath = fileName;
        docState.filePath = fileName;
        docState.password = password;
        docState.file = newDocumentFile;
        // nightMode marks a document whose first draw is still to come; onDraw clears it and then
        // loads or continues the document.
        docState.nightMode = true;
        docState.displaySettings = new RenderHandler(this, docState);

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        // The memory class is capped at 48 MB: 48 gives zoomLevelLimit 16,000,000 and zoomSteps
        // 8,000,000, and any class of 24 or more turns on memoryIntensive.
        int memoryClass = activityManager.getMemoryClass();
        if (memoryClass > 48) {
            memoryClass = 48;
        }

        int lowImageSize = 500000;
        boolean memoryIntensive = memoryClass >= 24;
        int zoomLevelLimit = 1000000 * memoryClass / 3;
        int zoomSteps = memoryClass * 1000000 / 6;
        Background bkg = new Background();
        
        docState.pdfDocument = new PageRenderer(zoomLevelLimit, rendererType, lowImageSize, zoomSteps, memoryIntensive, bkg);
        if (docState.pdfDocument.getRenderOptions() != null) {
            docState.pdfDocument.getRenderOptions().setAntiAlias(true);
            docState.pdfDocument.getRenderOptions().setFilterBitmap(true);
            docState.pdfDocument.getRenderOptions().setDither(false);
        }

        PageRenderer.setCpdfEnabled(canEncrypt);
        autoHideEnabled = true;
        // Enabling blockers also sets ignoreTouch, which turns on the position history used by
        // gotoLocation and doFinish.
        PageRenderer.setBlockerEnabled(autoHideEnabled);
        ignoreTouch = autoHideEnabled;

        SearchManager manager = SearchManager.getInstance();
        PageRenderer document = docState.pdfDocument;
        // The search singleton is rebound with weak references so it does not keep this view or
        // the document reachable, and its query, results and position are reset.
        manager.viewRef = new WeakReference<RenderView>(this);
        manager.docRef = new WeakReference<PageRenderer>(document);
        manager.results.clear();
        manager.searchThread = null;
        manager.currentPage = 0;
        manager.query = "";
        manager.currentMatch = -1;
        manager.cancelled = false;
        TextAnnotation.clearCache();
        PdfFont2.clearCache();
    }


    
    public void calcView(boolean viewZoomChanged, int newZoomIndex, MutablePoint anchorPoint, int scrollHint) {
        calcView(viewZoomChanged, newZoomIndex, anchorPoint, scrollHint, true);
    }

    /**
     * Recomputes the page layout after a change of read mode or zoom, then positions the scroll by
     * scrollHint: 2 places anchorPoint as an offset inside the current page, 1 centers the
     * anchored page spot in the view, 3 keeps that spot under anchorPoint, and other values keep
     * the page on screen.
     */
    public void calcView(boolean viewZoomChanged, int newZoomIndex, MutablePoint anchorPoint, int scrollHint, boolean isUserVisible) {
    
        Integer newPageOffsetX = null;
        Integer newPageOffsetY = null;
        PointF anchorRelativeToPage = null;
        
        try {
            // docState.dirty is the read-mode flag; renderChanged records a switch of mode, or a
            // zoom change in page mode, and decides whether the page is queued for rendering
            // again.
            boolean wasViewZoomed = docState.dirty;
            docState.dirty = viewZoomChanged;
            boolean renderChanged = false;
            if (wasViewZoomed != docState.dirty) {
                renderChanged = true;
            }

            // Read mode keeps its zoom in defaultZoom, page mode in zoomIndex, so each mode
            // remembers its own value.
            if (docState.dirty) {
                docState.defaultZoom = newZoomIndex;
            } else {
                if (newZoomIndex != docState.zoomIndex)
                    renderChanged = true;
                docState.zoomIndex = newZoomIndex;
            }

            if (isUserVisible)
                docState.pageLayout.resetView(true);

            // Staying in read mode without an anchor: remember how far from the view's top or left
            // the current page sits, so it appears in the same place after the relayout.
            if (docState.dirty && wasViewZoomed && anchorPoint == null) {
                // keep the current page at the same place on the screen
                XYRect currentPagePosition = docState.pageLayout.getPageRect(docState.currentPage, false);
                int visualizationOffsetScreenUnits;
                if (isVerticalLayout()) {
                    if (isTextLayerReady()) {
                        visualizationOffsetScreenUnits = currentPagePosition.x - docState.scroll.x;
                        newPageOffsetX = visualizationOffsetScreenUnits;
                    } else {
                        visualizationOffsetScreenUnits = currentPagePosition.y - docState.scroll.y;
                        newPageOffsetY = visualizationOffsetScreenUnits;
                    }
                } else {
                    visualizationOffsetScreenUnits = currentPagePosition.y - docState.scroll.y;
                    int visOffset2 = visualizationOffsetScreenUnits + currentPagePosition.height;
                    int vh = getViewHeight();
                    // Example with usable height 1000: a page of height 3000 scrolled so its
                    // bottom is 500 pixels below the view top gives -(1000 - 500) = -500; the
                    // scroll code below then restores the bottom edge at 500.
                    if (visualizationOffsetScreenUnits >= 0 && visualizationOffsetScreenUnits < vh) {
                        newPageOffsetY = visualizationOffsetScreenUnits;
                    } else if (visOffset2 >= 0 && visOffset2 < vh) {
                        newPageOffsetY = -(vh - visOffset2);
                    }
                }
            } else if (docState.dirty == false && wasViewZoomed == false && docState.pageLayout.pageWidth != 0 && anchorPoint != null) {
                // remember where the anchor lies relative to the current page
                XYRect currentPagePosition = docState.pageLayout.getPageRect(docState.currentPage, false);
                int x = anchorPoint.x + docState.scroll.x - currentPagePosition.x;
                int y = anchorPoint.y + docState.scroll.y - currentPagePosition.y;
                anchorRelativeToPage = new PointF((float) x / (float) currentPagePosition.width, (float) y / (float) currentPagePosition.height);
            }

            // The view size must be set before the pages are laid out.
            docState.pageLayout.setViewSize(getWidth(), getHeight());
            
            if (docState.dirty) {
                docState.pageLayout.layoutPages(docState.defaultZoom, docState.currentPage, getWidth(), getHeight(), docState.doubleTapZoom, false);
            } else {
                PdfPageRenderer layout = docState.pageLayout;
                int zoomIndex = docState.zoomIndex;
                int page = docState.currentPage;
                // Page mode lays out without layoutPages: both pageWidth and pageHeight become the
                // zoom percent for zoomIndex, and margins and content size are recomputed from it.
                layout.layoutDirty = false;
                layout.currentPage = page;
                layout.pageWidth = layout.pageHeight = layout.getZoomPercent(zoomIndex);
                layout.updateMargins();
                layout.resetContentSize();
            }


            if (renderChanged) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                // The new render is sized with the physical display size, not the view size.
                this.docState.pdfDocument.queuePageRender(this.docState.currentPage, this.docState.pageLayout.baseScaleX, this.docState.pageLayout.baseScaleY,
                		this.docState.pageLayout.pageWidth, this.docState.pageLayout.pageHeight, outMetrics.widthPixels, outMetrics.heightPixels, this.docState.dirty, false);
            }

            MutablePoint contentSize = docState.pageLayout.getContentBounds();
            int vh = getHeight();
            int vw = getWidth();
            // hasText is set when the content is wider than the view and isEncrypted when it is
            // taller; when only one holds, the other is set if the content exceeds the view minus
            // scrollbar space, which getScrollbarWH gives as 0.
            docState.hasText = (contentSize.x > vw);
            docState.isEncrypted = (contentSize.y > vh);
            if (docState.hasText != docState.isEncrypted) {
                if (docState.hasText) {
                    if (contentSize.y > (vh - getScrollbarWH())) {
                        docState.isEncrypted = true;
                    }
                } else if (docState.isEncrypted) {
                    if (contentSize.x > (vw - getScrollbarWH())) {
                        docState.hasText = true;
                    }
                }
            }

            XYRect pageBounds = docState.pageLayout.getPageRect(docState.currentPage, false);
            // Hint 2 with an anchor: the anchor is an offset into the current page, so page (100,
            // 4000) and anchor (20, 50) give scroll (120, 4050).
            if (anchorPoint != null && scrollHint == 2) {
                docState.scroll.x = anchorPoint.x + pageBounds.x;
                docState.scroll.y = anchorPoint.y + pageBounds.y;
            } else if (docState.dirty) {
                
                // A pending location action is applied here only while docState.doubleTapZoom is
                // set.
                if (docState.pageBlocker.kind != 0 && docState.doubleTapZoom) {
                    scrollToLocation();
                } else if (newPageOffsetX != null) {
                    docState.scroll.x = pageBounds.x - newPageOffsetX;
                } else if (newPageOffsetY != null) {
                    int offset = newPageOffsetY;
                    if (offset >= 0) {
                        docState.scroll.y = pageBounds.y - offset;
                    } else {
                        // A negative stored offset is measured from the page bottom: scroll.y =
                        // bottom + 500 - 1000 brings the bottom back to 500 pixels from the top of
                        // a 1000-pixel usable view.
                        docState.scroll.y = pageBounds.y + pageBounds.height - offset - getViewHeight();
                    }
                } else if (wasViewZoomed == false) {
                    docState.scroll.x = pageBounds.x - docState.pageLayout.horizontalMargin;
                    docState.scroll.y = pageBounds.y - docState.pageLayout.verticalMargin;
                }
                
            } else {

                if (docState.pageBlocker.kind != 0 && docState.doubleTapZoom) {
                    scrollToLocation();
                } else if (anchorRelativeToPage != null) {
                    if (scrollHint == 1) {
                        // Hint 1 centers the remembered page spot: fraction 0.5 on a new page at x
                        // 80 of width 2000 in a 1080-wide view gives scroll.x 80 + 1000 - 540 =
                        // 540.
                        float newScrollX = pageBounds.x + anchorRelativeToPage.x * pageBounds.width - getWidth() / 2;
                        docState.scroll.x = (int) newScrollX;
                        float newScrollY = pageBounds.y + (anchorRelativeToPage.y * pageBounds.height) - getViewHeight() / 2;
                        docState.scroll.y = (int) newScrollY;
                    } else if (scrollHint == 3) {
                        int newScrollX = (int) (pageBounds.x + anchorRelativeToPage.x * pageBounds.width - anchorPoint.x);
                        docState.scroll.x = newScrollX;
                        int newScrollY = (int) (pageBounds.y + (anchorRelativeToPage.y * pageBounds.height) - anchorPoint.y);
                        docState.scroll.y = newScrollY;
                    }
                } else if (wasViewZoomed) {
                    docState.scroll.x = pageBounds.x - docState.pageLayout.horizontalMargin;
                    docState.scroll.y = pageBounds.y - docState.pageLayout.verticalMargin;
                }
                
            }

            // Search match rectangles depend on the layout, so in read mode or after a mode switch
            // they are recounted and the current match is scrolled into view.
            if (blockerSet.searching && blockerSet.getMatchCount() > 0 && (docState.dirty || wasViewZoomed != docState.dirty)) {
                // the display mode was just toggled so we need to recalculate our
                // pin point locations
                String query = blockerSet.query;
                if (query != null && query.length() > 0) {
                    blockerSet.countMatches(query);
                    ContentItem item = blockerSet.getMatch(blockerSet.matchIndex);
                    ensureVisible(item, false);
                }
            }
            // A mode switch, or any layout in read mode, clears the lock flag.
            if (docState.locked && (docState.dirty || wasViewZoomed != docState.dirty)) {
                docState.locked = false;
            }
            
            // Links are collected again for the new layout, and the scroll is clamped before it is
            // copied into the renderer's scrollOffset so both agree.
            calcLinks();
            clampScroll(null, false);


            PdfPageRenderer pageRender = docState.pageLayout;
            MutablePoint scroll = docState.scroll;
            pageRender.scrollOffset.x = scroll.x;
            pageRender.scrollOffset.y = scroll.y;
        
        } catch (Exception e) {
            e.printStackTrace();
        }

        hidePopupBar();

        if (toolBar != null) {
            // A zoom button is enabled only when findScrollTarget finds a level in its direction.
            toolBar.zoomControls.setIsZoomInEnabled((findScrollTarget(-1, true) != -1));
            toolBar.zoomControls.setIsZoomOutEnabled((findScrollTarget(-1, false) != -1));
        }

        // Speech that is in progress is restarted on the newly visible text.
        continueTTS();
        
    }
    


    /**
     * Light version of calcView for a search in progress: only the read-mode flag and optionally
     * the view are reset, without relayout or scroll changes, and search matches are recounted.
     */
    public void calcViewForSearch(final boolean useDisplayPage, final boolean refreshLayout)
    {
        try {
            final boolean wasDirty = this.docState.dirty;
            
             this.docState.dirty = useDisplayPage;

             if(refreshLayout)
             {
                 this.docState.pageLayout.resetView(false);
             }

             if (blockerSet.searching && blockerSet.getMatchCount() > 0 && (this.docState.dirty || wasDirty != this.docState.dirty)) {
                 // the display mode was just toggled so we need to recalculate our
                 // pin point locations
                 String query = blockerSet.query;
                 if (query != null && query.length() > 0) {
                     blockerSet.countMatches(query);
                     ContentItem item = blockerSet.getMatch(blockerSet.matchIndex);
                     ensureVisible(item, false);
                 }
             }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean closeDocWithSave(final boolean closeApp, final Runnable actionAfterClose) {
        // Shorthand that requests the close with no SDK intent.
        return closeDocWithSave(closeApp, actionAfterClose, true, null);
    }


    public boolean closeDocWithSave(final boolean closeApp, final Runnable actionAfterClose, final boolean isShouldRequestClose, final Intent sdkIntent) {
        boolean isClosed = false;
        // With modified annotations the user chooses: Yes saves, and a failed save shows an error
        // and keeps the document open; No closes without saving; Cancel does nothing. The return
        // value is true only when the document closed at once.
        if (AnnotationManager.isEnabled() && docState != null && docState.pdfDocument != null && docState.smoothZoom
                && docState.pdfDocument.blockerCache != null && docState.pdfDocument.blockerCache.isModified()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.exit);
            builder.setMessage(resources.getString(R.string.msg_ask_to_save, docState.documentName));
            builder.setPositiveButton(R.string.tfp_misc_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // A failed save shows an error and keeps the document open.
                    try {
                        saveModifiedAnnots(docState.documentPath, true, true);
                    } catch (Exception e) {
                        UiUtils.showAlertFromResource(context, R.string.tfp_err_operation_failed, false, false);
                        return;
                    }
                    saveThumbnail();
                    closeDoc(closeApp);
                    if (isShouldRequestClose) {
                        RenderScreen screen = (RenderScreen) context;
                        Intent intent = sdkIntent;
                        // The SDK intent is only continued when one was given.
                        if (intent != null) screen.onNewIntentContinued(intent, true);
                    }
                }
            });
            builder.setNeutralButton(R.string.tfp_misc_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    saveThumbnail();
                    closeDoc(closeApp);
                    if (isShouldRequestClose) {
                        RenderScreen screen = (RenderScreen) context;
                        Intent intent = sdkIntent;
                        if (intent != null) screen.onNewIntentContinued(intent, true);
                    }
                }
            });
            builder.setNegativeButton(R.string.tfp_misc_cancel, null);
            builder.show();
        } else {
            saveThumbnail();
            closeDoc(closeApp);
            isClosed = true;
        }
        return isClosed;
    }


    public void closeDoc(final boolean manualClose) {
        // Stops the fling and the search thread first so neither touches the document while it is
        // released.
        scroller.stop();
        SearchManager.getInstance().stopThread();
        

        if (popupBar != null) {
            popupBar.dismiss();
            popupBar = null;
        }

        // wait for the loading thread to stop
        if (loadThread != null) {
            docState.showThumbnails = true;
            try {
                loadThread.join();
            } catch (InterruptedException ignored) {
            } catch (NullPointerException ignored) {
            }
        }

        if (drawThread != null) {
            try {
                drawThread.join();
            } catch (InterruptedException ignored) {
            } catch (NullPointerException ignored) {
            }
        }

        saveRecent();
        history.clear();
        
        dismissEditTextBoxDialog();
        
        // Only a manual close releases the document; otherwise the state stays for reuse.
        if (manualClose && docState != null) {

            if (docState.pageLayout != null) {
                PdfPageRenderer pageRenderer = docState.pageLayout;
                pageRenderer.cancelRedraw = true;

                // The render thread is woken under the renderer's lock with renderState 2 and
                // cancelRedraw set, then joined before its bitmap and references are dropped.
                synchronized (pageRenderer) {
                    pageRenderer.renderState = 2;
                    pageRenderer.notify();
                }

                if (pageRenderer.renderThread != null) {
                    try {
                        pageRenderer.renderThread.join();
                    } catch (InterruptedException ignored) {
                    }
                    pageRenderer.renderThread = null;
                }

                if (pageRenderer.backBitmap != null) {
                    pageRenderer.backBitmap.recycle();
                    pageRenderer.backBitmap = null;
                }
                pageRenderer.backCanvas = null;

                pageRenderer.document = null;
                pageRenderer.listener = null;
                if (pageRenderer.backgroundDrawable != null) {
                    pageRenderer.backgroundDrawable.setCallback(null);
                    pageRenderer.backgroundDrawable = null;
                }
            }

            if (docState.pdfDocument != null) {
                docState.pdfDocument.release();
                docState.pdfDocument = null;
            }

            // A document opened from a temp file deletes that file.
            if (docState.file != null) {
                // delete the temp file if we have one
                try {
                    docState.file.delete();
                    docState.file = null;
                } catch (SecurityException e) {
                    // nothing to do here
                }
            }

            // free the messaging system
            if (docState.displaySettings != null) {
                // Pending messages of type 1 are removed and the handler is unlinked from the view
                // and state.
                RenderHandler renderHandler = docState.displaySettings;
                renderHandler.removeMessages(1);
                renderHandler.renderState = null;
                renderHandler.view = null;
                docState.displaySettings = null;
            }
         
            // autoRotate marks the document as open; clearing it makes onDraw, input handlers and
            // saving treat the view as empty.
            docState.autoRotate = false;
        }
        
        
        if (manualClose) {
            Context ctx = context;
            long currentTime = System.currentTimeMillis();
            File sendDirectory = new File(com.tf.thinkdroid.pdf.app.FileUtils.getSendDirectory(ctx, null));
            if (sendDirectory.exists()) {
                File[] files = sendDirectory.listFiles();
                // delete directories older than three days
                if (files != null) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            // Subfolders of the send directory older than three days, 1000 * 60 *
                            // 60 * 24 * 3 = 259,200,000 ms, are deleted.
                            if (currentTime - file.lastModified() > 1000L * 60 * 60 * 24 * 3) {
                                FileUtils.deleteRecursively(file);
                            }
                        }
                    }

                }
            }
        }
        
        if (manualClose) {
            RenderScreen renderScreen = (RenderScreen) context;
            renderScreen.galleryHidden = true;
        }
        
        if (manualClose) {
            Activity activity = (Activity) context;
            activity.setResult(Activity.RESULT_OK);
            // A manual close finishes the activity with RESULT_OK.
            activity.finish();
        }
        
    }
    


    public void continueTTS() {
        // Called at the end of calcView; when ttsState is 3 and docState.doubleTapZoom is set, the
        // newly visible text replaces what is being spoken.
        if (ttsState == 3 && docState.doubleTapZoom) {
            speak(getVisibleText(false));
        }
    }
    


    public boolean isEditBarVisible() {
        return (editBar != null);
    }

    public void showEditBar(final View anchor, boolean show)
    {
        if (!show)
        {
            if ( editBar != null )
                editBar.dismiss();
        }
        else
        {
            // Without docState.doubleTapZoom set, a wait toast is shown instead of the chooser.
            if (!docState.doubleTapZoom)
                UiUtils.showWaitToast(context);
            else
            {
                int[] strIDs = new int[] { 
                        R.string.tfp_menu_select_text,
                        R.string.tfp_misc_select_all,
                        R.string.tfp_misc_add_sticky_note,
                        R.string.tfp_misc_draw_rectangle,
                        R.string.tfp_misc_draw_oval,
                        R.string.tfp_misc_draw_line,
                        R.string.tfp_misc_draw_arrow,
                        R.string.tfp_misc_draw_freehand,
                        R.string.tfp_misc_draw_text_box
                        };
                int width = anchor.getWidth();
                int height = anchor.getHeight();
                
                editBar = new PopupBar(anchor, strIDs, null, true, 2, new PageTextListener() {
                    public void onSearchHit(int btnID, String label) {
                        AnnotationManager manager = docState.pdfDocument.blockerCache;
                        if (manager == null) {
                            return;
                        }
                        // Each drawing tool sets its draw mode and closes the chooser; choosing
                        // Select Text keeps the chooser open, and the manager check ignores
                        // choices when the document has no annotation manager.
                        switch (btnID) {
                            case R.string.tfp_menu_select_text:
                                setDrawMode(0);
                                postInvalidate();
                                break;
                            case R.string.tfp_misc_add_sticky_note:
                                setDrawMode(1);
                                showEditBar(anchor, false);
                                postInvalidate();
                                break;
                            case R.string.tfp_misc_draw_rectangle:
                                setDrawMode(3);
                                showEditBar(anchor, false);
                                postInvalidate();
                                break;
                            case R.string.tfp_misc_draw_oval:
                                setDrawMode(4);
                                showEditBar(anchor, false);
                                postInvalidate();
                                break;
                            case R.string.tfp_misc_draw_line:
                                setDrawMode(5);
                                showEditBar(anchor, false);
                                postInvalidate();
                                break;
                            case R.string.tfp_misc_draw_arrow:
                                setDrawMode(6);
                                showEditBar(anchor, false);
                                postInvalidate();
                                break;
                            case R.string.tfp_misc_draw_freehand:
                                setDrawMode(2);
                                showEditBar(anchor, false);
                                postInvalidate();
                                break;
                            case R.string.tfp_misc_draw_text_box:
                                setDrawMode(7);
                                showEditBar(anchor, false);
                                postInvalidate();
                                break;
                        }
                    }
                });
                editBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        editBar = null;
                    }
                });

                PopupBar bar = editBar;

                int barOffset = 0;
                if (bar.barView != null) {
                    barOffset = bar.barView.padding;
                }
                // The chooser is anchored at the horizontal middle of the anchor view, raised by
                // the bar's padding from the anchor's bottom.
                int yOffset = height - barOffset;
                Point left = new Point(width/2,yOffset);
                editBar.showAtAnchor(left, left);
               
            }
        }
    }
    
    /**
     * Character range of a search hit in the page text, set by scrollToLocation or setFindRange;
     * onDraw outlines it while no search is running.
     */
    private Point2 findRange;

    private Block block;
    
    private SurfaceHolder mSurfaceHolder;

    /**
     * While true, the focused link is drawn filled; Enter sets it on key down and clears it on key
     * up when the link is followed.
     */
    boolean focusLost;
    private boolean scrolled;
    /**
     * Run lengths of consecutive trackball steps per axis, counted by accumulateScroll.
     */
    private int scrollAccumX;
    private int scrollAccumY;
    /**
     * getPageMsg only reports a blank page while this is set.
     */
    private boolean isBlankPageShown = false;
    
	/**
	 * Draws an outline around the rectangles of a ContentItem and optionally
	 * fills the outlined region.
	 * 
	 * @param canvas
	 *            the canvas that is being drawn to
	 * @param sel
	 *            a ContentItem object, this parameter specifies what should be
	 *            outlined
	 * @param color
	 *            this parameter specifies what color should be used when
	 *            outlining
	 * @param fillRegion
	 *            boolean that indicates if the region should also be filled
	 *            with a translucent color
	 */
    private void drawPage(Canvas canvas, ContentItem sel, int color, boolean fillRegion) {
    	// Builds one region from all rectangles of the item on the current page, so neighbouring
    	// lines share a single outline.
    	Region reg = new Region();
    	
    	if (sel != null && docState != null) {
    		Rect prev = null;
    		for (Enumeration<?> e = sel.items.elements(); e.hasMoreElements();) {
    			// Each rectangle is mapped with docState.currentPage as the page index, so the
    			// outline lands on the current page.
    			Rect rect = getScreenRect(docState.currentPage, (XYRect) e.nextElement());
    			Rect merged;

    			// stretch towards the previous rectangle when both overlap horizontally
    			if (prev != null && rect.right >= prev.left && rect.left <= prev.right)
    			{
    				int top = Math.min(rect.top, prev.bottom);
    				int bottom = Math.max(rect.bottom, prev.top);
    				merged = new Rect(rect.left, top, rect.right, bottom);
    			}
    			else
    			{
    				merged = rect;
    			}
    			reg.union(merged);
    			prev = rect;
    		}
    	}
    	
    	Paint p = new Paint();
    	// Multiply blending lets the outline darken the page below instead of covering it; the
    	// stroke is 3 dp wide with 3 dp rounded corners.
    	p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    	p.setColor(color);
    	p.setAlpha(255);
    	int round = UiUtils.dipToPx(context, 3);
    	p.setPathEffect(new CornerPathEffect(round));
    	p.setStyle(Paint.Style.STROKE);
    	p.setStrokeWidth(round);
    	p.setAntiAlias(true);
    	Path path = reg.getBoundaryPath();
    	canvas.drawPath(path, p);
    	
    	if (fillRegion) {
    		// The fill is drawn with normal blending at half alpha over the outlined region.
    		p.setXfermode(null);
    		p.setAlpha(128);
    		p.setStyle(Paint.Style.FILL);
    		canvas.drawPath(path, p);
    	}
	}

	/**
	 * Makes the ContentItem specified in the parameter sel visible
	 * 
	 * @param sel
	 *            the ContentItem to scroll onto
	 * @param callReady
	 *            boolean indicating if the page layout should be flagged ready
	 */
    public void ensureVisible(ContentItem sel, boolean callReady) {
    	// A running fling would overwrite the new scroll, so it is stopped first.
    	scroller.stop();
    	
		if (sel == null)
			return;
		if (sel.items.size() <= 0)
			return;
		
		// Only the item's first rectangle decides where to scroll.
		XYRect selr = (XYRect) sel.items.elementAt(0);
		Rect rect = getScreenRect(docState.currentPage, selr);
		
		// In two-page read layout the rectangle is brought to the view's top-left by adding its
		// screen position to the scroll.
		if (isVerticalLayout())
		{
			docState.scroll.x += rect.left;
			docState.scroll.y += rect.top;
			
			clampScroll(null, false);
		}
		else
		{
			int w = getWidth(), h = getViewHeight();
			
			// Otherwise the rectangle is centered, except that in horizontal page layout the shift
			// along one axis is limited so no gap opens beside the page.
			int offx = w / 2 - rect.centerX();
			int offy = h / 2 - rect.centerY();
			
			if (isHorizontalLayout())
			{
				XYRect rr = docState.pageLayout.getPageRect(docState.currentPage, false);
				if (isTextLayerReady()) {
					// Example with view width 1000, page x 0 width 3000, scroll.x 100 and a hit
					// centered at screen x 200: offx 300 would show a gap, so it becomes 100 and
					// scroll.x ends at 0.
					if (rr.width <= w)
					{
						offx = 0;
					}
					else if (rr.x + offx - docState.scroll.x > 0)
					{
						offx = docState.scroll.x - rr.x;
					}
					else if (rr.x + rr.width + offx - docState.scroll.x < w)
					{
						offx = w - (rr.x + rr.width - docState.scroll.x);
					}
				}
				else {
					if (rr.height <= h)
					{
						offy = 0;
					}
					else if (rr.y + offy - docState.scroll.y > 0)
					{
						offy = docState.scroll.y - rr.y;
					}
					else if (rr.y + rr.height + offy - docState.scroll.y < h)
					{
						offy = h - (rr.y + rr.height - docState.scroll.y);
					}
				}
			}
			
			docState.scroll.x -= offx;
			docState.scroll.y -= offy;
			
			clampScroll(null, false);
			
			if (callReady)
			{
				// The layout reports the ready state (setSize 12) after every redraw, so the
				// update runs with it set.
			}
			
			// The viewport is redrawn with a null canvas after the new scroll is clamped.
			docState.pageLayout.drawViewport(null, docState.scroll, getPageMsg(), true, false);
		}
	}
    
	public int getBackgroundColor()
	{
		return getResources().getColor(R.color.render_view_background);
	}
	
	public Drawable getBackgroundDrawable()
	{
		Drawable drawable = null;
		// The image background is only used when the resource flag asks for it, scaled to the view
		// bounds; otherwise null.
		if (getResources().getBoolean(R.bool.drawable_background_render_view))
		{
			int res = R.drawable.tfp_render_background;
			if (res != -1) {
				Bitmap b = BitmapFactory.decodeResource(resources, res);
				drawable = new BitmapDrawable(resources, b);
				drawable.setBounds(0, 0, getWidth(), getHeight());
			}
		}
		return drawable;
	}
	
    final int getViewHeight() {
		// Usable height: the view height minus the amount currentTool.getPriority returns;
		// scrolling, centering and clamping use this instead of getHeight.
		return getHeight() - currentTool.getPriority();
	}
	
    final int getContentTop() {
        Rect visibleDisplayFrame = new Rect();
        getWindowVisibleDisplayFrame(visibleDisplayFrame);
        // Top of the visible window area plus the action bar height.
        return visibleDisplayFrame.top + ((RenderScreen) context).getActionBarHeight();
    }
    
    /** The part of the view's bottom that the bottom tool bar covers, as a negative offset. */
    final int getBottomOffset() {
        return getViewHeight() - getHeight();
    }

    final int getContentBottom() {
        Rect visibleDisplayFrame = new Rect();
        getWindowVisibleDisplayFrame(visibleDisplayFrame);
        // Bottom of the visible window area in screen coordinates.
        return visibleDisplayFrame.bottom;
    }

	/**
	 * Gets the zoom level of the page layout used for the current orientation.
	 * 
	 * @return the zoom level, or 0 if there is no page layout
	 */
    public int getOrientationZoomLevel() {
    	// Returns the fit-page-width percent of the layout, or 0 before a layout exists.
    	if( docState.pageLayout != null ) {
    		return docState.pageLayout.computeFitPageWidthPercent();
    	}
        return 0;
    }

	/**
	 * Gets the Point2 field findRange which is the found Range for a find
	 * operation in the PDF document
	 * 
	 * @return the Point2, see method description
	 */
    public Point2 getFindRange() {
		return findRange;
	}

	/**
	 * Gets a matrix that is the composition of translate, scale, and rotate
	 * that maps page coordinates to view coordinates.
	 * 
	 * @param page
	 *            the page that matrix is constructed from
	 * @return the Matrix, see method description
	 */
    private Matrix getPageMatrix(int page) {
		// Maps page coordinates to view coordinates. Read mode only translates; page mode scales
		// by pageWidth / baseScaleX, rotates by docState.scrollPosition degrees and then
		// translates so the rotated page fills its layout rectangle.
		XYRect r = docState.pageLayout.getPageRect(page, false);
		Matrix matrix = new Matrix();
		
		if (docState.dirty)
		{
			matrix.postTranslate(r.x - docState.scroll.x, r.y - docState.scroll.y);
		}
		else
		{
			matrix.postScale((float)docState.pageLayout.pageWidth / docState.pageLayout.baseScaleX,
					(float)docState.pageLayout.pageHeight / docState.pageLayout.baseScaleY);
			
			matrix.postRotate(docState.scrollPosition);

			
			if (docState.scrollPosition == 0)
			{
				matrix.postTranslate(r.x - docState.scroll.x, r.y - docState.scroll.y);
			}
			else if (docState.scrollPosition == 90)
			{
				// After a 90-degree rotation x values run negative, so the page is shifted by its
				// width: page point (0,0) lands at the rectangle's right edge.
				matrix.postTranslate(r.x + r.width - docState.scroll.x, r.y - docState.scroll.y); 
			}
			else if (docState.scrollPosition == 180)
			{
				matrix.postTranslate(r.x + r.width - docState.scroll.x, r.y + r.height - docState.scroll.y);
			}
			else if (docState.scrollPosition == 270)
			{
				matrix.postTranslate(r.x - docState.scroll.x, r.y + r.height - docState.scroll.y);
			}
		}
		
		return matrix;
	}

    private int findScrollTarget(int curpos, boolean forward) {
		int levels[];
		int curlvl;
		
		// Read mode steps through zoomLevels; page mode builds a list of fit-page, fit-width and
		// the fixed levels.
		if (docState.dirty)
		{
			levels = docState.zoomLevels;
			curlvl = docState.defaultZoom;
		}
		else
		{
			Vector<Integer> v = new Vector<Integer>();
			int lvl1 = docState.pageLayout.computeFitPageWidthPercent();
			int lvl2 = docState.pageLayout.computeFitWidthPercent();
			v.addElement(lvl1);
			// Levels closer than 200 to the previous candidate are left out; zoom values are
			// hundredths of a percent, as showZoomToast turns 10000 into 100%.
			if (lvl2 > lvl1 + 200) // avoid too close levels
				v.addElement(lvl2);
			
			for (int i = 1; i < docState.zoomLevelsAll.length; ++i)
				if (docState.zoomLevelsAll[i] > lvl2 + 200) // avoid too close levels
					v.addElement(docState.zoomLevelsAll[i]);
			
			levels = new int[v.size()];
			for (int i = 0; i < levels.length; ++i)
				levels[i] = v.elementAt(i);
			curlvl = docState.zoomIndex;
		}

    	int nextlvl = -1;
    	if (forward)
    	{
    		// next zoom level
    		nextlvl = Math.min(curlvl + 3000, levels[levels.length - 1]);
    		if (nextlvl <= curlvl)
    			nextlvl = -1;
    	}
    	else
    	{
    		// prev zoom level
    		nextlvl = Math.max(curlvl - 3000, levels[0]);
    		if (nextlvl >= curlvl)
    			nextlvl = -1;
    	}
    	
    	return nextlvl;
	}

	/**
	 * Gets the number of pages in the current document
	 * 
	 * @return the number of pages, or 0 if no document is loaded
	 */
    public int getNumPages() {
    	// Returns 0 once the document has been released.
    	if (docState.pdfDocument != null)
    		return docState.pdfDocument.pageCount;
    	return 0;
    }
    
    /**
     * Determines whether the message about unsupported page, blank
     * page, etc. should be shown, and returns the message.
     * @return the message, null if it doesn't need to be displayed
     */
    public String getPageMsg() {
    	// Only for an open document: a blank page (when isBlankPageShown is set) wins over a load
    	// error, which wins over read mode being unsupported on the page.
    	int msg = -1;
    	if(docState.autoRotate) {
    		if(docState.pdfDocument.isBlankPage(docState.currentPage) && isBlankPageShown)
    			msg = R.string.tfp_msg_blank_page;
    		else if(docState.pdfDocument.hasLoadError(docState.currentPage))
    			msg = R.string.tfp_msg_err_loading_page;
    		else if(docState.dirty && docState.pdfDocument.isReadModeUnsupported(docState.currentPage))
    			msg = R.string.tfp_msg_no_read_mode;
    	}
    	return msg != -1 ? resources.getString(msg) : null;
    }

	/**
	 * Gets the value of the current page number
	 * 
	 * @return int current page number
	 */
    public int getPageNum() {
        return docState.currentPage;
    }
    
    /**
     * An utility method to convert screen point to page point.
     * @param page the page number of the page that contains the point
     * @param me an event whose position should be converted.
     * @return the converted point
     */
	final Point getEventPagePoint(int page, MotionEvent me) {
    	// The event position is view coordinates; the result is in page coordinates.
    	return getPagePoint(page, me.getX(), me.getY());
    }

	/**
	 * An utility method to convert screen point to page point.
	 * 
	 * @param page
	 *            the page number of the page that contains the point
	 * @param x
	 *            the x coordinate of the point
	 * @param y
	 *            the y coordinate of the point
	 * @return the converted point
	 */
    public Point getPagePoint(int page, float x, float y) {
    	// Inverts the page matrix, so a view point becomes a page point, rounded to whole units.
    	float[] points = new float[] { x, y };
    	Matrix matrix = getPageMatrix(page);
    	
    	// invert
    	Matrix inverse = new Matrix();
    	matrix.invert(inverse);
    	inverse.mapPoints(points);

    	return new Point(Math.round(points[0]), Math.round(points[1]));
    }

	/**
	 * Gets an android Rect object in page coordinates that is translated from
	 * a rectangle in view coordinates
	 * 
	 * @param page
	 *            the page that the rectangle belongs to
	 * @param setRect
	 *            the XYRect that we will translate
	 * @return an android Rect object that is setRect translated
	 */
    public Rect getPageRect(int page, XYRect setRect) {
		// Inverse of getScreenRect: a view rectangle becomes a page rectangle, rounded outward or
		// inward by RectF.round.
		Matrix matrix = getPageMatrix(page);
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		
		RectF rf = setRect.toRectF();
		inverse.mapRect(rf);
		Rect rect = new Rect();
		rf.round(rect);
		return rect;
	}

	public int getScreenDPI() {
    	DisplayMetrics metrics = new DisplayMetrics();
    	Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
    	display.getMetrics(metrics);
    	final float DPI_160 = 160;
    	// Density times 160; density 2.625 gives 420.
    	int retVal = Math.round(metrics.density * DPI_160);
		return retVal;
	}

	/**
	 * Applies the page matrix itself, so a page point comes back in view coordinates, the reverse
	 * of getPagePoint.
	 */
	final Point toPagePoint(int page, float pointx, float pointy) {
		float[] points = new float[] { pointx, pointy };
		Matrix matrix = getPageMatrix(page);
		matrix.mapPoints(points);
		
		return new Point(Math.round(points[0]), Math.round(points[1]));
	}

	/**
	 * Gets an android Rect object that is translated from r in getRect that
	 * will fit the view
	 * 
	 * @param page
	 *            the current page that we are getting the ScreenRect from
	 * @param getRect
	 *            the XYRect that we will translate
	 * @return an android Rect object that is r translated
	 */
    public Rect getScreenRect(int page, XYRect getRect) {
		// Maps a page rectangle through the page matrix into view coordinates, rounded to whole
		// pixels.
		Matrix matrix = getPageMatrix(page);
		RectF rf = getRect.toRectF();
		matrix.mapRect(rf);
		Rect rect = new Rect();
		rf.round(rect);
		return rect;
	}

    public int getScrollbarWH() {
		// Scrollbars take no space in any of the layout computations.
		return 0;
	}

	/**
	 * Gets the zoom level that we are processing in the current render activity
	 * 
	 * @return returns the zoom level we are processing relative to the view, this
	 *         number can contain non-zoom scale, but that is abstracted and
	 *         treated as if it was a zoom scale
	 */
	final int getZoomForMode() {
		// zoomIndex 0 to 3 are mode codes resolved against the layout; any other value is a
		// literal zoom and is returned as is, so 15000 stays 15000.
		return (docState.zoomIndex == 0) ? docState.pageLayout.computeFitPageWidthPercent()
				: (docState.zoomIndex == 1) ? docState.pageLayout.computeFitWidthPercent()
						: (docState.zoomIndex == 2) ? 10000 // 10000 is baseZoom, the screen's dpi: the printed size
								: (docState.zoomIndex == 3) ? docState.pageLayout.computeFitHeightPercent()
										: docState.zoomIndex;
	}
	
    /**
	 * Seeks to the specified page number in the current Reader document and
	 * updates the page location to pnt
	 * 
	 * @param pageNumber
	 *            the target page
	 * @param pnt
	 *            the new point that we are updating
	 * @param clip
	 *            if true, pnt is replaced by the page layout's offset
	 * @param fallback
	 *            if true, the sibling views are updated as well
	 */
    public void gotoPage(int pageNumber, MutablePoint pnt, boolean clip, boolean fallback) {
    	// Defaults isAnimate to true, which makes calcView reset the view.
    	gotoPage(pageNumber, pnt, clip, fallback, true);
    }
    
    /**
     * Seeks to the specified page number in the current Reader document and
     * updates the page location to pnt
     * 
     * @param pageNumber
     *            the target page
     * @param pnt
     *            the new point that we are updating
     * @param clip
     *            if true, pnt is replaced by the page layout's offset
     * @param fallback
     *            if true, the sibling views are updated as well
     */
    public void gotoPage(int pageNumber, MutablePoint pnt, boolean clip, boolean fallback, boolean isAnimate) {
    	// Nothing happens until the layout, the pending action and the link cache exist.
    	if (docState == null || docState.pageLayout == null || docState.pageBlocker == null || layoutHelper == null) 
    		return;
    	
    	if (docState != null)
    		docState.pendingPage = docState.currentPage;
    	
    	// A real page change drops the selection, the tool, search progress and link focus, and
    	// clears the per-page flags.
    	if (docState.currentPage != pageNumber)
    	{
    		cancelSelection(false);
    		resetMode(false);
    		if (blockerSet != null && blockerSet.searching)
    		{
    			blockerSet.showProgress(null, false);
    			blockerSet.searching = false;
    			blockerSet.cancelled = false;
    			blockerSet.needsReset = true;
    		}
    		selectedIndex = -1;
    		focusLost = false;

			layoutHelper.setBlocks(null);

    		// In horizontal layout a fit-width mode falls back to zoom code 0 when leaving a page.
    		if (isHorizontalLayout() && docState.currentPage != 0)
    		{
    			if (docState.pageLayout.isFitWidthMode())
    				docState.zoomIndex = 0;
    		}
    		
    		docState.doubleTapZoom = false;
	    	docState.hasOutline = false;
	    	docState.locked = false;
	    	docState.fullScreenMode = false;
    		docState.readingMode = false;
    		docState.currentPage = pageNumber;

    		// With the per-page view policy the page number toast is shown on each change.
    		String mode = System.getProperty("com.seltatec.viewmodepolicy", "continuous");
    		if(mode.equalsIgnoreCase("perpage"))
    			updatePageToast(pageNumber);
    	}
    	
		// clip replaces pnt with the negated layout scrollOffset.
		if (clip) {
    		pnt = new MutablePoint(-docState.pageLayout.scrollOffset.x, -docState.pageLayout.scrollOffset.y);
    	}
		// && binds tighter than ||, so the full calcView runs when the search view is hidden or
		// the search manager reports a page change; otherwise only calcViewForSearch runs.
		if (SearchManager.getInstance() != null && !isSearchViewIsShown() || SearchManager.getInstance().isPageChanged(pageNumber))
		{
    		calcView(docState.dirty, (docState.dirty) ? docState.defaultZoom : docState.zoomIndex, pnt, 2, isAnimate);
    	}
    	else
    	{
    		calcViewForSearch(docState.dirty, isAnimate);
    	}
    	// Progress 0 shows the busy indicator while the page is not yet marked ready.
    	if (!docState.doubleTapZoom)
    		updateProgress(0);
    	
    	int action = docState.pageBlocker.kind;
    	// Read mode and pending locations of kinds 2, 3 and 4 are passed as a flag to
    	// queuePageRender along with the display size.
    	boolean readingOrFixed = docState.dirty
    			|| action == 2
    			|| action == 3
    			|| action == 4;
    	DisplayMetrics metrics = new DisplayMetrics();

    	if (docState != null && docState.pageLayout != null && docState.pdfDocument != null)
    	{
	    	((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    	docState.pdfDocument.queuePageRender(pageNumber,
					docState.pageLayout.baseScaleX, docState.pageLayout.baseScaleY,
					docState.pageLayout.pageWidth, docState.pageLayout.pageHeight,
					metrics.widthPixels, metrics.heightPixels, docState.dirty,
					readingOrFixed);
    	}
    	if (SearchManager.getInstance() != null && !isSearchViewIsShown() || SearchManager.getInstance().isPageChanged(pageNumber))
    	{
	    	postInvalidate();
		}
		
		// fallback also refreshes the sibling views of the screen.
		if(fallback) {
			updateSiblingViews(false);
		}
		
    }
    
    /**
     * This method checks if the search view is shown or not.
     * 
     * @return {@link Boolean}.
     */
    public Boolean isSearchViewIsShown()
    {
		// True only when the activity's search view exists and is showing.
		if(((RenderScreen)context).searchView != null && ((RenderScreen)context).searchView.isShown())
            return true;
		
        return false;
    }
	
	/**
	 * Goes to the given location, optionally recording the current position
	 * in the history first.
	 * 
	 * @param pagenum
	 *            page number to go
	 * @param type
	 *            action type
	 * @param dest
	 *            Object that represents the destination, must be compatible
	 *            with type
	 * @param zoom
	 *            zoom to apply with the action
	 * @param update_kern
	 *            boolean to determine whether the current position should be
	 *            pushed onto the history
	 */
	public void gotoLocation(int pagenum, int type, Object dest, int zoom, boolean update_kern)
	{
		// The current position is pushed only with update_kern and while ignoreTouch is set,
		// storing the scroll as an offset into the current page so doFinish can restore it.
		if (update_kern && ignoreTouch)
		{
			XYRect curpagerect = docState.pageLayout.getPageRect(docState.currentPage, false);
			MutablePoint pt = new MutablePoint(docState.scroll.x - curpagerect.x, docState.scroll.y - curpagerect.y);

			PageInfo2 info = new PageInfo2(this, docState.currentPage, docState.dirty,
					docState.dirty ? docState.defaultZoom : docState.zoomIndex, pt, selectedIndex);
			history.push(info);
		}
		// The pending action is stored before gotoPage, and scrollToLocation later turns it into a
		// scroll position.
		docState.pageBlocker.setAction(type, dest, zoom);
		gotoPage(pagenum, null, false, true);
		gotoPending = false;
	}

	/**
	 * Opens the specified link
	 * 
	 * @param filename
	 *            a String representing the link to open
	 */
	public void gotoURI(final String filename) {
		ActivityTaskUtils.execute((Activity) context, new ActivityTaskUtils.ActivityTask()
		{
			@Override
			protected void performTask()
			{
				// The link is handed to any activity that views its URI, inside an
				// ActivityTaskUtils task.
				Uri uri = Uri.parse(filename);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Checks if the popup bar is shown
	 * 
	 * @return boolean flag indicating the popup bar is shown
	 */
	public boolean isPopupBarVisible()
	{
		return popupBar != null;
	}

	public boolean isReadingView() {
		return docState.dirty;
	}

	/**
	 * Counts consecutive scroll steps in the same direction for the given edge
	 * 
	 * @param scrollx
	 *            the x scroll step
	 * @param scrolly
	 *            the y scroll step
	 * @return true while fewer than three steps in a direction have been counted
	 */
    private boolean accumulateScroll(int edge, int scrollx, int scrolly) {
    	// Only trackball steps (edge 7) are counted; anything else resets both counters and
    	// returns false.
    	boolean accumulate = false;
    	
    	if (edge == 7)
    	{
    		if (scrollx > 0)
    		{
    			// A change of direction restarts the count from zero before it is bumped.
    			if (scrollAccumX < 0)
    				scrollAccumX = 0;
    			++scrollAccumX;
    		}
    		else if (scrollx < 0)
    		{
    			if (scrollAccumX > 0)
    				scrollAccumX = 0;
    			--scrollAccumX;
    		}

    		if (scrolly > 0)
    		{
    			if (scrollAccumY < 0)
    				scrollAccumY = 0;
    			++scrollAccumY;
    		}
    		else if (scrolly < 0)
    		{
    			if (scrollAccumY > 0)
    				scrollAccumY = 0;
    			--scrollAccumY;
    		}
    		
    		// The step is let through, and the counters reset, only when every moving axis has
    		// three steps in a row; with dx 1 and dy 0 the first two calls return true and the
    		// third false.
    		if ((scrollx == 0 || Math.abs(scrollAccumX) >= 3)
    				&& (scrolly == 0 || Math.abs(scrollAccumY) >= 3))
    		{
    			scrollAccumX = scrollAccumY = 0;
    		}
    		else
    		{
    			accumulate = true;
    		}
    	}
    	else
    	{
    		scrollAccumX = scrollAccumY = 0;
    	}

    	return accumulate;
	}

	/**
	 * Loads a document into the Reader on a background thread
	 * 
	 * @param pdfPath
	 *            path of the pdf document
	 * @param password
	 *            password of the pdf document
	 */
	public void loadDoc(final String pdfPath, final String password) {
		
		// The loader only starts while showThumbnails is clear; closeDoc sets it before it waits
		// for this thread.
		if (!docState.showThumbnails) {
			// the viewer's loader: it reports damaged, encrypted or unreadable files and asks for
			// a password
			loadThread = new RenderView$5(this, pdfPath, password);
			loadThread.start();
		}
	}

	/**
	 * Checks if the file given by filepath is a DRM file
	 * 
	 * @param filepath
	 *            location of the file
	 * @return true if the file is a DRM file, false otherwise
	 */
	static boolean isDrmFile(String filepath) {
		// Compares the first bytes of the file with a fixed marker string; a short file leaves
		// zero bytes, which do not match. Any I/O error is logged and counts as not a DRM file.
		FileInputStream fis = null;
		
		try {
			fis = new FileInputStream(filepath);
			String str = new String("<## NASCA DRM FILE");
			byte[] b = new byte[str.length()];
			fis.read(b, 0, str.length());
			String drmText = new String(b);
			
			// The bytes are decoded with the platform default charset before the comparison.
			if (str.compareTo(drmText) == 0) {
				return true;
			}
			
			return false;
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			 if (fis != null) {
				 try {
					fis.close();
				} catch (IOException ignore) {
					ignore.printStackTrace();
				}
			 }
		}
		return false;
	}
	
	public PageRenderer openDocument(Object docCacheKey, Object docPointer, RandomAccessFile javafile, Uri channel, String password, int currentPage, int zoomIndex, int mode, Drawable defaultNullPageImage) throws BadCatalogException, DRMException, DamagedException, EncryptedException, OpenFileException
	{
		// With a channel the view is set up from the URI's last segment and path, with zoomIndex
		// placed in initView's rendererType slot and 65538 in its imageQuality slot.
		if (channel != null) {
			initView(
					channel,
					channel.getLastPathSegment(),
					channel.getPath(),
					password,
					null,
					zoomIndex,
					65538,
					false, false, false, false, false, false);
			docState.currentPage = currentPage;
			docState.password = password;
			// With a channel, the document opens from the stored document path. Otherwise it opens
			// from the given file.
			docState.pdfDocument.open(docState.documentPath, password, null);
		} else {
			// The document the view was set up for (a cache key equal to its path)
			// keeps its state: name, path, options and editing; any other file gets a new one.
			if (docState == null || docCacheKey == null || !docCacheKey.equals(docState.documentPath)) {
				initView(
						null,
						null,
						null,
						password,
						null,
						zoomIndex,
						65538,
						false, false, false, false, false, false);
			}
			docState.currentPage = currentPage;
			docState.password = password;
			docState.pdfDocument.open(javafile, password, null);
		}
		// The document reports to the render handler, and autoRotate marks it as open for drawing
		// and input.
		docState.pdfDocument.listener = docState.displaySettings;
		docState.autoRotate = true;

		// A visible view starts the handler at once; otherwise nightMode stays set and onDraw does
		// it on the first draw.
		if(isShown())
		{
			docState.nightMode = false;
			docState.displaySettings.setSize(3, 0);
		}
		
    	return docState.pdfDocument;
	}

	public void performZoom(XYRect rect) {
		// Page mode only: zooms to fit the rectangle, capped at the highest level, around its
		// center given in page coordinates.
		if (!docState.dirty) {
			performZoom(
				Math.min(docState.pageLayout.computeFitPercent(rect.width, rect.height), docState.zoomLevelsAll[docState.zoomLevelsAll.length - 1]),
				new Point(rect.x + rect.width / 2, rect.y + rect.height / 2));
		}
	}

	public void performZoom(int targetZoom) {
		// Runs in page mode, or in read mode only when the current page has text.
		if (docState == null || !docState.dirty || checkHasText(docState.currentPage)) {
			syncVisiblePage(false);
			gotoPending = false;

			// Zoom code 1 in horizontal layout is replaced by the fit-height zoom of the current
			// page.
			if (targetZoom == 1) {
				if (isHorizontalLayout())
					targetZoom = docState.pageLayout.computeFitHeightZoomForPage(docState.currentPage);
			}
			// The view center is the anchor and hint 1 keeps that spot centered.
			calcView(docState.dirty, targetZoom, new MutablePoint(getWidth() / 2, getViewHeight() / 2), 1);
			invalidate();
			showZoomToast();
		}
	}

	public void performZoom(int targetZoom, Point center, int delayInvalid) {
		// getZoomForMode resolves mode codes, so the animation starts from a real zoom value.
		int startZoom = getZoomForMode();
		long startTime = System.currentTimeMillis();
		dirty3 = true;
		
		Thread thread = Thread.currentThread();
		int priority_original = thread.getPriority();
		thread.setPriority(Thread.MAX_PRIORITY);
		int priority_zoom = docState.pdfDocument.setThreadPriority(1);
		
		Interpolator interp = new DecelerateInterpolator();
		
		// docState and its document may be released while the animation runs
		while (docState != null && docState.pdfDocument != null) {
			long current = System.currentTimeMillis();
			// With smooth zoom the value eases in over 375 ms; otherwise delta is 1 and the target
			// is applied in one pass. Example: 10000 to 20000 at delta 0.5 gives 15000.
			float delta = interp.getInterpolation(docState.smoothZoom ? Math.min(1.0f, (current - startTime) / 375.0f) : 1.0f);
			
			int dz = targetZoom > startZoom ?
					(int)((targetZoom - startZoom) * delta) + startZoom :
					startZoom - (int)((startZoom - targetZoom) * delta);
			
			// The center is a page point, mapped to the view with the current scroll on each pass;
			// calcView with hint 1 moves that spot to the middle of the view.
			Point pt = toPagePoint(docState.currentPage, center.x, center.y);
			calcView(docState.dirty, dz, new MutablePoint(pt.x, pt.y), 1);
			if (delta < 1.0f) {
				invalidate();
			} else {
				break;
			}
		}

		// Clearing dirty3 lets onDraw refresh page content again, and a redraw is queued for after
		// this call returns.
		dirty3 = false;
		invalidate();
		scheduleInvalidate();
		
		thread.setPriority(priority_original);
		if (docState != null && docState.pdfDocument != null)
			docState.pdfDocument.setThreadPriority(priority_zoom);

		((RenderScreen)context).getHandler().postDelayed(new Runnable(){
			@Override
			public void run()
			{
		    	syncVisiblePage(false);
			}
		}, delayInvalid);
	}

	public void performZoom(int targetZoom, Point center) {
		performZoom(targetZoom, center, 0);
	}

	public void rotate(int degree) {
		// Keeps the rotation in [0, 360) for steps below 360: 270 + 180 gives 90 and 0 - 90 gives
		// 270.
		docState.scrollPosition += degree;
		
		if (docState.scrollPosition < 0)
		{
			docState.scrollPosition += 360;
		}
		else
		{
			if (docState.scrollPosition >= 360)
			{
				docState.scrollPosition -= 360;
			}
		}
		
		invalidate();
	}
    RenderState state;
    /**
     * While set, scrollbars are neither drawn nor awakened; ACTION_UP clears it and asks twice for
     * full screen.
     */
    boolean pendingScroll2 = false;
    /**
     * Trackball scrolling is dropped until this time; it is set 500 ms ahead after a page turn.
     */
    private long scrollLockUntil;
    private SurfaceHolder surfaceHolder;
    
    public void saveRecent() {
        if (docState == null) {
            return;
        }

        // Only recorded in book mode, for an open document with a path, and not for temp files.
        if (!docState.bookMode) {
            return;
        }

        if (!docState.autoRotate) {
            return;
        }

        if (docState.pageLayout == null) {
            return;
        }

        if (docState.documentPath == null) {
            return;
        }

        if (docState.file != null) {
            return;
        }
        RecentDocInfo info = new RecentDocInfo();
        // The recent-list entry takes its path from state.documentPath. findByName matches on this
        // value, so it must stay the same for each document or duplicates will pile up.
        info.path = docState.documentPath;
        // The page under the scroll position is stored, not necessarily currentPage.
        info.page = docState.pageLayout.findPageAt(docState.scroll);
        info.fullScreen = docState.dirty;

        // Read mode stores its zoom; page mode at a fit boundary in horizontal layout stores code
        // 1, otherwise zoomIndex.
        if (docState.dirty) {
            info.offsetX = docState.defaultZoom;
        } else {
            if (docState.pageLayout != null && isHorizontalLayout()
                    && isAtRotationBoundary()) {
                info.offsetX = 1;
            } else {
                info.offsetX = docState.zoomIndex;
            }
        }
        info.offsetY = -1;
        XYRect r = docState.pageLayout.getPageRect(info.page, false);
        // The fields zoomIndex and rotation carry the scroll offset inside the stored page, and
        // viewFlags the page rotation.
        info.zoomIndex = docState.scroll.x - r.x;
        info.rotation = docState.scroll.y - r.y;
        info.viewFlags = docState.scrollPosition;
        Context ctxt = this.context;
        Vector docs = RecentDocs.loadRecentDocs(ctxt);
        RecentDocInfo matchingDoc = RecentDocs.findByName(docs, info.path);
        // An older entry for the same path is removed so the document moves to the front.
        if (matchingDoc != null) {
            docs.remove(matchingDoc);
        }
        docs.insertElementAt(info, 0);

        int maxSize = PreferenceManager.getDefaultSharedPreferences(ctxt)
                .getInt("tfp_num_recent_docs", 5);

        // Only one entry is dropped from the end, enough because one was just added.
        if (docs.size() > maxSize) {
            docs.removeElementAt(docs.size() - 1);
        }
        // Save the list
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(ctxt).edit();
        // Entries are stored as tfp_recent_doc_info_1, _2 and so on in list order, newest first.
        int i = 1;
        Enumeration enumeration = docs.elements();
        while (enumeration.hasMoreElements()) {
            RecentDocInfo doc = (RecentDocInfo) enumeration.nextElement();
            editor.putString("tfp_recent_doc_info_" + i, doc
                    .toString());
            i++;
        }
        editor.commit();
    }

    /**
     * Writes a PNG thumbnail of the current page's cached bitmap and broadcasts SAVE_THUMBNAIL. It
     * only acts when the document has no password (null or empty), autoRotate is set, the sandbox
     * policy property is not "enabled", and the URI scheme is "file".
     */
    final void saveThumbnail() {

        // Only for documents without a password that are open; the cached bitmap of the current
        // page is the source.
        if ((docState.password == null || docState.password.equals(""))
                && docState.autoRotate) {

            if (docState.pdfDocument == null) {
                return;
            }

            if (System.getProperty("com.seltatec.sandboxpolicy", "disabled")
                    .equalsIgnoreCase("enabled")
                    || !docState.uri.getScheme().equalsIgnoreCase("file")) {
                return;
            }

            String realPath = ((RenderScreen) getContext()).getIntent()
                    .getStringExtra("local_contenturi_realpath");

            String cacheDirName = "";

            if (realPath == null) {
                cacheDirName = FileUtils.getThumbnailPath(context, docState.uri)
                        + "/";
            } else {
                Uri uri = Uri.fromFile(new File(realPath));
                cacheDirName = FileUtils.getThumbnailPath(context, uri) + "/";
            }

            Log.d("TEST_LOG", "cacheDirName : " + cacheDirName);

            File cacheFile = new File(cacheDirName);
            File thumbenailFile = new File(cacheDirName + "thumbnail.png");

            Bitmap cachedBitmap = docState.pdfDocument
                    .getCachedBitmap(docState.currentPage);

            if (cachedBitmap == null) {
                return;
            }
            // Locks the bitmap so it is not recycled while being scaled; a recycled bitmap ends
            // the method.
            synchronized (cachedBitmap) {
                if (cachedBitmap.isRecycled()) {
                    return;
                }

                Activity activity = ((Activity) context);

                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(
                        metrics);

                Math.round(metrics.density * 202.0F);
                Math.round(metrics.density * 202.0F);

                // Fit the page into a 480 x 522 box, keeping its aspect ratio
                int w;
                int h;
                // Fits the page into 480 by 522: a 1000 by 1500 bitmap gives 0.48 against 0.348,
                // so the height limits it and the result is 348 by 522.
                if (480.0F / cachedBitmap.getWidth() <= 522.0F
                        / cachedBitmap.getHeight()) {
                    w = 480;
                    h = cachedBitmap.getHeight() * 480
                            / cachedBitmap.getWidth();
                } else {
                    w = cachedBitmap.getWidth() * 522
                            / cachedBitmap.getHeight();
                    h = 522;
                }

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(cachedBitmap,
                        w, h, true);

                // Annotations of the page are painted onto the thumbnail when editing is on; an
                // immutable scaled bitmap is copied into a mutable one first.
                if (scaledBitmap != null && docState.smoothZoom) {

                    Vector objs = docState.pdfDocument.blockerCache
                            .getAnnotations(docState.currentPage, true);
                    int num = objs.size();

                    if (num > 0) {
                        Bitmap bub;

                        if (!scaledBitmap.isMutable()) {
                            bub = scaledBitmap.copy(scaledBitmap.getConfig(),
                                    true);
                            scaledBitmap.recycle();
                        } else {
                            bub = scaledBitmap;
                        }
                        Canvas canvas = new Canvas(bub);
                        Paint p = new Paint();
                        RenderContext rc = new RenderContext(canvas, p, null);
                        XYRect clip = new XYRect(0, 0, 10000, 10000);
                        XYRect r = docState.pageLayout.getPageRect(
                                docState.currentPage, false);
                        Background bg = new Background();
                        // The render context is scaled from the page's layout width to the
                        // thumbnail width.
                        rc.configure(bub.getWidth(), r.width, 0, 0, clip, bg);
                        for (int i = 0; i < num; i++) {
                            RenderObject obj = (RenderObject) objs.elementAt(i);
                            obj.render(rc);
                        }
                        scaledBitmap = bub;
                    }
                }
                if (scaledBitmap != null) {
                    try {
                        cacheFile.mkdirs();
                        cacheFile.mkdir();
                        thumbenailFile.createNewFile();

                        Log.d("TEST_LOG",
                                "thumbFile : " + thumbenailFile.exists());

                        OutputStream oStream = new FileOutputStream(
                                thumbenailFile);
                        scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                                oStream);
                        oStream.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } catch (Error er) {
                        er.printStackTrace();
                    }
                    scaledBitmap.recycle();

                    // broadcast 보냄
                    final Intent intent = new Intent();
                    intent
                            .setAction("com.tf.intent.action.SAVE_THUMBNAIL");

                    // Outside debug builds the broadcast is limited to this application's package.
                    if (!DebugLog.isDebugEnabled()) {
                        intent.setPackage(getContext().getPackageName());
                    }
                    activity.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Scroll by a relative offset.
     */
    public boolean scrollDelta(int dx, int dy, int animation) {
        // Animation codes used in this file are 0 from scrollToLocation and 7 from the trackball;
        // 1 to 3 mark paged scrolls, 4 and 5 are dropped while a fling runs, and 7 is also dropped
        // during the 500 ms lock after a page turn.
        if (docState == null || docState.pageLayout == null) {
            return false;
        }
        hidePopupBar();

        if ((animation == 4 || animation == 5)
                && scroller.running) {
            // Discard keypress if we're already scrolling.
            return false;
        }

        if (animation == 7
                && (scroller.running || System.currentTimeMillis() < scrollLockUntil)) {
            // Discard while flinging or until the lock delay has passed.
            return false;
        }
        boolean changed = false;

        try {
            boolean paged = false;

            if (animation == 1
                    || animation == 2
                    || animation == 3) {
                paged = true;
            }

			// In two-page read layout an unpaged step does not scroll; it turns a screenful in the
			// dominant direction, along the vertical axis only when the layout scrolls vertically.
			if (!paged
					&& animation != 6
					&& isVerticalLayout()) {

                boolean forward = false;
                boolean backward = false;
                if (isDocumentLoaded()) {
                    if (Math.abs(dy) > Math.abs(dx)) {
                        if (dy > 0) {
                        	forward = scrollScreenful(true, true);
                            backward = false;
                        } else {
                        	backward = scrollScreenful(false, true);
                            forward = false;
                        }
                    }
                } else {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        if (dx > 0) {
                        	forward = scrollScreenful(true, true);
                            backward = false;
                        } else {
                        	backward = scrollScreenful(false, true);
                            forward = false;
                        }
                    } else if (Math.abs(dy) > Math.abs(dx)) {
                        if (dy > 0) {
                        	forward = scrollScreenful(true, true);
                            backward = false;
                        } else {
                        	backward = scrollScreenful(false, true);
                            forward = false;
                        }
                    }
                }
                // After accumulateScroll lets it through, the screenful turn runs and further
                // trackball steps are locked for 500 ms; the step itself always returns false.
                if (forward || backward) {
                	if(!accumulateScroll(animation, dx, dy)) {
                		scroller.stop();
                        scrollScreenful(forward, false);
                        scrollLockUntil = System.currentTimeMillis() + 500L;
                	}
                    return false;
                }
            }

            MutablePoint oldscroll = new MutablePoint(docState.scroll);

            docState.scroll.x += dx;
            docState.scroll.y += dy;
            // Paged scrolls and code 6 clamp to the whole document, others to the current page.
            clampScroll(oldscroll, paged || animation == 6);

            // In horizontal page layout a key or trackball step that the clamp blocked turns the
            // page: at the right edge, dx 20 leaves scroll.x unchanged and moves to the next page.
            if(isHorizontalLayout() && (animation == 4 || animation == 5 || animation == 7)) {
				int number = -1;
				if (oldscroll.x == docState.scroll.x && Math.abs(dx) > Math.abs(dy)) {
					if (dx > 0 && docState.currentPage < getNumPages()) {
						number = docState.currentPage + 1;
					} else if (dx < 0 && docState.currentPage > 1) {
						number = docState.currentPage - 1;
					}
				}

				if (oldscroll.y == docState.scroll.y && Math.abs(dy) > Math.abs(dx)) {
					if (dy > 0 && docState.currentPage < getNumPages()) {
						number = docState.currentPage + 1;
					} else if (dy < 0 && docState.currentPage > 1) {
						number = docState.currentPage - 1;
					}
				}
				if (number != -1) {
					if(!accumulateScroll(animation, dx, dy)) {
						scroller.stop();
						scrollToPage(number, true);
						scrollLockUntil = System.currentTimeMillis() + 500L;
					}
					return false;
				}
			}
            if (oldscroll.x != docState.scroll.x || oldscroll.y != docState.scroll.y) {

                changed = true;
                postInvalidate();
                if (!this.pendingScroll2) {
                    this.awakenScrollBars();
                }
                if (animation == 2) {
                    docState.pageLayout.findPageAt(oldscroll);
                    updatePageToast(docState.pageLayout.findPageAt(docState.scroll));
                }
            }
            // Plain, paged and key or trackball steps schedule a redraw; outside two-page read
            // layout the keyed steps also mark the page for syncing.
            if (animation == 0
                    || animation == 3
                    || animation == 4
                    || animation == 5
                    || animation == 7) {
                scheduleInvalidate();

                if (animation != 0
                        && !isVerticalLayout()) {
                    this.gotoPending = true;
                    ((RenderScreen) this.getContext()).cancelToast();
                    syncVisiblePage(false);
                }
            }
        } catch (NullPointerException npe) {
            return false;
        }
        return changed;
    }

    /**
     * Scrolls one screenful forward or backward; with check set, only tells
     * whether that is possible.
     */
    public boolean scrollScreenful(boolean forward, boolean check) {
        // Prefers another screenful inside the layout and flings by the scroll difference over
        // 500; otherwise it goes to the adjacent page with action 8 (page start) or 5 (page end).
        MutablePoint dest = null;
        boolean result = false;

        if (forward) {
            dest = docState.pageLayout.findNextPageOffset(docState.scroll);
        } else {
            dest = docState.pageLayout.findPreviousPageOffset(docState.scroll);
        }

        if (dest != null) {
            // With check set nothing moves; the result only tells whether a move is possible.
            if (!check) {
                scroller.startFling(docState.scroll.x - dest.x, docState.scroll.y
                        - dest.y, 500);
            }
            result = true;
        } else if (forward && docState.currentPage < getNumPages()) {

            if (!check) {
                gotoLocation(docState.currentPage + 1,
                        8, null, 0, false);
            }
            result = true;
        } else if (!forward && docState.currentPage > 1) {
            if (!check) {
                gotoLocation(docState.currentPage - 1,
                        5, null, 0, false);
            }
            result = true;
        }

        if (!check && result) {
            selectedIndex = -1;
        }

        return result;
    }

    public void scrollSmoothly(int dx, int dy, int overlap) {
        if (docState == null || docState.pageLayout == null) {
            return;
        }

        boolean toNextPage = false;

        int height = getViewHeight();
        int width = getWidth();

        // The overlap argument is not used in the computation.
        int cur = docState.pageLayout.findPageAt(docState.scroll);

        XYRect pageRect = docState.pageLayout.getPageRect(docState.currentPage,
                false);
        MutablePoint sz = docState.pageLayout.getContentBounds();

        boolean reflow = this.isTextLayerReady();

        // Positive deltas move back: the fling subtracts them from the scroll, so each is limited
        // to what is left before the page edge plus 5 pixels.
        if (!reflow) {
			if (isHorizontalLayout()) {
				int deltax = dx > 0 ? Math.min(dx, docState.scroll.x)
						: Math.max(dx, docState.scroll.x - sz.x);

				int deltay = dy > 0
						? Math.min(dy, docState.scroll.y - pageRect.y + 5)
						: Math.max(dy, docState.scroll.y + height - pageRect.y
								- pageRect.height - 5);
				// With no room left along either axis, the adjacent page is scrolled to instead.
				if (deltax == 0 && deltay == 0) {
					if (dy > 0 && cur > 1) {
						scrollToPage(cur - 1, true);
					} else if (dy < 0 && cur < getNumPages()) {
						scrollToPage(cur + 1, true);
					}
				} else {
					scroller.startFling(deltax, deltay, 300);
				}
			} else {
				// Outside horizontal page layout the sign of dy picks a screenful turn.
				toNextPage = dy >= 0 ? false : true;
				scrollScreenful(toNextPage, false);
			}
		} else {
			// When isTextLayerReady holds, the roles of the axes are swapped: the page edges limit
			// dx and the content size limits dy.
			if (isHorizontalLayout()) {
				int deltax = dx > 0 ? Math.min(dx, docState.scroll.x - pageRect.x
						+ 5) : Math.max(dx, docState.scroll.x + width
						- pageRect.x - pageRect.width - 5);

				int deltay = dy > 0 ? Math.min(dy, docState.scroll.y) : Math.max(
						dy, docState.scroll.y - sz.y);
				if (deltax == 0 && deltay == 0) {
					if (dx > 0 && cur > 1) {
						scrollToPage(cur - 1, true);
					} else if (dx < 0 && cur < getNumPages()) {
						scrollToPage(cur + 1, true);
					}
				} else {
					scroller.startFling(deltax, deltay, 300);
				}
			} else {
				toNextPage = dx >= 0 ? false : true;
				scrollScreenful(toNextPage, false);
			}
		}
    }

    /**
     * Update scroll location from the pending location request.
     */
    public void scrollToLocation() {
        // Applies the pending location action: kind selects the target type and flag extra
        // behaviour, kind 0 means none.
        int type = docState.pageBlocker.kind;
        int action = docState.pageBlocker.flag;

        if (type == 0) {
            return;
        }

        XYRect rect = docState.pageLayout.getPageRect(docState.currentPage, false);

        // Kinds 1, 7 and 4 carry a page rectangle. In read mode the text blocker maps it into the
        // reflowed text (kind 4 by extracting, kind 1 by the largest area); kind 7 finds no items
        // there and leaves the scroll.
        if (type == 1 || type == 7 || type == 4) {

            XYRect r = (XYRect) docState.pageBlocker.payload;

            if (docState.dirty) {
                Vector rects = new Vector();
                rects.add(r);
                ContentItem items = null;
                if (type == 4) {
                    TextBlocker tb = docState.pdfDocument.pageStore
                            .getBlocker(docState.currentPage);
                    if (tb != null) {
                        items = tb.extractTextInRects(rects, false, docState.dirty);
                    }
                } else if (type == 1) {
                    TextBlocker tb = docState.pdfDocument.pageStore
                            .getBlocker(docState.currentPage);
                    if (tb != null) {
                        items = tb.getLargestArea(rects, docState.dirty);
                    }
                }

                if (items != null && items.items != null) {
                    Rect r2 = getScreenRect(docState.currentPage,
                            (XYRect) items.items.firstElement());
                    if (isDocumentLoaded()) {
                        docState.scroll.y = rect.y + r2.top;
                    } else {
                        docState.scroll.x = rect.x + r2.left;
                    }
                }
            } else {
                // In page mode the rectangle's corner is mapped to the view and scrolled to 10 dp
                // from the top-left.
                int padding = UiUtils.dipToPx(context, 10);
                Point flat = toPagePoint(docState.currentPage, r.x, r.y);
                scrollDelta(flat.x - padding, flat.y - padding, 0);
            }
        } else if (type == 8) {
            if (isDocumentLoaded()) {
                docState.scroll.y = rect.y;
            } else {
                docState.scroll.x = rect.x;
            }
        } else if (type == 5) {
            if (isDocumentLoaded()) {
                docState.scroll.y = rect.y + rect.height - getHeight();
            } else {
                docState.scroll.x = rect.x + rect.width - getWidth();
            }
        } else if (type == 6) {
            MutablePoint p = (MutablePoint) docState.pageBlocker.payload;
            docState.scroll.x = rect.x + p.x;
            docState.scroll.y = rect.y + p.y;
        } else if (type == 3) {
            Point2 p = (Point2) docState.pageBlocker.payload;

            TextBlocker tb = docState.pdfDocument.pageStore
                    .getBlocker(docState.currentPage);
            MutablePoint point;
            if (tb != null) {
                XYRect r = (XYRect) TextBlocker.buildRects(tb.getCharList(),
                        p.start, p.end, docState.dirty).elementAt(0);
                point = new MutablePoint(r.x, r.y);
            } else {
                point = new MutablePoint();
            }

            if (docState.dirty) {
                if (isDocumentLoaded()) {
                    docState.scroll.y = rect.y + point.y;
                } else {
                    docState.scroll.x = rect.x + point.x;
                }
            } else {
                Point flat = toPagePoint(docState.currentPage, point.x, point.y);
                scrollDelta(flat.x, flat.y, 0);
            }

        } else if (type == 9) {

        	MutablePoint pt = (MutablePoint)docState.pageBlocker.payload;
			MutablePoint point = docState.pdfDocument.toPagePoint(
					pt.x, pt.y, docState.currentPage);

            if (docState.dirty) {

                TextBlocker tb = docState.pdfDocument.pageStore
                        .getBlocker(docState.currentPage);
                MutablePoint p = null;
                if (tb != null) {

                    Vector chars = tb.getCharList();
                    Point2 index = tb.findCharAt(point.x, point.y);

					if (index != null) {

						Vector rects = TextBlocker.buildRects(chars, index.start, index.end, true);
                        XYRect r = (XYRect) rects.elementAt(0);
                        p = new MutablePoint(r.x, r.y);
                    } else {
                        p = new MutablePoint(0, 0);
                    }
                } else {
                    p = new MutablePoint();
                }

                if (isDocumentLoaded()) {
                    docState.scroll.y = rect.y + p.y;
                    if (action == 1) {
                        docState.scroll.x -= getWidth()/2;
                        docState.scroll.y -= getHeight()/2;
                    }
                } else {
                    docState.scroll.x = rect.x + p.x;
                }
            } else {
                Point flat = toPagePoint(docState.currentPage, point.x, point.y);
                if (action == 1) {
                    flat.x -= getWidth()/2;
                    flat.y -= getHeight()/2;
                }
                scrollDelta(flat.x, flat.y, 0);
            }

        } else if (type == 2) {

            // Kind 2 carries "index:text": "2:cat" finds the third case-insensitive literal match
            // of "cat" in the page text and highlights it.
            String marker = (String) docState.pageBlocker.payload;

            int i = marker.indexOf(':');
            int index = Integer.parseInt(marker.substring(0, i));
            String expr = marker.substring(i + 1);

            String contents = docState.pdfDocument
                    .getPageTextOf(docState.currentPage);
            // The page is remembered so onDraw maps findRange on the same page later.
            this.pendingAction = docState.currentPage;
            docState.pdfDocument.pageStore.currentPage = this.pendingAction;

            if (contents != null) {
                int count = 0;
                Pattern pat = Pattern.compile(expr,
                        Pattern.LITERAL | Pattern.CASE_INSENSITIVE);
                Matcher m = pat.matcher(contents);
                while (m.find()) {
                    if (count == index) {

                        this.findRange = new Point2(m.start(), m.end() - 1);
                        this.ensureVisible(docState.pdfDocument.getBlockAt(
                                this.findRange, false, docState.dirty,
                                docState.currentPage, true), false);
                        break;
                    }
                    count++;
                }
            }
        }
        // The action is consumed, the page will be synced and the scroll is clamped.
        this.gotoPending = true;

        docState.pageBlocker.clear();
        this.clampScroll(null, false);
    }
	
	private boolean surfaceReady;
	
	private PdfRenderer renderHelper;
	
	public boolean syncVisiblePage() {
		return syncVisiblePage(true);
	}

	public boolean syncVisiblePage(boolean showToastFlag) {
		// Returns false only after switching pages; without a state or layout it returns true.
		if(docState == null || docState.pageLayout == null) return true;
		// Only pending syncs switch to the page under the scroll position.
		if(gotoPending) {
			int page = docState.pageLayout.findPageAt(docState.scroll);
			if(page != docState.currentPage) {
				gotoPage(page, null, false, true);
				if(showToastFlag) {
					updatePageToast(page);
				}
				return false;
			}
		}
		return true;
	}
	
	public void updateLayout() {
		boolean readMode = docState != null ? docState.dirty : false;
		int viewMode;
		// Continuous scrolling (131073) is only used outside read mode; "horz" gives 65538 and
		// anything else 131074. Only 131073 has bit 0 set, which inContinuousViewMode tests.
		if(PdfPrefs.getPageScrolling(context).equalsIgnoreCase("cont") && !readMode) {
			viewMode = 131073;
		} else if(PdfPrefs.getPageScrolling(context).equalsIgnoreCase("horz")) {
			viewMode = 65538;
		} else {
			viewMode = 131074;
		}
		if(docState != null && docState.pageLayout != null && viewMode != docState.pageLayout.options) {
			// The page under the current position is kept, and gotoPage with clip keeps its offset
			// after the relayout.
			int page = docState.pageLayout.findPageAt((MutablePoint) null);
			docState.viewMode = viewMode;
			PdfPageRenderer renderer = docState.pageLayout;
			if(renderer.options != viewMode) {
				renderer.resetView(true);
				renderer.options = viewMode;
				renderer.initPageSizes();
				renderer.updateMargins();
				renderer.resetContentSize();
			}
			gotoPending = true;
			gotoPage(page, null, true, true);
		}
	}
	
	/**
	 * Returns true when it moved or started a fling, false when the page is already placed or a
	 * fling is running.
	 */
	final boolean scrollToPage(int pageNumber, boolean scroll) {
		XYRect rect = null;
		if(docState != null && docState.pageLayout != null) {
			rect = docState.pageLayout.getPageRect(pageNumber, false);
		}
		if(rect == null || docState == null || docState.pageLayout == null) return false;
		// don't scroll if the page is already visible
		int deltaX = 0, deltaY = 0;
		// Page mode: a page that fits is centered; a larger one shows its start edge 5 pixels
		// inside when coming from above and its end edge when coming from below.
		if(docState != null && !docState.dirty && docState.pageLayout != null) {
			int screenWidth = getWidth();
			int screenHeight = getViewHeight();
			
			if(isTextLayerReady()) {
				int leftDelta = docState.scroll.x - rect.x + 5;
				deltaX = docState.scroll.x + screenWidth - rect.x - rect.width - 5;
				if(rect.width <= screenWidth) deltaX = docState.scroll.x - (rect.x - (screenWidth - rect.width) / 2);
				else if(pageNumber < docState.currentPage) deltaX = deltaX + 0;
				else if(pageNumber > docState.currentPage) deltaX = leftDelta;
				else if(deltaX <= 0) deltaX = leftDelta >= 0 ? 0 : leftDelta;
				deltaY = 0;
			} else {
				int topDelta = docState.scroll.y - rect.y + 5;
				deltaY = docState.scroll.y + screenHeight - rect.y - rect.height - 5;
				// Example with usable height 1000, page y 3000 height 800 and scroll.y 2500:
				// deltaY = 2500 - 2900 = -400, so scroll.y becomes 2900 and 100 pixels show above
				// the page.
				if(rect.height <= screenHeight) deltaY = docState.scroll.y - (rect.y - (screenHeight - rect.height) / 2);
				else if(pageNumber < docState.currentPage) deltaY = deltaY + 0;
				else if(pageNumber > docState.currentPage) deltaY = topDelta;
				else if(deltaY <= 0) deltaY = topDelta < 0 ? topDelta : 0;
				deltaX = 0;
			}
		} else if(pageNumber != docState.currentPage) {
			deltaX = docState.scroll.x - rect.x + docState.pageLayout.horizontalMargin;
			deltaY = docState.scroll.y - rect.y + docState.pageLayout.verticalMargin;
		}
		if(deltaX != 0 || deltaY != 0) {
			if(scroll) {
				// if fling is running, do nothing
	    		if(scroller.running) return false;
				// The fling takes the amount to subtract from the scroll; pendingScroll marks it
				// so clampScroll keeps its bounds.
				scroller.startFling(deltaX, deltaY, 10);
				pendingScroll = true;
			} else {
				docState.scroll.x -= deltaX;
				docState.scroll.y -= deltaY;
				invalidate();
			}
			return true;
		}
		return false;
	}
	
	public void setFindRange(Point2 range) {
		findRange = range;
	}
	
	public void setFindColor(int color) {
		blockerColor = color;
	}
	
	public boolean getReadMode() {
		// False when nothing is open.
		return docState == null ? false : docState.dirty;
	}
	
	public void setReadMode(boolean value) {
		cancelSelection(false);
		resetMode(false);
		// Leaving read mode restores the larger of the current zoom and fit width as the page
		// zoom.
		if(!value) docState.fitHeight = Math.max(getZoomForMode(), docState.pageLayout.computeFitWidthPercent());
		calcView(value, value ? docState.defaultZoom : docState.fitHeight, null, 0);
		invalidate();
	}
	
	public void updateSiblingViews(boolean show) {
		((RenderScreen) context).updateSiblingViews(show);
	}

	@SuppressLint("ShowToast")
	public void updatePageToast(int currentPage) {
		if (!this.toastLocked) {
			NumberFormat nf;
			// Right-to-left layouts use US digits and put the total first.
			if (LayoutDirectionUtil.isRtl(this.getContext())) {
				nf = NumberFormat.getNumberInstance(Locale.US);
			} else {
				nf = NumberFormat.getNumberInstance();
			}
			String page = nf.format(currentPage);
			String total = nf.format(getNumPages());
			String message;
			if (LayoutDirectionUtil.isRtl(this.getContext()))
				message = total + "/" + page;
			else
				message = page + "/" + total;
			((RenderScreen) this.getContext()).showStatusToast(message, 1000);
		}
	}
	
	public void updateProgress(int progress) {
		if(docState != null && context != null) {
			Activity activity = (Activity) context;
			// progress is a percent: the activity bar range is 0 to 10000, so it is multiplied by
			// 100. 0 shows the busy indicator, -1 and 100 hide it.
			if(docState.embeddedProgress) {
				if(docState.showProgress) {
					ProgressBar bar = (ProgressBar) activity.findViewById(-1);
					if(progress != -1 && progress != 100) {
						if(progress > 0) {
							bar.setVisibility(View.VISIBLE);
							bar.setProgress(progress * 100);
						}
					} else {
						bar.setVisibility(View.GONE);
					}
				}
				if(docState.showBusyIndicator) {
					ProgressBar bar = (ProgressBar) activity.findViewById(-1);
					if(progress == 0) bar.setVisibility(View.VISIBLE);
					else if(progress == -1 || progress == 100) bar.setVisibility(View.GONE);
				}
			} else {
				if(docState.showProgress) {
					if(progress == -1) activity.setProgressBarVisibility(false);
					else if(progress > 0) activity.setProgress(progress * 100);
				}
				if(docState.showBusyIndicator) {
					if(progress == 0) activity.setProgressBarIndeterminateVisibility(true);
					else if(progress == -1 || progress == 100) activity.setProgressBarIndeterminateVisibility(false);
				}
				// The screen stays on while the busy indicator shows.
				if(progress == 0) setKeepScreenOn(true);
				else if(progress == -1 || progress == 100) setKeepScreenOn(false);
			}
		}
	}
	
	@SuppressLint("ShowToast")
	final void showZoomToast() {
		String sysProp = System.getProperty("com.seltatec.zoomtoastpolicy", "enabled");
		if(!sysProp.equalsIgnoreCase("disabled")) {
			// Example: zoom 12550 becomes 125 after integer division, then 1.25, formatted as
			// 125%. In read mode no toast is shown for pages without text.
			if(docState.dirty && !checkHasText(docState.currentPage)) return;
			int percent = docState.dirty ? docState.defaultZoom : getZoomForMode();
			percent /= 100;
			float value = (float) percent * 0.01f;
			
			NumberFormat nf;
			if (LayoutDirectionUtil.isRtl(this.getContext())) {
				nf = NumberFormat.getPercentInstance(Locale.US);
			} else {
				nf = NumberFormat.getPercentInstance();
			}
			String s = nf.format(value);
			s = this.getArabicZoomString(s);
			((RenderScreen) this.getContext()).showStatusToast(s, 1000);
		}
	}
	
	protected String getArabicZoomString(String s) {
		if (LayoutDirectionUtil.isRtl(getContext())) {
			// Moves the last character to the front: "125%" becomes "%125".
			return s.substring(s.length() -1) + s.substring(0, s.length() - 1);
		}
		return s;
	}
	
	@Override public void bringToFront() {
		ViewGroup vp = (ViewGroup) getParent();
		// The thumbnail galleries, shadows, navigation buttons and annotation tools are raised
		// after this view so they stay on top.
		requestFocus(); vp.bringChildToFront(this);
		vp.bringChildToFront(((Activity)context).findViewById(R.id.tfp_gallery_port));
		vp.bringChildToFront(((Activity)context).findViewById(R.id.tfp_gallery_land));
		View shadowView = findViewById(R.id.tfp_land_thumb_background_shadow);
		if(shadowView != null)
			vp.bringChildToFront(shadowView);
		shadowView = findViewById(R.id.tfp_port_thumb_background_shadow);
		if(shadowView != null)
			vp.bringChildToFront(shadowView);
		vp.bringChildToFront(((Activity)context).findViewById(R.id.tfp_btn_left));
		vp.bringChildToFront(((Activity)context).findViewById(R.id.tfp_btn_right));
		vp.bringChildToFront(((Activity)context).findViewById(R.id.tfp_btn_up));
		vp.bringChildToFront(((Activity)context).findViewById(R.id.tfp_btn_down));
		vp.bringChildToFront(((Activity)context).findViewById(R.id.tfp_annot_tools));
	}
	
	private void clampScroll(MutablePoint target, boolean clamp) {
		if(docState == null && docState.pageLayout == null && target == null) return;
		// Default bounds let the scroll range over the content minus the usable view.
		MutablePoint size = docState.pageLayout.getContentBounds();
		int screenWidth = getWidth();
		int screenHeight = getViewHeight();
		int minX = 0, minY = 0;
		int maxX = Math.max(0, size.x - screenWidth);
		int maxY = Math.max(0, size.y - screenHeight);
		if(isVerticalLayout()) {
			MutablePoint first = docState.pageLayout.getScrollOrigin();
			// Two-page read layout with clamp uses the layout's full scroll range; without clamp
			// it snaps to the last page offset at or before the scroll. Offsets 0, 1200, 2400 and
			// scroll.y 1500 give 1200.
			if(clamp) {
				MutablePoint last = docState.pageLayout.getMaxScrollOffset();
				minX = first.x;
				minY = first.y;
				maxX = last.x;
				maxY = last.y;
			} else if(isDocumentLoaded()) {
				// stick to the last page that starts above the scroll position
				minY = first.y;
				maxY = minY;
				MutablePoint next = docState.pageLayout.findNextPageOffset(first);
				while(next != null) {
					if(next.y <= docState.scroll.y) {
						minY = next.y;
						maxY = next.y;
					}
					next = docState.pageLayout.findNextPageOffset(next);
				}
			} else {
				// stick to the last page that starts left of the scroll position
				maxX = first.x;
				minX = maxX;
				MutablePoint next = docState.pageLayout.findNextPageOffset(first);
				while(next != null) {
					if(next.x <= docState.scroll.x) {
						maxX = next.x;
						minX = next.x;
					}
					next = docState.pageLayout.findNextPageOffset(next);
				}
			}
		} else if(isHorizontalLayout()) {
			if(!clamp) {
				XYRect rect = docState.pageLayout.getPageRect(docState.currentPage, false);
				// Horizontal layout, single page: a page that fits is centered, a wider one may
				// not show more than 5 pixels of background at either edge, and the cross axis
				// centers the page with at least 5 pixels of margin.
				if(isTextLayerReady()) {
					if(rect.width <= screenWidth) {
						minX = rect.x - (screenWidth - rect.width) / 2;
						maxX = minX;
					} else if(rect.x - 5 > docState.scroll.x) {
						minX = rect.x - 5;
						maxX = minX;
					} else if(rect.x + rect.width + 5 < docState.scroll.x + screenWidth) {
						minX = rect.x + rect.width + 5 - screenWidth;
						maxX = minX;
					} else {
						minX = 0;
					}
					// Example with usable height 1000 and page height 800: the margin is max(100,
					// 5) = 100, so minY = maxY = page y - 100 and the page stays centered.
					minY = rect.y - Math.max((screenHeight - rect.height) / 2, 5);
					maxY = rect.y + rect.height + Math.max((screenHeight - rect.height) / 2, 5) - screenHeight;
				} else {
					minX = rect.x - Math.max((screenWidth - rect.width) / 2, 5);
					maxX = rect.x + rect.width + Math.max((screenWidth - rect.width) / 2, 5) - screenWidth;
					if(rect.height <= screenHeight) {
						minY = rect.y - (screenHeight - rect.height) / 2;
						maxY = minY;
					} else if(rect.y - 5 > docState.scroll.y) {
						minY = rect.y - 5;
						maxY = minY;
					} else if(rect.y + rect.height + 5 < docState.scroll.y + screenHeight) {
						minY = rect.y + rect.height + 5 - screenHeight;
						maxY = minY;
					} else {
						minY = 0;
					}
				}
			} else if(!pendingScroll) {
				XYRect rect = docState.pageLayout.getPageRect(docState.pageLayout.findPageAt(docState.scroll), false);
				XYRect rect0 = docState.pageLayout.getPageRect(1, false);
				XYRect rectN = docState.pageLayout.getPageRect(getNumPages(), false);
				if(isTextLayerReady()) {
					minX = rect0.x - Math.max((screenWidth - rect0.width) / 2, 5);
					maxX = Math.max(0, rectN.x + rectN.width + Math.max((screenWidth - rectN.width) / 2, 5) - screenWidth);
					minY = rect.y - Math.max((screenHeight - rect.height) / 2, 5);
					maxY = Math.max(0, rect.y + rect.height + Math.max((screenHeight - rect.height) / 2, 5) - screenHeight);
				} else {
					minX = rect.x - Math.max((screenWidth - rect.width) / 2, 5);
					maxX = Math.max(0, rect.x + rect.width + Math.max((screenWidth - rect.width) / 2, 5) - screenWidth);
					minY = rect0.y - Math.max((screenHeight - rect0.height) / 2, 5);
					maxY = Math.max(0, rectN.y + rectN.height + Math.max((screenHeight - rectN.height) / 2, 5) - screenHeight);
				}
			}
		}
		if(target != null) {
			int prio = currentTool.getPriority();
			// With a target, a tool that reserves space keeps the scroll within the current page
			// plus margins, widened to reach the target while a fling runs; without reserved space
			// and with vertical scrolling the end may extend to the target.
			if(prio > 0 && isTextLayerReady()) {
				XYRect rect = docState.pageLayout.getPageRect(docState.currentPage, false);
				if(rect.height < screenHeight) {
					minY = (getHeight() - screenHeight) / 2;
					maxY = minY;
				} else {
					minY = rect.y - docState.pageLayout.verticalMargin;
					maxY = rect.y + rect.height + docState.pageLayout.verticalMargin + 4 - screenHeight;
				}
				if(scroller.running) {
					minY = Math.min(target.y, minY);
					maxY = Math.max(target.y, maxY);
				}
			} else if(prio == 0 && isDocumentLoaded()) {
				maxY = Math.max(target.y, maxY);
			}
		}
		// x and y are limited separately; when a range is inverted, the lower bound is tested
		// first.
		if(docState.scroll.x < minX) docState.scroll.x = minX;
		else if(docState.scroll.x > maxX) docState.scroll.x = maxX;
		if(docState.scroll.y < minY) docState.scroll.y = minY;
		else if(docState.scroll.y > maxY) docState.scroll.y = maxY;
	}

	public void zoomIn() {
		// -1 means no further level, and the zoom is left as is.
		int percent = findScrollTarget(-1, true);
		if(percent != -1) performZoom(percent);
	}
	
	public void zoomOut() {
		int percent = findScrollTarget(-1, false);
		if(percent != -1) performZoom(percent);
	}
    /**
     * Character range of the current text selection, null when there is none.
     */
    com.tf.thinkdroid.pdf.blocker.Point2 dragSelection;
    /**
     * While nonzero, onDraw does not refresh page content.
     */
    int busyCount = 0;
    /**
     * When set, selection handles are drawn from this bitmap; otherwise as drawn knobs.
     */
    private Bitmap cachedBitmap;

    @Override
    protected void onDraw(Canvas g) {
        // A view without size draws nothing.
        int viewW = getWidth();
        int viewH = getHeight();
        if ((viewW <= 0) || (viewH <= 0)) {
            return;
        }
        // Without an open document and layout the view is white; on the first draw after initView
        // it either starts the render handler or the loader, later it may show the load error.
        if ((this.docState == null) || (!this.docState.autoRotate) || (this.docState.pageLayout == null)) {
            Paint bgPaint = new Paint();
            bgPaint.setColor(-1);
            Rect fullRect = new Rect(0, 0, viewW, viewH);
            g.drawRect(fullRect, bgPaint);
            if (this.docState != null) {
                if (this.docState.nightMode) {
                    this.docState.nightMode = false;
                    if (this.docState.autoRotate) {
                        this.docState.displaySettings.setSize(3, 0);
                    } else {
                        loadDoc(this.docState.documentPath, this.docState.password);
                    }
                } else {
                    if (this.docState.keepScreenOn) {
                        PdfPageRenderer.drawCenteredText(g, fullRect, resources.getString(R.string.tfp_msg_err_loading_file));
                    }
                }
            }
            if (!pendingScroll2) {
                onDrawScrollBars(g);
            }
            return;
        }

        // The local nightMode means annotations are drawn: comments are shown and read mode is
        // off. A change repaints the whole viewport.
        boolean nightMode = ((PdfPrefs.isShowComments(this.context)) && (!this.docState.dirty));
        if (this.docState.pageLayout.drawAnnotations != nightMode) {
            this.docState.pageLayout.dirtyRegions.addElement(new XYRect(0, 0, this.docState.pageLayout.viewWidth, this.docState.pageLayout.viewHeight));
            this.docState.pageLayout.drawAnnotations = nightMode;
        }
        boolean orientationChanged;
        // orientation 0 means not yet recorded, which does not count as a change.
        if ((this.docState.orientation == 0) || (this.docState.orientation == resources.getConfiguration().orientation)) {
            orientationChanged = false;
        } else {
            orientationChanged = true;
        }
        this.docState.orientation = resources.getConfiguration().orientation;
        boolean scrollChanged = ((viewW != this.docState.pageLayout.viewWidth) || (viewH != this.docState.pageLayout.viewHeight));
        boolean layoutChanged = (this.docState.scrollPosition != this.docState.pageLayout.rotation);
        // An orientation, size or rotation change rebuilds the layout and keeps the current page's
        // offset.
        if ((orientationChanged) || (scrollChanged) || (layoutChanged)) {
            boolean dirtyRefresh = isAtRotationBoundary();
            XYRect pageRect = this.docState.pageLayout.getPageRect(this.docState.currentPage, false);
            int dx = this.docState.scroll.x - pageRect.x;
            int dy = this.docState.scroll.y - pageRect.y;
            MutablePoint oldOffset = new MutablePoint(dx, dy);
            if (layoutChanged) {
                PdfPageRenderer layout = this.docState.pageLayout;
                int rotation = this.docState.scrollPosition;
                if (layout.rotation != rotation) {
                    layout.resetView(true);
                    layout.rotation = rotation;
                    layout.initPageSizes();
                    layout.updateMargins();
                    layout.resetContentSize();
                }
            }
            this.docState.pageLayout.setViewSize(viewW, viewH);
            this.docState.pageLayout.setBackground(getBackgroundDrawable());
            int renderZoom;
            if (this.docState.dirty) {
                renderZoom = this.docState.defaultZoom;
            } else if (dirtyRefresh) {
                if (isHorizontalLayout()) {
                    renderZoom = this.docState.pageLayout.computeFitHeightZoomForPage(this.docState.currentPage);
                } else {
                    renderZoom = this.docState.pageLayout.computeFitPageWidthPercent();
                }
            } else {
                if (this.docState.zoomIndex <= 1000) {
                    renderZoom = 1;
                } else {
                    renderZoom = (this.docState.zoomIndex != 0) ? this.docState.zoomIndex : 1;
                }
            }
            calcView(this.docState.dirty, renderZoom, null, 0);
            // If the layout no longer shows the current page, it is centered; otherwise in read
            // mode a size change scales the old offset: offset 300 on a 1000-wide page becomes 450
            // on a 1500-wide page, computed in long to avoid overflow.
            if (this.docState.pageLayout.findPageAt(null) != this.docState.currentPage) {
                XYRect currentRect = this.docState.pageLayout.getPageRect(this.docState.currentPage, false);
                this.docState.scroll.x = currentRect.x + currentRect.width / 2 - getWidth() / 2;
                this.docState.scroll.y = currentRect.y + currentRect.height / 2 - getViewHeight() / 2;
            } else if ((this.docState.dirty) && (scrollChanged)) {
                XYRect newPageRect = this.docState.pageLayout.getPageRect(this.docState.currentPage, false);
                if (isTextLayerReady()) {
                    this.docState.scroll.x = ((int) ((long) newPageRect.width * oldOffset.x / pageRect.width)) + newPageRect.x;
                    this.docState.scroll.y = 0;
                } else {
                    this.docState.scroll.x = 0;
                    this.docState.scroll.y = ((int) ((long) newPageRect.height * oldOffset.y / pageRect.height)) + newPageRect.y;
                }
            }
            clampScroll(null, false);
        }
        boolean shouldRefreshContent;
        // Page content is refreshed only outside a zoom animation with no busy work, and when in
        // read mode, reading mode, the page is loaded or the document is not ready.
        if ((!this.dirty3) && (this.busyCount == 0) && ((this.docState.dirty) || (this.docState.readingMode) || (this.docState.pdfDocument.isPageLoaded(this.docState.currentPage)) || (!this.docState.pdfDocument.isReady()))) {
            shouldRefreshContent = true;
        } else {
            shouldRefreshContent = false;
        }
        boolean refreshHighlights;
        if (this.animating) {
            refreshHighlights = this.docState.dirty;
        } else {
            refreshHighlights = shouldRefreshContent;
        }
        boolean isScrolling;
        // The scrolling hint only applies to a fling in continuous mode.
        if ((this.scroller.running) && (inContinuousViewMode())) {
            isScrolling = true;
        } else {
            isScrolling = false;
        }
        this.docState.pageLayout.drawViewport(g, this.docState.scroll, getPageMsg(), refreshHighlights, isScrolling);
        RenderScreen rs = (RenderScreen) this.context;
        if ((rs != null) && (rs.pdfScrollView != null) && (((isScrolling) && (this.pendingScroll2)) || (this.docState.dirty))
                && (PdfPrefs.getPageScrolling(this.context).equalsIgnoreCase("cont"))) {
            rs.pdfScrollView.invalidate();
        }

        // With annotations shown, an annotation being edited (tool mode 4) is drawn under the page
        // annotations; otherwise the tool is drawn on top.
        if (nightMode) {
            if (this.currentTool.getMode() == 4) {
                this.currentTool.onDraw(g);
                this.docState.pageLayout.drawPages(g);
            } else {
                this.docState.pageLayout.drawPages(g);
                this.currentTool.onDraw(g);
            }
        } else {
            this.currentTool.onDraw(g);
        }
        this.currentTool.onDrawOverlay(g);
        // While searching, every match is outlined and the current one filled.
        if (this.blockerSet.searching) {
            int matchIndex = this.blockerSet.matchIndex;
            int count = this.blockerSet.getMatchCount();
            for (int i = 0; i < count; i++) {
                ContentItem item = this.blockerSet.getMatch(i);
                drawPage(g, item, blockerColor, (i == matchIndex));
            }
        } else {
            if (this.findRange != null) {
                if (this.docState != null) {
                    ContentItem range = this.docState.pdfDocument.getBlockAt(this.findRange, false, this.docState.dirty,
                            this.pendingAction, true);
                    if (range != null) {
                        drawPage(g, range, blockerColor, true);
                    }
                }
            }
        }
        int selIdx = this.selectedIndex;
        boolean focusLp = this.focusLost;
        // The focused link is outlined, and filled while focusLost is set.
        if ((this.layoutHelper.hasBlocks()) && (selIdx != -1)) {
            drawPage(g, this.layoutHelper.getBlock(selIdx), 15169825,
                    focusLp);
        }
        // Restricted mode before API 21 draws no word box or selection.
        if (!ActivityUtil.isRestrictedMode(this.context) || (Build.VERSION.SDK_INT >= 21)) {
            if (this.blocker != null) {
                Paint ps = new Paint();
                ps.setColor(-5714447);
                ps.setStyle(Paint.Style.FILL);
                ps.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                XYRect sel;
                // Read mode uses the word's layout rectangle, page mode its page rectangle.
                if (this.docState.dirty) {
                    sel = new XYRect(this.blocker.layoutLeft, this.blocker.layoutTop, this.blocker.layoutRight - this.blocker.layoutLeft, this.blocker.layoutBottom - this.blocker.layoutTop);
                } else {
                    sel = new XYRect(this.blocker.left, this.blocker.top, this.blocker.right - this.blocker.left, this.blocker.bottom - this.blocker.top);
                }
                Rect scr = getScreenRect(this.docState.currentPage, sel);
                g.drawRect(scr, ps);
            } else if (this.dragSelection != null) {
                ContentItem sel = this.docState.pdfDocument.getBlockAt(this.dragSelection, false, this.docState.dirty,
                        this.docState.currentPage);
                if ((sel != null) && (sel.type == 1)) {
                    Region region = new Region();
                    Enumeration<?> en = sel.items.elements();
                    while (en.hasMoreElements()) {
                        XYRect rc = (XYRect) en.nextElement();
                        // Each rectangle is extended 10 units downward before the union, and the
                        // path is mapped with the page matrix.
                        Rect r = new Rect(rc.x, rc.y, rc.x + rc.width, rc.y + rc.height + 10);
                        region.union(r);
                    }

                    TypedValue typedValue = new TypedValue();
                    this.getContext().getTheme().resolveAttribute(android.R.attr.textColorHighlight, typedValue, true);
                    @SuppressWarnings("deprecation")
                    int drawable = resources.getColor(typedValue.resourceId);
                    Paint p1 = new Paint();
                    p1.setColor(drawable);
                    p1.setStyle(Paint.Style.FILL);
                    p1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
                    Path path = region.getBoundaryPath();
                    path.transform(getPageMatrix(this.docState.currentPage));
                    p1.setColor(Color.parseColor("#6633b5e5"));
                    g.drawPath(path, p1);
                    this.clipRegion = region;
                    p1.setStyle(Paint.Style.STROKE);
                    p1.setXfermode(null);
                    g.drawPath(path, p1);
                    // selection handles, drawn at the end nearer to the cursor or as two round knobs
                    if ((this.docState.visible) && (this.touchMode != 7)) {
                        if (this.cachedBitmap != null) {
                            Paint p = new Paint();
                            p.setStyle(Paint.Style.FILL);
                            p.setColor(-13719041);
                            p.setStrokeWidth(UiUtils.dipToPx(this.context, 1));
                            // 74/94 of the handle bitmap (rounded up) lies left of its anchor: a
                            // width of 94 gives 74 and 20, a width of 50 gives 40 and 10.
                            int leftHandlerWidth = (this.cachedBitmap.getWidth() * 74 + 73) / 94;
                            int rightHandlerWidth = this.cachedBitmap.getWidth() - leftHandlerWidth;

                            XYRect selectStartRect = (XYRect) sel.items.firstElement();
                            XYRect selectEndRect = (XYRect) sel.items.lastElement();
                            double d1 = Math.sqrt(Math.pow(cursorPoint.x - selectStartRect.x, 2) + Math.pow(cursorPoint.y - (selectStartRect.y + selectStartRect.height), 2));
                            double d2 = Math.sqrt(Math.pow(cursorPoint.x - (selectEndRect.x + selectEndRect.width), 2) + Math.pow(cursorPoint.y - (selectEndRect.y + selectEndRect.height), 2));
                            // Only the handle at the end nearer to the cursor is drawn as a
                            // bitmap.
                            if (d1 <= d2) {
                                Point start = toPagePoint(this.docState.currentPage, selectStartRect.x, selectStartRect.y);
                                Point end = toPagePoint(this.docState.currentPage, selectStartRect.x, selectStartRect.y + selectStartRect.height);
                                g.drawLine(start.x, start.y, end.x, end.y, p);
                                g.drawBitmap(this.cachedBitmap, end.x - leftHandlerWidth, end.y, p);
                            } else {
                                Point start = toPagePoint(this.docState.currentPage, selectEndRect.x + selectEndRect.width, selectEndRect.y);
                                Point end = toPagePoint(this.docState.currentPage, selectEndRect.x + selectEndRect.width, selectEndRect.y + selectEndRect.height);
                                g.drawLine(start.x, start.y, end.x, end.y, p);
                                g.drawBitmap(this.rightHandleBitmap, end.x - rightHandlerWidth, end.y, p);
                            }
                        } else {
                            // Without a handle bitmap, round knobs of radius dpi/24 are drawn at
                            // both ends, 20 pixels at 480 dpi.
                            int handleSize = this.getScreenDPI() / 24;
                            Paint p = new Paint();
                            p.setStyle(Paint.Style.FILL);
                            p.setColor(0xffff9900);
                            XYRect selectStartRect = (XYRect) sel.items.firstElement();
                            Point ptCenter;
                            // In page mode a nonzero first extraList entry draws the caret along
                            // the rectangle's top edge with the knob to its right; otherwise a
                            // vertical caret on its left edge with the knob above.
                            if ((!this.docState.dirty) && ((Integer) sel.extraList.firstElement()).intValue() != 0) {
                                Point ptStart = toPagePoint(this.docState.currentPage, selectStartRect.x, selectStartRect.y);
                                Point ptEnd = toPagePoint(this.docState.currentPage, selectStartRect.x + selectStartRect.width - 1, selectStartRect.y);
                                g.drawRect(ptStart.x, ptStart.y - 1.5f, ptEnd.x, ptStart.y + 1.5f, p);
                                ptCenter = new Point(ptEnd.x + handleSize, ptEnd.y);
                            } else {
                                Point ptStart = toPagePoint(this.docState.currentPage, selectStartRect.x, selectStartRect.y);
                                Point ptEnd = toPagePoint(this.docState.currentPage, selectStartRect.x, selectStartRect.y + selectStartRect.height - 1);
                                g.drawRect(ptStart.x - 1.5f, ptStart.y, ptStart.x + 1.5f, ptEnd.y, p);
                                ptCenter = new Point(ptStart.x, ptStart.y - handleSize);
                            }

                            p.setShader(new RadialGradient(ptCenter.x, ptCenter.y - handleSize / 2, handleSize, -13312, 0xffff9900, Shader.TileMode.CLAMP));
                            g.drawCircle(ptCenter.x, ptCenter.y, handleSize, p);
                            p.setShader(null);
                            p.setColor(-1);
                            p.setStyle(Paint.Style.STROKE);
                            p.setShadowLayer(2, 0, 2, -7829368);
                            p.setStrokeWidth(2);
                            g.drawCircle(ptCenter.x, ptCenter.y, handleSize, p);
                            p.clearShadowLayer();
                            p.setStyle(Paint.Style.FILL);
                            p.setColor(0xffff9900);

                            XYRect selectEndRect = (XYRect) sel.items.lastElement();
                            Point ptCenter1;
                            if ((!this.docState.dirty) && ((Integer) sel.extraList.lastElement()).intValue() != 0) {
                                Point ptStart = toPagePoint(this.docState.currentPage, selectEndRect.x, selectEndRect.y + selectEndRect.height - 1);
                                Point ptEnd = toPagePoint(this.docState.currentPage, selectEndRect.x + selectEndRect.width - 1, selectEndRect.y + selectEndRect.height - 1);
                                g.drawRect(ptStart.x, ptStart.y - 1.5f, ptEnd.x, ptStart.y + 1.5f, p);
                                ptCenter1 = new Point(ptStart.x - handleSize, ptStart.y);
                            } else {
                                Point ptStart = toPagePoint(this.docState.currentPage, selectEndRect.x + selectEndRect.width - 1, selectEndRect.y);
                                Point ptEnd = toPagePoint(this.docState.currentPage, selectEndRect.x + selectEndRect.width - 1, selectEndRect.y + selectEndRect.height - 1);
                                g.drawRect(ptStart.x - 1.5f, ptStart.y, ptStart.x + 1.5f, ptEnd.y, p);
                                ptCenter1 = new Point(ptEnd.x, ptEnd.y + handleSize);
                            }

                            p.setShader(new RadialGradient(ptCenter1.x, ptCenter1.y - handleSize / 2, handleSize, -13312, 0xffff9900, Shader.TileMode.CLAMP));
                            g.drawCircle(ptCenter1.x, ptCenter1.y, handleSize, p);
                            p.setShader(null);
                            p.setColor(-1);
                            p.setStyle(Paint.Style.STROKE);
                            p.setShadowLayer(2, 0, 2, -7829368);
                            p.setStrokeWidth(2);
                            g.drawCircle(ptCenter1.x, ptCenter1.y, handleSize, p);
                            p.clearShadowLayer();
                        }
                    }
                }
            }
        }
        // Trackball cursor modes draw the cursor image centered on cursorPoint, turned 90 degrees
        // on pages rotated by 90 or 270.
        if ((this.touchMode == 6) || (this.touchMode == 7)) {
            Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.tfp_cur_select_text);
            Point ps = toPagePoint(this.docState.currentPage, cursorPoint.x, cursorPoint.y);
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            int startX = ps.x - w / 2;
            int startY = ps.y - h / 2;
            if ((this.docState.scrollPosition == 0) || (this.docState.scrollPosition == 180)) {
                g.drawBitmap(bmp, startX, startY, null);
            } else {
                Matrix matrix = new Matrix();
                matrix.postRotate(90.0f, w / 2, h / 2);
                matrix.postTranslate(startX, startY);
                g.drawBitmap(bmp, matrix, null);
            }
        }
        // page curl: the page is folded along the perpendicular bisector of its corner and the touch point
        if (this.animating) {
            // The moving point is kept inside the curl rectangle so the fold line stays defined.
            if (this.animPoint.x >= this.animRect.right) {
                this.animPoint.x = (((int) this.animRect.right) - 1);
            }
            if (this.animPoint.y < this.animRect.top) {
                this.animPoint.y = ((int) this.animRect.top);
            } else if (this.animPoint.y > this.animRect.bottom) {
                this.animPoint.y = ((int) this.animRect.bottom);
            }
            Paint pa = new Paint();
            pa.setAntiAlias(true);
            PointF ptCorner = new PointF(this.animRect.right, this.animStartPoint.y);
            float M_x = (ptCorner.x + this.animPoint.x) / 2;
            float M_y = (ptCorner.y + this.animPoint.y) / 2;
            PointF ptM = new PointF(M_x, M_y);
            // The fold is the perpendicular bisector of the corner and the moving point, through
            // their midpoint M; a zero difference is replaced by 0.001 to avoid division by zero.
            float dy = ptCorner.y - this.animPoint.y;
            float dyNonZero = (dy == 0.0f) ? 0.001f : dy;
            float dx = this.animPoint.x - ptCorner.x;
            float slope = -1.0f / (dyNonZero / ((dx == 0.0f) ? 0.001f : dx));

            // Intersections of the fold with the top, bottom, left and right edges, each kept only
            // when it lies on that edge.
            float X_x = ptM.x + (ptM.y - this.animRect.top) / slope;
            PointF ptX = ((X_x >= this.animRect.left) && (X_x <= this.animRect.right))
                    ? new PointF(X_x, this.animRect.top) : null;

            float ABC = ptM.x + (ptM.y - this.animRect.bottom) / slope;
            PointF ptY = ((ABC >= this.animRect.left) && (ABC <= this.animRect.right))
                    ? new PointF(ABC, this.animRect.bottom) : null;

            float JK_y = ptM.y + (ptM.x - this.animRect.left) * slope;
            PointF ptJ = ((JK_y >= this.animRect.top) && (JK_y <= this.animRect.bottom))
                    ? new PointF(this.animRect.left, JK_y) : null;

            float lm_y = (ptM.x - this.animRect.right) * slope + ptM.y;
            PointF ptL = ((lm_y >= this.animRect.top) && (lm_y <= this.animRect.bottom))
                    ? new PointF(this.animRect.right, lm_y) : null;

            // corners of the folded-over part, mirrored across the fold line
            PointF projLeft = projectOntoLine(ptM.x, ptM.y, this.animRect.left, JK_y, this.animRect.left, this.animRect.top);
            PointF ptH = new PointF(projLeft.x - (this.animRect.left - projLeft.x),
                    projLeft.y - this.animRect.top + projLeft.y);
            PointF projTop = projectOntoLine(ptM.x, ptM.y, X_x, this.animRect.top, this.animRect.right, this.animRect.top);
            PointF ptG = new PointF(projTop.x - (this.animRect.right - projTop.x),
                    projTop.y - this.animRect.top + projTop.y);
            PointF projBottomRight = projectOntoLine(ptM.x, ptM.y, ABC, this.animRect.bottom, this.animRect.right, this.animRect.bottom);
            PointF ptN = new PointF(projBottomRight.x - (this.animRect.right - projBottomRight.x),
                    projBottomRight.y - this.animRect.bottom + projBottomRight.y);
            PointF projBottomLeft = projectOntoLine(ptM.x, ptM.y, ABC, this.animRect.bottom, this.animRect.left, this.animRect.bottom);
            PointF ptK = new PointF(projBottomLeft.x - (this.animRect.left - projBottomLeft.x),
                    projBottomLeft.y - this.animRect.bottom + projBottomLeft.y);

            boolean B = ((ptJ != null) || (ptX != null)) && (ptG.x <= this.animRect.right);
            boolean C = ((ptJ != null) || (ptY != null)) && (ptN.x <= this.animRect.right);
            boolean hasLeft = false;
            boolean jkBelow = false;
            if (ptJ != null) {
                if (slope <= 0.0f) {
                    hasLeft = true;
                } else {
                    jkBelow = true;
                }
            }
            Path pBackF;
            Path pFrontF;

            // The pair of edges cut by the fold decides the polygon of the unfolded part (pBackF)
            // and where the folded flap (pFrontF) starts.
            if ((ptX != null) && (ptY != null)) {
                pBackF = new Path();
                pBackF.moveTo(this.animRect.left, this.animRect.top);
                pBackF.lineTo(ptX.x, this.animRect.top);
                pBackF.lineTo(ptY.x, this.animRect.bottom);
                pBackF.lineTo(this.animRect.left, this.animRect.bottom);
                pFrontF = new Path();
                pFrontF.moveTo(ptX.x, ptX.y);
                pFrontF.lineTo(ptY.x, ptY.y);
            } else if ((ptX != null) && (ptL != null)) {
                pBackF = new Path();
                pBackF.moveTo(this.animRect.left, this.animRect.top);
                pBackF.lineTo(ptX.x, this.animRect.top);
                pBackF.lineTo(this.animRect.right, ptL.y);
                pBackF.lineTo(this.animRect.right, this.animRect.bottom);
                pBackF.lineTo(this.animRect.left, this.animRect.bottom);
                pFrontF = new Path();
                pFrontF.moveTo(ptX.x, ptX.y);
                pFrontF.lineTo(ptL.x, ptL.y);
                ptY = ptL;
            } else if ((ptX != null) && (ptJ != null)) {
                pBackF = new Path();
                pBackF.moveTo(this.animRect.left, this.animRect.top);
                pBackF.lineTo(ptX.x, this.animRect.top);
                pBackF.lineTo(this.animRect.left, ptJ.y);
                pFrontF = new Path();
                pFrontF.moveTo(ptX.x, ptX.y);
                pFrontF.lineTo(ptJ.x, ptJ.y);
                ptY = ptJ;
            } else if ((ptL != null) && (ptY != null)) {
                pBackF = new Path();
                pBackF.moveTo(this.animRect.left, this.animRect.top);
                pBackF.lineTo(this.animRect.right, this.animRect.top);
                pBackF.lineTo(this.animRect.right, ptL.y);
                pBackF.lineTo(ptY.x, this.animRect.bottom);
                pBackF.lineTo(this.animRect.left, this.animRect.bottom);
                pFrontF = new Path();
                pFrontF.moveTo(ptL.x, ptL.y);
                pFrontF.lineTo(ptY.x, ptY.y);
                ptX = ptL;
            } else if ((ptJ != null) && (ptL != null)) {
                pBackF = new Path();
                pFrontF = new Path();
                if (jkBelow) {
                    pBackF.moveTo(this.animRect.left, this.animRect.top);
                    pBackF.lineTo(this.animRect.right, this.animRect.top);
                    pBackF.lineTo(this.animRect.right, ptL.y);
                    pBackF.lineTo(this.animRect.left, ptJ.y);
                    pFrontF.moveTo(ptL.x, ptL.y);
                    pFrontF.lineTo(ptJ.x, ptJ.y);
                } else {
                    pBackF.moveTo(this.animRect.left, ptJ.y);
                    pBackF.lineTo(this.animRect.right, ptL.y);
                    pBackF.lineTo(this.animRect.right, this.animRect.bottom);
                    pBackF.lineTo(this.animRect.left, this.animRect.bottom);
                    pFrontF.moveTo(ptJ.x, ptJ.y);
                    pFrontF.lineTo(ptL.x, ptL.y);
                }
                ptY = ptL;
                ptX = ptJ;
            } else if ((ptJ != null) && (ptY != null)) {
                pBackF = new Path();
                pBackF.moveTo(this.animRect.left, ptJ.y);
                pBackF.lineTo(ptY.x, this.animRect.bottom);
                pBackF.lineTo(this.animRect.left, this.animRect.bottom);
                pFrontF = new Path();
                pFrontF.moveTo(ptJ.x, ptJ.y);
                pFrontF.lineTo(ptY.x, ptY.y);
                ptX = ptJ;
            } else {
                ptY = null;
                ptX = null;
                pFrontF = null;
                pBackF = null;
            }
            // The flap is closed through the mirrored corners that lie on the page side.
            if ((pBackF != null) && (pFrontF != null)) {
                pBackF.close();
                if (jkBelow) {
                    pFrontF.lineTo(ptK.x, ptK.y);
                }

                if (C) {
                    pFrontF.lineTo(ptN.x, ptN.y);
                }

                if (B) {
                    pFrontF.lineTo(ptG.x, ptG.y);
                }

                if (hasLeft) {
                    pFrontF.lineTo(ptH.x, ptH.y);
                }

                pFrontF.close();
                // The new page goes underneath, the old page is kept inside the unfolded part, and
                // the flap shows the old page mirrored at alpha 48 over white, with a black edge.
                g.drawBitmap(backBuffer, 0, 0, pa);
                g.save();
                g.clipPath(pBackF);
                g.drawBitmap(curlFrontBitmap, 0, 0, pa);
                g.restore();
                Matrix mt = new Matrix();
                // Maps the page's four corners onto their mirrored positions, so the image on the
                // flap appears reversed.
                mt.setPolyToPoly(new float[]{this.animRect.right, this.animRect.top,
                        this.animRect.left, this.animRect.top, this.animRect.left,
                        this.animRect.bottom, this.animRect.right, this.animRect.bottom}, 0,
                        new float[]{ptG.x, ptG.y, ptH.x, ptH.y, ptK.x, ptK.y, ptN.x, ptN.y}, 0, 4);
                pa.setStyle(Paint.Style.FILL);
                pa.setColor(-1);
                g.drawPath(pFrontF, pa);
                pa.setAlpha(48);
                g.save();
                g.clipPath(pFrontF);
                g.drawBitmap(curlFrontBitmap, mt, pa);
                pa.setAlpha(255);
                g.restore();
                pa.setColor(-16777216);
                pa.setStyle(Paint.Style.STROKE);
                g.drawPath(pFrontF, pa);
                // blurred shadow band along the fold line
                Path bound = new Path();
                // A shadow band 8 pixels to each side of the fold is blurred; a vertical fold uses
                // an angle of PI, so the band extends horizontally.
                double bSlope;
                if (ptX.x == ptY.x) {
                    bSlope = Math.PI;
                } else {
                    bSlope = Math.atan((ptY.y - ptX.y) / (ptY.x - ptX.x)) + Math.PI / 2;
                }
                float xn = 8.0f * (float) Math.cos(bSlope);
                float yn = (float) Math.sin(bSlope) * 8.0f;
                bound.moveTo(ptX.x - xn, ptX.y - yn);
                bound.lineTo(ptY.x - xn, ptY.y - yn);
                bound.lineTo(ptY.x + xn, ptY.y + yn);
                bound.lineTo(ptX.x + xn, yn + ptX.y);
                bound.close();
                g.save();
                g.clipRect(this.animRect);
                g.clipPath(pBackF, Region.Op.DIFFERENCE);
                g.clipPath(pFrontF, Region.Op.UNION);
                pa.setColor(-7829368);
                pa.setMaskFilter(new BlurMaskFilter(8.0f, BlurMaskFilter.Blur.NORMAL));
                pa.setStyle(Paint.Style.FILL);
                g.drawPath(bound, pa);
                g.restore();
            }
        }
        // During automated loading tests, the first draw records a start time and draws after 1500
        // ms report the loading time.
        if (AutoTestMonitor.isLoading()) {
            long now = System.currentTimeMillis();
            if (longPressStartMs < 0) {
                longPressStartMs = now;
            }
            else if (now - longPressStartMs > 1500) {
                AutoTestMonitor.reportLoadingTime(getContext());
            }
        }

        if (!pendingScroll2) {
            onDrawScrollBars(g);
        }
    }
    /**
     * touchMode values; 1 marks a word selection from beginSelection, and 6 and 7 are the
     * trackball cursor modes.
     */
    private static final int NORMAL_MODE = 0;
    private static final int SELECTION_MODE = 2;
    private static final int BLOCKER_MODE = 3;
    private static final int DRAG_MODE = 4;
    private static final int RIGHT_DRAG_MODE = 5;
    private static final int ANNOT_MODE = 6;
    private static final int STICKY_ANNOT_MODE = 7;

    /**
     * ttsState values; speak sets 2.
     */
    protected static final int TTS_IDLE = 0;
    protected static final int TTS_LOADING = 1;
    /**
     * While true, onTouchEvent consumes events until the next ACTION_UP, which clears it.
     */
    boolean dirty;

    /**
     * The gesture detector is only fed while this is 0.
     */
    int pointerState = 0;
    private Point lastTouch2 = new Point();
    private long touchDownTime;


    /**
     * Ignored while no document is open; page keys turn pages, Enter follows or toggles, zoom keys
     * zoom.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (event == null || docState == null || !docState.autoRotate)
        {
            return super.onKeyDown(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
        {
            if (toast != null)
            {
                toast.cancel();
            }
        }

        RenderScreen activity = (RenderScreen) getContext();

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume up begins tracking for a long press when speech is enabled and idle;
                // while tracked the key is consumed.
                if (docState.ttsEnabled && ttsState == TTS_IDLE)
                {
                    ttsState = TTS_LOADING;
                    event.startTracking();
                    keyTracking = true;
                }
                if (keyTracking)
                {
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_MENU:
                // With the action bar hidden, Menu leaves full screen and opens the options menu
                // 300 ms later.
                if (!activity.getActionBar().isShowing())
                {
                    activity.fullScreener.toggle2();
                    activity.getWindow().getDecorView().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            activity.openOptionsMenu();
                        }
                    }, 300);
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                if (getPageNum() - 1 > 0)
                {
                    scrollToPage(getPageNum() - 1, true);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_DOWN:
                // Down, right and page-down move on while the next page exists.
                if (getNumPages() >= getPageNum() + 1)
                {
                    scrollToPage(getPageNum() + 1, true);
                    updatePageToast(getPageNum() + 1);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_PAGE_UP:
                if (getPageNum() - 1 > 0)
                {
                    scrollToPage(getPageNum() - 1, true);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                if (getNumPages() >= getPageNum() + 1)
                {
                    scrollToPage(getPageNum() + 1, true);
                }
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Enter on a focused link fills it until key up follows it; without a link it
                // toggles full screen; in ANNOT and STICKY_ANNOT modes it toggles the selection
                // anchor.
                if (touchMode != ANNOT_MODE && touchMode != STICKY_ANNOT_MODE)
                {
                    if (selectedIndex != -1)
                    {
                        focusLost = true;
                        invalidate();
                    }
                    else
                    {
                        activity.fullScreener.toggle2();
                    }
                }
                else
                {
                    toggleSelectionAnchor();
                }
                return true;

            case KeyEvent.KEYCODE_ZOOM_IN:
                zoomIn();
                break;

            case KeyEvent.KEYCODE_ZOOM_OUT:
                zoomOut();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event)
    {
        // Holding volume up after tracking began starts reading through the activity.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && ttsState == TTS_LOADING)
        {
            ((RenderScreen) context).triggerTTS();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        if (event.isCanceled())
        {
            return true;
        }

        // Key up ends volume tracking, follows the focused link for Enter and center, and turns
        // Back into backPressed.
        if (docState != null)
        {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP)
            {
                keyTracking = false;
            }
            else if (selectedIndex != -1)
            {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    focusLost = false;
                    invalidate();

                    followLinkAt(selectedIndex);
                }
            }
            else
            {
                if (keyCode == 112 && popupBar != null)
                { // delete on pc
                    return true;
                }

                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    return backPressed();
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    public void lockToast(boolean tf)
    {
        toastLocked = tf;
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        // A search with a progress dialog is cancelled and the page redone, so no dialog survives
        // the state save; the recent entry is also written.
        if (blockerSet.searching && blockerSet.progressDialog != null)
        {
            blockerSet.cancelSearch();
            gotoPage(docState.currentPage, null, false, true);
        }
        ((RenderScreen) getContext()).cancelToast();
        saveRecent();
        return super.onSaveInstanceState();
    }

    @Override
    public boolean onDragEvent(DragEvent event)
    {
        // The end of a drag is handled like a finger lift: page sync, tool selection cleared,
        // siblings updated and the selection shown.
        if (event.getAction() == DragEvent.ACTION_DRAG_ENDED)
        {
            gotoPending = !inContinuousViewMode();
            ((AnnotTools) ((Activity) context).findViewById(R.id.tfp_annot_tools)).clearSelection();
            updateSiblingViews(true);
            beginSelection();
        }
        return super.onDragEvent(event);
    }
    
    @Override
    @TargetApi(8)
    public boolean onTouchEvent(MotionEvent event)
    {
        // Without an open document the event is not consumed.
        if (docState == null || docState.pageLayout == null || !docState.autoRotate)
        {
            return false;
        }

        // During a page curl all touches are swallowed unless a pinch is in progress.
        if (animating && !pinchActive)
        {
            return true;
        }

        // During speech each touch only shows the cancel toast.
        if(isTTSActive(true))
            return true;

        int x = (int) event.getX();
        int y = (int) event.getY();

        lastTouch2.set(x, y);

        // Down cancels pending page syncs, records the scroll and, in continuous mode, makes the
        // page findPageAt returns for the touch point current.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            gotoPending = false;
            touchDownTime = System.currentTimeMillis();
            viewOffset.x = docState.scroll.x;
            viewOffset.y = docState.scroll.y;
            
            if (inContinuousViewMode())
            {
                MutablePoint pt = new MutablePoint(x,y);
                int pageNum = docState.pageLayout.findPageAt(pt);
                if(pageNum != docState.currentPage){
                    gotoPage(pageNum, null, false, true);
                }
            }

        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // Up marks the page for syncing outside continuous mode and leaves the pending
            // full-screen state.
            gotoPending = !inContinuousViewMode();
            ((AnnotTools) ((Activity) context).findViewById(R.id.tfp_annot_tools)).clearSelection();
            updateSiblingViews(true);
            if (pendingScroll2)
            {
                pendingScroll2 = false;
                ((RenderScreen) context).getWindow().getDecorView().post(new Runnable(){
                   public void run()
                   {
                       ((RenderScreen) context).fullScreener.requestFullScreen2(false);
                       ((RenderScreen) context).fullScreener.requestFullScreen2(false);
                   }
                });                
            }
        }

        if (dirty)
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                dirty = false;
            }
            return true;
        }

        // Down, up or an active pointer state removes delayHandler's pending message.
        if ((event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) || pointerState != 0)
        {
            delayHandler.removeMessages(0);
        }

        if (popupBar != null)
        {
            // The popup bar gets the event first, with the raw position translated into its
            // content view's coordinates.
            int[] loc = new int[2];
            popupBar.getContentView().getLocationOnScreen(loc);
            MotionEvent event2 = MotionEvent.obtain(event);
            event2.setLocation(event.getRawX() - loc[0], event.getRawY() - loc[1]);
            if (popupBar.getContentView().onTouchEvent(event2))
            {
                return true;
            }
        }

        // The current tool comes next; a locked tool that does not take the event is replaced by
        // the plain one.
        if (currentTool.onTouch(event))
        {
            return true;
        }
        else if (currentTool.isLocked())
        {
            resetMode(false);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // A touch in annotation modes drops the selection and tool.
            if (touchMode == ANNOT_MODE || touchMode == STICKY_ANNOT_MODE)
            {
                touchMode = DRAG_MODE;
                resetMode(false);
                hidePopupBar();
                invalidate();
            }
            else if (touchMode == SELECTION_MODE)
            {
                boolean shouldInvalidate = false;
                // In a visible selection, touching a handle starts dragging that end: the opposite
                // end becomes the anchor.
                if (docState.visible)
                {
                    handler.removeMessages(0);
                    ContentItem selected = docState.pdfDocument.getBlockAt(dragSelection, false, docState.dirty, docState.currentPage);
                    if (selected.items.size() > 0)
                    {
                        XYRect first = (XYRect) selected.items.firstElement();
                        XYRect last = (XYRect) selected.items.lastElement();
                        Point startPoint = toPagePoint(docState.currentPage, first.x, first.y + first.height);
                        Point endPoint = toPagePoint(docState.currentPage, last.x + last.width, last.y + last.height);
                        if (cachedBitmap != null)
                        {
                            // Distance of the cursor to the beginning and end of the
                            // selected region.
                            double startDist = Math.sqrt(Math.pow(cursorPoint.x - first.x, 2) + Math.pow(cursorPoint.y - (first.y + first.height), 2));
                            double endDist = Math.sqrt(Math.pow(cursorPoint.x - (last.x + last.width), 2) + Math.pow(cursorPoint.y - (last.y + last.height), 2));

                            // 74/94 of the handle bitmap (rounded up) lies left of the anchor point.
                            int bitmapLeft = ((cachedBitmap.getWidth() * 74 + 73) / 94);
                            int bitmapRight = cachedBitmap.getWidth() - bitmapLeft;

                            Rect startBitmapRect = new Rect(startPoint.x - bitmapLeft, //
                                startPoint.y, //
                                startPoint.x + bitmapRight, //
                                startPoint.y + cachedBitmap.getHeight());
                            Rect endBitmapRect = new Rect(endPoint.x - bitmapRight, //
                                endPoint.y, //
                                endPoint.x + bitmapLeft, //
                                endPoint.y + cachedBitmap.getHeight());

                            // With bitmap handles only the end nearer the cursor has a handle, so
                            // only it is hit-tested.
                            if (startDist <= endDist && startBitmapRect.contains(x, y))
                            {
                                anchorPoint.x = last.x + last.width;
                                anchorPoint.y = last.y + last.height / 2;
                                cursorPoint.x = first.x;
                                cursorPoint.y = first.y + first.height / 2;
                                shouldInvalidate = true;
                            }
                            else if (startDist > endDist && endBitmapRect.contains(x, y))
                            {
                                anchorPoint.x = first.x;
                                anchorPoint.y = first.y + first.height / 2;
                                cursorPoint.x = last.x + last.width;
                                cursorPoint.y = last.y + last.height / 2;
                                shouldInvalidate = true;
                            }
                        }
                        else
                        {
                            // 핸들의 지름사이즈
                            int diameter = getScreenDPI() / 24;
                            Point beginP1;
                            boolean isFront;
                            if (docState.dirty || ((Integer) selected.extraList.firstElement()).intValue() == 0)
                            {
                                isFront = true;
                                beginP1 = toPagePoint(docState.currentPage, first.x, first.y + first.height);
                                beginP1.y = beginP1.y + diameter;
                            }
                            else
                            {
                                isFront = false;
                                beginP1 = toPagePoint(docState.currentPage, first.x + first.width, first.y);
                                beginP1.x = beginP1.x + diameter;
                            }
                            Point endP1;
                            boolean isEndFront;
                            if (docState.dirty || ((Integer) selected.extraList.lastElement()).intValue() == 0)
                            {
                                isEndFront = true;
                                endP1 = toPagePoint(docState.currentPage, last.x + last.width, last.y + last.height);
                                endP1.y = endP1.y + diameter;
                            }
                            else
                            {
                                isEndFront = false;
                                endP1 = toPagePoint(docState.currentPage, last.x, last.y + last.height);
                                endP1.x = endP1.x - diameter;
                            }
                            // 터치된 포인터와 시작 핸들 사이의 거리
                            double A = Math.sqrt(Math.pow((x - beginP1.x), 2) + Math.pow((y - beginP1.y), 2));
                            // 터치된 포인터와 끝 핸들 사이의 거리
                            double B = Math.sqrt(Math.pow((x - endP1.x), 2) + Math.pow((y - endP1.y), 2));
                            // Knob handles are hit within four diameters of their center, the
                            // start knob tested first.
                            if (A <= (diameter * 4))
                            {
                                if (isFront)
                                {
                                    anchorPoint.x = last.x + last.width;
                                    anchorPoint.y = last.y + last.height / 2;
                                    cursorPoint.x = first.x;
                                    cursorPoint.y = first.y + first.height / 2;
                                    shouldInvalidate = true;
                                }
                                else
                                {
                                    anchorPoint.x = last.x + last.width / 2;
                                    anchorPoint.y = last.y + last.height;
                                    cursorPoint.x = first.x + first.width / 2;
                                    cursorPoint.y = first.y;

                                    shouldInvalidate = true;
                                }
                            }
                            else if (B <= (diameter * 4))
                            {
                                shouldInvalidate = true;
                                if (isEndFront)
                                {
                                    anchorPoint.x = first.x;
                                    anchorPoint.y = first.y + first.height / 2;
                                    cursorPoint.x = last.x + last.width;
                                    cursorPoint.y = last.y + last.height / 2;
                                }
                                else
                                {
                                    anchorPoint.x = first.x + first.width / 2;
                                    anchorPoint.y = first.y;
                                    cursorPoint.x = last.x + last.width / 2;
                                    cursorPoint.y = last.y + last.height;
                                }
                            }
                        }
                        if (shouldInvalidate)
                        {
                            long now = System.currentTimeMillis();
                            // A second handle touch within the double-tap timeout swaps anchor and
                            // cursor, and lastTapTime is reset so a third touch is not a double
                            // tap.
                            if (now - lastTapTime <= ViewConfiguration.getDoubleTapTimeout())
                            {
                                doubleTapped = true;
                                int x2 = anchorPoint.x;
                                int y2 = anchorPoint.y;
                                anchorPoint.x = cursorPoint.x;
                                anchorPoint.y = cursorPoint.y;
                                cursorPoint.x = x2;
                                cursorPoint.y = y2;
                                lastTapTime = 0;
                            }
                            else
                            {
                                doubleTapped = false;
                                lastTapTime = now;
                            }
                            // dragOffset keeps the cursor at the same distance from the finger
                            // while dragging.
                            Point offset = toPagePoint(docState.currentPage, cursorPoint.x, cursorPoint.y);
                            dragOffset.x = offset.x - x;
                            dragOffset.y = offset.y - y;
                            touchMode = DRAG_MODE;
                            hidePopupBar();
                            return true;
                        }
                    }
                }
            }
        }

        // BLOCKER_MODE tracks the word under the finger and drops it once the finger leaves it;
        // lifting shows the word's menu.
        if (touchMode == BLOCKER_MODE)
        {
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                Point loc = getEventPagePoint(docState.currentPage, event);
                blocker = docState.pdfDocument.findTextAt(loc, docState.dirty, docState.currentPage);
                if (blocker != null)
                {
                    invalidate();
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                if (blocker != null)
                {
                    Point loc = getEventPagePoint(docState.currentPage, event);
                    if (blocker != docState.pdfDocument.findTextAt(loc, docState.dirty, docState.currentPage))
                    {
                        blocker = null;
                        invalidate();
                    }
                }
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                beginSelection();
            }

            return true;
        }
        else if (touchMode == DRAG_MODE)
        {
            // DRAG_MODE started by a fresh touch puts both ends at the finger; moves recompute the
            // selection; lifting shows it or, with nothing selected, returns to NORMAL_MODE.
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                Point p = getEventPagePoint(docState.currentPage, event);
                anchorPoint.x = cursorPoint.x = p.x;
                anchorPoint.y = cursorPoint.y = p.y;
            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                Point p = getPagePoint(docState.currentPage, x + dragOffset.x, y + dragOffset.y);
                cursorPoint.x = p.x;
                cursorPoint.y = p.y;

                dragSelection = docState.pdfDocument.findSelection(anchorPoint, cursorPoint, false, docState.dirty, false, false, docState.currentPage);
                invalidate();
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                if (dragSelection != null)
                {
                    beginSelection();

                    if (doubleTapped)
                    {
                        handler.removeMessages(0);
                    }
                }
                else
                {
                    touchMode = NORMAL_MODE;
                    postInvalidate();
                }
            }

            return true;
        }
        else if (touchMode == RIGHT_DRAG_MODE)
        {
            if (event.getAction() == MotionEvent.ACTION_MOVE)
            {
                invalidate();
            }
            else if (event.getAction() == MotionEvent.ACTION_UP)
            {
                if (dragSelection != null)
                {
                    beginSelection();
                }
                else
                {
                    touchMode = NORMAL_MODE;
                    postInvalidate();
                }
                
            }
            return true;

        }
        else
        {
            // Pinch zooming is on unless the system property com.seltatec.zoompolicy is set to a
            // value without "pinch", checked case-insensitively.
            boolean allowPinch = System.getProperty("com.seltatec.zoompolicy", "pinch").toLowerCase(Locale.US).indexOf("pinch") >= 0;
            if (allowPinch)
            {
                scaleDetector.onTouchEvent(event);
            }

            if (pointerState == 0)
            {
                gestureDetector.onTouchEvent(event);
            }

            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // In horizontal layout, lifting without a fling snaps to the page at the scroll
                // position; if no snap is needed and that page differs, it becomes current.
                if (isHorizontalLayout())
                {
                    if (!scroller.running)
                    {
                        int pageNum = docState.pageLayout.findPageAt(docState.scroll);
                        if ((!scrollToPage(pageNum, autoScroll)) && docState.currentPage != pageNum)
                        {
                            syncVisiblePage();
                        }
                    }
                }
                else
                {
                    syncVisiblePage();
                }
                // Touches longer than the tap timeout plus 50 ms schedule a final redraw.
                if (System.currentTimeMillis() - touchDownTime > ViewConfiguration.getTapTimeout() + 50)
                {
                    scheduleInvalidate();
                }
            }
            return true;
        }
    }

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (isTTSActive(true))
			return true;

		if (docState != null && docState.autoRotate) {
			// A tool with a zoom control lets the trackball move focus through the default
			// handling.
			if (this.currentTool.isZoomable()) {
				// let trackball move focus on the controller
				return super.onTrackballEvent(event);
			}

			// Trackball values are scaled by their precision to get pixel steps.
			int dx = (int) (event.getX() * event.getXPrecision());
			int dy = (int) (event.getY() * event.getYPrecision());

			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// In cursor modes the cursor moves in view space and is limited to the page, with
				// width and height swapped on pages rotated by 90 or 270.
				if (this.touchMode == 6 || this.touchMode == 7) {
					Point pt = toPagePoint(docState.currentPage,
							(float) cursorPoint.x, (float) cursorPoint.y);
					pt.x += dx;
					pt.y += dy;
					Point pagePt = getPagePoint(docState.currentPage, pt.x, pt.y);
					XYRect rect = docState.pageLayout.getPageRect(
							docState.currentPage, false);

					if (pagePt.x < 0)
						pagePt.x = 0;
					if (pagePt.y < 0)
						pagePt.y = 0;
					if (docState.scrollPosition == 0
							|| docState.scrollPosition == 180) {
						if (pagePt.x > rect.width)
							pagePt.x = rect.width;
						if (pagePt.y > rect.height)
							pagePt.y = rect.height;
					} else {
						if (pagePt.x > rect.height)
							pagePt.x = rect.height;
						if (pagePt.y > rect.width)
							pagePt.y = rect.width;
					}
					cursorPoint.x = pagePt.x;
					cursorPoint.y = pagePt.y;

					if (this.touchMode == 7) {
						// calculate selection
						dragSelection = docState.pdfDocument.findSelection(anchorPoint,
								cursorPoint, false, docState.dirty, false,
								false, docState.currentPage);
					}

					// The page scrolls by the step whenever the moved cursor leaves the usable
					// view.
					if (pt.x < 0 || pt.x > getWidth())
						docState.scroll.x += dx;
					if (pt.y < 0 || pt.y > this.getViewHeight())
						docState.scroll.y += dy;
					clampScroll(null, false);
					invalidate();

					return true;
				}

				boolean moved = false;
				if (!this.currentTool.isZoomable() && layoutHelper.hasBlocks()) {
					float xValue = event.getX();
					float yValue = event.getY();
					float horizontal;
					float vertical;

					// In page mode the motion is turned into page directions so trackball up means
					// up on the rotated page.
					if (!docState.dirty) {
						if (docState.scrollPosition == 90) {
							horizontal = yValue;
							vertical = -xValue;
						} else if (docState.scrollPosition == 180) {
							horizontal = -xValue;
							vertical = -yValue;
						} else if (docState.scrollPosition == 270) {
							horizontal = -yValue;
							vertical = xValue;
						} else {
							horizontal = xValue;
							vertical = yValue;
						}
					} else {
						horizontal = xValue;
						vertical = yValue;
					}

					// 1 = left, 2 = up, 3 = right, 4 = down
					int direction;
					if (Math.abs(horizontal) > Math.abs(vertical)) {
						if (horizontal < 0)
							direction = 1;
						else
							direction = 3;
					} else if (vertical < 0) {
						direction = 2;
					} else {
						direction = 4;
					}

					// finds the nearest visible link in that direction, preferring
					// one that overlaps the current link across the direction
					int current = this.selectedIndex;
					int newIndex = -1;
					if (layoutHelper.hasBlocks()) {
						int overlapIndex = -1;
						int count = layoutHelper.size();
						if (count != 0) {
							int bottom;
							int top;
							int right;
							int left;
							Vector currentRects = null;
							if (current != -1)
								currentRects = filterVisibleRects(layoutHelper.getBlock(current));
							if (currentRects == null || currentRects.size() == 0) {
								if (direction != 3 && direction != 4) {
									bottom = Integer.MAX_VALUE;
									top = Integer.MAX_VALUE;
									right = Integer.MAX_VALUE;
									left = Integer.MAX_VALUE;
								} else {
									bottom = 0;
									top = 0;
									right = 0;
									left = 0;
								}
							} else {
								XYRect first = (XYRect) currentRects.elementAt(0);
								left = first.x;
								right = first.x + first.width;
								top = first.y;
								bottom = first.y + first.height;
							}

							int bestOverlap = Integer.MAX_VALUE;
							int bestOther = Integer.MAX_VALUE;
							// Up and down take each link's first visible rectangle ahead; links
							// overlapping the current one horizontally are preferred, and read
							// mode skips links on the current line behind it.
							if (direction != 1 && direction != 3) {
								for (int index = 0; index < count; index++) {
									Vector rects = filterVisibleRects(layoutHelper.getBlock(index));
									int size = rects.size();
									if (size > 0) {
										XYRect rect = null;
										int distance = Integer.MIN_VALUE;
										int rectBottom = Integer.MIN_VALUE;
										for (int rectIndex = 0; rectIndex < size; rectIndex++) {
											rect = (XYRect) rects.elementAt(rectIndex);
											rectBottom = rect.y + rect.height;
											if (direction == 4) {
												if (docState.dirty)
													distance = rectBottom - top;
												else
													distance = rect.y - top;
											} else if (docState.dirty) {
												distance = bottom - rect.y;
											} else {
												distance = top - rect.y;
											}
											if (distance > 0)
												break;
										}
										if (distance > 0) {
											if (docState.dirty) {
												if (direction == 4) {
													if (bottom > rect.y && left >= rect.x)
														continue;
												} else if (top < rectBottom && left <= rect.x) {
													continue;
												}
											}
											if (rect.x < right && rect.x + rect.width > left) {
												if (distance < bestOverlap) {
													bestOverlap = distance;
													overlapIndex = index;
												}
												continue;
											}
											if (distance < bestOther) {
												bestOther = distance;
												newIndex = index;
											}
										}
									}
								}
							} else {
								// Left and right prefer links on the same row; others qualify when
								// their vertical offset is under half the distance and under 450,
								// weighted as 2 * offset + distance: distance 300 and offset 100
								// give 500.
								for (int index = 0; index < count; index++) {
									if (isPageVisible(index)) {
										XYRect rect = (XYRect) layoutHelper.getBlock(index).items
												.elementAt(0);
										int distance;
										if (direction == 1)
											distance = left - (rect.x + rect.width);
										else
											distance = rect.x - right;
										if (distance > 0) {
											if (rect.y < bottom && top < rect.y + rect.height) {
												if (distance < bestOverlap) {
													bestOverlap = distance;
													overlapIndex = index;
												}
											} else {
												int offset = Math.abs(rect.y - top);
												if (offset < distance / 2 && offset < 450) {
													int weighted = offset * 2 + distance;
													if (weighted < bestOther) {
														bestOther = weighted;
														newIndex = index;
													}
												}
											}
										}
									}
								}
							}
							if (overlapIndex != -1)
								newIndex = overlapIndex;
						}
					}
					if (newIndex != -1) {
						selectedIndex = newIndex;
						focusLost = false;
						invalidate();
						moved = true;
					}
				}
				// With no link in that direction the page scrolls by 1/20 of the smaller view side
				// per step, 54 pixels on a 1080 by 1800 view.
				if (!moved) {
					// no link in that direction, so scroll
					int step = Math.min(getWidth(), getViewHeight()) / 20;
					scrollDelta(dx * step, step * dy, 7);
				}
				return true;
			}
			// A trackball press in cursor modes fixes the anchor or completes the selection.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (this.touchMode == 6 || this.touchMode == 7) {
					toggleSelectionAnchor();
					return true;
				}
			}
		}
		return super.onTrackballEvent(event);
	}

	@Override
	protected int computeHorizontalScrollExtent() {
		return getWidth();
	}

	@Override
	protected int computeHorizontalScrollOffset() {
		// Scrollbar helpers report docState.scroll and the layout's content bounds, or 0 without a
		// document.
		return docState != null ? docState.scroll.x : 0;
	}

	@Override
	protected int computeHorizontalScrollRange() {
		if (docState != null && docState.autoRotate
				&& docState.pageLayout != null) {
			return docState.pageLayout.getContentBounds().x;
		}
		return 0;
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return getViewHeight();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return docState != null ? docState.scroll.y : 0;
	}

	@Override
	protected int computeVerticalScrollRange() {
		if (docState != null && docState.autoRotate
				&& docState.pageLayout != null) {
			return docState.pageLayout.getContentBounds().y;
		}
		return 0;
	}

	public FindBar getFindBar() {
		return findBar;
	}

	public void setFindBar(FindBar findBar) {
		// A null find bar is ignored.
		if (findBar != null) {
			this.findBar = findBar;
			this.findBar.init(this);
		}
	}

	public ToolBar getToolBar() {
		return toolBar;
	}

	public void setToolBar(ToolBar toolBar) {
		this.toolBar = toolBar;
		// Zoom buttons step through the same levels as the zoom keys.
		this.toolBar.zoomControls
				.setOnZoomInClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						zoomIn();
					}
				});
		this.toolBar.zoomControls
				.setOnZoomOutClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						zoomOut();
					}
				});
	}

	public void calcLinks() {
		// Links are collected only when blockers are on, docState.hasOutline is set, the state is
		// not locked and no collector is running.
		boolean calcLinks = this.autoHideEnabled && docState.hasOutline
				&& !docState.locked;
		if (calcLinks && this.drawThread == null) {
			layoutHelper.setBlocks(null);
			drawThread = new Thread() {
				public void run() {
					// collects the links of the current page in the background
					TextBlocker linkBlocker = docState.pdfDocument.pageStore.getBlocker(docState.currentPage);
					// The collector reads the page's text blocker results, clears its own field
					// and redraws.
					layoutHelper.setBlocks(linkBlocker != null ? linkBlocker.results : null);
					drawThread = null;
					postInvalidate();
				}
			};
			drawThread.start();
		}
	}

	final int firstVisiblePageIndex() {
		int pageCount;
		int pageIndex;

		// Returns the first link block with a rectangle on screen, or -1.
		if (layoutHelper.hasBlocks()) {
			pageCount = layoutHelper.size();
			for (pageIndex = 0; pageIndex < pageCount; ++pageIndex) {
				if (isPageVisible(pageIndex))
					return pageIndex;
			}
		}
		return -1;
	}

	int nextVisiblePageIndex(int index) {
		// Continues the scan after index, or -1 when none remains.
		if (layoutHelper.hasBlocks() && index != -1) {
			int pageCount = layoutHelper.size();
			for (int pageIndex = index + 1; pageIndex < pageCount; ++pageIndex) {
				if (isPageVisible(pageIndex))
					return pageIndex;
			}
		}
		return -1;
	}

	void followLinkAt(int index) {
		ContentItem overlayBlock;
		try {
			// A stale index is logged and ignored.
			overlayBlock = layoutHelper.getBlock(index);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			return;
		}
		// Type 3 blocks carry actions: GotoAction jumps through location kind 9 and records
		// history; named actions go to the first, previous, next or last page, limited to the
		// document.
		if (overlayBlock.type == 3) {
			if (overlayBlock.payload instanceof GotoAction) {
				PageInfoHolder pageInfoHolder = new PageInfoHolder(
						(GotoAction) overlayBlock.payload,
						docState.pdfDocument);
				if (pageInfoHolder.hasPageSpec()) {
					gotoLocation(pageInfoHolder.getPageIndex(), 9,
							pageInfoHolder.getPageSize(), 0, true);
				}
			} else if (overlayBlock.payload instanceof NamedAction) {
				String namedAction = ((NamedAction) overlayBlock.payload).name;
				int pageIndex = docState.currentPage;

				if (namedAction.equals("FirstPage")) {
					pageIndex = 1;
				} else if (namedAction.equals("PrevPage")) {
					pageIndex = Math.max(1,
							docState.currentPage - 1);
				} else if (namedAction.equals("NextPage")) {
					pageIndex = Math.min(
							this.getNumPages(),
							docState.currentPage + 1);
				} else if (namedAction.equals("LastPage")) {
					pageIndex = this.getNumPages();
				}

				try {
					gotoLocation(pageIndex, 9, new MutablePoint(0,
							docState.pdfDocument
									.getPageHeight(pageIndex)), 0,
							true);
				} catch (BadPageNumException e) {
					e.printStackTrace();
				}
			}
		} else if (overlayBlock.type == 4) {
			gotoURI(overlayBlock.text);
		}
	}

	void createAnnotation(int type, String caption, String lockStatus) {
		if (docState == null || docState.pageLayout == null
				|| docState.pdfDocument == null)
			return;

		Vector textRangeList = null;
		int color;
		Vector topLevelList = null;
		// The geometry comes from the text selection (rectangles plus character ranges), the
		// freehand strokes, the pointer position as a zero-size rectangle, or the inflated shape
		// rectangle.
		if (dragSelection != null) {
			ContentItem selection = docState.pdfDocument.getBlockAt(
					dragSelection, true, false, docState.currentPage);
			topLevelList = selection.items;
			textRangeList = selection.extraList;
		} else if (currentTool.getMode() == 3) {
			Vector vector = ((FreehandTool) currentTool).strokes;
			if (vector != null && !vector.isEmpty()) {
				topLevelList = new Vector();
				for (Enumeration e = vector.elements(); e
						.hasMoreElements();)
					topLevelList.addElement((Vector) e.nextElement());
			}
		} else if (currentTool.getMode() == 1) {
			Point pt = ((PdfPointerTool) currentTool).anchor;
			topLevelList = new Vector();
			topLevelList.addElement(new XYRect(pt.x, pt.y, 0, 0));
		} else if (currentTool.getMode() == 2) {
			XYRect inflated = ((ShapeTool) currentTool).getInflatedRect();
			topLevelList = new Vector();
			topLevelList.addElement(inflated);
		}

		// The selection and tool are cleared only after their geometry was read.
		cancelSelection(false);
		resetMode(false);

		if (topLevelList != null) {
			int pageNum = docState.currentPage;
			switch (type) {
				// The color keys and defaults match those saveAnnotColor writes.
				case 1:
					color = PreferenceManager.getDefaultSharedPreferences(
							getContext()).getInt("tfp_sticky_note_color",
							Color.YELLOW);
					break;
				case 2:
					color = PreferenceManager.getDefaultSharedPreferences(
							getContext()).getInt("tfp_highlight_color",
							Color.YELLOW);
					break;
				case 3:
					color = PreferenceManager.getDefaultSharedPreferences(
							getContext()).getInt("tfp_underline_color",
							Color.GREEN);
					break;
				case 4:
					color = PreferenceManager
							.getDefaultSharedPreferences(getContext()).getInt(
									"tfp_cross_out_color", Color.RED);
					break;
				case 7:
					color = PdfPrefs.getTextBoxTextColor(getContext());
					break;
				case 18:
					color = PdfPrefs.getFreehandColor(getContext());
					break;
				default:
					color = PdfPrefs.getDrawingColor(getContext());
					break;
			}

			int fillColor = 0;
			float fontSize = 0;
			float borderWidth;
			if (type == 7) {
				fillColor = PdfPrefs.getTextBoxFillColor(getContext());
				fontSize = PreferenceManager.getDefaultSharedPreferences(
						getContext()).getFloat("tfp_text_box_font_size",
						16);
				borderWidth = PdfPrefs.getTextBoxBorderWidth(getContext());
			} else if (type == 18) {
				borderWidth = PdfPrefs.getFreehandWidth(getContext());
			} else {
				borderWidth = PdfPrefs.getDrawingWidth(getContext());
			}

			PdfAnnotation annot = PdfAnnotation.create(type, caption, "",
					topLevelList, textRangeList, pageNum, color, fillColor,
					fontSize, borderWidth, docState.pdfDocument.blockerCache);
			AnnotationManager mgr = docState.pdfDocument.blockerCache;
			if (AnnotationManager.enabled) {
				Integer pageObj = annot.getPageNumber();
				Vector list = (Vector) mgr.pageCache
						.get(pageObj);
				// A page without annotations gets its own list, so the shared empty list is not
				// modified.
				if ((list == null) || (list == mgr.emptyList)) {
					// No existing annotations for this page.
					list = new Vector();
					mgr.pageCache.put(pageObj, list);
				}
				// Get a new unique identifier for this annotation.
				--mgr.pageCount;
				annot.setId(mgr.pageCount);
				annot.markNew();
				list.addElement(annot);
				mgr.modified = true;
			}
			annot.setContents(lockStatus);
			// Read mode rebuilds the annotations for the layout; in page mode a new annotation
			// with an editable popup becomes the edited one.
			if (docState.dirty) {
				docState.pdfDocument.buildAnnotations(docState.currentPage,
						docState.pageLayout.pageWidth,
						docState.pageLayout.baseScaleX);
			} else if (annot.hasPopup() && !annot.isReadOnly()) {
				currentTool = new PageTouchHandler(this, annot, true);
				showPopupMenu();
			}
		}
		docState.pageLayout.resetView(true);
		docState.pageLayout.drawViewport(null, docState.scroll,
				getPageMsg(), true, false);
		updateSiblingViews(true);
	}

	private Vector filterVisibleRects(ContentItem pageBlock) {
		Vector displayList = new Vector();
		if (docState.pageLayout != null && pageBlock != null) {
			// Maps each rectangle to the view and keeps it when windowRect.intersect succeeds and
			// the result is more than 2 pixels wide and high.
			RectF windowRect = new RectF(0, 0, getWidth(), getViewHeight());
			Matrix matrix = getPageMatrix(docState.currentPage);
			RectF rectf = new RectF();
			Vector displayItems = pageBlock.items;
			for (int displayItemIndex = 0, count = displayItems.size(); displayItemIndex < count; displayItemIndex++) {
				XYRect displayItem = (XYRect) displayItems
						.elementAt(displayItemIndex);
				matrix.mapRect(rectf, displayItem.toRectF());
				if (windowRect.intersect(rectf) && windowRect.width() > 2
						&& windowRect.height() > 2)
					displayList.addElement(displayItem);
			}
		}
		return displayList;
	}

	public void hidePopupBar() {
		if (popupBar != null)
			popupBar.dismiss();
	}

	public boolean inContinuousViewMode() {
		// Bit 0 of the layout options marks continuous scrolling.
		return docState != null && docState.pageLayout != null
				&& (docState.pageLayout.options & 0x00000001) == 1;
	}

	final boolean isHorizontalLayout() {
		// Page mode with the two-page layout flag.
		return docState != null && !docState.dirty
				&& docState.pageLayout != null
				&& docState.pageLayout.isTwoPageMode();
	}

	final boolean isVerticalLayout() {
		// Read mode with the two-page layout flag.
		return docState != null && docState.dirty
				&& docState.pageLayout != null
				&& docState.pageLayout.isTwoPageMode();
	}

	private boolean isAtRotationBoundary() {
		boolean result = true;
		// Page mode with a literal zoom or code 1: code 1 counts as at the boundary, a literal
		// zoom only when it equals the fit value; read mode and codes 0, 2 and 3 are not.
		if (!docState.dirty && docState.zoomIndex != 0
				&& docState.zoomIndex != 2
				&& docState.zoomIndex != 3) {
			if (docState.zoomIndex != 1) {
				if (isHorizontalLayout()) {
					result = (docState.zoomIndex == docState.pageLayout
							.computeFitZoomForPage(docState.currentPage));
				} else {
					result = (docState.zoomIndex == docState.pageLayout
							.computeFitWidthPercent());
				}
			}
		} else {
			result = false;
		}
		return result;
	}

	final boolean isTextLayerReady() {
		// Returns the layout's right-to-left flag, which selects the horizontal axis in scrolling
		// and clamping.
		return docState != null && docState.pageLayout != null
				&& docState.pageLayout.isRightToLeft();
	}

	private boolean isPageVisible(int index) {
		if (docState.pageLayout != null && layoutHelper.hasBlocks()
				&& index != -1) {
			RectF windowRect;
			Matrix matrix;
			RectF rectf;
			// Same visibility test as filterVisibleRects, stopping at the first rectangle that
			// passes.
			windowRect = new RectF(0, 0, getWidth(), getViewHeight());
			matrix = getPageMatrix(docState.currentPage);
			rectf = new RectF();
			Enumeration displayItems = layoutHelper
					.getBlock(index).items.elements();
			while (displayItems.hasMoreElements()) {
				matrix.mapRect(rectf,
						((XYRect) displayItems.nextElement())
								.toRectF());
				if (windowRect.intersect(rectf) && windowRect.width() > 2
						&& windowRect.height() > 2)
					return true;
			}
		}
		return false;
	}

	final boolean isDocumentLoaded() {
		// Returns the layout's vertical-scroll flag.
		return docState != null && docState.pageLayout != null
				&& docState.pageLayout.isVerticalScroll();
	}

	public boolean areAnnotationsVisible(int pageNumber) {
		// Always false.
		return false;
	}

	public int getFreehandColor() {
		return PdfPrefs.getFreehandColor(getContext());
	}

	public float getFreehandWidth() {
		// The stored width is scaled by a fixed factor for drawing.
		return PdfPrefs.getFreehandWidth(getContext()) * 4.1666665f;
	}

	public void onDrawingPath(FreehandTool tool) {
		showPopupMenu();
	}

	public void cancelSelection(boolean force) {
		// Only an active selection is cleared; the popup is hidden unless the tool is active.
		if (touchMode != 0) {
			touchMode = 0;
			blocker = null;
			dragSelection = null;
			clipRegion = null;
			if (force)
				postInvalidate();
		}
		if (!currentTool.isActive())
			hidePopupBar();
	}

	final void scheduleInvalidate() {
		// Posting defers the redraw until the current event has finished.
		post(new Runnable() {
			public void run() {
				invalidate();
			}
		});
	}

	private void toggleSelectionAnchor() {
		// Mode 6 fixes the anchor at the cursor and starts selecting (mode 7); mode 7 completes
		// the selection.
		if (touchMode == 6) {
			// turn on new selection
			touchMode = 7;
			anchorPoint.x = cursorPoint.x;
			anchorPoint.y = cursorPoint.y;
			invalidate();
		} else if (touchMode == 7) {
			beginSelection();
		}
	}

	final void copySelectedText() {
		String text = getSelectedText();
		if (text != null) {
			// Uses the clipboard provider where the activity asks for it, otherwise the system
			// clipboard.
			if (ActivityUtil.usesClipboardProvider(context)) {
				ClipboardHelper.updateClipboardProvider(context, text);
				Toast toast = Toast.makeText(context,
						R.string.msg_copy_completed, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, getViewHeight() / 4);
				toast.show();
			} else {
				ClipboardManager clippy = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (clippy != null) {
					clippy.setText(text);
					Toast toast = Toast.makeText(context,
							R.string.msg_copy_completed, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, getViewHeight() / 4);
					toast.show();
				}
			}
		}
	}

	/**
	 * Projects a point P onto the line through the points A and B. The
	 * returned point is the projection.
	 * 
	 * @param vecX
	 *            the x component of A
	 * @param vecY
	 *            the y component of A
	 * @param pointX
	 *            the x component of B
	 * @param pointY
	 *            the y component of B
	 * @param pX
	 *            the x component of the point to project
	 * @param pY
	 *            the y component of the point to project
	 * @return the projection of P onto the line
	 */
	private static PointF projectOntoLine(float vecX, float vecY,
			float pointX, float pointY, float pX, float pY) {
		// P' = A + dot(AP,AB) * AB / abs(AB)^2
		float apx = pX - vecX, apy = pY - vecY;
		// Example: A (0,0), B (10,0), P (3,4): dot 30, squared length 100, so the projection is
		// (3,0).
		float abx = pointX - vecX, aby = pointY - vecY;
		
		// dist is the dot product of AP with AB
		float dist = apx * abx + apy * aby;
		
		// dsq is the square of the magnitude of AB
		float dsq = abx * abx + aby * aby;
		
		float m = dist / dsq;
		return new PointF(vecX + m * abx, vecY + m * aby);
	}
    /**
     * The active tool: RenderTool for plain scrolling and selecting, or a tool whose getMode is 1
     * (pointer), 2 (shape), 3 (freehand) or 4 (annotation editing), as the casts in this file use
     * them.
     */
    public RenderTool currentTool;

    private NoteDialog activeDialog;
    private int savedOrientation;

    final void beginSelection() {
        // A single word becomes a mode-1 selection with its menu.
        if (blocker != null) {
            touchMode = 1;
            invalidate();
            showPopupMenu();
            return;
        }
        if (dragSelection != null) {
            // A visible selection shows handles; except after a drag its ends become anchor and
            // cursor, and handler message 0 is queued after the double-tap timeout unless one is
            // pending. Otherwise the text is copied at once and the selection cleared.
            if ((docState.visible) && (touchMode != 7)) {
                if (touchMode != 4) {
                    ContentItem ret = docState.pdfDocument.getBlockAt(dragSelection, false, docState.dirty, docState.currentPage);
                    if (ret.items.size() > 0) {
                        XYRect firstRect = (XYRect) ret.items.firstElement();
                        XYRect lastRect = (XYRect) ret.items.lastElement();
                        anchorPoint.x = firstRect.x;
                        anchorPoint.y = firstRect.y + firstRect.height/2;
                        cursorPoint.x = lastRect.x + lastRect.width;
                        cursorPoint.y = lastRect.y + lastRect.height/2;
                    }
                }
                touchMode = 2;
                invalidate();
                if (!handler.hasMessages(0)) {
                    handler.sendEmptyMessageDelayed(0, ViewConfiguration.getDoubleTapTimeout());
                }
            } else {
                copySelectedText();
                cancelSelection(true);
            }
        } else if (!currentTool.isScrollable()) {
            showPopupMenu();
        }
    }

    final String getSelectedText() {
        if (dragSelection != null) {
            // Text is returned only for a selection with text; otherwise null.
            ContentItem ret = docState.pdfDocument.getBlockAt(dragSelection, true, docState.dirty, docState.currentPage);
            if (ret != null) {
                return ret.text;
            }
        }
        return null;
    }

    public boolean isTextSelected() {
        return touchMode == 2;
    }

    public void selectAll() {
        Point pt0 = new Point(0, 0);
        // Corners (0,0) and MAX_VALUE span the whole page.
        Point pt1 = new Point(Integer.MAX_VALUE, Integer.MAX_VALUE);
        dragSelection = docState.pdfDocument.findSelection(pt0, pt1, true, docState.dirty, false, false, docState.currentPage);
        if (dragSelection != null) {
            beginSelection();
        } else { // no text
            UiUtils.showAlertFromResource(context, R.string.tfp_misc_no_selection, false, false);
        }
    }

    final void resetMode(boolean commit) {
        // Only a drawing or editing tool is ended and replaced; commit is passed to markDirty.
        if (currentTool != null) {
            if (!currentTool.isScrollable()) {
                currentTool.markDirty(commit);
                currentTool = new RenderTool(this);
            }
        }
        hidePopupBar();
    }

    final void showPopupMenu() {
        // Restricted mode before Lollipop shows no popups.
        if (ActivityUtil.isRestrictedMode(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        hidePopupBar();

        if (blocker != null) {
            return;
        }

        if (dragSelection != null) {
            showSelectionPopup(false);
        } else if (currentTool.getMode() == 4) {
            // an annotation is selected
            final PdfAnnotation target = ((PageTouchHandler) currentTool).target;
            XYRect bbox = null;
            // In read mode the first quad rectangle below the page top anchors the bar; an
            // annotation off screen gets no bar.
            if (docState.dirty) {
                Vector<XYRect> boxes = target.getQuadRects();
                int count = boxes.size();
                for (int i = 0; i < count; i++) {
                    bbox = boxes.elementAt(i);
                    if (bbox.y > 0) {
                        break;
                    }
                }
            } else {
                bbox = target.getBounds();
            }
            Rect rect = getScreenRect(docState.currentPage, bbox);
            if (rect.left > getWidth() || rect.right < 0 || rect.top > getViewHeight() || rect.bottom < 0) {
                // off screen - don't show popup bar
                return;
            }

            int left = rect.centerX();
            int top = rect.top;
            int right = rect.centerX();
            int bottom = rect.bottom;

            int msgCount;
            // Text boxes get line color, fill color, font size and thickness; others get note,
            // color and optional thickness; Delete is always last.
            if (target.getType() == 7) {
                msgCount = 5;
            } else if (target.hasBorderWidth()) {
                msgCount = 4;
            } else {
                msgCount = 3;
            }
            int ptr = 0;
            int[] msgs = new int[msgCount];
            String[] tags = new String[msgCount];
            int type = target.getType();
            switch (type) {
            case 7: // text box
                msgs[ptr] = R.string.tfp_misc_line_color;
                tags[ptr++] = "bordercolor";
                msgs[ptr] = R.string.tfp_misc_fill_color;
                tags[ptr++] = "fillcolor";
                msgs[ptr] = R.string.tfp_misc_font_size;
                tags[ptr++] = "fontsize";
                msgs[ptr] = R.string.tfp_misc_thickness;
                tags[ptr++] = "thickness";
                break;
            default:
                msgs[ptr] = R.string.tfp_misc_note;
                tags[ptr++] = "note";
                switch (type) {
                case 1:
                case 2:
                    msgs[ptr] = R.string.tfp_misc_fill_color;
                    break;
                default:
                    msgs[ptr] = R.string.tfp_misc_line_color;
                    break;
                }
                tags[ptr++] = "color";
                if (target.hasBorderWidth()) {
                    msgs[ptr] = R.string.tfp_misc_thickness;
                    tags[ptr++] = "thickness";
                }
                break;
            }
            msgs[ptr] = R.string.tfp_menu_delete;
            tags[ptr] = "delete";

            popupBar = new PopupBar(this, msgs, tags, false, 1, new PageTextListener() {
                @Override
                public void onSearchHit(int msgId, String tag) {
                    if ("delete".equals(tag)) {
                        showAnnotDeleteDialog(target);
                    } else if ("color".equals(tag)) {
                        showColorPicker(0);
                    } else if ("fillcolor".equals(tag)) {
                        showColorPicker(2);
                    } else if ("bordercolor".equals(tag)) {
                        showColorPicker(1);
                    } else if ("thickness".equals(tag)) {
                        showThicknessPicker();
                    }
                }
            });
            popupBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    cancelSelection(true);
                    invalidate();
                }
            });
            popupBar.showAtAnchor(new Point(left, top), new Point(right, bottom));
            invalidate();
        } else if (currentTool.getMode() == 3) {
            // freehand drawing in progress
            XYRect bounds = getDrawingBounds();
            if (bounds == null) {
                return;
            }
            Rect rect = getScreenRect(docState.currentPage, new XYRect(bounds.x, bounds.y, bounds.width, bounds.height));
            int left = rect.centerX();
            int top = rect.top;
            int right = rect.centerX();
            int bottom = rect.bottom;
            // Freehand drawing offers Done, which saves the strokes as a pencil annotation, Undo
            // and Cancel.
            int[] msgs = new int[3];
            String[] tags = new String[3];
            msgs[0] = R.string.tfp_misc_done;
            tags[0] = "done";
            msgs[1] = R.string.tfp_misc_undo;
            tags[1] = "undo";
            msgs[2] = R.string.tfp_misc_cancel;
            tags[2] = "cancel";
            popupBar = new PopupBar(this, msgs, tags, false, 1, new PageTextListener() {
                @Override
                public void onSearchHit(int msgId, String tag) {
                    if ("done".equals(tag)) {
                        createAnnotation(18, resources.getString(R.string.tfp_misc_pencil), null);
                        showPopupMenu();
                    } else if ("cancel".equals(tag)) {
                        currentTool.markDirty(false);
                    }
                }
            });
            popupBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    invalidate();
                }
            });
            popupBar.showAtAnchor(new Point(left, top), new Point(right, bottom));
        } else if (currentTool.getMode() == 1) {
            // pointer placed on the page
            if (!docState.smoothZoom) {
                return;
            } else if (activeDialog != null && activeDialog.isShowing()) {
                return;
            }
            Point pt = ((PdfPointerTool) currentTool).anchor;
            Rect rect = getScreenRect(docState.currentPage, new XYRect(pt.x, pt.y, 0, 0));

            int left = rect.centerX();
            int top = rect.top;
            int right = rect.centerX();
            int bottom = rect.bottom;
            int[] msgs = new int[isUsableAnnotEditTools() ? 3 : 2];
            msgs[0] = R.string.search;
            msgs[1] = R.string.tfp_misc_select_all;
            if (isUsableAnnotEditTools()) {
                msgs[2] = R.string.tfp_misc_sticky_note;
            }
            popupBar = new PopupBar(this, msgs, null, false, 1, new PageTextListener() {
                @Override
                public void onSearchHit(int msgId, String tag) {
                    if (msgId == R.string.tfp_misc_select_all) {
                        selectAll();
                    } else if (msgId == R.string.tfp_misc_sticky_note) {
                        // the note's text is asked for; the note goes where the pointer is
                        createStickyNote(RenderView.this, null);
                    } else {
                        cancelSelection(true);
                    }
                }
            });
            popupBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            popupBar.showAtAnchor(new Point(left, top), new Point(right, bottom));
        }
    }

    final void startAnnotation(PdfAnnotation annot) {
        // Ignored in read mode or without a tool or annotation.
        if (currentTool == null || annot == null || isReadingView()) {
            return;
        }
        resetMode(false);
        currentTool = new PageTouchHandler(this, annot, false);
        currentTool.flags = 3;
        showPopupMenu();
    }

    private void showSelectionPopup(boolean includeAnnotActions) {
        Rect daScrnRect = new Rect(0, 0, getWidth(), getViewHeight());
        Rect selectedRect = null;

        // The bar anchors at the topmost and bottommost selection rectangles that reach the usable
        // view; none visible shows no bar.
        int left = daScrnRect.centerX();
        int top = getViewHeight();
        int right = daScrnRect.centerX();
        int bottom = 0;

        ContentItem selContent = docState.pdfDocument.getBlockAt(dragSelection, false, docState.dirty, docState.currentPage);
        if (selContent == null || selContent.items == null) {
            return;
        }
        boolean intersect = false;
        for (Enumeration selItemEnu = selContent.items.elements(); selItemEnu.hasMoreElements();) {
            XYRect theXYRect = (XYRect) selItemEnu.nextElement();
            selectedRect = getScreenRect(docState.currentPage, theXYRect);
            if (selectedRect.intersect(daScrnRect)) {
                intersect = true;
                if (selectedRect.top < top) {
                    left = selectedRect.centerX();
                    top = selectedRect.top;
                }
                if (selectedRect.bottom > bottom) {
                    right = selectedRect.centerX();
                    bottom = selectedRect.bottom;
                }
            }
        }
        // if the rect did not intersect the screen really show nothing
        if (!intersect) {
            return;
        }
        int[] msgs = null;
        String[] tags = null;
        // The More menu offers note, underline and cross-out.
        if (includeAnnotActions) {
            int count = 3;
            msgs = new int[count];
            tags = new String[count];
            msgs[0] = R.string.tfp_misc_sticky_note;
            tags[0] = "sticky";
            msgs[1] = R.string.tfp_misc_underline;
            tags[1] = "underline";
            msgs[2] = R.string.tfp_misc_crossout;
            tags[2] = "crossout";
        }

        boolean copyPasteVisible = ((RenderScreen) context).getActionController().isCopyPastVisible();
        if (null == msgs) {
            if (ActivityUtil.isRestrictedMode(context)) {
                int count = 1;
                msgs = new int[count];
                tags = new String[count];
                if (copyPasteVisible) {
                    msgs[0] = R.string.tfp_misc_copy;
                    tags[0] = "copy";
                }
            } else {
                // The menu holds Copy when allowed, Highlight and More with editing tools, and
                // Search; restricted mode offers only Copy.
                int count = isUsableAnnotEditTools() ? 4 : 2;
                if (!copyPasteVisible) {
                    count -= 1;
                }
                msgs = new int[count];
                tags = new String[4]; // sized for the largest menu
                int i = 0;
                if (copyPasteVisible) {
                    msgs[i] = R.string.tfp_misc_copy;
                    tags[i++] = "copy";
                }
                if (isUsableAnnotEditTools()) {
                    msgs[i] = R.string.tfp_misc_highlight;
                    tags[i++] = "highlight";
                }
                msgs[i] = R.string.search;
                tags[i++] = "search";
                if (isUsableAnnotEditTools()) {
                    msgs[i] = R.string.tfp_misc_more;
                    tags[i] = "more";
                }
            }
        }

        popupBar = new PopupBar(this, msgs, tags, false, 1, new PageTextListener() {
            @Override
            public void onSearchHit(int msgId, String tag) {
                if ("copy".equals(tag)) {
                    copySelectedText();
                    cancelSelection(true);
                } else if ("more".equals(tag)) {
                    showSelectionPopup(true);
                } else {
                    cancelSelection(true);
                }
            }
        });
        if (popupBar != null) {
            popupBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    cancelSelection(true);
                    invalidate();
                }
            });
            popupBar.showAtAnchor(new Point(left, top), new Point(right, bottom));
        }
    }

    public void showColorPicker(final int mode) {
        // Mode 0 asks which color to change for text boxes (1 line, 2 fill) and uses 1 for other
        // tools.
        if (mode == 0) {
            if (drawMode == 7) {
                String[] options = new String[2];
                options[0] = resources.getString(R.string.tfp_misc_line_color);
                options[1] = resources.getString(R.string.tfp_misc_fill_color);

                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.tfp_misc_color);
                builder.setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showColorPicker(which + 1);
                    }
                });
                builder.show();
            } else {
                showColorPicker(1);
            }
        }
        if (mode == 0) {
            return;
        }

        int color = 0;
        boolean tfwrapped = false;
        // The preference read and written depends on the draw mode; only the text box fill allows
        // transparency.
        if (drawMode == 7) {
            if (mode == 2) {
                color = PdfPrefs.getTextBoxFillColor(context);
                tfwrapped = true;
            } else {
                color = PdfPrefs.getTextBoxTextColor(context);
            }
        } else if (drawMode == 2) {
            color = PdfPrefs.getFreehandColor(context);
        } else {
            color = PdfPrefs.getDrawingColor(context);
        }

        new ColorPickerDialog(getContext(), resources.getString(R.string.tfp_misc_fill_color), color, tfwrapped, new ColorSelectListener() {
            public void onColorSelected(int color) {
                // the swatch closes the dialog
                if (drawMode == 7) {
                    if (mode == 2) {
                        PdfPrefs.setTextBoxFillColor(context, color);
                    } else {
                        PdfPrefs.setTextBoxTextColor(context, color);
                    }
                } else if (drawMode == 2) {
                    PdfPrefs.setFreehandColor(context, color);
                } else {
                    PdfPrefs.setDrawingColor(context, color);
                }
            }
        }).show();
    }

    public void showThicknessPicker() {
        int max = (drawMode == 7) ? 7 : 6;
        String[] options = new String[max];
        int index = 0;
        if (drawMode == 7) {
            options[index++] = resources.getString(R.string.tfp_misc_no_border);
        }
        options[index++] = resources.getString(R.string.tfp_misc_05_point);
        options[index++] = resources.getString(R.string.tfp_misc_1_point);
        options[index++] = resources.getString(R.string.tfp_misc_2_points);
        options[index++] = resources.getString(R.string.tfp_misc_3_points);
        options[index++] = resources.getString(R.string.tfp_misc_5_points);
        options[index] = resources.getString(R.string.tfp_misc_9_points);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.tfp_misc_thickness);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                float multiplier;
                // Text boxes start with No border, so their choices shift by one and No border
                // lands in the default case, 0; "2 points" at position 3 gives 2.
                switch (drawMode == 7 ? which - 1 : which) {
                case 0: multiplier = 0.5f; break;
                case 1: multiplier = 1f; break;
                case 2: multiplier = 2f; break;
                case 3: multiplier = 3f; break;
                case 4: multiplier = 5f; break;
                case 5: multiplier = 9f; break;
                default: multiplier = 0;
                }
                if (drawMode == 7) {
                    PdfPrefs.setTextBoxBorderWidth(context, multiplier);
                } else {
                    PdfPrefs.setDrawingWidth(context, multiplier);
                }
            }
        });
        builder.show();
    }

    private void showProgressDialog(final String message) {
        activeDialog = new NoteDialog(getContext(), message, true, new NoteListener() {
            @Override
            public void onNoteEntered(String text) {
                // Only the positive button (which reports the text) turns on smoothZoom.
                // Cancelling turns it off, and in pointer mode dismissing brings the pointer popup
                // back.
                docState.smoothZoom = true;
            }
        });
        activeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (currentTool.getMode() == 1) {
                    showPopupMenu();
                }
            }
        });
        activeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                docState.smoothZoom = false;
            }
        });
        activeDialog.show();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setDrawMode(int mode) {
        drawMode = mode;
        // Strokes of an unfinished freehand drawing are saved as a pencil annotation before the
        // tool changes.
        if (currentTool.getMode() == 3 && !currentTool.isLocked() && !((FreehandTool) currentTool).strokes.isEmpty()) {
            String name = resources.getString(R.string.tfp_misc_pencil);
            PdfPrefs.getDrawingColor(getContext());
            this.createAnnotation(18, name, null);
            this.showPopupMenu();
        }
        cancelSelection(false);
        hidePopupBar();

        // The old tool is committed before being replaced.
        currentTool.markDirty(true);
        if (mode == 0) {
            currentTool = new RenderTool(this);
        } else if (mode == 2) {
            currentTool = new FreehandTool(this);
        } else if (mode == 1) {
            resetMode(false);
            // The pointer tool starts at the page point under the middle of the view and opens the
            // note dialog.
            Point pt = this.getPagePoint(docState.currentPage, this.getWidth()/2, this.getHeight()/2);
            currentTool = new PdfPointerTool(this, pt, null);

            this.showProgressDialog(null);
        } else if (mode == 3) {
            // Shape kinds 0 to 3 are rectangle, oval, line and arrow; text boxes draw a rectangle
            // with text box colors. Each tool returns to mode 0 when finished.
            currentTool = new ShapeTool(this, 0, PdfPrefs.getDrawingWidth(getContext()), PdfPrefs.getDrawingColor(getContext()), 0, new Runnable() {
                @Override
                public void run() {
                    setDrawMode(0);
                }
            });
        } else if (mode == 4) {
            currentTool = new ShapeTool(this, 1, PdfPrefs.getDrawingWidth(getContext()), PdfPrefs.getDrawingColor(getContext()), 0, new Runnable() {
                @Override
                public void run() {
                    setDrawMode(0);
                }
            });
        } else if (mode == 5) {
            currentTool = new ShapeTool(this, 2, PdfPrefs.getDrawingWidth(getContext()), PdfPrefs.getDrawingColor(getContext()), 0, new Runnable() {
                @Override
                public void run() {
                    setDrawMode(0);
                }
            });
        } else if (mode == 6) {
            currentTool = new ShapeTool(this, 3, PdfPrefs.getDrawingWidth(getContext()), PdfPrefs.getDrawingColor(getContext()), 0, new Runnable() {
                @Override
                public void run() {
                    setDrawMode(0);
                }
            });
        } else if (mode == 7) {
            currentTool = new ShapeTool(this, 0, PdfPrefs.getTextBoxBorderWidth(getContext()), PdfPrefs.getTextBoxTextColor(getContext()), PdfPrefs.getTextBoxFillColor(getContext()), new Runnable() {
                @Override
                public void run() {
                    setDrawMode(0);
                }
            });
        }

        ((RenderScreen) context).invalidateOptionsMenu();
    }

    public void showAnnotDeleteDialog(final PdfAnnotation target) {
        // Deletion needs document permission 32.
        if (!docState.pdfDocument.isAllowed(32)) {
            UiUtils.showAlertFromResource(context, R.string.tfp_security_comments, false, false);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.delete);
            builder.setMessage(resources.getString(R.string.tfp_confirm_delete_comment));
            builder.setPositiveButton(R.string.tfp_misc_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                    docState.pdfDocument.blockerCache.remove(target);
                    resetMode(false);
                    redrawAnnotations();
                }
            });
            builder.setNegativeButton(R.string.tfp_misc_no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface d, int which) {
                    d.dismiss();
                }
            });
            builder.show();
        }
    }

    private XYRect getDrawingBounds() {
        if (currentTool.getMode() == 3) {
            Vector<Vector<MutablePoint>> strokes = ((FreehandTool) currentTool).strokes;
            if (!strokes.isEmpty()) {
                // Bounding box of all stroke points: (10,20) and (40,5) give (10,5) sized 30 by
                // 15.
                int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE;
                int maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
                for (Vector<MutablePoint> raw : strokes) {
                    for (MutablePoint pt : raw) {
                        if (minX > pt.x) minX = pt.x;
                        if (minY > pt.y) minY = pt.y;
                        if (maxX < pt.x) maxX = pt.x;
                        if (maxY < pt.y) maxY = pt.y;
                    }
                }
                return new XYRect(minX, minY, maxX - minX, maxY - minY);
            }
        }
        return null;
    }

    public boolean isDrawModeStarted() {
        return (currentTool.getMode() != 0 && currentTool.isScrollable());
    }

    public void redrawAnnotations() {
        // PdfAnnotation appearances are only rebuilt when docState.dirty is set. The page layout is
        // always marked modified and redrawn.
        if (docState.dirty) {
            docState.pdfDocument.buildAnnotations(docState.currentPage, docState.pageLayout.pageWidth, docState.pageLayout.baseScaleX);
        }
        docState.pageLayout.resetView(true);
        docState.pageLayout.drawViewport(null, docState.scroll, getPageMsg(), true, false);
        updateSiblingViews(true);
    }

    public void startSelection(int mode) {
        cancelSelection(true);
        touchMode = mode;
        // Mode 6 places the cursor under the middle of the usable view.
        if (mode == 6) {
            // start from the center of the visible area
            Point center = getPagePoint(docState.currentPage, getWidth() / 2, getViewHeight() / 2);
            anchorPoint.x = cursorPoint.x = center.x;
            anchorPoint.y = cursorPoint.y = center.y;
        }
        selectedIndex = -1;
        invalidate();
    }

    protected void setPdfAutoHideEnabled(boolean enabled) {
        ((RenderScreen) context).fullScreener.autoHideEnabled = enabled;
    }

    public boolean cancelTTS() {
        // Only active speech is stopped; the orientation lock and keep-screen-on are undone and
        // true returned.
        if (ttsState != 0) {
            ttsState = 0;
            if (toast != null) {
                toast.cancel();
            }
            if (tts != null) {
                tts.stop();
            }
            if (orientationLocked) {
                ((Activity) context).setRequestedOrientation(savedOrientation);
                orientationLocked = false;
            }

            setKeepScreenOn(false);
            return true;
        }
        return false;
    }

    public boolean isTTSActive(boolean popToast) {
        if (ttsState != 0) {
            if (popToast) {
                // The cancel toast is created once and reused.
                if (toast == null) {
                    toast = Toast.makeText(context, resources.getString(R.string.tfp_misc_cancel_audio), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                toast.show();
            }
            return true;
        }
        return false;
    }

    String getVisibleText(boolean goingNext) {
        String ttsString = null;

        // Read mode speaks the text on screen, or on the next screenful when goingNext, along the
        // layout's scroll axis; page mode speaks the whole page. Missing text becomes "".
        if (docState.dirty) {
            int width  = this.getWidth();
            int height = this.getHeight();

            Point pt0, pt1;
            if (isDocumentLoaded()) {
                if (goingNext) {
                    pt0 = this.getPagePoint(docState.currentPage, 0, height);
                    pt1 = this.getPagePoint(docState.currentPage, width, 2*height);
                } else {
                    pt0 = this.getPagePoint(docState.currentPage, 0, 0);
                    pt1 = this.getPagePoint(docState.currentPage, width, height);
                }
            } else {
                if (goingNext) {
                    pt0 = this.getPagePoint(docState.currentPage, width, 0);
                    pt1 = this.getPagePoint(docState.currentPage, 2*width, height);
                } else {
                    pt0 = this.getPagePoint(docState.currentPage, 0, 0);
                    pt1 = this.getPagePoint(docState.currentPage, width, height);
                }
            }

            Point2 visibleRange = docState.pdfDocument.findSelection(pt0, pt1, true, docState.dirty, false, false, docState.currentPage);
            if (visibleRange != null) {
                ContentItem ret = docState.pdfDocument.getBlockAt(visibleRange, true, docState.dirty, docState.currentPage);
                ttsString = ret.text;
            }
        } else {
            ttsString = docState.pdfDocument.getPageTextOf(docState.currentPage);
        }
        if (ttsString == null || ttsString.length() <= 0) {
            ttsString = "";
        }

        return ttsString;
    }

    void speak(String text) {
        tts.setOnUtteranceCompletedListener(this);
        HashMap<String, String> params = new HashMap<String, String>();
        // An utterance id is required for onUtteranceCompleted to fire; QUEUE_FLUSH replaces
        // anything being spoken.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "UID");
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);

        ttsState = 2;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            this.speak(getVisibleText(false));

            Activity tfpac = (Activity) context;
            // The orientation is pinned while reading so the view does not relayout, and the
            // screen stays on.
            savedOrientation = tfpac.getRequestedOrientation();
            int orientation = resources.getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tfpac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                orientationLocked = true;
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                tfpac.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                orientationLocked = true;
            }
            setKeepScreenOn(true);
        }
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {
        // The engine calls back on its own thread, so cancelTTS runs on the UI thread.
        if (ttsState != 0) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    cancelTTS();
                }
            });
        }
    }

    public void startTTS() {
        // A new engine calls onInit when ready; an existing one starts reading at once.
        if (tts == null) {
            tts = new TextToSpeech(context, this);
        } else {
            this.onInit(TextToSpeech.SUCCESS);
        }
    }
	
	private boolean force;

	private long fpsStartTime = -1;
	private long fpsCount = 0;

	// Redraws at most about every 16 ms; a request that comes sooner is posted for later.
	@Override
	@SuppressLint("WrongCall")
	public void invalidate() {
		final long now = System.currentTimeMillis();
		long diff = now - lastDrawTime;
		// Redraws closer than 1000/60 = 16 ms apart are posted: 10 ms after the last draw, one
		// redraw runs 6 ms later.
		if (diff < 1000/60) {
			if (!invalidatePending) {
				invalidatePending = true;
				
				postDelayed(new Runnable() {
					
					@Override
					public void run() {
						invalidate();
					}
				}, 1000/60 - diff);
			}
			
			return;
		}
		invalidatePending = false;
		lastDrawTime = now;
		
		// Draws only while the surface exists, locking its canvas and calling onDraw directly
		// instead of going through the view system.
		if (dirty2) {
			Canvas c = null;
			try {
				c = holder.lockCanvas();
				if (c != null) {
					synchronized (holder) {
						onDraw(c);
						final long drawn = System.currentTimeMillis();
						if (fpsStartTime < 0) {
							fpsStartTime = drawn;
							fpsCount = 0;
						} else {
							++fpsCount;
							
							final long elapsed = drawn - fpsStartTime;
							// Frames per second are logged about once a second.
							if (elapsed > 1000) {
								Log.v("RenderView", "FPS: " + (fpsCount * (1000.0f) / elapsed));
								fpsStartTime = drawn;
								fpsCount = 0;
							}
						}
						
						AutoTestMonitor.checkScrollFps(this.getContext(), 400);
					}
				}
				
			} catch (Exception e) {
				
			} finally {
				// A locked canvas is unlocked and posted even when drawing failed.
				if (c != null) {
					holder.unlockCanvasAndPost(c);
				}
			}
		}
	}
	
	@Override
	public void postInvalidate() {
		// Both invalidate calls share the same throttled surface drawing.
		invalidate();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface now accepts drawing, so a first frame is drawn.
		dirty2 = true;
		invalidate();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		invalidate();
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Drawing stops until the surface returns, and automated testing is switched off.
		dirty2 = false;
		AutoTestMonitor.disableAutoTest();
	}
	
	/**
     * This method converts dp unit to equivalent pixels, depending on device density. 
     * 
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return A float value to represent px equivalent to dp depending on device density
     */
    public static float dipToPixels(Context context, float dp) {
        // Example: 100 dp at density 2 is 200 pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
	
	public boolean checkHasText(int page) {
		boolean hasText = false;
		if (this.docState != null && this.docState.pdfDocument != null) {
			// Reads the text of docState.currentPage and reports whether it is non-empty.
			String str = this.docState.pdfDocument.getPageTextOf(this.docState.currentPage);
			if (str != null && str.length() != 0) {
				hasText = true;
			}
		}
		return hasText;
	}
	private EditTextDialog editTextBoxDialog;
	protected void dismissAddStickyNoteAnnotationDialog() {
		if (this.activeDialog != null) {
			this.activeDialog.dismiss();
			this.activeDialog = null;
		}
	}
	
	protected void dismissEditTextBoxDialog() {
		if (this.editTextBoxDialog != null) {
			this.editTextBoxDialog.dismiss();
		}
	}
	
	protected void showEditTextBoxDialog(String contents, PdfAnnotation annotation) {
		// Any open text box dialog is dismissed before a new one is shown.
		this.dismissEditTextBoxDialog();
		this.editTextBoxDialog = new EditTextDialog(this.context, contents, annotation, this);
		this.editTextBoxDialog.show();
	}
}
