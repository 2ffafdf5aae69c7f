package com.tf.thinkdroid.common.activity;

import android.widget.TextView;

/**
 * Keep <code>View</code> on temporary this class.
 */
final class ItemHolder {
    /**
     * These views are looked up once per inflated row and stored as its tag.
     */
    TextView keyView, valueView;

    ItemHolder() {

    }
}
