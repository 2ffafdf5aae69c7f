/*
 * Holds the per-shape parse state that the DrawingML handlers share. Start handlers fill fields
 * such as pathList, colors, pending color operations and effect formats, and end handlers read
 * those fields and reset them to null. Every field starts null except textState, a TextRunBuilder
 * tied to this object, and spaceCounter. Two helpers resolve colors: computeAlpha applies and
 * consumes the pending operations, and mergeColor combines a color with them.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.Scene3DFormat;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.color.operations.FloatColor;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.color.operations.IColorOperation;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGOfficeArtExtensionList;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class ShapeProperties
{
    public FloatRectangularBounds bounds;
    /**
     * 임시 보관용 CoordinateSpace.
     */
    public CoordinateSpace coordinateSpace;
    public Collection adjustValues;
    public Collection guides;
    public Collection connectionPoints;
    public Collection connectionAngles;
    public DrawingMLCTPath2DList pathList;
    public DrawingMLCTGeomRect rect;
    public BlipFormat blipFormat;
    public FillFormat fillFormat;
    public LineFormat lineFormat;
    /**
     * The primary and secondary colors wait here until BlipColorHandler merges them with
     * colorOperation and clears them.
     */
    public DrawingMLMSOColor secondaryColor;

    public DrawingMLMSOColor primaryColor;
    public GradientProperty gradient;

    public OuterShadowFormat outerShadow;
    public InnerShadowFormat innerShadow;
    public GlowFormat glow;
    public SoftEdgesFormat softEdges;
    public ReflectionFormat reflection;
    public Scene3DFormat scene3D;
    public Shape3DFormat shape3D;
    public TextFormat textFormat;
    
    public SimpleAttributeSet defaultAttributes;
    public SimpleAttributeSet runAttributes;

    public DrawingMLCTHyperlink hyperlink;

    public HashMap properties;

    public ArrayList runs;
    
    // 색 관련
    public GroupColorOperation colorOperation;
    
    public DrawingMLEGOfficeArtExtensionList extensions;
    
    public TextRunBuilder textState;
    
    /**
     * Incremented by TextRunBuilder.classifyChar for each space or tab, so every whitespace
     * character gets its own class: 100, 101, 102 and so on.
     */
    int spaceCounter;
    
    public ShapeProperties() {
        bounds = null;
        coordinateSpace = null;
        adjustValues = null;
        guides = null;
        connectionPoints = null;
        connectionAngles = null;
        pathList = null;
        rect = null;
        blipFormat = null;
        fillFormat = null;
        lineFormat = null;
        secondaryColor = null;
        primaryColor = null;
        gradient = null;
        
        outerShadow = null;
        innerShadow = null;
        glow = null;
        softEdges = null;
        reflection = null;
        scene3D = null;
        shape3D = null;

        textFormat = null;
        defaultAttributes = null;
        runAttributes = null;
        
        hyperlink = null;
        
        properties = null;
        runs = null;
        colorOperation = null;
        
        extensions = null;
        // textState keeps a reference back to this object, which classifyChar uses to reach
        // spaceCounter.
        textState = new TextRunBuilder(this);
        spaceCounter = 0;
    }

    /**
     * CurrentColor의 알파 조작을 일정대로 하기 위해, 현재 샤잎 색을 계산하고, 알파값을 리턴.
     */
    public int computeAlpha() {
        // Starting from opaque black means the result reflects only what the pending operations do
        // to alpha.
        FloatColor current = new FloatColor(0.0F, 0.0F, 0.0F, 1.0F);
        if (colorOperation != null) {
            colorOperation.apply(current);
        }
        // The pending operations are consumed even when null, so a second call with nothing queued
        // returns 255.
        colorOperation = null;

        // The cast truncates, so an alpha of 0.5 gives 127, not 128.
        return (int)(current.alpha * 255);
    }
    
    /**
	 * Merge two colors. A single color with specified RGB and shade/tint values
	 * @param scrgb	A RGB color.
	 * @param colorOperation	A ColorOperation of operations.
	 * @return The merged color.
	 */
	public static DrawingMLMSOColor mergeColor(DrawingMLMSOColor scrgb, GroupColorOperation colorOperation) {
        // A null color gives a null result, and the pending operations are then ignored.
        DrawingMLMSOColor merged = null;
        if (scrgb != null) {
            merged = new DrawingMLMSOColor(scrgb);
            // The color's own operations come first, and the copy() of each pending operation is
            // appended after them in iteration order; the color's colorOperation must be non-null.
            GroupColorOperation newColorOperation = scrgb.colorOperation.deepCopy().deepCopy();
            if (colorOperation != null) {
                for (Iterator it = colorOperation.operations.iterator(); it.hasNext();) {
                	IColorOperation color = (IColorOperation)it.next();
                	newColorOperation.add(color.copy());
                }
            }
    		merged.colorOperation = newColorOperation;
		}
		return merged;
	}

}
