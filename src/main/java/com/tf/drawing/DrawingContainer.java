package com.tf.drawing;

/**
 * 
 * This interface is used to provide the drawing container.
 *
 */
public interface DrawingContainer {

    /**
     * This method is used to get a picture table.
     * 
     * @return a picture table
     * @see com.tf.drawing.PictureTable
     */
    public PictureTable getPictureTable();

    /**
     * This method is used to get the active shape.
     * 
     * @return a active shape
     * @see com.tf.drawing.IShape
     */
    public IShape getActiveShape();

    /**
     * This method is used to get a drawing id map.
     * 
     * @return a drawing id map
     * @see com.tf.drawing.DrawingIDMap
     */
    public DrawingIDMap getIdMap();

}
