/*
 * Collects shape attributes, gathered piece by piece into nullable fields, and copies those that
 * are set onto an AutoShape through applyTo. merge fills this context from another one: most
 * fields are taken only while still null here, but coordinateSpace, shapeType, argumentPoints and
 * pathIndices are replaced whenever the other context has them. applyTo also changes this context
 * and its parts. It rewrites shapeType to 999 for AIT shape types, caches newly built effect
 * formats on their effect contexts, and rescales the text box bound values in place.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.Argument;
import com.tf.drawing.Argument.FormulaIndex;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Formula;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.ShapePath;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.openxml.drawingml.defaultImpl.PresetGeometryUtils;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.TextBoxRect;

import java.awt.Point;
import java.awt.Rectangle;

/**
 * vml shape을 저장한다.
 */
public final class PictureShapeContext {
    // 기본 정보들
    public Integer shapeType = null;
    /**
     * Written unchanged to the ROTATION property; because rotation is applied after it, a set
     * rotation overrides this value.
     */
    private Double ownDouble = null;
    /**
     * Rotation in degrees; applyTo negates it when the shape is flipped on exactly one axis and
     * reduces it to the 0..360 range.
     */
    public Double rotation = null;
    public Boolean visible = null;
    public Boolean lineVisible = null;
    
    public ShapeCopyable shapeObject = null;
    public Point[] points = null;
    
    // Graphic format들
    public BlipFormatContext blipFormat = null;
    public LineFormatContext lineFormat = null;
    public FillFormatContext fillFormat = null;
    public ShadowFormatContext shadowFormat = null;
    public InnerShadowFormatContext innerShadow = null;
    public GlowFormatContext glow = null;
    public SoftEdgesFormatContext softEdges = null;
    public ReflectionFormatContext reflection = null;
    
    // 형태
    public ShapePath shapePath = null;
    public CoordinateSpace coordinateSpace = null;
    public Formula[] formulas = null;
    private AdjustHandle [] adjustHandles = null;
    /**
     * Positional: the value at index i becomes adjust value i of the shape.
     */
    public int[] adjustValues = null;
    public ArgumentPoint[] argumentPoints = null;
    public int[] pathIndices = null;
        
    // 확장한 것 
    public DrawingMLCTScene3D scene3D = null;
    public DrawingMLCTShape3D shape3D = null;
        
    public TextBoxRect textBoxRect = null;
    
    /**
     * Each field that is set is written to the shape in a fixed order, and null fields leave the
     * shape's existing properties alone; the same shape is returned. Flip state must already be
     * set on the shape, because the rotation step reads isFlipH and isFlipV.
     */
    public final AutoShape applyTo(AutoShape autoShape) {
        // shape type
        if (shapeType != null) {
            autoShape.setShapeType(shapeType.intValue());
            
            // The real type is set first, then replaced by 999 in both the SHAPE_TYPE property and
            // this field. Later steps see the field, so the coordinate space branch below treats
            // these shapes as type 999.
            if (PresetGeometryUtils.isAitShape(shapeType.intValue())) {
                int aitType = PresetGeometryUtils.getAitType(shapeType);
                // getAitType returns -1 when it has no mapping; in that case no AIT_TYPE property
                // is added.
                if (aitType != -1) {
                    autoShape.putAdditionalProperty(IShape.AIT_TYPE, aitType);
                }
                
                autoShape.put(IShape.SHAPE_TYPE, 999);
                shapeType = 999;
            }
        }
        
        // visible, linevisible
        if (visible != null) {
            autoShape.setOwnBooleanProperty(IShape.VISIBLE, visible);
        }
        
        if (lineVisible != null) {
            autoShape.setOwnBooleanProperty(IShape.LINE_VISIBLE, lineVisible);
        }
        
        if (ownDouble != null) {
            autoShape.setOwnDoubleProperty(IShape.ROTATION, ownDouble);
        }
        
        if (rotation != null) {
            // 한쪽으로만 flip된 경우 각도를 반전시켜 설정한다.
            double fixedDegree = autoShape.isFlipH() ^ autoShape.isFlipV() ? -1 * rotation : rotation;
            
            // Adding 3600 keeps the operand non-negative for rotations down to -3600, so the
            // remainder is not negative.
            int degree = (int) Math.round((fixedDegree + 3600) % 360);
            autoShape.setOwnDoubleProperty(IShape.ROTATION, degree);
        }
        
        // shape object
        if (shapeObject != null) {
            autoShape.setOwnObjectProperty(IShape.SHAPE_OBJECT, shapeObject);
        }
        
        // points
        if (points != null) {
        	autoShape.setOwnObjectProperty(IShape.POINTS, points);
        }
        		
        
        // graphic format들 
        // blip format
        if (blipFormat != null) {
            BlipFormat bf = blipFormat.toBlipFormat();
            // An empty blip format is not stored, so the shape keeps whatever blip it already had.
            if (!bf.isEmpty()) {
                autoShape.setObjectProperty(IShape.BLIP_FORMAT, bf);
            }
        }
        
        // line format
        if (lineFormat != null) {
        	LineFormat lc = lineFormat.createLineFormat();
        	autoShape.setObjectProperty(IShape.LINE_FORMAT, lc);
        }
        
        // fill format
        if (fillFormat != null) {
        	FillFormat fc =  fillFormat.toFillFormat();
        	autoShape.setObjectProperty(IShape.FILL_FORMAT, fc);
        }
        
        // shadowFormat
        if (shadowFormat != null) {
            autoShape.setOuterShadowFormat(shadowFormat.getShadowFormat());
        }
        
        // innerShadow
        if (innerShadow != null) {
            // The format is built only on first use and cached on the effect context, so a later
            // applyTo with the same context reuses it. Any sub-value left null keeps the new
            // format's default.
            if (innerShadow.innerShadowFormat == null) {
                innerShadow.innerShadowFormat = new InnerShadowFormat();
                innerShadow.innerShadowFormat.setVisible(true);
                InnerShadowFormat format = innerShadow.innerShadowFormat;
                if (innerShadow.innerShadowColor != null) {
                    format.setColor(innerShadow.innerShadowColor);
                }
                if (innerShadow.alpha != null) {
                    format.setDistance(innerShadow.alpha.doubleValue());
                }
                if (innerShadow.radius != null) {
                    format.setSpread(innerShadow.radius.longValue());
                }
                if (innerShadow.dir != null) {
                    format.setAngle(innerShadow.dir.intValue());
                }
                if (innerShadow.dist != null) {
                    format.setOffset(innerShadow.dist);
                }
            }
        	autoShape.setInnerShadowFormat(innerShadow.innerShadowFormat);
        }
        
        // glow
        if (glow != null) {
            // Built once and cached like the inner shadow: enabled, then colour, opacity and size
            // are applied where present.
            if (glow.glowFormat == null) {
                glow.glowFormat = new GlowFormat();
                glow.glowFormat.setGlowEnabled(true);
                GlowFormat format = glow.glowFormat;
                if (glow.glowColor != null) {
                    format.setGlowColor(glow.glowColor);
                }
                if (glow.alpha != null) {
                    format.setGlowOpacity(glow.alpha.doubleValue());
                }
                if (glow.radius != null) {
                    format.setGlowSize(glow.radius.longValue());
                }
            }
        	autoShape.setGlowFormat(glow.glowFormat);
        }
        
        // softEdges
        if (softEdges != null) {
            // Built once and cached; only the radius is copied, and the format is enabled even
            // without one.
            if (softEdges.softEdgeFormat == null) {
                softEdges.softEdgeFormat = new SoftEdgesFormat();
                softEdges.softEdgeFormat.setEnabled(true);
                SoftEdgesFormat format = softEdges.softEdgeFormat;
                if (softEdges.radius != null) {
                    format.setRadius(softEdges.radius.longValue());
                }
            }
        	autoShape.setSoftEdgesFormat(softEdges.softEdgeFormat);
        }
        
        // reflection
        if (reflection != null) {
            // Built once and cached; each reflection attribute that is present is copied to its
            // own key on the format.
            if (reflection.reflectionFormat == null) {
                reflection.reflectionFormat = new ReflectionFormat();
                reflection.reflectionFormat.setBooleanKeyA(true);
                ReflectionFormat format = reflection.reflectionFormat;
                if (reflection.radius != null) {
                    format.setLongKeyA(reflection.radius.longValue());
                }
                if (reflection.alignment != null) {
                    format.setLabel(reflection.alignment);
                }
                if (reflection.direction != null) {
                    format.setIntKeyA(reflection.direction.intValue());
                }
                if (reflection.distance != null) {
                    format.setLongKeyB(reflection.distance.longValue());
                }
                if (reflection.endAlpha != null) {
                    format.setIntKeyB(reflection.endAlpha.intValue());
                }
                if (reflection.endPosition != null) {
                    format.setIntKeyC(reflection.endPosition);
                }
                if (reflection.fadeDirection != null) {
                    format.setIntKeyD(reflection.fadeDirection);
                }
                if (reflection.horizontalSkew != null) {
                    format.setIntKeyE(reflection.horizontalSkew);
                }
                if (reflection.verticalSkew != null) {
                    format.setIntKeyF(reflection.verticalSkew);
                }
                if (reflection.rotateWithShpe != null) {
                    format.setBooleanKeyB(reflection.rotateWithShpe.booleanValue());
                }
                if (reflection.startAlpha != null) {
                    format.setIntKeyG(reflection.startAlpha);
                }
                if (reflection.startPosition != null) {
                    format.setIntKeyH(reflection.startPosition);
                }
                if (reflection.horizontalRatio != null) {
                    format.setIntKeyI(reflection.horizontalRatio);
                }
                if (reflection.verticalRatio != null) {
                    format.setIntKeyJ(reflection.verticalRatio);
                }
            }
        	autoShape.setReflectionFormat(reflection.reflectionFormat);
        }
        
        // shape에 특화된
        // shapePath
        if (shapePath != null) {
            autoShape.setOwnObjectProperty(IShape.SHAPE_PATH, shapePath);
        }
        
        // coordSpaces
        if (coordinateSpace != null) {            
            // custom shape에서 custom이면 coordinatespace가 pathcoord가 된다.
            if (shapePath != null && (shapeType == null || shapeType.intValue() == 0)) {
                autoShape.setOwnObjectProperty(IShape.COORDINATE_SPACE, coordinateSpace);
            }
            
            // 특정 shape type들은 coordinateSpace를 그대로 설정한다.
            if (shapeType != null && 
            (shapeType.intValue() == 999 
                || shapeType.intValue() == 333
                || shapeType.intValue() == 334)) {
                
                autoShape.setOwnObjectProperty(IShape.COORDINATE_SPACE, coordinateSpace);
            }
        }
        
        // formulas
        if (formulas != null) {
            autoShape.setOwnObjectProperty(IShape.FORMULAS, formulas);
        }
        
        // adjustHandles
        if (adjustHandles != null) {
            autoShape.setOwnObjectProperty(IShape.ADJUST_HANDLES, adjustHandles);
        }
        
        // adjustValues
        if (adjustValues != null) {
            // Only indices present in the array are set; a shorter array leaves the higher adjust
            // values unchanged.
            for (int i=0; i<adjustValues.length; ++i) {
                autoShape.setOwnAdjustValue(i, adjustValues[i]);
            }
        }
        
        // vml value들
        autoShape.setOwnIntProperty(IShape.VML_VALUES, 1);
        
        // argumentPoints
        if (argumentPoints != null) {
            autoShape.setOwnObjectProperty(IShape.ARGUMENT_POINTS, argumentPoints);
        }
        
        // pathIndices
        if (pathIndices != null) {
            autoShape.setOwnObjectProperty(IShape.PATH_INDICES, pathIndices);
        }
        
        // 확장한 것
        // scene3D
        if (scene3D != null) {
            autoShape.setOwnObjectProperty(IShape.SCENE_3D, scene3D);
        }
        
        // shape3D
        if (shape3D != null) {
            autoShape.setOwnObjectProperty(IShape.SHAPE_3D, shape3D);
        }
        
        // text box rect
        if (textBoxRect != null) {
            // textbox rect의 argument 중 formula가 아닌 값들은 원래 크기에 대한 값인데, 이것을 autoshape의 reference크기로 변환해 줘야 한다.
            // 단위에 상관 없이 비율을 통하여.
            TextBoxRect.TextBoxBounds tbb = textBoxRect.textBoxBounds[0];
            
            Argument x1 = tbb.x1;
            Argument x2 = tbb.x2;
            Argument y1 = tbb.y1;
            Argument y2 = tbb.y2;
            
            // Rescaling runs when at least one of the four arguments is a plain value; formula
            // indices are resolved elsewhere and are left as they are.
            if (!(x1 instanceof FormulaIndex) || !(x2 instanceof FormulaIndex) || !(y1 instanceof FormulaIndex) || !(y2 instanceof FormulaIndex)) {
                Rectangle originalBounds = new Rectangle();
                if (autoShape.getBounds() instanceof RectangularBounds) {
                    // The shape's pixel size is converted to twips, so the ratio below is taken
                    // against the twip size of the shape.
                    originalBounds = ((RectangularBounds)autoShape.getBounds()).getBounds();
                    // twip으로 변환해준다.
                    
                    originalBounds.width = Math.round(CSS2UnitValue.toTwips(String.valueOf(originalBounds.width), CSS2UnitValue.Unit.px));
                    originalBounds.height = Math.round(CSS2UnitValue.toTwips(String.valueOf(originalBounds.height), CSS2UnitValue.Unit.px));
                }
                
                // The plain values are mapped from the shape's size onto its reference coordinate
                // space by the ratio space size / original size.
                CoordinateSpace cs = autoShape.getCoordinateSpace();
                
                if (!(x1 instanceof FormulaIndex)) {
                    // Example: x1 = 720 with an original width of 1440 twips and a space width of
                    // 21600 gives 720 * 21600 / 1440 = 10800. The argument object is changed in
                    // place, so the text box rect held by this context is changed too.
                    tbb.x1.value = (int) Math.round(x1.value*cs.space.width/originalBounds.width);
                }
                
                if (!(x2 instanceof FormulaIndex)) {
                    tbb.x2.value = (int) Math.round(x2.value*cs.space.width/originalBounds.width);
                }
                
                
                if (!(y1 instanceof FormulaIndex)) {
                    // The vertical bounds use the height of the space and the original height,
                    // matching the horizontal case.
                    tbb.y1.value = (int) Math.round(y1.value*cs.space.height/originalBounds.height);
                }

                if (!(y2 instanceof FormulaIndex)) {
                    tbb.y2.value = (int) Math.round(y2.value*cs.space.height/originalBounds.height);
                }
            }
            
            // Stored after rescaling, so the shape receives the converted values.
            autoShape.setOwnObjectProperty(IShape.TEXT_BOX_RECT, textBoxRect);
        }
        
        return autoShape;
    }
    
    /**
     * Boxes the value into the nullable field used by applyTo and merge.
     */
    public final void setRotation(double rotation) {
    	this.rotation = rotation;
	}

    
    ///////////////////////////////////////////////////////////////////////////
    //
    //  merge
    //
    ///////////////////////////////////////////////////////////////////////////

    public final void merge(PictureShapeContext from) {
        // References are shared rather than copied, so after a merge both contexts point to the
        // same format, path and array objects.
        if (ownDouble == null && from.ownDouble != null)
            ownDouble = from.ownDouble.doubleValue();
        if (rotation == null && from.rotation != null)
            setRotation(from.rotation.doubleValue());
        if (visible == null && from.visible != null)
            visible = from.visible;
        if (lineVisible == null && from.lineVisible != null)
            lineVisible = from.lineVisible;
        
        if (shapeObject == null && from.shapeObject != null)
            shapeObject = from.shapeObject;
        // Unlike most fields, the incoming coordinate space replaces any value already here.
        if (from.coordinateSpace != null)
            coordinateSpace = from.coordinateSpace;
        if (points == null && from.points != null)
            points = from.points;
        if (blipFormat == null && from.blipFormat != null)
            blipFormat = from.blipFormat;
        if (lineFormat == null && from.lineFormat != null)
            lineFormat = from.lineFormat;
        if (fillFormat == null && from.fillFormat != null)
            fillFormat = from.fillFormat;
        if (shadowFormat == null && from.shadowFormat != null)
            shadowFormat = from.shadowFormat;
        if (innerShadow == null && from.innerShadow != null)
            innerShadow = from.innerShadow;
        if (glow == null && from.glow != null)
            glow = from.glow;
        if (softEdges == null && from.softEdges != null)
            softEdges = from.softEdges;
        if (reflection == null && from.reflection != null)
            reflection = from.reflection;
        if (shapePath == null && from.shapePath != null)
            shapePath = from.shapePath;
        if (formulas == null && from.formulas != null)
            formulas = from.formulas;
        if (adjustHandles == null && from.adjustHandles != null)
            adjustHandles = from.adjustHandles;
        if (adjustValues == null && from.adjustValues != null)
            adjustValues = from.adjustValues;
        // These three fields are also replaced whenever the other context has them. All the other
        // fields keep the value already set here.
        if (from.shapeType != null)
            shapeType = from.shapeType;
        if (from.argumentPoints != null)
            argumentPoints = from.argumentPoints;
        if (from.pathIndices != null)
            pathIndices = from.pathIndices;
        if (textBoxRect == null && from.textBoxRect != null)
            textBoxRect = from.textBoxRect;
    }
}
