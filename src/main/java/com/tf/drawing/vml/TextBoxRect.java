/*
 * Computes where a shape's text goes: one or more four-Argument boxes, parsed from a string of
 * ';'- or ','-separated values, are evaluated against the shape and its bounds to give a
 * rectangle. For an AutoShape the number of boxes decides the choice: one is used as is, two or
 * six are chosen between by text alignment, and three are picked or interpolated by the shape's
 * single adjust handle value. getTextRect and getTextRectWithGroups both map the chosen box from
 * the shape's coordinate space into the bounds, then apply a flip or the rotations of the shape
 * and its enclosing groups. Other shapes use their whole coordinate space.
 */
package com.tf.drawing.vml;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.Range;
import com.tf.drawing.TextFormat;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapeBoundsProvider;
import com.tf.drawing.util.TransformUtil;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Represents VML's TextBoxRect.
 */
public class TextBoxRect implements Serializable {

	/**
	 * Spans from (0, 0) to Argument.Width and Argument.Height, and is the only entry of
	 * defaultRect.
	 */
	private static final TextBoxBounds defaultBounds =
		new TextBoxBounds(new Argument(0), new Argument(0), new Argument.Width(), new Argument.Height());
	
	/**
	 * One instance shared through this static field, so a change to its array is seen by every
	 * user.
	 */
	public static final TextBoxRect defaultRect = new TextBoxRect(new TextBoxBounds[]{defaultBounds});

	/**
	 * For AutoShapes the length must be 1, 2, 3 or 6, or getBoundsForShape throws; it stays null
	 * after the no-argument constructor until set.
	 */
	public TextBoxBounds [] textBoxBounds;

	/**
	 * Text such as "0,0,10,10;5,5,8,8" gives two boxes, as parseBounds shows.
	 */
	public TextBoxRect(String str) {
		this(parseBounds(str));
	}

	public TextBoxRect() {
	}

	private TextBoxRect(TextBoxBounds [] bounds) {
		this.textBoxBounds = bounds;
	}

	/**
	 * Calculates the text box bounds of the shape within the given bounds.
	 */
	public final Rectangle getTextRect(IShape shape, Rectangle bounds, boolean isShapeInGroup) {
		// The remainder is exactly 1 only for positive odd whole values such as 1.0 or 3.0; then
		// the bounds are turned a quarter turn about their center, which swaps width and height,
		// e.g. 100 by 40 becomes 40 by 100 with the same center.
		if (shape.getTextFormat().getDoubleProperty(TextFormat.doubleKey) % 2 == 1) {
			bounds = AffineTransform.getRotateInstance(Math.PI / 2.0d, bounds.getCenterX(), bounds.getCenterY()).createTransformedShape(bounds).getBounds();
		}
		// The box is chosen in path units, then mapRectangle fits it into the bounds, swapped or
		// not.
		Rectangle textRect = shape.getCoordinateSpace().mapRectangle(getBoundsForShape(shape, bounds), bounds);
		
		AffineTransform flipTransform;
		if (isShapeInGroup) {
			boolean isFlipH = shape.isFlipH();
			boolean isFlipV = shape.isFlipV();
			// Inside a group only a horizontal mirror about the bounds' center is applied, and
			// only when exactly one flip flag is set; both flags or neither leave the rectangle as
			// it is. With center x 50, a rectangle from x 10 to 30 becomes 70 to 90.
			if (isFlipH ^ isFlipV) {
				flipTransform = AffineTransform.getTranslateInstance(bounds.getCenterX(), bounds.getCenterY());
				flipTransform.scale(-1, 1);
				flipTransform.translate(-bounds.getCenterX(), -bounds.getCenterY());
				
			} else {
				flipTransform = new AffineTransform();
			}
		} else { 
			// Outside a group the flip comes from TransformUtil, built around the same center.
			flipTransform = TransformUtil.createFlipTransform(shape, bounds.getCenterX(), bounds.getCenterY());
		}
		// getBounds returns the integer rectangle enclosing the transformed shape.
		return flipTransform.createTransformedShape(textRect).getBounds();
	}

	/**
	 * Calculates the text box bounds of the shape, rotated by the shape and all of its enclosing groups.
	 *
	 * @see #getTextRect(IShape, Rectangle, boolean)
	 */
	public final Rectangle getTextRectWithGroups(IShape shape, Rectangle bounds) {
		// Same quarter-turn swap and mapping as getTextRect; this method applies rotations only,
		// no flips.
		if (shape.getTextFormat().getDoubleProperty(TextFormat.doubleKey) % 2 == 1) {
			bounds = AffineTransform.getRotateInstance(Math.PI / 2.0d, bounds.getCenterX(), bounds.getCenterY()).createTransformedShape(bounds).getBounds();
		}
		Rectangle textRect = shape.getCoordinateSpace().mapRectangle(getBoundsForShape(shape, bounds), bounds);
		IShape group;

		Rectangle groupBounds, b = new Rectangle();
		ShapeCopyable sb = shape.getBounds();

		// Starts as an empty rectangle unless the shape's bounds can report shape bounds; a group
		// whose bounds can't report them reuses the previous value as its rotation center.
		groupBounds = (sb instanceof ShapeBoundsProvider) ? ((ShapeBoundsProvider)sb).getShapeBounds(shape) : b;
		// Rotation is given in degrees and turned about the center of the bounds.
		AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(shape.getRotation()), bounds.getCenterX(), bounds.getCenterY());
		while (shape.getContainer() instanceof GroupShape) {
			group = (IShape)shape.getContainer();
			sb = group.getBounds();
			if (sb instanceof ShapeBoundsProvider) {
				groupBounds = ((ShapeBoundsProvider)sb).getShapeBounds(group);
			}

			AffineTransform at2 = AffineTransform.getRotateInstance(Math.toRadians(group.getRotation()),
					groupBounds.getCenterX(), groupBounds.getCenterY());

			// preConcatenate makes each outer group's rotation apply after the inner ones, so
			// walking outward builds the shape's rotation first and the outermost group's last.
			at.preConcatenate(at2);
			
			shape = group;
		}
		// The result is the axis-aligned box around the rotated rectangle, so a rotation that is
		// not a multiple of 90 degrees enlarges it.
		textRect = at.createTransformedShape(textRect).getBounds();

		return textRect;
	}
	
	private Rectangle getBoundsForShape(IShape shape, Rectangle bounds) {
		Rectangle textRect=null;
		// Non-AutoShapes ignore textBoxBounds and take the full coordinate space, rounded to ints.
		if(!(shape instanceof AutoShape)) {
			CoordinateSpace cspace = shape.getCoordinateSpace();
			textRect = new Rectangle((int)Math.round(cspace.space.x),
					(int)Math.round(cspace.space.y),
					(int)Math.round(cspace.getRight() - cspace.space.x),
					(int)Math.round(cspace.getBottom() - cspace.space.y));
		} else {
			final TextBoxBounds [] textBoxBounds = this.textBoxBounds;
			int size = textBoxBounds.length;
			// Lengths 1, 2, 3 and 6 are handled; any other length leaves textRect null and ends in
			// the exception below.
			if (size == 1) {
				textRect = textBoxBounds[0].toRectangle(shape, bounds);
				
			} else if (size == 2) {
				if (isAlignmentStart(shape.getTextFormat())) {
					textRect = textBoxBounds[0].toRectangle(shape, bounds);
				} else {
					textRect = textBoxBounds[1].toRectangle(shape, bounds);
				}

			} else if (size == 3) {
				textRect = findBoundsByAdjust(textBoxBounds, (AutoShape)shape, bounds);

			} else if (size == 6) {
				if (isAlignmentStart(shape.getTextFormat())) {
					textRect = findBoundsByAdjust(textBoxBounds, (AutoShape) shape, bounds);
				} else {
					// With six boxes, the last three are used when the alignment is not a start
					// value.
					TextBoxBounds [] reversedBounds = new TextBoxBounds[3];
					System.arraycopy(textBoxBounds, 3, reversedBounds, 0, 3);
					textRect = findBoundsByAdjust(reversedBounds, (AutoShape) shape, bounds);
				}
			}
			if (textRect == null) {
				throw new IllegalStateException("Can't find matching textboxrect.");
			}
		}
		return textRect;
	}
	
	// Picks or interpolates one of three bounds by the shape's single adjust value.
	private static final Rectangle findBoundsByAdjust(TextBoxBounds [] bounds, AutoShape shape, Rectangle bounds2d) {
		// Only adjust value index 0 is read.
		int adjIndex = 0;
		AdjustHandle[] handles = shape.getAdjustHandles();
		// Exactly one handle is required; its x range is used when present, else its y range, and
		// the evaluation direction follows which one was taken.
		if (handles == null || handles.length != 1) {
			throw new IllegalStateException(
					"textboxrect의 개수가 3개인 도형의 adjust handle은  반드시 한개여야 합니다. <adjust handles :" + handles + ">");
		}
		AdjustHandle handle = shape.getAdjustHandles()[0];
		boolean isForX = true;
		Range range = handle.xRange;
		if (range == null) {
			range = handle.yRange;
			isForX = false;
		}
		double start = range.start.evaluate(shape, isForX, bounds2d);
		double end = range.end.evaluate(shape, isForX, bounds2d);
		// Half the span of the range serves as the middle point: with start 0 and end 100 it is
		// 50, and an adjust value of 25 gives factor (25 - 0) / (50 - 0) = 0.5 between the first
		// and second box.
		double skyAndGround = (end -start) / 2;
		final int adjustValue = shape.getAdjustValue(adjIndex);
		if (adjustValue <= start) {
			return bounds[0].toRectangle(shape, bounds2d);
		} else if (adjustValue > start && adjustValue < skyAndGround) {
			return interpolateBounds(bounds[0], bounds[1], shape, 
					(adjustValue - start) / (skyAndGround -start), bounds2d);
		} else if (adjustValue == skyAndGround) {
			return bounds[1].toRectangle(shape, bounds2d);
		} else if (adjustValue > skyAndGround && adjustValue < end) {
			return interpolateBounds(bounds[1], bounds[2], shape, 
					(adjustValue - skyAndGround) / (end -skyAndGround), bounds2d);
		} else if (adjustValue >= end) {
			return bounds[2].toRectangle(shape, bounds2d);
		}
		// Reached only when no comparison holds, e.g. when a range end evaluates to NaN; the
		// caller then throws.
		return null;
	}

	/**
	 * Moves each edge of b1 toward b2 by factor: 0 gives b1, 1 gives b2, and a left edge going
	 * from 10 to 30 with factor 0.25 lands at 15.
	 */
	private static final Rectangle interpolateBounds(TextBoxBounds b1, TextBoxBounds b2, 
			AutoShape shape, double factor, Rectangle bounds2d) {
		int startLeft = b1.getLeft(shape, bounds2d);
		int startTop = b1.getTop(shape, bounds2d);
		int startRight = b1.getRight(shape, bounds2d);
		int startBottom = b1.getBottom(shape, bounds2d);
		
		int endLeft = startLeft + (int)Math.round(factor * (b2.getLeft(shape, bounds2d) - startLeft));
		int endTop = startTop + (int)Math.round(factor * (b2.getTop(shape, bounds2d) - startTop));
		int endRight = startRight + (int)Math.round(factor * (b2.getRight(shape, bounds2d) - startRight));
		int endBottom = startBottom + (int)Math.round(factor * (b2.getBottom(shape, bounds2d) - startBottom));
		
		//Guard the negative textrect.
		return new Rectangle(Math.min(endLeft, endRight), Math.min(endTop, endBottom), 
				Math.abs(endRight-endLeft), Math.abs(endBottom - endTop));
	}

    private static final boolean isAlignmentStart(TextFormat textFormat) {
    	// Only the values 0 and 4 of this property count as start alignment, selecting the first
    	// box or the first three boxes.
    	switch (textFormat.getIntProperty(TextFormat.intKeyJ)) {
    		case 0:
    		case 4:
    			return true;
    		default:
        		return false;
    	}
    }
	
	/**
	 * Splits on ';' and ',' alike and groups every four values into one box; values left over
	 * beyond a multiple of four are dropped, and an empty string gives no boxes.
	 */
	private static final TextBoxBounds [] parseBounds(String str) {
		ArrayList parts = new ArrayList();
		for (StringTokenizer tokens = new StringTokenizer(str, ";,"); tokens.hasMoreTokens();){
			parts.add(Argument.parse(tokens.nextToken()));
		}

		TextBoxBounds [] result = new TextBoxBounds[parts.size() / 4];
		for (int i = 0; i < result.length; i++) {
			result[i] = new TextBoxBounds(
					(Argument)parts.get(i*4),
					(Argument)parts.get(i*4+1),
					(Argument)parts.get(i*4+2),
					(Argument)parts.get(i*4+3));
		}

		return result;
	}

	/**
	 * Two corner points: x1 and x2 are evaluated along x, y1 and y2 along y, each rounded to the
	 * nearest int.
	 */
	public static class TextBoxBounds implements Serializable {
		public Argument x1;
		public Argument y1;
		public Argument x2;
		public Argument y2;

		public TextBoxBounds(Argument x1, Argument y1, Argument x2, Argument y2) {
			this.x1 = x1;
			this.y1 = y1;
			this.x2 = x2;
			this.y2 = y2;
		}
		
		/**
		 * Corners may come in either order; min and abs keep the width and height non-negative.
		 */
		public final Rectangle toRectangle(IShape shape, Rectangle bounds2d) {
			int left = getLeft(shape, bounds2d);
			int top = getTop(shape, bounds2d);
			int right = getRight(shape, bounds2d);
			int bottom = getBottom(shape, bounds2d);
			return new Rectangle(Math.min(left, right), Math.min(top, bottom), 
					Math.abs(right - left), Math.abs(bottom - top));
		}
		
		public final int getBottom(IShape shape, Rectangle bounds2d) {
			return (int)Math.round(y2.evaluate(shape, false, bounds2d));
		}

		public final int getRight(IShape shape, Rectangle bounds2d) {
			return (int)Math.round(x2.evaluate(shape, true, bounds2d));
		}

		public final int getTop(IShape shape, Rectangle bounds2d) {
			return (int)Math.round(y1.evaluate(shape, false, bounds2d));
		}

		public final int getLeft(IShape shape, Rectangle bounds2d) {
			return (int)Math.round(x1.evaluate(shape, true, bounds2d));
		}
	}
	
}
