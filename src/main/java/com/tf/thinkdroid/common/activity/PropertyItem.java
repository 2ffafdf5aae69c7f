/*
 * Holds one property row: a string resource id for its label, or a literal label with resId set to
 * -1, plus a value that the adapter shows through toString.
 */
package com.tf.thinkdroid.common.activity;

/**
 * List Item of Property of file
 */
final class PropertyItem {
    int resId;
    String label;
    Object value;

    public PropertyItem(int resId, Object value) {
        super();
        this.resId = resId;
        this.label = null;
        this.value = value;
    }

    public PropertyItem(String label, Object value) {
        super();
        this.resId = -1;
        this.label = label;
        this.value = value;
    }
}
