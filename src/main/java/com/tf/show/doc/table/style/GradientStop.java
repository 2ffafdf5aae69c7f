/*
 * A package-private holder with no methods; every field is a boxed type, so a field that is never
 * set is null.
 */
package com.tf.show.doc.table.style;

import com.tf.drawing.ColorSchemeKey;

/**
 * One stop (gs) of a table style's gradient fill: its position and scheme colour, with optional
 * shade and saturation modulation.
 */
class GradientStop {
	Double pos;
	ColorSchemeKey key;
	Float shade;
	Float satMod;
}
