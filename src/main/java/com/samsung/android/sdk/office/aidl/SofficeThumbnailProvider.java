/*
 * Binder interface exposing a thumbnail Bitmap and whether it is ready.
 */
package com.samsung.android.sdk.office.aidl;

import android.graphics.Bitmap;
import android.os.IInterface;

public interface SofficeThumbnailProvider extends IInterface {
    Bitmap getThumbnail();

    boolean isReady();
}
