/*
 * Draws a group shape by giving each child shape its own renderer and drawing the children in
 * order on a canvas moved to the group's origin and turned by the group's flip and rotation. Child
 * renderers are made on the first draw and cached by child shape. Children that accept a parent
 * also get this renderer as parent and bounds scaled into this group's bounds, so the renderer
 * tree mirrors the shape tree. getOffsetBounds, getTotalBounds and getMatrix later walk those
 * parent links, bounds and the canvas matrix saved on the first draw.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.imageutil.DrawingRenderingCanceledException;
import com.tf.common.imageutil.ImageCheck;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeBoundsProvider;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.TransformUtil;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * Implementation of the <code>GroupShape</code> View.
 */
public final class GroupShapeRenderer implements GroupChildRenderer, ShapeRenderer {
    /** shape data */
    private final GroupShape groupShape;
    
    /** a parent */
    protected GroupShapeRenderer parent;
    
    /** the bounds of this group shape */
    protected Rectangle bounds;
    
    /** size of the render target */
    protected int cachedWidth = -1, cachedHeight = -1;
    /**
     * Checked before each child is drawn and passed down to every child renderer; once it reports
     * valid, drawing stops with DrawingRenderingCanceledException.
     */
    protected ImageCheck cancelInfo;
    /**
     * the shape factory.
     */
    private final ShapeViewFactory factory;
    /**
     * ShapeRenderer cache, keyed by child shape.
     */
    private final HashMap/*<IShape,ShapeRenderer>*/ renderers;
    
    /**
     * Canvas matrix captured on the first draw, before this group's translation and flip are
     * applied.
     */
    protected Matrix matrix;
    private ShapeTextRenderer shapeTextRenderer;

    public GroupShapeRenderer(GroupShape s, ShapeViewFactory factory) {
		final int initialCapacity = s.getChildCount();
		renderers = new HashMap(initialCapacity);
		this.factory = factory;
		this.groupShape = s;
	}

	@Override
	public final void draw(Canvas g, Rect drawingRect) {
    	draw(g, drawingRect, new RectF(drawingRect), 1.0f);
	}
	
	@Override
	public final void draw(Canvas g, Rect drawingRect, RectF bb) {
    	draw(g, drawingRect, bb, 1.0f);
	}

    /**
     * {@inheritDoc}
     */
	@Override
	public final void draw(final Canvas g, final Rect drawingRect, final RectF bb, float s) {
    	// The left and top of bb become the origin offset, so children are laid out from the
    	// group's own box.
    	RectF d = bb;
    	
		drawChildren(g, drawingRect, bb, d.left, d.top, s);
	}

	/**
	 * Saves the canvas, moves it to the origin offset, applies the group's flip and rotation,
	 * draws each child in order, then restores the canvas so the caller's state is unchanged;
	 * scaleX goes to each child as is.
	 */
	public final void drawChildren(final Canvas g, final Rect drawingRect, final RectF bb,
			float originOffsetX, float originOffsetY, float scaleX) {
		final int newWidth = drawingRect.width();
		final int newHeight = drawingRect.height();
		if (newWidth != cachedWidth || newHeight != cachedHeight) {
			cachedWidth = newWidth;
			cachedHeight = newHeight;
		}

		// Taken from bb only when no parent has set bounds, and needed before initRenderers.
		// Example: bb (10.7, 20.2, 110.9, 70.5) gives x 10, y 20, width 100, height 50, each
		// truncated.
		if (bounds == null) {
			bounds = new Rectangle();
			bounds.x = (int) bb.left;
			bounds.y = (int) bb.top;
			bounds.width = (int) (bb.right - bb.left);
			bounds.height = (int) (bb.bottom - bb.top);
		}

		final float w = bb.width();
		final float h = bb.height();

		int saveCount = g.save();
		
		if (null == matrix){
			matrix = g.getMatrix();
		}
		
		g.translate(originOffsetX, originOffsetY);
		// The matrix acts about the centre of a w by h box, so the translate must come first.
		g.concat(ShapeMatrixUtil.getShapeMatrix(groupShape, w, h));

		initRenderers();
		final ShapeRange cl = groupShape.getChildList();

		for (int i = 0, size = cl.shapes.size(); i < size; i++) {
			
			// Checked once per child, so drawing a large group can stop part way.
			if (cancelInfo != null && cancelInfo.isValid()) {
				throw new DrawingRenderingCanceledException();
			}
			
			final IShape c = cl.getShapeByOrder(i);
			final ShapeRenderer cv = (ShapeRenderer)renderers.get(c);

			if (null != cv) {
				cv.setCancelInfo(cancelInfo);
				if (cachedWidth < 0) {
					computeGroupSize();
				}
				final float chW = cachedWidth;
				if (cachedHeight < 0) {
					computeGroupSize();
				}
				final float chH = cachedHeight;
				// Both boxes start at 0,0 because the canvas already sits at the group's origin:
				// the device rect is scaled to the cached target size and rounded to whole pixels,
				// the child box to the group box w by h.
				final RectF chBB = computeChildBounds(c, 0, 0, chW, chH);
				final Rect chDC = new Rect();
				chBB.round(chDC);
				cv.draw(g, chDC, computeChildBounds(c, 0, 0, w, h), scaleX);
			}
		}
		
		g.restoreToCount(saveCount);
    }

	/**
	 * Runs only while the cache is empty, so renderers are built once. Nested groups are built at
	 * once, recursively, so the whole tree has parents and bounds before getTotalBounds walks it.
	 */
	private void initRenderers() {
		if (renderers.size() == 0) {
			final ShapeRange cl = groupShape.getChildList();
			int s = cl.shapes.size();
			
			for (int i = 0; i < s; i++) {
				final IShape c = cl.getShapeByOrder(i);
				final ShapeRenderer cv = factory.createView(c);
				cv.setShapeTextRenderer(shapeTextRenderer);
				renderers.put(c, cv);
				if (cv instanceof GroupChildRenderer) {
					((GroupChildRenderer) cv).setParent(this);
					// Child bounds share this group's coordinates, offset by its x and y.
					final RectF bb = computeChildBounds(c,
							bounds.x, bounds.y, bounds.width, bounds.height);
					final Rectangle childShapeBounds = new Rectangle();
					childShapeBounds.x = (int)bb.left;
					childShapeBounds.y = (int)bb.top;
					childShapeBounds.width = (int)(bb.right - bb.left);
					childShapeBounds.height = (int)(bb.bottom - bb.top);
					((GroupChildRenderer) cv).setBounds(childShapeBounds);
				}
				if (cv instanceof GroupShapeRenderer) {
					((GroupShapeRenderer) cv).initRenderers();
				}
			}
		}
	}
	/**
	 * a calculation process for child shapes.
	 * 
	 * @param ch
	 *            the child shape
	 * @param ox
	 *            original x
	 * @param oy
	 *            original y
	 * @param w
	 *            original width
	 * @param h
	 *            original height
	 * @return the bounds of child shape, relative corrdinate.
	 */
	private RectF computeChildBounds(IShape ch, float ox, float oy, float w, float h) {
    	float cbox, cboy, cbw, cbh;

		// Ratio bounds scale fractions of the box; provider bounds scale the child's offset from
		// the group's shape bounds; anything else gets a fixed 0 to 100 square.
		final ShapeCopyable b = ch.getBounds();
		if (b instanceof ChildBounds) {
			final RatioBounds rb = ((ChildBounds) b).ratioBounds;

			// cbw and cbh hold right and bottom edges. Example: left 0.25, right 0.75, ox 0, w 400
			// gives left 100, right 300.
			cbox = (float)(ox + rb.left * w);
			cboy = (float)(oy + rb.top * h);
			cbw = (float)(ox + rb.right * w);
			cbh = (float)(oy + rb.bottom * h);
		} else if (b instanceof ShapeBoundsProvider) {
			final ShapeBoundsProvider pb = (ShapeBoundsProvider) groupShape.getBounds();
			final Rectangle tg = pb.getShapeBounds(groupShape);
			final ShapeBoundsProvider cb = (ShapeBoundsProvider) b;
			final Rectangle at = cb.getShapeBounds(ch);
			// Example: group at (100,100) size 200 by 100, child at (150,120) size 50 by 40, w
			// 400, h 200: rw and rh are 2, giving left 100, top 40, right 200, bottom 120.
			final float rw = w / tg.width;
			final float rh = h / tg.height;

			cbox = (at.x - tg.x) * rw;
			cboy = (at.y - tg.y) * rh;
			cbw = at.width * rw + cbox;
			cbh = at.height * rh + cboy;
		} else {
			cbox = cboy = 0;
			cbw = cbh = 100;
		}

		final RectF rect = new RectF(cbox, cboy, cbw, cbh);

		return rect;
	}
	
	/**
	 * Computes the group shape's size and stores it as the cached width and height.
	 */    
    private void computeGroupSize() {
    	final IShape s = groupShape;
        final ShapeCopyable b = s.getBounds();
        Rectangle2D bounds;
        // Negative sizes are clamped to 0 and fractions truncated.
        if (b instanceof ShapeBoundsProvider)
            bounds = ((ShapeBoundsProvider)b).getShapeBounds(s);
        else
            bounds = s.getCoordinateSpace().space;

        final int sw = Math.max(0, (int) bounds.getWidth());
        final int sh = Math.max(0, (int) bounds.getHeight());

        cachedWidth = sw;
        cachedHeight = sh;
    }

	@Override
	public final void setCancelInfo(ImageCheck ci) {
		cancelInfo = ci;
	}

	@Override
	public final void setParent(GroupShapeRenderer parent) {
		this.parent = parent;
	}

	@Override
	public final GroupShapeRenderer getParent() {
		return parent;
	}
	
	@Override
	public final void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	@Override
	public final Rectangle getBounds() {
		return bounds;
	}
    /**
     * Returns the offset bounds of the shape view.
     * It could be treated as Shape View's position infomation in case of a group shape.
     * 
     * @param drawingRect the drawing bounds
     * @return the offset bounds
     */
	public final Rectangle getOffsetBounds(Rectangle drawingRect) {
		// Climbs past ancestors whose fill type is 12 to the first group with another fill type or
		// no parent; that group's bounds decide the result.
		GroupShapeRenderer p = this;
		while ((p.groupShape.getFillFormat().getIntProperty(FillFormat.FILL_TYPE) == 12) && (p.parent != null)) {
			p = p.parent;
		}

		final Rectangle ob = new Rectangle(drawingRect);
		// Keeps equal margins on both sides of p's bounds. Example: p bounds (10,20,100,50),
		// drawingRect at (30,40): width 20+100-60 = 60, height 40+50-80 = 10.
		ob.width = p.bounds.x * 2 + p.bounds.width - ob.x * 2;
		ob.height = p.bounds.y * 2 + p.bounds.height - ob.y * 2;
		if (p.parent != null) {
			final Rectangle pb = p.parent.bounds;
			ob.x -= pb.x;
			ob.y -= pb.y;
		}

		return ob;
	}
    /**
     * Returns the Total bounds of the Shape and its SubShapes.
     * 
     * @param t
     *            whether the transform is applied even when the fill rotates with the shape.
     * @return the union bounds of the child shapes.
     */
	public final Rectangle getTotalBounds(boolean t) {
		GroupShapeRenderer p = this;
		FillFormat fillForamt;
		while ((fillForamt = p.groupShape.getFillFormat()).getIntProperty(FillFormat.FILL_TYPE) == 12) {
			if (p.parent != null) {
				p = p.parent;
			} else {
				break;
			}
		}
		
		// A fill type of 10 takes the gradient's rotWithShape flag; otherwise the blip format's
		// booleanKeySecondary property decides.
		boolean ignoreChildren = false;
		if (fillForamt.getIntProperty(FillFormat.FILL_TYPE) == 10) {
			ignoreChildren = fillForamt.getGradient().rotWithShape;
		} else if (p.groupShape.getBlipFormat().getBooleanProperty(BlipFormat.booleanKeySecondary)) {
			ignoreChildren = true;
		}
		
		// With t false and ignoreChildren set, no ancestor transform is passed, so each child is
		// measured with only its own transform.
		Rectangle rb = p.unionBounds(p, null, (!t && ignoreChildren) ? null : p.getTransform(p, null));

		return rb;
	}
	/**
	 * a calculation process for total bounds.
	 * 
	 * @param p
	 *            the parent renderer.
	 * @param ob
	 *            the attached union bound.
	 * @param lt
	 *            the transform from child to parent.
	 * @return a union bound of all child shapes.
	 */

	private Rectangle unionBounds(GroupChildRenderer p, Rectangle ob, AffineTransform lt) {
		// Groups recurse into children, each child transform built about its bounds' centre and
		// then followed by lt; leaves are mapped by lt and merged into ob, created by the first
		// leaf and widened in place afterward.
		if (p instanceof GroupShapeRenderer) {
			final GroupShapeRenderer gsv = (GroupShapeRenderer) p;
			final ShapeContainer cl = gsv.groupShape.getChildList();

			for (int i = 0; i < cl.size(); i++) {
				final IShape c = cl.getShapeByOrder(i);
				final ShapeRenderer cv = (ShapeRenderer) gsv.renderers.get(c);

				if (cv instanceof GroupChildRenderer) {
					final GroupChildRenderer sp = (GroupChildRenderer) cv;
					final Rectangle cb = sp.getBounds();
					final AffineTransform pt = TransformUtil
							.createTransform(c, cb.getCenterX(), cb.getCenterY());

					if (lt != null) {
						pt.preConcatenate(lt);
					}

					ob = unionBounds(sp, ob, pt);
				}
			}
		} else {
			final Rectangle pb = p.getBounds();
			final Rectangle b = lt.createTransformedShape(pb).getBounds();
			if (ob == null) {
				ob = b;
			} else {
				ob.add(b);
			}
		}

		return ob;
	}
	/**
	 * the transform of the parent, calculated with the transform of every child
	 * shape.
	 * 
	 * @param v
	 *            the group shape View.
	 * @param pt
	 *            the transform of the parent renderer.
	 * @return a calculated transform.
	 */

	protected final AffineTransform getTransform(GroupChildRenderer v, AffineTransform pt) {
		// Recursion reaches the root first; concatenate makes this group's transform act on points
		// before the inherited one, and pt may change in place.
		if (v.getParent() != null) {
			pt = getTransform(v.getParent(), pt);
		} 
		if (v instanceof GroupShapeRenderer) {
			final Rectangle b = v.getBounds();
			final AffineTransform ct = TransformUtil.createTransform(
					((GroupShapeRenderer) v).groupShape, b.getCenterX(), b.getCenterY());

			if (pt == null) {
				pt = ct;
			} else { 
				pt.concatenate(ct);
			}
		}
		return pt;
	}
	 public final Matrix getMatrix(){
	    GroupShapeRenderer p = this;
		FillFormat fillForamt;
     	
		while ((fillForamt = p.groupShape.getFillFormat()).getIntProperty(FillFormat.FILL_TYPE) == 12) {
			if (p.parent != null) {
				p = p.parent;
			} else {
				break;
			}
		}
		
    	boolean ignoreChildren = false;
		if (fillForamt.getIntProperty(FillFormat.FILL_TYPE) == 10) {
			ignoreChildren = fillForamt.getGradient().rotWithShape;
		} else if (p.groupShape.getBlipFormat().getBooleanProperty(BlipFormat.booleanKeySecondary)) {
			ignoreChildren = true;
		}
		 
	    // When ignoreChildren is false, the climb continues to the root group, whose saved matrix
	    // is returned, null if it was never drawn.
	    if (p != null && !ignoreChildren){
	    	while (p != null && p.parent != null){
	    		p = p.parent;
	    	}
	    }
	    return p.matrix;
	}

	/**
	 * Only reaches children whose renderers are built afterward in initRenderers.
	 */
	@Override
	public final void setShapeTextRenderer(ShapeTextRenderer tr) {
		shapeTextRenderer = tr;
	}
}
