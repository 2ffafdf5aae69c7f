/*
 * The whole page is decoded once, the first time rewind, read or peek runs. readSegments walks the
 * bytes of the globals stream and then of the inner stream, and readSegment hands each segment to
 * a reader chosen by its type. A reader either stores its result in segments, where findSegment
 * finds it later by number, or draws it on page through putRegion. When decoding ends, the segment
 * list is cleared, state becomes 1, and the page's bit array becomes buffer, which read and peek
 * serve one byte at a time. decodeGeneric, decodeRefinement and decodeTextRegion are shared by the
 * region readers and the dictionary readers. A damaged segment is logged and skipped; the walk
 * stops at an end-of-file segment or at a length that runs past the data.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.Resizable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The JBIG2Decode filter: reads the embedded segments (the /JBIG2Globals stream first) and
 * composes the page from them: page information and end of stripe; generic regions (arithmetic
 * coded with templates 0 to 3 and typical prediction, or MMR coded through the CCITT decoder
 * ImageInfo); symbol dictionaries and the text regions that place their symbols (arithmetic or
 * Huffman coded, with refinement and aggregation); generic refinement regions; pattern
 * dictionaries and halftone regions; custom Huffman tables (ITU T.88). Output rows are 1 bit per
 * pixel, 1 = black.
 */
final class Jbig2Decoder extends FilterStream {
	/** Out of band: the value the integer and Huffman decoders give for an end-of-run code. */
	static final int OOB = Integer.MAX_VALUE;
	/** A template slot that holds the adaptive pixel AT + k. */
	private static final int AT = 100;
	/**
	 * The pixels of the generic templates 0 to 3 as x, y pairs, from the context's highest bit
	 * to its lowest (the standard's numbering, which the typical prediction contexts assume).
	 */
	private static final int[][] TEMPLATES = {
			{AT + 3, 0, -1, -2, 0, -2, 1, -2, AT + 2, 0, AT + 1, 0, -2, -1, -1, -1, 0, -1, 1, -1, 2, -1, AT, 0,
					-4, 0, -3, 0, -2, 0, -1, 0},
			{-1, -2, 0, -2, 1, -2, 2, -2, -2, -1, -1, -1, 0, -1, 1, -1, 2, -1, AT, 0, -3, 0, -2, 0, -1, 0},
			{-1, -2, 0, -2, 1, -2, -2, -1, -1, -1, 0, -1, 1, -1, AT, 0, -2, 0, -1, 0},
			{-3, -1, -2, -1, -1, -1, 0, -1, 1, -1, AT, 0, -4, 0, -3, 0, -2, 0, -1, 0}};
	/**
	 * The context of the typical-prediction toggle bit for each template, 0 to 3; it is used
	 * instead of a pixel context.
	 */
	private static final int[] TPGDON_CONTEXTS = {0x9B25, 0x0795, 0x00E5, 0x0195};
	/** Lines of the standard Huffman tables A to O (annex B): range low, prefix length, range length (-2 out of band, -3 lower range). */
	private static final int[][] STANDARD_TABLES = {
			{0, 1, 4, 16, 2, 8, 272, 3, 16, 65808, 3, 32},
			{0, 1, 0, 1, 2, 0, 2, 3, 0, 3, 4, 3, 11, 5, 6, 75, 6, 32, 0, 6, -2},
			{0, 1, 0, 1, 2, 0, 2, 3, 0, 3, 4, 3, 11, 5, 6, 0, 6, -2, 75, 7, 32, -256, 8, 8, -257, 8, -3},
			{1, 1, 0, 2, 2, 0, 3, 3, 0, 4, 4, 3, 12, 5, 6, 76, 5, 32},
			{1, 1, 0, 2, 2, 0, 3, 3, 0, 4, 4, 3, 12, 5, 6, 76, 6, 32, -255, 7, 8, -256, 7, -3},
			{-2048, 5, 10, -1024, 4, 9, -512, 4, 8, -256, 4, 7, -128, 5, 6, -64, 5, 5, -32, 4, 5, 0, 2, 7, 128, 3, 7,
					256, 3, 8, 512, 4, 9, 1024, 4, 10, -2049, 6, -3, 2048, 6, 32},
			{-1024, 4, 9, -512, 3, 8, -256, 4, 7, -128, 5, 6, -64, 5, 5, -32, 4, 5, 0, 4, 5, 32, 5, 5, 64, 5, 6,
					128, 4, 7, 256, 3, 8, 512, 3, 9, 1024, 3, 10, -1025, 5, -3, 2048, 5, 32},
			{-15, 8, 3, -7, 9, 1, -5, 8, 1, -3, 9, 0, -2, 7, 0, -1, 4, 0, 0, 2, 1, 2, 5, 0, 3, 6, 0, 4, 3, 4, 20, 6, 1,
					22, 4, 4, 38, 4, 5, 70, 5, 6, 134, 5, 7, 262, 6, 7, 390, 7, 8, 646, 6, 10, -16, 9, -3, 1670, 9, 32,
					0, 2, -2},
			{-31, 8, 4, -15, 9, 2, -11, 8, 2, -7, 9, 1, -5, 7, 1, -3, 4, 1, -1, 3, 1, 1, 3, 1, 3, 5, 1, 5, 6, 1,
					7, 3, 5, 39, 6, 2, 43, 4, 5, 75, 4, 6, 139, 5, 7, 267, 5, 8, 523, 6, 8, 779, 7, 9, 1291, 6, 11,
					-32, 9, -3, 3339, 9, 32, 0, 2, -2},
			{-21, 7, 4, -5, 8, 0, -4, 7, 0, -3, 5, 0, -2, 2, 2, 2, 5, 0, 3, 6, 0, 4, 7, 0, 5, 8, 0, 6, 2, 6, 70, 5, 5,
					102, 6, 5, 134, 6, 6, 198, 6, 7, 326, 6, 8, 582, 6, 9, 1094, 6, 10, 2118, 7, 11, -22, 8, -3,
					4166, 8, 32, 0, 2, -2},
			{1, 1, 0, 2, 2, 1, 4, 4, 0, 5, 4, 1, 7, 5, 1, 9, 5, 2, 13, 6, 2, 17, 7, 2, 21, 7, 3, 29, 7, 4, 45, 7, 5,
					77, 7, 6, 141, 7, 32},
			{1, 1, 0, 2, 2, 0, 3, 3, 1, 5, 5, 0, 6, 5, 1, 8, 6, 1, 10, 7, 0, 11, 7, 1, 13, 7, 2, 17, 7, 3, 25, 7, 4,
					41, 8, 5, 73, 8, 32},
			{1, 1, 0, 2, 3, 0, 7, 3, 3, 3, 4, 0, 5, 4, 1, 4, 5, 0, 15, 6, 1, 17, 6, 2, 21, 6, 3, 29, 6, 4, 45, 6, 5,
					77, 7, 6, 141, 7, 32},
			{-2, 3, 0, -1, 3, 0, 0, 1, 0, 1, 3, 0, 2, 3, 0},
			{-24, 7, 4, -8, 6, 2, -4, 5, 1, -2, 4, 0, -1, 3, 0, 0, 1, 0, 1, 3, 0, 2, 4, 0, 3, 5, 1, 5, 6, 2, 9, 7, 4,
					-25, 7, -3, 25, 7, 32}};
	/**
	 * Built on first use by standardTable and shared by every decoder instance.
	 */
	private static final HuffmanCode[][] standardTables = new HuffmanCode[STANDARD_TABLES.length][];

	/**
	 * When this is a PdfStream its segments are decoded before the stream's own; any other value
	 * is ignored.
	 */
	private final Object globals;
	/**
	 * Bit 2 of the page information flags; it fills new rows when a growing page is extended.
	 */
	int defaultPixel;
	int width;
	/**
	 * Kept equal to page.height whenever a growing page or an end of stripe extends the page.
	 */
	int height;
	/**
	 * Null until a page information segment arrives; after decoding, a zero-size plane replaces it
	 * if none arrived.
	 */
	BitPlane page;
	/** 0 while the page is still to be composed, 1 once its bits are final. */
	int state;
	/**
	 * The page's bits once decoding has run; null before that.
	 */
	byte[] buffer;
	private int bufferPos;
	/**
	 * One past the last byte to serve, that is stride times height; rewind sets it again.
	 */
	private int bufferEnd;
	/** The segments later ones refer to: dictionaries, tables and intermediate regions. */
	private final Vector segments = new Vector();
	/** The row count that ends a generic region of unknown length (-1 for others). */
	private int rowCount;
	/** Where the last MMR coded bitmap ended in its data. */
	private int mmrEnd;
	/** Whether the page's height is unknown (0xffffffff) until its regions and stripes end. */
	private boolean growing;

	/**
	 * Nothing is decoded here; the first rewind, read or peek does the decoding.
	 */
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
		// Decoding runs only while page is null, so later rewinds just move back to the first row.
		if (this.page == null) {
			try {
				// Global segments go first so that the stream's segments can refer to their
				// dictionaries and tables by number.
				if (this.globals instanceof PdfStream) {
					readSegments(readAll((PdfStream) this.globals), resizable);
				}
				this.inner.reset();
				readSegments(readAll(this.inner), resizable);
			} catch (RuntimeException | IOException e) {
				PdfLog.log(getPosition(), "JBIG2 data damaged: " + e);
			}
			if (this.page == null) {
				this.page = new BitPlane(this, 0, 0, 0, false, 0);
			}
			// Dictionaries, tables and intermediate regions are only needed while decoding;
			// dropping them frees their memory.
			this.segments.removeAllElements();
			this.state = 1;
		}
		this.buffer = this.page.bits;
		this.bufferPos = 0;
		// A page without bits serves no bytes, so read returns -1 at once.
		this.bufferEnd = this.buffer == null ? 0 : this.page.stride * this.page.height;
	}

	@Override
	int read() {
		if (this.buffer == null) {
			// The first read starts decoding.
			rewind(null);
		}
		// The mask gives the byte as 0 to 255, so -1 can only mean the end of the page.
		return this.bufferPos < this.bufferEnd ? this.buffer[this.bufferPos++] & 0xff : -1;
	}

	/** Copies decoded rows; the page is in memory, so nothing here fails to read. */
	@Override
	public int read(byte[] buf, int off, int len) {
		int n = 0;
		for (int b; n < len && (b = read()) != -1; n++) {
			buf[off + n] = (byte) b;
		}
		// -1 only when nothing was copied for a request of at least one byte; a zero-length
		// request returns 0.
		return n == 0 && len > 0 ? -1 : n;
	}

	@Override
	int peek() {
		if (this.buffer == null) {
			rewind(null);
		}
		return this.bufferPos < this.bufferEnd ? this.buffer[this.bufferPos] & 0xff : -1;
	}

	private static byte[] readAll(PdfStream s) throws IOException {
		// Always reads from the beginning, whatever position the stream was at.
		s.reset();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int n;
		while ((n = s.read(chunk, 0, chunk.length)) > 0) {
			out.write(chunk, 0, n);
		}
		return out.toByteArray();
	}

	/**
	 * Big-endian 32 bits; values of 2^31 and above come out negative, so 0xffffffff reads as -1,
	 * which the page height and segment length checks rely on.
	 */
	private static int u32(byte[] d, int p) {
		return ((d[p] & 0xff) << 24) | ((d[p + 1] & 0xff) << 16) | ((d[p + 2] & 0xff) << 8) | (d[p + 3] & 0xff);
	}

	/**
	 * Big-endian 16 bits, always in the range 0 to 65535.
	 */
	private static int u16(byte[] d, int p) {
		return ((d[p] & 0xff) << 8) | (d[p + 1] & 0xff);
	}

	/** The region segment information field (7.4.1) at p: width, height, x, y and combination operator. */
	private static int[] regionInfo(byte[] d, int p) {
		// Bytes 0 to 15 hold four 32-bit fields and byte 16 holds the operator in its low three
		// bits; the callers' own flags byte follows at p + 17.
		return new int[] {u32(d, p), u32(d, p + 4), u32(d, p + 8), u32(d, p + 12), d[p + 16] & 7};
	}

	/** Signed adaptive pixel offsets: count bytes from p. */
	private static int[] readAt(byte[] d, int p, int count) {
		int[] at = new int[count];
		for (int i = 0; i < count; i++) {
			// Each byte is sign-extended, so 0xFE gives -2; the callers read the offsets as x, y
			// pairs.
			at[i] = d[p + i];
		}
		return at;
	}

	/** Walks the segment headers (embedded organisation) and acts on each segment. */
	private void readSegments(byte[] d, Resizable resizable) {
		int p = 0;
		// 11 bytes is the shortest header: number 4, flags 1, referred-segment count 1, page
		// association 1, data length 4.
		while (p + 11 <= d.length) {
			int number = u32(d, p);
			int flags = d[p + 4] & 0xff;
			p += 5;
			int type = flags & 0x3f;
			// Short form: the top three bits of one byte hold the count (0 to 6) and the other
			// bits are retention flags; a count of 7 selects the long form.
			int refCount = (d[p] & 0xff) >> 5;
			if (refCount == 7) {
				// Long form: a 29-bit count in four bytes, then one retention bit for this segment
				// and one for each referred segment, rounded up to whole bytes; a count of 9 needs
				// 10 bits, (9 + 8) / 8 = 2 bytes.
				refCount = u32(d, p) & 0x1fffffff;
				p += 4 + (refCount + 8) / 8;
			} else {
				p++;
			}
			// Each referred number takes as many bytes as this segment's own number needs: segment
			// 300 uses 2-byte references.
			int refSize = number <= 256 ? 1 : number <= 65536 ? 2 : 4;
			// A negative long-form count, or references that run past the data, stop the whole
			// walk.
			if (refCount < 0 || p + refCount * refSize > d.length) {
				return;
			}
			int[] refs = new int[refCount];
			for (int i = 0; i < refCount; i++, p += refSize) {
				refs[i] = refSize == 1 ? d[p] & 0xff : refSize == 2 ? u16(d, p) : u32(d, p);
			}
			// The page association field is four bytes when flag 0x40 is set and one byte
			// otherwise.
			p += (flags & 0x40) != 0 ? 4 : 1;
			if (p + 4 > d.length) {
				return;
			}
			int length = u32(d, p);
			p += 4;
			// Reset for every segment, so only a generic region of unknown length sees a row
			// count.
			this.rowCount = -1;
			if (length == -1 && type == 38 && p + 18 <= d.length) {
				// An immediate generic region of unknown length: its data ends with 0xFFAC
				// (arithmetic) or 0x0000 (MMR), then its row count.
				int regionFlags = d[p + 17];
				boolean mmr = (regionFlags & 1) != 0;
				// The search starts after the region info, the flags byte and the adaptive pixel
				// bytes (8 for template 0, 2 for the others, none for MMR). The length found
				// covers the data, the 2-byte marker and the 4-byte row count.
				for (int q = p + 18 + (mmr ? 0 : (regionFlags & 6) == 0 ? 8 : 2); q + 6 <= d.length; q++) {
					if (u16(d, q) == (mmr ? 0 : 0xffac)) {
						length = q + 6 - p;
						this.rowCount = u32(d, q + 2);
						break;
					}
				}
			}
			// A length that is still unknown because no marker was found, or one that runs past
			// the data, ends the walk, and later segments are not read.
			if (length < 0 || p + length > d.length) {
				return;
			}
			// A damaged segment is logged and skipped, and the walk continues with the next
			// header.
			try {
				readSegment(number, type, refs, d, p, p + length, resizable);
			} catch (RuntimeException e) {
				PdfLog.log(getPosition(), "JBIG2 segment " + number + " damaged: " + e);
			}
			// End of file: nothing after this segment is read.
			if (type == 51) {
				return;
			}
			p += length;
		}
	}

	private void readSegment(int number, int type, int[] refs, byte[] d, int p, int end, Resizable resizable) {
		// Types 4, 20, 36 and 40 are the intermediate kinds of their groups, so a type other than
		// those means an immediate region that is drawn on the page. Type 50 is end of stripe and
		// 53 a code table; any type not listed is skipped.
		switch (type) {
			case 0:
				readSymbolDictionary(number, refs, d, p, end, resizable);
				break;
			case 4:
			case 6:
			case 7:
				readTextRegion(number, type != 4, refs, d, p, end, resizable);
				break;
			case 16:
				readPatternDictionary(number, d, p, end);
				break;
			case 20:
			case 22:
			case 23:
				readHalftoneRegion(number, type != 20, refs, d, p, end, resizable);
				break;
			case 36:
			case 38:
			case 39:
				readGenericRegion(number, type != 36, d, p, end, resizable);
				break;
			case 40:
			case 42:
			case 43:
				readRefinementRegion(number, type != 40, refs, d, p, end, resizable);
				break;
			case 48:
				readPageInfo(d, p);
				break;
			case 50:
				// The field gives the stripe's last row, so the page grows to that row plus one:
				// an end row of 99 gives 100 rows.
				if (this.page != null && end - p >= 4) {
					this.page.grow(u32(d, p) + 1, this.defaultPixel);
					this.height = this.page.height;
				}
				break;
			case 53:
				readCodeTable(number, d, p, end);
				break;
			default:
				break;
		}
	}

	private void readPageInfo(byte[] d, int p) {
		this.width = u32(d, p);
		this.height = u32(d, p + 4);
		// The flags byte follows width, height and the two 32-bit resolution fields.
		int flags = d[p + 16] & 0xff;
		this.defaultPixel = (flags >> 2) & 1;
		// A striped page of unknown height grows with its regions and end-of-stripe segments.
		this.growing = this.height == -1;
		if (this.growing) {
			this.height = 1;
		}
		// A later page information segment replaces the page and everything drawn on it.
		this.page = new BitPlane(this, 0, this.width, this.height, true, this.defaultPixel);
	}

	private Segment findSegment(int number) {
		// Searches newest first, so the latest segment with a given number wins; returns null when
		// none matches.
		for (int i = this.segments.size() - 1; i >= 0; i--) {
			Segment s = (Segment) this.segments.elementAt(i);
			if (s.index == number) {
				return s;
			}
		}
		return null;
	}

	/** Keeps an intermediate region for a later refinement, or draws an immediate one on the page. */
	private void putRegion(int number, boolean immediate, BitPlane region, int x, int y, int op, Resizable resizable) {
		// An intermediate region is kept under its segment number for a later refinement to find.
		if (!immediate) {
			region.index = number;
			this.segments.addElement(region);
			return;
		}
		if (this.page == null || region.bits == null) {
			return;
		}
		// Only a page of unknown height grows: a region at y 90 with height 20 on a 100-row page
		// extends it to 110 rows.
		if (this.growing && y + region.height > this.page.height) {
			this.page.grow(y + region.height, this.defaultPixel);
			this.height = this.page.height;
		}
		this.page.blit(region, x, y, op, resizable);
	}

	private void readGenericRegion(int number, boolean immediate, byte[] d, int p, int end, Resizable resizable) {
		int[] info = regionInfo(d, p);
		int w = info[0], h = info[1], x = info[2], y = info[3], op = info[4];
		// Bit 0 selects MMR, bits 1 and 2 the template, bit 3 typical prediction.
		int flags = d[p + 17] & 0xff;
		p += 18;
		// For a region of unknown length, the trailing row count replaces the header height, and
		// the 4 bytes it takes are cut off the coded data.
		if (this.rowCount >= 0) {
			h = this.rowCount;
			end -= 4;
		}
		if (w <= 0 || h <= 0) {
			return;
		}
		BitPlane region;
		if ((flags & 1) != 0) {
			region = decodeMmr(d, p, end, w, h);
		} else {
			int template = (flags >> 1) & 3;
			// Template 0 has four adaptive pixels (8 bytes); the others have one (2 bytes).
			int[] at = readAt(d, p, template == 0 ? 8 : 2);
			p += at.length;
			region = new BitPlane(this, number, w, h, true, 0);
			// Each generic region gets fresh 16-bit context statistics; nothing carries over
			// between regions.
			decodeGeneric(region, template, (flags & 8) != 0, at, new ArithmeticDecoder(d, p, end),
					new ArithmeticDecoderStats(16), null, resizable);
		}
		putRegion(number, immediate, region, x, y, op, resizable);
	}

	/**
	 * An MMR (CCITT group 4) coded bitmap of w x h from d[p..end), black 1; mmrEnd is then the
	 * position after it (and after its end-of-block code, where one follows).
	 */
	private BitPlane decodeMmr(byte[] d, int p, int end, int w, int h) {
		BitPlane region = new BitPlane(this, 0, w, h, true, 0);
		ImageInfo fax = new ImageInfo(new MemoryStream(d, p, end - p, null), -1, false, false, w, h, false, true);
		fax.reset();
		// A region whose bits are null gets nothing copied; otherwise n bytes fill h rows of
		// stride bytes each.
		int n = region.bits == null ? 0 : region.stride * h;
		for (int i = 0; i < n; i++) {
			int c = fax.read();
			// When the MMR data ends early, the remaining bytes keep the values they had.
			if (c < 0) {
				break;
			}
			region.bits[i] = (byte) c;
		}
		// Halftone MMR planes start at the position this plane ended at.
		this.mmrEnd = fax.endOfBlock();
		return region;
	}

	/**
	 * The generic region decoding procedure (arithmetic): template 0 to 3, typical prediction,
	 * adaptive pixels at, and the cells of skip (when given) left white.
	 */
	private static void decodeGeneric(BitPlane region, int template, boolean tpgdon, int[] at,
									  ArithmeticDecoder decoder, ArithmeticDecoderStats stats, BitPlane skip,
									  Resizable resizable) {
		// Each template slot becomes an x, y offset; slot AT + k takes the k-th adaptive pair, so
		// AT + 2 reads at[4] and at[5].
		int[] slots = TEMPLATES[template];
		int n = slots.length / 2;
		int[] tx = new int[n];
		int[] ty = new int[n];
		for (int i = 0; i < n; i++) {
			int sx = slots[2 * i];
			if (sx >= AT) {
				tx[i] = at[2 * (sx - AT)];
				ty[i] = at[2 * (sx - AT) + 1];
			} else {
				tx[i] = sx;
				ty[i] = slots[2 * i + 1];
			}
		}
		int w = region.width;
		int stride = region.stride;
		byte[] bits = region.bits;
		// Each row's decoded bit toggles typical; a typical row is a copy of the row above and
		// decodes no pixels.
		boolean typical = false;
		for (int row = 0; row < region.height; row++) {
			if (tpgdon) {
				typical ^= decoder.decodeBit(stats, TPGDON_CONTEXTS[template]) != 0;
				if (typical) {
					// Row 0 has no row above, so a typical row 0 keeps its current bits.
					if (row > 0) {
						System.arraycopy(bits, (row - 1) * stride, bits, row * stride, stride);
					}
					continue;
				}
			}
			for (int col = 0; col < w; col++) {
				// A skipped cell decodes no bit and keeps its current value.
				if (skip != null && skip.getBit(col, row) != 0) {
					continue;
				}
				int cx = 0;
				// Each template pixel shifts in one bit, the first slot ending up highest; pixels
				// left of 0, right of the last column or above row 0 count as 0.
				for (int k = 0; k < n; k++) {
					int yy = row + ty[k];
					int xx = col + tx[k];
					cx <<= 1;
					if (yy >= 0 && xx >= 0 && xx < w) {
						cx |= (bits[yy * stride + (xx >> 3)] >> (7 - (xx & 7))) & 1;
					}
				}
				// Template 0's 16 pixels fill 16 bits; the mask keeps every context inside the
				// 16-bit statistics.
				if (decoder.decodeBit(stats, cx & 0xffff) != 0) {
					region.setBit(col, row);
				}
			}
			// Stops as soon as the renderer reports it is ready; the rows below are left
			// undecoded.
			if (resizable != null && resizable.isReady()) {
				return;
			}
		}
	}

	/**
	 * The generic refinement region decoding procedure: region is decoded from ref, whose pixel
	 * (x - dx, y - dy) stands for the region's (x, y), with template 0 (13 pixels, adaptive
	 * pixels at) or 1 (10 pixels), and typical prediction when tpgron.
	 */
	private static void decodeRefinement(BitPlane region, int template, BitPlane ref, int dx, int dy, boolean tpgron,
										 int[] at, ArithmeticDecoder decoder, ArithmeticDecoderStats stats) {
		boolean typical = false;
		for (int y = 0; y < region.height; y++) {
			if (tpgron) {
				// The typical-prediction toggle is decoded with a fixed context for each template.
				typical ^= decoder.decodeBit(stats, template == 0 ? 0x100 : 0x80) != 0;
			}
			int ry = y - dy;
			for (int x = 0; x < region.width; x++) {
				int rx = x - dx;
				// In a typical row, a pixel whose 3x3 reference neighbourhood is all black (sum 9)
				// becomes black and one that is all white (sum 0) stays white, with no bit
				// decoded; mixed neighbourhoods are decoded normally.
				if (typical) {
					int sum = 0;
					for (int j = -1; j <= 1; j++) {
						for (int i = -1; i <= 1; i++) {
							sum += ref.getBit(rx + i, ry + j);
						}
					}
					if (sum == 9) {
						region.setBit(x, y);
						continue;
					} else if (sum == 0) {
						continue;
					}
				}
				int cx;
				// Template 0 packs 13 pixels: three decoded ones of the region, one adaptive
				// region pixel at (at[0], at[1]), eight reference pixels around (rx, ry) and one
				// adaptive reference pixel at (at[2], at[3]).
				if (template == 0) {
					cx = region.getBit(x - 1, y) | region.getBit(x + 1, y - 1) << 1 | region.getBit(x, y - 1) << 2
							| region.getBit(x + at[0], y + at[1]) << 3 | ref.getBit(rx + 1, ry + 1) << 4
							| ref.getBit(rx, ry + 1) << 5 | ref.getBit(rx - 1, ry + 1) << 6 | ref.getBit(rx + 1, ry) << 7
							| ref.getBit(rx, ry) << 8 | ref.getBit(rx - 1, ry) << 9 | ref.getBit(rx + 1, ry - 1) << 10
							| ref.getBit(rx, ry - 1) << 11 | ref.getBit(rx + at[2], ry + at[3]) << 12;
				} else {
					// Template 1 packs 10 fixed pixels and reads no adaptive ones, so at may be
					// null.
					cx = region.getBit(x - 1, y) | region.getBit(x + 1, y - 1) << 1 | region.getBit(x, y - 1) << 2
							| region.getBit(x - 1, y - 1) << 3 | ref.getBit(rx + 1, ry + 1) << 4
							| ref.getBit(rx, ry + 1) << 5 | ref.getBit(rx + 1, ry) << 6 | ref.getBit(rx, ry) << 7
							| ref.getBit(rx - 1, ry) << 8 | ref.getBit(rx, ry - 1) << 9;
				}
				if (decoder.decodeBit(stats, cx) != 0) {
					region.setBit(x, y);
				}
			}
		}
	}

	private void readRefinementRegion(int number, boolean immediate, int[] refs, byte[] d, int p, int end,
									  Resizable resizable) {
		int[] info = regionInfo(d, p);
		int w = info[0], h = info[1], x = info[2], y = info[3], op = info[4];
		int flags = d[p + 17] & 0xff;
		p += 18;
		// Bit 0 selects the template and bit 1 typical prediction; only template 0 carries four
		// adaptive pixel bytes.
		int template = flags & 1;
		int[] at = template == 0 ? readAt(d, p, 4) : null;
		p += template == 0 ? 4 : 0;
		// Only the first referred segment is used as the reference.
		Segment referred = refs.length > 0 ? findSegment(refs[0]) : null;
		BitPlane ref;
		if (referred instanceof BitPlane) {
			ref = (BitPlane) referred;
			// The intermediate region is used up: a second refinement that refers to the same
			// number finds nothing there.
			this.segments.removeElement(referred);
		} else if (this.page != null && this.page.bits != null) {
			// Without a referred region the page's own pixels there are refined.
			ref = this.page.copyRegion(x, y, w, h);
		} else {
			return;
		}
		BitPlane region = new BitPlane(this, number, w, h, true, 0);
		if (region.bits == null) {
			return;
		}
		// The offsets are 0, 0, so the reference lines up pixel for pixel; the 13-bit statistics
		// are fresh.
		decodeRefinement(region, template, ref, 0, 0, (flags & 2) != 0, at, new ArithmeticDecoder(d, p, end),
				new ArithmeticDecoderStats(13));
		putRegion(number, immediate, region, x, y, op, resizable);
	}

	/** A standard Huffman table: 0 is table A (B.1), 14 table O (B.15). */
	private static synchronized HuffmanCode[] standardTable(int index) {
		// Lazily built into the shared cache; synchronized because the cache is static and shared
		// by all instances.
		if (standardTables[index] == null) {
			standardTables[index] = buildTable(STANDARD_TABLES[index], STANDARD_TABLES[index].length / 3);
		}
		return standardTables[index];
	}

	/** A decoding table from lines of range low, prefix length and range length; prefixes assigned. */
	private static HuffmanCode[] buildTable(int[] lines, int count) {
		// Holds one entry more than there are lines: an entry with range length -1 follows them
		// before the prefix codes are assigned.
		HuffmanCode[] codes = new HuffmanCode[count + 1];
		for (int i = 0; i < count; i++) {
			codes[i] = new HuffmanCode(lines[3 * i], lines[3 * i + 1], lines[3 * i + 2], 0);
		}
		codes[count] = new HuffmanCode(0, 0, -1, 0);
		HuffmanDecoder.assignPrefixCodes(codes, count);
		return codes;
	}

	/** The table a selector picks: a standard one, or (custom) the next referred table segment. */
	private static HuffmanCode[] selectTable(boolean custom, int standard, Vector tables, int[] next) {
		// Custom tables are taken in the order the callers ask for them, through the cursor
		// next[0]: with the height table custom, the width table standard and the size table
		// custom, height gets the first referred table and size the second.
		if (!custom) {
			return standardTable(standard);
		}
		if (next[0] >= tables.size()) {
			// Fewer referred tables than custom selections makes the segment fail.
			throw new IllegalStateException("missing Huffman table");
		}
		return ((HuffmanTableSegment) tables.elementAt(next[0]++)).codes;
	}

	private void readCodeTable(int number, byte[] d, int p, int end) {
		// Bit 0 adds an out-of-band line; bits 1 to 3 hold the prefix length width minus 1 and
		// bits 4 to 6 the range length width minus 1.
		int flags = d[p] & 0xff;
		int prefixBits = ((flags >> 1) & 7) + 1;
		int rangeBits = ((flags >> 4) & 7) + 1;
		int low = u32(d, p + 1);
		int high = u32(d, p + 5);
		HuffmanDecoder bits = bitReader(d, p + 9, end);
		int[] lines = new int[48];
		int count = 0;
		// The lines cover low up to high, each one 2^(range length) values; current is a long so
		// the sum cannot overflow. With low 0, high 10 and range lengths 2 then 3, current goes 0,
		// 4, 12 and stops after two lines.
		for (long current = low; current < high; count++) {
			// More than 65536 lines is taken as damaged data.
			if (count > 0x10000) {
				throw new IllegalStateException("bad Huffman table");
			}
			// Growing keeps room for this line plus the three special lines.
			if (3 * count + 12 > lines.length) {
				lines = java.util.Arrays.copyOf(lines, lines.length * 2);
			}
			lines[3 * count] = (int) current;
			lines[3 * count + 1] = bits.readBits(prefixBits);
			lines[3 * count + 2] = bits.readBits(rangeBits);
			current += 1L << Math.min(lines[3 * count + 2], 32);
		}
		// Special lines follow the ranges: the lower range (below low, range length -3), the upper
		// range (high and above, 32), and the out-of-band line (-2) only when flag bit 0 is set;
		// each reads only its prefix length.
		int[] special = {low - 1, -3, high, 32, 0, -2};
		for (int i = 0; i < ((flags & 1) != 0 ? 3 : 2); i++, count++) {
			lines[3 * count] = special[2 * i];
			lines[3 * count + 1] = bits.readBits(prefixBits);
			lines[3 * count + 2] = special[2 * i + 1];
		}
		this.segments.addElement(new HuffmanTableSegment(this, number, buildTable(lines, count)));
	}

	private static HuffmanDecoder bitReader(byte[] d, int p, int end) {
		HuffmanDecoder bits = new HuffmanDecoder();
		bits.stream = new MemoryStream(d, p, end - p, null);
		return bits;
	}

	/** The state one symbol dictionary or text region decodes with: its data and its integer decoders. */
	private static final class Coder {
		final byte[] data;
		final ArithmeticDecoder arith;
		final HuffmanDecoder huff;
		final IntDecoder iadh = new IntDecoder(), iadw = new IntDecoder(), iaex = new IntDecoder(),
				iaai = new IntDecoder(), iadt = new IntDecoder(), iafs = new IntDecoder(), iads = new IntDecoder(),
				iait = new IntDecoder(), iari = new IntDecoder(), iardw = new IntDecoder(), iardh = new IntDecoder(),
				iardx = new IntDecoder(), iardy = new IntDecoder();
		/**
		 * The smallest n with 2^n at least the symbol count: 5 symbols give 3, and 1 or 0 symbols
		 * give 0.
		 */
		final int idLength;
		final ArithmeticDecoderStats iaid;

		Coder(byte[] d, int p, int end, boolean huffman, int symbolCount) {
			this.data = d;
			this.arith = huffman ? null : new ArithmeticDecoder(d, p, end);
			this.huff = huffman ? bitReader(d, p, end) : null;
			int length = 0;
			while ((1L << length) < symbolCount) {
				length++;
			}
			this.idLength = length;
			// IAID contexts span idLength + 1 bits, because the running prefix carries a leading
			// 1.
			this.iaid = huffman ? null : new ArithmeticDecoderStats(length + 1);
		}

		/** An integer: through its arithmetic integer decoder, or its Huffman table. */
		int decode(IntDecoder ia, HuffmanCode[] table) {
			// Exactly one of arith and huff is set, chosen by the huffman flag in the constructor;
			// table is not used in arithmetic mode.
			return this.arith != null ? ia.decode(this.arith) : this.huff.decode(table);
		}

		/** A symbol ID of idLength bits: the IAID procedure, or plain bits. */
		int decodeId() {
			if (this.arith == null) {
				return this.huff.readBits(this.idLength);
			}
			// IAID: prev starts at 1, each bit is shifted in, and the growing value is the context
			// for the next bit; at the end the leading 1 is removed. Bits 1, 0, 1 with idLength 3
			// give 1, 3, 6, 13, and 13 - 8 = 5.
			int prev = 1;
			for (int i = 0; i < this.idLength; i++) {
				prev = (prev << 1) | this.arith.decodeBit(this.iaid, prev);
			}
			return prev - (1 << this.idLength);
		}

		/** An arithmetic-coded refinement bitmap that Huffman-coded data holds as a sized block. */
		ArithmeticDecoder refinementData(HuffmanCode[] sizeTable) {
			// The size comes from the given table; the block starts at the stream position after
			// the bit reader is reset. The stream then moves past the block so Huffman decoding
			// resumes after it.
			int size = this.huff.decode(sizeTable);
			this.huff.reset();
			MemoryStream source = (MemoryStream) this.huff.stream;
			int pos = source.getPosition();
			source.setPos(pos + size, 0);
			return new ArithmeticDecoder(this.data, pos, pos + size);
		}
	}

	/** The arithmetic integer decoding procedure (annex A.2) with its own contexts. */
	private static final class IntDecoder {
		/**
		 * Each integer decoder has its own 9-bit contexts, kept across calls so that its
		 * statistics adapt.
		 */
		private final ArithmeticDecoderStats stats = new ArithmeticDecoderStats(9);
		private int prev;

		private int bit(ArithmeticDecoder d) {
			int b = d.decodeBit(this.stats, this.prev);
			// Bits shift in while prev is below 256; after that the low 8 bits of the shifted
			// value are kept with bit 8 forced on, so prev stays below 512.
			this.prev = this.prev < 256 ? (this.prev << 1) | b : ((((this.prev << 1) | b) & 511) | 256);
			return b;
		}

		int decode(ArithmeticDecoder d) {
			// Every integer starts from context 1.
			this.prev = 1;
			int sign = bit(d);
			int bits;
			int offset;
			// The run of 1s before a 0 picks the range: 0 gives 2 bits + 0 (0 to 3), 10 gives 4
			// bits + 4 (4 to 19), 110 6 bits + 20, 1110 8 bits + 84, 11110 12 bits + 340, 11111 32
			// bits + 4436. Sign 0, prefix 10 and bits 0011 decode as 3 + 4 = 7.
			if (bit(d) == 0) {
				bits = 2;
				offset = 0;
			} else if (bit(d) == 0) {
				bits = 4;
				offset = 4;
			} else if (bit(d) == 0) {
				bits = 6;
				offset = 20;
			} else if (bit(d) == 0) {
				bits = 8;
				offset = 84;
			} else if (bit(d) == 0) {
				bits = 12;
				offset = 340;
			} else {
				bits = 32;
				offset = 4436;
			}
			int v = 0;
			for (int i = 0; i < bits; i++) {
				v = (v << 1) | bit(d);
			}
			v += offset;
			// Negative zero is the out-of-band code; every other value gets its sign.
			if (sign != 0 && v == 0) {
				return OOB;
			}
			return sign != 0 ? -v : v;
		}
	}

	private static ArithmeticDecoderStats copyStats(ArithmeticDecoderStats from, int bits) {
		ArithmeticDecoderStats stats = new ArithmeticDecoderStats(bits);
		// Contexts are copied only when the sizes match; otherwise the new statistics start fresh.
		// Either way the result is a separate array, so decoding with it leaves from unchanged.
		if (from != null && from.contexts.length == stats.contexts.length) {
			System.arraycopy(from.contexts, 0, stats.contexts, 0, stats.contexts.length);
		}
		return stats;
	}

	/**
	 * Sorts the referred segments: the symbols of the symbol dictionaries into symbols, the code
	 * table segments into tables; returns the last dictionary (null when none).
	 */
	private ComponentSegment referredSegments(int[] refs, Vector symbols, Vector tables) {
		ComponentSegment last = null;
		// Symbols are numbered in referral order: dictionaries exporting 3 and then 2 symbols give
		// IDs 0 to 2 and 3 to 4. Referred numbers that are not found are skipped.
		for (int i = 0; i < refs.length; i++) {
			Segment s = findSegment(refs[i]);
			if (s instanceof ComponentSegment) {
				last = (ComponentSegment) s;
				for (int j = 0; j < last.count; j++) {
					symbols.addElement(last.bitPlanes[j]);
				}
			} else if (s instanceof HuffmanTableSegment) {
				tables.addElement(s);
			}
		}
		return last;
	}

	/** The symbol dictionary decoding procedure (6.5); its exported symbols become a ComponentSegment. */
	private void readSymbolDictionary(int number, int[] refs, byte[] d, int p, int end, Resizable resizable) {
		// Bit 0 Huffman coding, bit 1 refinement or aggregation, bits 2-3 and 4-5 the height and
		// width table selectors, bit 6 the size table, bit 7 the aggregation table, bit 8 reuse of
		// the last dictionary's contexts, bit 9 keeping this dictionary's contexts, bits 10-11 the
		// template, bit 12 the refinement template.
		int flags = u16(d, p);
		p += 2;
		boolean huffman = (flags & 1) != 0;
		boolean refAgg = (flags & 2) != 0;
		int template = (flags >> 10) & 3;
		int rTemplate = (flags >> 12) & 1;
		int[] at = null;
		if (!huffman) {
			at = readAt(d, p, template == 0 ? 8 : 2);
			p += at.length;
		}
		int[] rat = null;
		if (refAgg && rTemplate == 0) {
			rat = readAt(d, p, 4);
			p += 4;
		}
		int exportCount = u32(d, p);
		int newCount = u32(d, p + 4);
		p += 8;
		Vector inputs = new Vector();
		Vector tables = new Vector();
		ComponentSegment last = referredSegments(refs, inputs, tables);
		int inputCount = inputs.size();
		// Keeps the symbol array at 2^20 entries or fewer.
		if (newCount < 0 || exportCount < 0 || (long) inputCount + newCount > 0x100000) {
			throw new IllegalStateException("bad symbol count");
		}
		BitPlane[] symbols = new BitPlane[inputCount + newCount];
		// Input symbols come first; new symbol i goes to index inputCount + i.
		inputs.copyInto(symbols);
		int[] next = {0};
		HuffmanCode[] dhTable = null, dwTable = null, sizeTable = null, aggTable = null;
		if (huffman) {
			// Height selector 0 picks table D, 1 picks E; width selector 0 picks B, 1 picks C; 3
			// takes a custom table. The size and aggregation tables are A or custom, and custom
			// tables are consumed in this order.
			dhTable = selectTable(((flags >> 2) & 3) == 3, ((flags >> 2) & 3) == 1 ? 4 : 3, tables, next);
			dwTable = selectTable(((flags >> 4) & 3) == 3, ((flags >> 4) & 3) == 1 ? 2 : 1, tables, next);
			sizeTable = selectTable((flags & 0x40) != 0, 0, tables, next);
			aggTable = selectTable((flags & 0x80) != 0, 0, tables, next);
		}
		// Reusing contexts needs a referred dictionary that kept them; otherwise copyStats gives
		// fresh ones.
		boolean reuse = (flags & 0x100) != 0 && last != null;
		ArithmeticDecoderStats genericStats = copyStats(reuse ? last.genericStats : null, 16);
		ArithmeticDecoderStats refinementStats = copyStats(reuse ? last.refinementStats : null, 13);
		Coder c = new Coder(d, p, end, huffman, inputCount + newCount);
		int[] widths = new int[newCount];
		int decoded = 0;
		int classHeight = 0;
		int emptyClasses = 0;
		// Each height class is a height delta followed by width deltas until an out-of-band code.
		while (decoded < newCount) {
			int dh = c.decode(c.iadh, dhTable);
			if (dh == OOB) {
				break;
			}
			classHeight += dh;
			if (classHeight < 0 || classHeight > 0x100000) {
				throw new IllegalStateException("bad symbol height");
			}
			int symbolWidth = 0;
			long totalWidth = 0;
			int firstInClass = decoded;
			while (true) {
				int dw = c.decode(c.iadw, dwTable);
				// Out of band ends the class; once newCount symbols are decoded the loop also
				// stops, and any remaining widths are not read.
				if (dw == OOB || decoded >= newCount) {
					break;
				}
				symbolWidth += dw;
				// totalWidth is the sum of the class's widths, which is the width of its
				// collective bitmap: widths 3, 5 and 4 give 12.
				totalWidth += symbolWidth;
				if (symbolWidth < 0 || totalWidth > 0x1000000) {
					throw new IllegalStateException("bad symbol width");
				}
				BitPlane symbol = null;
				// With Huffman coding and no refinement only the widths are read now; the bitmaps
				// are cut from the collective bitmap after the class.
				if (huffman && !refAgg) {
					widths[decoded] = symbolWidth;
				} else if (!refAgg) {
					symbol = new BitPlane(this, 0, symbolWidth, classHeight, true, 0);
					if (symbol.bits != null) {
						// Arithmetic symbols share the dictionary's generic statistics, without
						// typical prediction.
						decodeGeneric(symbol, template, false, at, c.arith, genericStats, null, resizable);
					}
				} else {
					int instances = c.decode(c.iaai, aggTable);
					// A single instance refines one earlier symbol, input or already decoded,
					// using its ID and offsets read with table O.
					if (instances == 1) {
						int id = c.decodeId();
						int rdx = c.decode(c.iardx, standardTable(14));
						int rdy = c.decode(c.iardy, standardTable(14));
						if (id < 0 || id >= inputCount + decoded) {
							throw new IllegalStateException("bad symbol id");
						}
						symbol = new BitPlane(this, 0, symbolWidth, classHeight, true, 0);
						// Huffman-coded data holds the refinement bits in a sized block;
						// arithmetic data uses the main decoder.
						ArithmeticDecoder a = huffman ? c.refinementData(standardTable(0)) : c.arith;
						if (symbol.bits != null) {
							decodeRefinement(symbol, rTemplate, symbols[id], rdx, rdy, false, rat, a, refinementStats);
						}
					} else {
						// With more instances the symbol is a text region built from earlier
						// symbols: tables F, H and K, O for the four refinement values, A for the
						// size. The flags set refinement (2), the top-left corner (0x10), one
						// strip, Huffman coding and the refinement template; only symbols before
						// this one can be used.
						HuffmanCode[][] textTables = {standardTable(5), standardTable(7), standardTable(10),
								standardTable(14), standardTable(14), standardTable(14), standardTable(14), standardTable(0)};
						symbol = decodeTextRegion(c, (huffman ? 1 : 0) | 2 | 0x10 | rTemplate << 15, textTables, null,
								symbols, inputCount + decoded, symbolWidth, classHeight, instances, rat, refinementStats);
					}
				}
				symbols[inputCount + decoded] = symbol;
				decoded++;
			}
			// More than 16 height classes without symbols is taken as damaged data.
			if (decoded == firstInClass && ++emptyClasses > 16) {
				throw new IllegalStateException("height classes without symbols");
			}
			if (huffman && !refAgg && decoded > firstInClass) {
				// The height class as one collective bitmap: stored, or MMR coded; cut into its symbols.
				int size = c.huff.decode(sizeTable);
				c.huff.reset();
				MemoryStream source = (MemoryStream) c.huff.stream;
				int pos = source.getPosition();
				BitPlane collective;
				// Size 0 means the bitmap is stored uncompressed: stride times height bytes,
				// clipped at the end of the data.
				if (size == 0) {
					collective = new BitPlane(this, 0, (int) totalWidth, classHeight, true, 0);
					size = collective.stride * classHeight;
					if (collective.bits != null) {
						System.arraycopy(d, pos, collective.bits, 0, Math.min(size, end - pos));
					}
				} else {
					collective = decodeMmr(d, pos, Math.min(pos + size, end), (int) totalWidth, classHeight);
				}
				// The stream moves past the collective data so the next height delta is read from
				// after it.
				source.setPos(pos + size, 0);
				int x = 0;
				// The bitmap is cut left to right by width: widths 3 and 5 give columns 0 to 2 and
				// 3 to 7.
				for (int i = firstInClass; i < decoded; i++) {
					// Without collective bits, each symbol becomes a blank plane of its own width.
					symbols[inputCount + i] = collective.bits == null ? new BitPlane(this, 0, widths[i], classHeight, false, 0)
							: collective.copyRegion(x, 0, widths[i], classHeight);
					x += widths[i];
				}
			}
		}
		// The export flags: runs of symbols, alternately not exported and exported.
		Vector exported = new Vector();
		boolean export = false;
		// (a sound list has at most two runs a symbol: damaged data stops there)
		for (int index = 0, runs = 0; index < inputCount + newCount && runs++ <= 2 * (inputCount + newCount); export = !export) {
			// Table A is used for Huffman coding, the IAEX contexts otherwise.
			int run = c.decode(c.iaex, standardTable(0));
			if (run == OOB || run < 0 || index + (long) run > inputCount + newCount) {
				break;
			}
			for (int i = 0; export && i < run; i++) {
				exported.addElement(symbols[index + i]);
			}
			index += run;
		}
		ComponentSegment dictionary = new ComponentSegment(this, number, exported.size());
		exported.copyInto(dictionary.bitPlanes);
		// The contexts are kept only when bit 9 is set, for a later dictionary that sets bit 8.
		if ((flags & 0x200) != 0) {
			dictionary.genericStats = genericStats;
			dictionary.refinementStats = refinementStats;
		}
		this.segments.addElement(dictionary);
	}

	/** The text region segment (6.4, 7.4.3): symbols of the referred dictionaries placed on a region. */
	private void readTextRegion(int number, boolean immediate, int[] refs, byte[] d, int p, int end,
								Resizable resizable) {
		int[] info = regionInfo(d, p);
		int w = info[0], h = info[1], x = info[2], y = info[3], op = info[4];
		// The region info takes 17 bytes, and the 16-bit text flags follow it.
		p += 17;
		int flags = u16(d, p);
		p += 2;
		boolean huffman = (flags & 1) != 0;
		int huffFlags = 0;
		if (huffman) {
			huffFlags = u16(d, p);
			p += 2;
		}
		int[] rat = null;
		// Refinement adaptive pixels are present only when refinement is on (bit 1) and its
		// template (bit 15) is 0.
		if ((flags & 2) != 0 && (flags & 0x8000) == 0) {
			rat = readAt(d, p, 4);
			p += 4;
		}
		int instances = u32(d, p);
		p += 4;
		Vector symbolList = new Vector();
		Vector tables = new Vector();
		referredSegments(refs, symbolList, tables);
		BitPlane[] symbols = new BitPlane[symbolList.size()];
		symbolList.copyInto(symbols);
		Coder c = new Coder(d, p, end, huffman, symbols.length);
		HuffmanCode[][] textTables = new HuffmanCode[8][];
		HuffmanCode[] symbolCodes = null;
		if (huffman) {
			int[] next = {0};
			// FS 0 picks table F and 1 picks G; DS 0 to 2 pick H, I, J; DT 0 to 2 pick K, L, M;
			// the RDW, RDH, RDX and RDY pairs pick N (0) or O (1); bit 14 picks A for the size;
			// any selector of 3 takes the next custom table in this order.
			int fs = huffFlags & 3, ds = (huffFlags >> 2) & 3, dt = (huffFlags >> 4) & 3;
			textTables = new HuffmanCode[][] {
					selectTable(fs == 3, fs == 1 ? 6 : 5, tables, next),
					selectTable(ds == 3, 7 + ds, tables, next),
					selectTable(dt == 3, 10 + dt, tables, next),
					selectTable(((huffFlags >> 6) & 3) == 3, 13 + ((huffFlags >> 6) & 1), tables, next),
					selectTable(((huffFlags >> 8) & 3) == 3, 13 + ((huffFlags >> 8) & 1), tables, next),
					selectTable(((huffFlags >> 10) & 3) == 3, 13 + ((huffFlags >> 10) & 1), tables, next),
					selectTable(((huffFlags >> 12) & 3) == 3, 13 + ((huffFlags >> 12) & 1), tables, next),
					selectTable((huffFlags & 0x4000) != 0, 0, tables, next)};
			// The symbol ID code lengths follow the flags in the coded data.
			symbolCodes = readSymbolCodes(c.huff, symbols.length);
		}
		// In arithmetic mode textTables holds only nulls, which Coder.decode does not use.
		BitPlane region = decodeTextRegion(c, flags, textTables, symbolCodes, symbols, symbols.length, w, h,
				instances, rat, new ArithmeticDecoderStats(13));
		putRegion(number, immediate, region, x, y, op, resizable);
	}

	/** The symbol ID Huffman table of a Huffman-coded text region (7.4.3.1.7), read from its run codes. */
	private static HuffmanCode[] readSymbolCodes(HuffmanDecoder bits, int count) {
		// Thirty-five run code lengths of 4 bits each, for run codes 0 to 34.
		int[] runLines = new int[35 * 3];
		for (int i = 0; i < 35; i++) {
			runLines[3 * i] = i;
			runLines[3 * i + 1] = bits.readBits(4);
		}
		HuffmanCode[] runCodes = buildTable(runLines, 35);
		int[] lines = new int[count * 3];
		for (int i = 0; i < count; ) {
			int code = bits.decode(runCodes);
			int length = 0;
			int repeat;
			// Codes 0 to 31 set one symbol's length; 32 repeats the previous length 3 to 6 times;
			// 33 gives 3 to 10 zero lengths and 34 gives 11 to 138.
			if (code < 32) {
				length = code;
				repeat = 1;
			} else if (code == 32) {
				length = i > 0 ? lines[3 * i - 2] : 0;
				repeat = 3 + bits.readBits(2);
			} else if (code == 33) {
				repeat = 3 + bits.readBits(3);
			} else if (code == 34) {
				repeat = 11 + bits.readBits(7);
			} else {
				throw new IllegalStateException("bad symbol code lengths");
			}
			// A repeat never runs past count.
			for (int j = 0; j < repeat && i < count; j++, i++) {
				lines[3 * i] = i;
				lines[3 * i + 1] = length;
			}
		}
		bits.reset();
		// Every line has range length 0, so code i decodes to symbol ID i.
		return buildTable(lines, count);
	}

	/**
	 * The text region decoding procedure (6.4.5): instances of symbols placed by strips on a w x h
	 * region, each refined first where its RI says so. flags holds the text region flags (strips,
	 * reference corner, transposition, combination operator, default pixel, S offset, refinement
	 * and its template); tables the Huffman tables FS, DS, DT, RDW, RDH, RDX, RDY and RSIZE;
	 * symbolCodes the symbol ID table (null: IDs of the coder's ID length in plain bits).
	 */
	private BitPlane decodeTextRegion(Coder c, int flags, HuffmanCode[][] tables, HuffmanCode[] symbolCodes,
									  BitPlane[] symbols, int symbolCount, int w, int h, int instances, int[] rat,
									  ArithmeticDecoderStats refinementStats) {
		// Bit 1 refinement, bits 2-3 log2 of the strip size, bits 4-5 the corner, bit 6
		// transposition, bits 7-8 the operator, bit 9 the default pixel, bits 10-14 the signed S
		// offset, bit 15 the refinement template.
		boolean refine = (flags & 2) != 0;
		int logStrips = (flags >> 2) & 3;
		int strips = 1 << logStrips;
		int corner = (flags >> 4) & 3;
		boolean transposed = (flags & 0x40) != 0;
		int combination = (flags >> 7) & 3;
		int dsOffset = (flags >> 10) & 0x1f;
		// The field is 5-bit signed: 16 to 31 stand for -16 to -1.
		if (dsOffset >= 16) {
			dsOffset -= 32;
		}
		int rTemplate = (flags >> 15) & 1;
		BitPlane region = new BitPlane(this, 0, w, h, true, (flags >> 9) & 1);
		// The first DT sets the starting strip position below zero: DT 2 with strips of 4 gives
		// -8.
		int stripT = -c.decode(c.iadt, tables[2]) * strips;
		int firstS = 0;
		int placed = 0;
		while (placed < instances) {
			int dt = c.decode(c.iadt, tables[2]);
			if (dt == OOB) {
				break;
			}
			// DT counts strips, so DT 3 with a strip size of 4 moves T down by 12 pixels.
			stripT += dt * strips;
			int curS = 0;
			for (boolean first = true; ; first = false) {
				if (first) {
					// A strip's first S is relative to the previous strip's first S; out of band
					// here ends the whole region.
					int dfs = c.decode(c.iafs, tables[0]);
					if (dfs == OOB) {
						return region;
					}
					firstS += dfs;
					curS = firstS;
				} else {
					int ids = c.decode(c.iads, tables[1]);
					// Out of band ends the strip, and so does reaching the instance count.
					if (ids == OOB || placed >= instances) {
						break;
					}
					curS += ids + dsOffset;
				}
				// T within the strip: 0 for one-pixel strips, otherwise IAIT or logStrips plain
				// bits.
				int curT = strips == 1 ? 0 : c.arith != null ? c.iait.decode(c.arith) : c.huff.readBits(logStrips);
				int t = stripT + curT;
				int id = symbolCodes != null ? c.huff.decode(symbolCodes) : c.decodeId();
				if (id < 0 || id >= symbolCount || symbols[id] == null) {
					throw new IllegalStateException("bad symbol id " + id);
				}
				BitPlane symbol = symbols[id];
				// The RI flag is read for each instance only when the region allows refinement.
				int ri = !refine ? 0 : c.arith != null ? c.iari.decode(c.arith) : c.huff.readBit();
				if (ri != 0) {
					int rdw = c.decode(c.iardw, tables[3]);
					int rdh = c.decode(c.iardh, tables[4]);
					int rdx = c.decode(c.iardx, tables[5]);
					int rdy = c.decode(c.iardy, tables[6]);
					// The refined bitmap is the symbol resized by RDW and RDH, and the reference
					// shifts by half the size change plus RDX and RDY: RDW 3 and RDX 1 give dx 2.
					BitPlane refined = new BitPlane(this, 0, symbol.width + rdw, symbol.height + rdh, true, 0);
					ArithmeticDecoder a = c.arith != null ? c.arith : c.refinementData(tables[7]);
					if (refined.bits != null) {
						decodeRefinement(refined, rTemplate, symbol, (rdw >> 1) + rdx, (rdh >> 1) + rdy, false, rat, a,
								refinementStats);
					}
					symbol = refined;
				}
				int sw = symbol.width;
				int sh = symbol.height;
				// corners: 0 bottom left, 1 top left, 2 bottom right, 3 top right
				if (!transposed && corner > 1) {
					curS += sw - 1;
				} else if (transposed && (corner & 1) == 0) {
					curS += sh - 1;
				}
				int s = curS;
				int px = transposed ? t : s;
				int py = transposed ? s : t;
				// Right corners align the symbol's right edge and bottom corners its bottom edge:
				// corner 3 with width 5 and S 10 gives S 14 and px = 14 - 4 = 10, so columns 10 to
				// 14.
				if ((corner & 2) != 0) {
					px -= sw - 1;
				}
				if ((corner & 1) == 0) {
					py -= sh - 1;
				}
				if (symbol.bits != null) {
					region.blit(symbol, px, py, combination, null);
				}
				if (!transposed && corner < 2) {
					curS += sw - 1;
				} else if (transposed && (corner & 1) != 0) {
					curS += sh - 1;
				}
				placed++;
			}
		}
		return region;
	}

	/** The pattern dictionary (6.7): GRAYMAX + 1 patterns cut from one collective bitmap. */
	private void readPatternDictionary(int number, byte[] d, int p, int end) {
		// Bit 0 selects MMR and bits 1-2 the template; the pattern width and height are one byte
		// each, followed by the largest gray value.
		int flags = d[p] & 0xff;
		int pw = d[p + 1] & 0xff;
		int ph = d[p + 2] & 0xff;
		int grayMax = u32(d, p + 3);
		p += 7;
		// Zero-size patterns, a negative count or a collective bitmap wider than 2^24 pixels drop
		// the segment.
		if (pw == 0 || ph == 0 || grayMax < 0 || (long) (grayMax + 1) * pw > 0x1000000) {
			return;
		}
		int cw = (grayMax + 1) * pw;
		BitPlane collective;
		if ((flags & 1) != 0) {
			collective = decodeMmr(d, p, end, cw, ph);
		} else {
			int template = (flags >> 1) & 3;
			// The first adaptive pixel sits one pattern width to the left, at the same spot in the
			// previous pattern; template 0 adds three fixed ones.
			int[] at = template == 0 ? new int[] {-pw, 0, -3, -1, 2, -2, -2, -2} : new int[] {-pw, 0};
			collective = new BitPlane(this, 0, cw, ph, true, 0);
			decodeGeneric(collective, template, false, at, new ArithmeticDecoder(d, p, end),
					new ArithmeticDecoderStats(16), null, null);
		}
		BitmapArraySegment patterns = new BitmapArraySegment(this, number, grayMax + 1);
		for (int i = 0; i <= grayMax; i++) {
			// Pattern i starts at x = i times pw: with GRAYMAX 3 and pw 4 the patterns start at 0,
			// 4, 8 and 12 of a bitmap 16 pixels wide.
			patterns.bitmaps[i] = collective.copyRegion(i * pw, 0, pw, ph);
		}
		this.segments.addElement(patterns);
	}

	/** The halftone region (6.6): a grid of patterns picked by a gray-scale image of Gray-coded bit planes. */
	private void readHalftoneRegion(int number, boolean immediate, int[] refs, byte[] d, int p, int end,
									Resizable resizable) {
		int[] info = regionInfo(d, p);
		int w = info[0], h = info[1], x = info[2], y = info[3], op = info[4];
		// Bit 0 MMR, bits 1-2 the template, bit 3 skipping, bits 4-6 the pattern operator, bit 7
		// the default pixel.
		int flags = d[p + 17] & 0xff;
		p += 18;
		// Grid size, grid origin and step vector; positions are in 1/256 pixel and are shifted
		// right by 8 when used.
		int gw = u32(d, p);
		int gh = u32(d, p + 4);
		int gx = u32(d, p + 8);
		int gy = u32(d, p + 12);
		int rx = u16(d, p + 16);
		int ry = u16(d, p + 18);
		p += 20;
		Segment s = refs.length > 0 ? findSegment(refs[0]) : null;
		// Needs a pattern dictionary as the first referred segment and a grid that is not empty.
		if (!(s instanceof BitmapArraySegment) || gw <= 0 || gh <= 0) {
			return;
		}
		BitPlane[] patterns = ((BitmapArraySegment) s).bitmaps;
		int pw = patterns[0].width;
		int ph = patterns[0].height;
		BitPlane region = new BitPlane(this, number, w, h, true, (flags >> 7) & 1);
		boolean mmr = (flags & 1) != 0;
		int template = (flags >> 1) & 3;
		BitPlane skip = null;
		// Skip marks grid cells whose pattern would fall wholly outside the region; those cells
		// decode no bits in any plane.
		if ((flags & 8) != 0) {
			skip = new BitPlane(this, 0, gw, gh, true, 0);
			for (int mg = 0; mg < gh; mg++) {
				for (int ng = 0; ng < gw; ng++) {
					// Cell (ng, mg) sits at the origin plus mg times (ry, rx) plus ng times (rx,
					// -ry).
					int cx = (gx + mg * ry + ng * rx) >> 8;
					int cy = (gy + mg * rx - ng * ry) >> 8;
					if (cx + pw <= 0 || cx >= w || cy + ph <= 0 || cy >= h) {
						skip.setBit(ng, mg);
					}
				}
			}
		}
		int planes = 0;
		// Enough bit planes to index every pattern: 5 patterns need 3.
		while ((1 << planes) < patterns.length) {
			planes++;
		}
		// Fixed adaptive pixels; the first one is at x 3 for templates 0 and 1 and at x 2 for the
		// others.
		int[] at = {template <= 1 ? 3 : 2, -1, -3, -1, 2, -2, -2, -2};
		ArithmeticDecoder decoder = new ArithmeticDecoder(d, p, end);
		// All the planes share one arithmetic decoder and one set of contexts.
		ArithmeticDecoderStats stats = new ArithmeticDecoderStats(16);
		int[] gray = new int[gw * gh];
		BitPlane previous = null;
		// Planes are decoded from the most significant down.
		for (int j = planes - 1; j >= 0; j--) {
			BitPlane plane;
			if (mmr) {
				// the planes' MMR data follow one another, each ended by an end-of-block code
				plane = decodeMmr(d, p, end, gw, gh);
				p = this.mmrEnd;
			} else {
				plane = new BitPlane(this, 0, gw, gh, true, 0);
				decodeGeneric(plane, template, false, at, decoder, stats, skip, resizable);
			}
			// Each plane is XORed with the already converted plane above it, which turns the
			// Gray-coded planes into plain binary.
			for (int i = 0; previous != null && i < plane.bits.length; i++) {
				plane.bits[i] ^= previous.bits[i];
			}
			for (int mg = 0; mg < gh; mg++) {
				for (int ng = 0; ng < gw; ng++) {
					// Each plane supplies bit j of every cell's gray value.
					gray[mg * gw + ng] |= plane.getBit(ng, mg) << j;
				}
			}
			previous = plane;
		}
		for (int mg = 0; mg < gh; mg++) {
			for (int ng = 0; ng < gw; ng++) {
				int cx = (gx + mg * ry + ng * rx) >> 8;
				int cy = (gy + mg * rx - ng * ry) >> 8;
				// Gray values past the last pattern use the last pattern.
				BitPlane pattern = patterns[Math.min(gray[mg * gw + ng], patterns.length - 1)];
				if (pattern.bits != null) {
					// Patterns combine with the operator from the halftone flags; the region's
					// page operator is applied later by putRegion.
					region.blit(pattern, cx, cy, (flags >> 4) & 7, null);
				}
			}
		}
		putRegion(number, immediate, region, x, y, op, resizable);
	}

	/**
	 * Draws one row of run lengths (white and black in turn, starting with white) as black bits
	 * into bits at byteIndex and bit shift; returns how many runs the row used.
	 */
	static int drawRuns(short[] runs, int runIndex, int width, byte[] bits, int byteIndex, int shift) {
		int x = 0;
		int i = runIndex;
		boolean black = false;
		// Stops at width or when the runs run out; a run that crosses width is clipped.
		while (x < width && i < runs.length) {
			int len = runs[i++];
			if (black) {
				for (int k = x; k < x + len && k < width; k++) {
					int bit = shift + k;
					// shift + k is the bit offset from byteIndex: with shift 0, a black run of 3
					// starting at x 2 sets bits 2 to 4, giving 0x38.
					bits[byteIndex + (bit >> 3)] |= (byte) (0x80 >> (bit & 7));
				}
			}
			x += len;
			black = !black;
		}
		// The count includes a last run that was cut at width.
		return i - runIndex;
	}

	/** Sums the page's rows, factor by factor, into the coverage cells of dst. */
	void decodeScaled(BitPlane plane, int x, int y, byte[] dst, int dstOffset, int w, int h, int factor,
					  Resizable resizable, int progressStart, int progressEnd) {
		if (plane.bits == null) {
			return;
		}
		// Output cells per row, rounded up: w 10 with factor 4 gives 3.
		int scaledWidth = (factor - 1 + w) / factor;
		// Stops after h rows or at the plane's bottom row, whichever comes first.
		for (int row = 0; row < h && y + row < plane.height; row++) {
			// Each source row adds into the current output row; x / 8 is the byte that holds
			// column x.
			PdfImage.accumulateScaledRow(plane.bits, (y + row) * plane.stride + x / 8, w, dst, dstOffset, factor, true);
			// After every factor rows, output moves on to its next row.
			if (row % factor == factor - 1) {
				dstOffset += scaledWidth;
			}
			if (resizable != null && resizable.isReady()) {
				return;
			}
		}
	}
}
