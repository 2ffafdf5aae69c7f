package com.tf.drawing;

import com.tf.drawing.IShape.Key;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

/**
 * Outer shadow properties are stored as typed arrays indexed by key, and each kind has a bit mask
 * that tracks which properties are locally defined.
 */
public class OuterShadowFormat extends Format implements ShapeRenderer {
    
    public OuterShadowFormat(boolean useDefaults) {
        super(useDefaults);

        // Each property array is sized from its key table, so a key's index must stay below the
        // length of that table.
        this.booleanProps = new boolean[OuterShadowFormat.booleanKeys.length];
        this.intProps = new int[OuterShadowFormat.intKeys.length];
        this.longProps = new long[OuterShadowFormat.longKeys.length];
        this.doubleProps = new double[OuterShadowFormat.doubleKeys.length];
        this.objectProps = new Object[OuterShadowFormat.objectKeys.length];
    }

    /** 
     * Property key for defining alignment with the shape.
     */
    public static final Key alignWithShape = new Key(1L, 1, 0);
    
    /** 
     * Property key for defining rotation along with shape.
     */
    public static final Key rotateWithShape  = new Key(2L, 1, 1);
    
    /** 
     * Property key for defining visibility.
     */
    public static final Key visible = new Key(4L, 1, 2);
    
    /**
     * Boolean property keys.
     */
    public static final Key[] booleanKeys = new Key[] {
            OuterShadowFormat.alignWithShape, OuterShadowFormat.rotateWithShape, OuterShadowFormat.visible
    };

    /** Horizontal scale. */
    public static final Key horizontalScale = new Key(1L, 2, 0);
    
    /**
     * Property key for defining horizontal distance.
     */
    public static final Key offsetX = new Key(2L, 2, 1);

    /**
     * Property key for defining vertical distance.
     */
    public static final Key offsetY = new Key(4L, 2, 2);                            
    /**
     * Property key for defining the blur radius of the shadow.
     */
    public static final Key blurRadius = new Key(8L, 2, 3);
    
    /**
     * Property key for defining rotation angle.
     */
    public static final Key rotationAngle = new Key(16L, 2, 4);
    
    /**
     * Property key for the anchor on the x axis.
     */
    public static final Key anchorX = new Key(32L, 2, 5);
    
    /**
     * Property key for the anchor on the y axis.
     */
    public static final Key anchorY  = new Key(64L, 2, 6);
    
    public static final Key[] intKeys = new Key[] {
            horizontalScale, offsetX, offsetY, blurRadius, rotationAngle, anchorX, anchorY};
            
    /** A scaling factor for the generated shadow */
    public static final Key sizeScale  = new Key(1L, 4, 0);
    
    /** A horizontal scaling factor */
    public static final Key scaleX = new Key(2L, 4, 1);
    
    /** A Vertical scaling factor */
    public static final Key scaleY = new Key(4L, 4, 2);
    
    /** Direction along which to move the shadow */
    public static final Key angle = new Key(8L, 4, 3);
    
    /** Distance along which to move the shadow */
    public static final Key distance = new Key(16L, 4, 4);
    
    /** A horizontal skew factor */
    public static final Key skewX = new Key(32L, 4, 5);
    
    /** A Vertical skew factor */
    public static final Key skewY = new Key(64L, 4, 6);
    
    /** Rotation, set as the tangent of an angle */
    public static final Key rotation = new Key(128L, 4, 7);
    
    /**
     * Ratio of the shadow.
     */
    public static final Key ratio = new Key(256L, 4, 8);
    
    /**
     * Horizontal ratio of the shadow.
     */
    public static final Key horizontalRatio = new Key(512L, 4, 9);
    
    /**
     * Vertical ratio of the shadow.
     */
    public static final Key verticalRatio = new Key(1024L, 4, 10);

    public static final Key[] doubleKeys = new Key[] {
        sizeScale, scaleX, scaleY, OuterShadowFormat.angle, OuterShadowFormat.distance,
        OuterShadowFormat.skewX, OuterShadowFormat.skewY, OuterShadowFormat.rotation,
        OuterShadowFormat.ratio, horizontalRatio, verticalRatio
    };
    
    /** Time value */
    public static final Key time  = new Key(1L, 3, 0);

    public static final Key[] longKeys = new Key[] {
            time
    };

    
    /**
     * Property key for defining start color of shadow.
     */
    public static final Key startColor = new Key(4L, 0, 2);
    
    /**
     * Property key for defining end color of shadow.
     */
    public static final Key endColor  = new Key(8L, 0, 3);
    
    
    /**
     * Object property keys.
     */
    public static final Key[] objectKeys = new Key[] {
            RESOLVE_PARENT, STYLE_REFERENCE, startColor, endColor
    };


    /** Default start color */
    private static MSOColor DEFAULT_START_COLOR = new MSOColor(new Color(0x808080));
    
    /** Default end color */
    private static MSOColor DEFAULT_END_COLOR = new MSOColor(new Color(0xcbcbcb));
    
    /**
     * Each mask records which properties are set on this format itself; bit i matches the key
     * whose flag is 1 << i. A byte holds at most 8 flags and a short at most 16, so adding keys
     * beyond those counts needs a wider mask.
     */
    private byte booleanStateMask = 0;
    private short intStateMask = 0;
    private short doubleStateMask = 0;
    private byte longStateMask = 0;
    private byte objectStateMask = 0;

    

    
    /**
     * Creates a new instance of OuterShadowFormat.
     */
    public OuterShadowFormat() {
        this(false);
    }
    
    /**
     * Override so we can record state.
     */
    @Override
    public void setBooleanProperty(Key key, boolean b) {
        super.setBooleanProperty(key, b);
        // The bit is set after the value is stored, so it records that the property is locally
        // defined even if the value equals the default.
        booleanStateMask |= key.flag;
    }
    
    /**
     * Test to see if the given property has been set on this 
     * format.
     * 
     * @param key key for boolean property to test
     * @return true if the specified property has been set on this 
     * format (property's bit mask is in our local state mask)
     */
    @Override
    public boolean isDefined_BooleanProperty(Key key) {
        return (booleanStateMask & key.flag) != 0L;
    }
    
    /**
     * Allows removal of property and state bit mask.
     * 
     * @param key indicator of prop to remove
     */
    @Override
    public void removeBooleanProperty(Key key) {
        // Remove state bit.
        booleanStateMask &= ~key.flag;
    }
    
    /**
     * Override so we can record state.
     */
    @Override
    public void setIntProperty(Key key, int n) {
        super.setIntProperty(key, n);
        intStateMask |= key.flag;
    }
    
    @Override
    public boolean isDefined_IntProperty(Key key) {
        return (intStateMask & key.flag) != 0L;
    }
    
    @Override
    public void removeIntProperty(Key key) {
        intStateMask &= ~key.flag;
    }
    
    @Override
    public void setDoubleProperty(Key key, double n) {
        super.setDoubleProperty(key, n);
        doubleStateMask |= key.flag;
    }
    
    @Override
    public boolean isDefined_DoubleProperty(Key key) {
        return (doubleStateMask & key.flag) != 0L;
    }
    
    @Override
    public void removeDoubleProperty(Key key) {
        doubleStateMask &= ~key.flag;
    }   
    
    @Override
    public void setLongProperty(Key key, long n) {
        super.setLongProperty(key, n);
        longStateMask |= key.flag;
    }
    
    @Override
    public boolean isDefined_LongProperty(Key key) {
        return (longStateMask & key.flag) != 0L;
    }
    
    @Override
    public void removeLongProperty(Key key) {
        longStateMask &= ~key.flag;
    }   

    
    @Override
    public void setObjectProperty(Key key, Object obj) {
        super.setObjectProperty(key, obj);
        
        // Storing null counts as removal, so a null object is never reported as defined.
        if(obj != null) {
            objectStateMask |= key.flag;
        }
        else {
            objectStateMask &= ~key.flag;
        }
    }
    
    @Override
    public boolean isDefined_ObjectProperty(Key key) {
        return (objectStateMask & key.flag) != 0L;
    }
    
    @Override
    public void removeObjectProperty(Key key) {
        objectStateMask &= ~key.flag;
    }
    
    /**
     * Keys that are not listed here, including alignWithShape, default to false.
     */
    @Override
    public boolean getBooleanDefaultValue(Key key)  {
        boolean bool = false;
        
        if(key.flag == OuterShadowFormat.rotateWithShape.flag) {
            bool = false;
            
        }
        else if(key.flag == OuterShadowFormat.visible.flag) {
            bool = true;
            
        }
        
        return bool;
    }

    @Override
    public int getIntDefaultValue(Key key) {
        int n = 0;

        // Keys that are not listed here default to 0.
        if(key.flag == OuterShadowFormat.horizontalScale.flag) {
            n = 0;
        }
        else if(key.flag == OuterShadowFormat.offsetX.flag) {
            // The offsets default to 25400, which is one inch if the unit is EMU.
            n = 25400;

        }
        else if(key.flag == OuterShadowFormat.offsetY.flag) {
            n = 25400;

        }
        else if(key.flag == OuterShadowFormat.blurRadius.flag) {
            n = 0;

        }
        else if(key.flag == OuterShadowFormat.rotationAngle.flag) {
            n = 0;

        }
        else if(key.flag == OuterShadowFormat.anchorX.flag) {
            n = 0;

        }
        else if(key.flag == OuterShadowFormat.anchorY.flag) {
            n = 0;

        }
        return n;
    }

    @Override
    public double getDoubleDefaultValue(Key key) {
        // Keys that fall through to the last branch, such as angle and distance, default to 0.
        double val = 1.0;

        if(key.flag == OuterShadowFormat.sizeScale.flag) {
            val = 1.0;

        }
        else if(key.flag == OuterShadowFormat.scaleX.flag
            || key.flag == OuterShadowFormat.scaleY.flag) {
            val = 0;

        }        
        else if(key.flag == OuterShadowFormat.skewX.flag
            || key.flag == OuterShadowFormat.ratio.flag) {
            val = 1.0;

        }
        else if(key.flag == OuterShadowFormat.skewY.flag
            || key.flag == OuterShadowFormat.rotation.flag) {
            val = 0;

        }
        else if(key.flag == OuterShadowFormat.horizontalRatio.flag
            || key.flag == OuterShadowFormat.verticalRatio.flag) {
            val = 0;
            
        }
        else {
            val = 0;
        }
        return val;
    }
    

    @Override
    public long getLongDefaultValue(Key key) {        
        // Every long key defaults to 0.
        if(key.flag == OuterShadowFormat.time.flag) {
        }
        return 0;
    }

    @Override
    public Object getObjectDefaultValue(Key key) {
        // Keys without a listed default, including RESOLVE_PARENT and STYLE_REFERENCE, default to
        // null.
        Object obj = null;

        if(key.flag == OuterShadowFormat.startColor.flag) {
            obj = OuterShadowFormat.DEFAULT_START_COLOR;
        }
        else if(key.flag == OuterShadowFormat.endColor.flag) {
            obj = OuterShadowFormat.DEFAULT_END_COLOR;
        }        
        return obj;
    }

    /**
     * set rotation from angle. the angle will translated to radian and also translated to tangent. 
     * @param angle angle in degrees
     */
    public final void setRotationFromAngle(double angle) {
    	// The value stored for rotation is a tangent, so an angle of 90 degrees gives a very large
    	// value instead of an angle.
    	setRotation(Math.tan(Math.PI / 180 * angle));
    }

    /**
     * set skew y from angle. the angle will translated to radian and also translated to tangent. 
     * @param angle angle in degrees
     */
    public final void setSkewFromAngle(double angle) {
    	setSkewY(Math.tan(Math.PI / 180 * angle));
    }
    
    /**
     * set the visibility of shadow
     * @param b the visibility of shadow
     */
    public final void setVisible(boolean b) {
        this.setBooleanProperty(OuterShadowFormat.visible, b);
    }
    
    /**
     * set the alignment with the shape.
     * @param b whether the shadow is aligned with the shape
     */
    public final void setAlignWithShape(boolean b) {
        this.setBooleanProperty(OuterShadowFormat.alignWithShape, b);
    }    
    
    /**
     * set the horizontal scale for shadow.
     * @param n the horizontal scale for shadow
     */
    public final void setScaleX(double n) {
        this.setDoubleProperty(OuterShadowFormat.scaleX, n);
    }
    
    /**
     * set the vertical scale for shadow.
     * @param n the vertical scale for shadow
     */
    public final void setScaleY(double n) {
        this.setDoubleProperty(OuterShadowFormat.scaleY, n);
    }
    
    /**
     * set the horizontal ratio for shadow.
     * @param n the horizontal ratio for shadow
     */
    public final void setHorizontalRatio(double n) {
        this.setDoubleProperty(OuterShadowFormat.horizontalRatio, n);
    }
    
    /**
     * set the vertical ratio for shadow.
     * @param n the vertical ratio for shadow
     */
    public final void setVerticalRatio(double n) {
        this.setDoubleProperty(OuterShadowFormat.verticalRatio, n);
    }
    
    /**
     * set the skew x.
     */
    public final void setSkewX(double n) {
        this.setDoubleProperty(OuterShadowFormat.skewX, n);
    }
    
    /**
     * set the skew y.
     */
    public final void setSkewY(double n) {
        this.setDoubleProperty(OuterShadowFormat.skewY, n);
    }
    
    /**
     * set the rotation.
     * @param n the rotation.
     */
    public final void setRotation(double n) {
        this.setDoubleProperty(OuterShadowFormat.rotation, n);
    }
    
    /**
     * set the ratio shadow.
     * @param n the ratio of shadow
     */
    public final void setRatio(double n) {
        this.setDoubleProperty(OuterShadowFormat.ratio, n);
    }
    
    /**
     * get the color of shadow start.
     * @return color
     */
    public final MSOColor getStartColor() {
        return (MSOColor)this.getObjectProperty(OuterShadowFormat.startColor);
    }
    
    /**
     * @param mColor the startColor to set
     */
    public final void setStartColor(MSOColor mColor) {
        this.setObjectProperty(OuterShadowFormat.startColor, mColor);    
    }
    
    /**
     * set the horizontal distance.
     * @param n the horizontal distance
     */
    public final void setOffsetX(int n) {
        this.setIntProperty(OuterShadowFormat.offsetX, n);
    }
    
    /**
     * set the vertical distance.
     * @param n the vertical distance
     */
    public final void setOffsetY(int n) {
        this.setIntProperty(OuterShadowFormat.offsetY, n);
    }
    
    /**
     * set the size scale for shadow.
     * @param n the size scale for shadow
     */
    public final void setSizeScale(double n) {
        this.setDoubleProperty(OuterShadowFormat.sizeScale, n);
    }
    
    /**
     * set the rotation of shadow.
     * @param b rotation of shadow
     */
    public final void setRotateWithShape(boolean b) {
        this.setBooleanProperty(OuterShadowFormat.rotateWithShape, b);
    }
    
    /**
     * get the color of shadow end.
     * @return color
     */
    public final MSOColor getEndColor() {
        return (MSOColor)this.getObjectProperty(OuterShadowFormat.endColor);
    }
    
    /**
     * @param mColor the endColor to set
     */
    public final void setEndColor(MSOColor mColor) {
        this.setObjectProperty(OuterShadowFormat.endColor, mColor);    
    }
    
    /**
     * set the blur radius for shadow.
     * @param n the blur radius for shadow
     */
    public final void setBlurRadius(int n) {
        this.setIntProperty(OuterShadowFormat.blurRadius, n);
    }
  
    
    /**
     * set the rotation angle of shadow.
     * @param n the rotation angle of shadow
     */
    public final void setRotationAngle(int n) {
        this.setIntProperty(OuterShadowFormat.rotationAngle, n);
    }

    /** set the horizontal scale
     */
    public final void setHorizontalScale(int n) {
        this.setIntProperty(OuterShadowFormat.horizontalScale, n);
    }
    
    /** set the time value
     */
    public final void setTime(long n) {
        this.setLongProperty(OuterShadowFormat.time, n);
    }
    
    /**
     * get the direction along which to move the shadow
     * 
     * @return the direction along which to move the shadow
     */
    public final double getAngle() {
        // With no explicit angle, the angle is derived from the offsets and mapped into [0, 360).
        // For example, offsets (0, -10) give atan2 = -90, and (-90 + 360) % 360 = 270.
        return (this.isDefined_DoubleProperty(OuterShadowFormat.angle)) ?
            this.getOwnDoubleProperty(OuterShadowFormat.angle) :
            ((180 / Math.PI * Math.atan2(this.getIntProperty(OuterShadowFormat.offsetY), this.getIntProperty(OuterShadowFormat.offsetX))) + 360) % 360;
    }
    
    /**
     * get the distance along which to move the shadow
     * 
     * @return the distance along which to move the shadow
     */
    public final double getDistance() {
        // With no explicit distance, the distance is the length of the offset vector. With the
        // default offsets of 25400 each, this is about 35921. The values are widened to double
        // before multiplying so the products do not overflow int.
        return (this.isDefined_DoubleProperty(OuterShadowFormat.distance)) ?
            this.getOwnDoubleProperty(OuterShadowFormat.distance) :
            Math.sqrt((double)this.getIntProperty(OuterShadowFormat.offsetX)*this.getIntProperty(OuterShadowFormat.offsetX)
                + (double)this.getIntProperty(OuterShadowFormat.offsetY)*this.getIntProperty(OuterShadowFormat.offsetY));
    }

    /**
     * set the distance along which to move the shadow
     */ 
    public final void setDistance(double n) {
        this.setDoubleProperty(OuterShadowFormat.distance, n);
        double angle = this.getAngle();
        // The angle is read after the distance is stored; with no explicit angle it is derived
        // from the old offsets, so the direction is kept and only the length changes.
        int x = (int)(Math.cos(angle * Math.PI/180) * n);
        int y = (int)(Math.sin(angle * Math.PI/180) * n);
        this.setOffsetX(x);
        this.setOffsetY(y);
    }
    
    /**
     * set the direction along which to move the shadow
     */ 
    public final void setAngle(double n) {
        this.setDoubleProperty(OuterShadowFormat.angle, n);
        // The distance is read after the angle is stored; with no explicit distance it is derived
        // from the old offsets, so the length is kept and only the direction changes.
        double distance = this.getDistance();
        int x = (int)(Math.cos(n * Math.PI/180) * distance);
        int y = (int)(distance * Math.sin(Math.PI * n/180));
        setOffsetX(x);
        setOffsetY(y);
    }
    
    /**
     * make a copy of this format with its defined properties.
     */
    @Override
    protected Format copyFormat(Format f) {
        // Only the locally defined properties are copied, so properties that are inherited or
        // defaulted stay unset in the copy.
        OuterShadowFormat newFormat = (OuterShadowFormat) super.copyFormat(f);
        
        // Backup boolean values.
        for(int i = 0, length = OuterShadowFormat.booleanKeys.length; i < length; i++) {            
            if(isDefined_BooleanProperty(OuterShadowFormat.booleanKeys[i])) {
                newFormat.setBooleanProperty(OuterShadowFormat.booleanKeys[i],
                        getOwnBooleanProperty(OuterShadowFormat.booleanKeys[i]));
            }
        }
        
        // Backup int values.
        for(int i = 0, length = OuterShadowFormat.intKeys.length; i < length; i++) {            
            if(isDefined_IntProperty(OuterShadowFormat.intKeys[i])) {
                newFormat.setIntProperty(OuterShadowFormat.intKeys[i],
                        getOwnIntProperty(OuterShadowFormat.intKeys[i]));
            }
        }
        
        // Backup double values.
        for(int i = 0, length = OuterShadowFormat.doubleKeys.length; i < length; i++) {            
            if(isDefined_DoubleProperty(OuterShadowFormat.doubleKeys[i])) {
                newFormat.setDoubleProperty(OuterShadowFormat.doubleKeys[i],
                        getOwnDoubleProperty(OuterShadowFormat.doubleKeys[i]));
            }
        }
        
        // Backup long values.
        for(int i = 0, length = OuterShadowFormat.longKeys.length; i < length; i++) {            
            if(isDefined_LongProperty(OuterShadowFormat.longKeys[i])) {
                // Unlike the other loops, this one reads through getLongProperty rather than the
                // own accessor.
                newFormat.setLongProperty(OuterShadowFormat.longKeys[i],
                        getLongProperty(OuterShadowFormat.longKeys[i]));
            }
        }
        
        // Backup object values.
        for(int i = 0, length = OuterShadowFormat.objectKeys.length; i < length; i++) {            
            if(isDefined_ObjectProperty(OuterShadowFormat.objectKeys[i])) {
                newFormat.setObjectProperty(OuterShadowFormat.objectKeys[i],
                        getOwnObjectProperty(OuterShadowFormat.objectKeys[i]));
            }
        }
        
        return newFormat;
    }

    @Override
    public Set getKeySet() {
        // The result holds only the locally defined keys, from all five property kinds.
        Set tmpKeys = new HashSet();
        
        // Collect defined boolean property keys.
        for(int i = 0, length = OuterShadowFormat.booleanKeys.length; i < length; i++) {            
            if(isDefined_BooleanProperty(OuterShadowFormat.booleanKeys[i])) {
                tmpKeys.add(OuterShadowFormat.booleanKeys[i]);
            }            
        }
        
        // Collect defined int property keys.
        for(int i = 0, length = OuterShadowFormat.intKeys.length; i < length; i++) {            
            if(isDefined_IntProperty(OuterShadowFormat.intKeys[i])) {
                tmpKeys.add(OuterShadowFormat.intKeys[i]);
            }            
        }
        
        // Collect defined long property keys.
        for(int i = 0, length = OuterShadowFormat.longKeys.length; i < length; i++) {            
            if(isDefined_LongProperty(OuterShadowFormat.longKeys[i])) {
                tmpKeys.add(OuterShadowFormat.longKeys[i]);
            }            
        }
        
        // Collect defined double property keys.
        for(int i = 0, length = OuterShadowFormat.doubleKeys.length; i < length; i++) {            
            if(isDefined_DoubleProperty(OuterShadowFormat.doubleKeys[i])) {
                tmpKeys.add(OuterShadowFormat.doubleKeys[i]);
            }            
        }
        
        // Collect defined object property keys.
        for(int i = 0, length = OuterShadowFormat.objectKeys.length; i < length; i++) {            
            if(isDefined_ObjectProperty(OuterShadowFormat.objectKeys[i])) {
                tmpKeys.add(OuterShadowFormat.objectKeys[i]);
            }            
        }
        
        return tmpKeys;
    }
}
