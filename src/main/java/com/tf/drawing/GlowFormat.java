/*
 * Holds glow properties in five typed groups: boolean, int, long, double and object. The base
 * Format stores the values, while a byte mask per group records which keys this instance has set.
 * Each setter stores through the base and then sets the key's bit, and the remove methods clear
 * only the bit. Setting an object to null also clears its bit. Defaults come from the
 * get*DefaultValue overrides, matched by flag. copyFormat and getKeySet walk the static key
 * arrays, and the constructor uses the same arrays to size the base storage.
 */
package com.tf.drawing;

import java.awt.Color;
import java.util.HashSet;
import java.util.Set;

public class GlowFormat extends Format implements ShapeRenderer {
    public void setBooleanProperty(IShape.Key key, boolean value) {
        super.setBooleanProperty(key, value);
        // The masks are bytes: the OR is widened to long and cast back, so only flags within the
        // low 8 bits survive. Every flag declared here is 1 or 4.
        this.glowFormat_boolean_StateMask = (byte)(this.glowFormat_boolean_StateMask | key.flag);
    }

    public boolean isDefined_BooleanProperty(IShape.Key key) {
        // The byte mask is widened to long for the test; for example, mask 1 with glowEnabledKey
        // (flag 1) gives true.
        return ((this.glowFormat_boolean_StateMask & key.flag) != 0L);
    }

    public void removeBooleanProperty(IShape.Key key) {
        // ~key.flag keeps every bit except the key's own. The base class is not called, so any
        // value it stored is left as it was.
        this.glowFormat_boolean_StateMask = (byte)(this.glowFormat_boolean_StateMask & ~key.flag);
    }

    public void setIntProperty(IShape.Key key, int value) {
        super.setIntProperty(key, value);
        this.glowFormat_int_StateMask = (byte)(this.glowFormat_int_StateMask | key.flag);
    }

    public boolean isDefined_IntProperty(IShape.Key key) {
        return ((this.glowFormat_int_StateMask & key.flag) != 0L);
    }

    public void removeIntProperty(IShape.Key key) {
        this.glowFormat_int_StateMask = (byte)(this.glowFormat_int_StateMask & ~key.flag);
    }

    public void setLongProperty(IShape.Key key, long value) {
        super.setLongProperty(key, value);
        // Long keys have their own byte mask, so glowSizeKey can reuse flag 1 from the other
        // groups.
        this.glowFormat_long_StateMask = (byte)(this.glowFormat_long_StateMask | key.flag);
    }

    public boolean isDefined_LongProperty(IShape.Key key) {
        return ((this.glowFormat_long_StateMask & key.flag) != 0L);
    }

    public void removeLongProperty(IShape.Key key) {
        this.glowFormat_long_StateMask = (byte)(this.glowFormat_long_StateMask & ~key.flag);
    }

    public void setDoubleProperty(IShape.Key key, double value) {
        super.setDoubleProperty(key, value);
        this.glowFormat_double_StateMask = (byte)(this.glowFormat_double_StateMask | key.flag);
    }

    public boolean isDefined_DoubleProperty(IShape.Key key) {
        return ((this.glowFormat_double_StateMask & key.flag) != 0L);
    }

    public void removeDoubleProperty(IShape.Key key) {
        this.glowFormat_double_StateMask = (byte)(this.glowFormat_double_StateMask & ~key.flag);
    }

    public void setObjectProperty(IShape.Key key, Object value) {
        super.setObjectProperty(key, value);
        // A null value clears the bit, so copyFormat and getKeySet treat a null color as unset.
        if (value != null) {
            this.glowFormat_object_StateMask = (byte)(this.glowFormat_object_StateMask | key.flag);
        } else {
            this.glowFormat_object_StateMask = (byte)(this.glowFormat_object_StateMask & ~key.flag);
        }
    }

    public boolean isDefined_ObjectProperty(IShape.Key key) {
        return ((this.glowFormat_object_StateMask & key.flag) != 0L);
    }

    public void removeObjectProperty(IShape.Key key) {
        this.glowFormat_object_StateMask = (byte)(this.glowFormat_object_StateMask & ~key.flag);
    }

    /**
     * Each of the four single-key groups holds one key with flag 1 and last argument 0.
     */
    public static final IShape.Key glowEnabledKey = new IShape.Key(1L, 1, 0);

    public static final IShape.Key[] glowEnabledKeys = new IShape.Key[] { glowEnabledKey };

    public static final IShape.Key glowRadiusKey = new IShape.Key(1L, 2, 0);

    public static final IShape.Key[] glowRadiusKeys = new IShape.Key[] { glowRadiusKey };

    public static final IShape.Key glowSizeKey = new IShape.Key(1L, 3, 0);

    public static final IShape.Key[] glowSizeKeys = new IShape.Key[] { glowSizeKey };

    public static final IShape.Key glowOpacityKey = new IShape.Key(1L, 4, 0);

    public static final IShape.Key[] glowOpacityKeys = new IShape.Key[] { glowOpacityKey };

    /**
     * Flag 4 and last argument 2 place the color after RESOLVE_PARENT and STYLE_REFERENCE in
     * glowObjectKeys.
     */
    public static final IShape.Key glowColorKey = new IShape.Key(4L, 0, 2);
    /**
     * The keys by their meaning, as the renderers read them.
     */
    public static final IShape.Key ENABLED = glowEnabledKey;
    /**
     * RADIUS refers to the long glowSizeKey, not the int glowRadiusKey.
     */
    public static final IShape.Key RADIUS = glowSizeKey;
    public static final IShape.Key ALPHA = glowOpacityKey;

    public static final IShape.Key[] glowObjectKeys = new IShape.Key[] { RESOLVE_PARENT, STYLE_REFERENCE,
            glowColorKey };

    /**
     * A single shared instance is returned as the default color by every GlowFormat.
     */
    private static final MSOColor defaultGlowColor = new MSOColor(new Color(8250940));

    // Bit masks of the keys that are defined on this format, one per property type
    private byte glowFormat_boolean_StateMask = 0;

    private byte glowFormat_int_StateMask = 0;

    private byte glowFormat_long_StateMask = 0;

    private byte glowFormat_double_StateMask = 0;

    private byte glowFormat_object_StateMask = 0;

    /**
     * The storage arrays are sized from the key arrays: one slot each for the four single-key
     * groups and three slots for objects.
     */
    public GlowFormat(boolean enableBound) {
        super(enableBound);
        this.booleanProps = new boolean[glowEnabledKeys.length];
        this.intProps = new int[glowRadiusKeys.length];
        this.longProps = new long[glowSizeKeys.length];
        this.doubleProps = new double[glowOpacityKeys.length];
        this.objectProps = new Object[glowObjectKeys.length];
    }

    public GlowFormat() {
        this(false);
    }

    public int getIntDefaultValue(IShape.Key key) {
        // Both branches return 0, so every int key defaults to 0.
        if (key.flag == glowRadiusKey.flag)
            return 0;
        return 0;
    }

    public long getLongDefaultValue(IShape.Key key) {
        // Every long key defaults to 0, whichever branch is taken.
        if (key.flag == glowSizeKey.flag)
            return 0L;
        return 0L;
    }

    public double getDoubleDefaultValue(IShape.Key key) {
        // Keys are matched by flag only: a double key with flag 1 (glowOpacityKey) defaults to
        // 1.0, and any other key defaults to 0.0.
        if (key.flag == glowOpacityKey.flag)
            return 1.0D;
        return 0.0D;
    }

    public Object getObjectDefaultValue(IShape.Key key) {
        // Any object key with flag 4 defaults to the shared color; every other object key defaults
        // to null.
        if (key.flag == glowColorKey.flag)
            return defaultGlowColor;
        return null;
    }

    public final MSOColor getGlowColor() {
        // The cast throws ClassCastException if anything other than an MSOColor is stored under
        // glowColorKey.
        return (MSOColor)getObjectProperty(glowColorKey);
    }

    public final void setGlowColor(MSOColor color) {
        setObjectProperty(glowColorKey, color);
    }

    public final void setGlowSize(long size) {
        setLongProperty(glowSizeKey, size);
    }

    public final void setGlowOpacity(double opacity) {
        setDoubleProperty(glowOpacityKey, opacity);
    }

    public final void setGlowEnabled(boolean enable) {
        setBooleanProperty(glowEnabledKey, enable);
    }

    protected Format copyFormat(Format orgFormat) {
        // The cast requires the base copy to be a GlowFormat. After that, only keys defined here
        // are copied, group by group, with this instance's own values, so the copy's masks match
        // this one's.
        GlowFormat copyFormat = (GlowFormat)super.copyFormat(orgFormat);
        int i;
        for (i = 0; i < glowEnabledKeys.length; i++) {
            if (isDefined_BooleanProperty(glowEnabledKeys[i]))
                copyFormat.setBooleanProperty(glowEnabledKeys[i], getOwnBooleanProperty(glowEnabledKeys[i]));
        }
        for (i = 0; i < glowRadiusKeys.length; i++) {
            if (isDefined_IntProperty(glowRadiusKeys[i]))
                copyFormat.setIntProperty(glowRadiusKeys[i], getOwnIntProperty(glowRadiusKeys[i]));
        }
        for (i = 0; i < glowSizeKeys.length; i++) {
            if (isDefined_LongProperty(glowSizeKeys[i]))
                copyFormat.setLongProperty(glowSizeKeys[i], getOwnLongProperty(glowSizeKeys[i]));
        }
        for (i = 0; i < glowOpacityKeys.length; i++) {
            if (isDefined_DoubleProperty(glowOpacityKeys[i]))
                copyFormat.setDoubleProperty(glowOpacityKeys[i], getOwnDoubleProperty(glowOpacityKeys[i]));
        }
        for (i = 0; i < glowObjectKeys.length; i++) {
            if (isDefined_ObjectProperty(glowObjectKeys[i]))
                copyFormat.setObjectProperty(glowObjectKeys[i], getOwnObjectProperty(glowObjectKeys[i]));
        }
        return copyFormat;
    }

    public Set getKeySet() {
        // Gathers the defined keys of all five groups, giving an empty set when nothing has been
        // set.
        Set keys = new HashSet();
        int i;
        for (i = 0; i < glowEnabledKeys.length; i++) {
            if (isDefined_BooleanProperty(glowEnabledKeys[i]))
                keys.add(glowEnabledKeys[i]);
        }
        for (i = 0; i < glowRadiusKeys.length; i++) {
            if (isDefined_IntProperty(glowRadiusKeys[i]))
                keys.add(glowRadiusKeys[i]);
        }
        for (i = 0; i < glowSizeKeys.length; i++) {
            if (isDefined_LongProperty(glowSizeKeys[i]))
                keys.add(glowSizeKeys[i]);
        }
        for (i = 0; i < glowOpacityKeys.length; i++) {
            if (isDefined_DoubleProperty(glowOpacityKeys[i]))
                keys.add(glowOpacityKeys[i]);
        }
        for (i = 0; i < glowObjectKeys.length; i++) {
            if (isDefined_ObjectProperty(glowObjectKeys[i]))
                keys.add(glowObjectKeys[i]);
        }
        return keys;
    }
}
