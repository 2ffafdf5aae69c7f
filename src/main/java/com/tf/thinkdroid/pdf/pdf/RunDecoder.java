/*
 * Reads variable-length codes from a PdfStream, most significant bit first, and looks them up in
 * the white and black tables held by ImageInfo. Each read loads a byte if the buffer is empty,
 * then checks the leading bits to pick a table and indexes it through a fixed-width window. An
 * entry counts only when its length is positive and no longer than the bits really buffered;
 * otherwise another byte is appended and the lookup is tried again. bytesRead counts the bytes
 * taken since reset.
 */
package com.tf.thinkdroid.pdf.pdf;

final class RunDecoder {
	int bitsLeft;
	int buffer;
	PdfStream stream;
	int bytesRead;
	
	final void reset() {
		this.buffer = 0;
		this.bitsLeft = 0;
		this.bytesRead = 0;
	}
	
	// table entries hold the code length at [0] and the decoded value at [1]
	final int readWhiteCode() {
		int data;
		short[] entry;
		if (this.bitsLeft == 0) {
			this.buffer = this.stream.read() & 255;
			this.bitsLeft = 8;
			this.bytesRead++;
		}
		
		while (true) {
			// Seven leading zeros, with at least 11 bits buffered, select the 12-bit long table;
			// masking with 0x1f drops only those zero bits.
			if (this.bitsLeft >= 11 && (this.buffer >> this.bitsLeft - 7 & 127) == 0) {
				if (this.bitsLeft <= 12) {
					// With fewer bits than the window width, zeros pad the right end; the length
					// check below rejects codes that would reach into that padding.
					data = this.buffer << 12 - this.bitsLeft;
				} else {
					data = this.buffer >> this.bitsLeft - 12;
				}
				entry = ImageInfo.whiteLongCodes[data & 0x1f];
			} else {
				if (this.bitsLeft <= 9) {
					data = this.buffer << 9 - this.bitsLeft;
				} else {
					data = this.buffer >> this.bitsLeft - 9;
				}
				entry = ImageInfo.whiteCodes[data & 0x1ff];
			}
			
			if (entry[0] > 0 && entry[0] <= this.bitsLeft) {
				this.bitsLeft -= entry[0];
				return entry[1];
			}
			
			// When a full window is buffered and still no entry matches, one bit is skipped and 1
			// is returned.
			if (this.bitsLeft >= 12)
				break;
			
			this.buffer = this.buffer << 8 | this.stream.read() & 255;
			this.bitsLeft += 8;
			this.bytesRead++;
		}
		
		this.bitsLeft--;
		return 1;	
	}
	
	final int readBlackCode() {
		int data;
		short[] entry;
		if (this.bitsLeft == 0) {
			this.buffer = this.stream.read() & 255;
			this.bitsLeft = 8;
			this.bytesRead++;
		}
		
		while (true) {
			if (this.bitsLeft >= 10 && (this.buffer >> this.bitsLeft - 6 & 63) == 0) {
				if (this.bitsLeft <= 13) {
					data = this.buffer << 13 - this.bitsLeft;
				} else {
					data = this.buffer >> this.bitsLeft - 13;
				}
				entry = ImageInfo.blackLongCodes[data & 127];
			} else if (this.bitsLeft >= 7 && (this.buffer >> this.bitsLeft - 4 & 15) == 0 && (this.buffer >> this.bitsLeft - 6 & 3) != 0) {
				if (this.bitsLeft <= 12) {
					data = this.buffer << 12 - this.bitsLeft;
				} else {
					data = this.buffer >> this.bitsLeft - 12;
				}
				entry = ImageInfo.blackMidCodes[(data & 255) - 64];
			} else {
				if (this.bitsLeft <= 6) {
					data = this.buffer << 6 - this.bitsLeft;
				} else {
					data = this.buffer >> this.bitsLeft - 6;
				}
				entry = ImageInfo.blackShortCodes[data & 63];
			}
			
			if (entry[0] > 0 && entry[0] <= this.bitsLeft) {
				this.bitsLeft -= entry[0];
				return entry[1];
			}
			
			if (this.bitsLeft >= 13)
				break;
			
			this.buffer = this.buffer << 8 | this.stream.read() & 255;
			this.bitsLeft += 8;
			this.bytesRead++;
		}
		
		this.bitsLeft--;
		return 1;
	}
	
	RunDecoder() {
		this.stream = null;
		this.reset();
	}
}
