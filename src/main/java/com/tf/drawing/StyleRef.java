package com.tf.drawing;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.io.Serializable;

/**
 * Reference to a shape style.
 */
public class StyleRef implements Serializable, Cloneable {
    
    private static final long serialVersionUID = 4760544402303886033L;

    /** Index of the referenced style */
    public int refIdx;
    /** Shape color */
    public DrawingMLMSOColor color;
    /** Alpha */
    public int alpha;

    public StyleRef() {
        // -1 means no style is referenced; alpha starts at 255.
        this.refIdx = -1;
        this.alpha = 255;
    }

    /**
     * @return the clone. This calls the {@link #duplicate()} method.
     */
    public Object clone() {
        return this.duplicate();
    }
    
    /**
     * @return the clone.
     */
    public final StyleRef duplicate() {
        StyleRef styleref = new StyleRef();
        styleref.refIdx = this.refIdx;
        styleref.alpha = this.alpha;
        // The color is copied as well; a null color stays null.
        styleref.color = this.color != null ? this.color.duplicate() : null;

        return styleref;
    }

}
