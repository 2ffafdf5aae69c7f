package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.os.Messenger;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.MediaStoreUtil;
import com.tf.thinkdroid.common.util.RecentFileUtil;
import com.tf.thinkdroid.pdf.blocker.Block;
import com.tf.thinkdroid.pdf.blocker.ContentItem;
import com.tf.thinkdroid.pdf.acroform.AnnotationManager;
import com.tf.thinkdroid.pdf.acroform.PdfFont2;
import com.tf.thinkdroid.pdf.acroform.TextAnnotation;
import com.tf.thinkdroid.pdf.pdf.AnnotObjWriter;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.render.Background;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.PdfPageRenderer;
import com.tf.thinkdroid.pdf.render.XYRect;
import com.tf.thinkdroid.sdk.receiver.OfficeSDKBroadCastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.Stack;

public class RenderView extends SurfaceView implements TextToSpeech.OnInitListener,
        TextToSpeech.OnUtteranceCompletedListener, SurfaceHolder.Callback {

    Context context;
    Resources resources;
    FlingScroller scroller = new FlingScroller(this);
    boolean autoScroll = true;
    private Stack history = new Stack();

    private boolean autoHideEnabled;
    private Block blocker;
    

    ToolBar toolBar;
    private SearchController blockerSet;
    private boolean ignoreTouch;

    PopupBar popupBar;
    PopupBar editBar;
    private boolean keyTracking;
    int selectedIndex = -1;
    RenderState docState;

    Thread loadThread;
    Thread drawThread;
    private boolean dirty2;
    private boolean dirty3;
    
    // text-to-speech
    int ttsState = 0;
    
    /**
     * Saving needs a writable path, or no path, plus either a direct save of a document that has
     * both a file and a URI, or unsaved annotation changes.
     */
    public boolean canSave(boolean directSave) {
        return docState != null
               && docState.autoRotate
               && (docState.password == null || new File(docState.password).canWrite())
               && ((directSave && docState.file != null && docState.uri != null) || (docState.smoothZoom
                   && AnnotationManager.isEnabled()
                   && docState.pdfDocument != null
                   && docState.pdfDocument.blockerCache != null && docState.pdfDocument.blockerCache.isModified()));
    }
    

    /**
     * Online files are saved in place and then handed to the upload service; local files go
     * through the save-as policy read from a system property.
     */
    public void doSave()
    {
        RenderScreen renderScreen = (RenderScreen) context;
        Intent intent = renderScreen.getIntent();
        String saveFilePath = renderScreen.getIntent().getStringExtra("local_contenturi_realpath");
        // a real path given for a content URI replaces the document path
        if (saveFilePath != null) {
            docState.password = saveFilePath;
            renderScreen.getIntent().removeExtra("local_contenturi_realpath");
        }

        boolean isOnlineFile = intent.getBooleanExtra("isOnlineFile", false);
        if (isOnlineFile) {
            try {
                saveModifiedAnnots(docState.password, true, true);
                intent.putExtra("savedFilePath", docState.password);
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
            if (savePolicy.equalsIgnoreCase("enabled")) {
                // A document with its own file goes to save-as; otherwise the source path is saved
                // in place when writable, or the user is offered save-as when it is read-only.
                if (docState.file != null) {
                    ((RenderScreen) context).showSaveAs(false, false);
                } else {
                    File sourceFile = new File(docState.password);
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
                // With save-as disabled a document that has its own file is overwritten only after
                // the user confirms.
                if (docState.file != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.tfp_app_name);
                    builder.setMessage(UiUtils.replaceString(context.getString(R.string.tfp_confirm_save), "%1", docState.documentName));
                    builder.setPositiveButton(R.string.tfp_misc_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // save the current document
                            File sourceFile = new File(docState.password);
                            doSaveAs(sourceFile, sourceFile);
                        }
                    });
                    builder.setNegativeButton(R.string.tfp_misc_no, null);
                    builder.show();
                } else {
                    File sourceFile = new File(docState.password);
                    doSaveAs(sourceFile, sourceFile);
                }
            }
        }
    }
    
    
    /**
     * Saving to the same file writes the annotations in place; any other destination is a plain
     * file copy with progress reporting.
     */
    public void doSaveAs(final File currentFile, final File destFile) {
        
    	boolean isSDKInterface = false;
        if ((context instanceof ActionFrameWorkActivity)) {
            isSDKInterface = ActionFrameWorkActivity.mSdkConfig.isSDKInterface;
        } 
        if (isSDKInterface) {
            OfficeSDKBroadCastUtil.onSaveing(context);
        }
    	
        // SDK listeners get saving, then saved or error, only when the context is an
        // ActionFrameWorkActivity in SDK mode.
        if (currentFile.equals(destFile) == true) {
            try {
                saveModifiedAnnots(currentFile.getPath(), true, true);

                // show message to the user
                String msg = String.format(context.getString(R.string.msg_saved_to), currentFile.getPath());
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                // update the media store and register the saved file
                MediaStoreUtil.scanFile(context, destFile);
                RecentFileUtil.addRecentFile((UnifiedRenderScreen) context, destFile.getPath());
                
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
            saveRecent();
            FileUtils.copyFile(context, new FileProgressListener() {

                private boolean isSDKInterface = false;
                
                // The flag is handed in through init because an anonymous class cannot take a
                // constructor argument.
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
        AnnotationManager manager = docState.pdfDocument.blockerCache;
        // Nothing is written when there is no annotation manager or nothing was modified, and the
        // source file is then not checked for existence.
        if (manager != null && manager.isModified()) {
            String[] names = new String[3];
            // names[0] is the directory, names[1] the base name and names[2] the extension; with
            // no separator the directory is empty and the temp file path starts with the
            // separator.
            int slashIndex = filePath.lastIndexOf(File.separatorChar);
            if (slashIndex != -1) {
                names[0] = filePath.substring(0, slashIndex);
            } else {
                names[0] = "";
            }
            int dotIndex = filePath.lastIndexOf('.');
            // The dot only counts as an extension separator when it falls after the first
            // character of the file name, so "/dir/.hidden" keeps ".hidden" as the name and an
            // empty extension.
            if (dotIndex > slashIndex + 1) {
                names[1] = filePath.substring(slashIndex + 1, dotIndex);
                names[2] = filePath.substring(dotIndex + 1);
            } else {
                names[1] = filePath.substring(slashIndex + 1);
                names[2] = "";
            }
            File srcFile = new File(filePath);
            // The temp file sits beside the source as a hidden ".<name>.pdf.tmp", so a save never
            // writes into the document it is reading from; for "/sdcard/a.pdf" it is
            // "/sdcard/.a.pdf.tmp".
            File destFile = new File(names[0] + File.separator + "." + names[1] + ".pdf.tmp");
            try {
                if (srcFile.exists() == false)
                    throw new FileNotFoundException();
                AnnotObjWriter writer = new AnnotObjWriter(docState.pdfDocument, null);
                writer.save(destFile, refreshAnnotations);
                if (overwriteWhenSucceed) {
                    PageRenderer document = docState.pdfDocument;
                    // The renderer state is saved before the file is rewritten and restored after,
                    // so the view comes back to the same place once the document is reopened.
                    document.saveState(document.listener);
                    // The written objects are appended to the source file, and only when
                    // overwriteWhenSucceed is set; otherwise the temp file is left in place.
                    FileUtils.appendFile(context, srcFile, destFile, true);
                    if (refreshAnnotations) {
                        // Reopening must come before removeHidden and applyXRefEntries, which act
                        // on the document as read back from the rewritten file.
                        docState.pdfDocument.reopen(filePath);
                        manager.removeHidden();
                        writer.applyXRefEntries();
                    }
                    docState.pdfDocument.restoreState();
                }
            } catch (Exception e) {
                // Appearances are cleared on failure and the exception is rethrown, so callers
                // still see FileNotFoundException or the save error.
                manager.clearAppearances();
                throw e;
            } finally {
                // The temp file is removed after an overwrite whether or not it succeeded; without
                // overwrite it stays for the caller.
                if (overwriteWhenSucceed && destFile.exists()) {
                    try {
                        destFile.delete();
                    } catch (Exception e) {
                    }
                }
                // Appearances are kept only after a full overwrite with refresh, where the
                // reopened document already holds them.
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
        return (docState!=null
        		&& context!=null
        		&& !docState.dirty
        		&& docState.smoothZoom
	            && AnnotationManager.isEnabled()
	            && PdfPrefs.isShowComments(context));
    }
    
    
    public void initView(final Uri uri, final String displayName, final String fileName,
            String mimeType, File newDocumentFile, int rendererType,
            int imageQuality, boolean upsideDown, boolean autoRotate,
            boolean smoothZoom, boolean changeMarginBtween, boolean canSwipe,
            boolean canEncrypt) {
        
        // The state object is rebuilt for every document, so nothing carries over from a
        // previously opened one.
        docState = new RenderState(imageQuality, upsideDown, autoRotate, smoothZoom, changeMarginBtween, canSwipe, canEncrypt);
        
        docState.uri = uri;
        docState.documentName = displayName;
        docState.password = fileName;
        docState.mimeType = mimeType;
        docState.file = newDocumentFile;
        docState.nightMode = true;
        docState.displaySettings = new RenderHandler(this, docState);

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass();
        // The memory class is capped at 48, so the derived limits top out at 16,000,000 for
        // zoomLevelLimit and 8,000,000 for zoomSteps.
        if (memoryClass > 48) {
            memoryClass = 48;
        }

        int lowImageSize = 500000;
        // A memory class of 24 or more marks the device as memory intensive; at 24 the limits are
        // 8,000,000 and 4,000,000.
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
        PageRenderer.setBlockerEnabled(autoHideEnabled);
        ignoreTouch = autoHideEnabled;

        SearchManager manager = SearchManager.getInstance();
        PageRenderer document = docState.pdfDocument;
        // The search singleton holds only weak references so that it does not keep a closed view
        // or document alive.
        manager.viewRef = new WeakReference<RenderView>(this);
        manager.docRef = new WeakReference<PageRenderer>(document);
        // All search state is reset so that results from an earlier document cannot be shown
        // against this one.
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
     * Recomputes layout and scroll after a zoom or mode change; the previous mode is read before
     * docState.dirty is overwritten, and both values steer where the view ends up.
     */
    public void calcView(boolean viewZoomChanged, int newZoomIndex, MutablePoint anchorPoint, int scrollHint, boolean isUserVisible) {
    
        Integer newPageOffsetX = null;
        Integer newPageOffsetY = null;
        PointF anchorRelativeToPage = null;
        
        try {
            boolean wasViewZoomed = docState.dirty;
            docState.dirty = viewZoomChanged;
            boolean renderChanged = false;
            if (wasViewZoomed != docState.dirty) {
                renderChanged = true;
            }

            // In the dirty mode the index goes to defaultZoom; otherwise a changed zoomIndex
            // forces a page render.
            if (docState.dirty) {
                docState.defaultZoom = newZoomIndex;
            } else {
                if (newZoomIndex != docState.zoomIndex)
                    renderChanged = true;
                docState.zoomIndex = newZoomIndex;
            }

            if (isUserVisible)
                docState.pageLayout.resetView(true);

            // When staying in the dirty mode without an anchor, the page's screen offset is
            // captured before relayout so the page can be put back at the same place.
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
                    // The top edge is kept if it is on screen, else the bottom edge; a negative
                    // offset marks a bottom-edge anchor.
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

            docState.pageLayout.setViewSize(getWidth(), getHeight());
            
            if (docState.dirty) {
                docState.pageLayout.layoutPages(docState.defaultZoom, docState.currentPage, getWidth(), getHeight(), docState.doubleTapZoom, false);
            } else {
                PdfPageRenderer layout = docState.pageLayout;
                int zoomIndex = docState.zoomIndex;
                int page = docState.currentPage;
                layout.layoutDirty = false;
                layout.currentPage = page;
                layout.pageWidth = layout.pageHeight = layout.getZoomPercent(zoomIndex);
                layout.updateMargins();
                layout.resetContentSize();
            }


            if (renderChanged) {
                DisplayMetrics outMetrics = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                this.docState.pdfDocument.queuePageRender(this.docState.currentPage, this.docState.pageLayout.viewWidth, this.docState.pageLayout.viewHeight,
                		this.docState.pageLayout.pageWidth, this.docState.pageLayout.pageHeight, outMetrics.widthPixels, outMetrics.heightPixels, this.docState.dirty);
            }

            MutablePoint contentSize = docState.pageLayout.getContentBounds();
            int vh = getHeight();
            int vw = getWidth();
            // A scrollbar on one axis takes room from the other, so content that only just fits
            // can still need the second scrollbar.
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
            // Hint 2 scrolls to an absolute position within the page; hint 1 centres the anchor
            // and hint 3 keeps it under the same screen point.
            if (anchorPoint != null && scrollHint == 2) {
                docState.scroll.x = anchorPoint.x + pageBounds.x;
                docState.scroll.y = anchorPoint.y + pageBounds.y;
            } else if (docState.dirty) {
                
                if (docState.pageBlocker.left != 0 && docState.doubleTapZoom) {
                    scrollToLocation();
                } else if (newPageOffsetX != null) {
                    docState.scroll.x = pageBounds.x - newPageOffsetX;
                } else if (newPageOffsetY != null) {
                    int offset = newPageOffsetY;
                    if (offset >= 0) {
                        docState.scroll.y = pageBounds.y - offset;
                    } else {
                        // For a bottom-edge anchor the page bottom is set at vh + offset from the
                        // top of the view.
                        docState.scroll.y = pageBounds.y + pageBounds.height - offset - getViewHeight();
                    }
                } else if (wasViewZoomed == false) {
                    docState.scroll.x = pageBounds.x - docState.pageLayout.paddingLeft;
                    docState.scroll.y = pageBounds.y - docState.pageLayout.paddingTop;
                }
                
            } else {

                if (docState.pageBlocker.left != 0 && docState.doubleTapZoom) {
                    scrollToLocation();
                } else if (anchorRelativeToPage != null) {
                    if (scrollHint == 1) {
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
                    docState.scroll.x = pageBounds.x - docState.pageLayout.paddingLeft;
                    docState.scroll.y = pageBounds.y - docState.pageLayout.paddingTop;
                }
                
            }

            // Search match positions are recomputed whenever the mode changed or the dirty mode is
            // on, because match locations depend on the layout.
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
            if (docState.locked && (docState.dirty || wasViewZoomed != docState.dirty)) {
                docState.locked = false;
            }
            
            calcLinks();
            clampScroll(null, false);


            // The renderer's scroll offset is copied only after clamping, so it always matches the
            // final scroll.
            PdfPageRenderer pageRender = docState.pageLayout;
            MutablePoint scroll = docState.scroll;
            pageRender.scrollOffset.x = scroll.x;
            pageRender.scrollOffset.y = scroll.y;
        
        } catch (Exception e) {
            e.printStackTrace();
        }

        hidePopupBar();

        if (toolBar != null) {
            // Zoom buttons are enabled only when a zoom step exists in that direction.
            toolBar.zoomControls.setIsZoomInEnabled((findScrollTarget(-1, true) != -1));
            toolBar.zoomControls.setIsZoomOutEnabled((findScrollTarget(-1, false) != -1));
        }

        continueTTS();
        
    }
    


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
        return closeDocWithSave(closeApp, actionAfterClose, true, null);
    }


    /**
     * Returns true only when the document closed at once; when a save prompt is shown it returns
     * false and closing happens in the dialog.
     */
    public boolean closeDocWithSave(final boolean closeApp, final Runnable actionAfterClose, final boolean isShouldRequestClose, final Intent sdkIntent) {
        boolean isClosed = false;
        if (AnnotationManager.isEnabled() && docState != null && docState.pdfDocument != null && docState.smoothZoom
                && docState.pdfDocument.blockerCache != null && docState.pdfDocument.blockerCache.isModified()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.exit);
            builder.setMessage(resources.getString(R.string.msg_ask_to_save, docState.documentName));
            builder.setPositiveButton(R.string.tfp_misc_yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // A failed save is ignored here and the document still closes.
                    try {
                        saveModifiedAnnots(docState.password, true, true);
                    } catch (Exception e) {
                    }
                    saveThumbnail();
                    closeDoc(closeApp);
                    if (isShouldRequestClose) {
                        RenderScreen screen = (RenderScreen) context;
                        Intent intent = sdkIntent;
                        screen.handleSdkRequest(intent, intent != null);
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
                        screen.handleSdkRequest(intent, intent != null);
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


    /**
     * Worker threads are joined before any shared objects are released so that none of them
     * touches freed state.
     */
    public void closeDoc(final boolean manualClose) {
        scroller.stop();
        SearchManager.getInstance().stopThread();
        

        if (popupBar != null) {
            popupBar.dismiss();
            popupBar = null;
        }

        // wait for the loading thread to stop
        if (loadThread != null) {
            // This flag is set before the join, and the loading thread is waited on until it ends.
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
        
        if (manualClose && docState != null) {

            if (docState.pageLayout != null) {
                PdfPageRenderer pageRenderer = docState.pageLayout;
                pageRenderer.cancelRedraw = true;

                // The render thread is woken with state 2 under its lock so it can leave its wait
                // and be joined.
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

                // The back bitmap is recycled only after the render thread has ended, as it may
                // still be drawing into it.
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
                RenderHandler renderHandler = docState.displaySettings;
                // Pending messages of type 1 are dropped and the handler's references cleared, so
                // a late message cannot reach a closed view.
                renderHandler.removeMessages(1);
                renderHandler.renderState = null;
                renderHandler.view = null;
                docState.displaySettings = null;
            }
         
            docState.autoRotate = false;
        }
        
        
        if (manualClose) {
            Context ctx = context;
            long currentTime = System.currentTimeMillis();
            File sendDirectory = new File(FileUtils.getSendDirectory(ctx, null));
            if (sendDirectory.exists()) {
                File[] files = sendDirectory.listFiles();
                // delete directories older than three days
                if (files != null) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            // Send subdirectories older than three days (259,200,000 ms) are
                            // removed on each manual close.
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
            activity.finish();
        }
        
    }
    


    public void continueTTS() {
        // Speech continues only in state 3 and only when doubleTapZoom is set.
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
            // Without doubleTapZoom only a wait toast is shown in place of the edit bar.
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
                
                editBar = new PopupBar(anchor, strIDs, null, true, 2, new PopupBarListener() {
                    public void onSelected(int btnID) {
                        AnnotationManager manager = docState.pdfDocument.blockerCache;
                        if (manager == null) {
                            return;
                        }
                        switch (btnID) {
                            case R.string.tfp_menu_select_text:
                                manager.setSelectedAnnot(null);
                                postInvalidate();
                                break;
                            case R.string.tfp_misc_add_sticky_note:
                                manager.setDrawMode(AnnotationManager.DM_TEXT);
                                showEditBar(anchor, false);
                                postInvalidate();
                                break;
                            case R.string.tfp_misc_draw_rectangle:
                                manager.setDrawMode(AnnotationManager.DM_SQUARE);
                                showEditBar(anchor, false);
                                postInvalidate();
                                break;
                            case R.string.tfp_misc_draw_oval:
                                manager.setDrawMode(AnnotationManager.DM_CIRCLE);
                                showEditBar(anchor, false);
                                postInvalidate();
                                break;
                            case R.string.tfp_misc_draw_line:
                                manager.setDrawMode(AnnotationManager.DM_LINE);
                                showEditBar(anchor, false);
                                postInvalidate();
                                break;
                            case R.string.tfp_misc_draw_arrow:
                                manager.setDrawMode(AnnotationManager.DM_LINE_ARROW);
                                showEditBar(anchor, false);
                                postInvalidate();
                                break;
                            case R.string.tfp_misc_draw_freehand:
                                manager.setDrawMode(AnnotationManager.DM_INK);
                                showEditBar(anchor, false);
                                postInvalidate();
                                break;
                            case R.string.tfp_misc_draw_text_box:
                                manager.setDrawMode(AnnotationManager.DM_FREE_TEXT);
                                showEditBar(anchor, false);
                                postInvalidate();
                                break;
                        }
                    }
                });
                // The field is cleared on dismiss, so isEditBarVisible reports false once the bar
                // closes by any path.
                editBar.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    public void onDismiss() {
                        editBar = null;
                    }
                });

                PopupBar bar = editBar;

                int barOffset = 0;
                if (bar.content != null) {
                    barOffset = bar.content.bottomOffset;
                }
                // The bar is placed at the horizontal centre of the anchor, lifted by the
                // content's bottom offset.
                int yOffset = height - barOffset;
                Point left = new Point(width/2,yOffset);
                editBar.showAt(left, left);
               
            }
        }
    }

}
