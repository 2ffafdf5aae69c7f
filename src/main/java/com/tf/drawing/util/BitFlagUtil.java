package com.tf.drawing.util;

/**
 * A utility class that only contains methods
 * related to bit stuff.
 */
public final class BitFlagUtil {

	/**
	 * Reads the state of a flag stored as a bit pair:
	 * the upper bit lives in the upper 16 bits, the
	 * lower bit in the lower 16 bits.
	 * @param bitwiseInt
	 * @param flagPairIndex
	 * @return -1 if the value is -1 or the upper bit
	 * is not set, otherwise 1 if the lower bit is set
	 * and 0 if it isn't.
	 */
	public static final int bitPairState(int bitwiseInt, int flagPairIndex) {
		int pair = 0;
		final int offset = 16;
		
		// Only look at the lower bit if the upper bit of the pair is set.
		if (bitwiseInt != -1 && isBitSet((bitwiseInt & (0xffff << offset)) >> offset, flagPairIndex)) {
			// Indexes above 15 never find a lower bit, since the lower half is masked to 16 bits.
			pair = (isBitSet(bitwiseInt & 0xffff, flagPairIndex)) ? 1 : 0;
		}
		else {
			pair = -1;
		}

		return pair;
	}
	
	/**
	 * Checks if a certain bit is set
	 * in the specified integer value.
	 * @param bitwiseInt The integer value.
	 * @param bitIndex The binary index of the
	 * bit to check from right to left.
	 * @return <code>true</code> if the bit at
	 * <i>bitIndex</i> is set, <code>false</code>
	 * otherwise.
	 */
	private static final boolean isBitSet(int bitwiseInt, int bitIndex) {
        // Performs a bitwise-and against a mask.
		return (bitwiseInt & (0x1 << bitIndex)) != 0;
	}

}
