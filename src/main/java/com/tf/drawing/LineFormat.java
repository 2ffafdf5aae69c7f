/*
 * Holds the properties of a line (visibility, caps, joins, arrows, dashes, widths, colours,
 * gradient) in the typed arrays inherited from Format, with one bitmask per value type recording
 * which keys were set explicitly. Each setter stores the value through Format and then sets the
 * key's bit; each remove clears only the bit and leaves the stored value. copyFormat and getKeySet
 * walk the four key tables and act only on keys whose bit is set. The get*DefaultValue methods map
 * a key's flag to a fixed fallback value.
 */
package com.tf.drawing;

import com.tf.drawing.IShape.Key;
import com.tf.drawing.gradientmodel.GradientProperty;

import java.util.HashSet;
import java.util.Set;

public class LineFormat extends Format
    implements DrawingDefaults{

    /**
     * Within each table the flags are distinct powers of two, so each key owns one bit of that
     * table's state mask.
     */
    public static final Key visible = (new Key(1L, 1, 0));
    public static final Key booleanKeys[] = {
        visible
    };
    public static final Key lineCap = (new Key(1L, 2, 0));
    public static final Key lineJoin = (new Key(2L, 2, 1));
    public static final Key startArrowType = (new Key(4L, 2, 2));
    public static final Key startArrowWidth = (new Key(8L, 2, 3));
    public static final Key startArrowLength = (new Key(16L, 2, 4));
    public static final Key dashStyle = (new Key(32L, 2, 5));
    public static final Key compoundStyle = (new Key(64L, 2, 6));
    public static final Key endArrowType = (new Key(128L, 2, 7));
    public static final Key endArrowWidth = (new Key(256L, 2, 8));
    public static final Key endArrowLength = (new Key(512L, 2, 9));
    public static final Key alignment = (new Key(1024L, 2, 10));
    public static final Key strokeAlignment = (new Key(2048L, 2, 11));
    /**
     * The order of this table matches each key's third constructor argument, 0 through 11.
     */
    public static final Key intKeys[] = {
        lineCap, lineJoin, startArrowType, startArrowWidth, 
        startArrowLength, dashStyle, compoundStyle, endArrowType, 
        endArrowWidth, endArrowLength, alignment, strokeAlignment
    };
    public static final Key lineWidth = (new Key(1L, 4, 0));
    public static final Key lineScale = (new Key(2L, 4, 1));
    public static final Key opacity = (new Key(4L, 4, 2));
    public static final Key miterLimit = (new Key(8L, 4, 3));
    public static final Key doubleKeys[] = {
        lineWidth, lineScale, opacity, miterLimit
    };
    public static final Key lineColor = (new Key(4L, 0, 2));
    public static final Key backColor = (new Key(8L, 0, 3));
    public static final Key gradient = (new Key(16L, 0, 4));
    /**
     * RESOLVE_PARENT and STYLE_REFERENCE take the first two slots, which is why lineColor,
     * backColor and gradient carry positions 2, 3 and 4.
     */
    public static final Key objectKeys[] = {
        RESOLVE_PARENT, STYLE_REFERENCE, lineColor, backColor, gradient
    };

    private byte booleanStateMask = 0;
    /**
     * A short is enough because the largest int flag is 2048 (bit 11); the compound assignments
     * below narrow the long flag back to the mask's type.
     */
    private short intStateMask = 0;
    private byte doubleStateMask = 0;
    private byte objectStateMask = 0;
    
    /**
     * super runs first, so these arrays are created after Format's constructor and are sized
     * exactly to the key tables.
     */
    public LineFormat(boolean useDefaults) {
        super(useDefaults);
        booleanProps = new boolean[booleanKeys.length];
        intProps = new int[intKeys.length];
        doubleProps = new double[doubleKeys.length];
        objectProps = new Object[objectKeys.length];
    }
    
    public LineFormat() {
        this(false);
    }
    
    public void setBooleanProperty(Key key, boolean value)
    {
        super.setBooleanProperty(key, value);
        booleanStateMask |= key.flag;
    }

    public boolean isDefined_BooleanProperty(Key key)
    {
        return (booleanStateMask & key.flag) != 0L;
    }
        
    public void removeBooleanProperty(Key key)
    {
        // Only the defined bit is cleared; the old value stays in the array, and copyFormat and
        // getKeySet then skip this key.
        booleanStateMask &= ~key.flag;
    }
        
    public void setIntProperty(Key key, int value)
    {
        super.setIntProperty(key, value);
        intStateMask |= key.flag;
    }
        
    public boolean isDefined_IntProperty(Key key)
    {
        return (intStateMask & key.flag) != 0L;
    }
        
    public void removeIntProperty(Key key)
    {
        intStateMask &= ~key.flag;
    }
        
    public void setDoubleProperty(Key key, double value)
    {
        super.setDoubleProperty(key, value);
        doubleStateMask |= key.flag;
    }
        
    public boolean isDefined_DoubleProperty(Key key)
    {
        return (doubleStateMask & key.flag) != 0L;
    }
        
    public void removeDoubleProperty(Key key)
    {
        doubleStateMask &= ~key.flag;
    }
        
    /**
     * A null value clears the key's bit, so setting null behaves like removeObjectProperty for
     * isDefined_ObjectProperty, copyFormat and getKeySet.
     */
    public void setObjectProperty(Key key, Object value)
    {
        super.setObjectProperty(key, value);
        if(value != null)
            objectStateMask |= key.flag;
        else
            objectStateMask &= ~key.flag;
    }
        
    public boolean isDefined_ObjectProperty(Key key)
    {
        return (objectStateMask & key.flag) != 0L;
    }
        
    public void removeObjectProperty(Key key)
    {
        objectStateMask &= ~key.flag;
    }
        

    /**
     * Only the flag is compared, so true comes back for any key whose flag is 1; every other flag
     * gives false.
     */
    public boolean getBooleanDefaultValue(Key key) {
        return key.flag == visible.flag;
    }
        
    /**
     * Results: startArrowWidth and startArrowLength give 2; endArrowType, endArrowWidth, alignment
     * and strokeAlignment give 1; dashStyle, lineJoin, startArrowType, compoundStyle,
     * endArrowLength, lineCap and any unknown flag give 0. For example, endArrowWidth (flag 256)
     * fails every earlier test and sets 1.
     */
    public int getIntDefaultValue(Key key) {
        int intDefaultValue = 0;
        if(key.flag == dashStyle.flag || key.flag == lineJoin.flag || key.flag == startArrowType.flag) {
        }
        else if(key.flag == startArrowWidth.flag) {
            intDefaultValue = 2;
        }
        else if(key.flag == startArrowLength.flag) {
            intDefaultValue = 2;
        }
        else if(key.flag == compoundStyle.flag) {
        }
        else if(key.flag == endArrowType.flag) {
            intDefaultValue = 1;
        }
        else if(key.flag == endArrowWidth.flag) {
            intDefaultValue = 1;
        }
        else if(key.flag == endArrowLength.flag) {
        }
        else if(key.flag == alignment.flag) {
            intDefaultValue = 1;
        }
        else if(key.flag == strokeAlignment.flag)
            intDefaultValue = 1;
        return intDefaultValue;
    }
    
    /**
     * Opacity gives 0.75, lineWidth and lineScale give 1.0, miterLimit gives 8, and any other flag
     * gives 0.0.
     */
    public double getDoubleDefaultValue(Key key) {
        if(key.flag == opacity.flag)
            return 0.75D;
        if(key.flag == lineWidth.flag || key.flag == lineScale.flag)
            return 1.0D;
        if(key.flag == miterLimit.flag)
            return 8D;
        else
            return 0.0D;
    }

    /**
     * Returns shared static MSOColor instances for lineColor and backColor; gradient and all other
     * keys have no default and get null.
     */
    public Object getObjectDefaultValue(Key key)
    {
        if(key.flag == lineColor.flag)
            return MSOColor.black;
        if(key.flag == backColor.flag)
            return MSOColor.white;
        else
            return null;
    }

    /**
     * True when compoundStyle or endArrowLength resolves to a non-zero value through
     * getIntProperty, which may use an inherited or default value rather than a value set on this
     * format.
     */
    public final boolean hasArrow() {
        return getIntProperty(compoundStyle) != 0 || getIntProperty(endArrowLength) != 0;
    }

    /**
     * These setters go through the overridable set*Property methods, so each call also marks its
     * key as defined.
     */
    public final void setVisible(boolean value) {
        setBooleanProperty(visible, value);
    }

    public final void setLineJoin(int value) {
        setIntProperty(lineJoin, value);
    }

    public final void setDashStyle(int value) {
        setIntProperty(dashStyle, value);
    }

    public final void setStartArrowType(int value) {
        setIntProperty(startArrowType, value);
    }

    public final void setStartArrowWidth(int value) {
        setIntProperty(startArrowWidth, value);
    }

    public final void setStartArrowLength(int value) {
        setIntProperty(startArrowLength, value);
    }

    public final void setLineCap(int value) {
        setIntProperty(lineCap, value);
    }

    public final void setCompoundStyle(int value) {
        setIntProperty(compoundStyle, value);
    }

    public final void setEndArrowType(int value) {
        setIntProperty(endArrowType, value);
    }

    public final void setEndArrowWidth(int value) {
        setIntProperty(endArrowWidth, value);
    }

    public final void setEndArrowLength(int value) {
        setIntProperty(endArrowLength, value);
    }

    public final void setAlignment(int value) {
        setIntProperty(alignment, value);
    }

    public final void setStrokeAlignment(int value) {
        setIntProperty(strokeAlignment, value);
    }

    public final void setOpacity(double value) {
        setDoubleProperty(opacity, value);
    }

    public final void setLineWidth(double value) {
        setDoubleProperty(lineWidth, value);
    }

    public final void setMiterLimit(double value) {
        setDoubleProperty(miterLimit, value);
    }

    /**
     * The cast throws ClassCastException if a value other than an MSOColor was stored under
     * lineColor through setObjectProperty.
     */
    public final MSOColor getLineColor() {
        return (MSOColor)getObjectProperty(lineColor);
    }

    public final void setLineColor(MSOColor color) {
        setObjectProperty(lineColor, color);
    }

    public final MSOColor getBackColor() {
        return (MSOColor)getObjectProperty(backColor);
    }

    public final void setBackColor(MSOColor color) {
        setObjectProperty(backColor, color);
    }

    /**
     * A null property clears the gradient's defined bit, as in setObjectProperty.
     */
    public final void setGradient(GradientProperty property) {
        setObjectProperty(gradient, property);
    }

    protected Format copyFormat(Format format)
    {
        // The copy returned by Format is cast to LineFormat, so the object it returns must be a
        // LineFormat.
        LineFormat lineFormat = (LineFormat)super.copyFormat(format);
        int booleanCount = booleanKeys.length;
        // Each loop copies only explicitly defined own values, and it copies them through the
        // setters so that the copy's state masks get the same bits.
        for(int i = 0; i < booleanCount; i++)
            if(isDefined_BooleanProperty(booleanKeys[i]))
                lineFormat.setBooleanProperty(booleanKeys[i], getOwnBooleanProperty(booleanKeys[i]));

        int intCount = intKeys.length;
        for(int i = 0; i < intCount; i++)
            if(isDefined_IntProperty(intKeys[i]))
                lineFormat.setIntProperty(intKeys[i], getOwnIntProperty(intKeys[i]));

        int doubleCount = doubleKeys.length;
        for(int i = 0; i < doubleCount; i++)
            if(isDefined_DoubleProperty(doubleKeys[i]))
                lineFormat.setDoubleProperty(doubleKeys[i], getOwnDoubleProperty(doubleKeys[i]));

        int objectCount = objectKeys.length;
        for(int i = 0; i < objectCount; i++)
            if(isDefined_ObjectProperty(objectKeys[i]))
                lineFormat.setObjectProperty(objectKeys[i], getOwnObjectProperty(objectKeys[i]));

        return lineFormat;
    }

    public Set getKeySet()
    {
        // Returns a new raw set that holds only keys with a set bit; a format with nothing set, or
        // whose values were all removed, gives an empty set.
        HashSet keys = new HashSet();
        int booleanCount = booleanKeys.length;
        for(int i = 0; i < booleanCount; i++)
            if(isDefined_BooleanProperty(booleanKeys[i]))
                keys.add(booleanKeys[i]);

        int intCount = intKeys.length;
        for(int i = 0; i < intCount; i++)
            if(isDefined_IntProperty(intKeys[i]))
                keys.add(intKeys[i]);

        int doubleCount = doubleKeys.length;
        for(int i = 0; i < doubleCount; i++)
            if(isDefined_DoubleProperty(doubleKeys[i]))
                keys.add(doubleKeys[i]);

        int objectCount = objectKeys.length;
        for(int i = 0; i < objectCount; i++)
            if(isDefined_ObjectProperty(objectKeys[i]))
                keys.add(objectKeys[i]);

        return keys;
    }

}
