package com.tf.thinkdroid.common.dialog;

import android.content.DialogInterface;

/** Listener for the OK button in ShareImagesDialog */
public interface ShareOptionsListener {

    /** Called when OK is pressed, with the selected type and quality positions. */
    void onOk(DialogInterface dialog, int type, int quality);
}
