/*
 * Builds the intent that shares the open document file. Its path and name come from the
 * DocumentContext of the activity's state holder. The name is passed to
 * IntentUtils.createFilePropertiesIntent as the MIME-type argument.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;
import android.net.Uri;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.ShowActivity;

import java.io.File;

/**
 * SHARE
 */
public final class ShareFileAction extends ShowAction {

    public ShareFileAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected final Intent createIntent() {
        ShowActivity activity = getShowActivity();
        String filePath = DocumentContext.get(activity.getStateHolder()).getFilePath();
        File file = new File(filePath);
        String mimeType = DocumentContext.get(activity.getStateHolder()).getDocumentName();
        return IntentUtils.createFilePropertiesIntent(Uri.fromFile(file), mimeType, activity);
    }
}
