package com.tf.thinkdroid.show.text;

import android.graphics.Color;
import android.graphics.Paint;

import com.tf.show.util.TextFormatUtil;
import com.tf.thinkdroid.common.text.FontTypefaceMapper;
import com.tf.thinkdroid.drawing.view.ShapePaints;
import com.tf.thinkdroid.show.ShowUtils;

import java.util.Locale;

/**
 * The calss implements style for text in ShowView.
 */
public final class TextStyle implements Cloneable {
    
    /** No flags. */
    private static final int STYLE_NONE = 0; 
    
    /** Bold. */
    private static final int STYLE_BOLD = 1; 
    
    /** Italic. */
    private static final int STYLE_ITALIC = 1<<1; 
    
    /** Outline (just text outline). */
    private static final int STYLE_OUTLINE = 1<<4; 
    
    /** Underline. */
    private static final int STYLE_UNDERLINED = 1<<2; 
    
    /** Strike through line. */
    private static final int STYLE_STRIKETHROUGH = 1<<3; 
    
    /** All caps (lowercase letters into uppercase). */
    private static final int STYLE_ALLCAPS = 1<<5; 
    
    /** Hidden text protection. */
    private static final int STYLE_HIDDEN = 1<<8; 
    
    /** Embossed text effect. */
    private static final int STYLE_EMBOSS = 1<<9; 
    
    /** Superscript. */
    private static final int STYLE_SUPERSCRIPT = 1<<10; 
    
    /** Subscript. */
    private static final int STYLE_SUBSCRIPT = 1<<11;
    
    /** Set when the paint has to be rebuilt. */
    private static final int STYLE_CHANGED = 0x80000000;
    
    /** Keeps the font size value. */
    private float baseFontSize = 0;

    /** This text style defined during a layout only. */
    float sizeScale = 1.0f;
    
    /**
     *  Size of the font in points.
     *  
     *  Used to re-calculate when units change.
     */
    protected float fontSize = 10.0f;
    
    /** Bold / italic flags. */
    protected int flags = 0;
    
    /** Font color. */
    protected int color = Color.BLACK;   
    
    /** Shadow attributes. */
    protected TextShadow shadow = null;
    
    /** Underline or strikethrough attributes. */
    public StrokeStyle underlineStyle = null;
    
    /** Name of the font. */
    protected String fontName = "";
    
    /** Extra flags. */
    int extraFlags = STYLE_NONE;
    
    /** Whether to use the Wingdings font. */
    boolean useWingdings = false;
    
    /** We hold one paint object for each style. */
    Paint paint = null;

    /** Text direction of the shape. */
    public int textDirection = 0;
    
    /** Whether to use kerning. */
    public boolean kerning = false;
    
    public float superscriptScale = 0f;
    
    public float[] dashPattern = null;
    
    /**
     * 추가 월드랭귀지 처리
     */
    boolean indianLocale = false;
    Locale locale = null;
    
    /** Letter spacing. */
    public float letterSpacing = 0f;

    /** Both characters of a paired (double-width) glyph are drawn as one. */
    public boolean doubleChar = false;

    /** Height of the line this style is drawn in, in pixels; set while painting. */
    public float lineHeight = 0f;

    /** Widths of the characters drawn next, in pixels; set while painting. */
    public float[] charWidths = null;

    /** Script of the run: 8 keeps the bullet's own script, 0 is the plain baseline. */
    public int script = 0;
    
    /**
     * Constructs a style.
     */
    public TextStyle() {
    }
    
    /**
     * Returns a copy of the TextStyle 
     */
    @Override
    public final Object clone() {
        return copy();
    }
    
    /**    
     * Sets the scale of this text style. (Like 0.7) This value is used during layout. 
     */
    public final void setSizeScale(final float sizeScale) {
        this.sizeScale = sizeScale;
        flags |= STYLE_CHANGED;
    }
    
    /**    
     * Sets the font size & change font size into pixels. This function changes font size in points 
     * into pixels.
     */
    public final void setFontSize(final float fontSize) {
        this.fontSize = fontSize;
        this.baseFontSize = ShowUtils.scaleToDevice((this.fontSize / TextStyleApplier.pointScale) 
            * 20.0f * scaleFactor); 
        flags |= STYLE_CHANGED;
    }
    
    /**
     * Returns the base font size multiplied by the size scale.
     * 
     * @return float
     */
    public final float getScaledFontSize() {
        return baseFontSize * sizeScale;
    }

    /**
     * Returns the logical font size.
     * 
     * @return float
     */
    public final float getFontSizeValue() {
        return fontSize;
    }
    
    /**    
     * Sets name of the font. This value is just string.
     */
    public final void setFontName(String fontName) {
        if (this.fontName == null || !this.fontName.equals(fontName)) {
            this.fontName = fontName;
            flags |= STYLE_CHANGED;
        }
    }
    
    /**    
     * Returns name of the font.
     */
    public final String getFontName() {
        return fontName;
    }
    
    /**    
     * Sets whether the font is bold or not.
     */
    public final void setBold(boolean bold) {
        setFlags(bold ? STYLE_BOLD : STYLE_NONE, STYLE_BOLD);
    }
    
    /**    
     * Sets whether the font is italic or not.
     */
    public final void setItalic(boolean italic) {
        setFlags(italic ? STYLE_ITALIC : STYLE_NONE, STYLE_ITALIC);
    }
    
    /**    
     * Sets text color. Text color is 32 bit integer, and alpha channel is from most significant 
     * bytes.
     */
    public final void setColor(int color) {
        if(this.color != color) {
            this.color = color;
            flags |= STYLE_CHANGED;
        }
    }
    
    /**    
     * Returns text color. 
     */
    public final int getColor() {
        return color;
    }
    
    /**
     * Sets shadow attributes. 
     */
    public final void setShadow(TextShadow shadow) {
        if (this.shadow == null || !this.shadow.equals(shadow)) {
            this.shadow = shadow;
            flags |= STYLE_CHANGED;
        }
    }
    
    /**    
     * Returns shadow attributes.  
     */
    public final TextShadow getShadow() {
        return shadow;
    }
    
    /**    
     * Sets whether text has underline or not.
     */
    public final void setUnderline(boolean underline) {
        setFlags(underline ? STYLE_UNDERLINED : STYLE_NONE, STYLE_UNDERLINED);
        if (underline) {
            setStrikeThrough(false); // Disable the strikethrough style.
        }
    }
    
    /**     
     * Returns true if the text has underline style.
     */
    public final boolean isUnderline() {
        return hasFlags(STYLE_UNDERLINED, STYLE_UNDERLINED);
    }
    
    /**    
     * Sets whether text has strike-through line or not. 
     */
    public final void setStrikeThrough(boolean strikeThrough) {
        setFlags(strikeThrough ? STYLE_STRIKETHROUGH : STYLE_NONE, STYLE_STRIKETHROUGH);
        
        if (strikeThrough) {
            setUnderline(false); // Disable the underline style.
        }
    }
    
    /**    
     * Returns true if the text has strike-through style.
     */
    public final boolean isStrikeThrough() {
        return hasFlags(STYLE_STRIKETHROUGH, STYLE_STRIKETHROUGH);
    }
    
    /**    
     * Sets whether text is to be outline only.
     */
    public final void setOutline(boolean outline) {
        setFlags(outline ? STYLE_OUTLINE : STYLE_NONE, STYLE_OUTLINE);
        
        if (outline) {
            // Can't have both outline and emboss, or hidden.
            setEmboss(false);
            setHidden(false);
        }
    }
    
    /**    
     * Returns true if text is only outline.
     */
    public final boolean isOutline() {
        return hasFlags(STYLE_OUTLINE, STYLE_OUTLINE);
    }
    
    /**    
     * Returns true if all caps needs to be enabled.
     */
    public final boolean isAllCaps() {
        return hasFlags(STYLE_ALLCAPS, STYLE_ALLCAPS);
    }

    /**    
     * Sets whether text is embossed.
     */
    public final void setEmboss(boolean emboss) {
        setFlags(emboss ? STYLE_EMBOSS : STYLE_NONE, STYLE_EMBOSS);
        
        if (emboss) {
            setHidden(false);
            setOutline(false);
            setFlags(STYLE_NONE, STYLE_ALLCAPS);
        }
    }
    
    /**    
     * Returns true if text is embossed.
     */
    /** The model has no engraved text effect. */
    public final boolean isEngrave() {
        return false;
    }

    public final boolean isEmboss() {
        return hasFlags(STYLE_EMBOSS, STYLE_EMBOSS);
    }

    /**    
     * Clears the hidden flag; the argument is not used.
     */
    private void setHidden(boolean hidden) {
        setFlags(STYLE_NONE, STYLE_HIDDEN);
    }
    
    /**    
     * Returns true if text is hidden.
     */
    public final boolean isHidden() {
        return hasFlags(STYLE_HIDDEN, STYLE_HIDDEN);
    }
    
    /**    
     * Sets whether text is superscript.
     */
    public final void setSuperscript(boolean superScript) {
        setFlags(superScript ? STYLE_SUPERSCRIPT : STYLE_NONE, STYLE_SUPERSCRIPT);
        
        if (superScript)
            setSubscript(false);
    }
    
    /**    
     * Sets whether text is subscript.
     */
    public final void setSubscript(boolean subScript) {
        setFlags(subScript ? STYLE_SUBSCRIPT : STYLE_NONE, STYLE_SUBSCRIPT);
        
        if (subScript)
            setSuperscript(false);
    }
    
    /**    
     * Returns true if text is subscript.
     */
    public final boolean isSubscript() {
        return hasFlags(STYLE_SUBSCRIPT, STYLE_SUBSCRIPT);
    }
    
    /**
     * This method changes style flags and sets property changed bit.
     */
    private void setFlags(int flags, int validBitMask) {
        int oldValue = this.flags;
        this.flags &= ~validBitMask; // Reset valid flags
        this.flags |= (flags & validBitMask); // Set flag bits that has changed.
        
        if ((oldValue ^ this.flags) != STYLE_NONE) { // Check if any bits have changed
            this.flags |= STYLE_CHANGED;    
        }
    }

    /**
     * This method checks whether the flags are set and return the result.
     * @param flags        the flags to check
     * @param validFlags        the valid flag mask
     * @return        whether the flags are set
     */
    private boolean hasFlags(int flags, int validFlags) {
        return (this.flags & validFlags) == flags; 
    }
    
    /**    
     * This method returns java Paint object by updating. If character style is not changed it will 
     * just return a shared Paint object.
     *
     * @return        Paint object.
     */
    public final Paint getPaint() {         
        ensurePaint();
        return paint;
    }
    
    /**     
     * Measures the widths of the characters in the given range and returns the first one.
     */
    private float measureText(String str, int start, int end, float[] widths) {
        paint.getTextWidths(str, start, end, widths);
        return widths[0];
    }
    
    /**     
     * Measure width of char. Using this method for measuring character is better than previous 
     * calling getWidth() method repeatedly.
     *
     * @param c    char to be measured.
     */
    public final float measureChar(char c) {
        ensurePaint();
        final float[] widths = new float[1];
        final String str = String.valueOf(c);
        measureText(str, 0, str.length(), widths);
        return widths[0];
    }

    /**
     * Measures the length of string. It's not efficient because it allocates memories for length
     * array. This method is useful when widths of glyphs of the string is not necessary any more. 
     * 
     * @param str string to measure.
     * @return the length of string.
     */
    public final float measureString(String str) {
        final float[] widths = new float[str.length()];
        float width = 0;
        measureGlyphs(str, widths);
        for (int i = 0; i < widths.length; i++) {
            width += widths[i];
        }
        return width;
    }
    
    /**     
     * Measure width of string. Using this method for measuring string is better than previous 
     * calling getWidth() method repeatedly. 
     *
     * @param str    string to be measured.
     * @param offset offset array.
     */
    public final void measureGlyphs(String str, float[] offset) {
        ensurePaint();
        final float[] length = new float[1];
        
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == '\n' || c == '\u000b' || TextFormatUtil.isByteOrderMark(c)) {
                // new line: paragraph, vertical tab: line tab, BOM: byte order mark
                offset[i] = 0;
            } else if (TextFormatUtil.isSurrogate(c)) {
                // Surrogate 처리
                final float surrogate = measureText(str, i, i + 1, length);                    
                if (i % 2 == 0) {
                    offset[i] = surrogate;
                } else {
                    offset[i] = 0;
                }
            } else {
                final int charClass = 
                    TextFormatUtil.getCharClass(str, i, textDirection, kerning);
                
                switch (charClass) {            
                case 0:
                case 5:
                    final float everythingElse = measureText(str, i, i + 1, length);
                    offset[i] = everythingElse;
                    break;
                case 1:
                    offset[i] = getBaseFontSize() * sizeScale;
                    break;
                case 4:
                    offset[i] = getBaseFontSize() * sizeScale;
                    break;
                case 6:
                case 7:
                    offset[i] = getBaseFontSize() * 1.2f * sizeScale;
                    break;
                }
            }
        }
    }
    
    /**
     * This method returns base font size.
     * 
     * @return        float        base font size.
     */
    private float getBaseFontSize() {
        ensurePaint();
        return baseFontSize;
    }
    
    /* Extra scale applied to the base font size. */
    private static final float scaleFactor = 1.2f;
    
    //========================================================================
    // Private methods
    //------------------------------------------------------------------------
    
    /**    
     * This method updates paint objects. Some UI toolkits are very slow on setting attributes of 
     * paint objects. So, we reuse it as much as possible.
     */
    void ensurePaint() {
    	if (paint == null || (flags & STYLE_CHANGED) != 0) {
            paint = ShapePaints.createPaint();
            Paint internalPaint = paint;
            internalPaint.setLinearText(true);
            internalPaint.setSubpixelText(true);
            final float fontSize = this.fontSize;            
            final float desiredFontSize = fontSize * sizeScale;
            internalPaint.setTextSize(desiredFontSize);
            
            String fontName = useWingdings ? "Haan wingdings" : this.fontName;

            internalPaint.setTypeface(FontTypefaceMapper.getTypeface(fontName));

            if (hasFlags(STYLE_BOLD, STYLE_BOLD)) {
            	// synthesize bold
            	internalPaint.setFakeBoldText(true);
            }

            if (hasFlags(STYLE_ITALIC, STYLE_ITALIC)) {
            	internalPaint.setTextSkewX(-0.25f);
            }
            
            boolean sup = (superscriptScale != 0);
            final float finalFont = sup? desiredFontSize * 0.7f: desiredFontSize;
            
            internalPaint.setTextSize(finalFont);
            
            // clear out the flags
            flags &= ~STYLE_CHANGED;
        }
    }

    /**
     * Creates a shallow copy.
     */
    public final TextStyle copy() {
        try {
            TextStyle result = (TextStyle) super.clone();
            
            result.paint = ShapePaints.createPaint();
            result.flags |= STYLE_CHANGED;

            return result;
        } catch(CloneNotSupportedException exc) {
            // Should never happen...
            exc.printStackTrace(); 
            throw new AssertionError();
        }        
    }

    /**
     * Resets this style to its initial values.
     */
    public final void reset() {
        if (paint != null) {
            paint.reset(); // Don't need to recreate, just reset
        }
        sizeScale = 1.0f;
        fontSize = 10.0f;
        flags = STYLE_NONE; 
        color = Color.BLACK;
        shadow = null;
        underlineStyle = null;
        fontName = "";
        extraFlags = STYLE_NONE;
        textDirection = 0;
        kerning = false;
        baseFontSize = 0f;
        letterSpacing = 0f;
        
        locale = null;
        indianLocale = false;
        useWingdings = false;
        dashPattern = null;
    }
}
