/*
 * Reads bits from a PdfStream, most significant first, and decodes values through tables of
 * HuffmanCode entries. assignPrefixCodes must run on a table before decode uses it. It orders the
 * entries by prefix length and assigns their prefixes, and decode then walks them in that order,
 * reading more bits each time a longer prefix is reached. readBit and readBits share buffer and
 * bitsLeft, so calls to them can be mixed; stream must be set before the first read.
 */
package com.tf.thinkdroid.pdf.pdf;

final class HuffmanDecoder {
	PdfStream stream = null;
	int bitsLeft;
	int buffer;
	
	// sorts the entries by prefix length and assigns their prefix codes
	static void assignPrefixCodes(HuffmanCode[] codes, int count) {
		int assigned = 0;
		
		for (; assigned < count; assigned++) {
			// Stable selection: find the first entry with the shortest nonzero length from
			// assigned onward and shift the entries before it up one place; length-0 entries drift
			// past the sorted part.
			int minBitLen = assigned;
			while (minBitLen < count && codes[minBitLen].prefixLength == 0) 
				minBitLen++;
			
			if (minBitLen == count)
				break;
			
			for (int ii = minBitLen + 1; ii < count; ii++) {
				if (codes[ii].prefixLength > 0 && codes[ii].prefixLength < codes[minBitLen].prefixLength)
					minBitLen = ii;
			}
			
			if (minBitLen != assigned) {
				HuffmanCode moved = codes[minBitLen];
				
				for (;minBitLen > assigned; minBitLen--) {
					codes[minBitLen] = codes[minBitLen-1];
				}
				codes[assigned] = moved;
			}
		}
		// The entry at count, which must have rangeLength -1 to end the loops here and in decode,
		// goes right after the sorted entries, cutting off the length-0 ones.
		codes[assigned] = codes[count];
		codes[0].prefix = 0;
		int ii2 = 1;
		// Each prefix is the previous one plus one, shifted left by the growth in length: lengths
		// 1, 2, 3, 3 give 0, 10, 110, 111.
		int assignedCode = 1;
		
		while (codes[ii2].rangeLength != -1) {
			assignedCode = assignedCode << codes[ii2].prefixLength - codes[ii2 - 1].prefixLength;
			codes[ii2].prefix = assignedCode;
			assignedCode++;
			ii2++;
		}
	}
	
	final int readBits(int count) {
		int mask;
		// In Java 1 << 32 equals 1, so a full-width read needs its own mask.
		if (count == 32) {
			mask = -1;
		} else {
			mask = (1 << count) - 1;
		}
		
		int value;
		if (this.bitsLeft >= count) {
			value = mask & this.buffer >> this.bitsLeft - count;
			this.bitsLeft -= count;
			return value;
		} else {
			// With bitsLeft 3 and count 12, this takes three held bits, one whole byte, then the
			// top bit of the next byte, leaving 7 bits buffered.
			value = this.buffer & (1 << this.bitsLeft) - 1;
			int remaining = count - this.bitsLeft;
			this.bitsLeft = 0;
			
			while (remaining >= 8) {
				value = value << 8 | this.stream.read() & 255;
				remaining -= 8;
			}
			
			if (remaining > 0) {
				this.buffer = this.stream.read();
				this.bitsLeft = 8 - remaining;
				value = value << remaining | ((1 << remaining) - 1) & this.buffer >> this.bitsLeft;
			}
			return value;
		}
	}
	
	final int decode(HuffmanCode[] codes) {
		int code = 0;
		int length = 0;
		int i;
		// Example: for prefix 10 with rangeLow 4 and rangeLength 3, the bits 10 then 101 give 4 +
		// 5 = 9.
		for (i = 0; codes[i].rangeLength != -1; i++) {
			while (length < codes[i].prefixLength) {
				code = code << 1 | this.readBit();
				length++;
			}
			if (code == codes[i].prefix) {
				if (codes[i].rangeLength == -2)
					return Integer.MAX_VALUE;
				
				int value;
				if (codes[i].rangeLength == -3) {
					value = codes[i].rangeLow - this.readBits(32);
					return value;
				} else {
					if (codes[i].rangeLength > 0) {
						value = codes[i].rangeLow + this.readBits(codes[i].rangeLength);
						return value;
					}
					
					value = codes[i].rangeLow;
					return value;
				}
			}
		}
		// No match also returns Integer.MAX_VALUE, the same as the -2 case.
		i = Integer.MAX_VALUE;
		return i;
	}
	
	final void reset() {
		this.buffer = 0;
		this.bitsLeft = 0;
	}
	
	final int readBit() {
		if (this.bitsLeft == 0) {
			this.buffer = this.stream.read();
			this.bitsLeft = 8;
		}
		this.bitsLeft--;
		return this.buffer >> this.bitsLeft & 1;
	}
	
	HuffmanDecoder() {
		this.reset();
	}
}
