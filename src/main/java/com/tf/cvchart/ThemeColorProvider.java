/*
 * Adapts a ShapeFormatProvider theme to the DrawingContext interface, so a theme's colors can be
 * resolved wherever a DrawingContext is accepted. Only getOpenXmlContext and getColor read the
 * theme. Every other method returns null or 0, or does nothing, so this context holds no shapes,
 * containers, solver or id sequence.
 */
package com.tf.cvchart;

import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * Final, so no subclass can supply the shape and container behavior that is left empty here.
 */
final public class ThemeColorProvider implements DrawingContext {

    /**
     * May be null, because the constructor stores whatever it is given. getColor checks for null,
     * while getOpenXmlContext hands the value back as it is.
     */
    private ShapeFormatProvider theme;
    
    public ThemeColorProvider(ShapeFormatProvider theme){
        this.theme = theme;
    }
    
    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContext#getOpenXmlContext()
     */
    @Override
    public ShapeFormatProvider getOpenXmlContext() {
        return theme;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContext#getDrawingContainer()
     */
    @Override
    public DrawingContainer getDrawingContainer() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContext#getShapeContainer()
     */
    @Override
    public ShapeContainer getShapeContainer() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContext#getSolverContainer()
     */
    @Override
    public SolverContainer getSolverContainer() {
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContext#getNextId()
     */
    @Override
    public long getNextId() {
        // Always 0, because no ids are allocated and every call returns the same value.
        return 0;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContext#getColor(int)
     */
    @Override
    public Color getColor(int index) {
        // The index is looked up in the theme's color scheme. The method returns null when there
        // is no theme or the scheme has no color at that index, so callers must handle a null
        // result.
        if (theme != null) {
            MSOColor color = theme.getColorScheme().getColorByIndex(index);
            if (color != null) {
                // Resolves the color with this object as the context and 255 as the alpha
                // argument.
                return color.resolveColorWithAlpha(this, 255);
            }
        }
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContext#findShapeById(long)
     */
    @Override
    public IShape findShapeById(long id) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContext#createShape(int, boolean, boolean)
     */
    @Override
    public IShape createShape(int id, boolean child, boolean header) {
        // Shape creation is not supported, so every call returns null whatever the id or flags.
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContext#createRegion(java.awt.Rectangle)
     */
    @Override
    public ShapeCopyable createRegion(Rectangle rect) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContext#addShape(com.tf.drawing.IShape)
     */
    @Override
    public void addShape(IShape shape) {
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.DrawingContext#getRootShape()
     */
    @Override
    public IShape getRootShape() {
        return null;
    }
}
