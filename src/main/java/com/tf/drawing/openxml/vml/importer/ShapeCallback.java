package com.tf.drawing.openxml.vml.importer;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeCopyable;

import java.awt.Rectangle;
import java.io.IOException;
import java.net.URISyntaxException;

import org.xml.sax.SAXException;

/**
 * A callback for the VML shape parser.
 */
public interface ShapeCallback {
    
    /**
     * @param shape the shape which was created
     * @param depth the depth of the shape
     */
    public void startShape(IShape shape, int depth);
    
    /**
     * @param shape the shape which was finished
     */
    public void endShape(IShape shape);
    
    /**
     * @param pic the Picture which was added
     * @return the index for the picture
     */
    public int addBlip(TFPicture pic);
    
    /**
     * @param blipRef the r:blipFill value
     * @return the index for the picture
     * @exception URISyntaxException URI syntax error
     * @exception IOException IO error
     * @exception SAXException SAX Parsing error
     */
    public int addBlip(String blipRef) throws URISyntaxException, IOException, SAXException;
    
    /**
     * Takes no arguments, so the text box can only be tied to shape state the implementation
     * already holds from earlier calls.
     */
    public void addTextbox();
    
    /**
     * Creates the bounds for a group shape.
     * @param bounds the bounds
     * @param group the group
     * @return the newly created bounds object.
     */
    public ShapeCopyable createBounds(Rectangle bounds, GroupShape group);
}
