/*
 * Declares CustomIoAdapter, a final SecurityHandler implementation with only a public no-argument
 * constructor and no other members.
 */
package com.tf.thinkdroid.common.util;

import com.tf.io.custom.SecurityHandler;

public final class CustomIoAdapter implements SecurityHandler {

    /**
     * Create a new CustomIoAdapter.
     */
    public CustomIoAdapter() {
    }

}
