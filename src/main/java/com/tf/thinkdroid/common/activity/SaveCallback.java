package com.tf.thinkdroid.common.activity;

/**
 * Callback for the progress of SaveToSdcardTask
 */
public interface SaveCallback {

    /**
     * Called before saving starts
     */
    public void onSaveStart();

    /**
     * Called after saving has finished
     */
    public void onSaveFinish();
}
