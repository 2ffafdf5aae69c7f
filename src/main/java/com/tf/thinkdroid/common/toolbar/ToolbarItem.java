package com.tf.thinkdroid.common.toolbar;

/*
 * Empty marker interface.
 */
public interface ToolbarItem {

}
