/*
 * Converts a palette of 4-byte entries into one packed int per entry in colors. Color-keyed 1- and
 * 4-bit tables put the first byte in bits 16-23 and the third in bits 0-7. The other branches do
 * the reverse. Subtracting 0x1000000 from a 24-bit value sets the top byte to 0xFF; for example,
 * 0x123456 - 0x1000000 = 0xFF123456.
 */
package com.tf.common.imageutil.mf.gdi;

/**
 * ColorTable class
 *
 */
public final class ColorTable
{
	public int[] colors;
	public int entryCount;
	public int bitCount;

	
	/**
	 * Constructor
	 * @param colorCount colorCount
	 * @param	bitCount	bitCount
	 * @param	colorTabData	colorTabData
	 * @param	bEnableColorKey	bEnableColorKey
	 * @param	bRLE			bRLE
	 */
	public ColorTable(int colorCount, int bitCount, byte[] colorTabData, boolean bEnableColorKey, boolean bRLE)
	{
		entryCount = colorCount;
		this.bitCount = bitCount;
		colors = new int[colorCount];

		for (int i = 0; i < colorCount; i++)
		{
			// Each entry spans 4 bytes, and the fourth byte is never read.
			int localBufCount = i * 4;
			// color-keyed 1- and 4-bit tables: pure white maps to -1
			if (bEnableColorKey && ((bitCount == 1) || (bitCount == 4)))
			{
				int color =
					((colorTabData[localBufCount++] & 0xff) << 16) + ((colorTabData[localBufCount++] & 0xff) << 8) + (colorTabData[localBufCount++] & 0xff);

				// Pure white maps to -1, which is also what 0xffffff - 0x1000000 gives, so both
				// paths agree.
				if (color == 0xffffff)
				{
					colors[i] = 0xffffffff;
				}
				else
				{
					colors[i] = color - 0x1000000;
				}
			}
			else if (bRLE)
			{
				// These bytes are widened as signed and then corrected by adding 256 when
				// negative, which yields the same 0-255 values as masking with 0xff.
				int blue = colorTabData[localBufCount + 2], green = colorTabData[localBufCount + 1], red = colorTabData[localBufCount];
				if (colorTabData[localBufCount] < 0)
				{
					red = (colorTabData[localBufCount] + 256);
				}

				localBufCount++;
				if (colorTabData[localBufCount] < 0)
				{
					green = (colorTabData[localBufCount] + 256);
				}

				localBufCount++;
				if (colorTabData[localBufCount] < 0)
				{
					blue = (colorTabData[localBufCount] + 256);
				}

				colors[i] = red + (green << 8) + (blue << 16) - 0x1000000;
			}
			else
			{
				// Bytes 0x10, 0x20, 0x30 give 0x302010 - 0x1000000 = 0xFF302010.
				colors[i] =
					((colorTabData[localBufCount++] & 0xff) + ((colorTabData[localBufCount++] & 0xff) << 8) + ((colorTabData[localBufCount++] & 0xff)<<16)) - 0x1000000;
			}
		}
	}
}
