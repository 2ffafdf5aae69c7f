package com.tf.thinkdroid.pdf.render;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;

/**
 * Writes a PNG stream, either wrapping precompressed data or packing raw rows into zlib stored
 * (uncompressed) blocks.
 */
public final class PngWriter {
	
	//==============================================================================
	// Member variables
	//==============================================================================
	
	/** Bitmap width */
	int width;
	
	/** Bitmap height */
	int height;
	
	/** Bit depth */
	int bitDepth;
	
	/** Color components per pixel */
	int colorType;
	
	//==============================================================================
	// Constructor
	//==============================================================================
	
	/**
	 * Creates a PNG image writer.
	 * 
	 * @param width
	 *            output image width in pixels
	 * @param height
	 *            output image height in pixels
	 * @param bpp
	 *            bit depth
	 * @param colorType
	 *            color components per pixel
	 */
	public PngWriter(int width, int height, int bpp, int colorType) {
		
		// Store parameter to member variables
		this.width = width;
		this.height = height;
		this.bitDepth = bpp;
		this.colorType = colorType;
	}
	
	//==============================================================================
	// Public methods
	//==============================================================================
	
	/** Writes image stream to given output stream */
	public void write(DataOutputStream out, byte[] data, int length, boolean compressed, byte[] rgb
			, byte[] indexed, boolean addAlpha, boolean invertAlpha) throws IOException {
		
		// Write magic
		out.writeByte(137);
		// These bytes, after 137, complete the fixed 8-byte PNG signature.
		out.writeByte('P');
		out.writeByte('N');
		out.writeByte('G');
		out.writeByte('\r');
		out.writeByte('\n');
		out.writeByte(26);
		out.writeByte('\n');
		
		// Header
		ChunkWriter chunk = new ChunkWriter(this, 'I' << 24 | 'H' << 16 | 'D' << 8 | 'R', 0);
		chunk.writeInt(width);
		chunk.writeInt(height);
		chunk.writeByte(bitDepth);
		// Color type byte: 3 means palette, 0 means grayscale, 2 means truecolor.
		if (bitDepth == 1 || (colorType == 1 && rgb != null)) {
			
			// Indexed, write color table
			chunk.writeByte(3);
			
		} else if (colorType == 1 && rgb == null) {
			
			// Grayscale, sample per byte
			chunk.writeByte(0);
			
		} else {
			
			// Truecolor
			chunk.writeByte(2);
		}
		
		// Compression, filter and interlace methods are all 0, the only standard or non-interlaced
		// choices.
		chunk.writeByte(0);
		chunk.writeByte(0);
		chunk.writeByte(0);
		chunk.writeTo(out);
		
		// Bitonal, RGB or Indexed bitmap, write palette
		if (bitDepth == 1 || (colorType == 1 && rgb != null) || (colorType == 3 && rgb != null)) {
			
			// A bitonal palette holds exactly two entries, so only six bytes are written.
			chunk = new ChunkWriter(this, 'P' << 24 | 'L' << 16 | 'T' << 8 | 'E', 0);
			if (bitDepth == 1) {
				
				if (!invertAlpha) {
					
					// Write rgb pair
					if (rgb != null) {
						
						chunk.writeByte(rgb[0]);
						chunk.writeByte(rgb[1]);
						chunk.writeByte(rgb[2]);
						
						if (rgb.length == 6) {
							
							chunk.writeByte(rgb[3]);
							chunk.writeByte(rgb[4]);
							chunk.writeByte(rgb[5]);
						} else {
							
							// Fill values
							chunk.writeByte(0);
							chunk.writeByte(0);
							chunk.writeByte(0);
						}
						
					} else {
						
						// Write default white and black palette
						chunk.writeByte(255);
						chunk.writeByte(255);
						chunk.writeByte(255);
						chunk.writeByte(0);
						chunk.writeByte(0);
						chunk.writeByte(0);
					}
					
				} else {
					
					// Invert bitonal image alpha
					if (rgb != null) {
						
						// Write inverted rgb pair
						if (rgb.length == 6) {
							
							chunk.writeByte(rgb[3]);
							chunk.writeByte(rgb[4]);
							chunk.writeByte(rgb[5]);
						} else {
							
							// Fill values
							chunk.writeByte(0);
							chunk.writeByte(0);
							chunk.writeByte(0);
						}
						
						chunk.writeByte(rgb[0]);
						chunk.writeByte(rgb[1]);
						chunk.writeByte(rgb[2]);
						
					} else {
						
						chunk.writeByte(0);
						chunk.writeByte(0);
						chunk.writeByte(0);
						chunk.writeByte(255);
						chunk.writeByte(255);
						chunk.writeByte(255);
					}
				}
				
			} else {
				
				// Write values
				for (int i = 0; i < rgb.length; i++) {
					chunk.writeByte(rgb[i]);
				}
			}
			
			chunk.writeTo(out);
		}
		
		// Write transparency
		if (addAlpha) {
			
			chunk = new ChunkWriter(this, 't' << 24 | 'R' << 16 | 'N' << 8 | 'S', 0);
			if (bitDepth == 1) {
				
				if (!invertAlpha) {
					
					// Only second color is transparent
					chunk.writeByte(255);
					chunk.writeByte(0);
				} else {
					
					// Only first color is transparent
					chunk.writeByte(0);
					chunk.writeByte(255);
				}
				
			} else {
				
				if (colorType == 3) {
					
					// Truecolor transparency is three 16-bit samples; the zero high byte limits
					// each to 0–255.
					chunk.writeByte(0);
					chunk.writeByte(rgb[0]);
					
					chunk.writeByte(0);
					chunk.writeByte(rgb[1]);
					
					chunk.writeByte(0);
					chunk.writeByte(rgb[2]);
				}
			}
			
			// Write transparency into stream
			chunk.writeTo(out);
		}
		
		// Write data
		int chunkSize;
		if (compressed) {
			
			chunkSize = length + 4 * 3;
		} else {
			
			chunkSize = 0;
		}
		
		chunk = new ChunkWriter(this, 'I' << 24 | 'D' << 16 | 'A' << 8 | 'T', chunkSize);
		if (!compressed) {
			
			Adler32 adler = new Adler32();
			
			// zLib header
			chunk.writeByte(0x78);
			// 0x78 0x01 is a zlib header for deflate with a 32K window; 0x7801 is divisible by 31
			// as the check requires.
			chunk.writeByte(0x01);
			
			// Example: width 100, three components, 8 bits gives 300 bytes per row, plus 1 filter
			// byte gives 301.
			int scanlineLength = (width * colorType * bitDepth + 7) / 8;
			int chunkLength = (scanlineLength + 1);
			
			// Stored blocks of at most 32000 bytes, or a single row when one row is longer
			int blockCount = Math.min(height, Math.max(1, 32000 / chunkLength));
			
			// With 301-byte rows, 32000 / 301 = 106 rows per stored block, which stays under the
			// 65535-byte stored limit.
			byte block[] = new byte[chunkLength * blockCount];
			
			int rows = 0;
			int bytes = 0;
			for (int y = 0; y < height; y++) {
				
				if (rows == 0) {
					
					bytes = blockCount * chunkLength;
					
					// BFINAL is set only on the block that ends at the last row; block type 0
					// means stored.
					chunk.writeByte(y + blockCount == height ? 1 : 0);
					
					// LEN is written little-endian, followed by NLEN, its one's complement.
					chunk.writeByte((byte)bytes);
					chunk.writeByte((byte)(bytes >> 8));
					chunk.writeByte((byte)(bytes ^ 0xFFFF));
					chunk.writeByte((byte)((bytes ^ 0xFFFF) >> 8));
				}
				
				// Filter byte
				block[rows * chunkLength] = 0;
				
				// Copy line
				System.arraycopy(data, y * scanlineLength, block, rows * chunkLength + 1, scanlineLength);
				
				// When a block is full it is flushed, and the next block is sized to the rows
				// remaining, up to the same cap.
				if (++rows == blockCount) {
					
					// Update checksum
					adler.update(block, 0, bytes);
					
					// Write block to stream
					chunk.writeBytes(block, 0, bytes);
					rows = 0;
					blockCount = Math.min(height - y - 1, Math.max(1, 32000 / chunkLength));
				}
			}
			
			// zLib Adler32 checksum
			chunk.writeInt((int)adler.getValue());
			
		} else {
			
			// Write pre-compressed data
			chunk.writeBytes(data, 0, length);
		}
		
		// Write image data
		chunk.writeTo(out);
		
		// Finalize transfer
		chunk = new ChunkWriter(this, 'I' << 24 | 'E' << 16 | 'N' << 8 | 'D', 0);
		// IEND is an empty chunk that must end the stream.
		chunk.writeTo(out);
	}
}
