/*
 * Reads a transform element for a shape, graphic frame, group or ShapeState and, at its end, fixes
 * the resulting bounds. The start applies rot, flipH and flipV and resets the context's bounds,
 * plus the coordinate space for shapes and groups, which child elements then fill; the end writes
 * those bounds and, when the shape sits in a group whose child box is known, replaces them with
 * ChildBounds relative to that group. Nesting comes from the filter context's group stack: its top
 * is the innermost group, and a group's own child box is stored there when its grpSpPr transform
 * ends.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.show.filter.xml.importer.ShapeState;
import com.tf.show.util.ShowShapeUtil;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import org.xml.sax.Attributes;

/**
 * <samp> transform </samp> handler for shapes, groups and graphic frames.<br>
 * 
 * Sets rotation, flips and bounds, including child bounds inside groups.
 */
final class ShapeTransformHandler extends BaseDrawingMLHandler {

    
    // ======================================================================
    //  Constructor
    // ======================================================================
    public ShapeTransformHandler(DrawingMLContentHandler owner) {
        super(owner, new String[] {});
    }

    @Override
    public final void startElement( String element, Attributes atts) {
        String name = getElementName();
        
        // spPr and graphicFrame act on the target shape, grpSpPr on the group itself through
        // getParentShape, and sp only on the current ShapeState.
        if (name.equals("spPr") || name.equals("graphicFrame")) {
            IShape shape = getTargetShape();
            
            // The cast further down requires the target to be a DefaultShape; a null target skips
            // the attributes, but bounds are still reset.
            if (shape != null) {
                if (atts.getValue("rot") != null) {
                    shape.setRotation(DrawingMLSTAngle.parse(atts.getValue("rot")).toDegrees());
                }

            	if (atts.getValue("flipH") != null) {
                    shape.setFlipH(parseBoolean(atts.getValue("flipH")));
                }
                if (atts.getValue("flipV") != null) {
                    shape.setFlipV(parseBoolean(atts.getValue("flipV")));
                }
                
                // Reads back the shape's rotation, so when rot is absent an earlier rotation feeds
                // the effective value.
                double rotation = shape.getRotation();
                // Exactly one flip reverses the direction of rotation. Example: rot of 30 degrees
                // with flipH only gives -30, then (-30 + 3600) % 360 = 330, stored as 330 in
                // DOUBLE_PROP_0; adding 3600 keeps the dividend positive because Java's % keeps
                // the sign of the dividend.
                if (shape.isFlipH() ^ shape.isFlipV()) {
                    // if only one of "flipH", "flipV" is true
                    rotation *= -1;
                }
                // 0.0 ~ 360.0
                rotation = ((rotation + 3600) % 360);
                // double -> int
                int degree = (int) Math.round(rotation);
                // effective value
                ((DefaultShape)shape).setOwnDoubleProperty(IShape.DOUBLE_PROP_0, degree);
            }
            // Fresh objects for the child elements to fill; endElement reads the bounds, and the
            // group branch also reads the coordinate space.
            getContext().bounds = new FloatRectangularBounds();
            getContext().coordinateSpace = new CoordinateSpace();
        } else if (name.equals("grpSpPr")) {
            // For a group the shape is the group itself; its effective rotation is normalised
            // exactly as for a single shape.
            IShape shape = getParentShape();
            if (shape != null) {
	            if (atts.getValue("rot") != null) {
	                shape.setRotation(DrawingMLSTAngle.parse(atts.getValue("rot")).toDegrees());
	            }
	            if (atts.getValue("flipH") != null) {
	                shape.setFlipH(parseBoolean(atts.getValue("flipH")));
	            }
	            if (atts.getValue("flipV") != null) {
	                shape.setFlipV(parseBoolean(atts.getValue("flipV")));
	            }
	            
	            double rotation = shape.getRotation();
	            if (shape.isFlipH() ^ shape.isFlipV()) {
	                // if only one of "flipH", "flipV" is true
	                rotation *= -1;
	            }
	            // 0.0 ~ 360.0
	            rotation = ((rotation + 3600) % 360);
	            // double -> int
	            int degree = (int) Math.round(rotation);
	            // effective value
	            ((DefaultShape)shape).setOwnDoubleProperty(IShape.DOUBLE_PROP_0, degree);
            }
            
            getContext().bounds = new FloatRectangularBounds();
            getContext().coordinateSpace = new CoordinateSpace();
        } else if (name.equals("sp")) {
            
            ShapeState shapeState = owner.filterContext.currentShapeState;
            
            // rot is read with Integer.parseInt into transparency, 0 when absent; a non-integer
            // rot throws NumberFormatException.
            shapeState.transparency = atts.getValue("rot")!=null ? Integer.parseInt(atts.getValue("rot")) : 0;
            if (atts.getValue("flipH") != null) {
                shapeState.flipH = parseBoolean(atts.getValue("flipH"));
            }
            if (atts.getValue("flipV") != null) {
                shapeState.flipV = parseBoolean(atts.getValue("flipV"));
            }
            // Only bounds are reset here; the coordinate space is left as it was.
            getContext().bounds = new FloatRectangularBounds();
        }
    }
    
    @Override
    public final void endElement( String element) {
        
        String name = getElementName();
        IShape shape = null;
        ShapeState parent = null;
        
        if (name.equals("spPr") || name.equals("graphicFrame")) {
            shape = getTargetShape();
            if (shape != null) {
                shape.setBounds(getContext().bounds);
                // peekGroupState is the innermost open group, or null outside any group, in which
                // case the absolute bounds set just above remain.
                parent = owner.filterContext.peekGroupState();
            }
        } else if (name.equals("grpSpPr")) {
            shape = getParentShape();
            // The group's own bounds are made relative to the enclosing group, the second entry
            // from the top of the group stack, or stay absolute when the stack holds fewer than
            // two.
            if (shape != null) {
                // bounds for the group
                FloatRectangularBounds rbounds = getContext().bounds;
                // bounds for the shapes contained in the group
                CoordinateSpace childSpace = getContext().coordinateSpace;
                // The child offset and extents become the box that the coordinates of this group's
                // children refer to.
                Rectangle2D.Double childBox = new Rectangle2D.Double(childSpace.space.x, childSpace.space.y,
                        childSpace.space.width, childSpace.space.height);
                // ShapeState for the group
                ShapeState groupShapeState = owner.filterContext.peekGroupState();
                
                // bounds for the shapes contained in the group
                groupShapeState.xfrmBox = childBox;
                // bounds of the group itself
                shape.setBounds(rbounds);
                // parent of the group
                parent = owner.filterContext.groupStack.size() >= 2 ? (ShapeState) owner.filterContext.groupStack.get(owner.filterContext.groupStack.size() - 2) : null;
            }
        } else if (name.equals("sp")) {
            // For sp the bounds go only into the ShapeState and shape stays null, so no child
            // conversion follows.
            owner.filterContext.currentShapeState.rectBounds = getContext().bounds;
        }
        
        if (shape != null && parent != null) {
            // Without a child box the enclosing group cannot map coordinates, and the bounds set
            // above stay as they are.
            if (parent.xfrmBox != null) {
                Rectangle2D shapeBounds = getContext().bounds.getRect2D();
                
                // get the bounds of the original shape
                Rectangle2D originalBounds = ShowShapeUtil.getShapeBounds(parent.shape);
                
                // For a vertical angle the bounds are turned 90 degrees about their centre,
                // positioned as a ratio of the child box onto the parent's actual bounds, then
                // turned by rotateBounds90, and the final ratio is taken against the parent's
                // bounds instead of the child box.
                if (TransformUtil.isVerticalAngle(shape.getRotation()) == true) {
                    // rotate the bounds by 90 around (centerX, centerY)
                    TransformUtil.rotateBounds90Around(shapeBounds, shapeBounds.getCenterX(), shapeBounds.getCenterY(), 90.0D);
                    
                    // get the calculated postion using ratio
                    Rectangle ratioBounds = ShapeUtil.toRatioBounds(parent.xfrmBox, shapeBounds).toPixelRectangle(originalBounds);
                    // shapeBounds now points at the same Rectangle as ratioBounds, so any in-place
                    // change rotateBounds90 makes is seen by the final conversion.
                    shapeBounds = ratioBounds;
                    
                    // rotate the bounds by 90
                    TransformUtil.rotateBounds90(ratioBounds);
                } else {
                    originalBounds = parent.xfrmBox;
                }
                
                // finally set the value
                shape.setBounds(new ChildBounds(ShapeUtil.toRatioBounds(originalBounds, shapeBounds)));
            }
        }
        // Cleared so a later transform cannot reuse these bounds; the next startElement creates
        // new ones.
        getContext().bounds = null;
    }
}
