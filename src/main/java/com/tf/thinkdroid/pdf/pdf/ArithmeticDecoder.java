/*
 * Keeps the code register as two 16-bit halves, chigh and clow, along with the interval a and ct,
 * the count of bits left from the last byte read. The constructor primes the registers from the
 * first bytes. Each decodeBit then reads and updates one context byte of the caller's
 * ArithmeticDecoderStats, so calls must follow the order in which the bits were coded. Reads stay
 * below end, and past it the decoder sees 0xFF bytes.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The MQ arithmetic decoder of JBIG2 (ITU T.88 annex E) over a byte range.
 */
final class ArithmeticDecoder {
	/**
	 * Qe, the next states after an MPS or an LPS, and the exchange flag are all indexed by the
	 * state number held above bit 0 of a context byte.
	 */
	private static final int[] QE = {0x5601, 0x3401, 0x1801, 0x0AC1, 0x0521, 0x0221, 0x5601, 0x5401, 0x4801, 0x3801,
			0x3001, 0x2401, 0x1C01, 0x1601, 0x5601, 0x5401, 0x5101, 0x4801, 0x3801, 0x3401, 0x3001, 0x2801, 0x2401,
			0x2201, 0x1C01, 0x1801, 0x1601, 0x1401, 0x1201, 0x1101, 0x0AC1, 0x09C1, 0x08A1, 0x0521, 0x0441, 0x02A1,
			0x0221, 0x0141, 0x0111, 0x0085, 0x0049, 0x0025, 0x0015, 0x0009, 0x0005, 0x0001, 0x5601};
	private static final int[] NMPS = {1, 2, 3, 4, 5, 38, 7, 8, 9, 10, 11, 12, 13, 29, 15, 16, 17, 18, 19, 20, 21, 22,
			23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 45, 46};
	private static final int[] NLPS = {1, 6, 9, 12, 29, 33, 6, 14, 14, 14, 17, 18, 20, 21, 14, 14, 15, 16, 17, 18, 19,
			19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 46};
	private static final int[] SWITCH = {1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	private final byte[] data;
	private int pos;
	private final int end;
	private int chigh;
	private int clow;
	private int ct;
	private int a;

	/**
	 * The first byte goes into chigh and the second, through byteIn, into clow; C is then shifted
	 * left 7 bits, ct is reduced to match, and a starts at 0x8000.
	 */
	ArithmeticDecoder(byte[] data, int start, int end) {
		this.data = data;
		this.pos = start;
		this.end = end;
		this.chigh = byteAt(start);
		this.clow = 0;
		byteIn();
		this.chigh = ((this.chigh << 7) & 0xffff) | ((this.clow >> 9) & 0x7f);
		this.clow = (this.clow << 7) & 0xffff;
		this.ct -= 7;
		this.a = 0x8000;
	}

	private int byteAt(int i) {
		// Positions at or past end read as 0xFF, so running off the data looks like a marker and
		// feeds 1 bits instead of throwing.
		return i < this.end ? this.data[i] & 0xff : 0xff;
	}

	private void byteIn() {
		// 0xFF followed by a byte above 0x8F is a marker: pos does not move and 0xFF00 is added,
		// so every later call repeats this. Otherwise the byte after a 0xFF holds only 7 data
		// bits, hence the shift of 9 and a ct of 7.
		if (byteAt(this.pos) == 0xff) {
			if (byteAt(this.pos + 1) > 0x8f) {
				this.clow += 0xff00;
				this.ct = 8;
			} else {
				this.pos++;
				this.clow += byteAt(this.pos) << 9;
				this.ct = 7;
			}
		} else {
			this.pos++;
			this.clow += byteAt(this.pos) << 8;
			this.ct = 8;
		}
		// A carry out of the low half moves into chigh.
		if (this.clow > 0xffff) {
			this.chigh += this.clow >> 16;
			this.clow &= 0xffff;
		}
	}

	/** Decodes one bit in context cx of the stats. */
	int decodeBit(ArithmeticDecoderStats stats, int cx) {
		byte[] contexts = stats.contexts;
		// A context byte is state << 1 | mps, so a zeroed stats array starts every context at
		// state 0 with mps 0.
		int index = contexts[cx] >> 1;
		int mps = contexts[cx] & 1;
		int qe = QE[index];
		int d;
		int a = this.a - qe;
		// chigh below Qe selects the LPS sub-interval, but when the MPS part a - Qe has become the
		// smaller one the symbols are exchanged and the MPS is returned instead.
		if (this.chigh < qe) {
			if (a < qe) {
				a = qe;
				d = mps;
				index = NMPS[index];
			} else {
				a = qe;
				d = 1 ^ mps;
				if (SWITCH[index] == 1) {
					mps = d;
				}
				index = NLPS[index];
			}
		} else {
			this.chigh -= qe;
			// Fast path: an MPS with a still at least 0x8000 needs no renormalisation and leaves
			// the context unchanged.
			if ((a & 0x8000) != 0) {
				this.a = a;
				return mps;
			}
			if (a < qe) {
				d = 1 ^ mps;
				if (SWITCH[index] == 1) {
					mps = d;
				}
				index = NLPS[index];
			} else {
				d = mps;
				index = NMPS[index];
			}
		}
		// Renormalises by doubling a and shifting C left one bit until a reaches 0x8000 again,
		// taking a new byte whenever ct runs out.
		do {
			if (this.ct == 0) {
				byteIn();
			}
			a <<= 1;
			this.chigh = ((this.chigh << 1) & 0xffff) | ((this.clow >> 15) & 1);
			this.clow = (this.clow << 1) & 0xffff;
			this.ct--;
		} while ((a & 0x8000) == 0);
		this.a = a;
		// Trace from a zeroed context with a = 0x8000 and chigh ≥ 0x5601: a becomes 0x29FF, which
		// is below Qe, so an LPS of 1 is returned. SWITCH flips mps to 1 and the state becomes
		// NLPS[0] = 1. a = 0x5601 is doubled once to 0xAC02, and the context byte becomes 3.
		contexts[cx] = (byte) ((index << 1) | mps);
		return d;
	}
}
