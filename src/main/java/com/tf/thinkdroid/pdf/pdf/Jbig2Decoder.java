package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.Resizable;

import java.io.ByteArrayOutputStream;

/**
 * The JBIG2Decode filter: reads the embedded segments (the /JBIG2Globals stream first), and
 * composes the page from its page information and immediate generic regions (arithmetic coded,
 * templates 0 to 3, typical prediction). Output rows are 1 bit per pixel, 1 = black.
 */
final class Jbig2Decoder extends FilterStream {
	private static final int[][] TEMPLATES = {
			{-1, -2, 0, -2, 1, -2, -2, -1, -1, -1, 0, -1, 1, -1, 2, -1, -4, 0, -3, 0, -2, 0, -1, 0},
			{-1, -2, 0, -2, 1, -2, 2, -2, -2, -1, -1, -1, 0, -1, 1, -1, 2, -1, -3, 0, -2, 0, -1, 0},
			{-1, -2, 0, -2, 1, -2, -2, -1, -1, -1, 0, -1, 1, -1, -2, 0, -1, 0},
			{-3, -1, -2, -1, -1, -1, 0, -1, 1, -1, -4, 0, -3, 0, -2, 0, -1, 0}};
	private static final int[] TPGDON_CONTEXTS = {0x9B25, 0x0795, 0x00E5, 0x0195};

	private final Object globals;
	int defaultPixel;
	int width;
	int height;
	BitPlane page;
	/** 0 while the page is still to be composed, 1 once its bits are final. */
	int state;
	byte[] buffer;
	private int bufferPos;
	private int bufferEnd;

	Jbig2Decoder(PdfStream source, Object globals) {
		super(source);
		this.globals = globals;
	}

	@Override
	public void reset() {
		rewind(null);
	}

	/** Decodes the page once, then starts reading its rows from the top. */
	void rewind(Resizable resizable) {
		if (this.page == null) {
			try {
				if (this.globals instanceof PdfStream) {
					readSegments(readAll((PdfStream) this.globals), resizable);
				}
				this.inner.reset();
				readSegments(readAll(this.inner), resizable);
			} catch (RuntimeException e) {
				PdfLog.log(getPosition(), "JBIG2 data damaged: " + e);
			}
			if (this.page == null) {
				this.page = new BitPlane(this, 0, 0, 0, false, 0);
			}
			this.state = 1;
		}
		this.buffer = this.page.bits;
		this.bufferPos = 0;
		this.bufferEnd = this.buffer == null ? 0 : this.page.stride * this.page.height;
	}

	@Override
	int read() {
		if (this.buffer == null) {
			rewind(null);
		}
		return this.bufferPos < this.bufferEnd ? this.buffer[this.bufferPos++] & 0xff : -1;
	}

	@Override
	int peek() {
		if (this.buffer == null) {
			rewind(null);
		}
		return this.bufferPos < this.bufferEnd ? this.buffer[this.bufferPos] & 0xff : -1;
	}

	private static byte[] readAll(PdfStream s) {
		s.reset();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = s.read(chunk, 0, chunk.length)) > 0) {
			out.write(chunk, 0, n);
		}
		return out.toByteArray();
	}

	private static int u32(byte[] d, int p) {
		return ((d[p] & 0xff) << 24) | ((d[p + 1] & 0xff) << 16) | ((d[p + 2] & 0xff) << 8) | (d[p + 3] & 0xff);
	}

	/** Walks the segment headers (embedded organisation) and acts on the ones that draw. */
	private void readSegments(byte[] d, Resizable resizable) {
		int p = 0;
		while (p + 11 <= d.length) {
			int number = u32(d, p);
			int flags = d[p + 4] & 0xff;
			p += 5;
			int type = flags & 0x3f;
			int refCount = (d[p] & 0xff) >> 5;
			if (refCount == 7) {
				refCount = u32(d, p) & 0x1fffffff;
				p += 4 + (refCount + 8) / 8;
			} else {
				p++;
			}
			p += refCount * (number <= 256 ? 1 : number <= 65536 ? 2 : 4);
			p += (flags & 0x40) != 0 ? 4 : 1;
			if (p + 4 > d.length) {
				return;
			}
			int length = u32(d, p);
			p += 4;
			if (length < 0 || p + length > d.length) {
				return;
			}
			if (type == 48) {
				readPageInfo(d, p);
			} else if ((type == 38 || type == 39) && this.page != null) {
				readGenericRegion(number, d, p, p + length, resizable);
			} else if (type == 50 && this.page != null && length >= 4) {
				this.page.grow(u32(d, p), this.defaultPixel);
				this.height = this.page.height;
			} else if (type == 51) {
				return;
			}
			p += length;
		}
	}

	private void readPageInfo(byte[] d, int p) {
		this.width = u32(d, p);
		this.height = u32(d, p + 4);
		int flags = d[p + 16] & 0xff;
		this.defaultPixel = (flags >> 2) & 1;
		if (this.height == -1) {
			// Striped page of unknown height: it grows with its end-of-stripe segments.
			this.height = 1;
		}
		this.page = new BitPlane(this, 0, this.width, this.height, true, this.defaultPixel);
	}

	private void readGenericRegion(int number, byte[] d, int p, int end, Resizable resizable) {
		int w = u32(d, p);
		int h = u32(d, p + 4);
		int x = u32(d, p + 8);
		int y = u32(d, p + 12);
		int op = d[p + 16] & 7;
		int flags = d[p + 17] & 0xff;
		p += 18;
		if ((flags & 1) != 0 || w <= 0 || h <= 0) {
			PdfLog.log(getPosition(), "JBIG2 MMR generic region not decoded");
			return;
		}
		int template = (flags >> 1) & 3;
		boolean tpgdon = (flags & 8) != 0;
		int atCount = template == 0 ? 4 : 1;
		int[] at = new int[atCount * 2];
		for (int i = 0; i < at.length; i++) {
			at[i] = d[p + i];
		}
		p += at.length;
		BitPlane region = new BitPlane(this, number, w, h, true, 0);
		decodeGeneric(region, template, tpgdon, at, new ArithmeticDecoder(d, p, end), resizable);
		if (y + h > this.page.height) {
			this.page.grow(y + h, this.defaultPixel);
			this.height = this.page.height;
		}
		this.page.blit(region, x, y, op, resizable);
	}

	private static void decodeGeneric(BitPlane region, int template, boolean tpgdon, int[] at,
									  ArithmeticDecoder decoder, Resizable resizable) {
		int[] base = TEMPLATES[template];
		int n = base.length / 2 + at.length / 2;
		int[] tx = new int[n];
		int[] ty = new int[n];
		for (int i = 0; i < base.length / 2; i++) {
			tx[i] = base[2 * i];
			ty[i] = base[2 * i + 1];
		}
		for (int i = 0; i < at.length / 2; i++) {
			tx[base.length / 2 + i] = at[2 * i];
			ty[base.length / 2 + i] = at[2 * i + 1];
		}
		// Order the pixels by row, then column: the context label bits in the standard's order.
		for (int i = 1; i < n; i++) {
			for (int j = i; j > 0 && (ty[j] < ty[j - 1] || (ty[j] == ty[j - 1] && tx[j] < tx[j - 1])); j--) {
				int t = tx[j]; tx[j] = tx[j - 1]; tx[j - 1] = t;
				t = ty[j]; ty[j] = ty[j - 1]; ty[j - 1] = t;
			}
		}
		ArithmeticDecoderStats stats = new ArithmeticDecoderStats(16);
		int w = region.width;
		int stride = region.stride;
		byte[] bits = region.bits;
		boolean typical = false;
		for (int row = 0; row < region.height; row++) {
			if (tpgdon) {
				typical ^= decoder.decodeBit(stats, TPGDON_CONTEXTS[template]) != 0;
				if (typical) {
					if (row > 0) {
						System.arraycopy(bits, (row - 1) * stride, bits, row * stride, stride);
					}
					continue;
				}
			}
			for (int col = 0; col < w; col++) {
				int cx = 0;
				for (int k = 0; k < n; k++) {
					int yy = row + ty[k];
					int xx = col + tx[k];
					cx <<= 1;
					if (yy >= 0 && xx >= 0 && xx < w) {
						cx |= (bits[yy * stride + (xx >> 3)] >> (7 - (xx & 7))) & 1;
					}
				}
				if (decoder.decodeBit(stats, cx & 0xffff) != 0) {
					region.setBit(col, row);
				}
			}
			if (resizable != null && resizable.isReady()) {
				return;
			}
		}
	}

	/**
	 * Draws one row of run lengths (white and black in turn, starting with white) as black bits
	 * into bits at byteIndex and bit shift; returns how many runs the row used.
	 */
	static int drawRuns(short[] runs, int runIndex, int width, byte[] bits, int byteIndex, int shift) {
		int x = 0;
		int i = runIndex;
		boolean black = false;
		while (x < width && i < runs.length) {
			int len = runs[i++];
			if (black) {
				for (int k = x; k < x + len && k < width; k++) {
					int bit = shift + k;
					bits[byteIndex + (bit >> 3)] |= (byte) (0x80 >> (bit & 7));
				}
			}
			x += len;
			black = !black;
		}
		return i - runIndex;
	}

	/** Sums the page's rows, factor by factor, into the coverage cells of dst. */
	void decodeScaled(BitPlane plane, int x, int y, byte[] dst, int dstOffset, int w, int h, int factor,
					  Resizable resizable, int progressStart, int progressEnd) {
		if (plane.bits == null) {
			return;
		}
		int scaledWidth = (factor - 1 + w) / factor;
		for (int row = 0; row < h && y + row < plane.height; row++) {
			PdfImage.accumulateScaledRow(plane.bits, (y + row) * plane.stride + x / 8, w, dst, dstOffset, factor, true);
			if (row % factor == factor - 1) {
				dstOffset += scaledWidth;
			}
			if (resizable != null && resizable.isReady()) {
				return;
			}
		}
	}
}
