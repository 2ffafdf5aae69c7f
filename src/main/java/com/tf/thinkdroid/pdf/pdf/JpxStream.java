package com.tf.thinkdroid.pdf.pdf;

/**
 * The JPXDecode filter. JPEG 2000 decoding is not part of this engine (neither Android nor a
 * served library the program can take decodes it), so the stream yields no data, like an unknown
 * filter, and the image stays blank.
 */
final class JpxStream extends FilterStream {

	JpxStream(PdfStream source) {
		super(source);
		PdfLog.log(getPosition(), "JPXDecode images are not decoded");
	}

	@Override
	public void reset() {
	}

	@Override
	int read() {
		return -1;
	}

	@Override
	int peek() {
		return -1;
	}
}
