/*
 * Carries only a message, so callers can catch it as any IOException.
 */
package com.tf.io.custom;

import java.io.IOException;

/**
 * An I/O failure of a custom (remote) file system.
 */
public class CustomIOException extends IOException {

    public CustomIOException(String message) {
        super(message);
    }
}
