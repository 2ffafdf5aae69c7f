/*
 * Tells whether the implementer is currently extracting text.
 */
package com.tf.thinkdroid.common.text;

public interface ExtractFilter {

    public boolean isExtracting();

}
