/*
 * Rescales a slide's content in place when its page size changes. It first scales font sizes in
 * text boxes by the ratio of the page diagonals, then scales top-level shape bounds by separate
 * width and height ratios. Text is scaled only when both dimensions change, while bounds are
 * scaled when either dimension changes. insetRectangle separately computes a half-size
 * sub-rectangle of a source rectangle, using a fixed padding of 240.
 */
package com.tf.show.filter;

import com.tf.drawing.DoublePoint;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ValueCopyable;
import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;

/**
 * A helper class for show filters.
 */
public final
class SlideScaler {

    /**
     * Both PageSetup objects must have a non-null _paperSize.
     */
    public static
    void scaleSlide(Slide slide, PageSetup oldPs, PageSetup newPs) {
        /* Sets the target parameters. */
        Dimension oldSize = oldPs._paperSize;
        Dimension newSize = newPs._paperSize;
        double scaleX = 1;
        double scaleY = 1;
        double newWidth = newSize.getWidth();
        double newHeight = newSize.getHeight();
        double oldWidth = oldSize.getWidth();
        double oldHeight = oldSize.getHeight();
        // Scale stays 1 unless both dimensions differ. Example: 720x540 to 960x540 changes only
        // the width, so text keeps its size, but shape bounds below still scale by 960/720 in x.
        if (newWidth != oldWidth && newHeight != oldHeight) {
            if (oldPs.isPortrait() == newPs.isPortrait()) { // the same.
                scaleX = newWidth / oldWidth;
                scaleY = newHeight / oldHeight;
            } else {
                // With differing isPortrait, width and height are crossed. Example: 720x540 to
                // 540x720 gives 720/720 and 540/540, both 1, so text is not scaled.
                scaleX = newHeight / oldWidth;
                scaleY = newWidth / oldHeight;
            }
        }
        
        /* Modifies text size. */
        float fontScale = 1;
        // Guards against zero or non-finite ratios; both ratios must also differ from 1.
        boolean scaleOfTextBox = isFiniteValue(scaleX) && scaleX > 0 &&
                            isFiniteValue(scaleY) && scaleY > 0 && 
                        (scaleX != 1 && scaleY != 1);
        if (scaleOfTextBox) {
            double srcDiagonal = Math.hypot(oldSize.getWidth(), oldSize.getHeight());
            double destDiagonal = Math.hypot(newSize.getWidth(), newSize.getHeight());
            // The ratios only gate this step, and the factor is the diagonal ratio. Example:
            // 720x540 (diagonal 900) to 960x720 (diagonal 1200) gives 1200/900 ≈ 1.333, so an 18pt
            // run becomes 24pt.
            fontScale = (float) (destDiagonal / srcDiagonal);
        }
        
        if (fontScale != 1) {
            // This pass uses the container from ShapeUtil.flattenShapes, while the bounds pass
            // below uses the slide's container directly.
            ShapeContainer container = ShapeUtil.flattenShapes(slide.getShapeContainer());
            for (int ii = 0; ii < container.size(); ii++) {
                IShape shape = container.getShapeByOrder(ii);
                ValueCopyable clientTextbox = shape.getClientTextbox();
                
                if (clientTextbox != null && clientTextbox instanceof ShowClientTextbox) {
                    DefaultStyledDocument doc = ((ShowClientTextbox) clientTextbox).textDoc;
                    // One attribute set is borrowed from the cache for all runs of this text box
                    // and released after the loop.
                    SimpleAttributeSet attributes = AttributeSetCache.obtain();
                    // Each step jumps to the current element's end offset; the break stops the
                    // loop if an element ends where it starts, which would otherwise repeat the
                    // same offset forever.
                    for (int offset = 0, endOfElement = 0; offset < doc.getLength(); offset = endOfElement) {
                        TextElement element = doc.getCharacterElement(offset);
                        endOfElement = element.getEndOffset();
                        if (offset == endOfElement) {
                            break;
                        }
                        
                        TextNode content = element.getContent();
                        if (content.containsOffset(1)) {
                            int startOffset = element.getStartOffset();
                            TextPropertyUtil.setFontSize(attributes, (TextPropertyUtil.getFontSize(content) * fontScale));
                            // The length is at least 1, so an empty element still receives the new
                            // size.
                            doc.setCharacterAttributes(startOffset, Math.max(element.getEndOffset() - startOffset, 1), attributes, false);
                            // Empties the reused set so the next run starts with no attributes
                            // left over.
                            attributes.removeAttributes(attributes);
                        }
                    }
                    
                    AttributeSetCache.release(attributes);
                }
            }
        }
        
        /* Changes the size of shapes. */
        Dimension oldPs1 = oldPs._paperSize;
        Dimension newPs1 = newPs._paperSize;

        double newWidth1 = newPs1.getWidth();
        double newHeight1 = newPs1.getHeight();
        double oldWidth1 = oldPs1.getWidth();
        double oldHeight1 = oldPs1.getHeight();
        // Plain per-axis ratios with no orientation swap, unlike the text step.
        java.awt.geom.Dimension2D scale = new DoublePoint(newWidth1 / oldWidth1, newHeight1 / oldHeight1);

        boolean changed = (scale.getWidth() != 1) || (scale.getHeight() != 1);
        if (!changed) {
            return;
        }

        // Only top-level shapes are moved here.
        ShapeContainer container = slide.getShapeContainer();
        for (int ii = 0; ii < container.size(); ii++) {
            IShape shape = container.getShapeByOrder(ii);
            double shapeScaleX = scale.getWidth();
            double shapeScaleY = scale.getHeight();
            boolean shapeChanged = (shapeScaleX != 1) || (shapeScaleY != 1);
            // Shapes without OBJECT_PROP_5, or whose value is not RectangularBounds, keep their
            // bounds.
            if (shapeChanged && shape.isDefined(IShape.OBJECT_PROP_5)) {
                ShapeCopyable shapeLoc = (ShapeCopyable) shape.get(IShape.OBJECT_PROP_5);
                if (shapeLoc instanceof RectangularBounds) {
                    // The int casts truncate: x=100 scaled by 1.333 becomes 133.
                    int x = (int)(((RectangularBounds)shapeLoc).getX() * shapeScaleX);
                    int y = (int)(((RectangularBounds)shapeLoc).getY() * shapeScaleY);
                    int width = (int)(((RectangularBounds)shapeLoc).getWidth() * shapeScaleX);
                    int height = (int)(((RectangularBounds)shapeLoc).getHeight() * shapeScaleY);

                    // Transformed shapes are rotated to their on-page orientation, scaled, then
                    // rotated back about the centre of the scaled bounds; the result is the
                    // enclosing integer rectangle.
                    if (TransformUtil.isTransformed(shape)) {
                        final Rectangle tempRect = ((RectangularBounds)shapeLoc).getRect();
                        double angle = shape.getRotation();

                        boolean isFlipH = shape.isFlipH();
                        boolean isFlipV = shape.isFlipV();

                        // flipped shape rotates in opposite direction.
                        if (isFlipH ^ isFlipV) {
                            angle = -angle;
                        }

                        /* Rotate -> Scale -> Rotate(-angle) */
                        AffineTransform trs = AffineTransform.getRotateInstance(Math.toRadians(angle), tempRect.getCenterX(), tempRect.getCenterY());
                        Shape rotatedShape = trs.createTransformedShape(tempRect);
                        
                        trs = AffineTransform.getScaleInstance(shapeScaleX, shapeScaleY);
                        Shape scaledShape = trs.createTransformedShape(rotatedShape);

                        Rectangle scaledRect = scaledShape.getBounds();
                        trs = AffineTransform.getRotateInstance(Math.toRadians(-angle), scaledRect.getCenterX(), scaledRect.getCenterY());
                        Shape restoredShape = trs.createTransformedShape(scaledShape);

                        shape.setBounds(new RectangularBounds(restoredShape.getBounds()));
                    } else {
                        int newRight = x + width;
                        int newBottom = y + height;
                        // newRight - x and newBottom - y equal width and height, so this is the
                        // scaled rectangle at (x, y).
                        shape.setBounds(new RectangularBounds(new Rectangle(x, y, newRight - x, newBottom - y)));
                    }
                }
            }
        }
    }

    private static boolean isFiniteValue(double val) {
        return !Double.isNaN(val)
                && !Double.isInfinite(val);
    }

    /**
     * Insets the rectangle vertically or horizontally according to the flags passed.
     * <p>
     * All the paddings are 240.
     * 
     * @param src a rectangle
     * @param flags flags for whether a rectangle is inset vertically or horizontally.
     * @return destination rectangle
     */
    static Rectangle insetRectangle(Rectangle src, int flags) {
        // Copies src so the caller's rectangle is never changed.
        Rectangle dest = new Rectangle(src);
        // vertical paddings
        if ((flags & (1 << 0)) == (1 << 0)) {
            dest.height = Math.max((src.height - 240) / 2, 1);
        } else if ((flags & (1 << 2)) == (1 << 2)) {
            dest.y = Math.min(src.y + (src.height + 240) / 2, src.y + src.height - 1);
            dest.height = Math.max((src.height - 240) / 2, 1);
        }
        // horizonal paddings
        if ((flags & (1 << 1)) == (1 << 1)) {
            dest.width = Math.max((src.width - 240) / 2, 1);
        } else if ((flags & (1 << 3)) == (1 << 3)) {
            dest.x = Math.min(src.x + (src.width + 240) / 2, src.x + src.width - 1);
            dest.width = Math.max((src.width - 240) / 2, 1);
        }

        return dest;
    }

}
