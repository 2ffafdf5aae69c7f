package com.tf.thinkdroid.common.manager;

/** 
 * Helper library files' resources. 
 */
public final class R {
}
