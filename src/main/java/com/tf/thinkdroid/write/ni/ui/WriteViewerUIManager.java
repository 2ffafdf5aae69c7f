/*
 * Drives the document viewer's non-document UI: action bar items and their enabled flags, toasts
 * for messages, zoom and page position, the lazily built find bar, and a progress dialog.
 * initializeUI is the entry point; it builds the option items, then the preview action bar, then
 * obtains the context menu handler, and handleAfterDocumentLoaded closes the loading-time
 * measurement that initializeUI starts. The cached text direction in mIsRTL decides which top
 * corner the toasts sit in, and onConfigurationChanged rebuilds the corner toasts when that
 * direction flips. Work that may arrive off the UI thread is posted to the activity's handler.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tf.ni.NativeInterface;
import com.tf.thinkdroid.common.app.FullScreener;
import com.tf.thinkdroid.common.spopup.v2.PopupV2Marker;
import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.common.util.DeviceModels;
import com.tf.thinkdroid.common.util.ExtendedToast;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.OnCheckedChangeListener;
import com.tf.thinkdroid.common.widget.OnCloseListener;
import com.tf.thinkdroid.common.widget.OnFocusChangedListener;
import com.tf.thinkdroid.common.widget.OnKeywordChangeListener;
import com.tf.thinkdroid.common.widget.OnNextListener;
import com.tf.thinkdroid.common.widget.OnPreviousListener;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.action.IWriteActionManager;
import com.tf.thinkdroid.write.ni.util.WriteMaintainEncodingUtils;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.tf.thinkdroid.write.ni.viewer.DocumentSessionManager;
import com.seltatec.io.DocumentSession;

public class WriteViewerUIManager implements IWriteUIManager {
    
    private static String TAG = "WriteViewerUIManager";
    private static boolean DEBUG = false;
    
    /**
     * Action codes for handleProgressDlg: start creates and shows the dialog, progress updates its
     * text, and end closes it and drops the reference.
     */
    protected final static int PROGRESS_START = 0xAA;
    protected final static int PROGRESS = 0xBB;
    protected final static int PROGRESS_END = 0xCC;

    /**
     * Set only in initializeUI; it stays null until then, so getContextMenuHandler and
     * onConfigurationChanged must allow for null.
     */
    protected IWriteContextMenuHandler   mContextMenuHandler;
    /**
     * Created once with empty text and reused by showToast; showToastMessage(String) only cancels
     * it before showing a separate new toast.
     */
    protected Toast mToast;
    /**
     * Short-lived (1000) toast shared by the zoom and page indicators and cancelled by
     * cancelToast; its gravity is fixed at creation, so resetToast rebuilds it when the text
     * direction changes.
     */
    protected ExtendedToast mTimeToast;
    protected Toast mMessageToast;
    protected AbstractWriteActivity mWriteActivity;
    
    /**
     * Direction as last seen; onConfigurationChanged compares it with the current direction to
     * know when the corner toasts must be rebuilt.
     */
    private boolean mIsRTL;
    /**
     * One-shot suppression flag: when false, the next showPageToastMessage shows nothing and sets
     * it back to true.
     */
    private boolean mIsShowPageToast = true;
    private FinderView mFinderView;
    
    public WriteViewerUIManager(AbstractWriteActivity activity) {
        
        // A null activity is only logged; construction carries on and uses it as given.
        if (activity == null) {
            if (DEBUG) {
                Log.d(TAG, "----- AbstractWriteActivity is null in WriteViewerUIManager Constructor -----");
            }
        }
        
        mWriteActivity = activity;
        mIsRTL = LayoutDirectionUtil.isRtl(mWriteActivity);
        // The toasts are built in the constructor because the show methods use the fields without
        // null checks, except cancelToast.
        mToast = Toast.makeText(mWriteActivity, "", Toast.LENGTH_SHORT);
        resetMessageToast();
        resetToast();
    }
    
    @Override
    public void initFontList() {}
    
    /**
     * Reset toast!! Featuring that the gravity is set correctly whenever changing RTL or LTR.
     */
    public void resetMessageToast() {
        // A fresh toast is needed rather than a changed one, so the top corner follows mIsRTL:
        // top-left for right-to-left, top-right otherwise, each 10dp in from the edges.
        mMessageToast = Toast.makeText(mWriteActivity, "", Toast.LENGTH_SHORT);
        int xOffset = ScreenUtils.dpToPx(mWriteActivity, 10);
        int yOffset = ScreenUtils.dpToPx(mWriteActivity, 10);
        mMessageToast.setGravity(Gravity.TOP | (mIsRTL ? Gravity.LEFT : Gravity.RIGHT), xOffset, yOffset);

        View toastContentView = mMessageToast.getView();
        // Centres the text inside the toast's own layout when the platform view is a LinearLayout;
        // other view types keep their default layout.
        if (toastContentView instanceof LinearLayout) {
            
            ((LinearLayout) toastContentView).setGravity(Gravity.CENTER);            
        }
    }
    
    /**
     * Reset toast!! Featuring that the gravity is set correctly whenever changing RTL or LTR.
     */
    public void resetToast() {
        // Same corner placement as resetMessageToast, but for the ExtendedToast used by the zoom
        // and page indicators; its platform toast is reached through the toast field.
        mTimeToast = ExtendedToast.makeText(mWriteActivity, "", 1000);
        int xOffset = ScreenUtils.dpToPx(mWriteActivity, 10);
        int yOffset = ScreenUtils.dpToPx(mWriteActivity, 10);
        mTimeToast.setGravity(Gravity.TOP | (mIsRTL ? Gravity.LEFT : Gravity.RIGHT), xOffset, yOffset);

        View toastContentView = mTimeToast.toast.getView();
        if (toastContentView instanceof LinearLayout) {
            ((LinearLayout) toastContentView).setGravity(Gravity.CENTER);
        }
    }
            
    @Override
    public boolean createOptionsMenu() {
        
        // Returns true whenever the action bar exists; false only when there is no action bar
        // manager to fill.
        boolean ret = true;
        
        ActionBarManager actionBarHandler = mWriteActivity.getActionbarManager();
        if (actionBarHandler == null) {
            return false;
        }

        // In preview mode the attach item is added by initializeActionbar, so here only the flags
        // are set.
        if (mWriteActivity.isPreviewMode()) {            
            setAllOptionsMenuItemEnabled();           
        } else {
            Resources resources = mWriteActivity.getResources();            
            actionBarHandler.addItemWithIcon(R.id.write_action_properties, resources.getString(R.string.properties),
                    resources.getDrawable(R.drawable.ic_menu_properties), true);
            actionBarHandler.addItemWithIcon(R.id.write_action_zoom, resources.getString(R.string.zoom),
                    resources.getDrawable(R.drawable.ic_menu_zoom), true);
            // Printing is offered only from API level 19, and setAllOptionsMenuItemEnabled guards
            // its flag with the same check.
            if(Build.VERSION.SDK_INT >= 19)
                actionBarHandler.addItemWithIcon(R.id.write_action_print, resources.getString(R.string.print),
                        resources.getDrawable(R.drawable.ic_menu_print), true);
            if(!DeviceModels.isSamsung()) {
            }

            actionBarHandler.addItemWithIcon(R.id.write_action_encoding_initialize,
                    resources.getString(R.string.encoding_initailize), null, true);

            actionBarHandler.addItemWithIcon(R.id.write_action_about, resources.getString(R.string.about), null, true);

            // Action Bar의 item enable/disable 값을 한군데로 모음처리.
            setAllOptionsMenuItemEnabled();
            
            actionBarHandler.refresh();
            // Re-applying the current configuration lets the activity lay out the newly added
            // items.
            mWriteActivity.onConfigurationChanged(mWriteActivity.getResources().getConfiguration());

            if (DEBUG) {
                Log.d(TAG, "----- Created Options Menu -----");
            }
        }

        return ret;
    }
    
    @Override
    public void setAllOptionsMenuItemEnabled(){
        // A null parameter means enable everything, except where the one-argument method applies
        // its own rules.
        setAllOptionsMenuItemEnabled(null);
    }
    
    @Override
    public void setAllOptionsMenuItemEnabled(Boolean param){
        // Always true, so each flag below depends only on param and the extra conditions beside
        // it.
        boolean enabled = true;
        ActionBarManager actionBarHandler = mWriteActivity.getActionbarManager();
        if (actionBarHandler == null) {
            return;
        }
        if (mWriteActivity.isPreviewMode()) {

            // With no param the attach item is enabled; otherwise it takes param's value.
            actionBarHandler.setFlag(R.id.write_preview_action_attach, param!=null? param:(enabled&&true ? true : false));
        } else {

            actionBarHandler.setFlag(R.id.write_action_view_layout, param==null?true:param);

            DocumentSessionManager documentSessionManager = mWriteActivity.getDocumentSessionManager();
            // New and template documents have no file to save over, so Save stays disabled for
            // them when an explicit param is given; with a null param Save is enabled regardless.
            boolean newOrTemplate = false;
            if (documentSessionManager != null) {
                newOrTemplate = documentSessionManager.isNewFile() || documentSessionManager.isTemplateFile();
            }
            
            actionBarHandler.setFlag(R.id.write_action_save, param==null?true:(enabled&&param && !newOrTemplate ? true : false));
            actionBarHandler.setFlag(R.id.write_action_find, param==null?true:enabled&&param);
            actionBarHandler.setFlag(R.id.write_action_properties, param==null?true:enabled&&param);
            actionBarHandler.setFlag(R.id.write_action_zoom, param==null?true:enabled&&param);
            if(Build.VERSION.SDK_INT >= 19)
	            actionBarHandler.setFlag(R.id.write_action_print, SamsungUtils.isKnoxMode(mWriteActivity) ? false : (param==null?true:param));
            actionBarHandler.setFlag(R.id.write_action_settings, param==null?true:enabled&&param);
            // About ignores param and turns off for good once the find bar has been created, since
            // isFinderView only checks that it exists.
            actionBarHandler.setFlag(R.id.write_action_about, enabled && !isFinderView());
            
        }

    }



    @Override
    public boolean onPrepareOptionsMenu(ActionBarManager menu) {
        // Stays false when there is no action bar, and also when a non-preview document has no
        // session manager yet.
        boolean ret = false;

        ActionBarManager actionBarHandler = mWriteActivity.getActionbarManager();

        if (actionBarHandler != null) {
            boolean enabled = true;
            if (mWriteActivity.isPreviewMode()) {
                actionBarHandler.setFlag(R.id.write_preview_action_attach, enabled);
            } else {

                DocumentSessionManager documentSessionManager = mWriteActivity.getDocumentSessionManager();

                if (documentSessionManager == null) {
                    return ret;
                }
                boolean newOrTemplate = documentSessionManager.isNewFile() || documentSessionManager.isTemplateFile();

                actionBarHandler.setFlag(R.id.write_action_view_layout, enabled);
                // Save is also off while the activity reports filtering, a condition
                // setAllOptionsMenuItemEnabled does not check.
                actionBarHandler.setFlag(R.id.write_action_save, enabled && !mWriteActivity.isFiltering() && !newOrTemplate);
                actionBarHandler.setFlag(R.id.write_action_find, enabled);
                actionBarHandler.setFlag(R.id.write_action_properties, enabled);
                actionBarHandler.setFlag(R.id.write_action_zoom, enabled);
                if(!DeviceModels.isSamsung()) {
                }
                actionBarHandler.setFlag(R.id.write_action_settings, enabled);
                actionBarHandler.setFlag(R.id.write_action_about, enabled && !isFinderView());
                
                DocumentSession session = documentSessionManager.getDocumentSession();

                // The encoding reset item is shown only when the session has a stored encoding
                // file, and is disabled when that file already holds the initial encoding, so
                // resetting again would change nothing.
                if (WriteMaintainEncodingUtils.existsEncodingFile(session)) {
                    actionBarHandler.updateRange(R.id.write_action_encoding_initialize, View.VISIBLE);
                    actionBarHandler.setFlag(R.id.write_action_encoding_initialize, WriteMaintainEncodingUtils.isInitEncodingFile(session) ? false : true);
                } else {
                    actionBarHandler.updateRange(R.id.write_action_encoding_initialize, View.GONE);
                }

            }
            ret = true;
        }

        return ret;
    }

    /**
     * 초기 액션바 설정
     */
    public void initializeActionbar() {
        ActionBarManager actionBarHandler = mWriteActivity.getActionbarManager();
        if (actionBarHandler == null) {
            return;
        }

        final Resources resources = mWriteActivity.getResources();

        // 미리보기인경우 
        if (mWriteActivity.isPreviewMode()) {
            actionBarHandler.addItemWithIcon(Integer.valueOf(R.id.write_preview_action_attach), resources.getString(R.string.btn_email_attach_preview),
                    resources.getDrawable(R.drawable.btn_attach), true);
        }
        
        // Tapping the home icon does nothing in this viewer.
        mWriteActivity.getActionBar().setHomeButtonEnabled(false);

        actionBarHandler.refresh();

        // Same reason as in createOptionsMenu: the activity re-lays out the bar after items
        // change.
        mWriteActivity.onConfigurationChanged(mWriteActivity.getResources().getConfiguration());
    }

    @Override
    public void showToastMessage(final String message) {
        // Toasts must be shown from the UI thread, so calls from other threads are posted to the
        // activity's handler and run there later.
        if (mWriteActivity.isUiThread()) {
            if (mToast != null) {
                mToast.cancel();
            }
            // A new toast each call; cancelling the shared mToast first keeps a message from
            // showToast from showing at the same time.
            Toast.makeText(mWriteActivity, message, Toast.LENGTH_SHORT).show();
        } else {
            Handler handler = mWriteActivity.getHandler();

            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (mToast != null) {
                        mToast.cancel();
                    }

                    Toast.makeText(mWriteActivity, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void showToastMessage(String message, int duration) {
        showToastMessage(message, 0, duration);
    }

    @Override
    public void showToastMessage(String message, int duration, int gravity) {
        // Offsets only move a toast away from the edges it is pinned to: 10dp down for TOP, and
        // 2dp in for LEFT or RIGHT. For example, Gravity.TOP | Gravity.RIGHT gives yOffset 10dp
        // and xOffset 2dp.
        int yOffset = 0;
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            yOffset = ScreenUtils.dpToPx(mWriteActivity, 10);
        }

        int xOffset = 0;
        if ((gravity & Gravity.LEFT) == Gravity.LEFT || (gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            xOffset = ScreenUtils.dpToPx(mWriteActivity, 2);
        }

        showToast(message, duration, gravity, xOffset, yOffset);
    }

    @Override
    public void showToastMessage(String message, int duration, int gravity, int xOffset, int yOffset) {
        showToast(message, duration, gravity, xOffset, yOffset);
    }

    @Override
    public void showZoomToast(float zoom) {
        // No indicator while the activity is paused, or before a write view exists.
        if (!mWriteActivity.isOnPause()) {
            // The percentage is truncated, not rounded, and the sign goes first in right-to-left:
            // zoom 1.255 gives "125%", or "%125" when mIsRTL is set.
            String zoomPercent = mIsRTL ? "%" + (int)(zoom * 100) : (int) (zoom * 100) + "%";

            if (mWriteActivity.getWriteView() != null) {
                Rect rect = new Rect();
                mWriteActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                
                Display disp = ((WindowManager) mWriteActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point size = new Point();
                disp.getSize(size);
                int disp_width = size.x;
                int disp_height = size.y;
                
                // Top-right for left-to-right and top-left for right-to-left, matching the corner
                // set in resetToast.
                int gravity = Gravity.TOP | (mIsRTL ? Gravity.LEFT : Gravity.RIGHT);
                int xOffset = 0;
                int yOffset = 0;
                
                // action bar height
                if (mWriteActivity.getActionbarManager() != null) {
                    // The vertical offset starts from the action bar manager's item count.
                    yOffset = mWriteActivity.getActionbarManager().getItemCount();
                }
                
                // Calculate Auto StatusBar height, and handling errors.
                int result = 0;
                // The status bar height is looked up from the platform's dimension resource; an id
                // of 0 means the resource was not found, and the value is not read.
                int resourceId = mWriteActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    result = mWriteActivity.getResources().getDimensionPixelSize(resourceId);
                    {
                        // Only in a split window is the visible frame's top added; when the
                        // content view does not start at the window top, the status bar height is
                        // then taken off again.
                        if(FullScreener.isSplittedWindow(mWriteActivity)) {
                            yOffset += rect.top;
                            boolean isFullscreen = mWriteActivity.getWindow().findViewById(android.R.id.content).getTop() == 0;
                            if (!isFullscreen) {
                                yOffset -= result;
                            }
                        }
                    }
                } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    yOffset = disp_height - rect.bottom;
                } else {
                    yOffset = 0;
                }
                
                //horizental
                if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                    // The horizontal offset is the gap between the visible frame and the display
                    // edge on the toast's side. For example, a 1080px display with a visible frame
                    // ending at 1000 gives a right-side offset of 80.
                    xOffset = rect.left;
                } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                    xOffset = disp_width - rect.right;
                }
                
                mTimeToast.setGravity(gravity, xOffset, yOffset);
            
                mTimeToast.setText(zoomPercent);
                mTimeToast.show();
                
            }
            
        }
    }

    private void showToast(final String message, final int duration, final int gravity, final int xOffset, final int yOffset) {

        // Centres the text each time before use, because reused platform toast views are not
        // re-centred elsewhere.
        View toastContentView = mToast.getView();
        if (toastContentView instanceof LinearLayout) {
            ((LinearLayout) toastContentView).setGravity(Gravity.CENTER);
        }
        
        if (mWriteActivity.isUiThread()) {
            
            mToast.setDuration(duration);
            // A gravity of 0 keeps whatever placement mToast had from its last positioned call.
            if (gravity != 0) {
                mToast.setGravity(gravity, xOffset, yOffset);
            }
            mToast.setText(message);
            mToast.show();


        } else {
            Handler handler = mWriteActivity.getHandler();

            handler.post(new Runnable() {

                @Override
                public void run() {
                    
                    mToast.setDuration(duration);
                    if (gravity != 0) {
                        mToast.setGravity(gravity, xOffset, yOffset);
                    }
                    mToast.setText(message);
                    mToast.show();
                }
            });
        }
    }

    /**
     * True once getFinderView has inflated the find bar, which happens only once.
     */
    public boolean isInitFinerView() {
        return mFinderView != null;
    }
    
    @Override
    public FinderView getFinderView() {
        // The find bar is inflated from its stub on first request and cached, so the stub is used
        // only once; later calls return the same view.
        if (mFinderView == null) {
            ViewStub findStub = (ViewStub) mWriteActivity.findViewById(R.id.write_control_find_stub);
            FinderView findView = (FinderView) findStub.inflate();

            findView.setOnCloseListener(new OnCloseListener() {
                @Override
                public void onClose() {
                    // Closing the bar is handed to the action manager's find context, which owns
                    // the search state.
                    mWriteActivity.getWriteActionManager().getFindContext().onClose();
                }
            });
            findView.findViewById(R.id.findview_message).setBackgroundColor(Color.GRAY);

            // 이벤트 처리.
            IWriteActionManager handler = mWriteActivity.getWriteActionManager();

            // The bar starts hidden; callers show it when a search begins.
            findView.setVisibility(View.GONE);
            // Keyword, previous, next and options events come from actions that the action manager
            // registers under the finder ids; each is cast to the listener type the bar expects.
            findView.setOnKeywordChangeListener((OnKeywordChangeListener) handler.getFinderViewAction(R.id.write_action_finder_view_keyword_change));
            findView.setOnPreviousListener((OnPreviousListener) handler.getFinderViewAction(R.id.write_action_finder_view_previous));
            findView.setOnNextListener((OnNextListener) handler.getFinderViewAction(R.id.write_action_finder_view_next));
            findView.setOnEditTextFocusListener(new OnFocusChangedListener() {
                @Override
                public void onFocusChanged(boolean hasFocus) {
                    mWriteActivity.handleFinderViewEditTextFocusChanged(hasFocus);
                }
            });
            findView.setOnOptionsListener((OnCheckedChangeListener) handler.getFinderViewAction(R.id.write_action_finder_view_options_change));

            // Cached before the options are added, so the two option indices 0 and 1 belong to the
            // stored instance.
            mFinderView = findView;
            // set option list
            mFinderView.addOption(0, mWriteActivity.getResources().getString(R.string.match_case));
            mFinderView.addOption(1, mWriteActivity.getResources().getString(R.string.find_whole_word_only));

            // Edit mode is turned on and then handed to initFinderViewEidtMode, which this class
            // uses to turn it off; a subclass that overrides the hook decides the final mode.
            findView.setEditMode(true);
            initFinderViewEidtMode(findView);
        }
        return mFinderView;
    }

    protected void initFinderViewEidtMode(FinderView findView) {
        findView.setEditMode(false);
    }
    
    @Override
    public void initializeSPopupContents(int actionId) {
    }
    
    @Override
    public IWriteContextMenuHandler getContextMenuHandler() {
        return mContextMenuHandler;
    }

    @Override
    public void initializeUI() {

        if(DEBUG) {
            Log.d(TAG, "----- Initialize UI -----");
        }
        
        // create the option menu
        AutoTestMonitor.startLoadingTimer();
        // Order matters: the option items come first, then the preview and home setup in
        // initializeActionbar, then the context menu handler, which stays null until this line
        // runs.
        createOptionsMenu();

        initializeActionbar();
        
        // create context menu hanlder
        mContextMenuHandler = mWriteActivity.createContextMenuHandler();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        IWriteContextMenuHandler contextMenuHandler = getContextMenuHandler();

        if (contextMenuHandler != null) {
            // An open context menu is closed on every configuration change, because its position
            // was computed for the old layout.
            contextMenuHandler.dismissContextMenu();
        }

        // if there is changed RTL setting.
        if (mIsRTL != LayoutDirectionUtil.isRtl(mWriteActivity)) {

            mIsRTL = !mIsRTL;
            resetMessageToast();
            resetToast();
        }
    }
    
    @Override
    public void handleAfterDocumentLoaded() {
        
        NativeInterface nativeInterface = NativeInterface.getInstance();
        // The native layer paints the document view background, so the colour resource is resolved
        // here and passed with the activity's document type and id.
        nativeInterface.setDocumentViewBackgroundColor(mWriteActivity.getDocType(), mWriteActivity.getDocId(), mWriteActivity.getResources().getColor(R.color.write_viewer_document_background));
        
        AutoTestMonitor.reportLoadingTime(mWriteActivity.getApplicationContext());
    }

    @Override
    public boolean isFinderView() {
        return mFinderView != null;
    }

    @Override
    public PopupV2Marker getSPopupManager() {
        // This viewer has no popup manager, and isShowSPopup is always false to match.
        return null;
    }
    
    @Override
    public void setSupportContextMenu(boolean supportContextMenu) {
        // noting to do
    }
    
    @Override
    public void showPageToastMessage(int currentPageId, int pageCount) {
        if (!mWriteActivity.isOnPause()) {
            
            // A suppressed call only re-arms the flag; the following call shows the toast again.
            if (!mIsShowPageToast) {
                mIsShowPageToast = true;
            } else {
            
                // Page 0 shows just pageCount + 1. Otherwise, with currentPageId 3 and pageCount
                // 9, right-to-left shows "3/10" and left-to-right shows "10/3".
                String pageToastMessage = (currentPageId == 0 ? String.valueOf(pageCount + 1) : mIsRTL ? String.valueOf(currentPageId) + "/" 
                        + String.valueOf(pageCount + 1) : String.valueOf(pageCount + 1) + "/" + String.valueOf(currentPageId));
                
                if (mWriteActivity.getWriteView() != null) {
                    
                    Rect rect = new Rect();
                    mWriteActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    
                    Display disp = ((WindowManager) mWriteActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    Point size = new Point();
                    disp.getSize(size);
                    int disp_width = size.x;
                    int disp_height = size.y;
                    
                    int gravity = Gravity.TOP | (mIsRTL ? Gravity.LEFT : Gravity.RIGHT);
                    int xOffset = 0;
                    int yOffset = 0;
                    
                    // vertical
                    if ((gravity & Gravity.TOP) == Gravity.TOP) {
                        
                        // action bar height
                        if (mWriteActivity.getActionbarManager() != null) {
                            yOffset = mWriteActivity.getActionbarManager().getItemCount();
                        }
                        
                        // Calculate Auto StatusBar height, and handling errors.
                        int result = 0;
                        int resourceId = mWriteActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            result = mWriteActivity.getResources().getDimensionPixelSize(resourceId);
                            {
                                if(FullScreener.isSplittedWindow(mWriteActivity)) {
                                    yOffset += rect.top;
                                    boolean isFullscreen = mWriteActivity.getWindow().findViewById(android.R.id.content).getTop() == 0;
                                    if (!isFullscreen) {
                                        yOffset -= result;
                                    }
                                }
                            }
                        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                            yOffset = disp_height - rect.bottom;
                        } else {
                            yOffset = 0;
                        }
                    
                        //horizental
                        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
                            xOffset = rect.left;
                        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
                            xOffset = disp_width - rect.right;
                        }
                    
                        mTimeToast.setGravity(gravity, xOffset, yOffset);
                    }
                
                    // Text and show stay outside the placement block, so the toast keeps any
                    // earlier gravity if that block is skipped.
                    mTimeToast.setText(pageToastMessage);
                    mTimeToast.show();

                }
            }
        }

    }
    
    @Override
    public void showCustomToastMessage(String message) {
        // Uses the toast built by resetMessageToast, so direction changes reach it only after
        // onConfigurationChanged has rebuilt it.
        mMessageToast.setText(message);
        mMessageToast.show();
    }

    /**
     * Created on PROGRESS_START and set to null on PROGRESS_END; it is read and written only
     * inside runnables posted to the activity handler.
     */
    ProgressDialog mProgressDialog;
    
    @Override
    public void handleProgressDlg(final int action, final int downloadCount, final String message, boolean waitMode) {

        Handler handler = mWriteActivity.getHandler();

        // Every action is posted, even from the UI thread, so it runs after the current UI work
        // and in the order the calls arrived.
        handler.post(new Runnable() {

            @Override
            public void run() {
                switch (action) {
                case PROGRESS_START:
                    // Each start makes a new dialog and replaces the reference; touches outside
                    // are ignored, but the back key can still cancel it.
                    mProgressDialog = new ProgressDialog(mWriteActivity);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    
                    mProgressDialog.setIndeterminate(true);
                    mProgressDialog.setCancelable(true);
                    mProgressDialog.setMessage(message);
                    mProgressDialog.show();
                    break;
                case PROGRESS:
                    // Progress and end do nothing if no dialog is open, so an end without a start
                    // is harmless.
                    if (mProgressDialog != null)
                        mProgressDialog.setMessage(message);
                    break;
                case PROGRESS_END:
                    if (mProgressDialog != null) {
						mProgressDialog.setMessage(message);
                        mProgressDialog.cancel();
						mProgressDialog.hide();
                        // Dropping the reference lets the next start build a new dialog.
                        mProgressDialog = null;
					}
                    break;
                }
            }
        });
    }
    
    @Override
    public boolean isShowSPopup() {
        return false;
    }

    @Override
    public int getSPopupDepthViewId(int actionId) {
        // -1 is returned because this viewer has no popup depth views.
        return -1;
    }

    public void setShowPageToastState(boolean isShow) {
        mIsShowPageToast = isShow;
    }

    @Override
    public void cancelToast() {
        if (mTimeToast != null) {
            // Only the zoom and page indicator toast is cancelled; mToast and mMessageToast are
            // not touched.
            mTimeToast.toast.cancel();
        }
    }

    @Override
    public void updateTitle(String title) {
        ActionBarManager actionBarManager = mWriteActivity.getActionbarManager();
        if (actionBarManager != null) {
            // The title is passed to the action bar manager as a label; nothing happens when there
            // is no action bar.
            actionBarManager.addLabel(title);
        }
    }

    @Override
    public void closeMessageDialog() {
        // Sends the end action with a null message, which closes the progress dialog if one is
        // open.
        handleProgressDlg(PROGRESS_END, 0, null, false);
    }

    @Override
    public void onFindStarted(int findingID) {
        // The finding id is not passed on; only the find context's start is reported.
        mWriteActivity.getWriteActionManager().getFindContext().onStarted();
    }

    /**
     * The find context keeps the count; the found areas are drawn, or the user is told that
     * nothing was found.
     */
    @Override
    public void onFindFinished(int foundCount, int findingID) {
        mWriteActivity.getWriteActionManager().getFindContext().onFinished(findingID, foundCount);
        // Found areas are drawn only when something matched, and the invalidate repaints the view
        // with that setting.
        mWriteActivity.getWriteView().setDrawFindArea(foundCount > 0);
        mWriteActivity.getWriteView().invalidate();
        if (foundCount <= 0) {
            showToastMessage(mWriteActivity.getString(R.string.write_msg_not_found));
        }
    }

    @Override
    public void onReplaceFinished(int findingID, int replacedCount) {
        // A found count of 0 is reported for a replace, and the find-area drawing flag is left as
        // it was; only a repaint is requested.
        mWriteActivity.getWriteActionManager().getFindContext().onFinished(findingID, 0);
        mWriteActivity.getWriteView().invalidate();
    }

}
