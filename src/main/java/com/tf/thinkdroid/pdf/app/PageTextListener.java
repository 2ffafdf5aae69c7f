/*
 * Callback that reports a search hit as a page number and its matched text.
 */
package com.tf.thinkdroid.pdf.app;

public interface PageTextListener {
    public void onSearchHit(int pageNumber, String text);
}
