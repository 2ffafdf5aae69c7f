package com.tf.thinkdroid.common.font;

/**
 * <code>FontInitCallback</code> handles the result of
 * AppInitializer's ensureInit.
 */
public interface FontInitCallback {

    /**
     * Called on the main thread from InitFontTask.onPostExecute.
     */
    public abstract void onInitSucceeded();

    public abstract void onInitFailed();

}
