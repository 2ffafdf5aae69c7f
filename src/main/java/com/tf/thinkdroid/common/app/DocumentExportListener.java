/*
 * Receives document lifecycle callbacks (import, model load, first show, save begin, save
 * complete, save error) and turns them into work on the TFActivity passed in as the context. Save
 * UI is posted to the activity handler as runnables that share this object's progressDialog field:
 * SaveProgressRunnable creates and shows it, while SaveNotifier and SaveErrorRunnable dismiss it
 * and show the result toast. A wake lock is acquired in beginSave and released on completion, save
 * error or import error. In SDK mode, the static savingDocumentName carries the document path from
 * beginSave to SaveNotifier.
 */
package com.tf.thinkdroid.common.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeChecker;
import com.tf.common.api.Resettable;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.util.DeviceModels;
import com.tf.thinkdroid.common.util.MediaStoreUtil;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.sdk.receiver.OfficeSDKBroadCastUtil;

import java.io.File;

public class DocumentExportListener implements LogSink {
    /**
     * Set and cleared only by the runnables this class posts to the activity handler; null when no
     * save dialog is up.
     */
    ProgressDialog progressDialog;
    /**
     * Must be a TFActivity, because several callbacks cast it without a check and would throw
     * ClassCastException otherwise.
     */
    Context context;

    /**
     * Created once per listener; each acquire in beginSave is paired with a release in
     * completeSave or cancelSave.
     */
    private PowerManager.WakeLock wakeLock;

    public DocumentExportListener(Context context) {
        this.context = context;
        this.wakeLock = ScreenUtils.createWakeLock(context);
    }

    /**
     * In SDK mode the save error is broadcast first; then the error UI is posted and the wake lock
     * is released.
     */
    @Override
    public final void cancelSave() {
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentExportListener.class.getName() + ".onExportError");
        }

        TFActivity activity = (TFActivity) context;
        if (TFActivity.mSdkConfig.isSDKInterface) {
            OfficeSDKBroadCastUtil.onSaveError(this.context);
        }
        activity.getHandler().post(new SaveErrorRunnable(this));

        ScreenUtils.releaseWakeLock(wakeLock);
    }

    @Override
    public void onModelLoadCompleted(Resettable reseter) {
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentExportListener.class.getName() + ".onModelLoadCompleted");
        }

        TFActivity activity = (TFActivity) context;
        // Tags the content root with "onModelLoadCompleted"; if the activity has no content view,
        // nothing is tagged.
        View mainView = activity.findViewById(android.R.id.content);

        if (mainView != null) {
            mainView.setTag("onModelLoadCompleted");
        }
    }

    @Override
    public void onFirstShown(Resettable reseter) {
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentExportListener.class.getName() + ".onFirstShown");
        }
    }

    @Override
    public final void onSessionStart() {
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentExportListener.class.getName() + ".onPreviewShown");
        }
    }

    @Override
    public void onBeforeImport(Resettable reseter) {
        Log.d("DIEListener", "onBeforeImport-start");
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentExportListener.class.getName() + ".onBeforeImport-start");
        }

        TFActivity activity = (TFActivity) context;
        // runOnUiThread runs the refresher at once when already on the UI thread and queues it
        // otherwise, so it may run after this method returns.
        activity.runOnUiThread(new ActionBarRefresher(this, activity));
        activity.rescheduleIdleTimers();

        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentExportListener.class.getName() + ".onBeforeImport-end");
        }

        Log.d("DIEListener", "onBeforeImport-end");
    }

    @Override
    public final void beginSave(Resettable reseter, String path, String displayName, boolean isSaveAs) {
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentExportListener.class.getName() + ".onBeforeExport");
        }

        TFActivity activity = (TFActivity) context;
        // Keeps the device awake for the whole save, until completeSave or cancelSave releases the
        // lock.
        ScreenUtils.acquireWakeLock(wakeLock);

        if (TFActivity.mSdkConfig.isSDKInterface) {
            DocumentContext documentContext = DocumentContext.get(reseter);
            // Stored statically so that SaveNotifier, which runs later, can send it along with the
            // saved path; SaveNotifier clears it after use.
            savingDocumentName = documentContext.getFilePath();
            OfficeSDKBroadCastUtil.onSaveing(this.context);
        }
        // isSaveAs becomes SaveProgressRunnable's useFileName, so save-as shows the file or
        // display name in the message while a plain save shows the full path.
        activity.getHandler().post(new SaveProgressRunnable(this, reseter, activity, path, isSaveAs, displayName));
    }

    /**
     * A single field shared by all listeners, so a second beginSave before SaveNotifier runs
     * overwrites it.
     */
    static String savingDocumentName = null;

    @Override
    public void onImportError(Resettable reseter, String id, int origin, Throwable exception) {
        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentExportListener.class.getName() + ".onImportError");
        }

        // Only records timing and releases the wake lock; no UI is shown from here.
        ScreenUtils.releaseWakeLock(wakeLock);
    }

    @Override
    public final void completeSave(DocumentContext documentContext, String to, String from, int type, boolean usePublicFolder, boolean savingState, boolean isSaveAs) {
        Log.d("DIEListener", "start onExported");
        Log.d("DIEListener", "path is.. " + to);

        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentExportListener.class.getName() + ".onExported-start");
        }

        ScreenUtils.releaseWakeLock(wakeLock);

        documentContext.getFilePath();

        // Each branch asks MediaStoreUtil to scan the saved path.
        if (usePublicFolder) {
            MediaStoreUtil.scanPath(context, to);
        } else if (!savingState){
            if (type == 11) {
                MediaStoreUtil.scanPath(context, to);
            } else {
                MediaStoreUtil.scanPath(context, to);
            }
        } else {
            MediaStoreUtil.scanPath(context, to);
        }

        TFActivity activity = (TFActivity) context;

        // Set Intent of activity.
        Intent newIntent = new Intent(activity.getIntent());
        Uri uri = Uri.fromFile(new File(to));
        newIntent.setData(uri);
        activity.setIntent(newIntent);

        // Save Message
        activity.getHandler().post(new SaveNotifier(this, activity, to, documentContext, from, isSaveAs));

        if (DebugLog.isDebugEnabled()) {
            TimeChecker.record("INIT_OPEN", DocumentExportListener.class.getName() + ".onExported-end");
        }

        if (DeviceModels.isSamsung()) {
            TFActivity tfActivity = (TFActivity) this.context;
            tfActivity.setSBeamUris();
        }
        Log.d("DIEListener", "end onExported");
    }
}
