package com.tf.cvchart.view.abs;

import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.view.ctrl.text.TextStyle;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;

import java.awt.Rectangle;

/**
 * A class handle text layout.
 */
public abstract class TextLayout {

    /** The text being laid out. */
    public TextStyle text;
    
    /** Font to use. */
    public FontFormat font;

    /** Flag derived from the horizontal alignment. */
    public int originX;
    
    /** Flag derived from the vertical alignment. */
    public int originY;
    
    /** Font format list (needed for layout configuration). */
    public FontFormatList formats;
    
    /** Palette (needed for layout configuration). */
    public ColorPalette styles;
    
    /** Alignment given to the layout. */
    public short alignment;
    
    /** Line spacing of the text. */
    public float lineHeight;
    
    public TextLayout(FontFormatList formats, ColorPalette styles) {
        this.formats = formats;
        this.styles = styles;
    }
    
    /**
     * Set up the layout state for the given text.
     * 
     * @param layout Text to layout (mutable).
     * @param bounds bounds of the text.
     */
    public final void layout(TextStyle layout, Rectangle bounds, boolean refreshColor) {
        layoutText(layout, bounds, refreshColor, (short)0);
    }
    
    public final void layoutText(TextStyle layout, Rectangle bounds, boolean refreshColor, short alignment) {
        text = layout;
        // A font index beyond the list falls back to format 0.
        font = (FontFormat) formats.get(formats.size() - 1 >= layout.offsetX ? (int)layout.offsetX : 0);
        originX = GeometryMath.getFillFlag(layout.horizontalAlign);
        originY = GeometryMath.getBorderFlag(layout.verticalAlign);
        if (refreshColor) {
        	// When requested, the text color is overwritten from the font's color index.
        	layout.offsetY = (short) font.colorIndex;
        }
        lineHeight = layout.lineSpacing;
        this.alignment = alignment;
    }
    
    /**
     * Get the width of char at given index. The index should 
     * be valid by introspection.
     * @param index char index.
     * @return width.
     */
    public abstract float getCharWidth(int index);
    
    /**
     * Get the height of char at given index. The index should 
     * be valid by introspection.
     * @param index char index.
     * @return height.
     */
    public abstract float getCharHeight(int index);
    
}
