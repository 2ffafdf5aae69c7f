/*
 * Captures a drawing shape's rendering state in flat fields: fill and gradient, line, soft edges,
 * inner shadow, glow, blip property, outer shadow, 3D preset, shape id and rotation, plus its
 * placement. Shapes with the same look and placement therefore produce equal keys. The constructor
 * reads every format once. hashCode folds the captured fields together with the ImageCacheKey
 * helpers and caches the result. equals checks the shape id and blip property first, then compares
 * groups of fields, ignoring an effect's values when both keys have that effect disabled.
 */
package com.tf.thinkdroid.drawing.image;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.ShadowAlignType;

import java.awt.Color;

public final class EffectCacheKey extends ImageCacheKey {
    
    /**
     * Set in the constructor only when the shape defines OBJECT_PROP_27 and names one of five
     * presets; shape3DPreset then holds 1, 2, 4, 5 or 6, and otherwise it stays 0.
     */
    public boolean shape3DEnabled;
    int shape3DPreset;
    
    private boolean fillVisible;
    public int spareInt;
    public int spareFlags;
    
    /**
     * Fill colors carry the alpha resolved at construction, so the same color at a different
     * opacity gives a different key.
     */
    private Color fillColor;
    private Color fillColor2;
    private int gradientFlipMode;
    private RatioBounds gradientTileRect;
    private RatioBounds gradientFillRect;
    private int gradientPath;
    /**
     * gradientColors and gradientPositions are index-aligned and have the same length. Both stay
     * null when there is no gradient or the gradient has no color elements.
     */
    private Color[] gradientColors;
    private float[] gradientPositions;
    
    /**
     * The line fields keep their zero or null defaults when the shape has no line format.
     */
    private boolean strokeEnabled;
    private Color lineColor;
    private Color lineTailColor;
    private int lineStartArrow;
    private int lineDash;
    private int lineEndArrow;
    private int lineStartArrowSize;
    private int lineJoin;
    private int startArrowType;
    private int lineEndArrowSize;
    private int lineStartArrowLength;
    private int lineEndArrowLength;
    private double lineWidth;
    
    /**
     * Each enabled flag gates its effect: the values below the flag are captured only when it is
     * set.
     */
    boolean softEdgesEnabled;
    boolean glowEnabled;
    boolean innerShadowEnabled;
    
    public long softEdgesRadius;
    float innerShadowBlur;
    long innerShadowDistance;
    long innerShadowDirection;
    Color innerShadowColor;
    
    public Color glowColor;
    public long glowRadius;
    public int glowSize;
    
    private int blipProperty;
    /**
     * outerShadowEnabled gates the outer shadow values in the same way, and those values stay at
     * their defaults when it is off.
     */
    boolean outerShadowEnabled;
    public Color outerShadowColor;
    public int outerShadowAlign;
    public long outerShadowDistance;
    public float outerShadowOffsetX;
    public float outerShadowOffsetY;
    public float outerShadowBlur;
    public float outerShadowSize;
    public float outerShadowSkewX;
    public float outerShadowSkewY;
    public int outerShadowScaleX;
    public int outerShadowScaleY;
    
    /**
     * equals requires the same shapeId, so shapes with different ids never compare equal, however
     * alike they look.
     */
    private long shapeId;
    private double rotation;
    public float positionX;
    public float positionY;
    /**
     * The adjust flags come only from the public constructor and take part in both hash and
     * equals.
     */
    private boolean hasAdjustX;
    private boolean hasAdjustY;
    /**
     * Set from the shape type but left out of both hash and equals.
     */
    public boolean isLineShape;

    // Filled in while the effects are drawn: the size of the bitmap the effects work on, where
    // the source lands inside the composed bitmap, and whether effects must be applied.
    public float bitmapWidth;
    public float bitmapHeight;
    public int drawOffsetX;
    public int drawOffsetY;
    public int glowOffsetY;
    public boolean skipOffset;
    public boolean needsEffect;
    
    /**
     * Builds the style snapshot first and then records placement. positionX, positionY and the
     * adjust flags are part of the key, so the same shape at another position gets a different
     * key.
     */
    public EffectCacheKey(IShape shape, float positionX, float positionY, boolean hasAdjustX, boolean hasAdjustY) {
        this(shape);
        this.positionX = positionX;
        this.positionY = positionY;
        this.hasAdjustX = hasAdjustX;
        this.hasAdjustY = hasAdjustY;
    }
    
    /**
     * Formats that are null or disabled leave their fields at false, 0 or null. The fill format is
     * read without a null check, so every shape passed in must have one.
     */
    private  EffectCacheKey(IShape shape){
        FillFormat ff = shape.getFillFormat();
        fillVisible = ff.getBooleanProperty(FillFormat.FILLED);
        // An opacity fraction becomes an alpha by truncating fraction*255: 0.5 gives 127 and 1.0
        // gives 255.
        fillColor = ff.getColor1().resolveColorWithAlpha(shape, (int)(ff.getDoubleProperty(FillFormat.FILL_DOUBLE_0)*255) );
        fillColor2 = ff.getColor2().resolveColorWithAlpha(shape, (int)(ff.getDoubleProperty(FillFormat.FILL_DOUBLE_1)*255) );
        if (ff.getGradient() != null){
            GradientProperty gradient = ff.getGradient();
            GradientColorElement[] ces = gradient.getColorElements();
            
            gradientFlipMode = gradient.flipMode;
            gradientTileRect = gradient.tileRect;
            gradientFillRect = gradient.fillToRect;
            gradientPath = gradient.path;
            // Each element's color is resolved against the shape, and its position is narrowed to
            // a float at the same index.
            if (ces != null){
                gradientColors = new Color[ces.length];
                gradientPositions = new float[ces.length];
                for (int i = 0; i < ces.length; ++ i ){
                    gradientColors[i] = ces[i].color.resolveColor(shape);
                    gradientPositions[i] = (float)ces[i].pos;
                }
            }
        }
        
        // strokeEnabled starts from isStrokeOK, and when a line format exists the &= on the next
        // line can only narrow it.
        strokeEnabled = shape.isStrokeOK();
        LineFormat lf = shape.getLineFormat();
        if (lf != null){
            strokeEnabled &= shape.isDefined(IShape.OBJECT_PROP_14) && lf.getBooleanProperty(LineFormat.visible);
            lineColor = lf.getLineColor().resolveColorWithAlpha(shape, (int) (255 * lf.getDoubleProperty(LineFormat.lineWidth)) );
            lineDash = lf.getIntProperty(LineFormat.lineJoin);
            startArrowType = lf.getIntProperty(LineFormat.startArrowType);
            lineWidth = lf.getDoubleProperty(LineFormat.opacity);
            lineStartArrow = lf.getIntProperty(LineFormat.compoundStyle);
            lineEndArrow = lf.getIntProperty(LineFormat.endArrowType);
            lineStartArrowSize = lf.getIntProperty(LineFormat.endArrowWidth);
            lineEndArrowSize = lf.getIntProperty(LineFormat.endArrowLength);
            lineStartArrowLength = lf.getIntProperty(LineFormat.alignment);
            lineEndArrowLength = lf.getIntProperty(LineFormat.strokeAlignment);
            lineJoin = lf.getIntProperty(LineFormat.startArrowWidth);
            
            // The tail color is given the same alpha as lineColor.
            lineTailColor = lf.getBackColor().resolveColorWithAlpha(shape, (int) (255 * lf.getDoubleProperty(LineFormat.lineWidth)));
        }
        
        SoftEdgesFormat softEf = shape.getSoftEdgesFormat();
        // softEdgesRadius stays 0 unless the effect is enabled.
        if (softEf != null && softEf.getBooleanProperty(SoftEdgesFormat.ENABLED)){
            softEdgesEnabled = true;
            softEdgesRadius = softEf.getLongProperty(SoftEdgesFormat.RADIUS);
        }
        
        InnerShadowFormat isf = shape.getInnerShadowFormat();
        if (isf != null && isf.getBooleanProperty(InnerShadowFormat.BOOL_KEY)){
            innerShadowEnabled = true;
            // The int property is divided by 60000 as a float: 90000 gives 1.5.
            innerShadowBlur = isf.getIntProperty(InnerShadowFormat.INT_KEY)/60000.f;
            innerShadowDistance = isf.getLongProperty(InnerShadowFormat.LONG_KEY_0);
            innerShadowDirection = isf.getLongProperty(InnerShadowFormat.LONG_KEY_1);
            innerShadowColor = isf.getColor().resolveColorWithAlpha(shape, (int) (isf.getDoubleProperty(InnerShadowFormat.DOUBLE_KEY)*255) );
        }
        
        GlowFormat gf = shape.getGlowFormat();
        if (gf != null && gf.getBooleanProperty(GlowFormat.glowEnabledKey)){
            glowEnabled = true;
            glowColor = gf.getGlowColor().resolveColorWithAlpha(shape, (int) (gf.getDoubleProperty(GlowFormat.glowOpacityKey)*255) );
            glowRadius = gf.getLongProperty(GlowFormat.glowSizeKey);
            glowSize = gf.getIntProperty(GlowFormat.glowRadiusKey);
        }

        // blipProperty stays 0 when the shape has no blip format. equals compares it together with
        // shapeId before anything else.
        if (shape.getBlipFormat() != null){
            blipProperty = shape.getBlipFormat().getIntProperty(BlipFormat.intKeyPrimary);
        }
        
        OuterShadowFormat osf = shape.getOuterShadowFormat();
        if (osf != null && osf.getBooleanProperty(OuterShadowFormat.alignWithShape)){
            outerShadowEnabled = true;
            outerShadowColor = osf.getStartColor().resolveColorWithAlpha(shape, (int) (osf.getDoubleProperty(OuterShadowFormat.sizeScale)*255) );
            // The nine alignments map row by row to 0..8 (top row 0-2, middle 3-5, bottom 6-8), so
            // Center gives 4. A value not listed gives 2, and a null type leaves the field at 0.
            ShadowAlignType type = ShadowAlignType.fromOffsets(osf.getDoubleProperty(OuterShadowFormat.scaleX), osf.getDoubleProperty(OuterShadowFormat.scaleY));
            if (type != null) {
                switch (type) {
                case TopLeft:
                    outerShadowAlign = 0;
                    break;
                case Top:
                    outerShadowAlign = 1;
                    break;
                case TopRight:
                    outerShadowAlign = 2;
                    break;
                case Left:
                    outerShadowAlign = 3;
                    break;
                case Center:
                    outerShadowAlign = 4;
                    break;
                case Right:
                    outerShadowAlign = 5;
                    break;
                case BottomLeft:
                    outerShadowAlign = 6;
                    break;
                case Bottom:
                    outerShadowAlign = 7;
                    break;
                case BottomRight:
                    outerShadowAlign = 8;
                    break;
                default:
                    outerShadowAlign = 2;
                    break;
                }
            }
                            
            outerShadowDistance = osf.getLongProperty(OuterShadowFormat.time);
            outerShadowOffsetX = (float)osf.getAngle();
            outerShadowOffsetY = (float)osf.getDistance();
            outerShadowBlur = (float)osf.getDoubleProperty(OuterShadowFormat.skewX);
            outerShadowSize = (float)osf.getDoubleProperty(OuterShadowFormat.ratio);
            // Both skew values are turned into degrees through the atan of the stored number: 1.0
            // gives 45 and 0 gives 0.
            outerShadowSkewX = (float)(Math.atan(osf.getDoubleProperty(OuterShadowFormat.rotation)) * 180.0 /  Math.PI);
            outerShadowSkewY = (float)(Math.atan(osf.getDoubleProperty(OuterShadowFormat.skewY)) * 180.0 / Math.PI);
            outerShadowScaleX = osf.getIntProperty(OuterShadowFormat.anchorX);
            outerShadowScaleY = osf.getIntProperty(OuterShadowFormat.anchorY);
        }

        shapeId = shape.getShapeID();
        rotation = shape.getRotation();
        
        // A recognized preset name keeps shape3DEnabled true. An unknown name or a null name turns
        // it back off and leaves the preset at 0; for example, "coolSlant" gives 4.
        if (shape.isDefined(IShape.OBJECT_PROP_27)){
            Shape3DFormat f = shape.getShape3DFormat();
            shape3DEnabled = true;
            if (f.getShapeObjectKeyB() != null){
                String s = f.getShapeObjectKeyB();
                if (s.equals("circle")){
                    shape3DPreset = 1;
                }else if (s.equals("relaxedInset")){
                    shape3DPreset = 2;
                }else if (s.equals("coolSlant")){
                    shape3DPreset = 4;
                }else if (s.equals("angle")){
                    shape3DPreset = 5;
                }else if (s.equals("softRound")){
                    shape3DPreset = 6;
                }else{
                    shape3DEnabled = false;
                }
            }else{
                shape3DEnabled = false;
            }
        }
        
        
        isLineShape = (shape.getShapeType() == 20);
    }

    /**
     * Computed once and cached in hashCache; a result of 0 is recomputed on each call. Fields are
     * folded in a fixed order, so reordering these lines changes every hash. A null rectangle adds
     * nothing, not even a multiply by 37. Gradient colors and positions are mixed in pairs, which
     * relies on the two arrays having the same length.
     */
    @Override
    public final int hashCode() {
        int result = hashCache;
        if (result == 0) {
            result = 23;
            result = mixBoolean(result, fillVisible);
            result = mixColor(result, fillColor);
            result = mixColor(result, fillColor2);
            if (gradientColors != null){
                for (int i = 0; i < gradientColors.length; i ++){
                    result = mixColor(result, gradientColors[i]);
                    result = mixFloat(result, gradientPositions[i]);
                }
            }
            // Ints are folded inline with the same seed*37 + value step that mixInt uses.
            result = result * 37  + gradientFlipMode;
            result = result * 37  + gradientPath;
            if (gradientFillRect != null){
                result = result * 37  + gradientFillRect.hashCode();
            }
            if (gradientTileRect != null){
                result = result * 37 + gradientTileRect.hashCode();
            }
            
            result = mixColor(result, lineColor);
            result = mixColor(result, lineTailColor);
            result = result * 37  + lineStartArrow;
            result = result * 37  + lineEndArrow;
            result = result * 37  + lineStartArrowSize;
            result = result * 37  + lineJoin;
            result = result * 37  + startArrowType;
            result = result * 37  + lineEndArrowSize;
            result = result * 37  + lineStartArrowLength;
            result = result * 37  + lineEndArrowLength;
            result = mixDouble(result, lineWidth);
            result = result * 37  + lineDash;
            
            result = mixBoolean(result, softEdgesEnabled);
            result = mixLong(result, softEdgesRadius);
            
            result = mixBoolean(result, glowEnabled);
            result = mixColor(result, glowColor);
            result = mixLong(result, glowRadius);
            result = result * 37  + glowSize;
            
            result = mixBoolean(result, innerShadowEnabled);
            result = mixColor(result, innerShadowColor);
            result = mixFloat(result, innerShadowBlur);
            result = mixLong(result, innerShadowDirection);
            result = mixLong(result, innerShadowDistance);
            
            result = result * 37  + blipProperty;
            
            result = mixBoolean(result, outerShadowEnabled);
                        result = mixColor(result, outerShadowColor);
            result = result * 37  + outerShadowAlign;
            result = mixLong(result, outerShadowDistance);
            result = mixFloat(result, outerShadowOffsetX);
            result = mixFloat(result, outerShadowOffsetY);
            result = mixFloat(result, outerShadowBlur);
            result = mixFloat(result, outerShadowSize);
            result = mixFloat(result, outerShadowSkewX);
            result = mixFloat(result, outerShadowSkewY);
            result = result * 37  + outerShadowScaleX;
            result = result * 37  + outerShadowScaleY;
            
            // Placement and identity are folded in last. The bitmap and offset fields,
            // isLineShape, spareInt and spareFlags are never mixed in.
            result = mixLong(result, shapeId);
            result = mixDouble(result, rotation);
            result = mixFloat(result, positionX);
            result = mixFloat(result, positionY);
            result = mixBoolean(result, shape3DEnabled);
            result = result * 37  + shape3DPreset;
            
            result = mixBoolean(result, this.hasAdjustX);
            result = mixBoolean(result, this.hasAdjustY);
            
            result = mixBoolean(result, this.strokeEnabled);
            hashCache = result;
        }
        return result;
    }
    
    /**
     * Field groups are checked in sequence, and once check becomes false it stays false through
     * every later step. Shape id and blip property are compared first, so most mismatches stop
     * there.
     */
    @Override
    public final boolean equals(Object other) {
        boolean result = false;
        if (other instanceof EffectCacheKey) {
            EffectCacheKey another = (EffectCacheKey) other;            
            if ( another.shapeId == this.shapeId && another.blipProperty == this.blipProperty) {
                boolean check = this.fillVisible == another.fillVisible;
                check &= colorEquals(this.fillColor, another.fillColor);
                check &= colorEquals(this.fillColor2, another.fillColor2);

                // Gradient data is compared only after fill visibility and both fill colors have
                // matched.
                if (check) {
                    Color[] ces1 = this.gradientColors;
                    Color[] ces2 = another.gradientColors;                    
                    boolean checkCes = true;
                    // Two missing gradients match, while one missing gradient or a difference in
                    // length fails. Otherwise the colors must be equal element by element, and the
                    // loop stops at the first mismatch.
                    if (ces1 == null && ces2 == null){
                        //passed
                    }else if (ces1 != null && ces2 != null && ces1.length == ces2.length){
                        for (int i = 0; i < ces1.length; ++ i ){
                            checkCes &= ces1[i].equals(ces2[i]);
                            
                            if (!checkCes){
                                break;
                            }
                        }
                    }else{
                        checkCes = false;
                    }
                    
                    // Positions are compared by float bit pattern, so 0.0f and -0.0f differ while
                    // two NaNs match.
                    if (checkCes){
                        float[] poss1 = this.gradientPositions;
                        float[] poss2 = another.gradientPositions;                    
                        boolean checkPos = true;
                        if (poss2 != null && poss1.length == poss2.length){
                            for (int i = 0; i < poss1.length; ++ i ){
                                checkPos &=  (Float.floatToIntBits(poss1[i]) == Float.floatToIntBits(poss2[i]));
                                
                                if (!checkPos){
                                    break;
                                }
                            }
                        }else{
                            if (poss1 == null && poss2 == null){
                                            
                            }else{
                                check = false;
                                checkPos = false;
                            }
                        }
                        
                        // check was true on entry to this block, so reassigning it here just
                        // carries the position result forward into the flip mode and path checks.
                        check = checkPos &&  this.gradientFlipMode == another.gradientFlipMode;
                        check = check &&  this.gradientPath == another.gradientPath;
                        boolean checkRect;
                        // A null fill rectangle matches only another null one, and the tile
                        // rectangle below follows the same rule.
                        if (this.gradientFillRect != null){
                            checkRect = this.gradientFillRect.equals(another.gradientFillRect);
                        }else{
                            checkRect = another.gradientFillRect == null;
                        }
                        check = checkRect && check;
                        
                        if (check){
                            if (this.gradientTileRect != null){
                                check = this.gradientTileRect.equals(another.gradientTileRect);
                            }else{
                                check = another.gradientTileRect == null;
                            }
                        }
                    }else{
                        check = false;
                    }
                }
                
                // The line group runs only if fill and gradient matched, so check is already true
                // when it is set here.
                if (check) {
                    check = true;
                    check &= colorEquals(this.lineColor, another.lineColor);
                    
                    check &= colorEquals(this.lineTailColor, another.lineTailColor);
                    
                    check &= this.lineStartArrow == another.lineStartArrow;
                    check &= this.lineDash == another.lineDash;
                    check &= this.lineEndArrow == another.lineEndArrow;
                    
                    check &= this.lineStartArrowSize == another.lineStartArrowSize;
                    check &= this.lineJoin == another.lineJoin;
                    check &= this.startArrowType == another.startArrowType;
                    check &= this.lineEndArrowSize == another.lineEndArrowSize;
                    
                    check &= this.lineStartArrowLength == another.lineStartArrowLength;
                    check &= this.lineEndArrowLength == another.lineEndArrowLength;
                    check &= this.lineWidth == another.lineWidth;
                }
                
                // Rotation and positions are compared by bit pattern, as the gradient positions
                // are.
                check &= Double.doubleToLongBits(this.rotation) == Double.doubleToLongBits(another.rotation);
                check &= Float.floatToIntBits(this.positionX) == Float.floatToIntBits(another.positionX);
                check &= Float.floatToIntBits(this.positionY) == Float.floatToIntBits(another.positionY);
                check &= this.hasAdjustX == another.hasAdjustX;
                check &= this.hasAdjustY == another.hasAdjustY;
                
                check &= this.strokeEnabled == another.strokeEnabled;                
                
                // Glow color, radius and size matter only when glow is enabled. Two keys with glow off
                // match whatever values remain.
                boolean checkGlow = this.glowEnabled == another.glowEnabled;
                if (checkGlow){
                    if (glowEnabled){
                        checkGlow &= colorEquals(this.glowColor, another.glowColor);
                        checkGlow &= this.glowRadius == another.glowRadius;
                        checkGlow &= this.glowSize == another.glowSize;
                    }else{
                        checkGlow = true;
                    }
                }
                check &= checkGlow;
                
                // The two soft-edge flags must match before the radius is looked at.
                if (check){
                    check = this.softEdgesEnabled == another.softEdgesEnabled;
                    if (check){
                        if (this.softEdgesRadius != another.softEdgesRadius &&
                           this.softEdgesEnabled){
                           // the soft edge radius affects equality only when enabled
                           check = false;
                        }
                    }
                }
                
                // When both keys have inner shadow off, a difference in its color, blur, direction
                // or distance is forgiven. When both have it on, all four must match.
                boolean checkInnerShadow = (this.innerShadowEnabled == another.innerShadowEnabled);
                if (checkInnerShadow){
                    checkInnerShadow &=
                            colorEquals(this.innerShadowColor, another.innerShadowColor) &&
                            Float.floatToIntBits(this.innerShadowBlur) == Float.floatToIntBits(another.innerShadowBlur)&&
                            this.innerShadowDirection == another.innerShadowDirection &&
                            this.innerShadowDistance == another.innerShadowDistance; 
                    if (!checkInnerShadow && !this.innerShadowEnabled){
                        checkInnerShadow = true;                        
                    }
                }
                check &= checkInnerShadow;
                
                // The 3D flags must match, and the preset is compared only when 3D is enabled.
                if (check){
                    check = this.shape3DEnabled == another.shape3DEnabled;
                    if (check){
                        if (this.shape3DPreset == another.shape3DPreset || !this.shape3DEnabled){
                            check = true;
                        }else{
                            check = false;
                        }
                    }
                }
                if (check){
                    // checkInnerShadow is reused for the outer shadow with the same rule: the
                    // flags must match, and the values count only when the shadow is on.
                    checkInnerShadow = this.outerShadowEnabled == another.outerShadowEnabled;
                    if (checkInnerShadow){
                        checkInnerShadow = 
                            (colorEquals(this.outerShadowColor, another.outerShadowColor)) &&
                            this.outerShadowAlign == another.outerShadowAlign &&
                            this.outerShadowDistance == another.outerShadowDistance &&
                            Float.floatToIntBits(this.outerShadowOffsetX) == Float.floatToIntBits(another.outerShadowOffsetX) &&
                            Float.floatToIntBits(this.outerShadowOffsetY) == Float.floatToIntBits(another.outerShadowOffsetY) &&
                            Float.floatToIntBits(this.outerShadowBlur) == Float.floatToIntBits(another.outerShadowBlur) &&
                            Float.floatToIntBits(this.outerShadowSize) == Float.floatToIntBits(another.outerShadowSize) &&
                            Float.floatToIntBits(this.outerShadowSkewX) == Float.floatToIntBits(another.outerShadowSkewX) &&
                            Float.floatToIntBits(this.outerShadowSkewY) == Float.floatToIntBits(another.outerShadowSkewY) &&
                            this.outerShadowScaleX == another.outerShadowScaleX &&
                            this.outerShadowScaleY == another.outerShadowScaleY;
                        if (!checkInnerShadow && !this.outerShadowEnabled){
                            checkInnerShadow = true;                            
                        }
                    }
                    check &= checkInnerShadow;
                }
                
                result = check;
            } else {
                result = false;
            }
        }
        return result;
    }
}
