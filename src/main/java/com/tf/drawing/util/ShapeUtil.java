package com.tf.drawing.util;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ThemeFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.vml.VmlPath;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Map;

/**
 * A ShapeUtil is a utility class for shape-related operations.
 * 
 */
public final class ShapeUtil {
    
	private static int pendingCount = 0;
	
    static int modeNone = 0;
    static int modeSingle = 1;
    static int modeDouble = 2;

    public static boolean flagEnabled = false;
    
    /**
     * Converts color into rgb integer. Alpha channel is ignored.
     * 
     * @param color
     *            Color to be converted.
     * @return Converted integer.
     */
    public static int colorToRgb(Color color) {
        // getRed() lands in bits 0 to 7, getGreen() in bits 8 to 15 and getBlue() in bits 16 to 23. The masks drop
        // any extra bits and the top byte stays 0. With getRed()=0x12, getGreen()=0x34 and getBlue()=0x56 the result
        // is 0x563412.
        return (color.getRed() & 0xff) | ((color.getGreen() << 8) & 0xff00) | ((color.getBlue() << 16) & 0xff0000);
    }

	/* === Boolean stuff === */

	/**
	 * Checks whether the <b>adjustValue[m]</b> is customized by user.
	 * @param shape The shape which <b>adjustValue[m]</b> is in question.
	 * @return <code>true</code> if an adjustValue exists
	 * and has been modified by the user.
	 */
	public static final boolean isAmDefined(IShape shape) {
		return shape.isDefined(IShape.OBJECT_PROP_13);
	}

	/**
	 * Checks whether the <b>adjustValue[n]</b> is customized by user.
	 * @param shape The shape which <b>adjustValue[n]</b> is in question.
	 * @return <code>true</code> if an adjustValue exists
	 * and has been modified by the user.
	 */
	public static final boolean isAnDefined(IShape shape) {
		return shape.isDefined(IShape.OBJECT_PROP_14);
	}
    
    /* === Utility methods - nice to have === */

    
    /**
     * Converts a value in 16.16 fixed point format to float.
     * 
     * @param value
     *            Value need to be converted.
     * @return Converted value in float format.
     */
    public static final float fixed16ToFloat(int value) {
        // For example, 0x00018000 (98304) gives 1.5, and a negative input gives a negative result.
        return value / 65536.0f; // 2^16
    }
    
    /**
     * Makes a square <code>Rectangle2D</code> from a given
     * <code>Rectangle2D</code>, centered within the original one,
     * with a new dimension of D={min(width|height)|min(width|height)}.
     * @param rs The original <code>Rectangle2D</code>.
     * @return The created <code>Rectangle2D</code>.
     */
    public static Rectangle2D makeSquare(Rectangle2D rs) {
    	// The larger of getWidth() and getHeight() is cut to the smaller, and the origin moves by half the
    	// difference so the square stays centered. With getWidth()=10, getHeight()=4 and getX()=0, x shifts to 3 and
    	// both sizes become 4. An already equal rectangle is returned as the same object;
    	// otherwise a new Rectangle is returned.
    	double wt = rs.getWidth();
    	double ht = rs.getHeight();
    	if (wt != ht) {
	    	double x = rs.getX();
	    	double y = rs.getY();
	    	if (wt > ht) {
	    		x += (wt - ht) / 2D;
	    		wt = ht;
	    	} else {
	    		y += (ht - wt) / 2D;
	    		ht = wt;
	    	}
	    	final Rectangle bounds = new Rectangle();
	    	bounds.setFrame(x, y, wt, ht);
	    	rs = bounds;
    	}
    	return rs;
    }
    
    /**
     * Scales the trace point within a predefined
     * unit rectangle and converts the coordinates
     * to polar coordinates in degrees.
     * @param traceCoord The trace point.
     * @param trace The trace's bounding rectangle.
     * @return The angle in degrees.
     */
    public static final double toAngleDegrees(Point2D traceCoord, Rectangle2D trace) {
		// Map coordinates to a fixed rectangle where the trace's center maps to 0/0.
		final Rectangle2D u = new Rectangle2D.Double(-0.5, -0.5, 1D, 1D);
    	// The point's offset is scaled into the unit rectangle, so a point at trace.getX() maps to
    	// -0.5 and one at trace.getX()+trace.getWidth() maps to 0.5. A trace with getWidth() or getHeight() of zero gives
    	// an infinite or NaN coordinate.
    	final double wt = u.getWidth() * ((traceCoord.getX() - trace.getX()) / trace.getWidth()) + u.getX();
    	final double ht = u.getHeight() * ((traceCoord.getY() - trace.getY()) / trace.getHeight()) + u.getY();
    	// Calculate angle (revert Y-axis, though).
    	final Point2D c = new Point2D.Double(wt, ht);
		// ht is negated, so a point with ht below zero gives a positive angle. Results lie between
		// -180 and 180 degrees.
		return Math.toDegrees(Math.atan2(-c.getY(), c.getX()));
	}
    
    /**
     * Computes the bounds of a shape as ratios of an anchor rectangle.
     * Infinite and NaN ratios are replaced with zero.
     * 
     * @param anchorBound
     *            the <code>Rectangle2D</code> where the calculated ratios are based on.
     * @param shapRect
     *            the Shape's original Coords.
     * @return a RatioBounds based on anchorBound.
     */
    public static final RatioBounds toRatioBounds(Rectangle2D anchorBound,
    		Rectangle2D shapRect) {
        // x and y are offsets from the anchor's origin, expressed as fractions of the anchor's getWidth()
        // and getHeight().
        double x = (shapRect.getX() - anchorBound.getX()) / anchorBound.getWidth();
        double y = (shapRect.getY() - anchorBound.getY()) / anchorBound.getHeight();
        // w and h are also measured from the anchor's origin, to the shape's getX()+getWidth() and getY()+getHeight(),
        // so they are not spans. An anchor with getX()=0 and getWidth()=200 and a shape with getX()=50 and
        // getWidth()=100 give x 0.25 and w 0.75.
        double w = (shapRect.getWidth() + shapRect.getX()) - anchorBound.getX();
        double h = (shapRect.getHeight() + shapRect.getY()) - anchorBound.getY();
        w = (w / anchorBound.getWidth()) ;
        h = (h / anchorBound.getHeight()) ;
        // A zero-sized anchor yields infinities or NaN, which end up as 0.
        return new RatioBounds(finiteOrZero(x), finiteOrZero(y), finiteOrZero(w), finiteOrZero(h));
    }
    
	/**
	 * Replaces NaN and infinite values with
	 * zero to prevent undefined behavior.
	 * @param d The value to evaluate.
	 * @return Either the unaltered value or a replacement.
	 */
	private static final double finiteOrZero(double d) {
		// Both checks are needed because NaN is not infinite: 1/0.0 is caught by the first check
		// and 0/0.0 by the second.
		d = (Double.isInfinite(d)) ? 0 : d;
		d = (Double.isNaN(d)) ? 0 : d;
		return d;
	}
    
    /**
     * Returns the topLevel shape. For a shape that isn't a child, that is the shape itself.
     * For children shape, return the top parent shape --- the groupShape within shape hierarchy.
     * 
     * @param shape
     * @return
     */
    public static final IShape getTopLevelShape(IShape shape) {
        // A null shape is returned as null, and a shape that isn't a child is returned unchanged.
        IShape tLShape = shape;
        while (tLShape != null && tLShape.isChild()) {
            DrawingContext container = tLShape.getContainer();
            if (container instanceof IShape) {
                tLShape = (IShape) container;
            } else {
                // When a child's container isn't an IShape, climbing stops with this exception
                // rather than a cast failure.
                throw new IllegalStateException(
                        "If shape is grouped, its parent(or container) must be IShape instance(exactly groupshape).");
            }
        }
        return tLShape;
    }

    public static final ShapeRange flattenShapes(ShapeContainer shapeGroup) {
    	return flattenShapes(shapeGroup, false);
    }
    /**
     *  Flatten shape range, make it as a one-dimension array, not care about hierarchy.
     *  Group shapes are left out if <code>excludeGroupShape</code> is <code>true</code>.
     *  
     * @param shapeGroup
     * @param excludeGroupShape
     * @return
     */
    public static final ShapeRange flattenShapes(ShapeContainer shapeGroup, boolean excludeGroupShape) {
        if (shapeGroup == null) {
            return null;
        }
        ShapeRange shapRange = new ShapeRange();
        copyShapesInto(shapeGroup, shapRange, excludeGroupShape);

        return shapRange;
    }

    /**
     * Copy all shape from source into destination, just pickup them, ignore hierarchy.
     * 
     * @param src
     * @param dest
     * @param excludeGroupShape
     */
    private static final void copyShapesInto(ShapeContainer src, ShapeContainer dest, boolean excludeGroupShape) {
        // The walk is depth-first, in each container's order, and a group comes before its
        // children. With excludeGroupShape, only the group itself is skipped, never its children.
        int shapeIdx, cnt = src.size();
        for (shapeIdx = 0; shapeIdx < cnt; ++shapeIdx) {
            IShape shape = src.getShapeByOrder(shapeIdx);
            if (shape instanceof GroupShape) {
                if (!excludeGroupShape) {
                    dest.addShape(shape);
                }
                ShapeContainer childRange = ((GroupShape) shape).getChildList();
                copyShapesInto(childRange, dest, excludeGroupShape);
            } else {
                dest.addShape(shape);
            }
        }
    }

    /**
     * Finds ConnectorRules the specified shape is a part of.
     * @param shape
     * @return The ConnectorRules the specified shape is a part
     * of in its container. Can be an empty array.
     */
    public static final Rule.ConnectorRule[] getConnectorRules(IShape shape) {
		// The shape must have a container. Every rule in the array is scanned on each call, and a
		// rule whose two ends are both this shape is listed once.
		final Rule[] rules = shape.getContainer().getSolverContainer().getRules();
		final ArrayList list = new ArrayList();
		for (int i = 0; i < rules.length; i++) {
			if (!(rules[i] instanceof Rule.ConnectorRule)) continue;
			Rule.ConnectorRule connRule = (Rule.ConnectorRule)rules[i];
			if (connRule.shapeIDA == shape.getShapeID() || connRule.shapeIDB == shape.getShapeID()) list.add(connRule);
		}
		return (Rule.ConnectorRule[])list.toArray(new Rule.ConnectorRule[list.size()]);
	}

    /**
     * Returns the nesting depth: -1 for <code>null</code>, 0 for a shape that
     * isn't a child, then 1,...
     * 
     * @param shape
     * @return
     */

    public static final int getNestingDepth(IShape shape) {
        // Unlike getTopLevelShape, a child whose container isn't an IShape fails here with
        // ClassCastException.
        int level = -1;
        if (shape == null) {
            return level;
        }
        level = 0;
        while (shape.isChild()) {
        	shape = (IShape)shape.getContainer();
        	level += 1;
        }
        return level;
    }

    public static final void remapConnectorIds(Rule[] rules,
    		Map map) {
    	// Rules are changed in place. Map keys and values must be Long, and ids absent from the
    	// map stay as they are.
    	for (int i = 0; i < rules.length; i++) {
    		if (!(rules[i] instanceof Rule.ConnectorRule)) continue;
    		Rule.ConnectorRule conRule  = (Rule.ConnectorRule)rules[i];
    		Long cid = conRule.connectorID;
    		if (map.containsKey(cid)) {
    			conRule.connectorID = (Long)map.get(cid);
    		}
    		Long sid = conRule.shapeIDA;
    		// An end whose connection site is -1 keeps its old shape id even when the map has a
    		// new one. The connector id has no such condition.
    		if (map.containsKey(sid) && conRule.connectionSiteIDA != -1) {
    			conRule.shapeIDA = (Long)map.get(sid);
    		}
    		sid = conRule.shapeIDB;
    		if (map.containsKey(sid) && conRule.connectionSiteIDB != -1) {
    			conRule.shapeIDB = (Long)map.get(sid);
    		}
		}
    	
    }
    
    private static final void parseRectangle(Rectangle rectangle, String specRectString) {
    	// Needs at least four comma-separated integers, and any extra parts are ignored. Fewer
    	// parts leave the rectangle untouched, and so does a bad number, since all four are parsed
    	// before setBounds() is called. The exception is printed, not rethrown.
    	String []specStrings = specRectString.split(",");
    	if (specStrings.length > 3) {
    		try {
				rectangle.setBounds(Integer.parseInt(specStrings[0]),
			    		Integer.parseInt(specStrings[1]),
			    		Integer.parseInt(specStrings[2]),
			    		Integer.parseInt(specStrings[3]));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
    	}
    }
    
    public static final IShape createShapesFromSpec(DrawingContext ctx, String shapSpec,
    		ShapeCopyable originalBound, float opacity, int shapeType) {
    	// Line 0 is skipped, line 1 holds the overall rectangle, and every later line describes
    	// one sub-shape. Fewer than three lines returns null.
    	String []lines = shapSpec.split("\n");
    	int lineCount = lines.length;
    	IShape shape = null;
    	if (lineCount > 2) {
	    	Rectangle specRect = new Rectangle();
	    	parseRectangle(specRect, lines[1]);
	    	ShapeContainer subShapes = new ShapeRange();
	    	for (int i = 2; i < lineCount; i++) {
	    		// Every line yields a shape, even one with fewer than five space-separated fields.
	    		// Such a shape is added with no bounds, path or formats set here.
	    		shape = ctx.createShape(shapeType, true, false);
	    		AutoShape autoShap = ((AutoShape)shape);
	    		String line = lines[i];
	    		String []specStrings = line.split(" ");
	    		// The fields are, in order: bounds, path, fill color, line color and opacity.
	    		if (specStrings.length > 4) {
		    		String boundSpecString = specStrings[0];
		           	Rectangle subBound = new Rectangle();
		    		parseRectangle(subBound, boundSpecString);
		    		
		    		
		    		//convert absolute bound into ratio bound
		    		float subShapLeft = subBound.x;
		    		float subShapTop = subBound.y;
		    		float goalBoundX = specRect.x;
		    		float goalBoundY = specRect.y;
		    		float goalBoundW = specRect.width;
		    		float goalBoundH = specRect.height;
		    		// Each ratio is measured from the overall rectangle's origin, and w and h
		    		// reach to the sub-shape's far side as in toRatioBounds. An overall rectangle
		    		// with x 0, y 0, width 200 and height 100 and a sub-rectangle with x 50, y 25,
		    		// width 100 and height 50 give 0.25, 0.25, 0.75 and 0.75.
		    		float x = (subShapLeft - goalBoundX) / (goalBoundW);
		    		float y = (subShapTop - goalBoundY) / (goalBoundH);
		    		float w = (subShapLeft + subBound.width - goalBoundX) / (goalBoundW);
		    		float h = (subShapTop + subBound.height - goalBoundY) / (goalBoundH);
		    		// If line 1 could not be parsed, the overall rectangle stays zero-sized and
		    		// all four ratios become 0.
		    		x = (float) finiteOrZero(x);
		    		y = (float) finiteOrZero(y);
		    		w = (float) finiteOrZero(w);
		    		h = (float) finiteOrZero(h);
		    		RatioBounds  rBound = new RatioBounds(x,y,w,h);
		    		
		    		// - set bound 
		    		autoShap.setBounds(new ChildBounds(rBound));
		    		
		    		// - set path
		    		String pathSpecString = specStrings[1];
		    		VmlPath path = new VmlPath(pathSpecString);
		    		
		    		// - create fill format
		    		boolean fillVisible = false;
		    		Integer fillColor = null;
		    		try {
		    			// Any field that isn't a decimal int means no fill. Colors above
		    			// 0x7FFFFFFF fail Integer.valueOf, so a color with the top bit set must be
		    			// written as a negative number.
		    			fillColor = Integer.valueOf(specStrings[2]);
		    		} catch (NumberFormatException e) {
					}
		    		fillVisible = (fillColor != null);
		    		FillFormat fillFormat = new FillFormat();
		    		fillFormat.setFilled(fillVisible);
		    		if (fillVisible) {
		    			int fillColorInt = fillColor.intValue();
		    			fillFormat.setFillInt1(0);
					    // Swaps the lowest and third bytes and drops the top one, so 0x80112233
					    // gives 0x332211.
					    MSOColor fillBlock1 = new MSOColor((fillColorInt & 0xFF0000)
					            >> 16 | (fillColorInt & 0xFF00) | (fillColorInt & 0xFF) << 16);
					    fillFormat.setColor1(fillBlock1);
					    // The top byte, read unsigned, becomes a value from 0 to 1, so 0x80 gives
					    // about 0.502.
					    fillFormat.setFillDouble0(((float) (fillColorInt >>> 24)) / 0xFF);
		    		}
		    		
		    		// - create line format
		    		boolean lineVisible = false;
		    		Integer lineColor = null;
		    		try {
		    			lineColor = Integer.valueOf(specStrings[3]);
		    		} catch (NumberFormatException e) {
					}
		    		lineVisible = (lineColor != null);
		    		LineFormat lineFormat = new LineFormat();
		    		lineFormat.setVisible(lineVisible);
		    		if (lineVisible) {
		    			int lineColorInt = lineColor.intValue();
		    			lineFormat.setDashStyle(0);
						// Applies the same byte swap as for the fill color.
						MSOColor lineBlock1 = new MSOColor((lineColorInt & 0xFF0000)
								>> 16 | (lineColorInt & 0xFF00) | (lineColorInt & 0xFF) << 16);
                        lineFormat.setLineColor(lineBlock1);
						// The line color's top byte, scaled to the range 0 to 1, goes to
						// setLineWidth.
						lineFormat.setLineWidth(((float) (lineColorInt >>> 24)) / 0xFF);
		    		}
		    		
	        		float subOpacity = 1;
	        		try {
	        			// The field is multiplied by the opacity argument. Only the line format
	        			// receives the result, and a bad number leaves its opacity unset.
	        			subOpacity = Float.parseFloat(specStrings[4]);
	        			subOpacity *= opacity;
	        			lineFormat.setOpacity(subOpacity);
	        		} catch (NumberFormatException e) {
					}
	        		
	    			// - if all is successful, then set them
	        		autoShap.setPath(path);
	        		autoShap.setFillFormat(fillFormat);
					autoShap.setLineFormat(lineFormat);
	    		}

	    		subShapes.addShape(shape);
	    	}
	    	// Clears the last sub-shape left over from the loop, so the result comes only from
	    	// subShapes.
	    	shape = null;
	    	int subShapeCount = subShapes.size();
			if (subShapeCount > 0) {
	    		// Several sub-shapes become one new group with the context's next id, while a
	    		// single sub-shape is returned without a group.
	    		if (subShapeCount > 1) {
	    			GroupShape groupShape = new GroupShape();
	    			shape = groupShape;
	        		groupShape.setShapeID(ctx.getNextId());
	    			groupShape.setContainer(ctx);
	    			groupShape.replaceChildren(subShapes);
	    		} else {
	    			shape = subShapes.getShapeByOrder(0);
	    		}
	    	}
	    	if (shape != null) {
	    		ctx.getShapeContainer().addShape(shape);
	    		// originalBound wins; otherwise the overall rectangle from line 1 is used.
	    		shape.setBounds(originalBound != null ? originalBound :
	    			new RectangularBounds(specRect));
	    	}
    	}
    	return shape;
	}
    
	/**
	 * Transfer data from {@link DrawingMLCTEffectList} to {@link ShadowFormatContext} about outer shadow.
	 * @param efLst drawingML world's effect list attribute
	 */
	public static void applyOuterShadow(DrawingMLCTEffectList efLst, ShadowFormatContext dest) {
		// Only fields present in the effect list are written, and the others in dest keep their
		// values. An effect list without outerShdw leaves dest unchanged.
		if (efLst.outerShdw != null) {
			DrawingMLCTOuterShadowEffect outeShd = efLst.outerShdw;
			if (outeShd._EG_ColorChoice != null) {
				ColorContext colorContext = ThemeFactory.toColorContext(outeShd._EG_ColorChoice);
				dest.shadowColor = colorContext.toColor();
				// The alpha in the range 0 to 255 becomes a value from 0 to 1, so 128 gives about
				// 0.502.
				dest.alpha = (colorContext.getAlpha() / 255D);
			}
			if (outeShd.algn != null) {
				dest.align = outeShd.algn.toString();
			}
			if (outeShd.dir != null) {
				dest.dir = outeShd.dir.value.toDegrees();
			}
			if (outeShd.dist != null) {
				dest.dist = outeShd.dist.value;
			}
			if (outeShd.kx != null) {
				dest.skewX = outeShd.kx.value.toDegrees();
			}
			if (outeShd.ky != null) {
				dest.skewY = outeShd.ky.value.toDegrees();
			}
			if (outeShd.sx != null) {
				dest.scaleX = outeShd.sx.toFraction();
			}
			if (outeShd.sy != null) {
				dest.scaleY = outeShd.sy.toFraction();
			}
		}
	}
    
}
