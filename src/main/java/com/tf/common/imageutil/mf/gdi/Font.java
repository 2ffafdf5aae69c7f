/*
 * Holds a GDI font description and applies it to an Android Paint as typeface and text size. The
 * typeface is resolved once from the face name at construction. apply rebinds the font's paint
 * field to the target paint, so the line count and character height read the text size of the last
 * paint the font was applied to.
 */
package com.tf.common.imageutil.mf.gdi;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import com.tf.base.TestDebugLog;
import com.tf.thinkdroid.common.text.FontTypefaceMapper;

/**
 * Wrapper for a Font object.  Applies Font information to a Paint object.
 */
public final class Font extends Font2 {
    
    /**
     * Before the first apply this is a fresh Paint with its default text size, so getLineCount and
     * getCharHeight use that default.
     */
    Paint paint = new Paint();
    Typeface typeface;
    
    public Font(int size, int escapement, int orientation, int weight,
            boolean italic, boolean underline, boolean strikeOut, int charset,
            byte pitchAndFamily, String faceName) {
        super(size, escapement, orientation, weight, italic, underline, strikeOut, charset, pitchAndFamily, faceName);
        this.typeface = FontTypefaceMapper.getTypeface(faceName);
        if(TestDebugLog.isTestDebugEnabled())
        	Log.d("AndroidDC", "fontName : "+faceName);
    }
    
    /**
     * Applies the GDI font to the paint held by the pair.
     *
     * @param pair The drawing objects; the second one is the target Paint.
     * @param dc The mirrored GDI information.
     */
    @Override
    public final void apply(ObjectPair pair, DeviceContext dc) {
        Paint target = null;
        target = (Paint) pair.second;

        // The font keeps a reference to the caller's paint, so later changes to that paint show in
        // getLineCount and getCharHeight.
        this.paint = target;
        paint.setTypeface(this.typeface);
        paint.setTextSize(this.size);
        dc.setFont(this);
    }

    @Override
    public final int getLineCount() {
    	int lineCnt;   	
    	// Allows one line per 14 units of text size, plus one; a size of 30 gives 30 / 14 = 2,
    	// then 3 lines.
    	lineCnt = (int)(paint.getTextSize() / 14.0f) + 1;
    	return lineCnt;
    }
    
    /**
     * Creates a copy of the current Font2.
     *
     * @return A copy of the current Font2.
     */
    @Override
    public final Object clone() {
        // A new Font is built from the stored fields, so the typeface lookup runs again for the
        // copy.
        Font f = new Font(size, escapement, -height, (int)weight, italic, underline, strikeout, charset, pitchAndFamily, faceName);
        return f;
    }
    
    @Override
    protected final int getCharHeight() {
    	return (int)(paint.getTextSize());
    }
}
