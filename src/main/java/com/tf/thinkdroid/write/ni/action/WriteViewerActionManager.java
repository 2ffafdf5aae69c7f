/*
 * Routes viewer actions for a word-processing document to their handlers. Menu clicks become
 * action ids, and performAction dispatches each id to helpers for saving, save-as, sending,
 * sharing, finding, zooming, dictionary lookup, printing and text-to-speech. Every recognised id,
 * including the ones that do nothing, ends with updateStatus so the status manager can refresh the
 * UI; unknown ids return early. Saving runs from performAction through a chooser activity
 * (showSaveDirectoryChooser or show1driveSaveDialog), whose result comes back through
 * onActivityResult to save or savsAsPDF. Those either copy the file or call the native
 * WriteInterface, then report back through the activity. The activity and native interface are
 * shared with FindContext and TtsHelper, while mZoomPos and the deferred PDF-save Runnable carry
 * state between calls.
 */
package com.tf.thinkdroid.write.ni.action;

import java.util.TreeSet;
import java.util.Iterator;
import com.tf.thinkdroid.common.action.PrintAction;
import android.print.PrintAttributes;
import android.os.CancellationSignal;
import android.graphics.Canvas;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.branonia.clientlib.IntentReader;
import com.branonia.clientlib.BranoniaConnect;
import com.tf.base.StateFlags;
import com.tf.common.framework.context.ApplicationContext;
import com.tf.common.framework.context.ContextData;
import com.tf.common.util.UnitConverter;
import com.tf.io.XFile;
import com.tf.ni.Bounds;
import com.tf.ni.Position;
import com.tf.ni.Range;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.ActivityTaskUtils;
import com.tf.thinkdroid.common.util.ActivityUtils;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.UriPathUtils;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.util.samsung.SamsungUtils;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.ActivityUiUtils;
import com.tf.thinkdroid.common.widget.FinderView;
import com.tf.thinkdroid.common.widget.popup.PopupResources;
import com.tf.thinkdroid.common.widget.wiktionary.IDicContentHelper;
import com.tf.thinkdroid.common.widget.wiktionary.DictionaryLoadTask;
import com.tf.thinkdroid.common.widget.wiktionary.DictionaryPopup;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.IWriteStatusManager;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.ui.WriteViewerPreferences;
import com.tf.thinkdroid.write.ni.ui.WriteViewerUIManager;
import com.tf.thinkdroid.write.ni.util.WriteMaintainEncodingUtils;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;
import com.tf.thinkdroid.write.ni.viewer.DocumentSessionManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Created with the activity and its native interface, and used by that activity as its
 * IWriteActionManager. Each native call passes the activity's current doc id or doc type, so
 * results always follow the document the activity has open at that moment.
 */
public class WriteViewerActionManager implements IWriteActionManager {
    
    /**
     * Used by createTempPagesImageFiles as the length, in twips, of a page's long side before
     * conversion to pixels. For example, a 12240 x 15840 twip portrait page becomes 7727 x 10000
     * twips (12240 * 10000 / 15840, truncated).
     */
    protected static final int FIXED_MAX_BITMAP_SIZE = 10000;   // 10000 twip
    protected AbstractWriteActivity mWriteActivity;
    protected WriteInterface mNativeInterface;
    /**
     * Built in the constructor with the same activity and native interface; getFinderViewAction
     * rebuilds it if it was set to null.
     */
    protected FindContext mFindContext;
    /**
     * Owns speech output; tts() and getEngines() delegate to it.
     */
    protected TtsHelper mTtsHelper;            // for TTS
    
    /**
     * Built once in the constructor and reused each time showPreferenceActivity starts the
     * preferences screen with request code 9999030.
     */
    protected Intent mPreferenceIntent;
    
    /**
     * Set by savsAsPDF when the document is still filtering or laying out, holding a retry of the
     * same PDF export. This class only stores it; the getter and setter let the owner read, run or
     * clear it.
     */
    protected Runnable mReserveSaveAsPdf;
    // temp 변수
    protected Position mZoomPos;
    
    @Override
    public void onClick(View v) {}
    
    /**
     * Translates the resource id to an action id and dispatches with no extra, so a menu save
     * never takes the auto-save path. It always returns true, so the menu treats every item as
     * handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        performAction(toActionId(item.getItemId()));
        return true;
    }

    /** The action (WriteViewerActionID) of an action bar item, which the UI manager adds by its resource id. */
    static int toActionId(int itemId) {
        switch (itemId) {
        case R.id.write_action_view_layout: return WriteViewerActionID.write_action_display_mode;
        case R.id.write_action_find: return WriteViewerActionID.write_menu_find;
        case R.id.write_action_save: return WriteViewerActionID.write_action_save;
        case R.id.write_action_print: return WriteViewerActionID.write_action_show_kitkat_print_dialog;
        case R.id.write_action_properties: return WriteViewerActionID.write_action_show_properties_activity;
        case R.id.write_action_zoom: return WriteViewerActionID.write_action_show_zoom_dialog;
        case R.id.write_action_settings: return WriteViewerActionID.write_action_show_preferences_activity;
        case R.id.write_action_about: return WriteViewerActionID.write_menu_about;
        case R.id.write_action_encoding_initialize: return WriteViewerActionID.write_action_encoding_initailize;
        // Ids outside the table pass through unchanged, so a caller that already holds an action
        // id can route it through here without it being remapped.
        default: return itemId;
        }
    }
    
    /**
     * Field order matters: mWriteActivity must be assigned before createPreferenceIntent runs,
     * because that method builds its Intent from the activity.
     */
    public WriteViewerActionManager(AbstractWriteActivity activity, WriteInterface nativeInterface) {
        this.mWriteActivity = activity;
        this.mNativeInterface = nativeInterface;
        this.mPreferenceIntent = createPreferenceIntent();
        
        this.mZoomPos = new Position();
        this.mFindContext = new FindContext(mWriteActivity, mNativeInterface);
        this.mTtsHelper = new TtsHelper(mWriteActivity, mNativeInterface);
    }
    
    /**
     * Convenience form with a null extra; the save actions then never take the auto-save branch,
     * which needs a Boolean true extra.
     */
    @Override
    public void performAction(int actionId) {
        performAction(actionId, null);
    }
    
    @Override
    public void performAction(int actionId, Object extra) {
        // Without a session manager nothing runs, not even the status update at the end.
        final DocumentSessionManager documentSessionManager = mWriteActivity.getDocumentSessionManager();
        if (documentSessionManager == null) {
            return;
        }
        
        boolean protectMode = false;
        int docType = documentSessionManager.getFileType();
        // File types 6 and 7 switch on protect mode, in which save paths first warn that the
        // password will be lost.
        if (documentSessionManager != null && (docType == 6 || docType == 7)) {
            protectMode = true;
        }
        
        switch (actionId) {
        // These ids are accepted but have no handler here; they only reach the status update
        // below.
        case 9999001:
        case 9999002:
        case 9999005:
        case 9999006:
        case 9999008:
        case 9999009:
        case 9999010:
        case 9999011:
        case 9999012:
        case 9999013:
        case 9999019:
        case 9999021:
        case 9999022:
        case 9999026:
        case 9999027:
        case 9999031:
        case 9999032:
        case 9999033:
        case 9999034:
        case 9999036:
        case 9999037:
        case 9999038:
        case 9999039:
        case 9999040:
        case 9999041:
        case 9999042:
        case 9999043:
        case 9999044:
        case 9999045:
        case 9999046:
        case 9999047:
        case 9999048:
        case 9999049:
        case 9999050:
        case 9999051:
        case 9999052:
        case 9999053:
        case 9999054:
            break;
        case 9999003:
        case 9999057: {
            showFinderViewAction();
            break;
        }
        // On devices where SamsungUtils reports a China target, the lookup goes through the in-app
        // dictionary popup. Everywhere else the selected text is opened on Wiktionary in a
        // browser.
        case 9999004: {
            if (SamsungUtils.isChinaTargetDevice()) {
                findDefinitionInBaidu();
                break;
            }
            findDefinitionInWiki();
            break;
        }
        case 9999007: {
            mWriteActivity.fullScreener.requestFullScreen2(true);
            break;
        }
        // 9999014 is a normal save and 9999017 an overwrite save. Despite its name,
        // nameWithoutPathStr holds the text after the last dot, or the whole name when there is no
        // dot. For example, "report.doc" gives "doc".
        case 9999014:
        case 9999017: {
            docType = documentSessionManager.getFileType();
            String fileName = documentSessionManager.getFilename();
            String nameWithoutPathStr = fileName.substring(fileName.lastIndexOf('.') + 1);
            final boolean overwrite = (actionId == 9999017) ? true : false;
            boolean needShowSaveAsDialog = true;
            int filterFormat = 0;
            
            // For each file type, picks the filter format passed to save and decides whether the
            // type alone forces the save-as dialog. Type 0 never forces it and uses 182. Types 2
            // and 6 skip it only for a "doc" extension, and types 26 and 27 only for "word".
            // Unlisted types use filter 0 with no dialog.
            switch (docType) {
            case 0:
                needShowSaveAsDialog = false;
                filterFormat = 182;
                break;
            case 1:
            case 3:
            case 5:
            case 7:
                if (nameWithoutPathStr.equalsIgnoreCase("")) {
                    needShowSaveAsDialog = false;
                }
                filterFormat = 161;
                break;
            case 2:
            case 6:
                // extension
                if (nameWithoutPathStr.equalsIgnoreCase("doc")) {
                    needShowSaveAsDialog = false;
                }
                filterFormat = 151;
                break;
            case 26:
            case 27:
                // extension
                if (nameWithoutPathStr.equalsIgnoreCase("word")) {
                    needShowSaveAsDialog = false;
                }
                filterFormat = 211;
                break;
            default:
                needShowSaveAsDialog = false;
                filterFormat = 0;
                break;
            }
            // A non-null extra must be a Boolean, since it is cast without a check. When it is
            // true, the save is delegated to startAutoSave, which picks its own path and passes
            // overwrite on as the board-file flag.
            if (extra != null) {
                if ((Boolean) extra) {
                    startAutoSave(filterFormat, overwrite);
                    break;
                }
            }
            
            // Writability is checked on the session's current path. A read-only file therefore
            // always ends in the directory chooser.
            boolean isWritable = new XFile(documentSessionManager.getFilePath()).canWrite();

            // The file is saved in place only when the session file is not a cached copy and is
            // writable, and either overwrite was requested or neither the session nor the file
            // type asks for a save-as dialog. Every other case opens the chooser.
            if (!documentSessionManager.isCachedFile() && isWritable
                    && (!documentSessionManager.shouldShowSaveAsDialog() && !needShowSaveAsDialog || overwrite)) {
                // In protect mode without overwrite, the user must confirm that the password will
                // be lost. On OK the document is saved at its current path with a filter matching
                // its type, and the closeAfterSave flag is set.
                if (protectMode && !overwrite) {
                    if (actionId == 9999014) {
                        int newFilterType;
                        switch (docType) {
                        case 2:
                        case 6:
                            newFilterType = 151;
                            break;
                        case 3:
                        case 7:
                            newFilterType = 161;
                            break;
                        case 26:
                        case 27:
                            newFilterType = 211;
                            break;
                        default:
                            // Types without a listed filter reuse the doc type number itself as
                            // the filter type.
                            newFilterType = docType;
                            break;
                        }
                        if (protectMode) {
                            AlertDialog dialog = new AlertDialog.Builder(mWriteActivity).create();
                            dialog.setMessage(mWriteActivity.getString(R.string.msg_lost_password));
                            final DialogInterface.OnClickListener clickOkListener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    save(documentSessionManager.getFilePath(), true, newFilterType, overwrite);
                                }
                            };
                            dialog.setButton(DialogInterface.BUTTON_POSITIVE, mWriteActivity.getString(R.string.ok), clickOkListener);
                            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mWriteActivity.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
                            dialog.show();
                        } else {
                            showSaveDirectoryChooser(protectMode, false);
                        }
                    }
                } else {
                    // An ordinary save to the current path with the filter chosen above; overwrite
                    // is passed on as the board-file flag.
                    save(documentSessionManager.getFilePath(), false, filterFormat, overwrite);
                }
            } else {
                // Covers cached files, read-only files and types that need a name or format
                // choice. The chooser result returns through onActivityResult with request code
                // 9999015.
                showSaveDirectoryChooser(protectMode, false);
            }
            break;
        }
        case 9999015: {
            showSaveDirectoryChooser(protectMode, false);
            break;
        }
        case 9999016: {
            showSaveDirectoryChooser(protectMode, true);
            break;
        }
        // Opens the cloud drive save dialog without protection; its result comes back as request
        // code 9999018.
        case 9999018:
            show1driveSaveDialog(false);
            break;
        case 9999020:
            sendAction();
            break;
        case 9999023: {
            showPreferenceActivity();
            break;
        }
        case 9999024: {
            ActivityUtils.prepare(mWriteActivity);
            mWriteActivity.hideSoftKeyboard();
            ActivityUiUtils.launch(mWriteActivity, 2);
            break;
        }
        case 9999025: {
            showPropertiesActivity();
            break;
        }
        case 9999028: {
            showZoomDialogAction();
            break;
        }
        case 9999029: {
            tts();
            break;
        }
        case 9999035: {
            writeAttach();
            break;
        }
        case 9999056: {
            showReplaceViewAction();
            break;
        }
        case 9999059: {
            shareTextAction();
            break;
        }
        case 9999060: {
            shareShapeAction();
            break;
        }
        case 9999061: {
            shareChartAction();
            break;
        }
        case 9999064: {
            selectAll();
            break;
        }
        case 9999066: {
            goHelpPage();
            break;
        }
        case 9999067: {
            mWriteActivity.SetActivityHided(true);
            Intent intent = IntentUtils.createAboutIntent(mWriteActivity);
            intent.putExtra("title", R.string.tfwrite);
            IntentUtils.startActivitySafely(mWriteActivity, intent);
            break;
        }
        case 9999068: {
            mWriteActivity.hideSoftKeyboard();
            showKitkatPrintDialog();
            break;
        }
        case 9999069: {
            SamsungUtils.editAction(mWriteActivity);
            break;
        }
        // Resets the stored encoding for the session at once and confirms with a toast.
        // showInitEncodingDialog is the variant that asks first.
        case 9999070:
            WriteMaintainEncodingUtils.initEncodingFile(
                    mWriteActivity.getDocumentSessionManager().getDocumentSession());
            String msg = mWriteActivity.getString(R.string.encoding_initailize_complete);
            mWriteActivity.getWriteUIManager().showToastMessage(msg);
            break;
        // Unrecognised ids leave without a status update.
        default:
            return;
        }
        // Reached by every handled id, including the no-op ones listed at the top of the switch.
        updateStatus(actionId);
    }

    /**
     * Hands the file name and the document session to WriteKitkatPrintAction through ActionExtras.
     * That action's overrides below supply the page count and write the PDF pages.
     */
    protected void showKitkatPrintDialog() {
        final WriteKitkatPrintAction action = new WriteKitkatPrintAction(mWriteActivity, 0);
        final ActionExtras extra = new ActionExtras();
        extra.putExtra("document_name", mWriteActivity.getDocumentSessionManager().getFilename());
        extra.putExtra("document_session", mWriteActivity.getDocumentSessionManager().getDocumentSession());
        action.doIt(extra);
    }
    
    protected void showPrintDialog () { }
    
    /**
     * Asks before resetting the document's encoding and shows the current encoding in the message.
     * Because the dismiss listener fires however the dialog closes (Yes, Cancel or back),
     * setEncodingInited(true) runs whichever choice is made.
     */
    private void showInitEncodingDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mWriteActivity);
        builder.setTitle(mWriteActivity.getString(R.string.encoding_initailize));
        String curEncoding = mWriteActivity.getEncoding();
        String e = "현재 인코딩 타입 : " + curEncoding;
        builder.setMessage("정말 초기화 하시겠습니까? \n"+e);
        builder.setPositiveButton(mWriteActivity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            
            @Override 
            public void onClick (DialogInterface dialog, int which)
            {
                WriteMaintainEncodingUtils.initEncodingFile(mWriteActivity.getDocumentSessionManager().getDocumentSession());
                
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(mWriteActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            
            @Override 
            public void onClick (DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.setOnDismissListener (new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss (DialogInterface dialog)
            {
                mWriteActivity.setEncodingInited(true);
            }
        });
        builder.show();
    }

    /**
     * With Java precedence this reads (extension is not "dotx" and docType == 3) or docType == 2
     * or docType == 1 or extension is "txt". For example, docType 2 with "dotx" still returns
     * true. The extension must not be null, because equals is called on it.
     */
    protected boolean checkSupportedFilterType (int docType, String extension) {
        return !extension.equals("dotx") && docType == 3 || docType == 2 || docType == 1 || extension.equals("txt");
    }

    // Renders the given pages as PNG files into the given folder
    protected void createTempPagesImageFiles(Integer[] imagePages, String save_file_path) {
        FileOutputStream out = null;
        Bitmap bitmap = null;
        Bounds pageBounds = new Bounds();
        // The last* values record the shape of the current bitmap, so a run of pages with the same
        // size reuses one bitmap instead of allocating a new one per page.
        boolean lastPortrait = true;
        int lastPageWidth = -1;
        int lastPageHeight = -1;
        int bitmapWidth = -1;
        int bitmapHeight = -1;
        boolean pageIsPortrait;
        int pageWidth, pageHeight;
        int pageNum;
        
        try {
            for (int i = 0; i < imagePages.length; i++) {
                pageNum = imagePages[i];
                
                // File names are 1-based: page index 0 is written as page_1.png.
                File saveFile = new File(save_file_path, "page_" + (pageNum + 1) + ".png");
                
                // A page whose PNG already exists is skipped entirely, so earlier output is kept
                // and not redrawn.
                if(!saveFile.exists()) {
                    out = new FileOutputStream(saveFile);
                    
                    mNativeInterface.getPageBounds(mWriteActivity.getDocId(), pageNum, pageBounds);
                    // The long side is scaled to FIXED_MAX_BITMAP_SIZE and the short side keeps
                    // the page's aspect ratio. A landscape page of 15840 x 12240 twips becomes
                    // 10000 x 7727.
                    if (pageBounds.getWidth() <= pageBounds.getHeight()) {
                        pageIsPortrait = true;
                        pageWidth = pageBounds.getWidth() * FIXED_MAX_BITMAP_SIZE / pageBounds.getHeight();
                        pageHeight = FIXED_MAX_BITMAP_SIZE;
                    } else {
                        pageIsPortrait = false;
                        pageWidth = FIXED_MAX_BITMAP_SIZE;
                        pageHeight = pageBounds.getHeight() * FIXED_MAX_BITMAP_SIZE / pageBounds.getWidth();
                    }
                    
                    // 만약 다음 페이지가 이전 페이지와 다른 가로세로 모드를 가졌다면 비트맵을 다시 만든다.
                    if ((pageIsPortrait != lastPortrait) || (pageWidth != lastPageWidth) || (pageHeight != lastPageHeight)) {
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        bitmapWidth = (int)UnitConverter.twipsToPixels(pageWidth);
                        bitmapHeight = (int)UnitConverter.twipsToPixels(pageHeight);
                        lastPageWidth = pageWidth;
                        lastPageHeight = pageHeight;
                        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                        lastPortrait = pageIsPortrait;
                    }

                    mNativeInterface.drawPage(mWriteActivity.getDocId(), bitmap, pageNum, bitmapWidth, bitmapHeight);
                    // The quality argument has no effect for the lossless PNG format.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                }
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The shared bitmap and the last opened stream are released here whether the loop
            // finished or stopped early.
            if (bitmap != null) {
                bitmap.recycle();
            }
            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }   
    
    /**
     * Request codes match the ones the launchers in this class use: 9999030 for preferences,
     * 9999015 and 9999016 for the directory chooser (document and PDF), and 9999018 for the cloud
     * drive dialog.
     */
    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        
        // Preferences are reloaded whatever the result code, because the user may have changed
        // settings before leaving.
        case 9999030:
            mWriteActivity.updatePreferences();
            break;
        // The chooser returns the target folder and the selected radio item id, which is passed to
        // save as the filter type with closeAfterSave set. When the result says the file goes to
        // the board, all its extras are copied into the activity's intent. A cancel calls
        // cancelFinishing.
        case 9999015: {
            if (resultCode == Activity.RESULT_OK) { 
                boolean isSaveToBoard = data.getBooleanExtra("is_save_to_board", false);
                if (isSaveToBoard) {
                    mWriteActivity.getIntent().putExtras(data);
                }
                String selectedPath = data.getStringExtra("selected_dir");
                int docType = data.getIntExtra("selected_radio_item_id", 0);
                save(selectedPath, true, docType, false);

            } else {
                mWriteActivity.cancelFinishing();
            }
            break;
        }
        // Same handling as the document chooser, except the chosen folder goes to savsAsPDF.
        case 9999016: {
            if (resultCode == Activity.RESULT_OK) { 
                boolean isSaveToBoard = data.getBooleanExtra("is_save_to_board", false);
                if (isSaveToBoard) {
                    mWriteActivity.getIntent().putExtras(data);
                }
                String selectedPath = data.getStringExtra("selected_dir");
                savsAsPDF(selectedPath, -1, -1);
            } else {
                mWriteActivity.cancelFinishing();
            }
            break;
        }
        // The cloud dialog returns a full path. Its lower-cased extension decides between a PDF
        // export and a document save; for example, "notes.TXT" gives "txt" and filter 182.
        case 9999018: 
        {
            if (resultCode == Activity.RESULT_OK) {
                String filePath = IntentReader.readResultPathExtra(data);
                if(filePath != null && !filePath.isEmpty()){
                    String extension = filePath.substring(filePath.lastIndexOf('.') + 1);
                    extension = extension.toLowerCase();
                    if (extension.equals("pdf")) {                        
                        boolean isSaveToBoard = data.getBooleanExtra("is_save_to_board", false);
                        if (isSaveToBoard) {
                            mWriteActivity.getIntent().putExtras(data);
                        }
                        savsAsPDF(filePath, -1, -1);
                        
                    } else {
                        // An extension not matched below leaves the filter type at -1, which save
                        // still passes through to the native save.
                        int saveAsDocType = -1;
                        if (extension.equals("")) {
                            saveAsDocType = 161;
                        } else if (extension.equals("doc")) {
                            saveAsDocType = 151;
                        } else if (extension.equals("txt")) {
                            saveAsDocType = 182;
                        } else if (extension.equals("word")) {
                            saveAsDocType = 211;
                        }
                        save(filePath, true, saveAsDocType, false);
                        // If a send was requested before the save, it runs one second later and
                        // the flag is cleared first, so the document is sent only once.
                        final ApplicationContext appContext = ApplicationContext.get(mWriteActivity);
                        final boolean sendAttachedFile = appContext.getBoolean("action.save.send");
                        if (sendAttachedFile) {
                            mWriteActivity.getHandler().postDelayed(new Runnable() {
                
                                @Override
                                public void run() {
                                    appContext.setData("action.save.send", new ContextData(false));
                                    sendOriginalDocument();
                                }
                            }, 1000);                    
                        }
                    }                                
                }
            } else {
                mWriteActivity.cancelFinishing();
            }
            
            break;
        }
        case 6516850:
            startPrint(data);
            break;
        }
    }

    /**
     * Parses a page list such as "1-3, 5": spaces are removed, the string is split on commas,
     * "a-b" expands inclusively and single numbers stand alone. All values are converted from
     * 1-based to 0-based, so this example gives [0, 1, 2, 4]. Text that fails the pattern check,
     * or any part that is not an integer, throws NumberFormatException. A reversed range such as
     * "5-3" adds nothing.
     */
    protected Integer[] checkPrintRanges(String dialogPageRanges, int totalPageCount){
        List<Integer> selectedArrList = new ArrayList<Integer>();
        final String INPUT_REGEX_PATTERN = "";
        String printPageRanges = dialogPageRanges.replaceAll(" ", "");

        Pattern pattern = Pattern.compile(INPUT_REGEX_PATTERN);
        Matcher matcher = pattern.matcher(printPageRanges);
        if (!matcher.matches()) {
            throw new NumberFormatException();
        } else {
            String[] rangeList = printPageRanges.split(",");
            for (int rangeIdx = 0; rangeIdx < rangeList.length; rangeIdx += 1) {
                int dashIndex = rangeList[rangeIdx].indexOf('-');
                if (dashIndex != -1) {
                    int startPage = Integer.parseInt(rangeList[rangeIdx].substring(0, dashIndex)) - 1;
                    int endPage = Integer.parseInt(rangeList[rangeIdx].substring(dashIndex + 1)) - 1;

                    for (int pageNum = startPage; pageNum <= endPage; pageNum += 1) {
                        selectedArrList.add(pageNum);
                    }
                } else {
                    selectedArrList.add(Integer.parseInt(rangeList[rangeIdx]) - 1);
                }
            }
        }

        // Entries at or beyond totalPageCount are removed; i is stepped back after each removal so
        // the next element is not skipped. Only the upper bound is checked, so "0" yields -1 and
        // is kept.
        Collections.sort(selectedArrList);
        for(int i = 0; i < selectedArrList.size(); i++){
            if(selectedArrList.get(i) >= totalPageCount){
                selectedArrList.remove(i);
                i--;
            }
        }

        // The HashSet drops duplicates such as those from "1-3,2". The returned array follows the
        // set's iteration order, so the sort above only serves the filtering step.
        Set<Integer> set = new HashSet<Integer>(selectedArrList);
        Integer[] imagePages = new Integer[set.size()];
        set.toArray(imagePages);
        return imagePages;
    }

    private void startPrint(Intent data) {
    }
    
    /*************************************************************
     * IWriteActionManager Functions
     *************************************************************/
    @Override
    public TtsHelper getTtsHelper() {
        return mTtsHelper;
    }
    
    /*************************************************************
     * SUPPORT FUNCTIONS
     *************************************************************/
    
    protected Intent createPreferenceIntent() {
        return new Intent(mWriteActivity, WriteViewerPreferences.class);
    }
    
    protected void tts() {
        mTtsHelper.speak();
    }
    
    /**
     * A null path is ignored. While the document is still filtering or laying out, a progress
     * dialog is shown and a retry is stored in mReserveSaveAsPdf instead of exporting. Otherwise
     * every page from 0 up to getTotalPageCount() is exported to the activity's temporary save
     * path; startPage and endPage play no part in the range.
     */
    protected void savsAsPDF(String filePath, int startPage, int endPage) {
        if (filePath == null) {
            return;
        }
        
        mWriteActivity.onPreSave(filePath);   
        
        if(mWriteActivity.isFiltering() ||mWriteActivity.isLayouting()) {
            String progressMsg = mWriteActivity.getResources().getString(R.string.write_preparing_to_save);
            mWriteActivity.getWriteUIManager().handleProgressDlg(170, -1, progressMsg, false);
            
            mReserveSaveAsPdf = new Runnable() {                
                @Override
                public void run() {
                    savsAsPDF(filePath, -1, -1); 
                }
            }; 
        } else {
            int result = mNativeInterface.saveAsPDF(mWriteActivity.getDocType(), mWriteActivity.getDocId(),
                    mWriteActivity.getTempSaveFilePath(), 0,
                    mWriteActivity.getTotalPageCount(), true);
            
            // Result 11 shows a cannot-create-PDF toast. Result 10, when the app runs in Branonia
            // mode, notifies the drive client that filePath was saved.
            if (result == 11) {
                Toast.makeText(mWriteActivity,
                        mWriteActivity.getResources().getString(R.string.write_cannot_create_pdf), 
                        Toast.LENGTH_SHORT).show();
            } else if (result == 10 && ActivityUtil.isBranoniaMode(mWriteActivity)) {
                BranoniaConnect.notifySaveCompleted(mWriteActivity, filePath);
            }
        }
    }
    
    /**
     * Records the board-file flag in the session first. When the document is unmodified and the
     * target is its current path, nothing is written: the user sees a saved-to toast, a pending
     * send runs after one second, and Branonia mode is notified. Any other case calls onPreSave
     * and continues in save(String, int).
     */
    protected void save(String filePath, final boolean closeAfterSave, final int docType, boolean boardFile) {
        if (filePath == null) {
            return;
        }
        final DocumentSessionManager documentSessionManager = mWriteActivity
                .getDocumentSessionManager();
        documentSessionManager.setSaveOnline(boardFile);
        String orgFilePath = documentSessionManager.getFilePath();
        if (!documentSessionManager.isModified() && orgFilePath.equals(filePath)) {
            mWriteActivity.getWriteUIManager().showToastMessage(String.format(mWriteActivity.getString(R.string.msg_saved_to), filePath));
            final ApplicationContext appContext = ApplicationContext.get(mWriteActivity);
            final boolean sendAttachedFile = appContext.getBoolean("action.save.send");
            if (sendAttachedFile) {
                mWriteActivity.getHandler().postDelayed(new Runnable() {
                
                    @Override
                    public void run() {
                        appContext.setData("action.save.send", new ContextData(false));
                        sendOriginalDocument();
                    }
                }, 1000);                    
            } 
            if (ActivityUtil.isBranoniaMode(mWriteActivity)) {
                BranoniaConnect.notifySaveCompleted(mWriteActivity, filePath);
            }
             
        } else {
            mWriteActivity.onPreSave(filePath);

            // The extension test is case-sensitive, so only a lower-case ".txt" target brings up
            // the plain-text warning. If that warning is cancelled, nothing is saved even though
            // onPreSave has already run.
            String extension = filePath.substring(filePath.lastIndexOf('.') + 1);
            if (extension.equals("txt")) {
                // warn the user before saving as plain text
                AlertDialog alertDialog = new AlertDialog.Builder(mWriteActivity).create();
                alertDialog.setTitle(mWriteActivity.getApplicationName());
                alertDialog.setMessage(mWriteActivity.getString(R.string.saving_text_file_warning));
                final String _filePath = filePath;
                final int _docType = docType;
                final DialogInterface.OnClickListener clickOkListener = new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        save(_filePath, _docType);
                    }
                };
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mWriteActivity.getString(R.string.ok),
                        clickOkListener);
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mWriteActivity.getString(R.string.cancel),
                        (DialogInterface.OnClickListener)null);
                alertDialog.show();
            } else {
                save(filePath, docType);
            }
        }
    }
    
    /**
     * When the document is unmodified and the target has the same extension as the original, the
     * file is copied byte for byte and onFilterEnded is told the result is 1. A copy failure shows
     * a failed-to-save toast. For example, an unmodified "a.doc" saved as "b.doc" is copied, while
     * "a.doc" saved as "b.txt" goes through the native filter.
     */
    final void save(String filePath, final int filterType) {
        final DocumentSessionManager documentSessionManager = mWriteActivity
                .getDocumentSessionManager();
        String orgFilePath = documentSessionManager.getFilePath();      
        String orgExtension = orgFilePath.substring(orgFilePath.lastIndexOf('.') + 1);
        String infileExtension = filePath.substring(filePath.lastIndexOf('.') + 1);
        
        if (!documentSessionManager.isModified() && orgExtension.equals(infileExtension)) {
            try {
                FileUtils.copyFile(new File(orgFilePath), new File(filePath));
                int oid = mWriteActivity.getDocId();
                int filterID = mWriteActivity.getDocType();
                mWriteActivity.onFilterEnded(1, oid, filterID, 9);
            } catch (IOException e) {
                e.printStackTrace();
                mWriteActivity.getWriteUIManager().showToastMessage(
                        String.format(mWriteActivity.getString(R.string.msg_failed_to_save), filePath));
            }
        } else {
            // Author info is updated before the native save so the written file carries it. The
            // save writes to the activity's temp save path on a background thread, and
            // onPostExecute reports the native result back on the UI thread.
            updateAuthorInfo();
            new AsyncTask<String, Integer, Integer>() {

                @Override
                protected Integer doInBackground(String... params) {
                    return mNativeInterface.saveToFile(mWriteActivity.getDocType(), mWriteActivity.getDocId(),
                            mWriteActivity.getTempSaveFilePath(), filterType);
                }

                @Override
                protected void onPostExecute(Integer result) {
                    mWriteActivity.onFilterEnded(result, mWriteActivity.getDocId(), mWriteActivity.getDocType(), 9);
                }
            }.execute();
        }
        
        // Runs as soon as either save path has started, not when it finishes. The real path of a
        // content URI is moved into the session and removed from the intent, so it is applied only
        // once.
        String fileRealPath = mWriteActivity.getIntent().getStringExtra("local_contenturi_realpath");
        if(fileRealPath != null){
            documentSessionManager.setCachedFileRealpath(fileRealPath);
            mWriteActivity.getIntent().removeExtra("local_contenturi_realpath");
        }
    }
    
    /**
     * Returns the activity's own intent as an OK result and closes the viewer.
     */
    private void writeAttach() {
        mWriteActivity.setResult(Activity.RESULT_OK, mWriteActivity.getIntent());
        mWriteActivity.finish();
    }
    
    /**
     * Toggle rules: a finder that is visible in find mode is hidden, one visible in replace mode
     * stays visible but switches to find mode, and a hidden one is shown. In SDK read-only mode
     * with the action bar still shown, the activity also goes full screen.
     */
    private void showFinderViewAction() {
        FinderView finderView = mWriteActivity.getWriteUIManager().getFinderView();
        boolean replaceMode = finderView.isReplaceVisible();
        finderView.setReplaceMode(false);
        boolean hide = finderView.getVisibility() == View.VISIBLE && !replaceMode;
        finderView.setVisibility(hide ? View.GONE : View.VISIBLE);

        if (mWriteActivity.isSDKMode()
                && mWriteActivity.getActionController().isReadOnlyMode()
                && !mWriteActivity.fullScreener.actionBarHidden) {
            mWriteActivity.fullScreener.requestFullScreen2(true);
        }
    }

    /**
     * Mirror of showFinderViewAction: a finder visible in replace mode is hidden, one visible in
     * find mode switches to replace, and a hidden one is shown in replace mode.
     */
    private void showReplaceViewAction() {
        FinderView finderView = mWriteActivity.getWriteUIManager().getFinderView();
        boolean replaceMode = finderView.isReplaceVisible();
        finderView.setReplaceMode(true);
        boolean hide = finderView.getVisibility() == View.VISIBLE && replaceMode;
        finderView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
    
    /** 문서 속성에 대한 정보 표시 */
    private void showPropertiesActivity() {
        mWriteActivity.SetActivityHided(true);
        
        String path = IntentUtils.getDataPath(mWriteActivity.getContentResolver(),
                mWriteActivity.getIntent());
        
        // When the intent carries no readable path, the session's "rawFilePath" attribute is used.
        // If that is also null, new File throws NullPointerException.
        if (path == null) {
            DocumentSessionManager documentSessionManager = mWriteActivity.getDocumentSessionManager();
            path = (String) documentSessionManager.getDocumentSession().getAttribute("rawFilePath");
        }
        Uri uri = Uri.fromFile(new File(path));
        String filename = mWriteActivity.getFileName();
        Intent intent = IntentUtils.createFilePropertiesIntent(uri, filename, mWriteActivity);
        
        mWriteActivity.startActivity(intent);

    }
    
    /**
     * Save Directory Chooser를 호출한다. PDF로 저장하는 경우 결과는 {@link #savsAsPDF(String, int, int)}로 처리된다.
     */
    protected void showSaveDirectoryChooser(boolean protectMode, boolean isPdf) {
        mWriteActivity.SetActivityHided(true);
        
        final DocumentSessionManager documentSessionManager =
                mWriteActivity.getDocumentSessionManager();
        String filepath = documentSessionManager.getFilePath();
        // The request code tells onActivityResult whether to run save or savsAsPDF with the chosen
        // folder.
        int actionId = isPdf ? 9999016 : 9999015;
        // The double negation reads: use the default location when the session asks for the
        // default save path or the file is a board file. The default is the external root, then
        // the My Documents folder name, then "/" and the file name.
        if (!(!documentSessionManager.shouldUseDefaultSavePath() && !documentSessionManager.isBoardFile())) {
            filepath = FileUtils.getExternalRootPath() + FileUtils.getMyDocumentsName() + "/" + documentSessionManager.getFilename();
        }
        Intent intent = null;
        if (isPdf) {
            intent = IntentUtils.createSaveAsIntentWithOptions(filepath, "pdf", mWriteActivity, 2, -1,
                    documentSessionManager.getFilename());
        } else {
            int docType = documentSessionManager.getFileType();
            int filterType;
            
            // Preselects the radio item that matches the current file type; types not listed start
            // on 161.
            switch (docType) {
            case 2:
            case 6:
                filterType = 151;
                break;
            case 3:
            case 7:
                filterType = 161;
                break;
            case 0:
                filterType = 182;
                break;
            case 26:
                filterType = 211;
                break;
            default:
                filterType = 161;
                break;
            }
            
            String selectedLauncherAppName = mWriteActivity.getPackageName();
            if (selectedLauncherAppName.endsWith("")) {
                // Each item pairs the filter value later handed to save with its label resource
                // and file suffix.
                SaveAsRadioItem itemList[] = {
                        new SaveAsRadioItem(211, R.string.write_filter_type_word, ".word"),
                        new SaveAsRadioItem(151, R.string.write_filter_type_doc, ".doc"),
                        new SaveAsRadioItem(161, R.string.write_filter_type_docx, ""),
                        new SaveAsRadioItem(182, R.string.write_filter_type_txt, ".txt")};
                intent = IntentUtils.createSaveAsRadioIntent(mWriteActivity, filepath, filterType, itemList, 2);
            } else {
                SaveAsRadioItem itemList[] = {
                        new SaveAsRadioItem(151, R.string.write_filter_type_doc, ".doc"),
                        new SaveAsRadioItem(161, R.string.write_filter_type_docx, ""),
                        new SaveAsRadioItem(182, R.string.write_filter_type_txt, ".txt")};
                intent = IntentUtils.createSaveAsRadioIntent(mWriteActivity, filepath, filterType, itemList, 2);
            }
        }
        // These are the keys read back by getExtraSaveAs and getExtraExit: the chooser is flagged
        // as a save-as that should exit after saving.
        intent.putExtra("write.action.save.saveas", true);
        intent.putExtra("write.action.save.exit", true);
        
        // protect mode에서는 암호가 사라진다는 경고창을 먼저 띄운다
        if (protectMode) {
            AlertDialog alertDialog = new AlertDialog.Builder(mWriteActivity).create();
            alertDialog.setMessage(mWriteActivity.getString(R.string.msg_lost_password));
            
            // Final copies are needed because the anonymous listener captures them. Cancel starts
            // nothing.
            final Intent finalIntent = intent;
            final int finalActionId = actionId;
            final DialogInterface.OnClickListener clickOkListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mWriteActivity.hideSoftKeyboard();
                    IntentUtils.tryStartActivityForResult(mWriteActivity, finalIntent,
                            finalActionId);
                }
            };
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    mWriteActivity.getString(R.string.ok), clickOkListener);
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    mWriteActivity.getString(R.string.cancel), (DialogInterface.OnClickListener)null);
            alertDialog.show();
            
        } else {
            mWriteActivity.hideSoftKeyboard();
            IntentUtils.tryStartActivityForResult(mWriteActivity, intent, actionId);
        }

    }

    /**
     * Opens the cloud drive's save-as screen. The folder is the path up to the slash before the
     * file name; for example, "/sdcard/Docs/a.doc" gives name "a.doc" and folder "/sdcard/Docs".
     * An empty path, a file name without a dot, or one starting with its only dot makes the method
     * return without showing anything.
     */
    private void show1driveSaveDialog(boolean isProtected){
       final DocumentSessionManager documentSessionManager = mWriteActivity.getDocumentSessionManager();
       //Check for empty file scenario. 
       String strFilePath = documentSessionManager.getFilePath();
       if(strFilePath == null || strFilePath.isEmpty()){
           return;
       }
       File file = new File(strFilePath);
       String strFileName = file.getName();
       String strFolderPath = strFilePath.substring(0, (strFilePath.lastIndexOf(strFileName) - 1));
        
        //Check for empty file scenario.
        if( strFileName == null || strFileName.isEmpty() || strFolderPath == null || strFolderPath.isEmpty() ){
            return;
        }
        
        if(strFileName.lastIndexOf('.') <= 0){
            return;
        }
        
        String nameWithoutExtension = strFileName.substring(0, strFileName.lastIndexOf('.'));
        
        int selectedDefaultRadioItemId;
        String[] fileExtensionArray;
        // A protected document may only be saved as PDF, so a single extension is offered.
        if(isProtected){
            selectedDefaultRadioItemId = 0;
            fileExtensionArray = new String[1];
            fileExtensionArray[0] = "pdf";
        } else {
            String selectedLauncherAppName = mWriteActivity.getPackageName();
            if (selectedLauncherAppName.endsWith("")) {
                // In both lists the default index points at the entry that follows "doc".
                selectedDefaultRadioItemId = 2;
                fileExtensionArray = new String[4];
                fileExtensionArray[0] = "word";
                fileExtensionArray[1] = "doc";
                fileExtensionArray[2] = "";
                fileExtensionArray[3] = "txt";
            } else {
                selectedDefaultRadioItemId = 1;
                fileExtensionArray = new String[3];
                fileExtensionArray[0] = "doc";
                fileExtensionArray[1] = "";
                fileExtensionArray[2] = "txt";
            }
        }
        String strFullPath = null;
        // Files that should use the default save path, and board files, pass no folder. Other
        // files start in their current folder.
        if (documentSessionManager.shouldUseDefaultSavePath() || documentSessionManager.isBoardFile()) {
            strFullPath = null;
        } else {
            strFullPath = strFolderPath;
        }
        Intent intent = null;
        

        // Certain app package names select a matching drive package before the intent is built.
        // Other packages leave the drive client's setting as it was.
        if(mWriteActivity.getPackageName().equals("com.branonia.tfoffice")){
            BranoniaConnect.setPackageId("com.branonia.drive");
        } else if(mWriteActivity.getPackageName().equals("com.branonia.tfoffice.playsw")){
            BranoniaConnect.setPackageId("kr.playsw.drive");
        } else if( mWriteActivity.getPackageName().equals("com.tf.thinkdroid.fibercorp") ){
            BranoniaConnect.setPackageId("ar.com.fibercorp.storagedrivebox");
        } else if(mWriteActivity.getPackageName().equals("com.tf.thinkdroid.editor.ir")){
            BranoniaConnect.setPackageId("ir.lordedor.drive");
        }
        
        // Several extensions use the radio-list variant with a default index; a single one uses
        // the fixed-extension variant.
        if (fileExtensionArray.length > 1){
            intent = BranoniaConnect.createSaveAsIntent(nameWithoutExtension, 
                    fileExtensionArray, selectedDefaultRadioItemId, strFullPath);
        }
        else if(fileExtensionArray.length == 1){
            intent = BranoniaConnect.createSaveAsIntent(nameWithoutExtension, 
                    fileExtensionArray[0], strFullPath);
        }
        
        // The chosen path comes back through onActivityResult with request code 9999018.
        mWriteActivity.startActivityForResult(intent, 9999018);
    }
    
    /**
     * An unmodified document is sent at once. A modified one offers three choices: save then send,
     * send the stored file as it is, or cancel.
     */
    private void sendAction() {
        DocumentSessionManager documentManager = mWriteActivity.getDocumentSessionManager();
        if (documentManager.isModified()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mWriteActivity);
            builder.setTitle(R.string.share);
            builder.setMessage(R.string.msg_ask_to_memo_save_before_send);
            builder.setPositiveButton(R.string.sendwithsave, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ApplicationContext appContext = ApplicationContext.get(mWriteActivity);
                    // This flag is the only link to the later send: save and onActivityResult
                    // check it after saving, clear it, and then call sendOriginalDocument after
                    // one second.
                    appContext.setData("action.save.send", new ContextData(true));
                    performAction(9999014);

                }
            });
            builder.setNeutralButton(R.string.sendwithoutsave, new DialogInterface.OnClickListener() {
                
                public void onClick (DialogInterface dialog, int which)
                {
                    sendOriginalDocument(); 
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    
                }
            });
            builder.show();                
            
        } else {
            sendOriginalDocument();
        }
    }

    @Override
    public void sendOriginalDocument () 
    {
         // Sends the file the activity was opened with, taken from the intent's data URI, so
         // unsaved edits are not included.
         Uri imageUri = mWriteActivity.getIntent().getData();
         String fileName = mWriteActivity.getFileName();
         Intent intent = null;
         
                     // A path under "/provider_files/" is re-exposed as a TFFileProvider content
                     // URI with a read grant, so the receiving app can open it. Any exception from
                     // the launch in this branch is logged under the tag "SEND".
                     if(imageUri.getPath().contains("/provider_files/")) {
                         File file = new File(imageUri.getPath());
                         Uri imageUri1 = TFFileProvider.getUriForFile(mWriteActivity,UriPathUtils.getFilesAuthority(mWriteActivity), file);
                        intent = IntentUtils.createSendIntent(mWriteActivity, imageUri1, fileName);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        mWriteActivity.SetActivityHided(true);
                        try{
                        IntentUtils.startActivitySafely(mWriteActivity, intent);
                        }catch(Exception e){
                            Log.e("SEND", e.getMessage());
                        }
                     }else{ 
                         intent = IntentUtils.createSendIntent(mWriteActivity, imageUri, fileName);
                         mWriteActivity.SetActivityHided(true);                         
                         IntentUtils.startActivitySafely(mWriteActivity, intent);
                     }                     
                 
    }
       
    /**
     * Copies a content URI into a new temp file under the "tmp" folder of the activity's file
     * storage path. The name prefix is the URI with slashes replaced by underscores, and the
     * suffix comes from the mime type. On an I/O error the stack trace is printed and the file is
     * returned as far as it got, or null if it was never created.
     */
    private File saveFileFromContentProvider(AbstractWriteActivity activity, Uri uri, String mimeType) 
    {        
        File cacheDir = new File(activity.getFileStoragePath(), "tmp");
        cacheDir.mkdir();
        File f = null;
        
        String uriString = uri.toString();
        uriString = uriString.replace('/', '_');
        String extension = getSuffixFromMimeType(mimeType);
        
        try
        {
            f = File.createTempFile(uriString, extension, cacheDir);
            InputStream is = activity.getContentResolver().openInputStream(uri);
            OutputStream os;
                os = new FileOutputStream(f);
            byte buffer[] = new byte[8 * 1024];
            // Copies in 8 KiB chunks until read reports no more bytes (-1 at end of stream).
            int count = is.read(buffer);
            while (count > 0)
            {
                os.write(buffer, 0, count);
                count = is.read(buffer);
            }
                is.close();
                os.close();
            
        }
        catch (IOException e)
        {                
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Substring tests run in order and the first hit decides the suffix. A null mime type or one
     * that matches no test falls back to ".word".
     */
    private String getSuffixFromMimeType(String mimeType)
    {
        String mime = mimeType;
        if (mime == null)
            return ".word";
        
        String extension = ".word";
        if (mime.contains("openxmlformats-officedocument.wordprocessingml.document"))
            extension = "";
        else if (mime.contains("openxmlformats-officedocument.wordprocessingml.template"))
            extension = ".dotx";
        else if (mime.contains("text/plain"))
            extension = ".txt";
        else if (mime.contains(""))
            extension = "";
        else if (mime.contains("msword"))
            extension = ".doc";
        else if (mime.contains(""))
            extension = ".dot";
        else if (mime.contains("application/hword"))
            extension = ".word";
                    
        return extension;
    }
    
    /** 환경 설정으로 이동 (Android Native PreferenceActivity 호출) */
    private void showPreferenceActivity() {
        mWriteActivity.SetActivityHided(true);
        IntentUtils.tryStartActivityForResult(mWriteActivity, mPreferenceIntent, 9999030);
    }
    
    private void showZoomDialogAction() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mWriteActivity);
        builder.setTitle(R.string.zoom);
        
        // The list holds one entry more than the zoom values resource, for the fit-to-width item
        // at index 0. The five fixed labels below require that resource to have at least five
        // values.
        String[] submenuList = new String[mWriteActivity.getResources().getIntArray(R.array.write_zoom_values).length+1];

        submenuList[0] = mWriteActivity.getString(R.string.write_fit_to_screen_width);
        submenuList[1] = mWriteActivity.getResources().getString(R.string.scale25);
        submenuList[2] = mWriteActivity.getResources().getString(R.string.scale50);
        submenuList[3] = mWriteActivity.getResources().getString(R.string.scale75);
        submenuList[4] = mWriteActivity.getResources().getString(R.string.scale100);
        submenuList[5] = mWriteActivity.getResources().getString(R.string.scale200);
        
        builder.setItems(submenuList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 passes -1, which changeZoom treats as fit to width. Index n uses the
                // (n-1)th resource value divided by 100; for example, a stored 150 becomes a rate
                // of 1.5.
                float width = -1; // -1: fit to screen width
                if (which > 0) {
                    width = mWriteActivity.getResources().getIntArray(R.array.write_zoom_values)[which-1];
                    width /= 100;
                }
                changeZoom(width);
            }
        });
        AlertDialog alert = builder.create();
        // Gives the list the action-bar item background as its selector and opens the dialog
        // window with the full-screen flag.
        alert.getListView().setSelector(mWriteActivity.getResources().getDrawable(R.drawable.actionbar_item_bg));
        Window dialogWindow = alert.getWindow();
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        alert.show();
    }
    
    private void findDefinitionInWiki() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String lang = mWriteActivity.getResources().getConfiguration().locale.getLanguage();
        String searchWord = mNativeInterface.getSelectedText(mWriteActivity.getDocId());
        String MAX_WORDCNT_TO_FIND = "200";
        // Selections longer than 200 characters are refused with a toast.
        if (searchWord!= null && searchWord.length() > Integer.parseInt(MAX_WORDCNT_TO_FIND)) {
            mWriteActivity.getWriteUIManager().showToastMessage(
                    mWriteActivity.getString(R.string.msg_dictionary_too_many_selection));
            return;
        }
        // The Wiktionary host is prefixed with the language code of the current resource locale,
        // and the selected text is appended as the page name.
        String searchURI = "http://" + lang + ".wiktionary.org/wiki/" + searchWord;
        intent.setData(Uri.parse(searchURI));
        mWriteActivity.SetActivityHided(true);
        mWriteActivity.startActivity(intent);
       
    }
    
    /**
     * Runs the dictionary lookup through ActivityTaskUtils.runTask rather than calling
     * findDefinition directly.
     */
    private void findDefinitionInBaidu() {
        ActivityTaskUtils.runTask(mWriteActivity, new Runnable() {
            @Override
            public void run() {
                findDefinition();
            }
        });
    }
   
    /**
     * 선택된 단어의 정의를 사전 팝업으로 보여준다.
     */   
    private void findDefinition() {
        final AbstractWriteActivity context = mWriteActivity;
        final WriteInterface nativeInterface = mNativeInterface;
        final int docId = context.getDocId();
        final Range sel = new Range();
        nativeInterface.getRange(docId, sel);
        
        // Get text of selection
        if (sel.mValid && sel.mStart != sel.mEnd) {

            String text = nativeInterface.getText(context.getDocId(), sel.mStart, sel.mEnd - sel.mStart);
            String findWord;
            if (text == null) {
                findWord = "";
            } else {
                findWord = text.trim();
            }
            
            if (findWord.length() > 0) {
                // Bring up the dictionary dialogs
                DictionaryPopup dicPopup = new DictionaryPopup(context);
                
                final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                
                // The dictionary language comes from preferences, with English as the default.
                // valueOf throws IllegalArgumentException if the stored name is not a Languages
                // constant.
                String selectedLanguage = sharedPrefs.getString ("write_pref_key_dictionary_language", IDicContentHelper.Languages.ENGLISH.toString());
                IDicContentHelper.Languages language = IDicContentHelper.Languages.valueOf (selectedLanguage);
                
                dicPopup.loadTask = new DictionaryLoadTask (dicPopup, dicPopup, language, findWord);
                
                Bounds beginPosBounds = new Bounds();
                Bounds endPosBounds = new Bounds();   
                
                // Both ends of the selection must map to screen bounds; if either fails, no popup
                // is shown and the load task never starts.
                boolean beginPosBoundsRet = nativeInterface.modelToScreen(docId, true, beginPosBounds);
                boolean endPosBoundsRet = nativeInterface.modelToScreen(docId, false, endPosBounds);
                if(beginPosBoundsRet && endPosBoundsRet) {
                    View writeView = context.getWriteView();
                    int[] viewLocation = new int[2];
                    writeView.getLocationOnScreen(viewLocation);
                    
                    int popupWidth = (int) PopupResources.getDictionaryWidth();
                    int popupHeight = (int) PopupResources.getDictionaryHeight();
                    int viewWidth = writeView.getMeasuredWidth();
                    int viewHeight = writeView.getMeasuredHeight();
                    int[] popupPos = new int[2];
                    
                    // horizontal extent of the selection on screen
                    int selectionLeft;
                    int selectionRight;
                    int selectionWidth;
                    // Different tops mean the selection spans lines. Its horizontal extent is then
                    // taken as the first line's content width, starting at the selection's left
                    // edge. On one line, the extent runs from the begin position to the end
                    // position. For example, with the view at x 0, begin 100 and end 300, left is
                    // 100, right 300 and width 200. Both cases are clipped to 0 and the view
                    // width.
                    if (beginPosBounds.getTop() != endPosBounds.getTop()) {
                        int lineWidth = Math.round(UnitConverter.twipsToPixels(nativeInterface.getLineContentWidth(docId, sel.mStart)));
                        selectionLeft = Math.max(0, viewLocation[0] + beginPosBounds.getLeft());
                        selectionRight = Math.min(lineWidth + selectionLeft, viewWidth);
                        selectionWidth = selectionRight - selectionLeft;
                    } else {
                        selectionLeft = Math.max(0, viewLocation[0] + beginPosBounds.getLeft());
                        selectionRight = Math.min(endPosBounds.getLeft() + viewLocation[0], viewWidth);
                        selectionWidth = selectionRight - selectionLeft;
                    }
                    
                    // A selection no wider than the popup, with less room than the popup's width
                    // on at least one side, puts the popup beside the selection: to the right if
                    // it fits there, otherwise to the left, otherwise against the view's right
                    // edge. The vertical value set in that last case is always replaced by the
                    // vertical choice that follows.
                    if (selectionWidth <= popupWidth
                            && (selectionLeft <= popupWidth || viewWidth - selectionRight <= popupWidth)) {
                        int spaceAbove = viewLocation[1] + beginPosBounds.getTop();
                        int spaceBelow = viewHeight - spaceAbove;
                        if (viewWidth - selectionRight >= popupWidth) {
                            popupPos[0] = selectionRight;
                        } else if (selectionLeft >= popupWidth) {
                            popupPos[0] = selectionLeft - popupWidth;
                        } else {
                            popupPos[0] = viewWidth - popupWidth;
                            popupPos[1] = (viewHeight - popupHeight) / 2;
                        }
                        // Vertically, the popup goes from the selection's top down when the space
                        // below allows it. Otherwise it is placed so its bottom meets the first
                        // line's bottom, and if neither fits it is centred in the view.
                        if (spaceBelow >= popupHeight) {
                            popupPos[1] = viewLocation[1] + beginPosBounds.getTop();
                        } else if (spaceAbove >= popupHeight) {
                            popupPos[1] = viewLocation[1] + beginPosBounds.getTop() - popupHeight + beginPosBounds.getHeight();
                        } else {
                            popupPos[1] = (viewHeight - popupHeight) / 2;
                        }
                    } else {
                        // Any other selection centres the popup over it. For example, a width of
                        // 600, a popup width of 400 and a left of 100 give x = 200. The popup goes
                        // below the selection if there is room, above it otherwise, and if neither
                        // fits it falls back to the beside-the-selection placement.
                        popupPos[0] = (selectionWidth - popupWidth) / 2 + selectionLeft;
                        int spaceAbove = viewLocation[1] + beginPosBounds.getTop();
                        int spaceBelow = viewHeight - spaceAbove + beginPosBounds.getHeight();
                        if (spaceBelow >= popupHeight) {
                            popupPos[1] = viewLocation[1] + beginPosBounds.getBottom();
                        } else if (spaceAbove >= popupHeight) {
                            popupPos[1] = spaceAbove - popupHeight;
                        } else {
                            if (viewWidth - selectionRight >= popupWidth) {
                                popupPos[0] = selectionRight;
                            } else if (selectionLeft >= popupWidth) {
                                popupPos[0] = selectionLeft - popupWidth;
                            } else {
                                popupPos[0] = viewWidth - popupWidth;
                            }
                            if (beginPosBounds.getHeight() + spaceBelow >= popupHeight) {
                                popupPos[1] = viewLocation[1] + beginPosBounds.getTop();
                            } else if (spaceAbove + beginPosBounds.getHeight() >= popupHeight) {
                                popupPos[1] = viewLocation[1] + beginPosBounds.getBottom();
                            } else {
                                popupPos[1] = (viewHeight - popupHeight) / 2;
                            }
                        }
                    }
                    
                    int x = popupPos[0];
                    int y = popupPos[1];
                    
                    // The dictionary lookup starts before the window is shown, with no arguments
                    // because the word was given to the task's constructor.
                    dicPopup.loadTask.execute(new String[0]);
                   
                    dicPopup.popupWindow.showAtLocation(writeView, Gravity.NO_GRAVITY, x, y);
                }
            }   
        }
    }
    
    /**
     * Keeps the point at the centre of the screen fixed while zooming. That centre is computed in
     * model twips at the old zoom, the new zoom is applied, and the scroll target is chosen so the
     * same model point is centred again. Treating the twip and pixel conversions as inverse
     * scalings, zooming from 1 to 2 with scroll x 0 and a 500-pixel half width gives a centre of
     * 500 and a new scroll of (500 - 250) * 2 = 500.
     */
    protected void changeZoom(float rate) {
        final float oldZoomValue = mNativeInterface.getZoom(mWriteActivity);
        
        //현재 화면의 중간 점을 구하기 위한 작업을 한다
        mNativeInterface.getPosition(mWriteActivity, mZoomPos);
        float[] screenSizes = ScreenUtils.getScreenSize(mWriteActivity);
        
        boolean isActionBarShowing = mWriteActivity.getActionBar().isShowing();
        boolean isHiddenMode = mWriteActivity.fullScreener.actionBarHidden;
        
        //zoom 값을 변경하기 전에 action bar 가 show 되는 상태인지 hide 되는 상태인지 검사한다.     
        int actionBarHeight = 0;
        int navIndicatorHeight = 0;
       
        // The action bar height and bottom inset are subtracted only when the bar is showing in
        // hidden mode, because only then does the bar's area drop out of the visible height used
        // for the centre.
        if(isActionBarShowing && isHiddenMode) {
            actionBarHeight = mWriteActivity.getActionBar().getHeight();            
            navIndicatorHeight = ScreenUtils.getDisplayInsets(mWriteActivity)[2];          
        }
        
        float halfScreenWidth = screenSizes[0] / 2.0f;
        float halfScreenHeight = (screenSizes[1] - actionBarHeight - navIndicatorHeight) / 2.0f;    //height값에서 Action Bar와 Nav indicator의 영역높이를 뺌
        float halfModelWidth = UnitConverter.pixelsToTwips(halfScreenWidth) / oldZoomValue ;
        float halfModelHeight = UnitConverter.pixelsToTwips(halfScreenHeight) / oldZoomValue ;
        
        float currentZoomXPosition = UnitConverter.pixelsToTwips(mZoomPos.x) / oldZoomValue ;
        float currentZoomYPosition = UnitConverter.pixelsToTwips(mZoomPos.y) / oldZoomValue;      
        currentZoomXPosition += halfModelWidth;
        currentZoomYPosition += halfModelHeight;
        
        //현재 화면의 중간 점 구하는 작업 끝
        
        mWriteActivity.setShowZoomToastState(true);
          
        mNativeInterface.changeZoom(mWriteActivity, rate);
        
        //변경된 Zoom Value 값에 따라 화면의 중앙 점을 다시 구한다 
        float currentZoomValue = mNativeInterface.getZoom(mWriteActivity);
        float afterHalfScreenWidth = UnitConverter.pixelsToTwips(halfScreenWidth) / currentZoomValue;
        float afterHalfScreenHeight = UnitConverter.pixelsToTwips(halfScreenHeight) / currentZoomValue;
        
        // Fit to width always scrolls back to the left edge; only the vertical centre is kept.
        if(rate == -1){ //fit to screen width 
            mZoomPos.x = 0;
        } else {
            mZoomPos.x = UnitConverter.twipsToPixels(currentZoomXPosition - afterHalfScreenWidth) * currentZoomValue;
        }
        
        mZoomPos.y = UnitConverter.twipsToPixels(currentZoomYPosition - afterHalfScreenHeight) * currentZoomValue;
     
        WriteViewerUIManager uiManager = (WriteViewerUIManager) mWriteActivity.getWriteUIManager();
        // The page toast is switched off just before moveTo, while the zoom toast was switched on
        // before the zoom change.
        uiManager.setShowPageToastState(false);
     
        mNativeInterface.moveTo(mWriteActivity, mZoomPos);     
    }
    
    /**
     * A null extra or a missing key gives false. A stored value must be a Boolean, or the cast
     * throws.
     */
    public static boolean getExtraExit(ActionExtras extra) {
        return extra != null && extra.hasExtra("write.action.save.exit") ? (Boolean) extra
                .getExtra("write.action.save.exit") : false;
    }    

    /**
     * The extra must not be null.
     */
    public static void setExtraExit(ActionExtras extra, boolean shouldExit) {
        extra.putExtra("write.action.save.exit", shouldExit);
    }

    /**
     * Same rules as getExtraExit, for the save-as key.
     */
    public static boolean getExtraSaveAs(ActionExtras extra) {
        return extra != null && extra.hasExtra("write.action.save.saveas") ? (Boolean) extra
                .getExtra("write.action.save.saveas") : false;
    }    

    public static void setExtraSaveAs(ActionExtras extra, boolean shouldSaveAs) {
        extra.putExtra("write.action.save.saveas", shouldSaveAs);
    }

    /**
     * Chooses a path for a save that needs no user input. An existing, non-template, non-text
     * document keeps its path. Any other document gets a new name in the My Documents folder, and
     * save is called with closeAfterSave true only in that case. The file name must contain a dot,
     * or the substring calls throw.
     */
    protected void startAutoSave(int fileFilterType, boolean boardFile) {
        int index;
        WriteInterface nativeInterface = mNativeInterface;
        DocumentSessionManager documentSessionManager = mWriteActivity.getDocumentSessionManager();
        boolean isNewPath = false;
        
        String filename = documentSessionManager.getFilename();
        int index1 = filename.lastIndexOf(".");
        String extension = filename.substring(index1, filename.length());
        boolean isTextFile = (documentSessionManager.getFileType() == 1);
        
        String filePath = null;
        if (!documentSessionManager.isNewFile() && !documentSessionManager.isTemplateFile() && !isTextFile) {
            filePath = documentSessionManager.getFilePath();
        } else {
            String folderPath = FileUtils.getExternalRootPath() + FileUtils.getMyDocumentsName() + "/";
            String recommendName = filename.substring(0, filename.lastIndexOf(".")); // = Filename without extend

            if (!isTextFile) {
                // The suggested name is taken from the first 70 characters of the document, cut at
                // the first newline and stripped of leading spaces. If nothing is left, the file
                // name without its extension is used instead.
                String temp = nativeInterface.getText(mWriteActivity.getDocId(), 0, 70);
                index = temp.indexOf('\n');
                if (index != -1) {
                    temp = temp.substring(0, index);
                }
                
                if (temp.length() > 0) {
                    temp = temp.replaceAll("", "");
                    if (temp.startsWith(" ")) {
                        temp = temp.replaceFirst("[ ]+", "");
                    }
                }
                
                if (temp.length() > 0) {
                    recommendName = temp;
                }
            } else {
                // Text documents (file type 1) are saved with the ".word" suffix instead of their
                // own.
                extension = ".word";
            }
            
            filePath = folderPath + recommendName;
            
            // append a number until the name is free
            int number = 0;
            File testFile = new File(filePath + extension);
            while (testFile.exists()) 
            {
                number++;
                testFile = new File(filePath + number + extension);
            } 
            
            filePath = testFile.getPath();
            isNewPath = true;
        }
        
        save(filePath, isNewPath, fileFilterType, boardFile);
    }

    /**
     * After the native select-all, the context menu for a text selection is shown and the view is
     * redrawn so the new selection appears.
     */
    private void selectAll() {
        mNativeInterface.selectAll(mWriteActivity.getDocType(), mWriteActivity.getDocId());
        mWriteActivity.getWriteUIManager().getContextMenuHandler().showContextMenuOnTextSelection(8, WriteEventHandler.SelectionState.NONE);
        mWriteActivity.getWriteView().invalidate();
    }
    
    private void shareTextAction() {
        String selectedText = mNativeInterface.getSelectedText(mWriteActivity.getDocId());
        Intent intent = IntentUtils.createShareChooser(mWriteActivity, "text/plain", selectedText, null); 
        IntentUtils.startActivitySafely(mWriteActivity, intent);
    }
    
    private void goHelpPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        
        if (language.equals("")) {
            intent.setData(Uri.parse(mWriteActivity.getResources().getString( R.string.url_help_ko)));
        } else {
            intent.setData(Uri.parse(mWriteActivity.getResources().getString( R.string.url_help)));
        }
        
        mWriteActivity.SetActivityHided(true);
        mWriteActivity.startActivity(intent);
    }

    /**
     * Draws the selected shape into a bitmap and shares it as a PNG. Shapes with zero or negative
     * width or height are ignored. The drawn size includes the shape's extents.
     */
    private void shareShapeAction() {
        ShapeInfo selectedShapeInfo = new ShapeInfo();
        mNativeInterface.getSelectedShapeInfo(mWriteActivity.getDocId(), selectedShapeInfo);
        if (selectedShapeInfo.mW <= 0 || selectedShapeInfo.mH <= 0) {
            return;
        }
        float actualWidth = selectedShapeInfo.mW + selectedShapeInfo.mExtentW;
        float actualHeight = selectedShapeInfo.mH + selectedShapeInfo.mExtentH;
        float areaSize = actualWidth * actualHeight;
        final int MAX_IMAGE_SIZE = 500000;
        // Shapes larger than 500000 pixels in area are scaled down evenly to that area, keeping
        // the aspect ratio. For example, 1000 x 1000 scales by the square root of 0.5 to 707 x 707
        // after truncation. If scaling yields a non-positive or NaN size, the unscaled size is
        // restored.
        if (areaSize > MAX_IMAGE_SIZE) {
            float ratio = (float)Math.sqrt(MAX_IMAGE_SIZE / areaSize);
            actualWidth = actualWidth * ratio; 
            actualHeight = actualHeight * ratio;
            
            if (!(actualWidth > 0 && actualHeight > 0)) {
                actualWidth = selectedShapeInfo.mW + selectedShapeInfo.mExtentW;
                actualHeight = selectedShapeInfo.mH + selectedShapeInfo.mExtentH;
            }
        }
        
        Bitmap bitmap = Bitmap.createBitmap((int) actualWidth, (int) actualHeight, Bitmap.Config.ARGB_8888);
        boolean result = mNativeInterface.drawShape(mWriteActivity.getDocId(), bitmap, 
                selectedShapeInfo.mId, actualWidth, actualHeight);
        if(result == true){
            // In one state the PNG goes to the provider files folder and is shared through a
            // content URI with a read grant. Otherwise it goes to the session's transient folder
            // and is sent as a file URI. In both cases the name is the current time in
            // milliseconds.
            if(StateFlags.isStateTwo()) {
                try {
                    String dirPath = FileUtils.getProviderFilesPath(mWriteActivity);
                    String fileName = System.currentTimeMillis() + ".png";
                    
                    File savedImage = new File(dirPath, fileName);
                    if(!savedImage.exists()){
                        FileUtils.ensureDirectory(dirPath);                            
                        savedImage.createNewFile(); 
                    }
                    BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(savedImage));
                    // The quality argument has no effect for PNG.
                    bitmap.compress( Bitmap.CompressFormat.PNG, 0, fos);
                    fos.close();
                    
                    Uri contentUri = TFFileProvider.getUriForFile(mWriteActivity,UriPathUtils.getFilesAuthority(mWriteActivity),savedImage);
                    Intent intent = IntentUtils.createShareChooser(mWriteActivity, "image/png", null, contentUri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try{
                    IntentUtils.startActivitySafely(mWriteActivity,intent);
                    }catch(Exception e){
                    e.printStackTrace();
                    }
                }catch(Exception e) { 
                    e.printStackTrace();
                }
            } else {
                String savedImagePath = mWriteActivity.getDocumentSessionManager().getDocumentSession().getTransientPath() + "/";
                String imageFileName = System.currentTimeMillis() + ".png";
                File imagePath = new File(savedImagePath, imageFileName);
                try
                {
                    BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(imagePath));
                    bitmap.compress( Bitmap.CompressFormat.PNG, 0, fos);
                    fos.close();
                    Uri uri = Uri.fromFile(imagePath);
                    Intent intent = IntentUtils.createSendIntent(mWriteActivity, uri, imageFileName);
                    IntentUtils.startActivitySafely(mWriteActivity, intent);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        // The bitmap is recycled whether drawing or sharing succeeded or not.
        bitmap.recycle();
    }
    private void shareChartAction() {
    }

    /**
     * Rebuilds the find context if it was cleared, so callers always get an action from a live
     * context.
     */
    @Override
    public Object getFinderViewAction(int id) {
        if(mFindContext==null){
            mFindContext = new FindContext(mWriteActivity, mNativeInterface);
        }
        return mFindContext.getFinderViewAction(id);
    }

    public void applyStyle(int styleId) {
    }
    
    @Override
    public FindContext getFindContext() {
        return mFindContext;
    }

    public Runnable getReserveSaveAsPdfRunnable() {
        return mReserveSaveAsPdf;
    }
    
    public void setReserveSaveAsPdfRunnable(Runnable runnable) {
        mReserveSaveAsPdf = runnable;
    }

    /**
     * Does nothing when the activity has no status manager.
     */
    @Override
    public void updateStatus(int actionId) {
        IWriteStatusManager statusManager = mWriteActivity.getWriteStatusManager();
        if ( statusManager != null ) {
            statusManager.updateUIStatus(actionId);
        }
    }
    
    /**
     * Uses the device name as the user. Field 6 is always set to it; new or template documents
     * also get field 0. save calls this before the native save, so the values end up in the
     * written file.
     */
    public void updateAuthorInfo() {
        if (mWriteActivity != null) {
            String user = ScreenUtils.getDeviceName(mWriteActivity);
            mNativeInterface.getDocInfo(mWriteActivity.getDocId(), 6);
            DocumentSessionManager documentSessionManager = mWriteActivity.getDocumentSessionManager();
            if (documentSessionManager != null
                    && (documentSessionManager.isNewFile() || documentSessionManager.isTemplateFile())) {
                mNativeInterface.setDocInfo(mWriteActivity.getDocId(), 0, user);
            }

            mNativeInterface.setDocInfo(mWriteActivity.getDocId(), 6, user);
        }
    }
    
    public List getEngines ()
    {
        return mTtsHelper.getEngines();
    }

    /**
     * Print action for the viewer; the actionId argument is ignored and 0 is passed to the
     * superclass. manager gives the overrides access to the outer activity and native interface.
     */
    class WriteKitkatPrintAction extends PrintAction {
        final WriteViewerActionManager manager = WriteViewerActionManager.this;

        public WriteKitkatPrintAction(AbstractWriteActivity activity, int actionId) {
            super(activity, 0);
        }

        @Override
        public boolean canExportPdf() {
            return true;
        }

        @Override
        public void exportPdfFile(TreeSet<Integer> pages, String path, CancellationSignal signal) {
            this.manager.mWriteActivity.setSaveForPrint(true);
            Iterator iterator = pages.iterator();
            int index = 0;

            int[] pageIndices;
            for(pageIndices = new int[pages.size()]; iterator.hasNext(); ++index) {
                Integer page = (Integer)iterator.next();
                pageIndices[index] = page.intValue();
            }

            int result = this.manager.mNativeInterface.savePDFPages(this.manager.mWriteActivity.getDocType(), this.manager.mWriteActivity.getDocId(), path, pageIndices, false, signal);
            if(result == 12) {
                this.manager.mWriteActivity.getWriteUIManager().showToastMessage(this.manager.mWriteActivity.getString(R.string.msg_not_enough_sdcard_space));
            }

            this.manager.mWriteActivity.setSaveForPrint(false);
        }

        @Override
        public PrintAttributes.MediaSize getPreparedMediaSize() {
            return null;
        }

        @Override
        public int getTotalPage(PrintAttributes.MediaSize mediaSize) {
            return this.manager.mWriteActivity.getTotalPageCount();
        }

        @Override
        public boolean isSameDirectionWithMedia(int palPage, boolean isPortrait) {
            return false;
        }

        @Override
        public void draw(int pageIndex, Canvas canvas, PrintAttributes attributes) {

        }
    }
}
