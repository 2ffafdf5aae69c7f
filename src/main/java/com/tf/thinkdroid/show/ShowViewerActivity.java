/*
 * Runs the slide viewer screen. It wires the flow view, the single-slide screen and two thumbnail
 * strips to the shared slide controller and one lazily built touch helper. It fills the action bar
 * and the find search view, and builds action objects by id the first time they are asked for.
 * refreshScrollLayout picks the visible panes from orientation and flow mode, then relabels the
 * flow switch through onHideMenu. Whenever a slide view is shown or animated in, old trackers are
 * cleared and onResumeHook attaches a shape tracker in slot 0 and a comment tracker in slot 1. The
 * mode manager's dirty flag marks find mode: it blocks menu refreshes, and it makes the last match
 * show again after a relayout.
 */
package com.tf.thinkdroid.show;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.ActionItem;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.common.app.Marker;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.SelectionHandleResources;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.OnPrepareOptionsMenuListener;
import com.tf.thinkdroid.common.widget.RangeController;
import com.tf.thinkdroid.common.widget.event.ScrollEventListener;
import com.tf.thinkdroid.common.widget.track.TargetDrawable;
import com.tf.thinkdroid.common.widget.track.TargetListener;
import com.tf.thinkdroid.show.action.CopyAction;
import com.tf.thinkdroid.show.action.DelegateAction;
import com.tf.thinkdroid.show.action.DualScreenAction;
import com.tf.thinkdroid.show.action.FindAction;
import com.tf.thinkdroid.show.action.FirstSlideShareAction;
import com.tf.thinkdroid.show.action.NotepadViewToggleAction;
import com.tf.thinkdroid.show.action.PreferencesAction;
import com.tf.thinkdroid.show.action.ResetFilterAction;
import com.tf.thinkdroid.show.action.ShareAction;
import com.tf.thinkdroid.show.action.ShareFileAction;
import com.tf.thinkdroid.show.action.ShowLaunchAction;
import com.tf.thinkdroid.show.action.ShowNoteAction;
import com.tf.thinkdroid.show.action.ShowViewerExitAction;
import com.tf.thinkdroid.show.action.SlideNotePreviewAction;
import com.tf.thinkdroid.show.action.SlidePrintAction;
import com.tf.thinkdroid.show.action.SlideSelectionAction;
import com.tf.thinkdroid.show.action.SlideShowNavigationAction2;
import com.tf.thinkdroid.show.action.SlideShowPanelAction;
import com.tf.thinkdroid.show.action.SlideShowPauseAction;
import com.tf.thinkdroid.show.action.SlideshowDialogAction;
import com.tf.thinkdroid.show.action.ToggleGrayscaleAction;
import com.tf.thinkdroid.show.animation.listener.SlideContainerAnimationListener;
import com.tf.thinkdroid.show.comment.CommentChangeListener;
import com.tf.thinkdroid.show.comment.CommentEditPanel;
import com.tf.thinkdroid.show.comment.CommentHitTester;
import com.tf.thinkdroid.show.comment.CommentTrackItem;
import com.tf.thinkdroid.show.common.view.FlowViewScroller;
import com.tf.thinkdroid.show.common.view.PreviewSlideView;
import com.tf.thinkdroid.show.common.view.ScrollStateListener;
import com.tf.thinkdroid.show.common.view.ZoomScrollView;
import com.tf.thinkdroid.show.common.view.flow.FlowSlideView;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.text.action.MoveCaretAction;
import com.tf.thinkdroid.show.text.action.SelectAllAction;
import com.tf.thinkdroid.show.text.action.SelectWordAction;
import com.tf.thinkdroid.show.text.action.TextCopyAction;
import com.tf.thinkdroid.show.text.action.TextShareAction;
import com.tf.thinkdroid.show.tracker.FlowShapeTracker;
import com.tf.thinkdroid.show.tracker.ShowViewerGestureTracker;
import com.tf.thinkdroid.show.tracker.ViewerShapeTracker;
import com.tf.thinkdroid.show.view.FlowTargetListener;
import com.tf.thinkdroid.show.view.ScreenSizeChangeListener;
import com.tf.thinkdroid.show.view.SlidesHandlerClickListener;
import com.tf.thinkdroid.show.view.animation.SlideAnimationSet;
import com.tf.thinkdroid.show.widget.SelectionListener;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.SlideShowControls;
import com.tf.thinkdroid.show.widget.SlideView;
import com.tf.thinkdroid.show.widget.adapter.SlideShapeTracker;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Besides the viewer itself, it serves as the action bar manager's prepare callback:
 * initializeViews passes it to addEntry, so onPrepareOptionsMenu(ActionBarManager) runs on that
 * manager's refresh cycle.
 */
public class ShowViewerActivity extends ShowActivity implements OnPrepareOptionsMenuListener {
    /**
     * Null until onCreateOptionsMenu finishes, so onSearchRequested and onPrepareOptionsMenu check
     * it before they expand the find item.
     */
    public Menu optionsMenu = null;
    /**
     * Stays false while a search key handed to the activity is still pending. onSearchReady sets
     * it back to true after a delay, and only then does onPrepareOptionsMenu expand find and
     * submit the key.
     */
    protected boolean menuReady = true;
    /**
     * The find item's action view, set in onCreateOptionsMenu. clearSearchFocus uses it directly,
     * so that call must come after the menu has been created.
     */
    protected SearchView searchView;

    /**
     * Loaded once in onCreate and played on the drawer view by setFullScreen.
     * DrawerAnimationListener tells them apart by reference, so these fields must keep the exact
     * instances it was attached to.
     */
    private Animation showAnimation;
    private Animation hideAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isVerticalPageScrolling = true;

        // A single listener instance serves both animations; it decides the drawer's final
        // visibility by comparing the finished animation with the two fields.
        DrawerAnimationListener listener = new DrawerAnimationListener();
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_show);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.animation_hide);
        showAnimation.setAnimationListener(listener);
        hideAnimation.setAnimationListener(listener);

        // A non-null search key means a query came with the launch. Holding menuReady false keeps
        // onPrepareOptionsMenu from applying it before the document and menu are ready.
        if (searchKey != null) {
            menuReady = false;
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after super.onPostCreate, so the selection handle resources are loaded before the
        // views that draw handles are used.
        SelectionHandleResources.initResources(this);
    }

    @Override
    protected final void initState() {
        super.initState();

        // The same handler is registered on the controller and on the document holder, so both
        // report state changes to one place. When the holder is still null, only the controller
        // registration happens.
        SlideController state = showState;
        StateChangeListener stateListener = new StateChangeHandler(this);
        state.stateListeners.add(stateListener);
        if (state.getDocument().holder != null) {
            state.getDocument().holder.addListener(stateListener);
        }
        // Slide changes, selection changes and document comment changes each get their own
        // listener, and each listener is bound to this activity.
        showState.addSlideListener(new SlideChangeListener(this));
        showState.selectionListeners.add(new StateChangeListener2(this));

        // Comment 처리 추가
        showState.getDocument().addDocumentChangeListener(new CommentChangeListener(this));
    }

    @Override
    protected final ShowEditor createModeManager() {
        // Supplies the ShowEditor instance that getModeManager() returns throughout this class:
        // mode checks, text editing, active state and the dirty flag.
        return new ShowEditor(this);
    }

    @Override
    public boolean onSearchRequested() {
        // From Ice Cream Sandwich on, expanding the find item opens the inline search view, which
        // runs onMenuItemActionExpand. The request counts as handled either way.
        super.onSearchRequested();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && optionsMenu != null) {
            optionsMenu.findItem(R.id.menu_find).expandActionView();
        }
        return true;
    }

    /**
     * on configuration changed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Any open toolbar popup is dismissed on every configuration change, so it is not left
        // placed for the old screen size.
        if (toolbarManager != null) {
            int orientation = newConfig.orientation;
            toolbarManager.dismiss();
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.show_viewer_layout;
    }

    @Override
    public ActionItem getAction(int id) {
        // The inherited lookup runs first. Only ids it cannot supply are built here, and each new
        // object is handed to putAction. The share-option id and any unlisted id give null and are
        // never stored. Print is wrapped in a DelegateAction around the SlidePrintAction. The find
        // action is not built here, so callers test for FindAction before they cast.
        ActionItem action = super.getAction(id);
        if (action == null) {
            if (id == R.id.show_action_about) {
                action = new ShowLaunchAction(this, R.id.show_action_about);
            } else if (id == R.id.show_action_preferences) {
                action = new PreferencesAction(this, R.id.show_action_preferences);
            } else if (id == R.id.show_action_send) {
                action = new ShareAction(this, R.id.show_action_send);
            } else if (id == R.id.show_action_properties) {
                action = new ShareFileAction(this, R.id.show_action_properties);
            } else if (id == R.id.show_action_view_note) {
                action = new ShowNoteAction(this, R.id.show_action_view_note);
            } else if (id == R.id.show_action_switch_flow_mode) {
                action = new ShowViewerExitAction(this, R.id.show_action_switch_flow_mode);
            } else if (id == R.id.show_action_print) {
                action = new DelegateAction(this, R.id.show_action_print, new SlidePrintAction(this, R.id.show_action_print));
            } else if (id == R.id.show_action_slideshow) {
                action = new SlideshowDialogAction(this, R.id.show_action_slideshow);
            } else if (id == R.id.show_action_text_select_all) {
                action = new SelectAllAction(this, R.id.show_action_text_select_all);
            } else if (id == R.id.show_action_text_select_word) {
                action = new SelectWordAction(this, R.id.show_action_text_select_word);
            } else if (id == R.id.show_action_text_move_caret) {
                action = new MoveCaretAction(this, R.id.show_action_text_move_caret);
            } else if (id == R.id.show_action_slideshow_prev) {
                action = new SlideShowPanelAction(this, R.id.show_action_slideshow_prev);
            } else if (id == R.id.show_action_slideshow_next) {
                action = new SlideShowNavigationAction2(this, R.id.show_action_slideshow_next);
            } else if (id == R.id.show_action_slideshow_exit) {
                action = new ResetFilterAction(this, R.id.show_action_slideshow_exit);
            } else if (id == R.id.show_action_slideshow_note) {
                action = new SlideNotePreviewAction(this, R.id.show_action_slideshow_note);
            } else if (id == R.id.show_action_slideshow_dual) {
                action = new DualScreenAction(this, R.id.show_action_slideshow_dual);
            } else if (id == R.id.show_action_slideshow_razer) {
                action = new NotepadViewToggleAction(this, R.id.show_action_slideshow_razer);
            } else if(id == R.id.show_action_slideshow_menu) {
                action = new SlideShowPauseAction(this, R.id.show_action_slideshow_menu);
            } else if(id == R.id.show_action_text_share) {
                action = new TextShareAction(this, R.id.show_action_text_share);
            } else if (id == R.id.show_action_share) {
                action = new FirstSlideShareAction(this, R.id.show_action_share);
            } else if (id == R.id.show_action_share_slide) {
                action = new SlideSelectionAction(this, R.id.show_action_share_slide);
            } else if (id == R.id.show_action_slideshow_share_option) {
                action = null;
            } else if (id == R.id.show_action_copy) {
                action = new CopyAction(this, R.id.show_action_copy);
            } else if (id == R.id.show_action_text_copy) {
                action = new TextCopyAction(this, R.id.show_action_text_copy);
            } else if (id == R.id.show_action_slideshow_laser_toolbar) {
                action = new ToggleGrayscaleAction(this, R.id.show_action_slideshow_laser_toolbar);
            }  else {
                action = null;
            }

            if (action != null) {
                putAction(id, action);
            }
        }

        return action;
    }

    @Override
    public void onBackPressed() {
        // Mode 3 is the slide-show state. While the notepad animator's toolbar is showing, the
        // method returns early and the back key does nothing.
        if (getModeManager().isMode3()) {
            // 레이저 포인터가 동작하는 동안은 backkey를 막습니다.
            if (slideShowAnimator != null) {
                if (slideShowAnimator.getNotepadAnimator() != null ? slideShowAnimator.getNotepadAnimator().isToolbarShowing() : false) {
                    slideShowAnimator.getNotepadAnimator();
                    return;
                }
            }

            // 실제 back key를 누른 경우라면, presentation menu가 visible상태인지 확인합니다.
            if(slideShowWidget != null && slideShowWidget.controlsView.getVisibility() == View.VISIBLE) {
                slideShowWidget.laserExitButton.setSoundEffectsEnabled(false);
                slideShowWidget.laserExitButton.performClick();
                slideShowWidget.laserExitButton.setSoundEffectsEnabled(true);
            } else {
                getSlideShowControls().clickExit();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In mode 3 the menu key is swallowed: retValue stays true and nothing is dispatched.
        // Every other key, in any mode, goes through handleKeyEvent and falls back to the
        // framework when that returns false.
        boolean retValue = true;

        boolean isMenuKey = (KeyEvent.KEYCODE_MENU == keyCode) ? true : false;
        if (!getModeManager().isMode3() || !isMenuKey) {
            retValue = handleKeyEvent(keyCode, event);
            return retValue != true ? super.onKeyDown(keyCode, event) : retValue;
        }

        return retValue;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up events take the same route, so the presentation helper sees both the down and the
        // up phase of each navigation key.
        boolean retValue = handleKeyEvent(keyCode, event);
        return retValue != true ? super.onKeyUp(keyCode, event) : retValue;
    }

    /**
     * Keys are forwarded only in mode 0 and only when no text is being edited. For example,
     * DPAD_RIGHT in mode 0 goes to the helper's onKey with a null view and is consumed. The same
     * key during text editing breaks out, returns false, and the framework handles it.
     */
    private boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (getPresentationHelper() != null && getModeManager().isMode0()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_PAGE_DOWN:
                case KeyEvent.KEYCODE_PAGE_UP:
                case KeyEvent.KEYCODE_MOVE_HOME:
                case KeyEvent.KEYCODE_MOVE_END:
                case KeyEvent.KEYCODE_MENU:
                    if (!getModeManager().getEditingText()) {
                        getPresentationHelper().onKey(null, keyCode, event);
                        return true;
                    }
                    break;
            }
        }

        return false;
    }

    @Override
    public final void refreshScrollLayout() {
        super.refreshScrollLayout();

        // The flow scroller is the default container. It is swapped for the screen scroller
        // whenever the single-slide pane is the one showing.
        View container = findViewById(R.id.show_ui_flow_scroller);
        boolean showSlides = false;
        // In portrait the slide handle button is always hidden, and flow mode picks the flow pane
        // or the slide-plus-note panes. In landscape the slide pane is always used, and the handle
        // appears only once isReady is set.
        if (isPortrait) {
            findViewById(R.id.show_slides_handler_button).setVisibility(View.GONE);
            if (flowController.flowMode) {
                setFlowVisibility(View.VISIBLE);
                setSlideVisibility(View.GONE);
            } else {
                showSlides = true;
                setFlowVisibility(View.GONE);
                setSlideVisibility(View.VISIBLE);
                // The note pane has just become visible, so its text is refreshed for the current
                // slide.
                onIdleHook();

                container = findViewById(R.id.show_ui_screen_scroller);
            }
        } else {
            if (isReady) {
                findViewById(R.id.show_slides_handler_button).setVisibility(View.VISIBLE);
            }
            setFlowVisibility(View.GONE);
            setSlideVisibility(View.VISIBLE);

            container = findViewById(R.id.show_ui_screen_scroller);
        }

        // Auto-hide is off while text is being edited. setFullScreen(true) then applies the drawer
        // state without playing the animations.
        fullScreener.setAutoHideEnabled(!getModeManager().getEditingText());
        setFullScreen(true);

        // In portrait slide mode the slide and note views share the row with weights 1 and 2.
        // Otherwise both weights are 0, and setSlideVisibility has already set the note view to
        // GONE or hidden both panes. Only the slide view gets margins.
        int margin = (int) getResources().getDimension(R.dimen.show_slide_default_margin);
        LinearLayout.LayoutParams slideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, showSlides ? 1 : 0);
        slideParams.setMargins(margin, margin, margin, margin);
        LinearLayout.LayoutParams noteParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, showSlides ? 2 : 0);
        View slide = findViewById(R.id.show_ui_slide);
        View note = findViewById(R.id.show_ui_slide_noteview_layout);
        slide.setLayoutParams(slideParams);
        note.setLayoutParams(noteParams);

        setContainerView(container);
        // The action bar is relabeled only outside find mode, so the hidden items set by
        // setFindModeMenuItems are not brought back.
        if (!getModeManager().dirty) {
            onHideMenu();
        }

        // When the flow view is active or a switch to it is pending, the text action mode is
        // finished. The slot 0 tracker of the current slide view loses its target, so no selection
        // stays on the hidden slide pane.
        if ((flowController.flowMode || flowController.pendingSwitch) && actionMode != null) {
            SlideView view = getCurrentSlideView();
            if (view != null) {
                TargetDrawable td = view.getTracker(0);
                if (td != null) {
                    td.setTarget(null);
                }
            }
            actionMode.finish();
            actionMode = null;
        }

        // In find mode auto-hide stays off. onPreviewHook is posted so the last match is drawn
        // again after the new layout has been applied.
        if (getModeManager().dirty) {
            fullScreener.setAutoHideEnabled(false);
            postToHandler(new Runnable() {
                @Override public void run() {
                    onPreviewHook();
                }
            });
        }
    }

    /**
     * The flow switch item is shown only when flow is enabled and the screen is portrait. Its
     * label and icon name the mode a tap switches to: in flow mode it reads fit-to-page. Outside
     * flow mode in portrait the note item is hidden, because that layout has its own note pane.
     * Any exception, including a failed cast, is printed and ends the update before refresh.
     */
    @Override
    public final void onHideMenu() {
        try {
            RangeController menuManager = getWidgetManager();
            ActionBarManager actionbarManager = getActionbarManager();

            if (menuManager != null && actionbarManager != null) {
                if (getFlowController().flowEnabled && isPortrait) {
                    boolean isFlowModeEnabled = getFlowController().flowMode;
                    menuManager.updateRange(R.id.show_action_switch_flow_mode, View.VISIBLE);
                    actionbarManager.addItem(
                            R.id.show_action_switch_flow_mode,
                            getResources().getString(isFlowModeEnabled
                                    ? R.string.show_label_switch_fit_to_page
                                    : R.string.show_label_switch_flow_view));
                    int drawableId = isFlowModeEnabled ? R.drawable.sp_btn_fit_to_page
                            : R.drawable.sp_btn_flow_view;
                    // The widget manager is assumed to be the ListenerDispatcher filled in
                    // initializeViews. Its listeners map, keyed by action id, yields the
                    // controller that owns the flow switch item's icon.
                    ListenerDispatcher dispatcher = (ListenerDispatcher) menuManager;
                    int flowModeId = R.id.show_action_switch_flow_mode;
                    RangeController flowItem = (RangeController) dispatcher.listeners.get(flowModeId);
                    if (flowItem != null) {
                        ((ActionBarManager) flowItem).setIconResource(flowModeId, drawableId);
                    }

                    if (isFlowModeEnabled) {
                        actionbarManager.updateRange(R.id.show_action_view_note, View.VISIBLE);
                    } else {
                        actionbarManager.updateRange(R.id.show_action_view_note, View.GONE);
                    }
                } else {
                    menuManager.updateRange(R.id.show_action_switch_flow_mode, View.GONE);
                    actionbarManager.updateRange(R.id.show_action_view_note, View.VISIBLE);
                }
                actionbarManager.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The note pane follows the slide pane only in portrait. In landscape it is always GONE,
     * whatever value is passed in.
     */
    private void setSlideVisibility(int visible) {
        findViewById(R.id.show_ui_slide).setVisibility(visible);
        int visibleNote = isPortrait ? visible : View.GONE;
        findViewById(R.id.show_ui_slide_noteview_layout).setVisibility(visibleNote);
    }

    /** {@inheritDoc} */
    @Override
    public final void setFullScreen(boolean animation) {
        // The drawer with the preview strip is shown only when the activity is paused and in
        // landscape. The animation argument is inverted: false plays showAnimation or
        // hideAnimation, true applies the state at once. With true and the drawer hidden, it is
        // set GONE only in portrait while the preview strip is visible.
        boolean visible = isPaused && !isPortrait;
        int noteVisible = visible == true ? View.VISIBLE : View.GONE;
        View drawer = findViewById(R.id.show_drawer);
        final PreviewSlideView previewView = previewSlideView;
        if (visible) {
            drawer.setVisibility(View.VISIBLE);
            // the drawer's content starts hidden (ShowSlidingDrawer); the handler button shows it
            findViewById(R.id.show_drawerContent).setVisibility(View.VISIBLE);
            if (!animation) {
                drawer.startAnimation(showAnimation);
            }
            previewView.setOrientation(2);
            previewView.resetLayout();
            previewView.setVisibility(View.VISIBLE);
        } else {
            if (!animation) {
                drawer.startAnimation(hideAnimation);
            } else {
                if (isPortrait && previewView.getVisibility() == View.VISIBLE) {
                    drawer.setVisibility(View.GONE);
                }
            }
        }

        // The preview strip's positioning and layout are redone one handler pass later, after the
        // drawer's visibility change has taken effect. If the slide was fitted, it is fitted again
        // to the new space.
        if (noteVisible == View.VISIBLE) {
            postToHandler(new Runnable() {
                @Override public void run() {
                    previewView.setPositioning();
                    previewView.requestLayout();
                                        if (getScrollerHelper().isFitted()) {
                        getScrollerHelper().fitToScreen();
                    }
                }
            });
        }
    }

    /** {@inheritDoc} */
    @Override
    protected final void initializeViews() {
        super.initializeViews();
        ShowLog.checkTime(" ^^^^^^^^^^^ lazyInitUI ^^^^^^^^^^^^ start ");

        // From Honeycomb on, the slide pane and the drawer are drawn with software layers instead
        // of hardware acceleration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            View slide = findViewById(com.tf.thinkdroid.show.common.R.id.show_ui_slide);
            if (slide != null) {
                slide.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            View drawer = findViewById(com.tf.thinkdroid.show.common.R.id.show_drawer);
            if (drawer != null) {
                drawer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        // FlowView 관련 설정
        ShowTouchListener touchListener = getPresentationHelper();
        getScrollerHelper();
        // The flow scroller shares the single touch helper for touch, key and generic motion
        // events. The flow view is cast to both scroll-state and scroll-event listeners, so it
        // must implement both interfaces.
        FlowViewScroller scroller = (FlowViewScroller) findViewById(R.id.show_ui_flow_scroller);
        scroller.setFastScrollEnabled(true);
        scroller.setOnTouchListener(touchListener);
        scroller.setOnKeyListener(touchListener);
        scroller.setOnGenericMotionListener(touchListener);
        FlowSlideView view = (FlowSlideView) findViewById(R.id.show_ui_flow);
        view.initSizes();
        scroller.addFlingListener((ScrollStateListener) view);
        scroller.addScrollListener((ScrollEventListener) view);

        // track tuner 세팅
        FlowShapeTracker shapeTracker = new FlowShapeTracker(view);
        view.trackView = new ViewerShapeTracker(this, shapeTracker);
        view.trackView.listener = new FlowTargetListener(this);

        // for slide view
        SlideController showState = getShowState();

        // The thumbnail strip is read-only: no editing, no rearranging, zoom 1.0, and it handles
        // its own long clicks. As a slide listener it follows the controller's current slide.
        ZoomScrollView scroller2 = (ZoomScrollView) findViewById(R.id.show_ui_slidesview_scroller);
        PreviewSlideView slidesView = (PreviewSlideView) findViewById(R.id.show_ui_slidesview);

        scroller2.addFlingListener((ScrollStateListener) slidesView);
        slidesView.setSlidesEditable(false);
        slidesView.setSupportArranging(false);
        slidesView.setZoom(1.0f);
        slidesView.setOnLongClickListener(slidesView);
        scroller2.addScrollListener((ScrollEventListener) slidesView);
        showState.addSlideListener(slidesView);

        // The single-slide scroller does not zoom. It routes input to the same touch helper, and
        // its size changes go to ScreenSizeChangeListener.
        ShowScrollView screenScroller = (ShowScrollView) findViewById(R.id.show_ui_screen_scroller);
        if (screenScroller != null) {
            screenScroller.zoomable = false;
            /** for gesture */
            screenScroller.setOnTouchListener(touchListener);
            screenScroller.setOnKeyListener(touchListener);
            screenScroller.setOnGenericMotionListener(touchListener);

            screenScroller.setOnSizeChangeListener(new ScreenSizeChangeListener(this));
        }
        // 슬라이드쇼 슬라이드 뷰 설정
        showState = getShowState();
        // A second, vertical thumbnail strip used during the slide show. It draws at the shared
        // bitmap storage's scale, runs in full-screen use, and also follows the current slide.
        ZoomScrollView slideShowSlidesViewScroller = (ZoomScrollView) findViewById(R.id.show_ui_slide_show_slidesview_scroller);
        PreviewSlideView slideShowSlidesView = (PreviewSlideView) findViewById(R.id.show_ui_slide_show_slidesview);
        slideShowSlidesView.setOrientation(LinearLayout.VERTICAL);
        slideShowSlidesViewScroller.addFlingListener((ScrollStateListener) slideShowSlidesView);
        slideShowSlidesView.setSlidesEditable(false);
        slideShowSlidesView.setSupportArranging(false);
        slideShowSlidesView.setZoom(1.0f);
        slideShowSlidesView.setBitmapScale(SlideBitmapStorage.getInstance().scale);
        slideShowSlidesView.setUseInFullScreen(true);
        slideShowSlidesViewScroller.addScrollListener((ScrollEventListener) slideShowSlidesView);
        showState.addSlideListener(slideShowSlidesView);

        ImageButton slidesButton = (ImageButton) findViewById(R.id.show_slides_handler_button);
        if (slidesButton != null) {
            slidesButton.setOnClickListener(new SlidesHandlerClickListener(this, slidesButton));
        }

        TextView noteView = (TextView) findViewById(R.id.show_ui_slide_noteview);
        // Below API 21 the note text cannot be selected.
        if (Build.VERSION.SDK_INT < 21) {
            noteView.setTextIsSelectable(false);
        }

        // The action bar manager is shown first and then hidden again on non-tablet devices.
        // addEntry(this) hooks this activity in for prepare callbacks.
        ActionBarManager abm =  getActionbarManager();
        abm.setVisible(true);
        Resources res = getResources();
        RangeController menuManager = getWidgetManager();
        abm.addEntry(this);
        boolean enableFlow = getFlowController().flowEnabled;
        ActionBarManager actionManager = abm;
        if (actionManager != null) {
            if(!isTablet) {
                actionManager.setVisible(false);
            }

            actionManager.addItemWithIcon(Integer.valueOf(R.id.show_action_slideshow),res.getString(R.string.show_label_slideshow),res.getDrawable(R.drawable.actionbar_icon_slide_show_normal), true);
            actionManager.addItemWithIcon(Integer.valueOf(R.id.show_action_send),res.getString(R.string.share),res.getDrawable(R.drawable.ic_actionbar_send), true);

            // Each item id is routed through the dispatcher to the action bar manager. The flow
            // switch is registered only when flow is enabled, and print only from SDK 19 on.
            // onHideMenu later reads the flow switch entry back from this map.
            if (menuManager instanceof ListenerDispatcher) {
                ListenerDispatcher dispatcher = (ListenerDispatcher) menuManager;
                if (enableFlow) {
                    dispatcher.addListener(R.id.show_action_switch_flow_mode,actionManager);
                }
                dispatcher.addListener(R.id.show_action_slideshow,actionManager);
                dispatcher.addListener(R.id.show_action_send,actionManager);
                dispatcher.addListener(R.id.show_action_properties,actionManager);
                dispatcher.addListener(R.id.show_action_preferences,actionManager);
                dispatcher.addListener(R.id.show_action_zoom,actionManager);
                dispatcher.addListener(R.id.show_action_about,actionManager);
                if (isSdk19Plus) {
                    dispatcher.addListener(R.id.show_action_print, actionManager);
                }
                dispatcher.addListener(R.id.show_action_find,actionManager);
            }

            // The icon follows the current mode, but the label always starts as fit-to-page. The
            // refreshScrollLayout call at the end of this method corrects it through onHideMenu.
            if (enableFlow) {
                int drawableId = getFlowController().flowMode
                        ? R.drawable.sp_btn_fit_to_page
                                : R.drawable.sp_btn_flow_view;
                        actionManager.addItemWithIcon(R.id.show_action_switch_flow_mode, res.getString(R.string.show_label_switch_fit_to_page), res.getDrawable(drawableId), true);
            }
            // properties
            actionManager.addItemWithIcon(R.id.show_action_properties, res.getString(R.string.properties), res.getDrawable(R.drawable.ic_menu_properties), true);
            actionManager.addItemWithIcon(R.id.show_action_zoom, res.getString(R.string.zoom), null, true);
            actionManager.addItemWithIcon(R.id.show_action_view_note, res.getString(R.string.show_label_slide_note),res.getDrawable(R.drawable.ic_menu_memo) , true);
            if (isSdk19Plus) {
                actionManager.addItemWithIcon(R.id.show_action_print, res.getString(R.string.show_label_print), res.getDrawable(R.drawable.ic_menu_print), true);
            }
            actionManager.addItemWithIcon(R.id.show_action_preferences, res.getString(R.string.preferences),res.getDrawable(R.drawable.ic_menu_preferences), true);
            actionManager.addItemWithIcon(R.id.show_action_about, res.getString(R.string.about), res.getDrawable(R.drawable.ic_menu_about), true);

            // Slideshow, send and zoom are flagged true here once. The flags of note, properties,
            // preferences, about and print are recomputed in onPrepareOptionsMenu.
            RangeController menuManager1 = getWidgetManager();
            menuManager1.setFlag(R.id.show_action_slideshow, true);
            menuManager1.setFlag(R.id.show_action_send, true);
            menuManager1.setFlag(R.id.show_action_zoom, true);

            // In landscape the flow switch stays out of the bar even when flow is possible, while
            // its flag is still set to true.
            if (flowController.flowEnabled) {
                if (isPortrait) {
                    // portrait
                    menuManager1.updateRange(R.id.show_action_switch_flow_mode, View.VISIBLE);
                } else {
                    // landscape
                    // flow view가능해도 landscape에서는 안보여진다.
                    menuManager1.updateRange(R.id.show_action_switch_flow_mode, View.GONE);
                }
                menuManager1.setFlag(R.id.show_action_switch_flow_mode, true);
            }
        }// end if

        /** 줌스크롤뷰에 대한 화면사이즈 재조정*/
        // After the action items are registered: it relabels the flow switch item (onHideMenu).
        refreshScrollLayout();

        ShowLog.checkTime(" ^^^^^^^^^^^ lazyInitUI ^^^^^^^^^^^^ end ");
    }
    /** {@inheritDoc} */
    @Override
    public final ShowTouchListener getPresentationHelper() {
        // Created on first request. The same instance is shared by the flow scroller, the screen
        // scroller and key handling.
        if (presentationHelper == null) {
            presentationHelper = new ShowTouchListener(this, true, false, false);
        }
        return presentationHelper;
    }
    @Override
    protected final void onSearchReady() {
        // The 500 ms delay comes before menuReady turns true. invalidateOptionsMenu then leads to
        // the prepare pass that expands find and submits the pending search key.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                menuReady = true;
                invalidateOptionsMenu();
            }
        };
        getHandler().postDelayed(runnable,500);
    }
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The find item is usable only when a document holder exists with at least one slide. When
        // disabled, its icon alpha drops from 255 to 64. Previous and next stay hidden until find
        // expands.
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.show_menu_find, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_find);

        DocumentHolder document = showState.getDocument().holder;
        boolean isEnabled = document != null && document.getSlideCount() > 0;
        searchItem.setEnabled(isEnabled);
        searchItem.getIcon().setAlpha(isEnabled ? 255 : 64);

        menu.findItem(R.id.menu_find_prev).setVisible(false);
        menu.findItem(R.id.menu_find_next).setVisible(false);
        if (searchItem != null) {
            // Expanding find enters find mode: auto-hide off, find items swapped in, home icon
            // changed, dirty set. The page is then fitted so matches can be seen: the flow view
            // zooms to center unless it is already in fit mode, and the slide view is fitted
            // unless already fitted.
            searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public final boolean onMenuItemActionExpand(MenuItem item) {
                    fullScreener.setAutoHideEnabled(false);
                    setFindModeMenuItems(menu, true);
                    getActionBar().setIcon(R.drawable.actionbar_homebutton_shape);

                    getModeManager().dirty = true;
                    if (getFlowController().flowMode) {
                        if (!getFlowScroller().fitMode) {
                            getFlowScroller().zoomToCenter();
                        }
                    } else {
                        if (!getScrollerHelper().isFitted()) {
                            getScrollerHelper().fitToScreen();
                        }
                    }

                    return true;
                }

                @Override
                public final boolean onMenuItemActionCollapse(MenuItem item) {
                    fullScreener.setAutoHideEnabled(!getModeManager().getEditingText());
                    setFindModeMenuItems(menu, false);
                    getActionBar().setIcon(R.drawable.ic_launcher);
                    getModeManager().dirty = false;
                    getModeManager().endEditing();

                    // 뒤로 가기를 하면, find를 다시할 수 있도록 마지막 찾은 match를 삭제.
                    ActionItem action = getAction(R.id.show_action_find);
                    if (action instanceof FindAction) {
                        ((FindAction) action).lastMatch = null;
                    }
                    if (showState != null) {
                        showState.updateSelectedShapes(null, true);
                    }
                    return true;
                }
            });
            // Get the SearchView and set the searchable configuration
            searchView = (SearchView) searchItem.getActionView();
            // The search view is set up and given its hint before the query listener is attached.
            ViewUtils.setupSearchView(ShowViewerActivity.this, searchView);
            searchView.setQueryHint(getString(R.string.search));

            // Set listener for the search view.
            if (searchView != null) {
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public final boolean onQueryTextSubmit(String query) {
                        ActionItem action = getAction(R.id.show_action_find);
                        if (action instanceof FindAction) {
                            FindAction f = (FindAction) action;
                            f.onKeywordChange(query);
                            f.onNext();
                            if (searchView != null) {
                                searchView.clearFocus();
                            }
                        }
                        return true;
                    }

                    @Override
                    public final boolean onQueryTextChange(String newText) {
                        ActionItem action = getAction(R.id.show_action_find);
                        if (action instanceof FindAction) {
                            FindAction f = (FindAction) action;
                            f.onKeywordChange(newText);
                        }
                        if (newText != null && newText.length() != 0) {
                            ViewUtils.setMenuItemEnabled(menu.findItem(R.id.menu_find_prev), true);
                            ViewUtils.setMenuItemEnabled(menu.findItem(R.id.menu_find_next), true);
                        } else {
                            ViewUtils.setMenuItemEnabled(menu.findItem(R.id.menu_find_prev), false);
                            ViewUtils.setMenuItemEnabled(menu.findItem(R.id.menu_find_next), false);
                        }
                        return true;
                    }
                });
            }
        }
        // Stored after setup so onSearchRequested and onPrepareOptionsMenu can expand find later.
        optionsMenu = menu;
        return true;
    }

    /**
     * Previous and next follow the show flag, and every other listed item gets the opposite value.
     * Those items are null-checked because some may not be in the menu; previous and next are not,
     * since they come from the inflated find menu. The flow switch is touched only in portrait and
     * print only from SDK 19 on.
     */
    protected final void setFindModeMenuItems(Menu menu, boolean show) {
        MenuItem item = null;

        item = menu.findItem(R.id.menu_find_prev);
        item.setVisible(show);

        item = menu.findItem(R.id.menu_find_next);
        item.setVisible(show);

        // 아래의 메뉴 아이템들은 반대로 설정한다.
        item = menu.findItem(R.id.show_action_send);
        if(item != null) {
            item.setVisible(!show);
        }

        item = menu.findItem(R.id.show_action_slideshow);
        if(item != null) {
            item.setVisible(!show);
        }

        item = menu.findItem(R.id.menu_extra_action_1);
        if (item != null) {
            item.setVisible(!show);
        }

        item = menu.findItem(R.id.menu_extra_action_2);
        if (item != null) {
            item.setVisible(!show);
        }

        if (isPortrait) {
            item = menu.findItem(R.id.show_action_switch_flow_mode);
            if (item != null) {
                item.setVisible(!show);
            }
        }

        if (isSdk19Plus) {
            item = menu.findItem(R.id.show_action_print);
            if (item != null) {
                item.setVisible(!show);
            }
        }

        item = menu.findItem(R.id.show_action_view_note);
        if (item != null) {
            item.setVisible(!show);
        }

        item = menu.findItem(R.id.show_action_properties);
        if (item != null) {
            item.setVisible(!show);
        }

        item = menu.findItem(R.id.show_action_zoom);
        if(item != null) {
            item.setVisible(!show);
        }
        item = menu.findItem(R.id.show_action_preferences);
        if(item != null) {
            item.setVisible(!show);
        }
        item = menu.findItem(R.id.show_action_about);
        if(item != null) {
            item.setVisible(!show);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Previous and next step through matches in the find action and drop focus from the search
        // field. Both are reported as handled even when the find action is not a FindAction. All
        // other items go to the superclass.
        boolean retValue = false;

        int itemId = item.getItemId();
        if (itemId == R.id.menu_find_prev) {
            ActionItem action = getAction(R.id.show_action_find);
            if (action instanceof FindAction) {
                FindAction f = (FindAction) action;
                f.onPrevious();
                if (searchView != null) {
                    searchView.clearFocus();
                }
            }
            retValue = true;
        } else if (itemId == R.id.menu_find_next) {
            ActionItem action = getAction(R.id.show_action_find);
            if (action instanceof FindAction) {
                FindAction f = (FindAction) action;
                f.onNext();
                if (searchView != null) {
                    searchView.clearFocus();
                }
            }
            retValue = true;
        } else {
            retValue = super.onOptionsItemSelected(item);
        }
        return retValue;
    }

    /** {@inheritDoc} */
    @Override
    public final void onPreviewHook() {
        // Redraws the last match found, if any, using the activity and slide controller reached
        // through the action itself. refreshScrollLayout posts this call while in find mode.
        ActionItem action = getAction(R.id.show_action_find);
        if (action instanceof FindAction) {
            FindAction f = (FindAction) action;
            if (f.lastMatch != null) {
                f.showMatch(f.getShowActivity(), f.getShowActivity().getShowState(), f.lastMatch);
            }
        }
    }
    /** {@inheritDoc} */
    @Override
    public boolean onPrepareOptionsMenu(ActionBarManager abm) {
        // Nothing is recomputed in find mode, so the item states set for find remain. Print is
        // allowed only from SDK 19 on, with a loaded document, a current slide, and Knox mode off.
        if (abm != null && !getModeManager().dirty) {
            if (isSdk19Plus) {
                //Print available
                DocumentHolder document = getShowState().getDocument().holder;
                boolean isPrintable = document != null && document.isLoaded();
                boolean isAvailableSlide = getCurrentSlide() != null;
                abm.setFlag(R.id.show_action_print, isPrintable && isAvailableSlide && !SamsungUtils.isKnoxMode(this));
            }
            try {
                boolean isNoteEmpty;
                // Any failure while reading the holder's empty state counts as not empty, which
                // leaves note, properties, preferences and about enabled.
                try {
                    isNoteEmpty = getShowState().getDocument().holder.isEmpty();
                } catch (Throwable t) {
                    t.printStackTrace();
                    isNoteEmpty = false;
                }
                abm.setFlag(R.id.show_action_view_note, !isNoteEmpty);
                abm.setFlag(R.id.show_action_properties, !isNoteEmpty);
                abm.setFlag(R.id.show_action_preferences, !isNoteEmpty);
                abm.setFlag(R.id.show_action_about, !isNoteEmpty);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // A pending search key is applied once. Find is expanded, the key is submitted with
            // submit=true so onQueryTextSubmit runs, the key is cleared so later passes skip this,
            // and the progress dialog is hidden.
            if(menuReady && optionsMenu != null && searchKey != null) {
                optionsMenu.findItem(R.id.menu_find).expandActionView();
                searchView.setQuery(searchKey, true);
                searchKey = null;
                searchProgressDialog.hide();
            }
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final void onResumeHook() {
        // Trackers are attached only when the screen panel's first child is a SlideView.
        ViewGroup screenPanel = (ViewGroup) findViewById(R.id.show_ui_screen);
        if (screenPanel != null && screenPanel.getChildCount() > 0) {
            View child = screenPanel.getChildAt(0);
            if (child instanceof SlideView) {
                SlideView view = (SlideView) child;

                // track tuner 세팅
                SlideShapeTracker shapeTracker = new SlideShapeTracker(view);
                // The drag threshold scales with screen density. For example, an average of 320
                // dpi gives (int)(320 × 0.05) = 16 pixels.
                float dpi = DisplayConfig.averageDpi;
                int moveThreshold = (int) (dpi * 0.05F);
                ShowViewerGestureTracker tracker = new ShowViewerGestureTracker(this, shapeTracker, moveThreshold, view);

                // change callback 설정
                tracker.listener = new TargetListener() {
                    @Override
                    public void onChanged(Object oldObject, Object newObject) {
                        IShape shape = (IShape) oldObject;
                        IShape newShape = (IShape) newObject;
                        ArrayList<Long> ids = new ArrayList<>();
                        if (newShape != null) {
                            ids.add(Long.valueOf(newShape.getShapeID()));
                        }
                        showState.updateSelectedShapes(ids, false);
                        if (getModeManager().getEditingText()) {
                            IShape toolTip = getModeManager().getSelectedShape();
                            if (shape != null && toolTip.equals(shape)) {
                                getModeManager().endEditing();
                            }
                        }
                    }
                };

                CommentHitTester tester = new CommentHitTester(view);
                CommentEditPanel panel = getCommentManager();
                CommentTrackItem cTracker = new CommentTrackItem(this, tester);
                cTracker.setEditPanel(panel);

                // change callback 설정
                cTracker.listener = new TargetListener() {
                    @Override
                    public void onChanged(Object oldObject, Object newObject) {
                        ShowComment comment = (ShowComment) newObject;
                        long id = 0;
                        if (comment != null) {
                            id = comment.getKey();
                        }
                        showState.setSelectedComment(id, false);
                    }
                };

                // Slot 0 holds the shape tracker, which refreshScrollLayout reads back, and slot 1
                // holds the comment tracker.
                view.setTracker(0, tracker);
                view.setTracker(1, cTracker);

                // 처음에 선택된 것 설정
                ShapeContainer modelShapes = getCurrentShapeRange();
                // The first shape of the current shape range is preselected; with an empty range
                // the tracker gets null. The view is then invalidated so the selection is drawn.
                if (modelShapes.size() > 0) {
                    IShape shape = modelShapes.getShapeByOrder(0);
                    tracker.selectShape(shape);
                } else {
                    tracker.selectShape((IShape) null);
                }
                view.invalidate();

                // When the selection moves from a comment to anything that is not a comment, the
                // comment tracker is reset and the comment edit panel is hidden.
                view.selectionListener = new SelectionListener() {
                    @Override
                    public void onSelectionChanged(TargetDrawable oldItem, TargetDrawable newItem) {
                        if (oldItem instanceof CommentTrackItem && !(newItem instanceof CommentTrackItem)) {
                            oldItem.reset();
                            getCommentManager().hide();
                        }
                    }
                };
            }
        }
    }

    /** Screen이 가진 View에서 SlideTracker 정보를 clear 시킨다 */
    private void clearSlideTrackers() {
        // Only the panel's first child is checked. On an empty panel getChildAt(0) returns null,
        // the instanceof test fails, and nothing is cleared.
        ViewGroup screenPanel = (ViewGroup) findViewById(R.id.show_ui_screen);
        if (screenPanel != null) {
            View child = screenPanel.getChildAt(0);
            if (child instanceof SlideView) {
                SlideView view = (SlideView) child;
                view.clearTrackers();
            }
        }
    }

    @Override
    public void finish() {
        // The toolbar popup is dismissed before the activity finishes, so it does not outlive its
        // window.
        if (toolbarManager != null) {
            toolbarManager.dismiss();
        }
        super.finish();
    }

    /** {@inheritDoc}
     *
     * <br/>{@link #onIdleHook()} 메소드를 호출하며, note view에 변경된 slide에 대한 정보를 update 시킨다.
     */
    @Override
    protected final void changeSlide(final int i, final int slideIndex, final boolean gotoAdjacent, final boolean animation) {
        //Text 편집중이었다면 끝낸다.
        if (getModeManager().getEditingText()) {
            // Text editing is stopped by deactivating the mode manager before the superclass moves
            // to another slide.
            getModeManager().setActive(false);
        }
        super.changeSlide(i, slideIndex, gotoAdjacent, animation);
        onIdleHook();
    }

    /** {@inheritDoc} */
    @Override
    public final void showSlideView(View view, boolean animation) {
        // 기존에 만들어 놓은 Tracker들을 이 곳에서 clear 시킨다.
        clearSlideTrackers();

        // Old trackers are cleared before the superclass swaps the view, and onResumeHook then
        // attaches new ones to the view now shown.
        super.showSlideView(view, animation);
        onResumeHook();
    }

    /**{@inheritDoc} <br/>slide 변경에 대한 animation을 세팅한다.*/
    @Override
    protected final void animateSlideTransition(View childView, boolean gotoAdjacent, boolean forward) {
        // Works only when the incoming view differs from the current first child of the panel.
        // clearDisappearingChildren first drops any outgoing view still animating from an earlier
        // transition.
        View newChild = childView;
        FrameLayout slidePanel = (FrameLayout) findViewById(R.id.show_ui_screen);
        if (slidePanel != null) {
            slidePanel.clearDisappearingChildren();
            View oldChild = slidePanel.getChildAt(0);
            if (newChild == null || !newChild.equals(oldChild)) {
                // 기존에 만들어 놓은 Tracker들을 이 곳에서 clear 시킨다.
                clearSlideTrackers();
                // 애니메이션이 있으니까 일단 초기화.
                getModeManager().setActive(false);

                int animationType = ShowPreferences.getTransitionType(this);
                int newWidth = 0, newHeight = 0, oldWidth = 0, oldHeight = 0;
                if (newChild != null) {
                    newWidth = newChild.getWidth();
                    newHeight = newChild.getHeight();
                }
                if (oldChild != null) {
                    oldWidth = oldChild.getWidth();
                    oldHeight = oldChild.getHeight();
                }
                // With no outgoing view, or an incoming view not yet measured, isResumed is
                // cleared so this one transition skips animation. It is set back to true right
                // after the view is added. For example, the first slide shown has no old child, so
                // it appears without animation.
                if (newWidth == 0 || newHeight == 0 || oldChild == null) {
                    isResumed = false;
                }

                if (newChild != null) {
                    // The incoming view may still belong to another parent. Its animation is
                    // cleared and it is detached there first, since a view can be added to only
                    // one parent.
                    ViewParent parent = newChild.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        newChild.setAnimation(null);
                        ((ViewGroup) parent).removeView(newChild);
                    }
                    slidePanel.addView(newChild);
                    newChild.setVisibility(View.VISIBLE);

                    if (isResumed) {
                        SlideAnimationSet animationSet = SlideAnimationSet.createAnimations(this, animationType, newWidth, newHeight);

                        // new child animation
                        Animation newChildAnimation = null;
                        // Even indexes of the animation set are incoming and odd indexes outgoing.
                        // Adjacent forward uses 0 and 1, adjacent backward 4 and 5, non-adjacent
                        // forward 2 and 3, and non-adjacent backward 6 and 7.
                        if(gotoAdjacent) {
                            // 증가/감소하는 방향을 체크해서, 순방향(증가) / 역방향(감소)로 애니메이션을 설정합니다.
                            if(forward) {
                                newChildAnimation = animationSet.animations[0];
                            } else {
                                newChildAnimation = animationSet.animations[4];
                            }
                        } else {
                            if(forward) {
                                newChildAnimation = animationSet.animations[2];
                            } else {
                                newChildAnimation = animationSet.animations[6];
                            }
                        }

                        if (newChildAnimation != null) {
                            newChild.startAnimation(newChildAnimation);
                        }
                    } else {
                        isResumed = true;
                    }
                }

                // The outgoing view is animated only when the slide is not fitted to the screen.
                // Removing it while its animation runs keeps it drawing as a disappearing child
                // until the animation ends.
                if (oldChild != null) {
                    if (!getScrollerHelper().isFitted()) {
                        SlideAnimationSet animationSet = SlideAnimationSet.createAnimations(this, animationType, oldWidth, oldHeight);

                        // move slide animation
                        Animation oldChildAnimation = null;
                        if(gotoAdjacent) {
                            if(forward) {
                                oldChildAnimation = animationSet.animations[1];
                            } else {
                                oldChildAnimation = animationSet.animations[5];
                            }
                        } else {
                            if(forward) {
                                oldChildAnimation = animationSet.animations[3];
                            } else {
                                oldChildAnimation = animationSet.animations[7];
                            }
                        }

                        if (oldChildAnimation != null) {
                            oldChildAnimation.setAnimationListener(new SlideContainerAnimationListener(slidePanel));
                            oldChild.startAnimation(oldChildAnimation);
                        }
                    }
                    oldChild.setVisibility(View.GONE);
                    slidePanel.removeView(oldChild);
                }

                // The new slide is fitted first, then trackers are attached to it.
                getScrollerHelper().fitToScreen();

                onResumeHook();
            }
        }
    }

    @Override
    public final void onIdleHook() {
        // The note text is kept current only in portrait slide mode, where the note pane is
        // visible. No slide, or a slide with no notes summary, sets an empty text.
        if (isPortrait && !flowController.flowMode) {
            TextView noteView = (TextView) findViewById(R.id.show_ui_slide_noteview);
            String text = "";
            if (getCurrentSlide() != null) {
                Slide slide = getCurrentSlide();
                if (slide != null) {
                    text = slide.getNotesSummary();
                    if (text == null) {
                    	text = "";
                    }
                }
            }
            noteView.setText(text);
        }
    }

    @Override
    protected Marker createStateUpdater() {
        // The viewer returns no state updater.
        return null;
    }

    @Override
    protected final void setupSlideShowControls() {
        // After the shared setup, previous, next and menu-back are shown. Note, pen, presenter and
        // laser are hidden, and the laser toolbar button loses its touch listener.
        super.setupSlideShowControls();

        updateNoteButtons();
        // 이전, 다음 버튼을 보이게 한다.
        slideShowControls.previewButton.setVisibility(View.VISIBLE);
        slideShowControls.nextButton.setVisibility(View.VISIBLE);

        slideShowControls.noteButton.setVisibility(View.GONE);
        slideShowControls.penButton.setVisibility(View.GONE);
        slideShowControls.presenterButton.setVisibility(View.GONE);
        slideShowControls.razerButton.setVisibility(View.GONE);

        slideShowControls.menuBackButton.setVisibility(View.VISIBLE);
        slideShowControls.laserToolbarButton.setOnTouchListener(null);
    }

    @Override
    public final void enterSlideShow() {
        // setShowHideAnimationEnabled is looked up by name on the action bar's runtime class. If
        // it is missing, the exception is printed and the slide show still starts. Active editing
        // is turned off before entry, and the pen button is hidden after.
        ActionBar actionBar = getActionBar();
        Class clazz = actionBar.getClass();
        try {
            Method method = clazz.getMethod("setShowHideAnimationEnabled", boolean.class);
            method.invoke(actionBar, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getModeManager().getActive()) {
            getModeManager().setActive(false);
        }

        super.enterSlideShow();
        SlideShowControls slideshowControls = getSlideShowControls();
        if (slideshowControls != null) {
            slideshowControls.hidePenButton();
        }
    }

    @Override
    public final void exitSlideShow() {
        // The action bar is shown while its show-hide animation is still off, so it returns at
        // once. The animation is turned back on only after the layout is refreshed.
        ActionBar actionBar = getActionBar();
        actionBar.show();

        super.exitSlideShow();
        refreshScrollLayout();

        Class clazz = actionBar.getClass();
        try {
            Method method = clazz.getMethod("setShowHideAnimationEnabled", boolean.class);
            method.invoke(actionBar, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In flow mode the flow view is repositioned after leaving the slide show, and a visible
        // preview strip is redrawn.
        if (getFlowController().flowMode) {
            FlowSlideView flowView = (FlowSlideView) findViewById(R.id.show_ui_flow);
            flowView.setPositioning();
        }

        // Note view면 강제로 그려준다.
        PreviewSlideView preview = getPreviewSlideView();
        if (preview.getVisibility() == View.VISIBLE) {
            preview.invalidate();
        }
    }

    @Override
    public final void clearSearchFocus() {
        // Used by other components to drop focus from the find field. It assumes
        // onCreateOptionsMenu has already set searchView.
        searchView.clearFocus();
    }

    /**
     * Sets the drawer's final visibility when an animation ends. Because of this, the drawer stays
     * on screen while hideAnimation plays and turns GONE only at its end.
     */
    private final class DrawerAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationEnd(Animation animation) {
            View drawer = findViewById(R.id.show_drawer);
            if(animation==showAnimation) {
                drawer.setVisibility(View.VISIBLE);
            } else if(animation==hideAnimation) {
                drawer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}

    }
}
