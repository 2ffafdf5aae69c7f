/*
 * Supplies font metrics to the spreadsheet model by measuring text with Android Paint objects.
 * Their base text size comes from the default font height.
 */
package com.tf.thinkdroid.calc;

import android.graphics.Paint;
import android.os.Environment;

import com.tf.spreadsheet.doc.CalcEnvironment;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;
import com.tf.thinkdroid.drawing.view.ShapePaints;

/**
 * Calc-specific class to measure majority and minority character's width.
 */
public final class CharWidthMeasurer extends CalcEnvironment {
   
    private Paint paint = ShapePaints.createPaint();
    /**
     * A second paint used by getHeight, which copies paint into it so that the font applied for
     * the height measurement stays on this copy.
     */
    private Paint scratchPaint = ShapePaints.createPaint();
    
    public CharWidthMeasurer(String langTag) {
        super(langTag);
        // The text size is set to the default font height converted to pixels at scale 1.
        float pixels = FontFormat.toPixels(FontFormatList.defaultHeight, 1f);
        
        paint.setAntiAlias(true);
        paint.setTextSize(pixels);
    }
    
    @Override
    public final double getWidth(FontFormat font) {
        PaintUtils.applyFontStyle(paint, font, 1);
        String shortword = "0123456789";
        // The width is the average digit width, rounded. Example: if the ten digits measure 71.3
        // pixels, 7.13 + 0.5 = 7.63, which truncates to 7.
        int width = (int) (0.5f + (paint.measureText(shortword) / shortword.length()));
        return (short) width;
    }
    
    @Override
    public final double getHeight(FontFormat font) {
		Paint defPaint = scratchPaint;
        defPaint.set(paint);
        PaintUtils.applyFontStyle(defPaint, font, 1);
        
        // The height is descent minus ascent, truncated. Since ascent is negative, an ascent of
        // -11.2 and a descent of 2.9 give 14.1, which truncates to 14.
        int height = (int) (defPaint.descent() - defPaint.ascent());
        return height;
    }
    
    @Override
    public final String getTitle() {
        // Returns the absolute path of the external storage directory rather than a text title.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
