package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.render.XYRect;
import android.graphics.Path;

import com.tf.thinkdroid.pdf.render.PathObject;

import java.util.Vector;

/**
 * Class representing a debug rectangle.
*/

public final class DebugRectangleShape extends PathObject
{
/**
 * Flag to enable / disable debugging.
*/

	private static boolean debugEnabled = false;

/**
 * Check if debugging is enabled; if so add a debug rectangle to the specified vector.
*/

	static void addDebugRectangle(Vector objects, XYRect bounds)
	{
		// While debugEnabled is false this method adds nothing, so callers get no debug rectangle.
		if (debugEnabled) {

			Path path = new Path();
			// The path traces the outline clockwise from the top-left corner, using integer
			// bounds, so right and bottom are bounds.x + width and bounds.y + height.
			int right = bounds.x + bounds.width,
				bottom = bounds.y + bounds.height;
			path.moveTo(bounds.x, bounds.y);
			path.lineTo(right, bounds.y);
			path.lineTo(right, bottom);
			path.lineTo(bounds.x, bottom);
			path.close();

			DebugRectangleShape rectangle = new DebugRectangleShape(bounds, 0xFF888888, 2.0833333f, path, 2, 3);
			rectangle.setOpacity(.25);
			rectangle.setBlendMode(0);
			objects.addElement(rectangle);
		}
	}

/**
 * This class is used for debugging only, so it has no public constructor. The shape always uses
 * the fixed debug color, stroke width and fill settings, whatever is passed in.
 * 
 * @param bounds The shape's initial dimensions.
 * @param strokeColor The color of the shape's edges.
 * @param strokeWidth The thickness of the stroke forming the shape's edges.
 * @param path The shape described by the contents of this object.
 * @param fillColor The interior color for the shape.
 * @param fillRule The rule for filling complex shapes.
*/

	private DebugRectangleShape(XYRect bounds, int strokeColor,
		float strokeWidth, Path path, int fillColor, int fillRule)
	{
		// The constructor's arguments are ignored; the shape always uses the fixed gray color,
		// stroke width and fill settings passed here.
		super(bounds, 0xFF888888, 2.0833333f, path, 2, 3, null, null, null);
	}
}
