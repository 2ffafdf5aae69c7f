/*
 * Wraps one decoded value of a record field in a subclass that names its binary kind, so a record
 * class can declare fields such as SInt or Time and the reader can choose the decoding from the
 * declared type. Each subclass has a private constructor and a static of factory, and the value is
 * fixed once built. Several subclasses are named Byte, Long, Float and String, which shadows the
 * java.lang types inside this class.
 */
package com.tf.show.filter.binary.image;

import java.io.Serializable;

/**
 * A typed value of a field of a binary animation record (the records of the PowerPoint 2002
 * timing extension). BinaryFieldReader decodes each kind from the record bytes.
 *
 * @param <T> the Java type of the value
 */
public abstract class BinaryField<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public final T value;

    protected BinaryField(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public java.lang.String toString() {
        // Fully qualified because the nested String class shadows java.lang.String here.
        // String.valueOf prints null as "null", and it prints an array value, as in Point, Color
        // and ByteArray, in its default identity form rather than its contents.
        return java.lang.String.valueOf(value);
    }

    /** A 4-byte boolean. */
    public static final class Bool extends BinaryField<Boolean> {
        private Bool(Boolean value) { super(value); }
        public static Bool of(Boolean value) { return new Bool(value); }
    }

    /** A single byte. */
    public static final class Byte extends BinaryField<java.lang.Byte> {
        private Byte(java.lang.Byte value) { super(value); }
        public static Byte of(java.lang.Byte value) { return new Byte(value); }
    }

    /** A signed 4-byte integer. */
    public static final class SInt extends BinaryField<Integer> {
        private SInt(Integer value) { super(value); }
        public static SInt of(Integer value) { return new SInt(value); }
        /**
         * Boxes a primitive int, for callers that hold one.
         */
        public static SInt valueOf(int value) { return new SInt(Integer.valueOf(value)); }
    }

    /** An unsigned 4-byte integer. */
    public static final class UInt extends BinaryField<java.lang.Long> {
        /**
         * A java.lang.Long holds the full unsigned 32-bit range, which an Integer cannot.
         */
        private UInt(java.lang.Long value) { super(value); }
        public static UInt of(java.lang.Long value) { return new UInt(value); }
    }

    /** An 8-byte integer. */
    public static final class Long extends BinaryField<java.lang.Long> {
        private Long(java.lang.Long value) { super(value); }
        public static Long of(java.lang.Long value) { return new Long(value); }
    }

    /** A 4-byte float. */
    public static final class Float extends BinaryField<java.lang.Float> {
        private Float(java.lang.Float value) { super(value); }
        public static Float of(java.lang.Float value) { return new Float(value); }
    }

    /** A UTF-16 string. */
    public static final class String extends BinaryField<java.lang.String> {
        private String(java.lang.String value) { super(value); }
        public static String of(java.lang.String value) { return new String(value); }
    }

    /** A time in milliseconds. */
    public static final class Time extends BinaryField<java.lang.Long> {
        private Time(java.lang.Long value) { super(value); }
        public static Time of(java.lang.Long value) { return new Time(value); }
    }

    /** A point of two floats. */
    public static final class Point extends BinaryField<java.lang.Float[]> {
        /**
         * The array is kept as given, not copied.
         */
        private Point(java.lang.Float[] value) { super(value); }
        public static Point of(java.lang.Float[] value) { return new Point(value); }
    }

    /** A colour: its type and three components. */
    public static final class Color extends BinaryField<Integer[]> {
        private Color(Integer[] value) { super(value); }
        public static Color of(Integer[] value) { return new Color(value); }
    }

    /** Raw bytes. */
    public static final class ByteArray extends BinaryField<byte[]> {
        private ByteArray(byte[] value) { super(value); }
        public static ByteArray of(byte[] value) { return new ByteArray(value); }
    }

    /** A set of flag bits. */
    public static final class FlagSet extends BinaryField<Integer> {
        private FlagSet(Integer value) { super(value); }
        /**
         * isSet tests single bits: for 5 (binary 101), bits 0 and 2 are set and bit 1 is not. Java
         * uses only the low five bits of a shift count, so bit 32 tests the same as bit 0.
         */
        public static FlagSet of(Integer value) { return new FlagSet(value); }
        /** @return whether the bit at the index is set */
        public boolean isSet(int bit) { return (value.intValue() & (1 << bit)) != 0; }
    }
}
