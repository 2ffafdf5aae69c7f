/*
 * Displays a spreadsheet workbook and drives the viewer around it: the action bar, the sheet
 * spinner, search, the auto-filter popup, zoom toasts, thumbnails and print results. init builds
 * the controllers and zoom tables, onPostCreate creates the PropertyChangeSupport, and the
 * document loader then calls onBegin, the two onProgress overloads and onFinish while sheets load.
 * Those callbacks bind sheets to the BookView and attach the view listeners once, through
 * attachViewListeners. Events from the book and the views go through propertyChange, which reposts
 * them to the UI thread when needed, reacts to known event names and then re-fires them to
 * registered listeners such as the surface view. Shared state includes the bound CalcBook,
 * shownSheets (which drives first-show auto zoom), sheetIndexes (which maps spinner positions to
 * sheet indexes) and the stateFlags bit set.
 */
package com.tf.thinkdroid.calc;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeChecker;
import com.tf.common.api.Resettable;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.TfoContext;
import com.tf.common.framework.documentloader.DocumentImportDelegate;
import com.tf.common.i18n.LocaleUtil;
import com.tf.cvcalc.doc.BookObserver;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ColumnFilter;
import com.tf.cvcalc.doc.FilterCondition;
import com.tf.cvcalc.doc.FilterResult;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvcalc.doc.filter.FilterProgressListener;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeRange;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.Selection2;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.util.CalcMemoryManager;
import com.tf.spreadsheet.doc.util.DocumentUtil;
import com.tf.thinkdroid.calc.action.CalcPrintAction;
import com.tf.thinkdroid.calc.action.CopyTextAction;
import com.tf.thinkdroid.calc.action.ExportAction;
import com.tf.thinkdroid.calc.action.ExportCallback;
import com.tf.thinkdroid.calc.action.FreezePanesAction;
import com.tf.thinkdroid.calc.action.GoToCellAction;
import com.tf.thinkdroid.calc.action.MoveSelectionAction;
import com.tf.thinkdroid.calc.action.OpenCalcAction;
import com.tf.thinkdroid.calc.action.OpenPreferencesAction;
import com.tf.thinkdroid.calc.action.ReadOnlyFullScreenAction;
import com.tf.thinkdroid.calc.action.SaveToFileAction;
import com.tf.thinkdroid.calc.action.ScrollKeyAction;
import com.tf.thinkdroid.calc.action.ShareContentAction;
import com.tf.thinkdroid.calc.action.ShareDocumentAction;
import com.tf.thinkdroid.calc.action.ShareFileAction;
import com.tf.thinkdroid.calc.action.SheetPrintTask;
import com.tf.thinkdroid.calc.action.ShowHideCommentsAction;
import com.tf.thinkdroid.calc.action.SimpleAction;
import com.tf.thinkdroid.calc.action.ToggleFullScreenAction;
import com.tf.thinkdroid.calc.action.ViewerCommandAction;
import com.tf.thinkdroid.calc.action.ZoomDialogAction;
import com.tf.thinkdroid.calc.ctrl.ActionController;
import com.tf.thinkdroid.calc.util.MemoryAllocator;
import com.tf.thinkdroid.calc.view.ActionBarAdapter;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.CalcPrintView;
import com.tf.thinkdroid.calc.view.CalcShapeRenderer;
import com.tf.thinkdroid.calc.view.SheetLayout;
import com.tf.thinkdroid.calc.view.SheetRenderState;
import com.tf.thinkdroid.calc.view.SurfaceBookView;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.calcchart.PropertyChangeHandler;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.calcchart.view.data.CellOffset;
import com.tf.thinkdroid.calcchart.view.data.CellPosition;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionItem;
import com.tf.thinkdroid.common.app.Marker;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.app.WindowHelper;
import com.tf.thinkdroid.common.dialog.TextInputDialog;
import com.tf.thinkdroid.common.text.FontNameUpdater;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.ActivityUtils;
import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.util.SoftInputUtils;
import com.tf.thinkdroid.common.util.SelectionHandleResources;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.OnPrepareOptionsMenuListener;
import com.tf.thinkdroid.common.widget.actionbar.AbstractActionBar;
import com.tf.thinkdroid.pdf.export.PdfExporter;
import com.tf.thinkdroid.pdf.export.TfPdfWriter;
import com.tf.thinkdroid.print.tfmp.TFMobilePrintJob;

import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.AbstractList;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.undo.UndoManager;

public class CalcViewerActivity extends TFActivity implements FilterProgressListener, PropertyChangeHandler, OnPrepareOptionsMenuListener, PropertyChangeListener {

	@Override
	protected Marker createStateUpdater() {
		// The activity supplies no state updater to the framework.
		return null;
	}

	@Override
	public final boolean shouldClearClipboard() {
		// A missing document context counts as false. releaseLoader relies on this result to
		// decide whether the DRM restriction applies.
		final DocumentContext context = DocumentContext.get(document);
		return context != null ? context.getBoolean("drm_file", false) : false;
	}

	/**
	 * Applies the "show hidden sheets" preference. Flag 4 marks that hidden sheets are shown.
	 */
	@Override
	public final void onDocumentClosed() {
		// The preference is read fresh on every call, so a change made on the preferences screen
		// takes effect when onActivityResult calls back here.
		final boolean prefDispHiddenSheet = CalcPreferences.isShowHiddenSheets(getApplicationContext());
		// Nothing happens when flag 4 already matches the preference, so repeated calls without a
		// change are harmless.
		if (hasFlag(4) != prefDispHiddenSheet) {
			if (prefDispHiddenSheet) {
				setFlag(4);
			} else {
				clearFlag(4);
			}
			// The old value is the negated preference and the new value is the preference itself,
			// so listeners see the transition. The event is recycled right after this dispatch.
			CVMutableEvent event = CVMutableEvent.obtain(this, "showHiddenSheets", Boolean.valueOf(!prefDispHiddenSheet), Boolean.valueOf(prefDispHiddenSheet));
			propertyChange(event);
			event.recycle();
			// Rebuilds the spinner entries so that hidden sheets are added or dropped to match the
			// new preference.
			updateSheetNavigation(activeSheetIndex);
			// Only hiding can leave the current sheet invisible; showing hidden sheets never needs
			// a move.
			if (!prefDispHiddenSheet) {
				BookView view = bookView;
				if (view.sheet.hidden) {
					// move to the nearest visible sheet, searching forward first and then backward
					int currentIndex = view.sheet.getSheetIndex();
					WorkbookDocument book = view.book;
					boolean showAll = CalcPreferences.isShowHiddenSheets(view.getContext());
					int sheetCount = book.getSheetCount();
					// The forward scan starts at the current, hidden sheet itself. For example,
					// with sheets 0 visible, 1 hidden (current), 2 hidden and 3 visible, it stops
					// at 3.
					int index = Math.max(0, currentIndex);
					while (true) {
						if (index >= sheetCount) {
							index = -1;
							break;
						}
						if (showAll || !book.isSheetHidden(index)) {
							break;
						}
						index++;
					}
					// The backward scan runs only when nothing visible lies ahead. For example,
					// with sheets 0 visible, 1 visible and 2 hidden (current), the forward scan
					// reaches the end and this scan finds 1.
					if (index < 0) {
						WorkbookDocument book2 = view.book;
						boolean showAll2 = CalcPreferences.isShowHiddenSheets(view.getContext());
						index = currentIndex - 1;
						while (true) {
							if (index < 0) {
								index = -1;
								break;
							}
							if (showAll2 || !book2.isSheetHidden(index)) {
								break;
							}
							index--;
						}
					}
					// When neither direction finds a visible sheet, index is still -1 at this
					// point and is passed on as is.
					view.book.setActiveSheet(view.sheet, index);
					CalcMenuController menuController = ((CalcViewerActivity) view.getContext()).bookLoader;
				}
			}
		}
	}

	/** pdf export が可能かどうか */
	private static final boolean pdfExportEnabled = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) || TfPdfWriter.isLoadedPdfLib();

	static int loadCount = 0;
	static int defaultSheetIndex = 2;
	static int defaultNavigationMode = ActionBar.NAVIGATION_MODE_LIST;
	/**
	 * Labels for the integrated send dialog (id 263); the position of each label is what the
	 * dialog's item listener receives.
	 */
	private static int sendItemLabels = R.array.send_items;

	/** zoom factor values read from resources */
	protected float[] zoomValues;
	/** default zoom level of this activity */
	protected float defaultZoom;
	/**
	 * Set at the start of init; the debug log lines print the milliseconds elapsed since then.
	 */
	protected long startTimeMillis;
	/**
	 * Created lazily by getDocumentLoader and cleared by releaseLoader. onStop and onStart flip
	 * its closed field while it exists.
	 */
	protected CalcDocumentLoader loadHandler;
	protected ActionController actionController;
	/**
	 * The menu controller that receives the book in bindDocument and refreshes menu items in
	 * initFirstView.
	 */
	protected CalcMenuController bookLoader;
	protected CalcBook document;
	/**
	 * Shapes currently selected. updateShapeSelection keeps it null instead of leaving an empty
	 * container.
	 */
	protected ShapeContainer shapeSelection;
	/**
	 * Taken from the launching intent's "search-key" extra. runPendingSearch runs it once the
	 * first view is ready.
	 */
	protected String searchKey;
	protected CalcSearchController searchController;
	protected SurfaceBookView surfaceView;
	protected BookView bookView;
	/**
	 * Lazily created by ensureHandler. Work from loader threads is posted here so that it runs on
	 * the UI thread.
	 */
	protected Handler handler;
	/**
	 * Created in onPostCreate. propertyChange re-fires every handled event through it, and
	 * attachViewListeners registers the surface view on it.
	 */
	protected PropertyChangeSupport propertyChangeSupport;

	/**
	 * The non-configuration instance from init. If it is a RetainedInstance,
	 * onRestoreInstanceState reopens the document, and the field is then cleared so this happens
	 * once.
	 */
	private Object lastInstance;
	private Bundle savedState;
	/**
	 * Bit set read by hasFlag and changed by setFlag and clearFlag. Bit 4 tracks whether hidden
	 * sheets are shown, and releaseLoader clears bit 2.
	 */
	private int stateFlags;
	/**
	 * Sheets displayed at least once. Membership decides whether defaultZoom is applied, and
	 * onSaveInstanceState stores it as sheet indexes.
	 */
	private AbstractSet shownSheets = new HashSet();

	/** Indicates that the workbook (calc view) is fully loaded */
	public boolean fullyLoaded = false;
	/**
	 * Set only by attachViewListeners. It controls the send and find menu items, the loading
	 * indicator in onResume, and whether listeners still need attaching.
	 */
	private boolean viewCreated = false;
	private AbstractList sheetItems = new ArrayList();
	/**
	 * Stays at -1 until loading starts. It is the highest sheet index that updateSheetNavigation
	 * lists, and openDocument sets it to the last sheet.
	 */
	protected int activeSheetIndex = -1;
	/**
	 * Parent view into which showFilterPopup adds the filter list and from which it removes it.
	 */
	protected ViewGroup windowContainer;
	protected boolean tabletMode = false;
	/** Document is DRM restricted */
	protected boolean drmRestricted = false;
	/** automatically set zoom to defaultZoom */
	private boolean autoZoom = true;
	/**
	 * Inflated by showAutoFilterPopupLayout and detached until showAutoFilterPopup positions it.
	 */
	protected ListView autoFilterList = null;
	/**
	 * While true, "shapeSelection" events leave shapeSelection unchanged.
	 */
	protected boolean suppressShapeEvents = false;
	/**
	 * Adapter of action-bar's spinner for sheet navigation
	 */
	private ActionBarAdapter sheetSpinnerAdapter = null;
	/**
	 * Maps entry index of spinner to sheet index of the workbook
	 */
	private ArrayList sheetIndexes = new ArrayList();
	/** search view in the action bar */
	public SearchView searchView = null;

	/** options menu */
	public Menu optionsMenu = null;
	/** action mode */
	public ActionMode actionMode = null;
	/**
	 * When true, a "movedBy" event with the search view expanded hides the soft keyboard.
	 */
	public boolean inputActive;

	/**
	 * The column filter whose popup is open. It is set by showAutoFilterPopup, and
	 * applyFilterChoice acts on it.
	 */
	protected ColumnFilter filterContext = null;

	public Boolean pendingFlag = Boolean.FALSE;
	/**
	 * Local font names collected in init.
	 */
	protected Set textLayoutSettings = null;

	public final ListView getAutoFilterList() {
		return this.autoFilterList;
	}

	public final BookView getBookView() {
		return this.bookView;
	}

	private void ensureHandler() {
		// Creates the handler only once, so posts made before and after onResume share one
		// instance.
		if (handler == null) {
			handler = new CalcViewerActivity$1(this);
		}
	}

	public final boolean isFrameworkReady() {
		// True when the framework module for this activity's type (1) is enabled. getThumbnail
		// draws only while this is false.
		return TfoContext.getDefault().getModule(getType()).isEnabled();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PdfExporter.setFontDisabled(false);
		// Requests action-bar support only on API 11 and later.
		init(savedInstanceState, Build.VERSION.SDK_INT >= 11);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.calc_viewer_layout;
	}

	@Override
	public final void init(Bundle savedInstanceState, boolean actionbar) {
		DebugLog.debug("CalcViewerActivity.onCreate()");
		// Timing starts here, so the later debug lines measure init and the lifecycle steps that
		// follow it.
		startTimeMillis = System.currentTimeMillis();
		PdfExporter.setFontDisabled(false);

		if (DebugLog.isDebugEnabled()) {
			Log.d("Calcdroid", "onCreate(Bundle,int,boolean): " + this + " (" + savedInstanceState + ")");
		}

		// Android requires requestWindowFeature to run before content is added, so this check runs
		// ahead of super.init. Medium-density devices below Honeycomb lose the title bar.
		if (ScreenUtils.isMediumDensity(this) && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		this.tabletMode = ActivityUtil.isTablet(this);
		this.viewCreated = false;

		// Selection handle resources are loaded before super.init builds the views that may draw
		// them.
		SelectionHandleResources.initResources(this);

		super.init(savedInstanceState, actionbar);

		DebugLog.debug("TFActivity.onCreate() end.. - " + (System.currentTimeMillis() - startTimeMillis));

		// Installs a process-wide memory manager before any document is loaded through it.
		CalcMemoryManager.setInstance(new CalcMemoryManager(new MemoryAllocator()));

		// read zoom values from resources
		Resources res = getResources();
		// For example, a resource entry of 150 becomes the factor 1.5F.
		int[] vals = res.getIntArray(R.array.calc_zoom_values);
		int len = vals.length;
		this.zoomValues = new float[len];
		int i = 0;
		while (i < len) {
			this.zoomValues[i] = vals[i] / 100F;
			i++;
		}
		// A default resource value of 100 gives 1.0F. showSheet and initFirstView apply it to each
		// sheet the first time it is shown.
		this.defaultZoom = res.getInteger(R.integer.calc_zoom_default) / 100F;

		// Kept until onRestoreInstanceState, which decides whether to reopen the retained
		// document.
		this.lastInstance = this.getLastNonConfigurationInstance();

		this.savedState = new Bundle();
		this.textLayoutSettings = FontNameUpdater.getLocalFontNames(this);
		this.actionController = new ActionController(this);
		this.bookLoader = new CalcMenuController(this);

		if (DebugLog.isDebugEnabled()) {
			Log.d("Calcdroid", "last instance: " + this.lastInstance);
		}

		// List navigation mode is what makes the spinner, built later by updateSheetNavigation,
		// appear in the action bar.
		this.getActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		// The sheet spinner's entries map to sheets by position (its adapter gives every item id 0).
		this.navigationListener = new CalcViewerActivity$12(this);

		DebugLog.debug("CalcViewerActivity.onCreate() end.. - " + (System.currentTimeMillis() - startTimeMillis));
		// May be null or empty; runPendingSearch skips both.
		this.searchKey = getIntent().getStringExtra("search-key");
	}

	/**
	 * Passed to setListNavigationCallbacks when updateSheetNavigation first creates the spinner
	 * adapter.
	 */
	ActionBar.OnNavigationListener navigationListener;

	/**
	 * Position is a spinner position, not a sheet index. For example, with sheet 1 hidden and not
	 * shown, sheetIndexes is [0, 2], so position 1 selects sheet 2.
	 */
	public final void selectSheet(int position) {
		// Panning is switched off on the book view while the sheet switch takes place.
		this.bookView.panEnabled = false;
		CVSheet oldSheet = this.document.getActiveSheet2();
		int index = ((Integer) this.sheetIndexes.get(position)).intValue();
		CVSheet newSheet = this.document.getSheetByIndex(index);
		this.document.setActiveSheet(oldSheet, index);
		// Until loading finishes, the activity raises "activeSheet" itself, so showSheet and the
		// re-fired listeners still see the switch.
		if (!this.fullyLoaded) {
			CVMutableEvent event = CVMutableEvent.obtain(this.document, "activeSheet", oldSheet, newSheet);
			this.propertyChange(event);
			event.recycle();
		}
	}

	protected final void runPendingSearch() {
		// Runs only for a non-empty key. It expands the find item first, so the search view
		// exists, and then searches from the current selection.
		if (this.searchKey != null && !this.searchKey.isEmpty()) {
			this.onSearchRequested();
			this.searchController = this.createSearchController();
			this.searchController.setUseSelection(true);
			this.searchController.onKeywordChange(this.searchKey);
			this.searchController.onNext();
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		DebugLog.debug("CalcViewerActivity.onPoseCreate() start.. - " + (System.currentTimeMillis() - startTimeMillis));
		// Super runs first; the rest is skipped when it reported an error.
		super.onPostCreate(savedInstanceState);

		Log.i("onPost", "onPost");

		// nothing more to do when an error was shown during creation
		if (this.errorShown) {
			return;
		}

		// Module 1 matches getType. It is added only when absent, so a second activity does not
		// register it again.
		this.keyEventHandler = new MenuKeyHandler(this);
		TfoContext tfoContext = TfoContext.getDefault();
		if (tfoContext.getModule(1) == null) {
			tfoContext.addModule(1);
		}
		// Must exist before attachViewListeners or propertyChange re-fire events; both use it
		// without a null check.
		this.propertyChangeSupport = new PropertyChangeSupport(this);

		DebugLog.debug("CalcViewerActivity.onPoseCreate() end.. - " + (System.currentTimeMillis() - startTimeMillis));
	}

	@Override
	public void onResume() {
		DebugLog.debug("CalcViewerActivity.onResume() start.. - " + (System.currentTimeMillis() - startTimeMillis));
		if (DebugLog.isDebugEnabled()) {
			Log.d("Calcdroid", "onResume()");
		}

		// Created before super.onResume, so anything super posts through getHandler finds a
		// handler.
		ensureHandler();
		super.onResume();

		// nothing more to do when an error was shown during creation
		if (this.errorShown) {
			return;
		}

		AutoTestMonitor.startLoadingTimer();

		// Any NullPointerException while the spinner is rebuilt is swallowed here and only logged
		// in debug builds.
		try {
			updateSheetNavigation(this.activeSheetIndex);
		} catch (NullPointerException e) {
			if (DebugLog.isDebugEnabled()) {
				Log.d("Calcdroid", "NullPointerException : onResume()");
			}
		}

		// SD-Card의 Mount 상태 확인.
		if (!FileUtils.isExternalStorageMounted() && FileUtils.hasWriteStoragePermission(this)) {
			String title = this.getString(R.string.tfcalc);
			String message = this.getString(R.string.msg_insert_sdcard);
			// Shows the error screen with request code 4097. If no activity can show it, a toast
			// replaces it and the viewer closes.
			Intent errInt = IntentUtils.createErrorIntent(title, message, null, this);
			try {
				IntentUtils.tryStartActivityForResult(this, errInt, 4097);
			} catch (ActivityNotFoundException e) {
				this.showToast(message, false);
				this.finish();
			}
		}

		// While the view is not yet created, the progress indicator spins and setLoading(true) is
		// applied.
		if (!this.viewCreated) {
			setProgressBarIndeterminateVisibility(true);
			setLoading(true);
		} else {
			setProgressBarIndeterminateVisibility(false);
			setLoading(false);
		}

		DebugLog.debug("CalcViewerActivity.onResume() end.. - " + (System.currentTimeMillis() - startTimeMillis));
	}

	@Override
	public Handler getHandler() {
		// Lazily creates the handler, so callers can post even before onResume.
		if (handler == null) {
			ensureHandler();
		}
		return handler;
	}

	@Override
	public final void initViews() {
		// The book view is owned by the surface view and fetched from it, not looked up by its own
		// id.
		this.surfaceView = (SurfaceBookView) findViewById(R.id.calc_main_view);
		this.bookView = this.surfaceView.getBookView();
		// On each layout pass, the book view is relaid out only while its zoomDirty flag is set;
		// other passes cost nothing.
		this.surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (CalcViewerActivity.this.bookView.zoomDirty) {
					CalcViewerActivity.this.bookView.relayout();
				}
			}
		});
	}

	@Override
	public void onStop() {
		DebugLog.debug("CalcViewerActivity.onStop()");
		// The "appStoped" event (spelled as is) is dispatched before super.onStop, while the views
		// are still attached.
		this.propertyChange(CVMutableEvent.obtain(this, "appStoped", null, null));
		super.onStop();
		if (this.loadHandler != null) {
			// Setting closed marks the loader suspended while the activity is not visible. onStart
			// clears the flag again.
			this.loadHandler.closed = true;
			if (DebugLog.isDebugEnabled()) {
				Log.d("Calcdroid", "loadHandler suspended");
			}
		}
	}

	@Override
	protected void onStart() {
		DebugLog.debug("CalcViewerActivity.onStart()");
		super.onStart();
		if (this.loadHandler != null) {
			this.loadHandler.closed = false;
		}
	}

	@Override
	public void onDestroy() {
		DebugLog.debug("CalcViewerActivity.onDestroy()");
		// Listeners are removed before the render thread stops and before super.onDestroy, so no
		// event reaches a view that is being torn down.
		if (this.propertyChangeSupport != null) {
			this.propertyChangeSupport.removePropertyChangeListener(this.surfaceView);
		}
		// A book whose import failed was reset and has no dispatcher left.
		if (this.document != null && this.document.eventDispatcher != null) {
			this.document.eventDispatcher.support.removePropertyChangeListener(this);
		}

		if (this.surfaceView != null) {
			this.surfaceView.stopRenderThread();
		}

		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu(ActionBarManager menu) {
		// Accepts every prepare request from the action bar manager.
		return true;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Alt+A with neither Ctrl nor Shift moves focus to the action bar's action view, if there
		// is one.
		if (!event.isCtrlPressed() && !event.isShiftPressed() && event.isAltPressed() && keyCode == KeyEvent.KEYCODE_A) {
			View view = this.mActionbarManager.getActionView();
			if (view != null) {
				view.requestFocus();
				return true;
			}
		}

		// Keys outside the navigation set reach only the zoom branches. Every other key falls
		// through to super.onKeyDown.
		if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT
				&& keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN
				&& keyCode != KeyEvent.KEYCODE_PAGE_UP && keyCode != KeyEvent.KEYCODE_PAGE_DOWN
				&& keyCode != KeyEvent.KEYCODE_MOVE_HOME && keyCode != KeyEvent.KEYCODE_DPAD_CENTER
				&& keyCode != KeyEvent.KEYCODE_MENU) {
			if (keyCode == KeyEvent.KEYCODE_ZOOM_IN) {
				if (this.bookView != null) {
					// Each zoom key step changes the factor by 0.1; for example, 1.0 becomes 1.1
					// on zoom in.
					this.bookView.setZoomFactor(this.bookView.sheet.getZoomFactor() + 0.1F);
					return true;
				}
			} else if (keyCode == KeyEvent.KEYCODE_ZOOM_OUT && this.bookView != null) {
				this.bookView.setZoomFactor(this.bookView.sheet.getZoomFactor() - 0.1F);
				return true;
			}
		} else {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					// Arrows act only when the surface view has focus. Outside selection mode they
					// scroll the sheet; in selection mode they move the selection instead.
					if (surfaceView != null && surfaceView.hasFocus()) {
						if (bookView != null && !bookView.selectionModeFlag) {
							// Scroll
							ActionExtras actionExtras = new ActionExtras(4);
							actionExtras.putExtra("scrollKeyCode", Integer.valueOf(keyCode));
							performAction(R.id.calc_act_scroll_view, actionExtras);
							return true;
						}
						// Move selection
						ActionExtras actionExtras = new ActionExtras(4);
						actionExtras.putExtra("moveKeyCode", Integer.valueOf(keyCode));
						performAction(R.id.calc_act_move_selection, actionExtras);
						return true;
					}
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					// The centre key toggles between full screen and normal screen.
					fullScreener.toggle2();
					return true;
				case KeyEvent.KEYCODE_MENU:
					// When full screen hides the action bar, Menu first restores the bar and then
					// opens the menu 300 ms later, so it anchors to a visible bar.
					if (!getActionBar().isShowing()) {
						fullScreener.toggle2();
						getWindow().getDecorView().postDelayed(new Runnable() {
							public void run() {
								openOptionsMenu();
							}
						}, 300L);
						return true;
					}
					break;
				default:
					// Page up, page down and move home scroll the sheet, but only while the
					// surface view has focus.
					if (this.surfaceView != null && this.surfaceView.hasFocus()) {
						// Scroll
						ActionExtras actionExtras = new ActionExtras(4);
						actionExtras.putExtra("scrollKeyCode", Integer.valueOf(keyCode));
						performAction(R.id.calc_act_scroll_view, actionExtras);
						return true;
					}
					break;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The stored orientation is read before super.onConfigurationChanged runs, so the old and
		// the new orientation are compared.
		boolean changed = (this.orientation != newConfig.orientation);
		super.onConfigurationChanged(newConfig);

		// The filter popup is placed in screen coordinates, so it is closed on any configuration
		// change.
		this.showFilterPopup(false);

		if (changed) {
			int orientation = newConfig.orientation;
			for (Object i : this.sheetItems) {
			}
			if (this.sheetSpinnerAdapter != null) {
				this.sheetSpinnerAdapter.notifyDataSetChanged();
			}
			// After a rotation, the spinner redraws its entries and the book view lays itself out
			// again for the new size.
			this.bookView.relayout();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.calc_extended_viewer_menu, menu);
		this.optionsMenu = menu;
		// Send and find appear only after attachViewListeners has run, so they cannot be used
		// before the view exists.
		if (viewCreated) {
			MenuItem sendMenu = menu.findItem(R.id.calc_menu_integrated_send);
			if (sendMenu != null) sendMenu.setVisible(true);
			MenuItem findMenu = menu.findItem(R.id.calc_menu_find);
			if (findMenu != null) findMenu.setVisible(true);
		} else {
			MenuItem sendMenu = menu.findItem(R.id.calc_menu_integrated_send);
			if (sendMenu != null) sendMenu.setVisible(false);
			MenuItem findMenu = menu.findItem(R.id.calc_menu_find);
			if (findMenu != null) findMenu.setVisible(false);
		}

		// Find-next starts hidden; onOptionsItemSelected reads the live query when it is chosen.
		menu.findItem(R.id.calc_menu_find_next).setVisible(false);

		// Unfreeze visibility needs an active sheet; without one the item is hidden.
		if (document != null && document.getSheetCount() > 0 && document.getActiveSheet() != null) {
			this.updateUnfreezeMenu();
		} else {
			menu.findItem(R.id.calc_menu_unfreeze).setVisible(false);
		}

		MenuItem item = menu.findItem(R.id.calc_menu_find);
		// Expanding the find item creates the search controller; submitting the query searches.
		item.setOnActionExpandListener(new CalcViewerActivity$14(this));
		// The search view from the find item is kept in a field, because onOptionsItemSelected and
		// the "movedBy" handling use it later.
		this.searchView = (SearchView) item.getActionView();
		ViewUtils.setupSearchView(this, this.searchView);
		this.searchView.setQueryHint(this.getString(R.string.search));
		this.searchView.setOnQueryTextListener(new CalcViewerActivity$15(this));

		// Super is called after the inflation, so it sees the fully configured menu.
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int itemId = item.getItemId();
		if (itemId == R.id.calc_menu_find_next) {
			// Find-next hides the keyboard, feeds the current query to the search controller and
			// moves to the next match.
			if (searchView != null) {
				searchView.clearFocus();
				searchController.onKeywordChange(searchView.getQuery());
				searchController.onNext();
			}
		} else if (itemId == R.id.calc_menu_integrated_send) {
			// Dialog 263 is built by onCreateDialog from sendItemLabels.
			this.showDialog(263);
		} else if (itemId == R.id.calc_menu_unfreeze) {
			ActionItem action = this.getAction(R.id.calc_act_freeze_panes);
			// Runs the freeze-panes action with no extras and then hides the item.
			// updateUnfreezeMenu shows it again when a sheet is frozen.
			action.action(null);
			item.setVisible(false);
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public boolean onSearchRequested() {
		// Also expands the find item. Before the options menu exists, only super's handling
		// happens; true is returned either way.
		super.onSearchRequested();
		if (this.optionsMenu != null) {
			this.optionsMenu.findItem(R.id.calc_menu_find).expandActionView();
		}
		return true;
	}

	public final void setLoading(boolean loading) {
		ActionBarManager actionbar = this.getActionbarManager();

		if (actionbar != null) {
			// The loading flag is passed straight to setHomeEnabled; without an action bar
			// manager, nothing happens.
			actionbar.setHomeEnabled(loading);
		}
	}

	/**
	 * @param factor the zoom factor to set
	 */
	public final void setZoomLevel(float factor) {
		// Sets the zoom on the book view, not on the sheet directly.
		this.bookView.setZoomFactor(factor);
	}

	/**
	 * @return the zoom factor of the current sheet
	 */
	private float getZoomFactor() {
		// Reads the zoom factor of the sheet currently bound to the book view.
		return bookView.sheet.getZoomFactor();
	}

	/**
	 * @param sheet
	 */
	private void showSheet(CVSheet sheet) {
		// if this sheet is shown for the first time, apply defaultZoom factor to this sheet when autoZoom is enabled
		if (!this.shownSheets.contains(sheet)) {
			this.shownSheets.add(sheet);
			if (this.autoZoom) {
				sheet.setZoomFactor(this.defaultZoom);
			}
		}
		// The search controller's found state is reset on each sheet switch, so a later search
		// starts fresh on the new sheet.
		if (this.searchController != null) {
			this.searchController.resetFound();
		}
	}

	/**
	 * not thread safe
	 */
	private void updateFindGroup(CVSheet sheet) {
		if (this.getActionbarManager() != null) {
			// sheet type 2 is a dialog sheet
			this.getActionbarManager().setFlag(R.id.calc_menu_find_group, (sheet.getType() != 2));
		}
	}

	/**
	 * Shows the document
	 *
	 * @param book
	 */
	public final void openDocument(CalcBook book) {
		// Leaves full screen before the document is shown.
		if (this.fullScreener.isFullScreen2()) {
			this.fullScreener.requestFullScreen2(false);
		}
		// updates last sheet index
		this.activeSheetIndex = book.getSheetCount() - 1;

		// The listeners are attached only once; a reopen after restore skips this step.
		if (!this.viewCreated) {
			this.attachViewListeners();
		}

		CVSheet sheet = book.getActiveSheet2();
		this.showSheet(sheet);
		this.updateFindGroup(sheet);
		this.fullyLoaded = true;
		// Only the first non-hidden sheet gets the multi-sheet flag. For example, sheets (hidden,
		// visible, visible) end up with false, true, false.
		boolean autoset = true;
		for (int i = 0; i < book.getSheetCount(); i++) {
			if (autoset && !book.getSheetByIndex(i).hidden) {
				book.getSheetByIndex(i).setMultiSheetRaw(true);
				autoset = false;
			} else {
				book.getSheetByIndex(i).setMultiSheetRaw(false);
			}
		}
		this.updateActionBar();
	}

	protected final void showAutoFilterPopupLayout() {
		try {
			this.windowContainer = (ViewGroup) this.findViewById(R.id.calc_window);
			// Inflated with attach set to true, then detached again by showFilterPopup(false)
			// below, so the list stays hidden until it is placed.
			this.getLayoutInflater().inflate(R.layout.calc_auto_filter_listview, this.windowContainer, true);

			// The first and last zoom values become the book view's minimum and maximum zoom.
			this.bookView.setZoomLimits(this.zoomValues[0], this.zoomValues[this.zoomValues.length - 1]);
			this.autoFilterList = (ListView) this.findViewById(R.id.calc_auto_filter_listview);
			this.autoFilterList.setBackgroundResource(R.drawable.calc_border);
			this.autoFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
					CalcViewerActivity.this.applyFilterChoice(position, id);
				}
			});

			this.showFilterPopup(false);
			// Any failure here is printed and swallowed, so the viewer still opens without a
			// filter popup.
			this.setContainerView(this.bookView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final void applyFilterChoice(final int position, final long id) {
		// ArrayAdapter item ids equal positions, so ids 0, 1 and 2 are the three fixed entries
		// added by showAutoFilterPopup.
		if (id == 0) {
			// sort in ascend order
			this.executeAsync(true);
		} else if (id == 1) {
			// sort in descend order
			this.executeAsync(false);
		} else if (id == 2) {
			// select all
			this.filterContext.clearFilter();

			FilterCondition filter = this.filterContext.context;
			CVSheet sheet = filter.getSheet();
			CellRange range = filter.getRange();
			// Both events are fired, so the views repaint the filtered range and any listener on
			// the filter condition updates.
			this.propertyChange(CVMutableEvent.obtain(this, "cellContent", null, new Selection2(sheet.getSheetIndex(), range)));

			this.propertyChange(CVMutableEvent.obtain(this, "autofilterConditionChanged", null, null));
		} else {
			// select a value
			Object value = this.filterContext.getUniqueValues().items[position - 3];

			// apply filter
			this.filterContext.filterByValue(value);

			FilterCondition filter = this.filterContext.context;
			CVSheet sheet = filter.getSheet();
			CellRange range = filter.getRange();
			this.propertyChange(CVMutableEvent.obtain(this, "cellContent", null, new Selection2(sheet.getSheetIndex(), range)));

			this.propertyChange(CVMutableEvent.obtain(this, "autofilterConditionChanged", null, null));
		}
		// The popup closes after any choice, including the sort choices, which run asynchronously.
		this.showFilterPopup(false);
	}

	private void executeAsync(boolean ascendOrder) {
		// The activity fills both constructor arguments, and the sort direction is the task's only
		// parameter.
		new SortCellsTask(this, this).execute(new Boolean[] { Boolean.valueOf(ascendOrder) });
	}

	public final void showAutoFilterPopup(IShape button, ColumnFilter filterContext, int x, int y, int width) {
		this.filterContext = filterContext;
		FilterResult r = filterContext.getUniqueValues();
		// The list order must match applyFilterChoice: ascending sort, descending sort and "all",
		// then each unique value's toString.
		List items = new ArrayList();
		Resources resources = this.getResources();
		items.add(resources.getString(R.string.calc_autofilter_ascending_sort));
		items.add(resources.getString(R.string.calc_autofilter_descending_sort));
		items.add(resources.getString(R.string.calc_autofilter_all));

		for (Object o : r.items) {
			items.add(o.toString());
		}

		ArrayAdapter itemsAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, items);
		this.autoFilterList.setAdapter(itemsAdapter);

		// Shifts the 200 dp popup left so that it ends near the button, clamped at 0. For example,
		// at density 1 with x=300 and width=50, the padding is 300-(200-50)=150.
		int rightPadding = Math.max(0, x - ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0F, resources.getDisplayMetrics()) - width));
		int viewTopY = (int) this.bookView.getY();
		int viewBottomY = this.bookView.getHeight() + viewTopY;
		int filterPopupHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230.0F, resources.getDisplayMetrics());

		// If a 230 dp popup starting at y would pass the bottom of the book view, the popup is
		// moved above the button instead.
		if (y + filterPopupHeight > viewBottomY) {
			// not enough room below: place the popup above the filter button
			Rect rect = new Rect();
			SheetLayout layout = this.bookView.layout;
			CellAnchor a = ((ShapeBounds) button.getBounds()).anchor;
			int startRow = a.firstRow;
			int endRow = a.lastRow;
			int rowHeight = layout.rowHeightAt(startRow, false);
			// Anchor offsets are in 1/256 of the row height. For example, a row of 40 px with
			// firstRowOffset 128 adds 128*40>>8 = 20 px.
			rect.top = layout.rowToScreenY(startRow) + (a.firstRowOffset * rowHeight >> 8);
			int endRowTop = layout.rowToScreenY(endRow);
			rect.bottom = (a.lastRowOffset * rowHeight >> 8) + endRowTop;

			int selectionHeight = rect.bottom - rect.top;
			int maxSelectionHeight = this.bookView.getResources().getDimensionPixelSize(R.dimen.arrow_button_max_size);

			// The button height used for the move is capped at arrow_button_max_size.
			if (selectionHeight > maxSelectionHeight) {
				rect.top = rect.bottom - maxSelectionHeight;
			}
			// The popup's new top is its height plus the button's height above the original y.
			y = y - filterPopupHeight - rect.height();
		}

		if (this.document.getActiveSheet().isRightToLeft()) {
			BookView view = this.bookView;
			view.bindSheet(view.sheet);
			int relWidth = this.autoFilterList.getWidth();
			// right side in RTL
			rightPadding = this.bookView.getWidth() - this.bookView.getScrollX() - (relWidth + rightPadding);
		}

		// A second tap while the popup is visible closes it instead of moving it.
		if (this.windowContainer != null && this.autoFilterList != null
				&& this.windowContainer.indexOfChild(this.autoFilterList) != -1 && this.autoFilterList.getVisibility() == View.VISIBLE) {
			// hide the view
			this.showFilterPopup(false);
		} else {
			int headerWidth = this.bookView.getSheetHeader().getWidth();
			int headerHeight = this.bookView.getSheetHeader().getHeight();
			// Positions are offset by the sheet header, because x and y are relative to the cell
			// area.
			int popupX = headerWidth + rightPadding;
			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int popupY = y + headerHeight;

			// The popup is clamped so that it stays inside the book view: its bottom no lower than
			// the view's bottom and its top no higher than 0.
			if (popupY + filterPopupHeight > viewBottomY) {
				popupY = viewBottomY - filterPopupHeight;
			}
			if (popupY < 0) {
				popupY = 0;
			}

			this.autoFilterList.setX(popupX);
			this.autoFilterList.setY(popupY);
			this.showFilterPopup(true);
		}
	}

	public final void showFilterPopup(boolean visible) {
		// Hiding removes the list from the container only while it is still a child of it.
		if (!visible) {
			if (this.windowContainer != null && this.autoFilterList != null) {
				if (this.windowContainer.indexOfChild(this.autoFilterList) != -1) {
					this.autoFilterList.setVisibility(View.INVISIBLE);
					this.windowContainer.removeView(this.autoFilterList);
				}
			}
		} else {
			// Showing adds the list back to the container. showAutoFilterPopup calls this only
			// when the list is not already a visible child.
			if (this.windowContainer != null && this.autoFilterList != null) {
				this.autoFilterList.setVisibility(View.VISIBLE);
				this.windowContainer.addView(this.autoFilterList);
			}
		}
	}

	@Override
	protected void createActionbarManager() {
		ActionBarManager manager = AbstractActionBar.create((ActionFrameWorkActivity) this);
		// Registers the activity for the manager's prepare callbacks before it becomes the
		// activity's manager.
		manager.addEntry(this);
		this.setActionbarManager(manager);

		ActionBarManager menu = this.getActionbarManager();
		Resources r = this.getResources();
		menu.addItemWithIcon(R.id.calc_menu_prop, r.getString(R.string.properties), null, true);
		menu.addItemWithIcon(R.id.calc_menu_goto, r.getString(R.string.calc_goto), r.getDrawable(R.drawable.ic_menu_go_to_text_mode), true);
		menu.addItemWithIcon(R.id.calc_menu_zoom, r.getString(R.string.zoom), r.getDrawable(R.drawable.ic_menu_zoom), true);
		menu.addItemWithIcon(R.id.calc_act_show_hide_all_comments, r.getString(R.string.calc_show_all_comments), null, true);
		// The print item is added only on API 19 and later, matching the print action in
		// registerActions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			menu.addItemWithIcon(R.id.calc_menu_kitkat_calc_print, r.getString(R.string.print),
					r.getDrawable(R.drawable.ic_menu_print), true);
		}
		menu.addItemWithIcon(R.id.calc_menu_preferences, r.getString(R.string.preferences),
				r.getDrawable(R.drawable.ic_menu_preferences), true);
		menu.addItemWithIcon(R.id.calc_menu_about, r.getString(R.string.about), r.getDrawable(R.drawable.ic_menu_about), true);
	}

	protected void cleanupTempFile() {
		// Makes the overflow visible, removes item id 0 and registers this activity as an entry
		// again. initFirstView calls it once the first sheet is shown.
		ActionBarManager menu = this.getActionbarManager();
		menu.setOverflowVisible(true);
		menu.removeItem(0);

		menu.addEntry(this);
	}

	protected final CalcSearchController createSearchController() {
		return new CalcSearchController(this);
	}

	protected static FilterProvider createDefaultCallback() {
		return new CalcFilterFactory();
	}

	/**
	 * @param book
	 */
	public final void bindDocument(CalcBook book) {
		this.document = book;

		// A BookObserver is created only when the book has no document view yet.
		if (book.getDocumentView() == null) {
			new BookObserver(book);
		}
		if (book.filters != null) book.filters.add(this); // the list is gone once the book has loaded ($1)
		// The menu controller receives the same book, so its menu updates match the bound
		// document.
		this.bookLoader.setDocument(book);
	}

	public final CalcBook getDocument() {
		return this.document;
	}

	protected final void setFlag(int flag) {
		// Bits are ORed in, so setting a flag twice has no further effect.
		this.stateFlags |= flag;
	}

	private void clearFlag(int flag) {
		this.stateFlags &= ~flag;
	}

	protected final boolean hasFlag(int flag) {
		// True only when every bit of the mask is set. For example, with stateFlags 6, hasFlag(4)
		// is true and hasFlag(5) is false.
		return ((this.stateFlags & flag) == flag);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (DebugLog.isDebugEnabled()) {
			Log.d("Calcdroid", "onSaveInstanceState: " + this);
		}

		outState.putBoolean("fullScreen", this.fullScreener.isFullScreen2());
		outState.putInt("activationStatus", this.loadState);
		if (this.bookView != null) {
			BookView bw = this.bookView;
			// viewRowPx[1] is stored under "scrollX" and viewColPx[1] under "scrollY";
			// onRestoreInstanceState gives the bundle to bookView.restoreScroll.
			outState.putInt("scrollX", bw.layout.viewRowPx[1]);
			outState.putInt("scrollY", bw.layout.viewColPx[1]);
		}

		int shownCount = this.shownSheets.size();
		if (shownCount > 0) {
			// store sheets that are shown
			int[] indices = new int[shownCount];
			Iterator iter = this.shownSheets.iterator();
			for (int i = 0; i < shownCount && iter.hasNext(); i++) {
				indices[i] = ((CVSheet) iter.next()).getSheetIndex();
			}
			outState.putIntArray("shownSheets", indices);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (DebugLog.isDebugEnabled()) {
			Log.d("Calcdroid", "onRestoreInstanceState: " + this);
		}

		// nothing to restore when an error was shown during creation
		if (this.errorShown) {
			return;
		}

		// A retained instance means the document survived the configuration change. Its active
		// sheet counts as shown, so it keeps its zoom, and the document is reopened without
		// reloading.
		if (this.lastInstance instanceof RetainedInstance) {
			this.shownSheets.add(this.document.getActiveSheet2());
			this.openDocument(this.document);
		}
		// Cleared so that the retained instance is used only once.
		this.lastInstance = null;

		if (savedInstanceState.getBoolean("fullScreen")) {
			this.fullScreener.requestFullScreen2(true);
		}
		this.loadState = savedInstanceState.getInt("activationStatus");

		if (this.bookView != null) {
			this.bookView.restoreScroll(savedInstanceState);
			int[] shownSheets = savedInstanceState.getIntArray("shownSheets");
			if (shownSheets != null) {
				CalcBook book = this.bookView.book;
				for (int i = 0; i < shownSheets.length; i++) {
					// Indexes are resolved against the book view's book. Sheets that are already
					// present stay single in the set.
					this.shownSheets.add(book.getSheet(shownSheets[i]));
				}
			}
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(final int id) {
		Dialog dialog;
		switch (id) {
			case 259: {
				// password dialog
				TextInputDialog inputDialog = new TextInputDialog(this);
				dialog = inputDialog;
				inputDialog.setPasswordMode(true);
				inputDialog.setCancelable(true);
				// The loader handles both cancel and approval, so this dialog expects loadHandler
				// to exist when it is created.
				inputDialog.setOnCancelListener(this.loadHandler);
				inputDialog.setApprovalListener(this.loadHandler);
				break;
			}
			case 263: {
				// integrated send dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.share);
				// original file, image and PDF, each sent by the share listener
				builder.setItems(sendItemLabels, new CalcViewerActivity$19(this));

				AlertDialog r = builder.create();
				dialog = r;
				r.getListView().setSelector(R.drawable.actionbar_item_bg);
				break;
			}
			case 264:
				// Dialog 264 is the go-to-cell dialog built by createGotoDialog.
				dialog = createGotoDialog();
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}

		return dialog;
	}

	public final AlertDialog createGotoDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		View root = this.getLayoutInflater().inflate(R.layout.dlg_input, null);
		final EditText input = (EditText) root.findViewById(R.id.field_input);
		// References longer than 256 characters cannot be typed.
		ViewUtils.limitTextLength(input, 256);
		((TextView) root.findViewById(R.id.label_input_msg)).setText(R.string.calc_msg_enter_ref);

		builder.setTitle(R.string.calc_goto);
		builder.setView(root);
		builder.setNegativeButton(R.string.cancel, null);
		// OK is handled by the GoToCellAction that registerActions stores under calc_menu_goto.
		builder.setPositiveButton(R.string.ok, (GoToCellAction) this.getAction(R.id.calc_menu_goto));

		final AlertDialog dialog = builder.create();

		// activate "OK" button when text input field is not empty
		input.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The button may not exist until the dialog is shown, hence the null check.
				Button goButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
				if (goButton != null) {
					goButton.setEnabled(s.length() > 0);
				}
			}
		});

		// show InputMethod IME
		input.postDelayed(new Runnable() {
			public void run() {
				// The 500 ms delay gives the dialog window time to appear before the keyboard is
				// requested.
				SoftInputUtils.showSoftInput((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE), input, InputMethodManager.SHOW_IMPLICIT, null);
			}
		}, 500L);

		return dialog;
	}

	public final void releaseLoader() {
		// The buffer is freed before the reference is dropped, so the loader's memory is released
		// even if someone else still holds the loader.
		this.loadHandler.releaseBuffer();
		this.loadHandler = null;
		this.clearFlag(2);

		if (this.shouldClearClipboard()) {
			final DocumentContext context = DocumentContext.get(this.document);
			// When the DRM file has no edit permission, drmRestricted is set. shouldClearClipboard
			// already needs a context, so the null branch is only a guard.
			if ((context != null) ? !context.isDrmEditPermission() : true) {
				this.drmRestricted = true;
			}
		}
	}

	public final BookView getCurrentBookView() {
		return this.bookView;
	}

	/**
	 * @return the surfaceView
	 */
	public final View getSurfaceView() {
		return this.surfaceView;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		try {
			// Calls from other threads are reposted to the UI thread, wrapped in a
			// PropertyChangeRunnable; only UI-thread calls are handled directly.
			if (!isUiThread()) {
				getHandler().post(new PropertyChangeRunnable(this, evt));
			} else {
				String id = evt.getPropertyName();

				// identity comparisons on interned event names are intended
				if (evt.getPropagationId() != "target:activity") {
					// "activeSheet" also reaches the branch below that closes the filter popup,
					// because none of the earlier name checks match it.
					if (id == "activeSheet") {
						this.showSheet((CVSheet) evt.getNewValue());
					}
					try {
						// A touch gives focus to the touched view, so key handling follows the
						// touch.
						if ("touchedDown".equals(id)) {
							View v = (View) evt.getSource();
							if (!v.hasFocus()) {
								v.requestFocus();
							}
						} else if ("touchedUp".equals(id)) {
						} else if ("selction".equals(id)) {
							if (this.bookView != null && this.bookView.sheet != null) {
								// On "selction" (spelled as is), the active cell of the current
								// selection is refreshed.
								this.bookView.sheet.refreshCell(this.bookView.sheet.getSelection().activeRow(), this.bookView.sheet.getSelection().activeCol());
							}
						} else if ("sheetComplete".equals(id)) {
							CVSheet sheet = (CVSheet) evt.getNewValue();
							if (sheet != null) {
								this.updateFindGroup(sheet);
							}
							// When a sheet finishes, the find group is updated for its type and
							// the spinner is moved to the active sheet.
							this.selectCurrentNavigationItem();
						} else if ("zoom".equals(id)) {
							this.showZoomToast(this.getZoomFactor());
						} else if ("shapeSelection".equals(id)) {
							if (!this.suppressShapeEvents) {
								// A null new value means deselection: the old shape is dropped
								// only if it is no longer selected. A selection adds the new shape
								// only if it really is selected.
								if (evt.getNewValue() == null) {
									IShape shape = (IShape) evt.getOldValue();
									if (!shape.isSelected()) {
										this.updateShapeSelection(shape, false);
									}
								} else {
									IShape shape = (IShape) evt.getNewValue();
									if (shape.isSelected()) {
										this.updateShapeSelection(shape, true);
									}
								}
							}
						} else if ("shapeSelectionUpdate".equals(id)) {
							// The current selection is handed to the tracker again, or the tracker
							// is cleared while the activity is busy.
							if (this.shapeSelection != null && !ActivityUtil.isActivityBusy(this)) {
								this.setShapeSelection(this.shapeSelection);
							} else {
								this.setShapeSelection((ShapeContainer) null);
							}

							ShapeContainer selection = this.shapeSelection;

							if (this.bookView != null && !ActivityUtil.isActivityBusy(this)) {
								// With no shapes selected, the book view returns to cell selection
								// mode and copy and freeze reappear. With shapes selected, both
								// items hide and selection mode turns off.
								if (selection == null) {
									if (!this.bookView.selectionModeFlag) {
										this.bookView.setSelectionMode(true);
										if (this.actionMode != null) {
											this.actionMode.getMenu().findItem(R.id.calc_actionmode_copy).setVisible(true);
											this.actionMode.getMenu().findItem(R.id.calc_actionmode_freeze).setVisible(true);
										}
									}
								} else if (selection.size() > 0 && this.bookView.selectionModeFlag) {
									this.bookView.setSelectionMode(false);
									if (this.actionMode != null) {
										this.actionMode.getMenu().findItem(R.id.calc_actionmode_copy).setVisible(false);
										this.actionMode.getMenu().findItem(R.id.calc_actionmode_freeze).setVisible(false);
									}
								}
							}
						} else if ("viewCurrentSheetRightToLeft".equals(id) || "activeSheet".equals(id)) {
							this.showFilterPopup(false);
						} else if ("hideAllComments".equals(id)) {
							// The menu label flips between hide and show, following the new
							// comment state.
							if ((Boolean) evt.getNewValue()) {
								this.getActionbarManager().addItem(R.id.calc_act_show_hide_all_comments,
										this.getResources().getString(R.string.calc_hide_all_comments));
							} else {
								this.getActionbarManager().addItem(R.id.calc_act_show_hide_all_comments,
										this.getResources().getString(R.string.calc_show_all_comments));
							}
							this.getActionbarManager().refresh();
						} else if ("movedBy".equals(id) && this.optionsMenu != null) {
							MenuItem item = this.optionsMenu.findItem(R.id.calc_menu_find);
							if (item != null && item.isActionViewExpanded()) {
								Point pos = (Point) evt.getNewValue();
								// The keyboard is hidden only while search is expanded, input is
								// active, and the move has non-zero x and y.
								if (pos.x != 0 && pos.y != 0 && this.inputActive) {
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(this.searchView.getWindowToken(), 0);
									this.searchView.clearFocus();
								}
							}
						}
					} catch (NullPointerException e) {
						// ignored
					}
					// Events are re-fired even when the handling above threw a
					// NullPointerException, so listeners such as the surface view still receive
					// them.
					this.propertyChangeSupport.firePropertyChange(evt);
				}
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	public final void showZoomToast(float zoom) {
		int gravity;
		// Right-to-left sheets place the toast at the top left; all others place it at the top
		// right.
		if (this.document != null && this.document.getActiveSheet() != null && this.document.getActiveSheet().isRightToLeft()) {
			gravity = Gravity.TOP | Gravity.LEFT;
		} else {
			gravity = Gravity.TOP | Gravity.RIGHT;
		}
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		android.graphics.Point size = new android.graphics.Point();
		display.getSize(size);
		int screenWidth = size.x;
		int screenHeight = size.y;
		int offsetY;
		// The gravity masks work like this: for TOP|RIGHT (0x35), 0x35&3 is 1, so it is not LEFT,
		// and 0x35&5 is 5, so the right-edge offset screenWidth-rect.right is used.
		if ((gravity & 0x30) == Gravity.TOP) {
			int actionBarHeight;
			if (getActionbarManager() != null) {
				actionBarHeight = getActionbarManager().getItemCount();
			} else {
				actionBarHeight = 0;
			}
			// The vertical offset is the manager's getItemCount() value, plus the visible frame's
			// top when the status bar overlays the window.
			offsetY = WindowHelper.isStatusBarOverlay(this) ? actionBarHeight + rect.top : actionBarHeight;
		} else {
			offsetY = (gravity & 0x50) == Gravity.BOTTOM ? screenHeight - rect.bottom : 0;
		}
		int offsetX = (gravity & 3) == Gravity.LEFT ? rect.left : (gravity & 5) == Gravity.RIGHT ? screenWidth - rect.right : 0;
		android.graphics.Point offset = new android.graphics.Point(offsetX + 0, 0 + offsetY);
		// right-to-left languages put the percent sign first
		String text = !LocaleUtil.getLocale().getLanguage().equals("ar") && !LocaleUtil.getLocale().getLanguage().equals("iw")
				&& !LocaleUtil.getLocale().getLanguage().equals("fa")
				? (int) (zoom * 100.0F) + "%" : "%" + (int) (zoom * 100.0F);
		showToastAt(text, 1000, gravity, offset.x, offset.y);
	}

	@Override
	public final void onPropertyChange(PropertyChangeEvent event) {
		// Events from the view side take the same path as every other event.
		this.propertyChange(event);
	}

	protected void registerActions() {
		// Registers each action under its menu or action id, where getAction and performAction
		// find it.
		this.putAction(R.id.calc_menu_about, new OpenCalcAction(this, R.id.calc_menu_about));
		this.putAction(R.id.calc_menu_prop, new ShareFileAction(this, R.id.calc_menu_prop, this.actionController));
		this.putAction(R.id.calc_menu_preferences, new OpenPreferencesAction(this, R.id.calc_menu_preferences));
		this.putAction(R.id.calc_menu_find, new ReadOnlyFullScreenAction(this, R.id.calc_menu_find));
		// action to toggle full screen/normal screen
		this.putAction(R.id.calc_menu_full_screen, new ToggleFullScreenAction(this, R.id.calc_menu_full_screen));
		this.putAction(R.id.calc_menu_send, new ShareDocumentAction(this, R.id.calc_menu_send, this.actionController));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			this.putAction(R.id.calc_menu_kitkat_calc_print, new CalcPrintAction(this, R.id.calc_menu_kitkat_calc_print));
		}

		this.putAction(R.id.calc_menu_save, new SaveToFileAction(this, R.id.calc_menu_save));
		this.putAction(R.id.calc_menu_zoom, new ZoomDialogAction(this, R.id.calc_menu_zoom));
		this.putAction(R.id.calc_menu_goto, new GoToCellAction(this, R.id.calc_menu_goto));
		this.putAction(R.id.calc_act_scroll_view, new ScrollKeyAction(this, R.id.calc_act_scroll_view));
		this.putAction(R.id.calc_act_move_selection, new MoveSelectionAction(this, R.id.calc_act_move_selection));
		this.putAction(R.id.calc_act_update_preferences, new ViewerCommandAction(this, R.id.calc_act_update_preferences));
		// share types: 0 = cell, 1 = sheet, 2 = shape
		this.putAction(R.id.calc_act_shared_cell, new ShareContentAction(this, R.id.calc_act_shared_cell, 0));
		this.putAction(R.id.calc_act_shared_sheet, new ShareContentAction(this, R.id.calc_act_shared_sheet, 1));
		this.putAction(R.id.calc_act_shared_shape, new ShareContentAction(this, R.id.calc_act_shared_shape, 2));
		this.putAction(R.id.calc_act_copy_to_clipboard, new CopyTextAction(this, R.id.calc_act_copy_to_clipboard));
		this.putAction(R.id.calc_act_freeze_panes, new FreezePanesAction(this, R.id.calc_act_freeze_panes));
		this.putAction(R.id.calc_act_show_hide_all_comments, new ShowHideCommentsAction(this, R.id.calc_act_show_hide_all_comments));
	}

	public final void setActionEnabled(int action, boolean enable) {
		final ActionBarManager actionBarManager = this.getActionbarManager();

		if (actionBarManager != null) {
			// Without an action bar manager, this does nothing.
			actionBarManager.setFlag(action, enable);
		}
	}

	public void updateActionBar() {
		ActionBarManager actionBarManager = this.getActionbarManager();
		if (actionBarManager != null) {
			actionBarManager.setFlag(R.id.calc_menu_file, true);
			actionBarManager.setFlag(R.id.calc_menu_save, true);
			// Controllers 5 and 6 refresh their own state before the bar is reset and refreshed.
			this.actionController.getController(5).update();
			this.actionController.getController(6).update();
			// Expects a bound document with an active sheet; the find group is disabled for dialog
			// sheets (type 2).
			actionBarManager.setFlag(R.id.calc_menu_find_group, this.document.getActiveSheet().getType() != 2);
			actionBarManager.setFlag(R.id.calc_menu_find, true);
			actionBarManager.setFlag(R.id.calc_menu_goto, true);
			actionBarManager.setFlag(R.id.calc_menu_zoom, true);
			actionBarManager.setFlag(R.id.calc_act_show_hide_all_comments, true);
			// Print is enabled on API 19 and later unless the device-mode check in the utility
			// returns true.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !SamsungUtils.isKnoxMode(this)) {
				actionBarManager.setFlag(R.id.calc_menu_kitkat_calc_print, true);
			}
			actionBarManager.setFlag(R.id.calc_menu_preferences, true);
			actionBarManager.setFlag(R.id.calc_menu_about, true);
			actionBarManager.reset();
			actionBarManager.refresh();
		}
	}

	/**
	 * @param action
	 */
	public final boolean performAction(final int action, final ActionExtras actionExtras) {
		// Returns false when no action is registered for the id; otherwise the action runs and the
		// method returns true.
		final ActionItem actionItem = this.getAction(action);
		if (actionItem == null) {
			return false;
		} else {
			actionItem.action(actionExtras);
		}
		return true;
	}

	@Override
	public Bitmap getThumbnail(final int width, final int height) {
		Bitmap b = null;
		DocumentContext doc = DocumentContext.get(document);

		// A thumbnail is drawn only for a non-DRM document with a context, while the framework
		// module is not enabled and no error was shown; otherwise null is returned.
		if (doc != null && !doc.getBoolean("drm_file", false) && !isFrameworkReady() && !errorShown) {
			try {
				// ARGB_4444 halves the memory of ARGB_8888. An out-of-memory error returns null.
				b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			} catch (OutOfMemoryError e) {
				DebugLog.debug("OutOfMemorryError is occured in CalcViewerActivity.getThumbnail().");
				return b;
			}

			try {
				// first visible sheet, or the first sheet when hidden sheets are shown
				int selectedSheetIndex = -1;
				boolean showAllSheets = CalcPreferences.isShowHiddenSheets(this.getApplicationContext());
				for (int i = 0; i < this.document.getSheetCount(); i++) {
					if (showAllSheets || !this.document.getSheetByIndex(i).hidden) {
						selectedSheetIndex = i;
						break;
					}
				}
				// When every sheet is hidden and hidden sheets are not shown, sheet 0 is used
				// anyway.
				if (selectedSheetIndex == -1) {
					selectedSheetIndex = 0;
				}

				CVSheet thumbnailSheet = this.document.getSheetByIndex(selectedSheetIndex);

				final CalcShapeRenderer sr = new CalcShapeRenderer(this, 3);
				final CalcPrintView pv = new CalcPrintView(this);
				pv.cacheEnabled = false;
				pv.setViewSize(width, height);
				sr.setViewSize(width, height);

				// Lays the sheet out at zoom 0.5 from cell A1, apart from the live view's layout,
				// so the visible view is not disturbed.
				SheetLayout newLayout = new SheetLayout(this.bookView, thumbnailSheet, 0.5F);
				newLayout.jumpToCell(0, 0);
				final SheetRenderState newRenderState = new SheetRenderState();
				newRenderState.bindSheet(thumbnailSheet);
				newRenderState.setViewport(newLayout);
				sr.setViewState(newLayout);

				CellOffset cellOffset = new CellOffset();
				CellPosition cellPos = new CellPosition();
				cellOffset.x = 0;
				cellPos.row = 0;

				newRenderState.resetIndex(-1);
				// loadRowSpansAt fills cellOffset and loadColSpansAt fills cellPos. The fields
				// read back from them give the top row, left column and counts.
				newRenderState.rowSpans = newLayout.loadRowSpansAt(3, height, cellOffset);
				newRenderState.colSpans = newLayout.loadColSpansAt(3, width, cellPos);
				newRenderState.setTopRow(cellOffset.x);
				newRenderState.leftCol = cellPos.row;
				newRenderState.setColCount(cellPos.column);
				newRenderState.setRowCount(cellOffset.y);

				final Canvas c = new Canvas(b);
				// Drawing runs under the activity's monitor, so it is serialized with other
				// runSynchronized callers.
				runSynchronized(new Runnable() {
					public void run() {
						int saveCount = c.save();
						pv.draw(c, newRenderState);
						sr.draw(c, newRenderState);
						c.restoreToCount(saveCount);
					}
				});
			} catch (Exception e) {
				// Rendering errors are only logged, so the returned bitmap may be blank or partly
				// drawn.
				Log.w("Calcdroid", "error on saving thumbnail: " + e);
			}
		}

		return b;
	}

	public final void requestSurfaceFocus() {
		this.surfaceView.requestFocus();
	}

	@Override
	public final void onBegin() {
		int sheetIndex = 0;
		// Applies the hidden-sheet preference before choosing a start sheet, so flag 4 is current.
		this.onDocumentClosed();

		if (this.autoZoom) {
			// go back to the first visible sheet
			if (!hasFlag(4)) {
				for (int i = 0; i < this.document.getSheetCount(); i++) {
					if (!this.document.getSheetByIndex(i).hidden) {
						sheetIndex = i;
						break;
					}
				}
			}
			this.document.setActiveSheetIndex(sheetIndex);
		}
	}

	@Override
	public final void onProgress(int sheetIndex, int rowCount) {
		// The first progress report lifts the index from -1 to 0, so updateSheetNavigation stops
		// skipping.
		if (this.activeSheetIndex < 0) {
			this.activeSheetIndex = 0;
		}
		if (!this.viewCreated) {
			// With autoZoom set, listeners attach on the first progress report. Otherwise they
			// wait until the active sheet has more rows loaded than its maximum row.
			if (this.autoZoom) {
				this.attachViewListeners();
			} else if ((this.document.getActiveSheetIndex() == sheetIndex) && (rowCount > this.document.getActiveSheet().getMaxRow())) {
				this.attachViewListeners();
			}
		}
	}

	@Override
	public final void onProgress(final int sheetIndex) {
		this.activeSheetIndex = sheetIndex;
		CVSheet sheet = this.document.getSheetByIndex(sheetIndex);
		// Each finished sheet is bound to the book view and announced through "sheetLoaded".
		this.bookView.bindSheet(sheet);
		this.propertyChange(CVMutableEvent.obtain(this, "sheetLoaded", null, Integer.valueOf(sheetIndex)));

		// Only the active sheet triggers view setup and the posted viewer update.
		if (this.document.getActiveSheetIndex() == sheetIndex) {
			if (!viewCreated) {
				// active sheet is now loaded, view is initialized
				this.attachViewListeners();
			}
			this.getHandler().post(new ViewerUpdateRunnable(this, sheet));
		}

		// The spinner is extended to include the finished sheet, on the UI thread.
		if (this.isUiThread()) {
			this.updateSheetNavigation(sheetIndex);
		} else {
			this.getHandler().post(new Runnable() {
				public void run() {
					updateSheetNavigation(sheetIndex);
				}
			});
		}
	}

	public final ShapeContainer getShapeSelection() {
		return this.shapeSelection;
	}

	public final void setShapeSelection(ShapeContainer shapeSelection) {
		this.shapeSelection = shapeSelection;
		// A null selection clears the shape tracker; otherwise the tracker follows every shape in
		// the container.
		if (this.shapeSelection == null) {
			this.bookView.setShapeTrackerTarget(null);
		} else {
			ShapeRange shapeRange = this.shapeSelection.getAllShapes();
			this.bookView.setShapeTrackerTarget(shapeRange);
		}
	}

	private void updateShapeSelection(IShape selected, boolean select) {
		if (select) {
			// The container is created lazily on the first selected shape.
			if (this.shapeSelection == null) {
				this.shapeSelection = new ShapeRange();
			}
			this.shapeSelection.addShape(selected);
		} else {
			if (this.shapeSelection != null) {
				this.shapeSelection.removeShape(selected);
				// An emptied container becomes null, so null is the only "no selection" state this
				// method leaves.
				if (this.shapeSelection.size() == 0) {
					this.shapeSelection = null;
				}
			}
		}
	}

	/**
	 * Updates the value of sheet navigator spinner
	 */
	public final void updateSheetNavigation(int sheetIndex) {
		// Returns without a document or with a negative index; with autoZoom off, it also returns
		// for indexes below the active sheet.
		if (this.document == null || this.autoZoom && sheetIndex < 0
				|| !this.autoZoom && (sheetIndex < this.document.getActiveSheetIndex())) {
			return;
		}

		// Once loading is complete, every sheet is listed whatever index was passed.
		if (this.fullyLoaded && sheetIndex != this.document.getSheetCount() - 1) {
			sheetIndex = this.document.getSheetCount() - 1;
		}

		ActionBar actionBar = this.getActionBar();
		if (actionBar != null) {
			Integer selectedIndex;
			int prevSheetIndex;
			// The previously selected sheet is read before sheetIndexes is cleared, so the
			// selection can be restored after the rebuild.
			if (actionBar.getSelectedNavigationIndex() >= 0
					&& (selectedIndex = (Integer) this.sheetIndexes.get(actionBar.getSelectedNavigationIndex())) != null) {
				prevSheetIndex = selectedIndex;
			} else {
				prevSheetIndex = -1;
			}

			this.sheetIndexes.clear();
			ArrayList names = new ArrayList();
			boolean showAllSheets = CalcPreferences.isShowHiddenSheets(this);
			// Sheets up to sheetIndex are listed, skipping hidden ones unless the preference shows
			// them. For example, with A, B (hidden) and C and the preference off, names become [A,
			// C] and sheetIndexes [0, 2].
			for (int i = 0; i <= sheetIndex; i++) {
				CVSheet sheet = this.document.getSheetByIndex(i);
				if (!sheet.hidden || showAllSheets) {
					names.add(sheet.sheetName);
					/* index in action bar spinner and sheet index may not be match */
					this.sheetIndexes.add(Integer.valueOf(i));
				}
			}

			DocumentContext context = DocumentContext.get(this.document);
			if (context != null) {
				String docName = context.getDocumentName();
				if (docName != null) {
					if (this.sheetSpinnerAdapter != null && prevSheetIndex >= 0) {
						// Finds the previous sheet's new position. For example, if sheet 2 was at
						// position 2 while hidden sheets were shown, it is at position 1 once
						// sheet 1 is hidden.
						Integer newItemPosition = this.sheetIndexes.indexOf(prevSheetIndex);

						this.sheetSpinnerAdapter.title = docName;
						this.sheetSpinnerAdapter.items = names;
						this.sheetSpinnerAdapter.notifyDataSetChanged();

						if (newItemPosition != null) {
							actionBar.setSelectedNavigationItem(newItemPosition);
						}
					} else {
						// The first build creates the adapter and registers the listener; later
						// builds update it in place. Without a document name, no spinner is set
						// up.
						this.sheetSpinnerAdapter = new ActionBarAdapter(this, android.R.layout.simple_spinner_dropdown_item,
								docName, names);
						actionBar.setListNavigationCallbacks(this.sheetSpinnerAdapter, this.navigationListener);
						if (!autoZoom) {
							this.selectCurrentNavigationItem();
						}
					}
				}
			}
		}
	}

	private void selectCurrentNavigationItem() {
		ActionBar actionBar = this.getActionBar();
		if (actionBar != null && actionBar.getNavigationMode() == ActionBar.NAVIGATION_MODE_LIST) {
			// Converts the active sheet index to its spinner position, through sheetIndexes.
			Integer newItemPosition = this.sheetIndexes.indexOf(Integer.valueOf(this.document.getActiveSheetIndex()));
			actionBar.setSelectedNavigationItem(newItemPosition);
		}
	}

	public final int getActiveSheetIndex() {
		return this.activeSheetIndex;
	}

	/**
	 * Perform initialization related with View
	 */
	private void attachViewListeners() {
		// Uses the PropertyChangeSupport from onPostCreate, so this must run after it. Setting
		// viewCreated last marks the attachment as done.
		this.propertyChangeSupport.addPropertyChangeListener(this.surfaceView);
		this.bookView.setEventNotifier(this);
		this.runOnUiThread(new ActivityRefreshRunnable(this));
		this.viewCreated = true;
	}

	protected final void initFirstView() {
		DebugLog.debug("CalcViewerActivity.initFirstViewWithModel().. - " + (System.currentTimeMillis() - startTimeMillis));
		if (DebugLog.isDebugEnabled()) {
			TimeChecker.log("INIT_OPEN", CalcViewerActivity.class.getName() + ".initFirstViewWithModel-start");
		}
		// The render thread gets maximum priority while the first sheet is being shown.
		this.surfaceView.setThreadPriority(Thread.MAX_PRIORITY);

		CVSheet activeSheet = this.document.getActiveSheet2();

		// On the first display, the default zoom is applied and the sheet is told that its grid,
		// columns, margins and size changed, so cached geometry is rebuilt for that zoom.
		if (!this.shownSheets.contains(activeSheet)) {
			this.shownSheets.add(activeSheet);
			if (this.autoZoom) {
				activeSheet.setZoomFactor(this.defaultZoom);
				activeSheet.onGridChanged(false);
				activeSheet.onColumnChanged(0);
				activeSheet.onMarginChanged(activeSheet.frozenRow);
				activeSheet.onSizeChanged(activeSheet.frozenCol);
			}
		}

		// sets the book to show
		try {
			// Failures while binding the book are only logged in debug builds, so opening
			// continues.
			this.bookView.setBook(this.document);
		} catch (Exception e) {
			if (DebugLog.isDebugEnabled()) {
				Log.d("Calcdroid", "Exception : BookView.setBook()");
			}
		}

		// The remaining sheets are attached on a background thread, so the first sheet appears
		// without waiting for them.
		new Thread(new Runnable() {
			public void run() {
				try {
					CalcViewerActivity.this.bookView.setOtherSheet(CalcViewerActivity.this.document);
				} catch (Exception e) {
					if (DebugLog.isDebugEnabled()) {
						Log.d("Calcdroid", "Exception : CalcBook.setOtherSheets()");
					}
				}
			}
		}).start();

		this.bookView.relayout();
		// The activity listens to the book's own events from here on; onDestroy removes this
		// listener.
		this.document.eventDispatcher.support.addPropertyChangeListener(this);

		this.propertyChange(CVMutableEvent.obtain(this, "sheetLoaded", null, Integer.valueOf(this.activeSheetIndex)));
		this.bookLoader.updateMenuItems();
		this.cleanupTempFile();
		if (DebugLog.isDebugEnabled()) {
			TimeChecker.log("INIT_OPEN", CalcViewerActivity.class.getName() + ".initFirstViewWithModel.handler.initActionBar-end, initWidgets.start");
		}

		this.getHandler().post(new CalcViewerActivity$7(this));

		this.updateUnfreezeMenu();
		if (DebugLog.isDebugEnabled()) {
			TimeChecker.log("INIT_OPEN", CalcViewerActivity.class.getName() + ".initFirstViewWithModel-start");
		}

		// The spinner is built on the UI thread, posting when called from another thread.
		if (this.isUiThread()) {
			this.updateSheetNavigation(this.activeSheetIndex);
		} else {
			this.getHandler().post(new Runnable() {
				public void run() {
					updateSheetNavigation(activeSheetIndex);
				}
			});
		}

		// Posted last, so the search runs after the work posted above it.
		this.getHandler().post(new Runnable() {
			public void run() {
				runPendingSearch();
			}
		});
	}

	@Override
	public final void onFinish() {
		DebugLog.debug("CalcViewerActivity.allLoaded() end.. - " + (System.currentTimeMillis() - startTimeMillis));
		// The book is marked fully loaded before the error handler and controllers are told.
		this.fullyLoaded = true;
		this.errorHandler.onModelLoadCompleted(this.document);
		CVSheet activeSheet = this.document.getActiveSheet2();
		// A dialog sheet that is first and active is bound again after loading finishes.
		if (activeSheet.getType() == 2 && activeSheet.getSheetIndex() == 0) {
			this.bookView.bindSheet(activeSheet);
		}
		this.actionController.getController(0).update();
	}

	public static void doNothing() {
	}

	public static boolean isAvailable() {
		return true;
	}

	public final boolean isDrmRestricted() {
		return this.drmRestricted;
	}

	public final CalcMenuController getBookLoader() {
		return this.bookLoader;
	}

	@Override
	public int getType() {
		// Type 1 matches the module id that onPostCreate registers and that isFrameworkReady
		// checks.
		return 1;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		if (requestCode == 6516850) {
			// A result of 1 is stored on the print SimpleAction and forwarded to super under that
			// action's id.
			if (resultCode == 1) {
				ActionItem action = getAction(R.id.calc_menu_print);
				if (action instanceof SimpleAction) {
					SimpleAction simple = (SimpleAction) action;
					simple.intent = data;
					simple.code = 1;
					super.onActivityResult(simple.getActionID(), resultCode, data);
				}
			}
		} else if (requestCode == R.id.calc_act_update_preferences) {
			// Returning from preferences re-applies the hidden-sheet preference.
			this.onDocumentClosed();
		} else if (requestCode == R.id.calc_menu_calc_print) {
			if (data != null) {
				final DocumentContext context = DocumentContext.get(this.document);
				TFMobilePrintJob printAdapter = new TFMobilePrintJob(context.getDocumentName(), this, context.getDocumentSession(), data.getExtras());

				ExportAction externalLoader = new ExportAction(this);
				Bundle extras = data.getExtras();
				String documentPath = externalLoader.getFileName();
				// The output path is the document session's directory plus the file name from the
				// export action.
				String output = DocumentContext.get(externalLoader.activity.document).getDocumentSession().getDirectory() + "/" + documentPath;

				CalcBook doc = externalLoader.activity.document;
				// The active sheet's drawings are refreshed before printing, so shapes print in
				// their current state.
				doc.getActiveSheet2().drawingHelper.update();
				externalLoader.exportTask = new SheetPrintTask(doc);
				externalLoader.exportTask.printer = printAdapter;
				// Output type 2 sends the task's result to the mobile print job set as printer.
				externalLoader.exportTask.outputType = 2;

				externalLoader.exportTask.addListener(new ExportCallback(externalLoader, documentPath, output, true));
				externalLoader.exportTask.execute(externalLoader.activity, output, Boolean.valueOf(true), Integer.valueOf(0), Integer.valueOf(0), externalLoader.progressDialog, extras);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public String getApplicationName() {
		return this.getString(R.string.tfcalc);
	}

	@Override
	public final DocumentImportDelegate getDocumentLoader() {
		// Created lazily with one CalcLoadListener. The same loader is returned until
		// releaseLoader clears it.
		if (this.loadHandler == null) {
			final List listeners = new ArrayList();
			listeners.add(new CalcLoadListener(this));
			this.loadHandler = new CalcDocumentLoader(this, listeners);
		}
		return this.loadHandler;
	}

	@Override
	public final Resettable getStateHolder() {
		// The bound book serves as the state holder; it is null before bindDocument.
		return this.document;
	}

	@Override
	public final UndoManager getUndoManager() {
		// The viewer has no undo support.
		return null;
	}

	public final synchronized void runSynchronized(final Runnable rn) {
		// Runs the task while holding this activity's monitor, so concurrent callers take turns.
		rn.run();
	}

	public final void beginSelectionMode() {
		// Keeps the action mode so that propertyChange can toggle its copy and freeze items.
		this.actionMode = this.startActionMode(new CalcActionModeCallback(this));
	}

	/**
	 * @return whether an action mode is active
	 */
	public final boolean isActionModeActive() {
		return (this.actionMode != null);
	}

	/**
	 * @return the boolean value indicating whether search view in action-bar is currently active
	 */
	public final boolean isSearchExpanded() {
		return optionsMenu != null && optionsMenu.findItem(R.id.calc_menu_find).isActionViewExpanded();
	}

	public final void updateUnfreezeMenu() {
		// Does nothing before the options menu exists or without an active sheet.
		if (this.optionsMenu != null && document != null && document.getSheetCount() > 0 && document.getActiveSheet() != null) {
			if (!this.isUiThread()) {
				this.getHandler().post(new Runnable() {
					public void run() {
						MenuItem menuItem = optionsMenu.findItem(R.id.calc_menu_unfreeze);
						if (menuItem != null) {
							// Unfreeze is visible only while the active sheet has frozen panes;
							// calls from other threads post this update to the UI thread.
							menuItem.setVisible(document.getActiveSheet2().isFrozen());
						}
					}
				});
			} else {
				optionsMenu.findItem(R.id.calc_menu_unfreeze).setVisible(document.getActiveSheet2().isFrozen());
			}
		}
	}

	public final void setPendingFlag(boolean flag) {
		// The primitive is boxed into the public Boolean field.
		this.pendingFlag = flag;
	}

	public boolean dirty4 = false;
}
