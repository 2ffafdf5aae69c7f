package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * <p class='korean'>
 * [ColorChoice (Choice of Standard Color Definitions)]
 * </p>
 * This group contains all of the possible ways to specify a color within
 * DrawingML.
 */
public class DrawingMLEGColorChoice extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * srgbClr(sRGB Color Model - Hex Variant) Specifies a color using the red,
	 * green, blue RGB color model. The custom type used for this simple type is a
	 * hex binary representation for the RGB value.
	 * </p>
	 * <p class='english'>
	 * <br>
	 * hslClr (HSL Color Model): Specifies a color using the hue, saturation,
	 * luminance HSL color model.<br>
	 * scrgbClr (scRGB Color Model): Specifies a color using red, green, blue RGB
	 * color percentage ratios.<br>
	 * sysClr (System Color Choices): Specifies a color using a color set which
	 * references the user’s operating system.<br>
	 * schemeClr (Scheme Color): Specifies a color bound to a user’s theme.<br>
	 * prstClr (Preset Color): Specifies a color using a predetermined color index.
	 * <p>
	 */
	public Object object = null;
}
