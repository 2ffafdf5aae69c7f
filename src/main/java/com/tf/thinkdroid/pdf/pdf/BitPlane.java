/*
 * A one-bit-per-pixel image stored as rows of stride bytes, most significant bit first. Pixels can
 * be read one at a time through getBit, or in sequence through seek and readBit with a BitCursor.
 * blit draws another plane into this one at an offset and combines it with the existing bits by
 * the chosen operation. The source is taken from the plane's placed children, else its run lists,
 * else its packed bits. The packed array is allocated on first draw unless the constructor asks
 * for it, and bounds records the union of everything drawn so far, which blit checks before
 * picking a fast path. grow adds rows at the bottom and copyRegion cuts out a new plane.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.Resizable;
import com.tf.thinkdroid.pdf.render.XYRect;
import java.util.Arrays;
import java.util.Vector;

final class BitPlane extends Segment {
	/**
	 * Packed pixels, stride bytes per row, followed by one spare zero byte after the last row;
	 * null until allocated.
	 */
	byte[] bits;
	short[] runs;
	/**
	 * When nonzero, newly allocated bits start as all ones, and blit then never takes its
	 * plain-copy path.
	 */
	int fillOnes;
	/**
	 * Union of all areas drawn by blit, with width 0 until the first draw; null when the
	 * constructor rejected the size.
	 */
	XYRect bounds;
	Vector children;
	final Jbig2Decoder owner;
	int width;
	int height;
	/**
	 * Bytes per row: the width rounded up to whole bytes, so width 13 gives 2.
	 */
	int stride;
	
	/**
	 * The range fill stops before the spare byte, so that byte stays zero.
	 */
	private void allocate() {
		this.bits = new byte[this.stride * this.height + 1];
		this.bits[this.stride * this.height] = (byte)0;
		if (this.fillOnes != 0) {
			Arrays.fill(this.bits, 0, this.stride * this.height, (byte) 255);
		}
	}
	
	/**
	 * Draws bitPlane with its top-left corner at (dstX, dstY). Row limits are in source rows and
	 * column limits in destination x. With source height 10, dstY -3 and this height 100, source
	 * rows 3 to 9 are drawn. dstMinX is dstX rounded down to a byte boundary and dstMaxX is
	 * clipped to this width.
	 */
	final void blit(BitPlane bitPlane, int dstX, int dstY, int opType, Resizable resize) {
		// PBITBLT
		int dstMinY;
		int dstMaxY;
		
		if (dstY < 0)
			dstMinY = -dstY;
		else 
			dstMinY = 0;
		
		int dstHeight = bitPlane.height + dstY;
		
		if (dstHeight > this.height) 
			dstMaxY = this.height - dstY;
		else 
			dstMaxY = bitPlane.height;
		
		if (dstMinY >= dstMaxY)
			return;
		
		int dstMinX;
		int dstMaxX;
		
		if (dstX >= 0) 
			dstMinX = dstX & 0xfffffff8;
		else 
			dstMinX = 0;
		
		int dstWidth = bitPlane.width + dstX;
		if (dstWidth > this.width)
			dstMaxX = this.width;
		else 
			dstMaxX = dstWidth;
		
		if (dstMinX >= dstMaxX)
			return;
		
		// xFlag: the source columns line up with destination bytes, so no bit shifting is needed.
		boolean xFlag;
		if (dstX % 8 == 0 && dstX >= 0)
			xFlag = true;
		else 
			xFlag = false;
		
		// yFlag must be computed before bounds grows below, because it tests the area drawn before
		// this call.
		boolean yFlag;
		// (the whole bytes a copy writes count: the width rounded up to 8)
		if ((dstX >= this.bounds.x + this.bounds.width) || (dstY >= this.bounds.y + this.bounds.height) 
			|| ((bitPlane.width + 7 & ~7) + dstX <= this.bounds.x) || (bitPlane.height + dstY <= this.bounds.y))
			yFlag = true;
		else 
			yFlag = false;
		
		// OR, XOR and replace all give the source itself over zero bits, so for an aligned source
		// outside the drawn area of a plane not filled with ones, a raw byte copy gives the same
		// result.
		boolean copy = false;
		if (xFlag) {
			if(yFlag) {
				if (this.fillOnes == 0) {
					if (opType == 0 || opType == 2 || opType == 4){
						copy = true;
					}
				}
			}
		}
		
		// check: aligned OR, done byte by byte without any shifting.
		boolean check = false;
		if (xFlag)
			if (opType == 0)
				check = true;
		
		if (this.bounds.width > 0) {
			// the drawn area grows to hold this plane too
			int minX = Math.min(this.bounds.x, dstX);
			int minY = Math.min(this.bounds.y, dstY);
			int maxX = Math.max(this.bounds.x + this.bounds.width, dstX + bitPlane.width);
			int maxY = Math.max(this.bounds.y + this.bounds.height, dstY + bitPlane.height);
			this.bounds.set(minX, minY, maxX - minX, maxY - minY);
		} else {
			this.bounds.set(dstX, dstY, bitPlane.width, bitPlane.height);
		}
		
		int runIndex = 0;
		
		// Each child is drawn from its own run list at this call's position plus its offset, and
		// any child not wholly inside this plane is skipped; opType and resize are not used on
		// this path.
		if (bitPlane.children != null) {
			for (int i = runIndex; i < bitPlane.children.size(); i++) {
				PlacedBitPlane placedBitPlane = (PlacedBitPlane)bitPlane.children.elementAt(i);
				int childX = dstX + placedBitPlane.offsetX;
				int childY = dstY + placedBitPlane.offsetY;
				runIndex = 0;
				
				int dstByteIndex =  childX / 8 + childY * this.stride;
				int dstShift = childX % 8;
				BitPlane childPlane = placedBitPlane.plane;
				
				if (!this.fits(childPlane, childX, childY))
					continue;
				if (this.bits == null)
					this.allocate();
				
				for(int row = 0; row < childPlane.height; row++ ) {
					// drawRuns returns how many run entries one row used, which moves runIndex on
					// to the next row's runs.
					int fillBits = Jbig2Decoder.drawRuns(childPlane.runs, runIndex, childPlane.width, this.bits, dstByteIndex, dstShift);
					runIndex += fillBits;
					dstByteIndex += this.stride;
				}
			}
			// Children are released after drawing, so a later blit of the same plane falls through
			// to its runs or bits.
			bitPlane.children = null;
		} else if (bitPlane.runs != null) {
			runIndex = 0;
			int dstByteIndex = dstX / 8 + dstY * this.stride;
			int dstShift = dstX % 8;
			if (this.fits(bitPlane, dstX, dstY)) {
				if (this.bits == null)
					this.allocate();
				for (int row = 0; row < bitPlane.height; row++) {
					int fillBits = Jbig2Decoder.drawRuns(bitPlane.runs, runIndex, bitPlane.width, this.bits, dstByteIndex, dstShift);
					runIndex += fillBits;
					dstByteIndex += this.stride;
				}
			}
			// Run data is likewise dropped after one draw.
			bitPlane.runs = null;
		} else {
			if (this.bits == null)
				this.allocate();
			
			// dstShift2 is how far source bytes shift right into destination bytes; for a negative
			// dstX, & 7 gives the positive remainder, so dstX -3 gives 5.
			int dstShift2 = dstX & 7;
			int dstShift3 = 8 - dstShift2;
			// With r = dstMaxX & 7, mask keeps the destination bits right of the clip edge in the
			// last byte and mask2 selects the bits inside it. dstMaxX 13 gives r 5, mask 0x07 and
			// a low byte of 0xF8 for mask2. r 0 gives mask 0 and a full mask2.
			int mask = (dstMaxX & 7) == 0 ? 0 : 255 >>> (dstMaxX & 7);
			int mask2 = 255 << ((dstMaxX & 7) == 0 ? 0 : 8 - (dstMaxX & 7));
			// mask3 also trims the bits left of dstX for the single-byte case: dstX 10 and dstMaxX
			// 13 give 0x38, which covers pixels 10 to 12.
			int mask3 = mask2 & (255 >>> dstShift2);
			
			// False when every drawn pixel of a row lands in a single destination byte.
			boolean isDstByteDifferent = true;
			if (dstMinX == (dstMaxX - 1 & ~7))
				isDstByteDifferent = false;
			
			// opType: 0 = OR, 1 = AND, 2 = XOR, 3 = XNOR, 4 = replace
			int ii = 0;
			int byteIndex, shiftIndex;
			for (int row = dstMinY; row < dstMaxY; row++) {
				// Every 51 rows the resize object is polled; if it exists and reports ready, the
				// loop ends and the remaining rows are left untouched.
				ii++;
				if (ii > 50) {
					if (resize == null || !resize.isReady())
						ii = 0;
					else 
						break;
				}
				
				if (!isDstByteDifferent) {
					if (dstX >= 0) {
						byteIndex = (dstX >> 3) + this.stride * (row + dstY);
						shiftIndex = row * bitPlane.stride;
						int src_next = bitPlane.bits[shiftIndex++] & 0xff;
						int dst = this.bits[byteIndex];
						switch (opType) {
						case 0:
							dst |= (src_next >>> dstShift2 & mask2);
							break;
						case 1:
							// The ones from 0xff00 shift down into the bits left of dstX, so AND
							// keeps those destination pixels, and mask keeps the pixels right of
							// dstMaxX.
							dst &= ((src_next | 0xff00) >>> dstShift2 | mask);
							break;
						case 2:
							dst ^= (src_next >>> dstShift2 & mask2);
							break;
						case 3:
							dst ^= ((src_next ^ 0xff) >>> dstShift2 & mask2);
							break;
						case 4:
							dst = dst & ~mask3 | src_next >>> dstShift2 & mask3;
							break;
						}
						this.bits[byteIndex] = (byte) dst;
					} else {
						byteIndex = this.stride * (row + dstY);
						// the source bits from -dstX on, shifted up into the byte
						shiftIndex = bitPlane.stride * row + (-dstX - 1 >> 3);
						// Two source bytes are joined and shifted so that the low eight bits start
						// at source pixel -dstX. For dstX -3 this reads from byte 0, shifts by 5
						// and keeps pixels 3 to 10.
						int src = (bitPlane.bits[shiftIndex] << 8 | bitPlane.bits[shiftIndex + 1] & 0xff) >>> dstShift2 & 0xff;
						int dst = this.bits[byteIndex];
						switch (opType) {
						case 0:
							dst |= (src & mask2);
							break;
						case 1:
							dst &= (src | mask);
							break;
						case 2:
							dst ^= (src & mask2);
							break;
						case 3:
							dst ^= (src ^ 0xff) & mask2;
							break;
						case 4:
							// The area starts at x 0 here, so replace needs only the right-hand
							// mask.
							dst = (dst & mask | src & mask2);
							break;
						}
						this.bits[byteIndex] = (byte) dst;
					}
					
				} else if (copy) {
					byteIndex = (row + dstY) * this.stride + (dstX >> 3);
					shiftIndex = bitPlane.stride * row;
					// The count rounds the clipped width up to whole bytes.
					System.arraycopy(bitPlane.bits, shiftIndex, this.bits, byteIndex, (dstMaxX - dstMinX + 7) / 8);
				} else if (check) {
					byteIndex = (row + dstY) * this.stride + (dstX >> 3);
					shiftIndex = bitPlane.stride * row;
					byte[] byteArray = bitPlane.bits;
					// Width 100 aligned at 0 gives one 64-pixel block, then five single bytes from
					// x 64 to 96, 13 bytes in all.
					int blocks = (dstMaxX - dstMinX) / 64;
					
					// eight bytes (64 pixels) per pass
					for (int ii2 = blocks; ii2 > 0; ii2--) {
						this.bits[byteIndex++] |= byteArray[shiftIndex++];
						this.bits[byteIndex++] |= byteArray[shiftIndex++];
						this.bits[byteIndex++] |= byteArray[shiftIndex++];
						this.bits[byteIndex++] |= byteArray[shiftIndex++];
						this.bits[byteIndex++] |= byteArray[shiftIndex++];
						this.bits[byteIndex++] |= byteArray[shiftIndex++];
						this.bits[byteIndex++] |= byteArray[shiftIndex++];
						this.bits[byteIndex++] |= byteArray[shiftIndex++];
					}
					for (int x = dstMinX + blocks * 64; x < dstMaxX; x += 8) {
						this.bits[byteIndex++] |= byteArray[shiftIndex++];
					}
				} else {
					// General path: a partial first byte when dstX is not negative, then middle
					// bytes each built from two neighbouring source bytes, then a masked last
					// byte.
					int src;
					int dst;
					int x;
					
					if (dstX >= 0) {
						byteIndex = (row + dstY) * this.stride + (dstX >> 3);
						shiftIndex = bitPlane.stride * row;
						src = bitPlane.bits[shiftIndex] & 0xff;
						shiftIndex++;
						
						dst = this.bits[byteIndex];
						switch (opType) {
						case 0:
							dst |= src >>> dstShift2;
							break;
						case 1:
							dst &= ((src | 0xff00) >>> dstShift2);
							break;
						case 2:
							dst ^= src >>> dstShift2;
							break;
						case 3:
							dst ^= ((src ^ 0xff) >>> dstShift2);
							break;
						case 4:
							// Replace keeps the top dstShift2 bits, the pixels left of dstX; when
							// dstShift2 is 0 the low byte of 0xFF00 keeps none.
							dst = (dst & 255 << dstShift3 | src >>> dstShift2);
						}
						this.bits[byteIndex] = (byte)dst;
						x = dstMinX + 8;
						byteIndex++;
					} else {
						byteIndex = this.stride * (row + dstY);
						// No partial first byte is written here: src is preloaded with the source
						// byte that holds pixel -dstX, and writing starts at x 0.
						shiftIndex = bitPlane.stride * row + (-dstX - 1 >> 3);
						src = bitPlane.bits[shiftIndex] & 0xff;
						shiftIndex++;
						x = dstMinX;
					}
					
					// The loop stops one byte early so that the last destination byte always goes
					// through the masked step below.
					for(; x < dstMaxX - 8; x += 8) {
						dst = this.bits[byteIndex];
						int src_next = bitPlane.bits[shiftIndex] & 0xff;
						shiftIndex++;
						int src2 = (src << 8 | src_next) >>> dstShift2 & 0xff;
						switch (opType) {
						case 0:
							src2 |= dst;
							break;
						case 1:
							src2 &= dst;
							break;
						case 2:
							src2 ^= dst;
							break;
						case 3:
							src2 = src2 ^ 0xff ^ dst;
							break;
						case 4:
							break;
						// An unknown opType writes the byte back unchanged.
						default:
							src2 = dst;
						}
						this.bits[byteIndex] = (byte) src2;
						src = src_next;
						byteIndex++;
					}
					dst = this.bits[byteIndex];
					// The held source byte is combined with the next one, then the part right of
					// dstMaxX is masked off.
					src = (src << 8 | bitPlane.bits[shiftIndex] & 0xff) >>> dstShift2 & 0xff;
					
					switch (opType) {
					case 0:
						dst |= src & mask2;
						break;
					case 1:
						dst &= (src | mask);
						break;
					case 2:
						dst ^= src & mask2;
						break;
					case 3:
						dst ^= (src ^ 0xff) & mask2;
						break;
					case 4:
						dst = (dst & mask | src & mask2);
						break;
					}
					
					this.bits[byteIndex] = (byte) dst;
				}
			}
		}
	}
	
	/**
	 * The sums are taken as long so that x + width cannot wrap around, for example when x is near
	 * Integer.MAX_VALUE.
	 */
	private boolean fits(BitPlane plane, int x, int y) {
		return x >= 0 && y >= 0 && plane.width >= 0 && plane.height >= 0
			&& (long) x + plane.width <= this.width && (long) y + plane.height <= this.height;
	}
	
	@Override
	final int getKind() {
		// Kind 0 marks a bit plane; the other segment classes here use 1 to 3.
		return 0;
	}
	
	/**
	 * Pixels outside the plane read as 0.
	 */
	final int getBit(int x, int y) {
		return x >= 0 && x < this.width && y >= 0 && y < this.height? this.bits[this.stride * y + (x >> 3)] >> 7 - (x & 7) & 1 : 0;
	}
	
	/**
	 * Returns the pixel under the cursor and moves the cursor on. remaining holds the current x,
	 * so a negative value yields zeros until the left edge is reached. Bits go from bitIndex 7
	 * down to 0 before the cursor steps to the next byte. Reaching width sets byteIndex to -1,
	 * after which every read returns 0.
	 */
	final int readBit(BitCursor bitCursor) {
		int ret = 0;
		if (bitCursor.byteIndex != -1) {
			if (bitCursor.remaining < 0) {
				bitCursor.remaining++;
			} else {
				ret = this.bits[bitCursor.byteIndex] >> bitCursor.bitIndex & 1;
				bitCursor.remaining++;
				if (bitCursor.remaining == this.width) {
					bitCursor.byteIndex = -1;
				} else if (bitCursor.bitIndex == 0) {
					bitCursor.byteIndex++;
					this.bits[bitCursor.byteIndex] = this.bits[bitCursor.byteIndex];
					bitCursor.bitIndex = 7;
				} else {
					bitCursor.bitIndex--;
				}
			}
		}
		return ret;
	}
	
	/**
	 * Fills a new zero-filled plane bit by bit through getBit, so any part of the region that lies
	 * outside this plane comes out as 0.
	 */
	final BitPlane copyRegion (int x, int y, int width, int height) {
		BitPlane bitPlane = new BitPlane(this.owner, 0, width, height, true, 0);
		
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++) {
				if (this.getBit(x + column, y + row) != 0)
					bitPlane.setBit(column, row);
			}
		}
		return bitPlane;
	}
	
	/**
	 * Rows outside the plane, or x at or past the width, give a cursor that reads only zeros;
	 * seek(-2, y) yields two zeros, then pixel 0 of row y.
	 */
	final void seek(int x, int y, BitCursor bitCursor) {
		if (y < 0 || y >= this.height || x >= this.width) {
			bitCursor.byteIndex = -1;
		} else if (x < 0) {
			bitCursor.byteIndex = this.stride * y;
			bitCursor.bitIndex = 7;
			bitCursor.remaining = x;
		} else {
			bitCursor.byteIndex = this.stride * y + (x >> 3);
			bitCursor.bitIndex = 7 - (x & 7);
			bitCursor.remaining = x;
		}
	}
	
	/**
	 * Queues a plane to be drawn by the next blit of this one, at offset (x, y); the Vector is
	 * created on first use.
	 */
	final void addChild (BitPlane bitPlane, int x, int y, int flag) {
		if (this.children == null)
			this.children = new Vector();
		this.children.addElement(new PlacedBitPlane(this.owner, bitPlane, x, y, flag));
	}
	
	/**
	 * No bounds check is made: x and y must lie inside the plane, and bits must already be
	 * allocated.
	 */
	final void setBit(int x, int y) {
		this.bits[this.stride * y + (x >> 3)] |= 1 << 7 - (x & 7);
	}
	
	final void clearBit(int x, int y) {
		this.bits[this.stride * y + (x >> 3)] &= ~(128 >> (x & 7));
	}
	
	/**
	 * Adds rows at the bottom only when height grows, keeping existing rows and requiring bits to
	 * be allocated. New rows are ones when the fillOnes argument is 1 and zeros otherwise,
	 * whatever the field holds. The size check keeps stride * height + 1 within int range.
	 */
	final void grow (int height, int fillOnes) {
		if (height > this.height && this.stride > 0 && (long) height < 0x7ffffffeL / (long) this.stride) {
			byte[] newArray = new byte[this.stride * height + 1];
			System.arraycopy(this.bits, 0, newArray, 0, this.bits.length);
			
			this.bits = newArray;
			if (fillOnes == 1) {
				// The fill starts at the old spare byte, which becomes part of the new rows.
				Arrays.fill(this.bits, this.height * this.stride, this.stride * height, (byte) 255);
			} else {
				Arrays.fill(this.bits, this.height * this.stride, this.stride * height, (byte) 0);
			}
			
			this.height = height;
			this.bits[this.stride * this.height] = (byte) 0;
		}
	}
	
	/**
	 * Non-positive sizes, or sizes whose byte count would overflow, leave both bits and bounds
	 * null.
	 */
	BitPlane(Jbig2Decoder decoder, int segmentNumber, int width, int height, boolean allocBits, int fillOnes) {
		super(decoder, segmentNumber);
		this.owner = decoder;
		this.width = width;
		this.height = height;
		this.bits = null;
		this.fillOnes = fillOnes;
		this.stride = this.width + 7 >> 3;
		if (this.width > 0 && this.height > 0 && this.stride > 0 && this.height < 0x7ffffffe / this.stride) {
			if (allocBits)
				this.allocate();
			this.bounds = new XYRect(0, 0, 0, 0);
		} else {
			this.bits = null;
		}
		
	}
}
