package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [ColorTransform (List of Color Transforms)]
 * </p>
 * This group contains all of the possible transforms which can be applied to
 * a color within DrawingML.
 */
public class DrawingMLEGColorTransform extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * tint (Tint) This element specifies a tint effect. To apply tint, first
	 * convert the color to the HSL color model. Then add (modulo 360) the hue
	 * value, and apply to the luminance: L = L + (L*amt) for amt>0<br>
	 * <br>
	 * shade (Shade) This element specifies a shade effect<br>
	 * <br>
	 * comp (Complement) This element specifies a complement transform operation on
	 * the base color.<br>
	 * <br>
	 * inv (Inverse) This element specifies that an inverse color transformation
	 * operation (relative to pure white [FFFFFF]) on the base color.<br>
	 * <br>
	 * gray (Gray) This element specifies that a grayscale transformation operation
	 * on the base color.<br>
	 * <br>
	 * alpha (Alpha) This element specifies an alpha value to be applied to the base
	 * color.<br>
	 * <br>
	 * alphaOff (Alpha Offset) This element specifies an alpha value offset change
	 * to be applied to the base color.<br>
	 * <br>
	 * red (Red Color Adjust/Offset Component) This element specifies a red color
	 * component value change to be applied to the base color.<br>
	 * <br>
	 * redMod (Red Color Adjust/Offset Modulation) This element specifies a red
	 * component offset modulation.<br>
	 * <br>
	 * redOff (Red Component Offset) This element specifies a red offset value
	 * change to be applied to the base color.<br>
	 * <br>
	 * green (Green Color Adjust/Offset Component) This element specifies a green
	 * component offset modulation.<br>
	 * <br>
	 * greenOff (Green Color Adjust/Offset Component) This element specifies a green
	 * offset value change to be applied to the base color.<br>
	 * <br>
	 * greenMod (Green Color Adjust/Offset Modulation) This element specifies a
	 * green component offset modulation.<br>
	 * <br>
	 * blue (Blue Color Adjust/Offset Component) This element specifies a blue
	 * component value change to be applied to the base color.<br>
	 * <br>
	 * blueOff (Blue Component Offset) This element specifies a blue offset value
	 * change to be applied to the base color.<br>
	 * <br>
	 * blueMod (Blue Color Adjust/Offset Modulation) This element specifies a blue
	 * component offset modulation.<br>
	 * <br>
	 * lum (Luminance) This element specifies a luminance value change to be applied
	 * to the base color.<br>
	 * <br>
	 * lumOff (Luminance Offset Value) This element specifies a luminance offset
	 * value change to be applied to the base color.<br>
	 * <br>
	 * lumMod (Luminance Modulation) This element specifies a luminance modulation
	 * factor.<br>
	 * <br>
	 * hue (Hue) This element specifies an absolute hue value for the base color.<br>
	 * <br>
	 * hueOff (Hue Offset Value) This element specifies a hue angle offset value to
	 * be applied to the base color.<br>
	 * <br>
	 * hueMod (Hue Modulation) This element specifies a hue modulation value for the
	 * base color.<br>
	 * <br>
	 * sat (Saturation) This element specifies an absolute saturation value for the
	 * base color.<br>
	 * <br>
	 * satOff (Saturation Offset Value) This element specifies a saturation offset
	 * value change to be applied to the base color.<br>
	 * <br>
	 * satMod (Saturation Modulation) This element specifies a saturation
	 * modulation.<br>
	 * <br>
	 * gamma (Gamma) This element specifies that a gamma shade transform operation
	 * should be performed on the base color.<br>
	 * <br>
	 * invGamma (Inverse Gamma) This element specifies an inverse gamma shade
	 * transform operation should be performed on the base color.
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLNamedObject object = null;

    /**
     * Each setter replaces whatever transform was held before, so one instance holds exactly one
     * color transform at a time. Calling setTint and then setShade leaves only the shade. The
     * string names the transform kind, and readers tell the kinds apart by it, because tint, shade
     * and alpha all carry the same value type.
     */
    public final void setTint(DrawingMLCTPositiveFixedPercentage tint){
        object = new DrawingMLNamedObject("tint", tint);
    }

    /**
     * Replaces any earlier transform and tags the value as "shade". The value object is stored as
     * given, with no copy made.
     */
    public final void setShade(DrawingMLCTPositiveFixedPercentage shade){
        object = new DrawingMLNamedObject("shade", shade);
    }

    /**
     * Replaces any earlier transform and tags the value as "alpha". A null value is stored as it
     * is, under the name.
     */
    public final void setAlpha(DrawingMLCTPositiveFixedPercentage alpha){
        object = new DrawingMLNamedObject("alpha", alpha);
    }

    /**
     * Replaces any earlier transform and tags the value as "satMod". Unlike the other setters it
     * takes a plain, not positive-fixed, percentage.
     */
    public final void setSatMod(DrawingMLCTPercentage satMod){
        object = new DrawingMLNamedObject("satMod", satMod);
    }
}
