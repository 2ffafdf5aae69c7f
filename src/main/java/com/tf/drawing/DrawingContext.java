package com.tf.drawing;

import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * 
 * This interface is used to provide the drawing context.
 *
 */
public interface DrawingContext {

    /**
     * This method is used to create new IShape object.
     * 
     * @param shapeType shape type
     * @param addToShapeTree If the new shape should be added to shape tree,
     * set true.
     * @param isGroup group or not
     * @return an IShape to create.
     */
    public IShape createShape(int shapeType, boolean addToShapeTree, boolean isGroup);

    /**
     * This method is used to find a shape with the corresponding id.
     * 
     * @param id id
     * @return a founded IShape if there is a shape with the corresponding id, or null
     */
    public IShape findShapeById(long id);

    /**
     * This method is used to create a region for the given area.
     * 
     * @param area shape bounds
     * @return a ShapeCopyable to create.
     */
    public ShapeCopyable createRegion(Rectangle area);

    /**
     * This method is used to add a shape to shape tree.
     * 
     * @param shape the shape to add
     */
    public void addShape(IShape shape);

    /**
     * This method is used to get a color by type.
     * 
     * @param type color type
     * @return a color by type
     */
    public Color getColor(int type);

    /**
     * This method is used to get a drawing container.
     * 
     * @return a drawing container
     * @see com.tf.drawing.DrawingContainer
     */
    public DrawingContainer getDrawingContainer();

    /**
     * This method is used to get a shape container.
     * 
     * @return a shape container
     * @see com.tf.drawing.ShapeContainer
     */
    public ShapeContainer getShapeContainer();

    /**
     * This method is used to get a root shape.
     * 
     * @return a root shape
     * @see com.tf.drawing.IShape
     */
    public IShape getRootShape();

    /**
     * This method is used to get a solver container.
     * 
     * @return a solver container
     * @see com.tf.drawing.SolverContainer
     */
    public SolverContainer getSolverContainer();

    /**
     * This method is used to get a next id.
     * 
     * @return next id
     */
    public long getNextId();

    /**
     * This method is used to get the shape format provider.
     * 
     * @return the shape format provider
     */
    public ShapeFormatProvider getOpenXmlContext();

}
