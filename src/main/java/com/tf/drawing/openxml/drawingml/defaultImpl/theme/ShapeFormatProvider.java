/*
 * Declares what format-building code can ask of a formatting source. It offers a parent provider
 * of the same type, the font and color schemes, and blip, fill, background, line and effect
 * contexts each chosen by an int reference kind. It also resolves a string against a theme font
 * type and sets an adjust value by index.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.theme;

import com.tf.drawing.ColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.EffectFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;

public interface ShapeFormatProvider {
    ShapeFormatProvider getParentFormat();
    DrawingMLCTFontScheme getFontScheme();

    void setColorScheme(ColorScheme colorScheme);
    ColorScheme getColorScheme();

    BlipFormatContext getBlipFormat(int refKind);
    BlipFormatContext getFillBlipFormat(int refKind);
    FillFormatContext getFillFormat(int refKind);
    FillFormatContext getBackgroundFormat(int refKind);
    LineFormatContext getLineFormat(int refKind);
    EffectFormatContext getEffectFormat(int refKind);

    String resolveString(ThemeFontType fontType, String valueString);
    /**
     * Differs from resolveString only by also taking a default string.
     */
    String resolveStringWithDefault(ThemeFontType fontType,
            String valueString,
            String defaultValueString);

    void setAdjustValue(int index, int value);
}
