/*
 * Decodes JPEG 2000 data in one go, on the first read, peek or getNumComponents, into an
 * interleaved byte array that read and peek then walk with pos. reset only rewinds pos, so each
 * stream is decoded once.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

/**
 * The JPXDecode filter: the JPEG 2000 data is decoded through ImageIO (the JPEG 2000 reader of
 * jai-imageio), and the stream gives its samples, one byte per colour component, rows top to
 * bottom. Data that can't be decoded gives none, and the image stays blank.
 */
final class JpxStream extends FilterStream {

	private byte[] samples;
	private int numComponents;
	private int pos;

	JpxStream(PdfStream source) {
		super(source);
	}

	/** The colour components of each decoded pixel: 1 (gray), 3 (RGB) or 4 (CMYK); 0 if none. */
	final int getNumComponents() {
		decodeSamples();
		return this.numComponents;
	}

	private void decodeSamples() {
		if (this.samples != null)
			return;
		// Set before decoding so any failure leaves an empty array, and later calls neither retry
		// nor meet null.
		this.samples = new byte[0];
		try {
			this.inner.reset();
			ByteArrayOutputStream out = new ByteArrayOutputStream(4096);
			byte[] buf = new byte[4096];
			int n;
			while ((n = this.inner.read(buf, 0, buf.length)) > 0)
				out.write(buf, 0, n);
			BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
			if (image == null) {
				PdfLog.log(getPosition(), "JPXDecode image can't be decoded");
				return;
			}
			Raster raster = image.getRaster();
			// Only colour components are counted, so an alpha band that comes last is not copied.
			int comps = image.getColorModel().getNumColorComponents();
			int w = raster.getWidth();
			int h = raster.getHeight();
			int[] bits = raster.getSampleModel().getSampleSize();
			byte[] data = new byte[w * h * comps];
			int p = 0;
			for (int y = 0; y < h; y++)
				for (int x = 0; x < w; x++)
					for (int b = 0; b < comps; b++) {
						// samples wider than 8 bits keep their top 8
						int v = raster.getSample(x, y, b);
						// Narrower samples are stretched to 0..255: a 4-bit 15 gives 255 and 7
						// gives 7 * 255 / 15 = 119; a 16-bit 0xABCD gives 0xAB.
						data[p++] = (byte) (bits[b] > 8 ? v >> (bits[b] - 8) : bits[b] < 8 ? v * 255 / ((1 << bits[b]) - 1) : v);
					}
			this.samples = data;
			this.numComponents = comps;
		} catch (Exception e) {
			PdfLog.log(getPosition(), "JPXDecode image can't be decoded: " + e.getMessage());
		}
	}

	@Override
	public void reset() {
		this.pos = 0;
	}

	@Override
	int read() {
		decodeSamples();
		return this.pos < this.samples.length ? this.samples[this.pos++] & 0xFF : -1;
	}

	@Override
	int peek() {
		decodeSamples();
		return this.pos < this.samples.length ? this.samples[this.pos] & 0xFF : -1;
	}
}
