/*
 * Overrides put to reject a null key or value before storing. The message shows the key, so a null
 * value under key "x" reads "null key or value: x".
 */
package com.tf.common.util;

import java.util.HashMap;

/**
 * A HashMap that holds no null key and no null value: putting one throws NullPointerException.
 */
public class NonNullableHashMap extends HashMap {

    @Override
    public Object put(Object key, Object value) {
        if (key == null || value == null) {
            throw new NullPointerException("null key or value: " + key);
        }
        return super.put(key, value);
    }
}
