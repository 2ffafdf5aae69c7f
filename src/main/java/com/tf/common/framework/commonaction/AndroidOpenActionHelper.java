/*
 * Android side of the open action. It fills in the hooks that OpenActionHelper.onImportResult
 * calls while it handles an import result. On success, onDocumentLoaded sends a DRM-protected file
 * to the DRM handler, and onFinished saves a thumbnail for ordinary local documents. Title and
 * error display are posted to the activity's Handler. Error codes are turned into localized
 * strings. Every method casts the stored context to TFActivity, so it must be one.
 */
package com.tf.common.framework.commonaction;

import android.net.Uri;
import android.os.Handler;

import com.tf.common.api.ApplicationApi;
import com.tf.common.drm.DRMException;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.TfoContext;
import com.tf.common.framework.documentloader.DocumentImportResult;
import com.tf.io.XFile;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.drm.ThinkdroidDrmHandler;
import com.tf.thinkdroid.common.util.ThumbnailUtils;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;

import java.io.IOException;

public final class AndroidOpenActionHelper extends OpenActionHelper {

    public AndroidOpenActionHelper(ApplicationApi context) {
        // The base constructor stores the context and takes its state holder.
        super(context);
    }

    @Override
    protected final void updateTitle(final String title) {
        final TFActivity activity = (TFActivity) context;
        Handler handler = activity.getHandler();
        // The work is posted to the activity's Handler, so the action bar is changed on that
        // handler's thread, not the caller's.
        handler.post(new Runnable() {
            public final void run() {
                if (activity != null) {
                    ActionBarManager actionbarManager = activity.getActionbarManager();
                    if (actionbarManager != null) {
                        if (title != null) {
                            actionbarManager.addLabel(title);
                        }
                        // The action bar is made checkable only when the current module is enabled
                        // in TfoContext.
                        if (TfoContext.getDefault().getModule(activity.getType()).isEnabled()) {
                            actionbarManager.setCheckable(true);
                        }
                        actionbarManager.refresh();
                    }
                }
            }
        });
    }
    

    @Override
    protected final void onDocumentLoaded(DocumentImportResult result) {
        // Failed imports skip the DRM check.
        if (result.succeeded) {
            DocumentContext docContext = DocumentContext.get(result.contextId);
            DocumentSession session = docContext.getDocumentSession();
            
            ThinkdroidDrmHandler drmHandler = ThinkdroidDrmHandler.getInstance2();
            String filePath = getFilePath(session);
            // The file is opened through DRM only when a handler exists, DRM is enabled for this
            // activity and the file is a DRM file. Any DRMException reaches the base
            // onImportResult and ends it there.
            if (drmHandler != null && drmHandler.isEnabled((TFActivity) context) && drmHandler.isDrmFile(filePath)) {
                try {
                    drmHandler.openFile(filePath);
                } catch (DRMException e) {
                    throw e;
                }
            }
        }
    }

    @Override
    protected final void onFinished(ApplicationApi context) {
        DocumentContext docContext = DocumentContext.get(context.getStateHolder());
        
        // Thumbnails are skipped for online, DRM, new and template documents, and for any document
        // opened with a password.
        if (!(docContext.isOnlineFile()
                || docContext.isDrmFile()
                || docContext.isNewFile()
                || docContext.isTemplateFile()
                || docContext.getPassword() != null)) {
            ThumbnailUtils.saveThumbnail((TFActivity) context);
        }
    }
    
    private static String getFilePath(DocumentSession session) {
        // Assumes the session's binary is a FileRoBinary backed by a local file.
        FileRoBinary fb = (FileRoBinary) session.getBinary();
        // The path goes through a file URI and Uri.decode before it becomes canonical.
        // Canonicalizing resolves "." and ".." segments.
        String encoded = Uri.fromFile(fb.srcFile).toString();
        String decoded = Uri.decode(encoded);
        XFile file = new XFile(decoded);
        String absPath = null;
        try {
            absPath = file.getCanonicalPath();
        } catch (IOException e) {
            // If canonicalization fails, the method returns null.
            e.printStackTrace();
        }
        return absPath;
    }
    
    @Override
    protected final void showOpenResult(ApplicationApi context, final DocumentImportResult result, final String title, final String fileName) {
        final TFActivity activity = (TFActivity) context;
        Handler handler = activity.getHandler();
        handler.post(new Runnable() {
            public final void run() {
                if (activity != null) {
                    String windowTitle;
                    // A null title falls back to the application name.
                    if (title == null) {
                        windowTitle = activity.getApplicationName();
                    } else {
                        windowTitle = title;
                    }
                    // The base onImportResult passes its error message as the last argument, so
                    // fileName here holds that message text.
                    activity.finishWithOpenError(result, windowTitle, fileName);
                }
            }
        });
    }

    @Override
    protected final String getErrorMessage(ApplicationApi context, DocumentImportResult result, String fileName) {
        String errorMessage;
        TFActivity activity = (TFActivity) context;

        // Several codes share one string. Any code not listed gets the generic "failed to open"
        // message. When this is called from onImportResult, codes 1008, 1009 and 1010 never get
        // here.
        switch (result.errorCode) {
            // Invalid format
            case 1001:
            case 1002:
                errorMessage = activity.getString(R.string.msg_invalid_format);
                break;
            // Invalid version
            case 1003:
                errorMessage = activity.getString(R.string.msg_invalid_version);
                break;
            // Encryped file
            case 1004:
                errorMessage = activity.getString(R.string.msg_encryped_file);
                break;
            // Can't open document
            case 1005:
            case 1006:
            case 1009:
            case 1010:
            case 3001:
            case 3002:
            case 3003:
            case 5000:
            case 10000:
                errorMessage = activity.getString(R.string.msg_failed_to_open);
                break;
            // Not found the file
            case 1007:
                // The passed file name is replaced by the document name from the result's context.
                // That name is then formatted into the not-found string.
                DocumentContext docContext = DocumentContext.get(result.contextId);
                fileName = docContext.getDocumentName();                
                errorMessage = activity.getString(R.string.msg_file_not_found);
                errorMessage = String.format(errorMessage, fileName);
                break;
                
            // Canceled opening                                
            case 1008:
                errorMessage = activity.getString(R.string.msg_canceled_to_open);
                break;
            
            // Password incorrect
            case 1012:
                errorMessage = activity.getString(R.string.password_Incorrect);;
                break;
                
            // Secured document
            case 50001:
                errorMessage = activity.getString(R.string.msg_secured_document_not_supported);
                break;
              
            default:
                errorMessage = activity.getString(R.string.msg_failed_to_open);
                break;
        }
        
        return errorMessage;
    }
}
