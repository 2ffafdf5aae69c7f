package com.tf.thinkdroid.calcchart.view.chart;

import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.abs.TextLayout;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FontFormatList;

/**
 * Label layout for rotated text that asks the renderer for sizes of the rotated text box.
 */
public final class RotatedLabelLayout extends TextLayout
{
    private ChartRenderer renderer;
    
    public RotatedLabelLayout(final FontFormatList list, final ColorPalette colorPalette, final ChartRenderer renderer) {
        super(list, colorPalette);
        this.renderer = renderer;
    }
    
    @Override
    public final float getCharWidth(final int formatIndex) {
        // the text angle is kept in degrees
        final Double angle = this.alignment * 3.141592653589793 / 180.0;
        // Horizontal extent is sin(angle) times the sum of the text width and the line height; at
        // 90 degrees this is the full width plus the height.
        return (float)(Math.sin(angle) * this.renderer.getStringWidth(formatIndex, this.text.text)) + (float)(Math.sin(angle) * this.renderer.measureTextHeight(null, formatIndex, true, false));
    }
    
    @Override
    public final float getCharHeight(final int formatIndex) {
        final Double angle = this.alignment * 3.141592653589793 / 180.0;
        float textExtent = 0.0f;
        // Compares the angle in degrees against 90, so the width term is dropped at 90 degrees.
        // The height term uses the complement of the angle in radians.
        if (this.alignment < 90.0) {
            textExtent = (float)(Math.cos(angle) * this.renderer.getStringWidth(formatIndex, this.text.text));
        }
        // Adds padding of a fifth of an "M" width, but at least 6 px.
        return textExtent + (float)(Math.cos(3.141592653589793 / 2.0 - angle) * this.renderer.measureTextHeight(null, formatIndex, true, false)) + Math.max(6, Math.round(this.renderer.getStringWidth(formatIndex, "M") * 0.2f));
    }
}
