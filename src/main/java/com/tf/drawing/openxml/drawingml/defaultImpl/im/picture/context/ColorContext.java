package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.FloatColor;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.util.ArrayList;

/**
 * Color representation for OOXML.
 */
public final class ColorContext {

    /**
     * To store the base color.
     */
    public MSOColor baseColor = null;

    /**
     * Color operations added to this ColorContext.
     */
    private GroupColorOperation colorOperations = new GroupColorOperation();

    /**
     * Alpha operations added to this ColorContext.
     */
    private GroupColorOperation alphaOperations = new GroupColorOperation();

    /**
     * Converts this ColorContext to MSOColor.
     * 
     * @return an MSOColor
     */
    public DrawingMLMSOColor toColor() {
        // Only color operations are copied here. Alpha operations are left out, unlike in
        // copyColor.
        DrawingMLMSOColor color;
        if (baseColor != null) {
            color = new DrawingMLMSOColor(baseColor);
        } else {
            color = new DrawingMLMSOColor();
        }
        color.colorOperation = colorOperations.deepCopy();
        return color;
    }

    /**
     * Returns the alpha in the 0-255 range.
     * 
     * @return the alpha value
     */
    public int getAlpha() {
        // Alpha operations are applied to opaque black. For example, a result alpha of 0.5 gives
        // (int) 127.5 = 127, because the cast truncates.
        final FloatColor result = new FloatColor(0.0f, 0.0f, 0.0f, 1.0f);
        alphaOperations.apply(result);
        return (int) (result.alpha * 255);
    }
    
    public DrawingMLMSOColor copyColor() {
        final DrawingMLMSOColor color;
        if (baseColor != null) {
            color = new DrawingMLMSOColor(baseColor);
        } else {
            color = new DrawingMLMSOColor();
        }

        // Alpha operations are appended after the color operations, so they apply last. Each one
        // is copied, so the result shares no operation with this context.
        final GroupColorOperation op = colorOperations.deepCopy();

        for (IColorOperation alphaOperation : (ArrayList<IColorOperation>) alphaOperations.operations) {
            op.add(alphaOperation.copy());
        }
        color.colorOperation = op;
        return color;
    }

    /**
     * Adds a color operation.
     * 
     * @param op
     *            the object representing the color operation.
     */
    public void addColorOperation(final GroupColorOperation op) {
        colorOperations.add(op);
    }

    /**
     * Adds an alpha operation.
     * 
     * @param op
     *            the object representing the alpha operation.
     */
    public void addAlphaOperation(final GroupColorOperation op) {
        alphaOperations.add(op);
    }

    /**
     * Merge src data.
     * 
     * @param src
     *            the object containing base color and color operations
     */
    public void mergeFrom(final ColorContext src) {
        // An existing base color wins, and src supplies one only when this has none.
        if (baseColor == null) {
            baseColor = src.baseColor;
        }
        // for the color operations
        for (IColorOperation colorOperation : (ArrayList<IColorOperation>) src.colorOperations.operations) {
            this.colorOperations.add(colorOperation);
        }
        // for the alpha operations
        for (IColorOperation alphaOperation : (ArrayList<IColorOperation>) src.alphaOperations.operations) {
            this.alphaOperations.add(alphaOperation);
        }
    }
}
