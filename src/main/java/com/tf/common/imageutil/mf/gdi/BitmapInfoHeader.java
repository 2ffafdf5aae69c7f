/*
 * Parses a bitmap info header, either from an EmfInputStream or from a byte array, into public
 * fields. It then builds a ColorTable from the palette that follows the header and chooses red,
 * green and blue masks for 16- and 32-bit formats. A header size of 12 or less is read as the
 * short layout, with 16-bit width and height. Larger headers are read as the 40-byte layout. When
 * makeGrayscale is set, a two-entry palette can be replaced by a fixed black-then-white table. The
 * stream constructor reads the stream in order, so the masks come after the color table.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.metafile.EmfInputStream;
import java.io.IOException;

/**
 * BitmapInfoHeader class
 *
 */
public final class BitmapInfoHeader
 {
	public int headerSize;
	public long width;
	public long height;
	public int planes;
	public int bitCount;
	public int compression;
	public int sizeImage;
	public int xPixelsPerMeter;
	public int yPixelsPerMeter;
	public int colorsUsed;
	public int colorsImportant;
	public int redMask;
	public int greenMask;
	public int blueMask;
	public ColorTable colorTable;
	public boolean colorKeyed = false;
	public boolean rle8 = false;

	

	/**
	 * Constructor
	 * @param	size	size
	 * @param	in		in
	 * @param	bColorKeyed		bColorKeyed
	 * @param	makeGrayscale	makeGrayscale
	 * @throws IOException
	 */
	public BitmapInfoHeader(int size, EmfInputStream in, boolean bColorKeyed, boolean makeGrayscale)
		throws IOException
		{
		this.colorKeyed = bColorKeyed;

		headerSize = in.readInt();
		// The short layout leaves compression, colorsUsed and the other later fields at 0, so the
		// color count below depends only on bitCount.
		if (headerSize <= 12)
		{
			width = in.readShort();
			height = in.readShort();
			planes = in.readShort();
			bitCount = in.readShort();
		}
		else
		{
			width = in.readInt();
			height = in.readInt();
			planes = in.readShort();
			bitCount = in.readShort();
			compression = in.readInt();
			sizeImage = in.readInt();
			xPixelsPerMeter = in.readInt();
			yPixelsPerMeter = in.readInt();
			colorsUsed = in.readInt();
			colorsImportant = in.readInt();
			// Bytes past the 40 standard header bytes are skipped so the stream sits at the color
			// table; a 108-byte header skips 68 bytes.
			if (headerSize > 40)
				in.readBytes(headerSize - 40);
		}

		int colorCount, colorTableSize;
		// A nonzero colorsUsed wins; otherwise formats under 16 bits get a full palette (bitCount
		// 8 gives 1 << 8 = 256 entries) and 16-, 24- and 32-bit formats get none.
		if (colorsUsed != 0)
			colorCount = colorsUsed;
		else if (bitCount < 16)
			colorCount = 1 << bitCount;
		else
			colorCount = 0;
		// colorsUsed is read as a signed int, so this rejects a negative count and any count whose
		// table size, at 4 bytes per entry, would overflow an int.
		if (colorCount < 0 || colorCount > Integer.MAX_VALUE / 4)
		{
			throw new IOException("Invalid color count: " + colorCount);
		}
		colorTableSize = colorCount * 4;

		// bufferSize is derived from size: doubled, less 4 and the header size, plus the table
		// size. It is compared with the pixel data size to set mono.
		int bufferIndex = 0, bufferSize = size * 2 - 4 - headerSize + colorTableSize;
		// Rows are padded to 32-bit words; width 10 at 1 bit gives (10 + 31) / 32.0 = 1.28,
		// truncated to 1 word, so 4 bytes.
		int rowSize = (int) ((width * bitCount + 31L) / 32.0F) * 4;
		// A negative height is taken as its absolute value before multiplying by the row size.
		long dibSize = (height < 0 ? -height : height) * rowSize;
		// mono needs exactly two palette entries (8 bytes) and a bufferSize larger than the pixel
		// data.
		boolean mono = (colorTableSize == 8 && bufferSize > dibSize);
		byte colorTableData[];

		// The stored table is read unless the table has two entries and either makeGrayscale or
		// mono is set; in that case a black-then-white table is built.
		if (((!makeGrayscale) && !mono) || (colorTableSize != 8))
		{
			colorTableData = in.readBytes(colorTableSize);
		}
		else
		{
			// two-entry table: black and white
			colorTableData = new byte[colorTableSize];
			colorTableData[bufferIndex++] = (byte) 0x00;
			colorTableData[bufferIndex++] = (byte) 0x00;
			colorTableData[bufferIndex++] = (byte) 0x00;
			colorTableData[bufferIndex++] = (byte) 0x00;
			colorTableData[bufferIndex++] = (byte) 0xff;
			colorTableData[bufferIndex++] = (byte) 0xff;
			colorTableData[bufferIndex++] = (byte) 0xff;
			colorTableData[bufferIndex++] = (byte) 0xff;
		}

		// Compression value 1 sets rle8, which sends ColorTable through its RLE branch.
		if (compression == 1)
			rle8 = true;
		else
			rle8 = false;

		colorTable = new ColorTable(colorCount, bitCount, colorTableData, bColorKeyed, rle8);

		// For 16-bit, compression 3 reads three explicit masks after the color table; otherwise
		// the 5-5-5 masks apply, with red in bits 10-14, green in bits 5-9 and blue in bits 0-4.
		if (bitCount == 16)
		{
			if (compression == 3)
			{
				redMask = in.readInt();
				greenMask = in.readInt();
				blueMask = in.readInt();
			}
			else
			{
				redMask = 0x7c00;
				greenMask = 0x03e0;
				blueMask = 0x001f;
			}
		}
		else if ((bitCount == 32) && (compression == 3))
		{
			redMask = in.readInt();
			greenMask = in.readInt();
			blueMask = in.readInt();
		}
	}

	

	/**
	 * Constructor
	 * @param	data	data
	 * @param	enableColorKey	enableColorKey
	 * @param	makeGrayscale	makeGrayscale
	 */
	public BitmapInfoHeader(byte[] data, boolean enableColorKey, boolean makeGrayscale)
	{
		colorKeyed = enableColorKey;

		// The same fields are read at fixed little-endian offsets, and nothing needs skipping
		// because the color table is copied from offset headerSize.
		headerSize = LittleEndianReader.readInt(data, 0);
		if (headerSize <= 12)
		{
			width = LittleEndianReader.readShort(data, 4);
			height = LittleEndianReader.readShort(data, 6);
			planes = LittleEndianReader.readShort(data, 8);
			bitCount = LittleEndianReader.readShort(data, 10);
		}
		else
		{
			width = LittleEndianReader.readInt(data, 4);
			height = LittleEndianReader.readInt(data, 8);
			planes = LittleEndianReader.readShort(data, 12);
			bitCount = LittleEndianReader.readShort(data, 14);
			compression = LittleEndianReader.readInt(data, 16);
			sizeImage = LittleEndianReader.readInt(data, 20);
			xPixelsPerMeter = LittleEndianReader.readInt(data, 24);
			yPixelsPerMeter = LittleEndianReader.readInt(data, 28);
			colorsUsed = LittleEndianReader.readInt(data, 32);
			colorsImportant = LittleEndianReader.readInt(data, 36);
		}

		int colorCount, colorTableSize;
		if (colorsUsed != 0)
			colorCount = colorsUsed;
		else if (bitCount < 16)
			colorCount = 1 << bitCount;
		else
			colorCount = 0;
		colorTableSize = colorCount * 4;

		// read the color table
		byte colorTableData[] = null;
		// Under makeGrayscale, a two-entry table is always black then white, whatever data holds.
		if (makeGrayscale && (colorCount == 2))
		{
			colorTableData = new byte[colorTableSize];
			colorTableData[0] = 0x00;
			colorTableData[1] = 0x00;
			colorTableData[2] = 0x00;
			colorTableData[3] = 0x00;
			colorTableData[4] = (byte) 0xff;
			colorTableData[5] = (byte) 0xff;
			colorTableData[6] = (byte) 0xff;
			colorTableData[7] = (byte) 0xff;
		}
		else if (colorCount < 0 || headerSize < 0 || data.length < (long) headerSize + (long) colorCount * 4) // color table follows the header
		{
			// not enough data for a color table
		}
		else
		{
			// The copy takes colorCount * 4 bytes starting right after the header. When the bounds
			// check above fails, colorTableData stays null, and colorTable and the masks are left
			// unset.
			colorTableData = new byte[colorTableSize];
			System.arraycopy(data, headerSize, colorTableData, 0, colorTableSize);
		}

		if (colorTableData != null)
		{
			colorTable = new ColorTable(colorCount, bitCount,
				colorTableData, enableColorKey, false);

			if (bitCount == 16)
			{
				if (compression == 3)
				{
					// The mask offset assumes a 40-byte header: 40 plus the table size. For 32-bit
					// without compression 3, the 8-8-8 defaults apply.
					redMask = LittleEndianReader.readInt(data, 40 + colorTableSize);
					greenMask = LittleEndianReader.readInt(data, 40 + colorTableSize + 4);
					blueMask = LittleEndianReader.readInt(data, 40 + colorTableSize + 8);
				}
				else
				{
					redMask = 0x7c00;
					greenMask = 0x03e0;
					blueMask = 0x001f;
				}
			}
			else if (bitCount == 32)
			{
				if (compression == 3)
				{
					redMask = LittleEndianReader.readInt(data, 40 + colorTableSize);
					greenMask = LittleEndianReader.readInt(data, 40 + colorTableSize + 4);
					blueMask = LittleEndianReader.readInt(data, 40 + colorTableSize + 8);
				}
				else
				{
					redMask = 0x00ff0000;
					greenMask = 0x0000ff00;
					blueMask = 0x000000ff;
				}
			}
		}
	}

	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final String toString()
	{
		return "\tbiSize : " + headerSize + " , biWidth : " + width + " , biHeight : " + height + "\n\t" +
		"biPlanes : " + planes + ", biBitCount : " + bitCount + "\n\t" +
		"biCompression : " + compression + ", biSizeImage : " + sizeImage + ", biXPelsPerMeter : " + xPixelsPerMeter + "\n\t" +
		"biYPelsPerMeter : " + yPixelsPerMeter + ", biClrUsed : " + colorsUsed + ", biClrImportant : " + colorsImportant + "\n";
	}
}
