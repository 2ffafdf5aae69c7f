package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPanose;

/**
 * <p class='korean'>
 * [ea/cs/sym/latin (Text Fonts)]
 * </p>
 * This element specifies that font name to be used for a given language type.
 */
public class DrawingMLCTTextFont extends DrawingMLObject {
	/**
	 * <p class='korean'>
	 * typeface(Font Name) Specifies the typeface or font name to be used for a
	 * given script
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public String typeface = null;

	/**
	 * <p class='korean'>
	 * panose(Panose 1 Font Classification) specifies the Panose 1 font
	 * classification for an available font
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public DrawingMLSTPanose panose = null;

	/**
	 * <p class='korean'>
	 * pitchFamily(Pitch Family) Specifies the pitch family or general font style
	 * which corresponds closer to the matched font. The pitch family are viewed as
	 * a font type attribute and used to guess the font information in the case
	 * where a specific given font is not usable. As can be seen it is a general
	 * list. 00000000 - Default font 00000001 - Decorative font 00000010 - Modern
	 * font 00100000 - Roman font 00010000 - Script font 00110000 - Swiss font
	 * 00000000 - Variable pitch 00000100 - Monospaced 00001000 - Bitmap font
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Byte pitchFamily = null;

	/**
	 * <p class='korean'>
	 * charset(Character Set of Font) Specifies the default character set to be used
	 * for a given font; to find the correct character set this font must be
	 * compared against the available fonts to pick out which one contains this
	 * information for the specified font value
	 * </p>
	 * <p class='english'>
	 * </p>
	 */
	public Byte charset = null;
}
