/*
 * Holds one rendered page's bitmap and hyperlinks in public mutable fields. Either field may be
 * null, and the no-argument constructor leaves both null.
 */
package com.tf.thinkdroid.common.service;

import android.graphics.Bitmap;

import com.samsung.android.sdk.office.aidl.SofficeHyperlink;

/**
 * Result object returned by DocumentConverter#getPageExtract.
 */
public final class PageExtractResult {
    public PageExtractResult() {
        bitmap = null;
        hyperlinks = null;
    }
    
    public PageExtractResult(Bitmap b, SofficeHyperlink[] hs) {
        this.bitmap = b;
        this.hyperlinks = hs;
    }
    
    public Bitmap bitmap;
    public SofficeHyperlink[] hyperlinks;
}
