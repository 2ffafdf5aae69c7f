package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.ActionFrameWorkManager;

public final class ActionHolder {

    /**
     * Package-wide static reference, set outside this class.
     */
    static ActionFrameWorkManager sharedAction;

    /** What CopyAction copied last, for pasting inside the presentation. */
    static ClipboardData clipboardData;

}
