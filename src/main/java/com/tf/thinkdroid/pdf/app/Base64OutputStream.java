package com.tf.thinkdroid.pdf.app;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A {@link java.io.FilterOutputStream} that either encodes or decodes Base64 data
 * as it writes it out to an underlying output stream. If option bit 1 is set
 * the data is encoded as it is written out, otherwise it is decoded.
 */
public final class Base64OutputStream extends FilterOutputStream {
	
	/**
	 * When true the stream encodes and buffers 3 bytes per unit; when false it decodes 4
	 * characters per unit.
	 */
	private boolean encode;
	private int     unitSize;
	private byte[]  buffer;
	/**
	 * Bytes held in buffer; it is always below unitSize between writes.
	 */
	private int     bufferPos;
	private int     lineLength;
	private boolean breakLines;
	private byte[]  workBuffer; // Scratch used in encoding
	private boolean passThrough; // Writes bytes through unchanged when set
	
	/* alphabet & decodedTable are used to query for each byte value
	what is the encoded alphabet character, or decoded value */
	private byte[] alphabet;
	private byte[] decodeTable;
	private int options;
	
	/**
	 * Constructs a {@link Base64OutputStream} in encode or decode mode.
	 * 
	 * @param out      the output stream
	 * @param options  option bits: 1 encodes, 8 breaks lines
	 */
	public Base64OutputStream(OutputStream out, int options) {
		super(out);
		this.breakLines   = (options & 8) > 0;
		this.encode       = (options & 1) > 0;
		this.unitSize     = encode ? 3 : 4;
		this.buffer       = new byte[unitSize];
		this.bufferPos    = 0;
		this.lineLength   = 0;
		this.passThrough  = false;
		// Four bytes fit one encoded unit or the up to 3 decoded bytes.
		this.workBuffer   = new byte[4]; // Scratch used in encoding
		
		this.options      = options;
		this.alphabet     = Base64Codec.getAlphabet(options);
		this.decodeTable  = Base64Codec.getDecodeTable(options);
	}
	
	/**
	 * Writes the byte to the output stream after converting to/from Base64
	 * notation. When encoding, bytes are buffered three at a time before the
	 * output stream actually gets a write() call. When decoding, bytes are
	 * buffered four at a time.
	 * 
	 * @param theByte the byte to write
	 * @throws IOException if an I/O error occurs
	 */
	@Override
	public final void write(int theByte) throws IOException {
		// Encoding suspended?
		if(passThrough) {
			this.out.write(theByte);
			return;
		}
		
		// Encode?
		if(encode) {
			buffer[bufferPos++] = (byte)theByte;
			// Each full 3-byte group becomes 4 output characters.
			if(bufferPos >= unitSize) {
				// Enough to encode, flush
				out.write(Base64Codec.encode3to4(workBuffer, buffer, unitSize, options));
				
				lineLength += 4;
				// With breakLines a newline follows every 76 characters, i.e. 19 groups.
				if(breakLines && lineLength >= 76) {
					out.write(10);
					lineLength = 0;
				}
				bufferPos = 0;
			} // end if: enough to output
			
		} else { // Else, Decoding
			// Meaningful Base64 character?
			if(decodeTable[theByte & 0x7f] > -5) {
				buffer[bufferPos++] = (byte)theByte;
				if(bufferPos >= unitSize) {
					// Enough to output, flush
					int len = Base64Codec.decode4to3(buffer, 0, workBuffer, 0, options);
					out.write(workBuffer, 0, len);
					bufferPos = 0;
				}
			} else if(decodeTable[theByte & 0x7f] != -5){
				throw new IOException("Invalid character in Base64 data.");
			}
		} // end else: decode
	}
	
	/**
	 * Calls {@link #write(int)} repeatedly until <var>len</var> 
	 * bytes are written.
	 * 
	 * @param theBytes array from which to read bytes
	 * @param off      offset for array
	 * @param len      max number of bytes to read into array
	 * @throws IOException if an I/O error occurs
	 */
	@Override
	public final void write(byte[] theBytes, int off, int len) throws IOException{
		// Encoding suspended?
		if(passThrough) {
			this.out.write(theBytes, off, len);
			return;
		} // end if: supsended
		// Each byte goes through write(int) so grouping and line breaks match single-byte writes.
		for(int i = 0; i < len; ++i) {
			write(theBytes[off + i]);
		}
	}
	
	@Override
	public final void flush() throws IOException {
		// 1. Encode any partial chunk
		if(bufferPos > 0) {
			if(encode) {
				out.write(Base64Codec.encode3to4(workBuffer, buffer, bufferPos, options));
				// Clearing the buffer makes a second flush a no-op instead of padding the same
				// bytes again.
				bufferPos = 0;
			} else {
				throw new IOException("Base64 input not properly padded.");
			}
		}  // end if: buffer partially full
		
		// 2. Actually flush      
		super.flush();
	}
	
	@Override
	public final void close() throws IOException {
		// 1. Ensure that pending chars are written
		flush();
		
		// 2. Actually close
		super.close();
		
		// The stream cannot be used after close; later writes fail on the nulled fields.
		buffer = null;
		out    = null;
	}
}
