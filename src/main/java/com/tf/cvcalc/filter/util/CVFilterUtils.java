/*
 * Converts a theme color index and a tint into a 24-bit RGB value using the workbook theme's color
 * scheme. getColorSchemeKey maps the index to a scheme key.
 */
package com.tf.cvcalc.filter.util;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.spreadsheet.doc.Worksheet;

public class CVFilterUtils {
	
    /**
     * Theme Color의 값을 읽어와 RGB로 환산한 값을 반환합니다.
     * @param sheet 대상 시트
     * @param type color 값
     * @param tint tint 변화값
     * @return RGB값
     */
    public static final int convertThemeColor2Rgb(Worksheet sheet, int type, float tint) {
        int rgb;
        
        // Without a theme the result is white.
        if (sheet.getBook().theme == null) {
            rgb = 0xffffff;
        } else {
            ColorContext context = new ColorContext();
            
            context.baseColor = sheet.getBook().theme.getColorScheme().getColor(
                    getColorSchemeKey(type)
                    );
            
            // A positive tint scales luminance by 1-tint and then adds tint; e.g. 0.4 gives ×0.6
            // plus 0.4. A negative tint only scales, e.g. -0.25 gives ×0.75. A tint of 0 keeps the
            // base color.
            if (tint>0) {
                context.addColorOperation(ColorOperations.modLuminance(1-tint));
                context.addColorOperation(ColorOperations.offLuminance(tint));
            } else if (tint<0) {
                context.addColorOperation(ColorOperations.modLuminance(1+tint));
            }
            
            // The color is resolved at alpha 255, and the mask drops the alpha byte, leaving only
            // RGB.
            rgb = context.toColor().resolveColorWithAlpha(sheet, 255).getRGB() & 0xffffff;
        }
        
        return rgb;
    }
    
    private static final ColorSchemeKey getColorSchemeKey(int type) {
        // Index 0 is lt1 and index 1 is dk1, light before dark. Any index outside 0..11 falls back
        // to dk1.
        switch (type) {
        case 0:
            return ColorSchemeKey.lt1;
        case 1:
            return ColorSchemeKey.dk1;
        case 2:
            return ColorSchemeKey.lt2;
        case 3:
            return ColorSchemeKey.dk2;
        case 4:
            return ColorSchemeKey.accent1;
        case 5:
            return ColorSchemeKey.accent2;
        case 6:
            return ColorSchemeKey.accent3;
        case 7:
            return ColorSchemeKey.accent4;
        case 8:
            return ColorSchemeKey.accent5;
        case 9:
            return ColorSchemeKey.accent6;
        case 10:
            return ColorSchemeKey.hlink;
        case 11:
            return ColorSchemeKey.folHlink;
        default:
            return ColorSchemeKey.dk1;
        }
    }

}
