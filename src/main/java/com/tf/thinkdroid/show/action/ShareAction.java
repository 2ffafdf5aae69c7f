package com.tf.thinkdroid.show.action;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.ShowActivity;

import java.io.File;

/**
 * SEND: shares the open presentation. Subclasses choose which slides (getExportOptions) and
 * what to offer (showExportOptions).
 */
public class ShareAction extends ShowAction {

    /** Progress of an export that runs before sharing (see SaveTask). */
    ProgressDialog progressDialog;

    public ShareAction(ShowActivity activity, int id) {
        super(activity, id);
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    @Override
    protected boolean confirmAction(ActionExtras extras) {
        showExportOptions();
        return false;
    }

    /** Sends the document file. */
    protected void showExportOptions() {
        ShowActivity activity = getShowActivity();
        DocumentContext context = DocumentContext.get(activity.getStateHolder());
        String path = context.getFilePath();
        if (path == null) {
            return;
        }
        Intent intent = IntentUtils.createSendIntent(activity, Uri.fromFile(new File(path)), context.getDocumentName());
        IntentUtils.startActivitySafely(activity, intent);
    }

    /** The slide indices to export, or null for all of them. */
    protected Integer[] getExportOptions() {
        return null;
    }
}
