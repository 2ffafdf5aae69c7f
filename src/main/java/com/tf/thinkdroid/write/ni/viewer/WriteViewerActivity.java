/*
 * Hosts a read-only document viewer over the native write engine. The static block loads the
 * native rendering libraries once for the class. The factory overrides give the base activity
 * viewer-specific event, UI, action, status and context-menu objects. The menu code wires an
 * action-bar search field and a share dialog. Lifecycle and menu callbacks call writeInterface
 * with the current document id. Engine callbacks for filtering, layout, find results and a ready
 * clip are moved onto the UI thread through the handler or runOnUiThread. actionBarMenu is set
 * when the options menu is built, and the posted filter runnables wait until it exists.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnActionExpandListener;
import android.view.MenuItem.OnMenuItemClickListener;
import android.widget.SearchView;
import android.widget.Toast;

import com.tf.base.StateFlags;
import com.tf.common.util.NativeLibraryLoader;
import com.tf.thinkdroid.calcchart.filter.xlsx.NativeWriteChartImporter;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.dialog.ShareImagesDialog;
import com.tf.thinkdroid.common.dialog.ShareOptionsListener;
import com.tf.thinkdroid.common.spopup.PopupAction;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.ClipboardHelper;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.ViewUtils;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.action.IWriteActionManager;
import com.tf.thinkdroid.write.ni.action.WriteActionPerformer;
import com.tf.thinkdroid.write.ni.action.WriteViewerActionManager;
import com.tf.thinkdroid.write.ni.dialog.ViewMemoDialog;
import com.tf.thinkdroid.write.ni.preferences.WriteNativePreferences;
import com.tf.thinkdroid.write.ni.ui.IWriteContextMenuHandler;
import com.tf.thinkdroid.write.ni.ui.IWriteStatusManager;
import com.tf.thinkdroid.write.ni.ui.IWriteUIManager;
import com.tf.thinkdroid.write.ni.ui.WriteContextMenuHandler;
import com.tf.thinkdroid.write.ni.ui.WriteViewerStatusManager;
import com.tf.thinkdroid.write.ni.ui.WriteViewerUIManager;
import com.tf.thinkdroid.write.ni.util.WriteMaintainEncodingUtils;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.view.WriteEventController;
import com.tf.thinkdroid.write.ni.view.WriteScrollView.FastScrollListener;

public class WriteViewerActivity extends AbstractWriteActivity  {

    /**
     * Dialog id that the send menu item passes to showDialog and that onCreateDialog matches to
     * build the share list.
     */
    public static final int DIALOG_INTEGRATED_SHARE = 263;

    /**
     * Matched against the index of the tapped share item, so these values must follow the order of
     * the items in SEND_ITEMS.
     */
    private static final int SEND_ORIGINAL_FILE = 0;
    private static final int SEND_IMAGE = 1;
    private static final int SEND_PDF = -1;

    /**
     * Array resource that supplies the labels of the share dialog's items.
     */
    private static final int SEND_ITEMS = R.array.send_items_without_pdf;
    /**
     * Find item captured in onCreateOptionsMenu. It stays null until the menu exists, which
     * handleFindKey checks before expanding it.
     */
    private MenuItem mFindMenuIem;
    /**
     * Read once in onCreate from the manifest flags. It decides whether scroll moves force a
     * redraw in onMovedBy.
     */
    private boolean mHardwareAccelerated;

    protected ActionMode actionMode = null;

    protected ViewMemoDialog mMemoDialog;

    /**
     * Makes onResume apply the fullscreen extra only on the first resume, not again after the user
     * returns from another screen.
     */
    private boolean opened;

    static {
        // A static initializer runs once when the class is initialized, before any instance is
        // created, so these libraries are in place before onCreate reaches the native engine.
        NativeLibraryLoader.loadVersionedLibrary("skia_tf", true);
        NativeLibraryLoader.loadVersionedLibrary("tfbidi", true);
        NativeLibraryLoader.loadVersionedLibrary("tfexternal", true);
        NativeLibraryLoader.loadVersionedLibrary("fontbase", true);
        NativeLibraryLoader.loadVersionedLibrary("tffont2", true);
        NativeLibraryLoader.loadVersionedLibrary("tfimage", true);
        NativeLibraryLoader.loadVersionedLibrary("hncimageEffects", true);
        NativeLibraryLoader.loadVersionedLibrary("TfoWrite", true);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Tests the FLAG_HARDWARE_ACCELERATED bit of this activity's flags. If the lookup
            // throws, the field stays false and onMovedBy skips the extra invalidate.
            mHardwareAccelerated = (getPackageManager().getActivityInfo(getComponentName(), 0).flags &
                        ActivityInfo.FLAG_HARDWARE_ACCELERATED) != 0;
       } catch (NameNotFoundException e) {
            Log.w("WriteViewerActivity", e.getMessage(), e);
       }
        ActionBarManager actionbarManager = getActionbarManager();
        if (actionbarManager != null) {
            Intent intent = getIntent();
            // The action-bar label shows the file name resolved from the launching intent through
            // the content resolver.
            String sPath = IntentUtils.getFileNameFromResolver(getContentResolver(), intent);
            actionbarManager.addLabel(sPath);
        }
        getActionbarManager().setOverflowVisible(true);
        // The shape selection handler starts disabled here, even though initWriteView marks the
        // view as using shape selection.
        this.writeView.getShapeSelectionHandler().setEnabled(false);
    }

    @Override
    public String getFileStoragePath() {
        // State two keeps files in the app's private files directory; otherwise they go under the
        // cache root.
        return StateFlags.isStateTwo() ? FileUtils.getFilesDirPath(this) : FileUtils.getCacheRootPath();
    }

    protected void onResume() {
        super.onResume();
        if(!opened){
            opened = true;
            // The "fullscreen" boolean extra defaults to false, so full screen is requested only
            // when the caller asks for it.
            boolean fullScreen = getIntent().getBooleanExtra("fullscreen", false);
            if (fullScreen) {
                fullScreener.requestFullScreen2(true);
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs before super so the extended items are inflated and actionBarMenu is set before the
        // base class builds its part of the menu.
        prepareExtendedMenuItems(menu);
        super.onCreateOptionsMenu(menu);
        mFindMenuIem = menu.findItem(R.id.menu_find);
        return true;
    }

    @Override
    public boolean onSearchRequested() {
        // The first search-key press only expands the find field. Presses while it is expanded
        // request finder action 9999005, the same action the next-match item uses.
        if (!actionBarMenu.findItem(R.id.menu_find).isActionViewExpanded()) {
            actionBarMenu.findItem(R.id.menu_find).expandActionView();
        } else {
            getWriteActionManager().getFinderViewAction(9999005);
        }
        return true;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.write_viewer_layout;
    }

    @Override
    protected int getMenuId() {
        return R.menu.write_viewer;
    }

    @Override
    public void onMovedBy(final float deltaX, final float deltaY) {
        // A move of zero in both axes is dropped, so the base class is not told about it.
        if (deltaX != 0 || deltaY != 0) {
            super.onMovedBy(deltaX, deltaY);
            if (mHardwareAccelerated) {
                // invalidate may only be called on the UI thread; postInvalidate queues the redraw
                // when the move is reported from another thread.
                if (isUiThread()) {
                    writeScrollView.invalidate();
                } else {
                    writeScrollView.postInvalidate();
                }
            }
        }
    }

    @Override
    protected WriteEventHandler createEventHandler(WriteInterface writeInterface) {
        // The controller's active handler is cast to FastScrollListener, so it must implement that
        // interface or this throws ClassCastException.
        WriteEventController eventController = new WriteEventController(writeInterface, this, this, writeView, writeScrollView, writePreviewView);
        writeScrollView.addFastScrollListener((FastScrollListener) eventController.getActiveEventHandler());
        return eventController;
    }

    @Override
    protected IWriteUIManager createUIManager() {
        return new WriteViewerUIManager(this);
    }


    @Override
    protected IWriteActionManager createWriteAcionManager() {
        return new WriteViewerActionManager(this, writeInterface);
    }

    @Override
    protected PopupAction createActionPerformer() {
        return new WriteActionPerformer();
    }

    @Override
    protected IWriteStatusManager createWriteStatusManager() {
        return new WriteViewerStatusManager(this, writeInterface);
    }

    public void updatePreferences() {
        // Comment display is switched on first, then set to the stored
        // "write_pref_key_show_comment" value, which defaults to true. The net state is that
        // stored value.
        writeInterface.setDisplayComment(getDocType(), getDocId(), true);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean showComment = preferences.getBoolean("write_pref_key_show_comment", true);

        writeInterface.setDisplayComment(getDocType(), getDocId(), showComment);

        // Each getInt falls back to the default shown when the key is missing. Colors are ARGB
        // ints: 0xFF000000 is opaque black, and the cell defaults are opaque light blue and pink.
        WriteNativePreferences writePref = new WriteNativePreferences();
        writePref.insertionMarkOption = preferences.getInt("insertionMarkOption", 4);
        writePref.insertionColor = preferences.getInt("insertionColor", 0xFF000000);
        writePref.insertionColorKind = preferences.getInt("insertionColorKind", 0);
        writePref.deletionMarkOption = preferences.getInt("deletionMarkOption", 6);
        writePref.deletionColor = preferences.getInt("deletionColor", 0xFF000000);
        writePref.deletionColorKind = preferences.getInt("deletionCellColorKind", 0);
        writePref.changePropertyMarkOption = preferences.getInt("changePropertyMarkOption", 0);
        writePref.changePropertyColor = preferences.getInt("changePropertyColor", 0xFF000000);
        writePref.changePropertyColorKind = preferences.getInt("changePropertyColorKind", 0);

        writePref.revisionMarkColor = preferences.getInt("revisionMarkColor", 0xFF000000);
        writePref.revisionMarkColorKind = preferences.getInt("revisionMarkColorKind", 0);

        writePref.memoColor = preferences.getInt("memoColor", 0xFF000000);
        writePref.memoColorKind = preferences.getInt("memoColorKind", 0);
        writePref.insertionCellColor = preferences.getInt("insertionCellColor", 0xFF87CEFA);
        writePref.insertionCellColorKind = preferences.getInt("insertionCellColorKind", 0);

        writePref.mergedCellColor = preferences.getInt("mergedCellColor", 0xFF000000);
        writePref.deletionCellColor = preferences.getInt("deletionCellColor", 0xFFFFC0CB);
        writePref.deletionCellColorKind = preferences.getInt("deletionCellColorKind", 0);

        writePref.splittedCellColor = preferences.getInt("splittedCellColor", 0xFF000000);
        writePref.balloonHelpWidth = preferences.getInt("balloonHelpWidth", 4000);
        writePref.revisionMarkDirection = preferences.getInt("revisionMarkDirection", 0);
        writePref.balloonHelpOption = preferences.getInt("balloonHelpOption", 1);

        // Revision marking preferences are fixed in the viewer.
        writePref.isFormatTracking = false;
        // Comments are the only revision view left on. Format tracking, connect lines, formatting,
        // ink, insert/delete, markup and comment authors stay off whatever the stored preferences
        // say.
        writePref.showTextConnectLine = false;
        writePref.revisionViewComments = true;
        writePref.revisionViewFormatting = false;
        writePref.revisionViewInkAnnotation = false;
        writePref.revisionViewInsDel = false;
        writePref.revisionViewMarkup = false;
        writePref.revisionViewCommentAuthor = false;

        // Set preference by docId.
        writeInterface.setWritePreference(getDocId(), writePref, true);
    }

    /**
     * Type code this activity reports; the viewer always returns 2.
     */
    public int getType() {
        return 2;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The UI manager adapts to the new configuration first, then shape selection is refreshed
        // on a 100 ms delay.
        getWriteUIManager().onConfigurationChanged(newConfig);
        updateShapeSelection();
        // Only a real orientation change re-fits the zoom. mOrientation is updated at once, so a
        // later change with the same orientation does nothing more.
        if (mOrientation != newConfig.orientation) {
            mOrientation = newConfig.orientation;
            // Runs 100 ms later on the handler. It re-fits only if the view is still in
            // fitted-zoom mode then, asking the engine for the fitted zoom of the new screen.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFittedZoom()) {
                        float fittedZoomAtScreen = writeInterface.getFittedZoomAtScreen(getDocId());
                        writeInterface.changeZoom(WriteViewerActivity.this, fittedZoomAtScreen);
                    }
                }
            }, 100);
        }
    }

    public void onPositionSelected() {
        int docId = getDocId();
        // Selection type is read fresh on every position change, so the copy action item follows
        // the current selection.
        int selectType = writeInterface.getSelectionType(docId);
        Menu activeMenu = getActiveActionMenu();
        if (activeMenu != null) {
            MenuItem copy = activeMenu.findItem(R.id.write_actionmode_copy);
            if (copy != null) {
                // Hide copy menu item for selection type 1.
                if (selectType == 1) {
                    copy.setVisible(false);
                } else {
                    copy.setVisible(true);
                }
            }
        }
        super.onPositionSelected();
    }

    @Override
    public void onActionErrorHappened(int actionId, int errorId) {
    }

    public void onReadyInternalClip(int docId, int clipId) {
        // No clipboard update happens while dragNDrop is set.
        if (dragNDrop) {
            return;
        }
        // Clipboard and Toast calls are UI work, so they run through runOnUiThread, which runs at
        // once on the UI thread and otherwise queues the work.
        runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager clipMan = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Reads the clip contents of the current document with argument 1, then wraps them
                // so an annotation can be attached.
                CharSequence content = writeInterface.getClipContents(
                                        getDocId(), 1);

                SpannableString copyString = new SpannableString(content);

                // Set copy string annotation by activity name
                WriteUtils.setInternalAnnotation(copyString, getComponentName().getClassName());

                // On tablets only the plain string reaches ClipboardHelper, so the annotation is
                // dropped. On other devices the annotated spannable goes into a plain-text
                // ClipData.
                if (ActivityUtil.isTablet(WriteViewerActivity.this)) {
                    ClipboardHelper.updateClipboardProvider(WriteViewerActivity.this, copyString.toString());
                } else {
                    // Otherwise the spannable is set to the contents of clipboard directly.
                    ClipData clipData = ClipData.newPlainText(null, copyString);
                    clipMan.setPrimaryClip(clipData);
                }
                Toast.makeText(WriteViewerActivity.this, R.string.msg_copy_completed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public IWriteContextMenuHandler createContextMenuHandler() {
        // Context menu handler created with code 7 for this activity.
        return new WriteContextMenuHandler(this, 7);
    }

    @Override
    protected void initStatically() {
        super.initStatically();
        // After the base static setup, the chart importer instance is created with the application
        // context rather than the activity.
        NativeWriteChartImporter.newInstance(getApplicationContext());
    }


    @Override
    public void onBackPressed() {
        // When stop() returns true, the press does nothing else. Otherwise mALCHelper sees it
        // first, and then an open context menu is dismissed in place of leaving the screen.
        if( mWriteActionManager.getTtsHelper().stop() == false ){
            mALCHelper.onBackPressed();
            if(mWriteUIManager.getContextMenuHandler().isShowingCurrentContextMenu()) {
                mWriteUIManager.getContextMenuHandler().dismissContextMenu();
            } else {
                super.onBackPressed();
            }
        }
    }
    @Override
    protected void initWriteView() {
        super.initWriteView();
        writeView.setUsedShapeSelection(true);
    }

    private void prepareExtendedMenuItems(final Menu menu) {
        // Stored so onSearchRequested and the posted filter runnables can reach the menu later.
        actionBarMenu = menu;
        getMenuInflater().inflate(R.menu.menu_extended_viewer, menu);
        // Previous/next match items stay hidden until the find field is expanded.
        menu.findItem(R.id.menu_find_prev).setVisible(false);
        menu.findItem(R.id.menu_find_next).setVisible(false);

        MenuItem findItem = menu.findItem(R.id.menu_find);
        // Find is disabled while the document is still filtering; onFilterEnded clears that flag.
        ViewUtils.setMenuItemEnabled(findItem, !isFiltering());
        findItem.setOnActionExpandListener(new OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // While searching, full-screen auto-hide is off and the home icon changes. The
                // send, properties, zoom, print, about and encoding items are hidden, and the
                // match arrows are shown.
                fullScreener.setAutoHideEnabled(false);
                getActionBar().setIcon(R.drawable.actionbar_homebutton_shape);
                // Each item is null-checked, so a menu that lacks any of them is still handled.
                if( menu.findItem(R.id.menu_find_prev)!=null )
                    menu.findItem(R.id.menu_find_prev).setVisible(true);
                if( menu.findItem(R.id.menu_find_next)!=null )
                    menu.findItem(R.id.menu_find_next).setVisible(true);
                if( menu.findItem(R.id.menu_send)!=null )
                    menu.findItem(R.id.menu_send).setVisible(false);
                if( menu.findItem(R.id.write_action_properties)!=null )
                    menu.findItem(R.id.write_action_properties).setVisible(false);
                if( menu.findItem(R.id.write_action_zoom)!=null )
                    menu.findItem(R.id.write_action_zoom).setVisible(false);
                if( menu.findItem(R.id.write_action_print)!=null )
                    menu.findItem(R.id.write_action_print).setVisible(false);
                if( menu.findItem(R.id.write_action_about)!=null )
                    menu.findItem(R.id.write_action_about).setVisible(false);
                if( menu.findItem(R.id.write_action_encoding_initialize)!=null )
                    menu.findItem(R.id.write_action_encoding_initialize).setVisible(false);

                // Action mode 2 is used while searching; collapsing sets it back to 0.
                setActionMode(2);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                fullScreener.setAutoHideEnabled(true);
                setActionMode(0);
                getActionBar().setIcon(R.drawable.ic_launcher);

                // Menu icons.
                if( menu.findItem(R.id.menu_find_prev)!=null )
                    menu.findItem(R.id.menu_find_prev).setVisible(false);
                if( menu.findItem(R.id.menu_find_next)!=null )
                    menu.findItem(R.id.menu_find_next).setVisible(false);
                if( menu.findItem(R.id.menu_send)!=null )
                    menu.findItem(R.id.menu_send).setVisible(true);
                if( menu.findItem(R.id.write_action_properties)!=null )
                    menu.findItem(R.id.write_action_properties).setVisible(true);
                if( menu.findItem(R.id.write_action_zoom)!=null )
                    menu.findItem(R.id.write_action_zoom).setVisible(true);
                if( menu.findItem(R.id.write_action_print)!=null )
                    menu.findItem(R.id.write_action_print).setVisible(true);
                if( menu.findItem(R.id.write_action_about)!=null )
                    menu.findItem(R.id.write_action_about).setVisible(true);
                // The encoding reset item comes back only if an encoding file exists for the
                // current document session.
                if( menu.findItem(R.id.write_action_encoding_initialize)!=null
                    && WriteMaintainEncodingUtils.existsEncodingFile(getDocumentSessionManager().getDocumentSession()))
                    menu.findItem(R.id.write_action_encoding_initialize).setVisible(true);
                if( menu.findItem(R.id.menu_find)!=null ) {
                    // On collapse the query field loses focus and the range is set to 0,0. The
                    // find context is closed and the page redrawn, so the old result is no longer
                    // drawn.
                    SearchView findView = ((SearchView)menu.findItem(R.id.menu_find).getActionView());
                    findView.clearFocus();

                    writeInterface.setRange(getDocId(), 0, 0);
                    getWriteActionManager().getFindContext().onClose();
                    getWriteView().invalidate();
                }
                return true;
            }
        });
        // The listener comes from finder action 9999054 and is cast to OnQueryTextListener, so
        // that action object must implement it.
        final SearchView actionView =((SearchView)findItem.getActionView());
        actionView.setQueryHint(getString(R.string.search));
        actionView.setOnQueryTextListener((SearchView.OnQueryTextListener) getWriteActionManager().getFindContext().getFinderViewAction(9999054));
        // Previous uses finder action 9999006 and next uses 9999005. Both clear the query field's
        // focus after the step.
        menu.findItem(R.id.menu_find_prev).setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ((MenuItem.OnMenuItemClickListener) getWriteActionManager().getFindContext()
                            .getFinderViewAction(9999006)).onMenuItemClick(item);
                actionView.clearFocus();
                return true;
            }
        });
        menu.findItem(R.id.menu_find_next).setOnMenuItemClickListener(new OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ((MenuItem.OnMenuItemClickListener) getWriteActionManager().getFindContext()
                            .getFinderViewAction(9999005)).onMenuItemClick(item);
                actionView.clearFocus();
                return true;
            }
        });

        // The send item is forced visible and enabled at menu creation; the filter callbacks
        // enable it again once the menu exists.
        MenuItem sendMenuItem = menu.findItem(R.id.menu_send);
        if (sendMenuItem != null) {
            sendMenuItem.setVisible(true);
            ViewUtils.setMenuItemEnabled(sendMenuItem, true);
        }
        menu.findItem(R.id.menu_send).setOnMenuItemClickListener(new OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {
                // Uses the managed-dialog path, so the share list is built by onCreateDialog under
                // DIALOG_INTEGRATED_SHARE.
                showDialog(DIALOG_INTEGRATED_SHARE);
                return true;
            }
        });

    }

    protected void onDestroy() {
        // The base class tears down first, then the event handler, if one was created, and finally
        // the open document is closed.
        super.onDestroy();
        if(getEventHandler() != null){
            getEventHandler().onDestroy();
        }
        closeCurrentDocument();
    }

    protected Dialog onCreateDialog(int id, Bundle args){
        Dialog result = null;
        switch (id) {
        case DIALOG_INTEGRATED_SHARE:
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            alertBuilder.setTitle(R.string.share);
            // which is the zero-based index of the tapped item in SEND_ITEMS.
            alertBuilder.setItems(SEND_ITEMS, new OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case SEND_ORIGINAL_FILE:
                            // Sends the launching intent's data URI and the file name as extras to
                            // action 9999020.
                            ActionExtras extras = new ActionExtras(2);
                            extras.putExtra("thinkdroid.action.data", getIntent().getData());
                            extras.putExtra("thinkdroid.action.filename", getFileName());
                            getWriteActionManager().performAction(9999020, extras);
                            break;

                        case SEND_IMAGE:
                            ShareImagesDialog shareImagesDialog = new ShareImagesDialog(WriteViewerActivity.this);
                            shareImagesDialog.listener = new ShareOptionsListener() {
                                public void onOk(DialogInterface dialog, int which, int modelNum) {
                                    // which 0 sets isOri, and modelNum 1 sets isAll. Both flags go
                                    // to a new share handler that exports images.
                                    boolean isOri = which == 0;
                                    boolean isAll = modelNum == 1;

                                    new WriteViewerShareHandler(WriteViewerActivity.this).exportImage(isOri, isAll);
                                }
                            };
                            shareImagesDialog.show();
                            break;

                        case SEND_PDF:
                            new WriteViewerShareHandler(WriteViewerActivity.this).exportPDF();
                            break;
                    }
                }
            });

            result = alertBuilder.create();
            break;
        default:
            // Other dialog ids (zoom list, go to page) go to the superclass.
            result = super.onCreateDialog(id, args);
        }
        return result;
    }

    @Override
    public void onFindFinished(int searchcount, int findcount) {
        super.onFindFinished(searchcount, findcount);
        // A search with zero matches shows a no-match toast; the event handler is told the counts
        // either way.
        if (findcount == 0) {
            String message = getResources().getString(R.string.msg_no_matches);
            showToastMessage(message);
        }
        getEventHandler().onFindFinished(searchcount, findcount);
    }

    @Override
    public void startActionMode() {
        // The started ActionMode is kept in actionMode, driven by
        // ExtendedViewerActionModeCallback.
        actionMode = startActionMode(new ExtendedViewerActionModeCallback(this));
    }

    private void updateShapeSelection() {
        // Delayed 100 ms so it runs after the configuration change is handled; available() stops
        // it if the viewer has already closed.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The viewer may have closed (its page view gone) before this runs.
                if (!available()) {
                    return;
                }
                writeView.getShapeSelectionHandler().updateShapeSelection();
                writeView.invalidate();
            }
        }, 100);
    }

    public void onZoomChanged() {
        super.onZoomChanged();
    }

    public void onFilterStarted(int error, int type, int dlgType, int updatepos) {

        // If actionBarMenu is not built yet, the runnable posts itself again until it is. It stops
        // once available() is false.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (available()) {
                    if (actionBarMenu != null) {
                        ViewUtils.setMenuItemEnabled(actionBarMenu.findItem(R.id.menu_send), true);
                    } else {
                        getHandler().post(this);
                    }
                }
            }
        });

        super.onFilterStarted(error, type, dlgType, updatepos);
    }

    public void onFilterEnded(int error, int type, int dlgType, int updatepos) {

        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (available()) {
                    if (actionBarMenu != null) {
                        ViewUtils.setMenuItemEnabled(actionBarMenu.findItem(R.id.menu_send), true);
                    } else {
                        getHandler().post(this);
                    }
                }
            }
        });

        super.onFilterEnded(error, type, dlgType, updatepos);
        // Only when error and updatepos are both 0 does the engine get the view background color
        // and comment display turned on.
        if (error == 0 && updatepos == 0) {
            writeInterface.setDocumentViewBackgroundColor(type, dlgType, 0xFFE0E2E3);
            writeInterface.setDisplayComment(getDocType(), getDocId(), true);
        }
        // Clearing the filtering flag ends the state that kept the find item disabled when the
        // menu was built.
        setFiltering(false);
    }

    @Override
    public void onLayoutEnded(int currentPage, int totalPage) {
        super.onLayoutEnded(currentPage, totalPage);
        // Posted so the redraw after layout runs on the handler's thread; writeView is checked
        // because it may be null by then.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (writeView != null) {
                    writeView.invalidate();
                }
            }
        });
    }

    @Override
    protected void handleFindKey() {
        // An empty or null key does nothing. Otherwise it searches, moves to the engine's current
        // page, redraws, and expands the find field. setQuery with submit true also hands the key
        // to the query listener.
        if (mFindKey != null && !mFindKey.isEmpty()) {
            writeInterface.find(getDocId(), mFindKey, false, false, 3);
            int curPage = writeInterface.getCurrentPage(getDocId());
            writeInterface.changePage(getDocId(), curPage);
            if (writeView != null) {
                writeView.invalidate();
            }
            if (mFindMenuIem != null) {
                mFindMenuIem.expandActionView();
                ((SearchView) mFindMenuIem.getActionView()).setQuery(mFindKey, true);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A visible memo dialog is hidden before the new intent is handled.
        if (mMemoDialog != null && mMemoDialog.isShowing()) {
            mMemoDialog.hide();
        }

        Uri intentData = intent.getData();
        // Handled only when both intents carry data and a session manager exists; otherwise the
        // new intent is ignored. The same URI only shows a toast. A different URI first drops any
        // pending save dialog and then goes to the base class.
        if (intentData != null && getIntent() != null && getIntent().getData() != null && documentSessionManager != null) {
            if (intentData.equals(getIntent().getData())) {
                String msg = getString(R.string.msg_same_document_open);
                getWriteUIManager().showToastMessage(msg);
            } else {
                if (finishSaveDialog != null) {
                    finishSaveDialog.hide();
                    finishSaveDialog = null;
                }
                super.onNewIntent(intent);
            }
        }
    }
}
