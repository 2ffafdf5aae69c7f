/*
 * Listener with one callback that receives the current page number.
 */
package com.tf.thinkdroid.write.ni.view;

public interface IPageChangedListener {
    void onPageChanged(int currentPage);
}
