/*
 * Android side of the save action. It locks and unlocks the target file through XFileUtil. It
 * posts window-title updates to the activity's Handler and re-applies DRM to a saved file. It
 * picks a default save location and starts a save-as activity. The applet notification and splash
 * hooks do nothing on this platform.
 */
package com.tf.common.framework.commonaction;

import android.content.Intent;
import android.os.Handler;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.common.api.ApplicationApi;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.TfoContext;
import com.tf.io.XFile;
import com.tf.io.XFileUtil;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.drm.ThinkdroidDrmHandler;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.seltatec.document.DocumentResult;

import java.io.File;
import java.io.IOException;

public class AndroidSaveActionHelper extends SaveActionHelper {

    @Override
    protected boolean lock(final ApplicationApi context, final XFile targetFile) {
        try {
            if (targetFile.exists()) {
                if (!XFileUtil.lock(context, targetFile)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            DebugLog.debugTagged(AndroidSaveActionHelper.class.getSimpleName(), "FileLock " + e.getMessage()); //$NON-NLS-1$
            return true;
        }
    }
    @Override
    protected void releaseLock(final ApplicationApi context, XFile targetFile) {
        try {
            if (targetFile.exists()) {
                XFileUtil.unlock(context, targetFile.getAbsolutePath());
            }
        } catch (IOException e) {
            TFLog.warn(TFLog.Category.COMMON, e.getMessage(), e);
        }
    }
    
    @Override
    protected void updateWindowTitle(final ApplicationApi context, final String title) {
        final TFActivity activity = (TFActivity) context;
        Handler handler = activity.getHandler();
        // Same pattern as the open helper: the action bar is updated on the Handler's thread and
        // made checkable when the module is enabled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ActionBarManager actionbarManager = activity.getActionbarManager();
                if (actionbarManager != null) {
                    if (title != null) {
                        actionbarManager.addLabel(title);
                    }
                    if (TfoContext.getDefault().getModule(activity.getType()).isEnabled()) {
                        actionbarManager.setCheckable(true);
                    }
                    actionbarManager.refresh();
                }
            }
        });
    }

    @Override
    protected XFile applyDrmFile(ApplicationApi context, DocumentContext docContext, XFile targetFile) {
        // DRM is applied only when a handler exists and reports that it is available. Otherwise
        // the target is returned unchanged.
        ThinkdroidDrmHandler drmHandler = ThinkdroidDrmHandler.getInstance2();
        if (drmHandler != null && drmHandler.isAvailable()) {
            File tmpFile = new File(targetFile.getAbsolutePath());
            File parentFile = new File(targetFile.getParent());
            // For example, /sd/Plan.docx is renamed to /sd/Plan.docx.nonDrmFile. apply then gets
            // the renamed file and the original path.
            File renamedFile = new File(parentFile, targetFile.getName() + ".nonDrmFile");

            // If the rename fails, no DRM is applied and the original target comes back.
            if (tmpFile.renameTo(renamedFile)) {
                drmHandler.apply(renamedFile, tmpFile);
                return new XFile(tmpFile.getAbsolutePath());
            }
        }

        return targetFile;
    }
    
    @Override
    protected void notifyToApplet(ApplicationApi context, DocumentResult result) {
    }
    
    @Override
    protected void showSplash(ApplicationApi context, String keyHeadLine, String keySplashText, int type, boolean target, boolean autoScroll) {
    }
    @Override
    protected void hideSplash(ApplicationApi context, String keyHeadLine, String keySplashText, int type, boolean target, boolean autoScroll) {
    }
    
    @Override
    protected String[] requestFilePath(ApplicationApi context, DocumentContext docContext, String extension,
            boolean enableCancel) {
        // The save path is not returned. This method only starts the save-as activity and always
        // returns null.
        final TFActivity activity = (TFActivity) context;
        ActionDelegator actionDelegator = getActionDelegator(context.getType());
        boolean isNewFile = docContext.isNewFile();
        boolean isTemplateFile = docContext.isTemplateFile();
        boolean isOnlineFile = docContext.isOnlineFile();
        boolean isReadOnly = docContext.isReadOnly();
        boolean isTablet = ActivityUtil.isTablet(activity);
        String srcFile = docContext.getFilePath();
        String defFileName = null;
        if (isNewFile) {
            // Only a new document takes its default name from the delegator, with any recovery
            // suffix removed and whitespace trimmed. An empty result falls back to the document
            // name.
            defFileName = actionDelegator.getFileName(context, docContext).trim();
        }

        if (defFileName == null || defFileName.equals("")) {
            defFileName = docContext.getDocumentName();
        }

        String dstFile = "";

        // New, online and template files default to the My Documents folder under external
        // storage. So do files in the app cache dir, files under the cache root on phones, and
        // read-only files from the email or Drive app. Everything else keeps its source path.
        // Because && binds tighter than ||, !isTablet limits only the cache-root test.
        if (isNewFile || isOnlineFile || isTemplateFile) {
            dstFile = FileUtils.getExternalRootPath() + FileUtils.getMyDocumentsName() + "/" + defFileName;
        } else if (srcFile != null
                && (srcFile.startsWith(activity.getCacheDir().getAbsolutePath())
                || srcFile.startsWith(FileUtils.getCacheRootPath())
                && !isTablet)) {
            dstFile = FileUtils.getExternalRootPath() + FileUtils.getMyDocumentsName() + "/" + defFileName;
        } else if (srcFile != null
                && isReadOnly
                && (srcFile.contains("com.android.email") || srcFile.contains("com.google.android.apps.docs"))) {
            dstFile = FileUtils.getExternalRootPath() + FileUtils.getMyDocumentsName() + "/" + defFileName;
        } else {
            dstFile = srcFile;
        }

        TFActivity.getSaveAsItems();
        TFActivity.getDefaultFormatIndex();

        XFile target = new XFile(dstFile);
        String targetAbsPath = target.getAbsolutePath();
        if (DebugLog.isDebugEnabled()) {
            DebugLog.debugTagged("AndroidSaveActionHelper", "targetAbsPath is "+targetAbsPath);
            DebugLog.debugTagged("AndroidSaveActionHelper", "documentName is "+extension);
        }
                
        Intent intent;
        // With cancel enabled or on a tablet, a plain save-as intent is built with no radio items.
        // Otherwise a radio intent gets the module type and extension.
        if (enableCancel || isTablet) {
            activity.getType();
            SaveAsRadioItem[] items = null;
            intent = IntentUtils.createSaveAsIntentFromItems(targetAbsPath, items, isNewFile);
        } else {
            intent = IntentUtils.createSaveAsRadioIntentNamed(activity, targetAbsPath, -1, null,  context.getType(), extension);
        }
        // The default save format is passed as the request code for startActivityForResult.
        IntentUtils.tryStartActivityForResult(activity, intent, TFActivity.getDefaultSaveFormat());
        return null;
    }
}
