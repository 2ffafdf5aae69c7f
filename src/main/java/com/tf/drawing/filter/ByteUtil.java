package com.tf.drawing.filter;

import com.tf.base.TFLog;

import java.io.Writer;

public final class ByteUtil {
	
	/**
	 * Returns -1 for any type not listed.
	 */
	public static int mapShapeType(int msoShapeType) {

		int rtf2hucon = -1;
		switch (msoShapeType) {
		case 2:
			rtf2hucon = 7;
			break;
		case 3:
			rtf2hucon = 2;
			break;
		case 4:
			rtf2hucon = 10;
			break;
		case 5:
			rtf2hucon = 1;
			break;
		case 6:
			rtf2hucon = 4;
			break;
		case 7:
			rtf2hucon = 6;
			break;
		default:
			break;
		}
		
		return rtf2hucon;
	}
	
	/**
	 * Shifts one byte to another.<br>  
	 */
	public static final short packShort(int b2, int b1) {
		// Little endian: b2 is the low byte. For 0x34, 0x12 this gives 0x1234; the cast makes
		// results of 0x8000 and above negative.
		return (short) (((b1 << 8) + (b2 << 0)));
	}

	/**
	 * Shifts four bytes to int by MSB.
	 */
	public static final int packInt(int b4, int b3, int b2, int b1) {
		// Little endian despite the doc comment: b4 is the lowest byte. Inputs are expected in
		// 0..255; larger values spill into the next byte.
		return ((b1 << 24) + (b2 << 16) + (b3 << 8) + (b4 << 0));
	}

	/**
	 * Reads a short value from an int array.
	 * @param values values
	 * @param ix index
	 * @return short value
	 */
	public static final int readUnsignedShort(int[] values, int ix) {

		// Result is sign-extended from short, so it is not unsigned for values of 0x8000 and
		// above.
		return packShort(values[ix], values[ix + 1]);
	}

	/**
	 * Reads an int value from an int array. 
	 * @param values values
	 * @param ix index
	 * @return int value
	 */
	public static final int readInt(int[] values, int ix) {

		return packInt(values[ix], values[ix + 1], values[ix + 2]
				, values[ix + 3]);
	}

	/**
	 * Reads a long value from four entries of an int array.
	 * @param values values
	 * @param ix index
	 * @return long value
	 */
	public static final long readLong(int[] values, int ix) {
	
		// The long casts keep the top byte from sign-extending, so 0xFF at ix+3 gives a positive
		// value.
		return (((long) values[ix + 0] << 0)
				 + ((long) values[ix + 1] << 8)
				 + ((long) values[ix + 2] << 16)
				 + ((long) values[ix + 3] << 24));
	}
	
	/**
	 * Reads a short value from a MAtom. 
	 * @param atom
	 * @param ix index
	 * @return short value
	 */
	public static final int readAtomUnsignedShort(MAtom atom, int ix) {
	
		return packShort(atom.data[ix], atom.data[ix + 1]);
	}
	
	/**
	 * Reads an int value from a MAtom.
	 * @param atom
	 * @param ix
	 * @return int value
	 */
	public static final int readAtomInt(MAtom atom, int ix) {
	
		return packInt(atom.data[ix], atom.data[ix + 1], atom.data[ix + 2], 
						atom.data[ix + 3]);
	}
	
	/**
	 * Tranforms integers array in little endian to a integer.
	 * @param ints integers
	 * @return a int
	 */
	public static final int fromLittleEndian(int[] ints) {

		int i = 0;
		for (int j = 0; j < ints.length; j++) {
			// Shifts past 24 wrap, so only up to four entries are meaningful.
			i += ints[j] << (j * 8);
		}
		return i;
	}
	
	/**
	 * Writes a short value to Writer.
	 * @param writer the Writer
	 * @param data short value
	 */
	public static final void writeUnsignedShort(Writer writer, int data) {

		try {
			// Low byte first; each Writer.write(int) emits one character per byte.
			writer.write(data & 255);
			writer.write((data >> 8) & 255);
		} catch (Exception e) {
			// Write errors are logged and swallowed; callers cannot tell the output is short.
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
	}

	/**
	 * Writes an int value to Writer.
	 * @param writer the Writer
	 * @param data int value
	 */
	public static final void writeInt(Writer writer, int data) {

		try {
			writer.write(data & 255);
			writer.write((data >> 8) & 255);
			writer.write((data >> 16) & 255);
			writer.write((data >> 24) & 255);
		} catch (Exception e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
	}

}
