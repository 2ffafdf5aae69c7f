/*
 * Base class for share actions that send an image. A subclass supplies a bitmap through
 * createBitmap, and createIntent writes it as a PNG under the provider files path and wraps that
 * file in a share chooser. The bitmap is recycled after writing, so a subclass must not return one
 * that is still drawn elsewhere. Any failure in writing, including a null bitmap, returns null
 * instead of an intent.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tf.base.StateFlags;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.thinkdroid.common.provider.TFFileProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.UriPathUtils;
import com.tf.thinkdroid.show.ShowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * SHARE
 */
public abstract class ShareBitmapAction extends ShowAction {

    public ShareBitmapAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected final Intent createIntent() {
        final ShowActivity activity = getShowActivity();
        activity.getIntent();
        Bitmap bitmap = createBitmap(activity);
        OutputStream out = null;
        File file  = null;
        try {
            long now = System.currentTimeMillis();
            String path = FileUtils.getProviderFilesPath(activity);
            // The file name uses the current time in milliseconds, as in image_<millis>.png.
            file = new File(path + "image_" + now + ".png");
            // The directory is ensured only when the file is new; an existing file is simply
            // overwritten by the stream.
            if (!file.exists()) {
                FileUtils.ensureDirectory(path);
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            // Android ignores the quality value for lossless PNG; a false return from compress
            // yields no intent.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
        } catch (FileNotFoundException e) {
            TFLog.debug(Category.SHOW, e.getMessage());
            return null;
        } catch (IOException e) {
            TFLog.debug(Category.SHOW, e.getMessage());
            return null;
        } catch (NullPointerException e) {
            TFLog.debug(Category.SHOW, e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    TFLog.debug(Category.SHOW, e.getMessage());
                }
            }
            // The bitmap is recycled on every path, whether the write succeeded or not.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        
        // When StateFlags.isStateTwo holds, the file is shared as a file-provider content URI with
        // read permission granted; otherwise a plain file URI is used.
        boolean enablePermission = StateFlags.isStateTwo();
        Intent newIntent;
        if (enablePermission) {
            newIntent = IntentUtils.createShareChooser(activity, "image/png", null, TFFileProvider.getUriForFile(activity,
                    UriPathUtils.getFilesAuthority(activity), file));
            newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            newIntent = IntentUtils.createShareChooser(activity, "image/png", null, Uri.fromFile(file));
        }
        
        return newIntent;
    }

    /**
     * Abstract method which creates a bitmap to share.
     * 
     * @param activity The activity.
     * @return The bitmap.
     */
    protected abstract Bitmap createBitmap(ShowActivity activity);
}
