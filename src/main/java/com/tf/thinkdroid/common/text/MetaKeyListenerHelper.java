/*
 * Static helper that ends the selecting meta state by calling MetaKeyKeyListener.stopSelecting
 * through reflection, printing and swallowing any failure.
 */
package com.tf.thinkdroid.common.text;

import android.text.Spannable;
import android.text.method.MetaKeyKeyListener;
import android.view.View;

import java.lang.reflect.Method;

public final class MetaKeyListenerHelper extends MetaKeyKeyListener {
    /**
     *  Reset the selecting state.
     *  
     * @see android.text.method.MetaKeyKeyListener#stopSelecting(android.view.View, android.text.Spannable)
     */
    public static void stopSelectingText(View view, Spannable content) {
        try {
        	// getMethod finds only public methods, so a failed lookup lands in the catch below.
        	Method helperFunc = MetaKeyKeyListener.class.getMethod("stopSelecting", View.class, Spannable.class);
        	// A null receiver works only for a static method; otherwise the exception is caught.
        	helperFunc.invoke(null, view, content);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
}
