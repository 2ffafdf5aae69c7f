package com.tf.thinkdroid.common.util;

/**
 * <code>UtilMarker</code> is a marker interface for utility classes.
 * This interface is simply to indicate "this class is a utility class".
 */
public interface UtilMarker {

}
