package com.tf.thinkdroid.common.widget;

/**
 * A view that dims out after the idle time-out instead of disappearing, and shows again on use.
 */
public interface DimmedTimeOutView {

    void show();

    void hide();
}
