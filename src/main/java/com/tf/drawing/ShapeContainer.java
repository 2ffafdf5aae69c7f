package com.tf.drawing;

/**
 * 
 * This interface is used to provide the shape container
 *
 */
public interface ShapeContainer {

    /**
     * This method is used to get size of shapes
     * 
     * @return shape count
     */
    public int size();

    /**
     * This method is used to get IShape in designated index
     * 
     * @param index index of IShape
     * @return a IShape in designated index
     * @see com.tf.drawing.IShape
     */
    public IShape getShape(int index);

    /**
     * This method is used to get ShapeRange (from and to)
     * 
     * @param from start index
     * @param to end index
     * @return a range between from and to
     * @see com.tf.drawing.ShapeRange
     */
    public ShapeRange getShapeRange(int from, int to);

    /**
     * This method is used to replace IShape in designated index
     * 
     * @param index index of IShape
     * @param shape a new IShape
     */
    public void setShape(int index, IShape shape);

    /**
     * This method is used to add IShape
     * 
     * @param shape new IShape 
     */
    public void addShape(IShape shape);

    /**
     * This method is used to add ShapeListChangeListener
     * 
     * @param l ShapeListChangeListener
     * @see com.tf.drawing.ShapeListChangeListener
     */
    public void addShapeListener(ShapeListChangeListener l);

    /**
     * This method is used to remove IShape in designated index
     * 
     * @param index index of IShape
     * @return the removed IShape
     */
    public IShape removeShapeAt(int index);

    /**
     * This method is used to get whole shapes
     * 
     * @return a ShapeRange for whole shapes
     */
    public ShapeRange getAllShapes();

    /**
     * This method is used to insert a new IShape in designated index
     * 
     * @param index index of IShape
     * @param child new IShape
     */
    public void insertShape(int index, IShape child);

    /**
     * This method is used to remove designated ShapeListChangeListener
     * 
     * @param l ShapeListChangeListener
     * @see com.tf.drawing.ShapeListChangeListener
     */
    public void removeShapeListener(ShapeListChangeListener l);

    /**
     * This method is used to contains designated IShape or not
     * 
     * @param child target IShape
     * @return true - input IShape exists in this container, else false
     */
    public boolean containsShape(IShape child);

    /**
     * This method is used to get a IShape ordered designated index 
     * 
     * @param index index of IShape
     * @return a IShape in designated index
     * @see com.tf.drawing.IShape
     */
    public IShape getShapeByOrder(int index);

    /**
     * This method is used to remove a IShape
     * 
     * @param shape target IShape
     */
    public void removeShape(IShape shape);

    /**
     * This method is used to determine if an IShape is attached to the container or not
     * 
     * @param shape target IShape
     * @return exists target IShape exists in container or not
     */
    public boolean isShapeAttached(IShape shape);

    /**
     * This method is used to get a index of designated IShape
     * 
     * @param shape target IShape
     * @return the index of designated shape
     */
    public int indexOfShape(IShape shape);

}
