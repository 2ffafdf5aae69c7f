/*
 * Supplies a page-sized watermark bitmap and the alpha used to draw it.
 */
package com.lordedor.office.sdk.common;

import android.graphics.Bitmap;

public interface IWaterMark {

    public Bitmap getWaterMarkBitmap(int pageWidth, int pageHeight);

    public int getAlpha();
}
