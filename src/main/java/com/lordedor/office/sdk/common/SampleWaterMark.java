/*
 * Default watermark that stretches a drawable resource over a newly allocated page-sized ARGB
 * bitmap and reports a fixed alpha.
 */
package com.lordedor.office.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.lordedor.office.sdk.R;

public class SampleWaterMark implements IWaterMark {

    private static final String TAG = "SampleWaterMark";

    Context mContext;


    public SampleWaterMark(Context context) {

        mContext = context;
    }

    @Override
    public Bitmap getWaterMarkBitmap(int pageWidth, int pageHeight) {
        Log.e(TAG, " getWaterMarkBitmap: width = " + pageWidth + " height = " +pageHeight);
        Bitmap bitmap = null;

        // getDrawable throws Resources.NotFoundException for a missing resource, so the null check
        // below covers only a null return.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.watermark);

        if (drawable != null) {
            // Width and height must both be positive or createBitmap throws; at 4 bytes per pixel
            // a 1000 by 1400 page takes 5,600,000 bytes.
            bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds span the whole canvas, so the drawable is scaled to the page size without
            // keeping its aspect ratio.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            Log.e(TAG, " getWaterMarkBitmap: return bitmap = " +bitmap);
        }

        return bitmap;
    }

    @Override
    public int getAlpha() {
        // 120 of 255 is about 47 percent opacity.
        return 120; // 투명도:  0 ~ 255
    }
}
