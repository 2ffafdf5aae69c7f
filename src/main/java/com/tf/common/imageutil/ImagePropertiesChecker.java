/*
 * Reports whether spacing, transparency, mirroring and pattern color still hold the values a new
 * ImageProperties starts with, ignoring transform, opacity and effects.
 */
package com.tf.common.imageutil;

public final class ImagePropertiesChecker {

	public static boolean isDefault(ImageProperties imageProperty) {
		if(imageProperty.spacingY   == 50 &&
		   imageProperty.spacingX   == 50 &&
		   imageProperty.transparent    == false &&
		   imageProperty.mirrorX        == false &&
		   imageProperty.mirrorY        == false &&
		   imageProperty.patternColor   == null
		   ) {
			return true;
		}

		return false;
	}
}
