/*
 * Completes a save-as once the document file has been copied to dest. It writes the modified
 * annotations into the copy and repoints the document state at the new file. It then announces the
 * save with a toast, file-change and recent-file notifications, and optionally an SDK broadcast.
 * On any exception it shows an alert, sends the SDK error broadcast when requested, and tries to
 * delete the copy.
 */
package com.tf.thinkdroid.pdf.app;

import android.net.Uri;
import android.widget.Toast;

import com.tf.thinkdroid.common.util.FileUpdateNotifier;
import com.tf.thinkdroid.common.util.ActionUtils;
import com.tf.thinkdroid.sdk.receiver.OfficeSDKBroadCastUtil;

import java.io.File;

final class RenderView$52 implements FileCopyListener {
    final RenderView renderView;
    final boolean notifySdk;

    RenderView$52(RenderView paramRenderView, boolean notifySdk) {
        this.renderView = paramRenderView;
        this.notifySdk = notifySdk;
    }

    @Override
    public final void onFileCopied(File src, File dest) {
        String str1 = dest.getPath();
        try {
            // The annotations go into the copied file at dest; if this throws, every state update
            // and notification below is skipped.
            this.renderView.saveModifiedAnnots(str1, true, true);
            RenderView localRenderView = this.renderView;
            Uri localUri = Uri.fromFile(dest);
            String str2 = dest.getName();
            // The state is switched to dest only when a document with a URI is open. The temp file
            // is dropped only when a context is also set, and a SecurityException leaves tempFile
            // still set.
            if (localRenderView.docState != null && localRenderView.docState.uri != null) {
                localRenderView.docState.uri = localUri;
                localRenderView.docState.fileName = str2;
                localRenderView.docState.filePath = str1;
                if (localRenderView.context != null) {
                    ((RenderScreen) localRenderView.context).setTitle(str2);
                    if (localRenderView.docState.tempFile != null) {
                        try {
                            localRenderView.docState.tempFile.delete();
                            localRenderView.docState.tempFile = null;
                        } catch (SecurityException localSecurityException) {
                        }
                    }
                }
            }
            // saveRecent runs even when the state was not repointed.
            localRenderView.saveRecent();
            String str3 = String.format(this.renderView.context.getString(R.string.msg_saved_to),
                    dest.getPath());
            Toast.makeText(this.renderView.context, str3, Toast.LENGTH_SHORT).show();
            FileUpdateNotifier.notifyFileChanged(this.renderView.context, str1);
            // The context must be both a UnifiedRenderScreen and a RenderScreen. Removing the
            // real-path extra stops a later in-place save from replacing filePath with that old
            // path.
            ActionUtils.addToRecent((UnifiedRenderScreen) this.renderView.context, str1);
            ((RenderScreen) this.renderView.context).getIntent().removeExtra("local_contenturi_realpath");
            if (this.notifySdk) {
                OfficeSDKBroadCastUtil.onSaved(this.renderView.context, src.getAbsolutePath(),
                        dest.getAbsolutePath());
            }
        }
        catch (Exception localException) {
            UiUtils.showAlertFromResource(this.renderView.context, R.string.tfp_err_operation_failed, false, false);
            if (this.notifySdk) {
                OfficeSDKBroadCastUtil.onSaveError(this.renderView.context);
            }
            // dest is deleted on any failure, including one raised after the annotations were
            // already written, such as in a notification.
            try {
                dest.delete();
            } catch (SecurityException localSecurityException2) {
            }
        }
    }
}
