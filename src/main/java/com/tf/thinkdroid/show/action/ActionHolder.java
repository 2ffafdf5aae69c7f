package com.tf.thinkdroid.show.action;

public final class ActionHolder {

    /**
     * Package-wide static reference, set outside this class.
     */
    static ActionFrameWorkManager sharedAction;

}
