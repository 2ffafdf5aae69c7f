package com.tf.drawing;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.awt.Color;
import java.awt.SystemColor;
import java.io.Serializable;

/**
 * Specify a color that can be a scheme color, color index, or rgb-color. 
 * When encoded, the $ff000000 bits will be zero if this color is an 
 * rgb-color, 0x10 if this color is a scheme color, and 0x08 if this color 
 * is a color index. The low 24 bits contain rgb-color 
 * (0x000000ff -- red, 0x0000ff00 -- green, 0x00ff0000 -- blue), scheme 
 * color (one byte), or color index.
 */
public class MSOColor implements Serializable, Cloneable
{
    /**
     * Fixed so that serialized colors stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = -1412786750491543213L;
    
    /**
     * Shared instances handed out as defaults; callers change type and value only on copies.
     */
    public static final MSOColor white = new MSOColor(Color.WHITE);
    public static final MSOColor black = new MSOColor(Color.BLACK);
    
    /**
     * Indexed by scheme color values 0 through 19 in resolveSchemeColor. The array must keep
     * exactly 20 entries.
     */
    private static final java.awt.Color[] systemColors = {
        SystemColor.control, SystemColor.windowText, SystemColor.menu, 
        SystemColor.textHighlight, SystemColor.textHighlightText, SystemColor.activeCaptionText, 
        SystemColor.activeCaption, SystemColor.controlHighlight, SystemColor.controlShadow, 
        SystemColor.controlText, SystemColor.textInactiveText, SystemColor.inactiveCaption, 
        SystemColor.inactiveCaptionText, SystemColor.info, SystemColor.infoText, 
        SystemColor.menuText, SystemColor.scrollbar, SystemColor.window, 
        SystemColor.windowBorder, SystemColor.controlHighlight
    };

    public Object clone() {
        return copy();
    }

    /**
     * Returns the bytes from high to low. For example, 0x123456 gives {0x12, 0x34, 0x56}.
     */
    public static final int[] splitRgb(int color)
    {
        return new int[] {
            (color & 0xff0000) >> 16, (color & 0xff00) >> 8, (color & 0xff) >> 0
        };
    }

    public int type;

    public int value;

    public MSOColor(int rgbColor)
    {
        // The shift is signed, but only bits 0x10 and 0x08 of the result are tested, so sign
        // extension does not matter. Bit 0x10 takes priority over 0x08.
        int i = (rgbColor & 0xff000000) >> 24;
        type = (i & 0x10) == 0 ? (i & 8) != 0 ? 8 : 0 : 16;
        value = rgbColor & 0xffffff;
    }

    /**
     * Red goes in the low byte and blue in bits 16 to 23, matching the encoding described above.
     */
    public MSOColor(Color c)
    {
        type = 0;
        int red = c.getRed();
        int green = c.getGreen();
        int blue = c.getBlue();
        value = red;
        value |= green << 8;
        value |= blue << 16;
    }
    

    public MSOColor(MSOColor color)
    {
        type = color.type;
        value = color.value;
    }

    /**
     * Encodes this object's data into a single int.
     * @return The encoded value that consists of a type as well as a value.
     */
    public final int encode() {

        // Type 16 encodes as 0x10000000 ORed with value. This assumes value fits in 24 bits.
        return type << 24 | value;
    }

    /**
     * Makes a copy of this color.
     * @return A copy of this color.
     */
    public MSOColor copy() {
        return new MSOColor(this);
    }

    /**
     *  Checks whether the given object equals this object.
     *  @param obj Object to compare with this object.
     *  @return <code>true</code> if this object is equal to the given object;
     *   <code>false</code> otherwise.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        
        // Subclasses of type DrawingMLMSOColor are never equal to a plain MSOColor, even with the
        // same encoding.
        if (obj instanceof MSOColor && !(obj instanceof DrawingMLMSOColor)) {
            MSOColor c = (MSOColor) obj;
    
            result = (encode() == c.encode());
        }

        return result;
    }
    
    /** Return hash code. */
    public int hashCode() {

        int result = 31 + type;
        result = 31 * result + value;

        return result;
    }

    /**
     * Returns information about this colour.
     * @return Information about this colour.
     */
    public String toString()
    {
        return "[Type: + " + type + "   Value: " + value + " ]";
    }

    /**
     * Resolve this color into an actual color used when drawing.
     * @param container The shape whose container resolves color indices and 
     *  whose formats resolve scheme colors.
     * @return The color of this MSOColor.
     */
    public Color resolveColor(IShape container)
    {
        Color color;
        switch (type)
        {
        default:
            {
                int rgb[] = splitRgb(value);
                // value stores blue in the high byte, so the split is reversed to get red, green
                // and blue.
                color = new Color(rgb[2], rgb[1], rgb[0]);
            }
            break;

        case 8: // '\b'
            color = container.getContainer().getColor(value);
            break;

        case 16: // '\020'
            color = resolveSchemeColor(container);
            break;
        }
        
        return color;
    }


    /**
     * Resolves this MSOColor into an java.awt.Color object.
     * @param context Contains the palette which stores color index.
     * @param alpha An int representing the alpha value. Must be 
     *  between 0 and 255, inclusive.
     * @return The resolved color.
     */
    public Color resolveColorWithAlpha(DrawingContext context, int alpha)
    {
        Color color;
        switch (type)
        {
        default:
            int rgb[] = splitRgb(value);
            color = new Color(rgb[2], rgb[1], rgb[0]);
            break;

        case 8: // '\b'
            color = context.getColor(value);
            break;

        case 16: // '\020'
            // Scheme colors cannot be resolved without a shape, so they come back as the black
            // constant and the alpha argument is ignored.
            return Color.BLACK;
        }
        
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }

    /**
     * Resolves this MSOColor into an java.awt.Color object.
     * @param container The shape whose container resolves color indices and 
     *  whose formats resolve scheme colors.
     * @param alpha An int representing the alpha value. Must be 
     *  between 0 and 255, inclusive.
     * @return The resolved color.
     */
    public Color resolveColorWithAlpha(IShape container, int alpha)
    {
        Color color;
        switch (type)
        {
        default:
            int rgb[] = splitRgb(value);
            color = new Color(rgb[2], rgb[1], rgb[0]);
            break;

        case 8: // '\b'
            color = container.getContainer().getColor(value);
            break;

        case 16: // '\020'
            color = resolveSchemeColor(container);
            break;
        }
        
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha);
    }


    /**
     * Resolve a scheme color into a real RGB-color.
     * The low byte selects a system color (below 20) or a color taken from 
     * the shape's line, fill or shadow format. Bits 0x0f00 select an 
     * adjustment that uses the parameter in bits 0x00ff0000; bits 0x8000, 
     * 0x4000 and 0x2000 request grayscale, toggling of the top bit and 
     * inversion.
     * @param shape The shape whose formats the scheme color refers to.
     * @return The RGB-color for the given scheme color.
     */
    private Color resolveSchemeColor(IShape shape)
    {
        
        // For example, value 0x0080_01F2 means index 0xF2 (line color), adjustment 0x100 and
        // amount 0x80.
        int colorIndex = value & 255;
        int type = value & 0xf00;
        int flags = value & 0xf000;
        int amt = (value & 0xff0000) >> 16;
        
        Color paramColor;
        
        // Indexes below 20 pick a system color; 20 and above go through the shape-format switch.
        if (colorIndex < 20)                    //system color .
        { 
            paramColor = systemColors[colorIndex];                   
        } else                          //resolve scheme color.
        { 
            LineFormat line = shape.getLineFormat();
            FillFormat fill = shape.getFillFormat();
            OuterShadowFormat outerShadow = shape.getOuterShadowFormat();
                                        //get the color that is set according to the scheme color index.
            MSOColor color;
            switch(colorIndex)
            {
            
            case 0xf7:
                if(fill.getBooleanProperty(FillFormat.FILLED)) {
                    color = fill.getColor1();
                } else {
                    color = line.getLineColor();
                }
                break;
            
            case 0xf0:
                color = fill.getColor1();
                break;
            
            case 0xf5:
                color = fill.getColor2();
                break;
            
            case 0xf3:
                color = outerShadow.getStartColor();
                break;
            
            case 0xf4:
                color = fill.getColor1();
                break;
            
            case 0xf6:
                color = line.getBackColor();
                break;
            
            case 0xf1:
                if(line.getBooleanProperty(LineFormat.visible))
                    color = line.getLineColor();
                else {
                    color = fill.getColor1();
                }
                break;
            
            case 0xf2:
                color = line.getLineColor();
                break;

            default:
                color = white;
                break;            
            }
            // This recurses into resolveColor with the same shape. A referenced format color that
            // is itself a scheme color pointing back here would loop without end.
            paramColor = color.resolveColor(shape);            
        }            

        int r = paramColor.getRed();
        int g = paramColor.getGreen();
        int b = paramColor.getBlue();
        
        switch (type) {

            // scale toward black.
            
            case 0x100 :
                // For example, amt 128 scales the channel 200 down to round(200 * 0.502) = 100.
                double multi = amt/255.0;
                r = (int)Math.round(r*multi);
                g = (int)Math.round(g*multi);
                b = (int)Math.round(b*multi);
                break;
                
            
            // blend toward white.
            
            case 0x200 :
                multi = amt/255.0;

                // For example, amt 128 with r 0 gives round(255 * 0.498) = 127.
                r = (int)Math.round(255.0*(1.0 - multi) + r*multi);
                g = (int)Math.round(g*multi + 255.0*(1.0 - multi));
                b = (int)Math.round(multi*b + 255.0*(1.0 - multi));
                break;

            
            // add the parameter.
                
            case 0x300 :
                // Results can go outside 0 to 255; the clamp below brings them back into range.
                r = r + amt;
                g = g + amt;
                b = b + amt;
                break;

            // subtract the parameter.
            
            case 0x400 :
                r = r - amt;
                g = g - amt;
                b = b - amt;
                break;

            // subtract from the parameter.
            
            case 0x500 :
                r = amt - r;
                g = amt - g;
                b = amt - b;
                break;
            
            // threshold to black or white.
            
            case 0x600 :
                r = (r < amt) ? 0 : 0xff;
                g = (g < amt) ? 0 : 0xff;
                b = (b < amt) ? 0 : 0xff;
                break;
                    
            default:
                break;
        }
        
        // clamp values.

        r = Math.max(r, 0);
        g = Math.max(g, 0);
        b = Math.max(b, 0);
        r = Math.min(r, 0xFF);
        g = Math.min(g, 0xFF);
        b = Math.min(b, 0xFF);
  
        if ((flags & 0x8000) != 0) { // grayscale
            // The weights add up to 1.0, so the result stays between 0 and 255. Truncating can
            // only lower it.
            double luminance = 0.30 * r + 0.59 * g + 0.11 * b;
            r = g = b = (int)luminance;
        }

        if ((flags & 0x4000) != 0) { // toggle the top bit.
            r = r ^ 0x80;
            g = g ^ 0x80;
            b = b ^ 0x80;
        }

        if ((flags & 0x2000) != 0) { // invert.
            r = 255 - r;
            g = 255 - g;
            b = 255 - b;
        }

        // The grayscale, toggle and invert steps already keep values between 0 and 255, so this
        // second clamp changes nothing for inputs that are already clamped.
        r = Math.max(r, 0);
        g = Math.max(g, 0);
        b = Math.max(b, 0);
        r = Math.min(r, 0xFF);
        g = Math.min(g, 0xFF);
        b = Math.min(b, 0xFF);

        return new Color(r, g, b);
    }

}
