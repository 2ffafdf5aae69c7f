/*
 * Base activity of the presentation viewer: onCreate builds the slide and editor state, and
 * getters hand out helpers created on first use. changeSlide leads to showSlideView, which swaps
 * the single child of screenLayout and resets zoom or scroll. startProcessing and enterSlideShow
 * enter the slide show by setting editor mode 3, exitSlideShow returns to mode 0, and key, pause
 * and configuration handling branch on that mode. showState, with its DocumentHolder, is shared by
 * nearly every method: initState must set it first, and onDestroy nulls it after cancelling tasks
 * and resetting the document. Subclasses supply the editor, full-screen switching and slide
 * transitions.
 */
package com.tf.thinkdroid.show;

import android.app.Presentation;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaRouter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ActionMode;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordedor.show.animation.SlideShowView;
import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.common.api.Resettable;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.documentloader.DocumentImportDelegate;
import com.tf.common.framework.documentloader.DocumentImportResult;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeRange;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.extra.simple.ElementList;
import com.tf.show.extra.simple.TextElement;
import com.tf.show.filter.ShowFileExtension;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowFormat;
import com.tf.show.filter.event.FilterEvent;
import com.tf.show.util.MemoryController;
import com.tf.show.util.ShowMemoryManager;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.ActionItem;
import com.tf.thinkdroid.common.app.FullScreener;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.ActivityUtils;
import com.tf.thinkdroid.common.util.DeviceModels;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.OnCheckedChangeListener;
import com.tf.thinkdroid.common.widget.OnCloseListener;
import com.tf.thinkdroid.common.widget.OnFocusChangedListener;
import com.tf.thinkdroid.common.widget.OnKeywordChangeListener;
import com.tf.thinkdroid.common.widget.OnNextListener;
import com.tf.thinkdroid.common.widget.OnPreviousListener;
import com.tf.thinkdroid.common.widget.OnReplaceListener;
import com.tf.thinkdroid.common.widget.RangeController;
import com.tf.thinkdroid.common.widget.track.TouchGestureListener;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.show.action.ActivityInitAction;
import com.tf.thinkdroid.show.action.ActivityResetAction;
import com.tf.thinkdroid.show.action.DualScreenAction;
import com.tf.thinkdroid.show.action.ExportAction;
import com.tf.thinkdroid.show.action.ExportAction$1;
import com.tf.thinkdroid.show.action.FindAction;
import com.tf.thinkdroid.show.action.NotepadViewToggleAction;
import com.tf.thinkdroid.show.action.OpenHelpAction;
import com.tf.thinkdroid.show.action.PrintTaskListener;
import com.tf.thinkdroid.show.action.SlideNotePreviewAction;
import com.tf.thinkdroid.show.action.SlideShowControlsAction;
import com.tf.thinkdroid.show.action.SlideShowNavigationAction;
import com.tf.thinkdroid.show.action.SlideShowNavigationAction2;
import com.tf.thinkdroid.show.action.SlideShowPanelAction;
import com.tf.thinkdroid.show.action.SlideShowPauseAction;
import com.tf.thinkdroid.show.action.SlideShowStartAction;
import com.tf.thinkdroid.show.action.ZoomMenuAction;
import com.tf.thinkdroid.show.animation.HyperlinkAnimator;
import com.tf.thinkdroid.show.animation.SlideShowAnimationManager;
import com.tf.thinkdroid.show.comment.CommentDimens;
import com.tf.thinkdroid.show.comment.CommentEditPanel;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.common.view.FlowViewScroller;
import com.tf.thinkdroid.show.common.view.PreviewSlideView;
import com.tf.thinkdroid.show.common.view.flow.FlowModeController;
import com.tf.thinkdroid.show.common.view.flow.FlowSlideView;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.tf.thinkdroid.show.doc.StatusTask;
import com.tf.thinkdroid.show.doc.PasswordTask;
import com.tf.thinkdroid.show.doc.SaveDocumentTask;
import com.tf.thinkdroid.show.doc.SlideImageExportTask;
import com.tf.thinkdroid.show.findreplace.FindContext;
import com.tf.thinkdroid.show.findreplace.FindReplaceController;
import com.tf.thinkdroid.show.findreplace.FindSession;
import com.tf.thinkdroid.show.graphics.SlideRenderer;
import com.tf.thinkdroid.show.notepad.NotepadToolbar;
import com.tf.thinkdroid.show.text.StyleCache;
import com.tf.thinkdroid.show.text.TextRange;
import com.tf.thinkdroid.show.undo.ShowUndoController;
import com.tf.thinkdroid.show.view.SlideBitmaps;
import com.tf.thinkdroid.show.view.SlideViewManager;
import com.tf.thinkdroid.show.widget.LaserToolbarControls;
import com.tf.thinkdroid.show.widget.ShowContextMenuController;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.SlideShowControls;
import com.tf.thinkdroid.show.widget.SlideView;

import java.awt.Dimension;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class ShowActivity
  extends TFActivity
{
  /**
   * Created as a ListenerDispatcher on the first call to getWidgetManager and null until then, so
   * read it through the getter.
   */
  protected RangeController widgetManager;
  protected ShowEditor modeManager;
  public ActionMode actionMode;
  protected PreviewSlideView previewSlideView;
  protected FlowSlideView flowSlideView;
  protected FrameLayout screenLayout;
  protected FlowViewScroller flowScroller;
  protected View screenScroller;
  protected View slidesHandlerButton;
  protected ProgressDialog searchProgressDialog;
  protected boolean isPortrait;
  protected FindReplaceController findReplaceManager;
  /**
   * Built once by scheduleHideControls and reused, so removeCallbacks there and in
   * cancelHideControls targets the same runnable that was posted.
   */
  private Runnable hideControlsRunnable;
  private ShowKeyHandler screenHelper;
  private CommentEditPanel commentManager;
  protected SlideController showState;
  protected SlideZoomController scrollerHelper;
  protected ProgressDialog printProgressDialog;
  protected SlideViewManager slideViewHolder;
  protected FlowModeController flowController;
  protected ShowContextMenuController toolbarManager;
  protected boolean isTablet;
  public Intent resultIntent;
  ArrayList pendingList;
  protected ShowTouchListener presentationHelper;
  /**
   * Typed as Object; onDestroy reaches it only by reflection, and only when it is non-null.
   */
  public Object screenCastListener;
  protected SlideShowAnimationManager slideShowAnimator;
  protected FinderView finderView;
  protected boolean isFullScreen = false;
  protected SlideShowControls slideShowControls = null;
  protected LaserToolbarControls slideShowWidget = null;
  protected NotepadToolbar notepadView = null;
  protected boolean isResumed = false;
  protected boolean isSdk19Plus = false;
  /**
   * Persisted under this key in the private "sharedPreferences" file: read in onCreate with true
   * as the default, written back in onDestroy.
   */
  public boolean isVerticalPageScrolling = true;
  public boolean isPaused = false;
  /**
   * Last ink-annotation preference that was applied; onDocumentClosed compares the stored
   * preference against it and refreshes the views only when they differ.
   */
  protected boolean preferenceFlag = true;
  /**
   * True when a media route with a presentation display was selected during onCreate; it enables
   * or disables the presenter button of the slide show controls.
   */
  protected boolean presentationEnabled = false;
  protected boolean dualViewActive = false;
  public boolean isLoading = false;
  /**
   * Set only by markReady and never cleared in this class; until then showPageNumber shows nothing
   * and onResume skips the preference refresh.
   */
  protected boolean isReady = false;
  /**
   * Scratch buffer shared by showPageNumber and showZoomPercent; each empties it before appending,
   * so one toast never carries text left by the other.
   */
  private StringBuilder statusBuilder = new StringBuilder();
  public boolean isRtl = false;
  /**
   * Copied in onCreate from the "search-key" intent extra. When non-null, onCreate shows a
   * blocking progress dialog, and the find/replace runnable calls onSearchReady after the
   * controller is built.
   */
  public String searchKey = null;
  public HashMap extras = new HashMap();
  public ShowAndroidMemoryManager memoryManager = null;
  public boolean isMenuOpen = false;
  private int minTextSize = 16;
  private int maxTextSize = 32;
  /**
   * Second-screen presentation; created by updatePresentation on the first show with dual view
   * active, and dismissed and nulled when it is hidden.
   */
  Presentation presentation = null;
  /**
   * Registered in onCreate on API 17 and later, removed and nulled in onDestroy.
   */
  private MediaRouter.SimpleCallback mediaRouterCallback = null;
  
  protected void onCreate(Bundle SavedInstanceState)
  {
    ShowLog.startTiming();
    memoryManager = new ShowAndroidMemoryManager(this);
    // Priority 10 is Thread.MAX_PRIORITY, applied to the thread running onCreate.
    Thread.currentThread().setPriority(10);
    // The global instance is a new object, separate from the one kept in memoryManager; the memory
    // controller added below registers with the global one.
    ShowMemoryManager.setInstance(new ShowAndroidMemoryManager(this));
    // Runs before init and the rest of onCreate, so showState and the editor from
    // createModeManager already exist for them.
    initState();
    // The ink-annotation preference is read and written back unchanged; the value read becomes
    // preferenceFlag, the baseline onDocumentClosed compares against.
    preferenceFlag = ShowPreferences.isShowInkAnnotations(this);
    ShowPreferences.setShowInkAnnotations(this, preferenceFlag);
    isTablet = ScreenUtils.isHighDensity(this);
    isRtl = LayoutDirectionUtil.isRtl(this);
    // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; the same test is repeated wherever
    // isPortrait is refreshed.
    isPortrait = (getResources().getConfiguration().orientation == 1);
    init(SavedInstanceState, true);
    // Created after init: getLayoutID reads flowController.flowMode, so nothing may reach
    // getLayoutID before this line.
    flowController = new FlowModeController(this);
    StorageHandlerFactory.setEnabled(true);
    // On a memory release, the drawing image cache is cleared and snapshots are recycled; any
    // exception is printed, so the release request itself never fails.
    ShowMemoryManager.getInstance().addMemoryController(new MemoryController()
    {
      public final void releaseMemory()
      {
        try
        {
          DrawingImageManager.clear();
          SnapshotManager localSnapshotManager = SnapshotManager.getInstance();
          if (localSnapshotManager != null) {
            localSnapshotManager.recycleSnapshots();
          }
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    });
    ActionBarManager localActionBarManager = getActionbarManager();
    if (localActionBarManager != null)
    {
      Intent localIntent = getIntent();
      localActionBarManager.addLabel(IntentUtils.getFileNameFromResolver(getContentResolver(), localIntent));
    }
    // Mode 0 is Context.MODE_PRIVATE; a missing key gives vertical scrolling.
    isVerticalPageScrolling = getSharedPreferences("sharedPreferences", 0).getBoolean("isVerticalPageScrolling", true);
    // Below API 19 the compatibility helper is applied; from API 19 on, only isSdk19Plus is set.
    if (Build.VERSION.SDK_INT < 19) {
      ActivityUtils.applyCompat(this);
    } else {
      isSdk19Plus = true;
    }
    // Route type 2 is MediaRouter.ROUTE_TYPE_LIVE_VIDEO. The callback's methods are empty, so
    // presentationEnabled is decided once here from the route selected at creation.
    if (17 <= Build.VERSION.SDK_INT)
    {
      final MediaRouter localMediaRouter = (MediaRouter)getSystemService("media_router");
      mediaRouterCallback = new MediaRouter.SimpleCallback()
      {
        public final void onRouteSelected(MediaRouter paramAnonymousMediaRouter, int paramAnonymousInt, MediaRouter.RouteInfo paramAnonymousRouteInfo) {}
        
        public final void onRouteUnselected(MediaRouter paramAnonymousMediaRouter, int paramAnonymousInt, MediaRouter.RouteInfo paramAnonymousRouteInfo) {}
        
        public final void onRoutePresentationDisplayChanged(MediaRouter paramAnonymousMediaRouter, MediaRouter.RouteInfo paramAnonymousRouteInfo) {}
      };
      localMediaRouter.addCallback(2, mediaRouterCallback);
      MediaRouter.RouteInfo localRouteInfo = localMediaRouter.getSelectedRoute(2);
      if ((localRouteInfo != null) && (localRouteInfo.getPresentationDisplay() != null)) {
        setPresentationEnabled(true);
      } else {
        setPresentationEnabled(false);
      }
    }
    // CommentDimens keeps the resources in a static field, so it holds this activity's resources
    // until something replaces them.
    CommentDimens.resources = getResources();
    Intent localIntent = getIntent();
    if (localIntent != null)
    {
      searchKey = localIntent.getStringExtra("search-key");
      if (searchKey != null)
      {
        // Style 0 is the spinner style; with cancelable false and no cancel on an outside touch,
        // the user cannot dismiss the dialog.
        searchProgressDialog = new ProgressDialog(this);
        searchProgressDialog.setCanceledOnTouchOutside(false);
        searchProgressDialog.setIndeterminate(true);
        searchProgressDialog.setProgressStyle(0);
        searchProgressDialog.setCancelable(false);
        searchProgressDialog.setMessage(getResources().getString(R.string.msg_search_text));
        searchProgressDialog.show();
      }
    }
  }
  
  /**
   * Runs the runnable on the caller's thread while holding this activity's monitor, so calls
   * through here are serialized with each other; runSafely is the only synchronized method in this
   * class.
   */
  public final synchronized void runSafely(Runnable paramRunnable)
  {
    paramRunnable.run();
  }
  
  public final RangeController getWidgetManager()
  {
    if (widgetManager == null) {
      widgetManager = new ListenerDispatcher();
    }
    return widgetManager;
  }
  
  public final FinderView getFinderView()
  {
    return finderView;
  }
  
  public final FinderView initFinderView(ActionItem paramActionItem)
  {
    FinderView finder = null;
    // A ViewStub is replaced by its layout once inflated, so the stub id resolves only on the
    // first call; later calls find the inflated finder by show_control_find.
    View localView = findViewById(R.id.show_control_find_stub);
    if (localView == null) {
      finder = (FinderView)findViewById(R.id.show_control_find);
    } else {
      finder = (FinderView)((ViewStub)localView).inflate();
    }
    FinderView result;
    if (finder != null)
    {
      finder.setOnCloseListener(new OnCloseListener()
      {
        public final void onClose() {}
      });
      // When the search field gains focus during text editing, editing ends only if the primary
      // range is a bare caret; a range with a selection, or a null range, keeps editing active.
      finder.setOnEditTextFocusListener(new OnFocusChangedListener()
      {
        public final void onFocusChanged(boolean paramAnonymousBoolean)
        {
          if ((paramAnonymousBoolean) && (modeManager.getEditingText()))
          {
            TextRange localTextRange = modeManager.getTextRootView().getSelection().getPrimaryRange();
            if ((localTextRange != null) && (!localTextRange.hasSelection())) {
              modeManager.endEditing();
            }
          }
        }
      });
      // Option 0 is match case and option 1 is whole word only; the action item receives their
      // changes through the options listener set below.
      finder.addOption(0, getResources().getString(R.string.match_case));
      finder.addOption(1, getResources().getString(R.string.find_whole_word_only));
      // The action item must implement the keyword, options, previous and next listener
      // interfaces, or these casts throw ClassCastException; replace support is optional and is
      // cleared to null when absent.
      finder.setOnKeywordChangeListener((OnKeywordChangeListener)paramActionItem);
      if ((paramActionItem instanceof OnReplaceListener)) {
        finder.setOnReplaceListener((OnReplaceListener)paramActionItem);
      } else {
        finder.setOnReplaceListener(null);
      }
      finder.setOnOptionsListener((OnCheckedChangeListener)paramActionItem);
      finder.setOnPreviousListener((OnPreviousListener)paramActionItem);
      finder.setOnNextListener((OnNextListener)paramActionItem);
      finderView = finder;
      // The replace button always shows the replace row; focus moves to its field only when the
      // row was GONE (8) before the click.
      finderView.replaceButton.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View paramAnonymousView)
        {
          boolean bool = false;
          if (finderView.replaceView.getVisibility() == 8) {
            bool = true;
          }
          finderView.showReplace();
          if (bool) {
            finderView.setReplaceKeyWordFocus();
          }
          // Top margin of the main layout: one find row on tablets, in landscape, or while replace
          // is hidden. On a portrait phone with replace showing it is two rows plus four vertical
          // margins and two divider heights, e.g. row 48, margin 4, divider 1 gives 96 + 16 + 2 =
          // 114 pixels.
          int i = (int)getResources().getDimension(R.dimen.fs_findview_height);
          if ((!isTablet) && (isPortrait)) {
            if (finderView.isReplaceVisible()) {
              i = i * 2 + (int)(4.0F * getResources().getDimension(R.dimen.fs_findview_vertical_margin) + 2.0F * getResources().getDimension(R.dimen.fs_findview_divider_height));
            }
          }
          RelativeLayout localRelativeLayout = (RelativeLayout)findViewById(R.id.show_ui_main);
          FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)localRelativeLayout.getLayoutParams();
          localLayoutParams.leftMargin = 0;
          localLayoutParams.topMargin = i;
          localLayoutParams.rightMargin = 0;
          localLayoutParams.bottomMargin = 0;
        }
      });
      result = finderView;
    }
    else
    {
      // A layout without the finder gives null and leaves finderView unchanged.
      result = null;
    }
    return result;
  }
  
  public final SlideShowControls getSlideShowControls()
  {
    return slideShowControls;
  }
  
  public final SlideController getShowState()
  {
    return showState;
  }
  
  /**
   * Zoom controller created on first use; showSlideView, refreshScrollLayout, closeActionMode and
   * the zoom keys all go through this getter, so the field may be null before the first of them.
   */
  public final SlideZoomController getScrollerHelper()
  {
    if (scrollerHelper == null) {
      scrollerHelper = new SlideZoomController(this);
    }
    return scrollerHelper;
  }
  
  public final ShowContextMenuController getToolbarManager()
  {
    if (toolbarManager == null) {
      toolbarManager = new ShowContextMenuController(this, 7);
    }
    return toolbarManager;
  }
  
  public final SlideViewManager getSlideViewHolder()
  {
    if (slideViewHolder == null) {
      slideViewHolder = new SlideViewManager(this);
    }
    return slideViewHolder;
  }
  
  public final ShowEditor getModeManager()
  {
    return modeManager;
  }
  
  protected int getLayoutID()
  {
    int i = 0;
    // Flow mode picks the flow layout; flowController must already exist, see onCreate.
    if (flowController.flowMode) {
      i = R.layout.show_layout_flow;
    } else {
      i = R.layout.show_layout_main;
    }
    return i;
  }
  
  protected void initState()
  {
    // Overridable: a fresh SlideController is made and the subclass supplies its editor through
    // createModeManager.
    showState = new SlideController();
    modeManager = createModeManager();
  }
  
  protected abstract ShowEditor createModeManager();
  
  public final ShowKeyHandler getScreenHelper()
  {
    if (screenHelper == null) {
      screenHelper = new ShowKeyHandler(this);
    }
    return screenHelper;
  }
  
  public final FlowModeController getFlowController()
  {
    return flowController;
  }
  
  public void onResume()
  {
    super.onResume();
    isResumed = false;
    // Animators are resumed only in mode 3, matching the pause in onPause; slideShowAnimator stays
    // null until getSlideShowAnimator first creates it, hence the null test.
    if ((modeManager.isMode3()) && (slideShowAnimator != null)) {
      slideShowAnimator.resumeAnimators();
    }
    // Preferences changed on another screen (ShowPreferences) take effect on the way back.
    if (isReady) {
      onDocumentClosed();
    }
  }
  
  public void onPause()
  {
    super.onPause();
    if ((modeManager.isMode3()) && (slideShowAnimator != null)) {
      slideShowAnimator.pauseAnimators();
    }
  }
  
  public final void showPageNumber(int pageIndex)
  {
    // Nothing is shown before markReady or for a negative index. The text is one-based current
    // over total, e.g. index 2 of 10 slides gives "3/10", written "10/3" in right-to-left layouts.
    if ((isReady) && (pageIndex >= 0))
    {
      DocumentHolder localDocumentHolder = showState.getDocument().holder;
      int i = pageIndex + 1;
      int j = localDocumentHolder.getSlideCount();
      if (localDocumentHolder != null)
      {
        statusBuilder.delete(0, statusBuilder.length());
        int k;
        // Gravity 51 is Gravity.TOP | Gravity.LEFT and 53 is Gravity.TOP | Gravity.RIGHT, so the
        // toast sits in the top corner on the end side of the reading direction.
        if (isRtl)
        {
          statusBuilder.append(j);
          statusBuilder.append("/");
          statusBuilder.append(i);
          k = 51;
        }
        else
        {
          statusBuilder.append(i);
          statusBuilder.append("/");
          statusBuilder.append(j);
          k = 53;
        }
        super.showToastWithGravity(statusBuilder.toString(), 1000, k);
      }
    }
  }
  
  public final void showZoomPercent(float scale, float baseScale)
  {
    statusBuilder.delete(0, statusBuilder.length());
    // The percent is scale relative to baseScale, rounded: 1.5 over 1.0 gives 150, shown "150%" or
    // "%150" in right-to-left layouts. A baseScale of 0 gives an infinite ratio, which Math.round
    // turns into Integer.MAX_VALUE.
    int i = Math.round(scale / baseScale * 100.0F);
    int j;
    if (isRtl)
    {
      statusBuilder.append("%");
      statusBuilder.append(i);
      j = 51;
    }
    else
    {
      statusBuilder.append(i);
      statusBuilder.append("%");
      j = 53;
    }
    super.showToastWithGravity(statusBuilder.toString(), 1000, j);
  }
  
  public final void showTooltip(String message, View anchorView, boolean paramBoolean)
  {
    int[] arrayOfInt = new int[2];
    anchorView.getLocationOnScreen(arrayOfInt);
    int i = 51;
    // Left-to-right: x is the anchor's left edge with top-left gravity. Right-to-left: top-right
    // gravity and x measured from the right, the first value from getDisplayInsets minus the
    // anchor's right edge, e.g. 1080 - 900 - 100 = 80.
    int j = arrayOfInt[0];
    anchorView.getHeight();
    if (isRtl)
    {
      int[] arrayOfInt2 = ScreenUtils.getDisplayInsets(this);
      i = 53;
      j = arrayOfInt2[0] - arrayOfInt[0] - anchorView.getWidth();
    }
    // y is the anchor's top minus twice its height, e.g. top 500 and height 60 give 380, which
    // places the toast above the anchor.
    super.showToastAt(message, 1000, i, j, arrayOfInt[1] - anchorView.getHeight() * 2);
  }
  
  public void onConfigurationChanged(Configuration paramConfiguration)
  {
    // Computed before super.onConfigurationChanged runs; only a real orientation change drives the
    // flow-mode swap and the layout refresh below.
    boolean bool = isOrientationChanged(paramConfiguration);
    super.onConfigurationChanged(paramConfiguration);
    isPortrait = (getResources().getConfiguration().orientation == 1);
    if (bool)
    {
      // Flow mode is kept only in portrait: leaving portrait saves it in previousFlowMode and
      // turns it off, and returning restores it. E.g. portrait with flow on, then landscape:
      // previous true, flow false; back to portrait: flow true.
      FlowModeController localFlowModeController = flowController;
      if (localFlowModeController.activity.isPortrait)
      {
        ShowEditor localShowEditor = localFlowModeController.activity.modeManager;
        localFlowModeController.flowMode = localFlowModeController.previousFlowMode;
      }
      else
      {
        localFlowModeController.previousFlowMode = localFlowModeController.flowMode;
        localFlowModeController.flowMode = false;
      }
    }
    // Mode 3 re-prepares the running slide show for the new orientation on every configuration
    // change; other modes act only on a real orientation change.
    if (modeManager.isMode3())
    {
      if (slideShowAnimator != null)
      {
        isPortrait = (getResources().getConfiguration().orientation == 1);
        slideShowAnimator.prepareSlide(paramConfiguration.orientation);
      }
    }
    else if (bool)
    {
      refreshScrollLayout();
      // With the editor dirty, the shape selection is cleared and any text editing is ended after
      // the layout refresh.
      if (modeManager.dirty)
      {
        if (showState != null) {
          showState.updateSelectedShapes(null, true);
        }
        if (modeManager.getEditingText()) {
          modeManager.endEditing();
        }
      }
    }
  }
  
  public void refreshScrollLayout()
  {
    // Recomputes the zoom state size first, then re-reads the orientation; toggleFlowMode and
    // orientation changes call it, and subclasses may extend it.
    getScrollerHelper().zoomState.updateSize();
    isPortrait = (getResources().getConfiguration().orientation == 1);
  }
  
  /**
   * visibility is a View visibility constant: 0 is VISIBLE, 8 is GONE. When the flow view goes from
   * visible to gone, its shape selection is handed to showState, so the selection survives the
   * switch back to page view.
   */
  protected final void setFlowVisibility(int visibility)
  {
    View localView = findViewById(R.id.show_ui_flowview);
    if (localView != null)
    {
      final FlowSlideView localFlowSlideView = (FlowSlideView)findViewById(R.id.show_ui_flow);
      if (localFlowSlideView != null)
      {
        if ((localView.getVisibility() == 0) && (visibility == 8) && (showState != null)) {
          showState.setSelectedShapes(localFlowSlideView.selectedIndices);
        }
        localView.setVisibility(visibility);
        localFlowSlideView.setVisibility(visibility);
        if (flowScroller != null) {
          if (visibility == 0)
          {
            // Only a scroller in fit mode is re-laid out and centred on show; hiding always puts
            // it back in fit mode, so every show that follows a hide takes this path.
            if (flowScroller.fitMode)
            {
              flowScroller.requestLayout();
              flowScroller.zoomToCenter();
              // setPositioning is posted to run in a later message rather than during this call.
              postToHandler(new Runnable()
              {
                public final void run()
                {
                  if (localFlowSlideView != null) {
                    localFlowSlideView.setPositioning();
                  }
                }
              });
            }
          }
          else {
            flowScroller.setFitMode(true);
          }
        }
      }
    }
  }
  
  /**
   * Static hooks with empty bodies: calling any of them has no effect in this class.
   */
  public static void resetStatic() {}

  public static void loadHook() {}

  public static void onHookAM() {}

  public static void onHookAD() {}

  public static void notifyScribbleChanged() {}

  public static void notifyEditPosted() {}

  public static void runInitHooks() {}

  public static void runResetHooks() {}

  public static void invalidateThumbnail() {}

  public static void ensureInitialized() {}

  /** The document has started to load; the views show it as loading. */
  public void onDocumentLoading()
  {
    isLoading = true;
  }

  /** Whether the document info goes to the snapshot directory: only for existing files. */
  public boolean shouldRunReadyTask()
  {
    // A missing document context gives false, as does a new file.
    DocumentContext localDocumentContext = getDocumentContext();
    return (localDocumentContext != null) && (!localDocumentContext.isNewFile());
  }
  
  public final DocumentImportDelegate getDocumentLoader()
  {
    // Each call logs a timing mark and returns a new loader bound to this activity.
    ShowLog.checkTime("createDocumentImporter");
    return new ShowDocumentLoader(this);
  }
  
  public final Resettable getStateHolder()
  {
    Object document = null;
    // The open document, cast to Resettable; null when showState or its holder is missing.
    if ((showState != null) && (showState.getDocument().holder != null)) {
      document = showState.getDocument().holder.document;
    }
    return (Resettable)document;
  }
  
  public final void onDocumentClosed()
  {
    // Despite its name, it re-applies viewer preferences to the open document; onResume calls it
    // once isReady is set. Without showState or a holder it does nothing.
    Context localContext = getApplicationContext();
    if ((showState != null) && (showState.getDocument().holder != null))
    {
      Boolean showHiddenSlides = ShowPreferences.isShowHiddenSlides(localContext);
      // Hidden-slide display is taken straight from the preference; enterSlideShow and
      // updateNoteButtons read showState.showHidden.
      showState.showHidden = showHiddenSlides;
      boolean bool = ShowPreferences.isShowAllComments(localContext);
      // showState.ready holds the show-all-comments preference. On a change, tracker 1 of the
      // current slide view loses its target and the comment panel is hidden.
      if (showState.ready != bool)
      {
        showState.ready = bool;
        TouchGestureListener commentTracker = getCurrentSlideView().getTracker(1);
        if (commentTracker != null) {
          commentTracker.setTarget(null);
        }
        getCommentManager().hide();
      }
      // -1 is SCREEN_ORIENTATION_UNSPECIFIED, so any orientation lock is released.
      if (-1 != getRequestedOrientation()) {
        setRequestedOrientation(-1);
      }
      Boolean showInkAnnotations = ShowPreferences.isShowInkAnnotations(localContext);
      // A changed ink preference rebuilds the slide view cache window and, outside flow mode,
      // clears the target of tracker 0 on the current view. preferenceFlag is updated last, so if
      // an earlier step throws it keeps the old value and the next call tries again.
      if (showInkAnnotations.booleanValue() != preferenceFlag) {
        try
        {
          getSlideViewHolder().updateCacheWindow();
          if (!flowController.flowMode)
          {
            TouchGestureListener inkTracker = getCurrentSlideView().getTracker(0);
            if (inkTracker != null) {
              inkTracker.setTarget(null);
            }
          }
          preferenceFlag = showInkAnnotations.booleanValue();
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
      }
    }
  }
  
  public final void showCurrentSlideView()
  {
    // forward is true, so with zoom off the scroll goes to the top.
    SlideView localSlideView = getCurrentSlideView();
    if (localSlideView != null) {
      showSlideView(localSlideView, true);
    }
  }
  
  public final SlideView getCurrentSlideView()
  {
    // Maps showState.currentSlide to a slide id and returns the view cached for that id, creating
    // it when needed.
    return getSlideView(showState.currentSlide);
  }
  
  public final Slide getCurrentSlide()
  {
    // Null once onDestroy has cleared showState.
    return showState == null ? null : showState.getCurrentSlide();
  }
  
  public final ShapeContainer getCurrentShapeRange()
  {
    SlideController localSlideController = showState;
    // Shapes of the current slide, or a new empty ShapeRange when there is no holder or no slide
    // at the current index.
    return (localSlideController.getDocument().holder != null) && (localSlideController.getDocument().holder.getSlide(localSlideController.currentSlide) != null) ? localSlideController.getDocument().holder.getSlide(localSlideController.currentSlide).getShapeContainer() : new ShapeRange();
  }
  
  public final SlideView getSlideView(int slideNumber)
  {
    // Slide views are keyed by slide id, not by index: the index is first mapped through the
    // holder's getSlideIdAt.
    int i = showState.getDocument().holder.getSlideIdAt(slideNumber);
    return getSlideViewHolder().getOrCreateSlideView(i);
  }
  
  public final void postToHandler(Runnable paramRunnable)
  {
    // The runnable runs in a later message on the activity's handler, never during the caller.
    getHandler().post(paramRunnable);
  }
  
  /**
   * Renders slide 0 at the requested size for a thumbnail. A failed render yields null. A document
   * with a password yields null, because renderSlideBitmap refuses to render it. Any throwable also
   * yields null.
   */
  public Bitmap getThumbnail(int width, int height)
  {
    Bitmap localBitmap;
    try
    {
      // Renders once; a failed render falls through to null.
      do
      {
        localBitmap = renderSlideBitmap(0, Integer.valueOf(width), Integer.valueOf(height));
        if (localBitmap != null)
        {
          if (DebugLog.isDebugEnabled()) {
            Log.d("ShowActivity", "Success to get Thumbnail!");
          }
          return localBitmap;
        }
      } while (false);
      localBitmap = null;
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
      localBitmap = null;
    }
    return localBitmap;
  }
  
  public final Bitmap renderSlideBitmap(int slideIndex, Integer width, Integer height)
  {
    Bitmap localBitmap = null;
    // A holder flagged drm_file never renders and returns null.
    if (!showState.getDocument().holder.getBoolean("drm_file", false)) {
      try
      {
        DocumentHolder localDocumentHolder = showState.getDocument().holder;
        // No slides, or a document with a password, gives null; an empty slide is loaded before
        // drawing.
        Slide localSlide = localDocumentHolder.getSlideCount() > 0 ? localDocumentHolder.getSlide(slideIndex) : null;
        if ((localSlide != null) && (DocumentContext.get(localDocumentHolder.document).getPassword() == null))
        {
          if (localSlide.empty) {
            localSlide.load();
          }
          // If either size is missing, both come from the page size, e.g. width 200 with height
          // null renders at the full page size and the 200 is dropped.
          if ((width == null) || (height == null))
          {
            Dimension localDimension = SlideBitmapStorage.getInstance().pageSize;
            width = Integer.valueOf(localDimension.width);
            height = Integer.valueOf(localDimension.height);
          }
          localBitmap = SlideBitmaps.renderSlideBitmap(createSlideGraphics(), localSlide, width, height, SlideBitmapStorage.bitmapConfig);
        }
      }
      catch (Throwable localThrowable)
      {
        // Any throwable is printed and null is returned.
        localThrowable.printStackTrace();
      }
    }
    return localBitmap;
  }
  
  public final SlideRenderer createSlideGraphics()
  {
    return new SlideRenderer(this);
  }
  
  public void onDestroy()
  {
    // Teardown order: slide bitmaps are recycled and slide views destroyed first, then the screen
    // cast listener and the media router callback are removed, super runs, and only then the
    // document and showState are dismantled.
    SlideBitmapStorage localSlideBitmapStorage = SlideBitmapStorage.getInstance();
    if (localSlideBitmapStorage != null) {
      localSlideBitmapStorage.recycleBitmaps();
    }
    if (slideViewHolder != null)
    {
      slideViewHolder.destroy();
      slideViewHolder = null;
    }
    if (screenCastListener != null) {
      try
      {
        // Reached only by reflection; any throwable from the lookup or the call is printed and
        // teardown goes on.
        Class localClass = screenCastListener.getClass();
        Method localMethod = localClass.getMethod("setScreenCastEventListener");
        localMethod.invoke(screenCastListener, new Object[] { null });
      }
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
      }
    }
    if (mediaRouterCallback != null)
    {
      ((MediaRouter)getSystemService("media_router")).removeCallback(mediaRouterCallback);
      mediaRouterCallback = null;
    }
    super.onDestroy();
    if (showState != null)
    {
      SlideController localSlideController = showState;
      // Slide and state listeners are emptied before the document is dismantled, so the steps
      // below cannot reach them through these lists.
      localSlideController.slideListeners.clear();
      localSlideController.stateListeners.clear();
      if (localSlideController.getDocument().holder != null)
      {
        DocumentHolder localDocumentHolder = localSlideController.getDocument().holder;
        // Pending open and save tasks are cancelled and their fields nulled before the document is
        // reset.
        if (localDocumentHolder.openTask != null)
        {
          localDocumentHolder.openTask.cancel(true);
          localDocumentHolder.openTask = null;
        }
        if (localDocumentHolder.saveTask != null)
        {
          localDocumentHolder.saveTask.cancel(true);
          localDocumentHolder.saveTask = null;
        }
        localDocumentHolder.listeners.clear();
        if (localDocumentHolder.document != null)
        {
          // The DocumentContext entry is removed before the reset; a reset failure is only logged,
          // and the finally block drops the document either way.
          DocumentContext.remove(localDocumentHolder.document);
          try
          {
            localDocumentHolder.document.reset();
          }
          catch (Throwable resetError)
          {
            TFLog.debug(TFLog.Category.SHOW, resetError.getMessage(), resetError);
          }
          finally
          {
            localDocumentHolder.document = null;
          }
        }
        localSlideController.getDocument().holder = null;
      }
      // From here showState is null: getCurrentSlide and isVerticalScrolling allow that, while
      // many other methods dereference it directly.
      showState = null;
    }
    if (slideShowAnimator != null) {
      slideShowAnimator.endAnimators();
    }
    // commit writes synchronously, so the scrolling preference is stored before onDestroy returns.
    SharedPreferences.Editor localEditor = getSharedPreferences("sharedPreferences", 0).edit();
    localEditor.putBoolean("isVerticalPageScrolling", isVerticalPageScrolling);
    localEditor.commit();
    StyleCache.releasePool();
  }
  
  public abstract void setFullScreen(boolean paramBoolean);
  
  public void startActivityForResult(Intent intent, int requestCode)
  {
    super.startActivityForResult(intent, requestCode);
  }
  
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // For this request code only resultCode 1 does anything; any other result is dropped without
    // calling super.
    if (requestCode == 6516850)
    {
      if (resultCode == 1)
      {
        // The returned intent is kept in resultIntent; the last branch below hands it to another
        // activity.
        resultIntent = data;
        ExportAction localExportAction = (ExportAction)getAction(R.id.show_action_print);
        String str = data.getType();
        ShowActivity exportActivity = localExportAction.getShowActivity();
        // A loaded document, a new file or a template is saved first: a SaveDocumentTask is stored
        // on the holder with ExportAction$1 as callback and a PasswordTask listener, and runs on
        // the document under the action's name with false as third argument.
        boolean bool = (exportActivity.showState.isLoaded()) || (exportActivity.getDocumentContext().isNewFile()) || (exportActivity.getIntent().getBooleanExtra("templatefile", false));
        if (bool)
        {
          ExportAction$1 localCallback = new ExportAction$1(localExportAction, exportActivity);
          DocumentHolder holder = exportActivity.showState.getDocument().holder;
          String str2 = localExportAction.name;
          holder.saveTask = new SaveDocumentTask(holder.session, localCallback, exportActivity, holder);
          holder.saveTask.addListener(new PasswordTask(holder, str2));
          holder.saveTask.execute(holder.document, str2, Boolean.valueOf(false));
        }
        else if ((!"application/vnd.ms-powerpoint".equals(str)) && (!"application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(str)))
        {
          // Reached when the MIME type is neither of the two presentation types compared above:
          // slide images are exported. The task is kept in the action's document field, and while
          // that field is set a second request throws IllegalStateException.
          if (localExportAction.document != null) {
            throw new IllegalStateException("Printing in progress.");
          }
          ShowActivity printActivity = localExportAction.getShowActivity();
          SlideImageExportTask localSlideImageExportTask = new SlideImageExportTask();
          DocumentHolder holder = printActivity.showState.getDocument().holder;
          localSlideImageExportTask.addListener(new StatusTask(holder));
          localSlideImageExportTask.addListener(new PrintTaskListener(localExportAction));
          localSlideImageExportTask.execute(printActivity, localExportAction.location);
          localExportAction.document = localSlideImageExportTask;
        }
        else
        {
          // The two presentation MIME types forward resultIntent to another activity with request
          // code 7369332.
          IntentUtils.tryStartActivityForResult(exportActivity, exportActivity.resultIntent, 7369332);
        }
      }
    }
    else if (requestCode == 12289)
    {
      // After super handles this code, the hyperlink animator's busy flag is cleared.
      super.onActivityResult(requestCode, resultCode, data);
      HyperlinkAnimator.setHyperlinkBusy(false);
    }
    else
    {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
  
  public final void handleLoadError(FilterEvent paramFilterEvent)
  {
    Throwable localThrowable = paramFilterEvent.error;
    int j;
    // Filter errors keep their code with two folds: 1104 becomes 1004, and zero or negative codes
    // become 1006. E.g. 1104 ends with the encrypted-file message, -5 with the generic
    // failed-to-open message. Any other throwable gets 1006.
    if ((localThrowable instanceof ShowFilterException))
    {
      int i = ((ShowFilterException)localThrowable).errorCode;
      switch (i)
      {
      case 1002: 
      case 1003: 
      case 1006: 
        j = i;
        break;
      case 1004: 
      case 1104: 
        j = 1004;
        break;
      default: 
        if (i <= 0) {
          j = 1006;
        } else {
          j = i;
        }
        break;
      }
      // For filter errors the cause is reported rather than the exception itself, and that cause
      // may be null.
      localThrowable = localThrowable.getCause();
    }
    else
    {
      j = 1006;
    }
    ShowDoc localShowDoc = showState.getDocument().holder.document;
    // showErrorMessage shows nothing: it returns a code for the file's format, passed as the
    // result's third argument.
    int k = showErrorMessage(showState.getDocumentPath());
    DocumentImportResult localDocumentImportResult = new DocumentImportResult(false, localShowDoc, k, j, localThrowable);
    showLoadErrorMessage(localDocumentImportResult);
  }
  
  public final void showLoadErrorMessage(DocumentImportResult paramDocumentImportResult)
  {
    String message;
    // Each code picks a message; 1007 adds the document name from the result's context id, and
    // unlisted codes, 1006 included, get the generic failed-to-open text. Every path ends in
    // finishWithOpenError.
    switch (paramDocumentImportResult.errorCode)
    {
    case 1002: 
      message = getString(R.string.msg_invalid_format);
      break;
    case 1003: 
      message = getString(R.string.msg_invalid_version);
      break;
    case 1004: 
      message = getString(R.string.msg_encryped_file);
      break;
    case 1007: 
      String str = DocumentContext.get(paramDocumentImportResult.contextId).getDocumentName();
      message = String.format(getString(R.string.msg_file_not_found), new Object[] { str });
      break;
    case 1012: 
      message = getString(R.string.password_Incorrect);
      break;
    default: 
      message = getString(R.string.msg_failed_to_open);
    }
    finishWithOpenError(paramDocumentImportResult, null, message);
  }
  
  public void finish()
  {
    super.finish();
  }
  
  protected final void showPrepareProgress()
  {
    // printProgressDialog is shared with startProcessing; a dialog already showing is kept, so
    // repeated calls never stack dialogs, and dismissPrintDialog nulls it so the next call builds
    // a new one.
    if (printProgressDialog == null)
    {
      String str1 = getString(R.string.show_title_app);
      String str2 = getString(R.string.prepare_print);
      printProgressDialog = new ProgressDialog(this);
      printProgressDialog.setProgressStyle(0);
      printProgressDialog.setTitle(str1);
      printProgressDialog.setMessage(str2);
      printProgressDialog.setIndeterminate(true);
      printProgressDialog.setCancelable(true);
      printProgressDialog.show();
    }
  }
  
  public final void dismissPrintDialog()
  {
    if (printProgressDialog != null)
    {
      printProgressDialog.dismiss();
      printProgressDialog = null;
    }
  }
  
  protected abstract void animateSlideTransition(View slideView, boolean paramBoolean1, boolean paramBoolean2);
  
  public final void changeFirstSlideView()
  {
    ShowLog.checkTime("[ShowActivity] changeFirstSlideView");
    SlideViewManager localSlideViewManager = getSlideViewHolder();
    // The view is taken by the fixed slide id 9999, not through a slide index, and shown with
    // forward scrolling.
    SlideView localSlideView = localSlideViewManager.getOrCreateSlideView(9999);
    showSlideView(localSlideView, true);
    if (flowController.flowMode)
    {
      flowSlideView.requestLayout();
      // In flow mode the full refresh is posted after requestLayout, so it runs in a later
      // message.
      postToHandler(new Runnable()
      {
        public final void run()
        {
          ShowLog.checkTime(" [ShowActivity] changeFirstSlideView :: drawSurfaceviewImmediately ");
          getFlowSlideView().refreshAll();
        }
      });
    }
  }
  
  public void onPreviewHook() {}

  /** Called when the slide views are idle after a slide change. */
  public void onIdleHook() {}

  /** Called when the current slide view is shown again; the viewer sets up its trackers. */
  public void onResumeHook() {}
  
  /**
   * oldSlide is the old slide number, or -1 when there is none. newSlide is the new one. The old
   * view's before pictures are cleared, and the new slide's picture is loaded if it is not cached.
   * Direction is forward when the new number is larger. The view may be null when the new slide
   * has no index.
   */
  protected void changeSlide(int oldSlide, int newSlide, boolean transition, boolean horizontalDirection)
  {
    boolean bool = false;
    SlideView newSlideView = null;
    // Text editing ends before anything moves, so no edit stays open on the old slide view.
    if (modeManager.getEditingText()) {
      modeManager.endEditing();
    }
    if (oldSlide != -1)
    {
      SlideView oldSlideView = getSlideView(oldSlide);
      oldSlideView.setBeforePicture(null);
      oldSlideView.setBeforeSlidesPicture(null);
    }
    int i = showState.getDocument().holder.getSlideIdAt(newSlide);
    if (i != -1)
    {
      newSlideView = getSlideView(newSlide);
      boolean bool2 = getSlideViewHolder().hasCachedPicture(i);
      if (!bool2) {
        getSlideViewHolder().getOrLoadPicture(i, false);
      }
    }
    // Forward only when the new number is larger: -1 to 0 is forward, and equal numbers count as
    // backward.
    if (newSlide > oldSlide) {
      bool = true;
    }
    // With a transition the subclass animates, and it may receive a null view when the new slide
    // has no id.
    if (transition) {
      animateSlideTransition(newSlideView, bool, horizontalDirection);
    } else {
      showSlideView(newSlideView, bool);
    }
  }
  
  /**
   * Swaps the first child of screenLayout for slideView. Nothing changes when the view is already
   * shown. A view with another parent is detached first, because addView throws for a view that
   * already has a parent. With zoom off, the scroll goes to the top when forward is true,
   * otherwise to the bottom, for backward navigation.
   */
  public void showSlideView(View slideView, boolean forward)
  {
    FrameLayout localFrameLayout = screenLayout;
    boolean bool = false;
    if (localFrameLayout != null)
    {
      View localView = localFrameLayout.getChildAt(0);
      if (localView != null)
      {
        // The new view is compared with equals against the current child; the same view leaves
        // layout and scroll untouched.
        if ((slideView != null) && (slideView.equals(localView))) {
          bool = true;
        } else {
          bool = false;
        }
        if (!bool)
        {
          localFrameLayout.removeView(localView);
          localView.setVisibility(8);
        }
      }
      if ((slideView != null) && (!bool))
      {
        ViewParent localViewParent = slideView.getParent();
        if ((localViewParent instanceof ViewGroup))
        {
          // A pending animation is cleared before the view moves to screenLayout.
          slideView.setAnimation(null);
          ((ViewGroup)localViewParent).removeView(slideView);
        }
        localFrameLayout.addView(slideView);
        slideView.setVisibility(0);
      }
    }
    if (!bool)
    {
      if (getScrollerHelper().isZoomEnabled())
      {
        // With zoom on, the zoom controller refreshes in a posted message rather than now.
        postToHandler(new Runnable()
        {
          public final void run()
          {
            getScrollerHelper().refresh();
          }
        });
      }
      else
      {
        // With zoom off the current scale is re-applied first; a backward move then scrolls to the
        // child's height, so going back lands at the bottom of the previous slide.
        getScrollerHelper().setScale(getScrollerHelper().zoomState.currentScale);
        ShowScrollView localShowScrollView = getScrollerHelper().getScrollView();
        if (forward) {
          localShowScrollView.setScrollY(0);
        } else {
          localShowScrollView.setScrollY(localShowScrollView.getChildAt(0).getHeight());
        }
      }
    }
  }
  
  protected static int showErrorMessage(String documentPath)
  {
    // Returns a code and shows nothing: PPT family 301, with POT 302 and PPS 303; PPTX family 304,
    // with POTX 305 and PPSX 306; any other format -1.
    ShowFileExtension localShowFileExtension = ShowFileExtension.fromFileName(documentPath);
    ShowFormat localShowFormat = localShowFileExtension.format;
    int i = -1;
    if (localShowFormat == ShowFormat.PPT) {
      if (ShowFileExtension.POT.equals(localShowFileExtension)) {
        i = 302;
      } else if (ShowFileExtension.PPS.equals(localShowFileExtension)) {
        i = 303;
      } else {
        i = 301;
      }
    } else if (localShowFormat == ShowFormat.PPTX) {
      if (ShowFileExtension.POTX.equals(localShowFileExtension)) {
        i = 305;
      } else if (ShowFileExtension.PPSX.equals(localShowFileExtension)) {
        i = 306;
      } else {
        i = 304;
      }
    }
    return i;
  }
  
  public final DocumentContext getDocumentContext()
  {
    ShowDoc localShowDoc = null;
    if (showState.getDocument().holder != null) {
      localShowDoc = showState.getDocument().holder.document;
    }
    return DocumentContext.get(localShowDoc);
  }
  
  public int getType()
  {
    return 3;
  }
  
  public String getApplicationName()
  {
    return getString(R.string.tfshow);
  }
  
  public void hideSystemUI(View decorView) {}
  
  public void initViews() {}
  
  public MenuItem.OnMenuItemClickListener getMenuClickListener(int paramInt)
  {
    return new MenuItem.OnMenuItemClickListener()
    {
      public final boolean onMenuItemClick(MenuItem paramAnonymousMenuItem)
      {
        // A new listener per call; it runs the action for the item id with empty extras and
        // returns true, consuming the click even when no action exists.
        ActionItem localActionItem = getAction(paramAnonymousMenuItem.getItemId());
        if (localActionItem != null) {
          localActionItem.action(new ActionExtras());
        }
        return true;
      }
    };
  }
  
  public ActionItem getAction(int actionId)
  {
    // The inherited registry is checked first. On a miss, ids known here get a new action that
    // putAction stores, so later lookups reuse that instance; other ids return null and are not
    // stored, so each miss repeats this chain.
    ActionItem action = super.getAction(actionId);
    if (action == null)
    {
      action = null;
      if (actionId == R.id.show_action_slideshow_menu) {
        action = new SlideShowPauseAction(this, R.id.show_action_slideshow_menu);
      } else if ((actionId == R.id.show_action_slideshow_prev) || (actionId == R.id.show_action_slideshow_next) || (actionId == R.id.show_action_slideshow_play))
      {
        if (actionId == R.id.show_action_slideshow_next) {
          action = new SlideShowNavigationAction2(this, R.id.show_action_slideshow_next);
        } else if (actionId == R.id.show_action_slideshow_prev) {
          action = new SlideShowPanelAction(this, R.id.show_action_slideshow_prev);
        } else if (actionId == R.id.show_action_slideshow_play) {
          action = new SlideShowNavigationAction(this, R.id.show_action_slideshow_play);
        }
      }
      else if (actionId == R.id.show_action_slideshow_note) {
        action = new SlideNotePreviewAction(this, R.id.show_action_slideshow_note);
      } else if (actionId == R.id.show_action_slideshow_dual) {
        action = new DualScreenAction(this, R.id.show_action_slideshow_dual);
      } else if (actionId == R.id.show_action_slideshow_razer) {
        action = new NotepadViewToggleAction(this, R.id.show_action_slideshow_razer);
      } else if (actionId == R.id.show_action_find) {
        action = new FindAction(this, R.id.show_action_find);
      } else if (actionId == R.id.show_action_slideshow_laser_pen) {
        action = new ActivityInitAction(this, R.id.show_action_slideshow_laser_pen);
      } else if (actionId == R.id.show_action_slideshow_laser_exit) {
        action = new SlideShowStartAction(this, actionId);
      } else if (actionId == R.id.show_action_slideshow_laser_pen_color) {
        action = new ActivityResetAction(this, R.id.show_action_slideshow_laser_pen_color);
      } else if (actionId == R.id.show_action_slideshow_menu_back) {
        action = new SlideShowControlsAction(this, R.id.show_action_slideshow_menu_back);
      } else if (actionId == R.id.show_action_zoom) {
        action = new ZoomMenuAction(this, R.id.show_action_zoom);
      } else if (actionId == R.id.show_action_help) {
        action = new OpenHelpAction(this, R.id.show_action_help);
      }
      if (action != null) {
        putAction(actionId, action);
      }
    }
    return action;
  }
  
  public final SlideShowView getSlideShowView()
  {
    // Creates the animation manager on first use.
    return getSlideShowAnimator().getSlideShowView();
  }
  
  public final void startProcessing()
  {
    // Shares printProgressDialog with showPrepareProgress: an existing dialog is kept, otherwise a
    // cancelable spinner with the processing message is shown. This method does not dismiss it.
    if (printProgressDialog == null)
    {
      printProgressDialog = new ProgressDialog(this);
      printProgressDialog.setProgressStyle(0);
      printProgressDialog.setMessage(getString(R.string.msg_processing));
      printProgressDialog.setIndeterminate(true);
      printProgressDialog.setCancelable(true);
      printProgressDialog.show();
    }
    // When DeviceModels.isSamsung() is true and the device is not a tablet, sbeamHelper is
    // disabled; exitSlideShow enables it again under the same test.
    if ((DeviceModels.isSamsung()) && (!isTablet)) {
      sbeamHelper.setEnabled(false, this);
    }
    enterSlideShow();
  }
  
  public void enterSlideShow()
  {
    // Mode 3 is set first, so key handling, pause and resume, and configuration changes take their
    // slide show branches from here on.
    modeManager.setMode(3);
    FlowSlideView localFlowSlideView = (FlowSlideView)findViewById(R.id.show_ui_flow);
    localFlowSlideView.setVisibility(8);
    modeManager.dismissKeyboard(getWindow().getDecorView());
    // With hidden slides not shown, the show starts on the first visible slide at or after the
    // current one; a result at or past the slide count means none, so it searches back from the
    // previous slide, and if that finds none it stays put. E.g. 5 slides, current 3, slides 3 and
    // 4 hidden: forward finds none, back from 2 finds 2, so the show moves to slide 2.
    if (!showState.showHidden)
    {
      int i = showState.currentSlide;
      int j = showState.findVisibleSlide(i, true);
      if (j >= showState.getDocument().holder.getSlideCount())
      {
        j = showState.findVisibleSlide(i - 1, false);
        if (j < 0) {
          j = i;
        }
      }
      if (i != j) {
        showState.changeSlide(j, false, false, false, true);
      }
    }
    getActionBar().hide();
    getCommentManager().hide();
    setupSlideShowControls();
    View localView = findViewById(R.id.show_ui_slide_show);
    if (localView != null) {
      localView.setVisibility(0);
    }
    updateNoteText();
    getSlideShowAnimator().startSlideShow();
    // On API 19 and later the overridable hideSystemUI is called; in this class it does nothing.
    if (19 <= Build.VERSION.SDK_INT) {
      hideSystemUI(getWindow().getDecorView());
    }
    // Focus goes to the native slide view in a posted message, after this method returns.
    postToHandler(new Runnable()
    {
      public final void run()
      {
        SlideShowView localSlideShowView = (SlideShowView)findViewById(R.id.show_drawable_native_slide_view);
        localSlideShowView.requestFocus();
      }
    });
  }
  
  public final boolean isFullScreenMode()
  {
    // True when FullScreener reports a split window or a shrunk decor view.
    return (FullScreener.isSplittedWindow(this)) || (fullScreener.isDecorViewShrunk(this));
  }
  
  public final void updateNoteText()
  {
    Slide localSlide = getCurrentSlide();
    if (localSlide != null)
    {
      String str = localSlide.getNotesSummary();
      // A missing or empty summary clears the note text; a null slide leaves the text as it was.
      if ((str == null) || (str.equals(""))) {
        str = "";
      }
      TextView localTextView = (TextView)findViewById(R.id.show_ui_slide_show_note);
      if (localTextView != null) {
        localTextView.setText(str);
      }
    }
  }
  
  protected void setupSlideShowControls()
  {
    SlideShowControls localSlideShowControls = (SlideShowControls)findViewById(R.id.show_ui_slideshow_controls);
    // The controls are inflated from their stub on the first entry; later entries find them
    // directly.
    if (localSlideShowControls == null)
    {
      ((ViewStub)findViewById(R.id.show_ui_slideshow_controls_stub)).inflate();
      localSlideShowControls = (SlideShowControls)findViewById(R.id.show_ui_slideshow_controls);
    }
    if (localSlideShowControls != null)
    {
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)localSlideShowControls.getLayoutParams();
      // Tablets offset the controls by the toolbar margin on the start side (right in
      // right-to-left layouts) and at the bottom; phones keep the layout values.
      if (isTablet)
      {
        int i = (int)getResources().getDimension(R.dimen.show_slide_show_toolbar_top_margin);
        if (isRtl) {
          localLayoutParams.rightMargin = i;
        } else {
          localLayoutParams.leftMargin = i;
        }
        localLayoutParams.bottomMargin = i;
      }
      ImageButton localImageButton = getMenuButton();
      // The menu button runs the slide show menu action; a long press shows its accessibility
      // label as a tooltip and consumes the press.
      if (localImageButton != null)
      {
        localImageButton.setOnClickListener(getAction(R.id.show_action_slideshow_menu));
        localImageButton.setOnLongClickListener(new View.OnLongClickListener()
        {
          public final boolean onLongClick(View paramAnonymousView)
          {
            String str = getResources().getString(R.string.show_talkback_slide_show_toolbar_open);
            showTooltip(str, paramAnonymousView, true);
            return true;
          }
        });
      }
      // Each control is wired to the action getAction returns for its id; an id known neither to
      // the inherited registry nor to getAction yields a null listener.
      localSlideShowControls.setOnMenuBackClickListener(getAction(R.id.show_action_slideshow_menu_back));
      localSlideShowControls.setOnMenuBackClickListener(getAction(R.id.show_action_slideshow_menu_back));
      localSlideShowControls.setOnPreviewClickListener(getAction(R.id.show_action_slideshow_prev));
      localSlideShowControls.setOnNextClickListener(getAction(R.id.show_action_slideshow_next));
      localSlideShowControls.setOnExitClickListener(getAction(R.id.show_action_slideshow_exit));
      localSlideShowControls.setOnNoteClickListener(getAction(R.id.show_action_slideshow_note));
      localSlideShowControls.setOnPenClickListener(getAction(R.id.show_action_slideshow_pen));
      localSlideShowControls.setOnRazerClickListener(getAction(R.id.show_action_slideshow_razer));
      localSlideShowControls.setOnPresenterClickListener(getAction(R.id.show_action_slideshow_dual));
      localSlideShowControls.setOnLaserToolbarClickListener(getAction(R.id.show_action_slideshow_laser_toolbar));
      slideShowControls = localSlideShowControls;
    }
    // The laser toolbar and the notepad are created and wired once per activity; every entry hides
    // both, so each show starts with them closed.
    if (slideShowWidget == null)
    {
      slideShowWidget = new LaserToolbarControls(this);
      LaserToolbarControls localLaserToolbarControls1 = slideShowWidget;
      ActionItem menuBackAction = getAction(R.id.show_action_slideshow_menu_back);
      localLaserToolbarControls1.menuBackButton.setOnClickListener(menuBackAction);
      LaserToolbarControls localLaserToolbarControls2 = slideShowWidget;
      ActionItem prevAction = getAction(R.id.show_action_slideshow_prev);
      localLaserToolbarControls2.prevButton.setOnClickListener(prevAction);
      LaserToolbarControls localLaserToolbarControls3 = slideShowWidget;
      ActionItem nextAction = getAction(R.id.show_action_slideshow_next);
      localLaserToolbarControls3.nextButton.setOnClickListener(nextAction);
      LaserToolbarControls localLaserToolbarControls4 = slideShowWidget;
      ActionItem laserPenAction = getAction(R.id.show_action_slideshow_laser_pen);
      localLaserToolbarControls4.laserPenButton.setOnClickListener(laserPenAction);
      LaserToolbarControls localLaserToolbarControls5 = slideShowWidget;
      ActionItem laserExitAction = getAction(R.id.show_action_slideshow_laser_exit);
      localLaserToolbarControls5.laserExitButton.setOnClickListener(laserExitAction);
    }
    slideShowWidget.controlsView.setVisibility(8);
    if (notepadView == null) {
      notepadView = new NotepadToolbar(this);
    }
    notepadView.toolbarView.setVisibility(8);
    // The presenter button follows presentationEnabled as set in onCreate.
    if (slideShowControls.presenterButton != null) {
      SlideShowControls.setButtonEnabled(slideShowControls.presenterButton, presentationEnabled);
    }
  }
  
  public void exitSlideShow()
  {
    // Undoes enterSlideShow: the title is restored, the slide show container hidden, then the page
    // or flow view is redrawn.
    setTitleVisibility(this, true);
    View localView = findViewById(R.id.show_ui_slide_show);
    if (localView != null) {
      localView.setVisibility(8);
    }
    // Page view shows the current slide scrolled to the top; flow view is only invalidated, and
    // only when flow is enabled.
    if (!flowController.flowMode)
    {
      SlideView localSlideView = getSlideView(showState.currentSlide);
      showSlideView(localSlideView, true);
    }
    else
    {
      FlowModeController localFlowModeController = flowController;
      if (localFlowModeController.flowEnabled)
      {
        FlowSlideView localFlowSlideView = (FlowSlideView)localFlowModeController.activity.findViewById(R.id.show_ui_flow);
        if (localFlowSlideView != null) {
          localFlowSlideView.invalidate();
        }
      }
    }
    SlideShowControls localSlideShowControls = slideShowControls;
    if ((localSlideShowControls != null) && (localSlideShowControls.getVisibility() == 0)) {
      localSlideShowControls.setVisibility(8);
    }
    try
    {
      // Animators are destroyed; a failure is printed, so the rest of the exit still runs.
      SlideShowAnimationManager localSlideShowAnimationManager = getSlideShowAnimator();
      localSlideShowAnimationManager.destroyAnimators();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    setMenuButtonVisibility(8);
    if (19 <= Build.VERSION.SDK_INT) {
      getWindow().getDecorView();
    }
    // Mode returns to 0 only after the views are restored.
    modeManager.setMode(0);
    if ((DeviceModels.isSamsung()) && (!isTablet)) {
      sbeamHelper.setEnabled(true, this);
    }
  }
  
  public final void setMenuButtonVisibility(int visibility)
  {
    View localView = findViewById(R.id.show_slideshow_menu_button_layout);
    if (localView != null)
    {
      localView.setVisibility(visibility);
      FrameLayout.LayoutParams localLayoutParams = (FrameLayout.LayoutParams)localView.getLayoutParams();
      // Same tablet offset as the controls in setupSlideShowControls, mirrored for right-to-left.
      if (isTablet)
      {
        int i = (int)getResources().getDimension(R.dimen.show_slide_show_toolbar_top_margin);
        if (isRtl) {
          localLayoutParams.rightMargin = i;
        } else {
          localLayoutParams.leftMargin = i;
        }
        localLayoutParams.bottomMargin = i;
      }
    }
  }
  
  public final void toggleFlowMode()
  {
    FlowModeController localFlowModeController = flowController;
    // previousFlowMode records the mode before the flip; onConfigurationChanged restores that
    // value on returning to portrait.
    localFlowModeController.previousFlowMode = localFlowModeController.flowMode;
    localFlowModeController.flowMode = (!localFlowModeController.flowMode);
    refreshScrollLayout();
  }
  
  public final void updateNoteButtons()
  {
    int i = showState.currentSlide;
    // In dual view the note buttons follow the raw index: previous unless on slide 0, next unless
    // on the last slide, hidden slides counted.
    if (dualViewActive)
    {
      ImageButton prevButton = (ImageButton)findViewById(R.id.show_ui_slide_show_note_prev);
      if (prevButton != null) {
        prevButton.setEnabled(i > 0);
      }
      ImageButton nextButton = (ImageButton)findViewById(R.id.show_ui_slide_show_note_next);
      if (nextButton != null) {
        nextButton.setEnabled(i < showState.getDocument().holder.document.getSlideCount() - 1);
      }
    }
    else
    {
      int j = showState.getDocument().holder.document.getSlideCount();
      SlideController localSlideController1 = showState;
      DocumentHolder localDocumentHolder1 = localSlideController1.getDocument().holder;
      // First visible slide; 0 when hidden slides are shown or none is visible
      int k = 0;
      if (!localSlideController1.showHidden) {
        for (int m = 0; m < localDocumentHolder1.getSlideCount(); m++) {
          if (localDocumentHolder1.getSlide(m).isVisible())
          {
            k = m;
            break;
          }
        }
      }
      boolean bool1 = k != localSlideController1.currentSlide;
      SlideController localSlideController2 = showState;
      DocumentHolder localDocumentHolder2 = localSlideController2.getDocument().holder;
      // Last visible slide; the last slide when hidden slides are shown or none is visible
      int n = localDocumentHolder2.getSlideCount() - 1;
      if (!localSlideController2.showHidden) {
        for (int i1 = localDocumentHolder2.getSlideCount() - 1; i1 >= 0; i1--)
        {
          Slide slide = localDocumentHolder2.getSlide(i1);
          if ((slide != null) && (slide.isVisible()))
          {
            n = i1;
            break;
          }
        }
      }
      boolean bool2 = n != localSlideController2.currentSlide;
      // Previous needs an index above 0 and a current slide other than the first visible; next
      // needs an index below the last and a current slide other than the last visible. E.g. 6
      // slides with 0 and 5 hidden, current 1: first visible 1, last visible 4, so previous is
      // disabled and next enabled.
      SlideShowControls.setButtonEnabled(slideShowControls.previewButton, (i > 0) && (bool1));
      ImageButton noteButton = slideShowControls.noteButton;
      Slide currentSlide = showState.getDocument().holder.getSlide(i);
      // The note button is enabled only when the current slide exists and has a non-empty notes
      // summary.
      boolean bool3;
      if (currentSlide != null)
      {
        String str = currentSlide.getNotesSummary();
        bool3 = !(str == null ? "" : str).equals("");
      }
      else
      {
        bool3 = false;
      }
      SlideShowControls.setButtonEnabled(noteButton, bool3);
      SlideShowControls.setButtonEnabled(slideShowWidget.prevButton, (i > 0) && (bool1));
      SlideShowControls.setButtonEnabled(slideShowWidget.nextButton, (i < j - 1) && (bool2));
    }
  }
  
  public final ImageButton getMenuButton()
  {
    return (ImageButton)findViewById(R.id.show_slideshow_menu_button);
  }
  
  public final LaserToolbarControls getSlideShowWidget()
  {
    return slideShowWidget;
  }
  
  public final NotepadToolbar getNotepadView()
  {
    return notepadView;
  }
  
  public static void onSlideShowWidgetsCreated() {}
  
  public static void onNotepadCreated() {}
  
  public final SlideShowAnimationManager getSlideShowAnimator()
  {
    if (slideShowAnimator == null) {
      // Created on first use and kept; onPause, onResume and onDestroy test the field directly, so
      // before any call here they skip the animators.
      slideShowAnimator = new SlideShowAnimationManager(this);
    }
    return slideShowAnimator;
  }
  
  public final void hideActionBarTitle()
  {
    setTitleVisibility(this, false);
  }
  
  private void setTitleVisibility(ShowActivity activity, boolean visible)
  {
    // Tablets only: 16908310 is android.R.id.title, and the title's parent view is shown or set
    // GONE; phones are untouched.
    if (isTablet)
    {
      View titleView = activity.findViewById(16908310);
      View titleParent = null;
      if (titleView != null)
      {
        ViewParent localViewParent = titleView.getParent();
        if ((localViewParent instanceof View)) {
          titleParent = (View)localViewParent;
        }
      }
      if (titleParent != null)
      {
        if (visible) {
          titleParent.setVisibility(0);
        } else {
          titleParent.setVisibility(8);
        }
      }
    }
  }
  
  public boolean onKeyUp(int keyCode, KeyEvent paramKeyEvent)
  {
    boolean bool = false;
    // Outside mode 3 every key goes to super. In mode 3, N, Page Down and D-pad down or right run
    // the next action; D-pad up or left, P, Page Up and Del run the previous action; Escape exits
    // the slide show. These return true, and other keys go to super.
    if (!modeManager.isMode3()) {
      bool = super.onKeyUp(keyCode, paramKeyEvent);
    } else {
      switch (keyCode)
      {
      default: 
        bool = super.onKeyUp(keyCode, paramKeyEvent);
        break;
      case 42: 
      case 93: 
      case 20: 
      case 22: 
        ActionItem nextAction = getAction(R.id.show_action_slideshow_next);
        nextAction.action(new ActionExtras());
        bool = true;
        break;
      case 19: 
      case 21: 
      case 44: 
      case 92: 
      case 67: 
        ActionItem prevAction = getAction(R.id.show_action_slideshow_prev);
        prevAction.action(new ActionExtras());
        bool = true;
        break;
      case 111: 
        exitSlideShow();
        bool = true;
      }
    }
    return bool;
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent)
  {
    if (modeManager.isMode0())
    {
      switch (keyCode)
      {
      // Mode 0 only: the zoom in and zoom out keys step the scale by 0.1 per press, e.g. 1.0
      // becomes 1.1.
      case 168: 
        SlideZoomController zoomInController = getScrollerHelper();
        zoomInController.setScale(zoomInController.zoomState.currentScale + 0.1F);
        return true;
      case 169: 
        SlideZoomController zoomOutController = getScrollerHelper();
        zoomOutController.setScale(zoomOutController.zoomState.currentScale - 0.1F);
        return true;
      default: 
        // Alt+A ends text editing and moves focus to the action bar view, when there is one.
        if ((paramKeyEvent.isAltPressed()) && (keyCode == 29))
        {
          View actionView = mActionbarManager.getActionView();
          if (actionView != null)
          {
            if (modeManager.getEditingText()) {
              modeManager.endEditing();
            }
            actionView.requestFocus();
            return true;
          }
        }
        // Shift+F5 starts the slide show through startProcessing.
        if ((paramKeyEvent.isShiftPressed()) && (keyCode == 135))
        {
          startProcessing();
          return true;
        }
        // On API 11 and later, Ctrl+P runs the print action unless Shift is also held, and is
        // consumed either way; Ctrl+W finishes the activity.
        if ((11 <= Build.VERSION.SDK_INT) && (paramKeyEvent.isCtrlPressed())) {
          switch (keyCode)
          {
          case 44: 
            if (!paramKeyEvent.isShiftPressed())
            {
              ActionItem localActionItem = getAction(R.id.show_action_print);
              localActionItem.action(new ActionExtras());
            }
            return true;
          case 51: 
            finish();
            return true;
          default: 
            break;
          }
        }
        break;
      }
    }
    else if ((modeManager.isMode3()) && (paramKeyEvent.isAltPressed()) && (keyCode == 29) && (slideShowControls.getVisibility() == 8))
    {
      // In mode 3, Alt+A with the controls GONE focuses the menu button; the key still goes on to
      // super.
      getMenuButton().requestFocus();
    }
    return super.onKeyDown(keyCode, paramKeyEvent);
  }
  
  public void onKeyHandled() {}
  
  public final void scheduleHideControls()
  {
    if (hideControlsRunnable == null) {
      hideControlsRunnable = new Runnable()
      {
        public final void run()
        {
          SlideShowControls localSlideShowControls = getSlideShowControls();
          if (localSlideShowControls != null) {
            // Focused controls restart the timer. Otherwise they hide, and the menu button shows,
            // only when the notepad animator exists, the notepad is not visible and the menu
            // button exists; in any other case they stay until the next call.
            if (localSlideShowControls.hasFocus()) {
              scheduleHideControls();
            } else if (slideShowAnimator.getNotepadAnimator() != null) {
              NotepadToolbar localNotepadToolbar = getNotepadView();
              if ((localNotepadToolbar != null) && (!localNotepadToolbar.isVisible()) && (getMenuButton() != null))
              {
                setMenuButtonVisibility(0);
                localSlideShowControls.setVisibility(8);
              }
            }
          }
        }
      };
    }
    // Any pending run is removed before posting, so repeated calls restart one 30000 ms timer
    // rather than queue several.
    Handler localHandler = getHandler();
    localHandler.removeCallbacks(hideControlsRunnable);
    localHandler.postDelayed(hideControlsRunnable, 30000L);
  }
  
  public final void cancelHideControls()
  {
    getHandler().removeCallbacks(hideControlsRunnable);
  }
  
  public final boolean isTablet()
  {
    return isTablet;
  }
  
  public final boolean shouldClearClipboard()
  {
    DocumentHolder localDocumentHolder = showState.getDocument().holder;
    boolean bool;
    // With a holder, the drm_file flag decides; without one the inherited rule applies.
    if (localDocumentHolder != null) {
      bool = localDocumentHolder.getBoolean("drm_file", false);
    } else {
      bool = super.shouldClearClipboard();
    }
    return bool;
  }
  
  protected void initializeViews()
  {
    ShowLog.checkTime("[ShowActivity] initializeView");
    // Caches views by id; an id absent from the current layout leaves its field null.
    flowSlideView = ((FlowSlideView)findViewById(R.id.show_ui_flow));
    previewSlideView = ((PreviewSlideView)findViewById(R.id.show_ui_slidesview));
    screenLayout = ((FrameLayout)findViewById(R.id.show_ui_screen));
    flowScroller = ((FlowViewScroller)findViewById(R.id.show_ui_flow_scroller));
    screenScroller = findViewById(R.id.show_ui_screen_scroller);
    slidesHandlerButton = findViewById(R.id.show_slides_handler_button);
  }
  
  public ShowTouchListener getPresentationHelper()
  {
    if (presentationHelper == null) {
      presentationHelper = new ShowTouchListener(this, true, false, true);
    }
    return presentationHelper;
  }
  
  public static boolean isDualScreen()
  {
    return false;
  }
  
  public void clearSearchFocus()
  {
    // Only a visible finder loses focus; a missing or hidden one is left alone.
    if ((finderView != null) && (finderView.getVisibility() == 0)) {
      finderView.clearFocus();
    }
  }
  
  public final boolean isVerticalScrolling()
  {
    // Returns showState.ready, the show-all-comments value set by onDocumentClosed, and true once
    // showState is null.
    return showState != null ? showState.ready : true;
  }
  
  public final CommentEditPanel getCommentManager()
  {
    if (commentManager == null) {
      commentManager = new CommentEditPanel(this);
    }
    return commentManager;
  }
  
  public final void updateControlsVisibility()
  {
    SlideShowControls localSlideShowControls = slideShowControls;
    // The menu button is hidden first whatever the counter. Counter 0 toggles the controls, and
    // showing them also starts the hide timer and updates the buttons; counter 2 hides the
    // controls and shows the laser toolbar; other values change nothing more.
    setMenuButtonVisibility(8);
    switch (modeManager.counter)
    {
    default: 
      break;
    case 0: 
      if (localSlideShowControls.getVisibility() != 0)
      {
        setMenuButtonVisibility(8);
        localSlideShowControls.setVisibility(0);
        scheduleHideControls();
        updateNoteButtons();
      }
      else
      {
        localSlideShowControls.setVisibility(8);
      }
      break;
    case 2: 
      if (localSlideShowControls.getVisibility() == 0)
      {
        setMenuButtonVisibility(8);
        localSlideShowControls.setVisibility(8);
      }
      slideShowWidget.controlsView.setVisibility(0);
    }
  }
  
  public static void onAnimationHook() {}

  /** Animation editing (mode 2) is not offered by the viewer: there is no selection to clear. */
  public static void clearAnimationSelection() {}
  
  public final FindReplaceController getFindReplaceManager()
  {
    return findReplaceManager;
  }
  
  protected void onSearchReady() {}
  
  protected final void setupFindReplace()
  {
    // Builds the element list with a FilterFactory and replaces any previous controller with one
    // over the current document and a new session.
    FilterFactory localFilterFactory = new FilterFactory();
    ElementList localElementList = localFilterFactory.createFilter(this);
    ShowDoc localShowDoc = showState.getDocument().holder.document;
    FindContext localFindContext = new FindContext(localElementList, localShowDoc);
    FindSession localFindSession = new FindSession();
    findReplaceManager = new FindReplaceController(localFindContext, localFindSession);
    Log.d("find/replace", "create find replace text manager");
    FindReplaceController localFindReplaceController = findReplaceManager;
    SlideShowAnimationManager localSlideShowAnimationManager = getSlideShowAnimator();
    // autoAdvance becomes true as soon as one text element carries non-null meta; an empty list,
    // or one without meta, gives false.
    Iterator localIterator = localElementList.items.iterator();
    boolean bool;
    for (;;)
    {
      if (!localIterator.hasNext())
      {
        bool = false;
        break;
      }
      TextElement localTextElement = (TextElement)localIterator.next();
      if (localTextElement.meta != null)
      {
        bool = true;
        break;
      }
    }
    localSlideShowAnimationManager.autoAdvance = bool;
  }
  
  public final boolean isPortraitMode()
  {
    return isPortrait;
  }
  
  private void setPresentationEnabled(boolean enabled)
  {
    presentationEnabled = enabled;
    // Without slide show controls only the flag is stored; setupSlideShowControls applies it when
    // they are built.
    if (slideShowControls != null) {
      SlideShowControls.setButtonEnabled(slideShowControls.presenterButton, enabled);
    }
  }
  
  public final void updatePresentation(boolean show)
  {
    Display localDisplay = null;
    // Acts only in mode 3. Showing with dual view active builds the presentation once: the display
    // of the selected live video route is measured, the slide show view gets that size and a new
    // SurfaceView as its dual view, and the surface fills a Presentation on that display. Any
    // other call dismisses and drops an existing presentation.
    if (modeManager.isMode3())
    {
      if ((show) && (dualViewActive))
      {
        if (presentation == null)
        {
          MediaRouter localMediaRouter = (MediaRouter)getSystemService("media_router");
          MediaRouter.RouteInfo localRouteInfo = localMediaRouter.getSelectedRoute(2);
          if (localRouteInfo != null) {
            localDisplay = localRouteInfo.getPresentationDisplay();
          }
          if (localDisplay != null)
          {
            Point localPoint = new Point();
            localDisplay.getSize(localPoint);
            SlideShowView localSlideShowView = (SlideShowView)findViewById(R.id.show_drawable_native_slide_view);
            localSlideShowView.setDualViewWidth(localPoint.x);
            localSlideShowView.setDualViewHeight(localPoint.y);
            WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams(-1, -1);
            SurfaceView localSurfaceView = new SurfaceView(this);
            localSlideShowView.setDualView(localSurfaceView);
            presentation = new Presentation(this, localDisplay);
            presentation.addContentView(localSurfaceView, localLayoutParams);
          }
        }
        presentation.show();
      }
      else if (presentation != null)
      {
        presentation.dismiss();
        presentation = null;
      }
    }
  }
  
  public final boolean isPresentationEnabled()
  {
    return presentationEnabled;
  }
  
  public final boolean isDualViewActive()
  {
    return dualViewActive;
  }
  
  public final void setDualViewActive(boolean active)
  {
    dualViewActive = active;
  }
  
  public final PreviewSlideView getPreviewSlideView()
  {
    return previewSlideView;
  }
  
  public final FlowSlideView getFlowSlideView()
  {
    return flowSlideView;
  }
  
  public final FlowViewScroller getFlowScroller()
  {
    return flowScroller;
  }
  
  public final void showSlidesHandler(int paramInt)
  {
    // Shows the slides handler button whatever the argument.
    slidesHandlerButton.setVisibility(0);
  }
  
  public final void markReady(boolean paramBoolean)
  {
    // isReady becomes true whatever the argument; nothing in this class sets it back.
    isReady = true;
  }
  
  protected final void refreshPreview()
  {
    ((FlowSlideView)findViewById(R.id.show_ui_flow)).refresh();
    PreviewSlideView localPreviewSlideView = (PreviewSlideView)findViewById(R.id.show_ui_slidesview);
    ShowActivity localShowActivity = localPreviewSlideView.activity;
    Dimension localDimension = SlideBitmapStorage.getInstance().slideSize;
    // The aspect ratio is slide width over height in float, e.g. 1024 by 768 gives about 1.333;
    // title metrics are updated after it.
    localPreviewSlideView.aspectRatio = ((float)localDimension.width / localDimension.height);
    getSlideViewHolder().updateTitleMetrics();
  }
  
  public static boolean hasCachedDocument()
  {
    // True when the SnapshotManager singleton holds document info.
    return SnapshotManager.getInstance().documentInfo != null;
  }
  
  public static boolean isDefaultEnabled()
  {
    return true;
  }
  
  public static void onViewsRefreshed() {}
  
  public static void onPreviewRefreshed() {}
  
  public static ShowUndoController getUndoManager2()
  {
    return null;
  }
  
  public static void onUndoStateChanged() {}
  
  public static void onRedoStateChanged() {}
  
  public void onHideMenu() {}
  
  public static void onActionModeClosed() {}
  
  public final void closeActionMode()
  {
    // The action mode is finished and dropped; onHideMenu runs even when none was open, and with
    // zoom enabled the zoom controller refreshes.
    if (actionMode != null)
    {
      actionMode.finish();
      actionMode = null;
    }
    onHideMenu();
    if (getScrollerHelper().isZoomEnabled()) {
      getScrollerHelper().refresh();
    }
  }
  
  public final void updateActionModeItems(boolean editingText)
  {
    if (actionMode != null)
    {
      MenuItem copyItem = actionMode.getMenu().findItem(R.id.show_action_copy);
      if (copyItem != null)
      {
        // Copy is shown only while editing text; in multi-window mode it is also disabled when not
        // editing, and this method never enables it again. Share is always shown.
        copyItem.setVisible(editingText);
        if ((ActivityUtil.isMultiWindow(this)) && (!editingText)) {
          copyItem.setEnabled(false);
        }
      }
      MenuItem shareItem = actionMode.getMenu().findItem(R.id.show_action_share);
      if (shareItem != null) {
        shareItem.setVisible(true);
      }
    }
  }
  
  public static void onActionModeUpdated() {}
  
  public void onSelectionChanged() {}
}
