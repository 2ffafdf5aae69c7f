/*
 * Resolves a child shape's pixel bounds by mapping its RatioBounds into the pixel rectangle of its
 * container. That rectangle comes from the container's own bounds provider, so nested children
 * resolve up the container chain.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.io.Serializable;

public class ChildBounds
    implements ShapeCopyable, ShapeBoundsProvider, Serializable {

	private static final long serialVersionUID = -3647341226476096622L;

	public RatioBounds ratioBounds;

    public ChildBounds(RatioBounds ratioBounds) {
        this.ratioBounds = ratioBounds;
    }
    
    public final Rectangle convert(Rectangle b) {
        return ratioBounds.toPixelRectangle(b);
    }

    /**
     * {@inheritDoc}
     */
    public final Rectangle getShapeBounds(IShape shape) {
        
        // Only child shapes have a container to measure against; any other shape fails at once.
        if (!shape.isChild()) {
            throw new IllegalStateException("shape is not child!!!");
        }

        IShape container = (IShape) shape.getContainer();
        ShapeCopyable b = container.getBounds();

        // Container bounds that cannot produce a pixel rectangle are rejected.
        if (b instanceof ShapeBoundsProvider) {
            return convert(((ShapeBoundsProvider)b).getShapeBounds(container));
        } else {
            throw new UnsupportedOperationException("This method support only RectConvertible bounds");
        }
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() {
        return new ChildBounds((RatioBounds)ratioBounds.clone());
    }
    
	public String toString() {
		return ratioBounds.toString();
	}
}
