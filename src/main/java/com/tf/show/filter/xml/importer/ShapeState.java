package com.tf.show.filter.xml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeCopyable;

import java.awt.geom.Rectangle2D;

public final class ShapeState {
    
    final PptxSlideHandler owner;

    /**
     * Creates a shape state with the give shape.
     * 
     * @param reader the pptx reader
     * @param shape the graphical shape
     */
    public ShapeState(PptxSlideHandler reader, IShape shape) {
        this.owner = reader;
        // A transparency of -1.0 means none was set; null flips mean not specified.
        this.transparency = -1.0;
        this.flipH = null;
        this.flipV = null;
        this.rectBounds = null;
        // The offsets start at 0 and the frame and blip stay null until they are read.
        this.shape = shape;
    }
    
    /**
     * The fill for the shape
     */
    public FillFormat fill;
    /**
     * Transparency
     */
    public double transparency;
    /**
     * Flip horizontally
     */
    public Boolean flipH;
    /**
     * Flip vertical
     */
    public Boolean flipV;


    /**
     * Original Left offset.
     */
    public int leftOffset;


    /**
     * Original Top offset.
     */
    public int topOffset;

    /**
     * Original Right offset.
     */
    public int rightOffset;
    
    /**
     * Original Bottom offset.
     */
    public int bottomOffset;

    /**
     * Bounds of the shape.
     */
    public ShapeCopyable rectBounds;
    
    
    /**
     * Frame of the shape in absolute coordinates.
     */
    public Rectangle2D.Double xfrmBox;
    /**
     * The blip
     */
    public BlipFormat blip;
    /**
     * The current shape
     */
    public IShape shape;

}
