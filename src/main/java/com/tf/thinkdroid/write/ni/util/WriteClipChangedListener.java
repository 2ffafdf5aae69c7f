/*
 * Clears the app's cached clipboard files once another app takes over the clipboard. On each
 * primary clip change it reads the new clip's label. If that label does not start with the write
 * identifier, it deletes the html, image and text files in the clip folder, logging any that fail
 * to delete. Clips with no label or a write-made label leave the files in place.
 */
package com.tf.thinkdroid.write.ni.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.io.File;

public class WriteClipChangedListener implements
                                     ClipboardManager.OnPrimaryClipChangedListener {

    /**
     * Used both to reach the clipboard service and to resolve the clip folder paths.
     */
    private AbstractWriteActivity activity = null;
    
    public WriteClipChangedListener(AbstractWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryClipChanged() {
                
        // Get the primary clip
        ClipboardManager clipboardManager = (ClipboardManager)activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The primary clip is null when the clipboard holds nothing, and then nothing is removed.
        ClipData clipData = clipboardManager.getPrimaryClip();
        // check if it's null
        if (clipData != null) {              
                ClipDescription clipDescription = clipData.getDescription();
                if (clipDescription != null) {
                    // The label decides ownership: a missing label, or one carrying the write
                    // identifier, keeps the files because they may still back the current clip.
                    CharSequence clipLabel = clipDescription.getLabel();
                    // check TFWrite clipboard or not
                    if (clipLabel != null && !WriteClipboardUtils.isWriteClipboard(clipLabel)) {
                        // remove clip resources
                        
                        File htmlFile = new File(WriteClipboardUtils.getClipHtmlPath(activity)); 
                        // Each path lookup also creates the clip folder if it is missing.
                        File imageFile = new File(WriteClipboardUtils.getClipImagePath(activity)); 
                        File textFile = new File(WriteClipboardUtils.getClipTextPath(activity));
                        
                        // Each file is deleted only if present; a failed delete is logged and not
                        // retried, and the other files are still tried.
                        if (htmlFile.exists()) {
                            if (htmlFile.delete()) {
                            } else {
                                Log.w("WriteClipChangedListener", "Failed to delete html clip data.");
                            }
                        }
                        
                        if (imageFile.exists()) {
                            if (imageFile.delete()) {
                            } else {
                                Log.w("WriteClipChangedListener", "Failed to delete image clip data.");
                            }
                        }
                        
                        if (textFile.exists()) {
                            if (textFile.delete()) {
                            } else {
                                Log.w("WriteClipChangedListener", "Failed to delete text clip data.");
                            }
                        }
                        
                        if (htmlFile.exists() || imageFile.exists() || textFile.exists()) {
                        }
                    }
                }
            }
        
    }

}
