/*
 * Gives font parsers bounds-checked big-endian reads over font bytes that are either held whole in
 * memory or paged through a fixed-size window from a PDF file stream or from a flate stream over
 * one. For stream-backed fonts, loadStream must run first: it chooses between windowed and whole
 * reading and sets data, length, baseOffset and the window bounds. Every read method takes an
 * absolute font offset, checks it against the window [bufferStart, bufferEnd) and calls fillBuffer
 * to slide the window when the requested bytes fall outside it. fillBuffer keeps overlapping bytes
 * and repositions the underlying stream.
 */
package com.tf.thinkdroid.pdf.fofi;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.pdf.FlateStream;
import com.tf.thinkdroid.pdf.pdf.FileStream;
import com.tf.thinkdroid.pdf.pdf.PdfLog;
import com.tf.thinkdroid.pdf.pdf.PdfStream;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public abstract class FontFileBase {

	public String[] names;
	public int numGlyphs;
	public int indices[];
	public boolean flags[];
	public Path[] glyphPaths;
	public int count;
	public float scale;
	public int unitsPerEm;
	/** Ascender and descender in thousandths of the em: from the file where it gives them. */
	public int ascent = 950;
	public int descent = -250;

	/**
	 * Create font buffer
	 * 
	 * @param fontStream	font stream
	 */
	public FontFileBase(PdfStream fontStream) {
		this.fontStream = fontStream;		
	}

	/**
	 * Source of the bytes for windowed reads; fillBuffer checks its runtime type to decide how to
	 * refill.
	 */
	protected PdfStream fontStream;	
	
	/**
	 * Buffer data start position
	 */
	int bufferStart;

	/**
	 * Buffer data end position
	 */
	protected int bufferEnd;
	
	/**
	 * Font byte array
	 */
	public byte[] data;
	
	/**
	 * Font file length
	 */
	protected int length;
	
	/**
     * Buffer the requested bytes
     */
    private void fillBuffer(int startPos, int byteSize) throws FoFiBoundsException {
    	// Positions are absolute within a font of length bytes, and a request reaching past the
    	// end is out of bounds in every mode.
    	if (startPos < 0 || (startPos + byteSize > length)) {
    		throw new FoFiBoundsException();
    	} else if (fontStream instanceof FileStream) {
    		// Reposition the file stream at the start of the new buffer window
    		FileStream fs = (FileStream) fontStream;
    		// The new window is baseOffset bytes starting at startPos, shifted back so it ends at
    		// length when it would overrun; e.g. length 50000, baseOffset 10000 and startPos 45000
    		// give the window 40000..50000.
    		int oldBufferEnd = Math.min(length, baseOffset + startPos);
    		int oldBufferStart = Math.max(0, oldBufferEnd - baseOffset);
    		int copyBytes = 0;
    		// When the new window starts inside the old one, the overlapping tail is moved to the
    		// front of data so only the rest has to be read; e.g. old window 0..10000 and new
    		// window 6000..16000 keep 4000 bytes.
    		if (oldBufferStart > bufferStart && oldBufferStart < bufferEnd) {
    			copyBytes = bufferEnd - oldBufferStart;
    			System.arraycopy(data, oldBufferStart - bufferStart, data, 0, copyBytes);
    		}
    		int streamGotoPoint = oldBufferStart + copyBytes;
    		// streamGotoPoint is the first byte still missing, and adding fs.start turns it into a
    		// file position. If that position lies outside the stream's own buffered range, the
    		// stream buffer is discarded and filePos moved there; otherwise only bufferPos moves
    		// within it.
    		if (streamGotoPoint + fs.start < fs.filePos || streamGotoPoint + fs.start >= fs.filePos + fs.bufferCount) {
    			fs.filePos = streamGotoPoint + fs.start;
    			fs.bufferCount = 0;
    			fs.bufferPos = 0;
    		} else {
    			fs.bufferPos = (streamGotoPoint + fs.start - fs.filePos);
    		}
    		fs.read(data, copyBytes, oldBufferEnd - oldBufferStart - copyBytes);
    		bufferStart = oldBufferStart;
    		bufferEnd = oldBufferEnd;
    	} else if (fontStream instanceof FlateStream && fontStream.getInner() instanceof FileStream) {
    		FlateStream fis = (FlateStream) fontStream;
    		int oldBufferEnd = Math.min(length, baseOffset + startPos);
    		int oldBufferStart = Math.max(0, oldBufferEnd - baseOffset);
    		int copyBytes = 0;
    		if (oldBufferStart > bufferStart && oldBufferStart < bufferEnd) {
    			copyBytes = bufferEnd - oldBufferStart;
    			System.arraycopy(data, oldBufferStart - bufferStart, data, 0, copyBytes);
    		}
    		int streamGotoPoint = oldBufferStart + copyBytes;
    		// Same windowing as above, but positions count inflated bytes. inflatedEnd and
    		// bufferCount are treated as the inflated range held in the flate stream's buffer,
    		// which is either cleared and repositioned or seeked within, as in the file case.
    		if (streamGotoPoint < fis.inflatedEnd || streamGotoPoint >= fis.inflatedEnd + fis.bufferCount) {
    			fis.inflatedEnd = streamGotoPoint;
    			fis.bufferCount = 0;
    			fis.readPos = 0;
    		} else {
    			fis.readPos = (streamGotoPoint - fis.inflatedEnd);
    		}
    		fis.readBuffered(data, copyBytes, oldBufferEnd - oldBufferStart - copyBytes);
    		bufferStart = oldBufferStart;
    		bufferEnd = oldBufferEnd;
    	} else { 
    		// Other stream kinds cannot be refilled, so a request outside the window is reported
    		// as out of bounds.
    		throw new FoFiBoundsException();
    	}
    }

    /**
     * Size of the buffered data window
     */
    protected int baseOffset;

    /**
     * Create font buffer with given data
     * 
     * @param d the given font data
     */
    FontFileBase(byte[] d, int l) {
        // The whole array is one window [0, l). length stays 0, so any read outside that window
        // makes fillBuffer throw.
        data = d;
        bufferStart = 0;
        bufferEnd = bufferStart + l;
        baseOffset = l;
    }

    public void setOffset(int i) {
    	// No-op in the base class.
    }
    
    /**
     * The base class always reports the font as not valid.
     */
    public boolean isValid() {
    	return false;
    }

    /**
     * Return buffer length
     */
    public final int getBufferedLength() {
        // Size of the current window, which equals the font length only when the font is held
        // whole.
        return bufferEnd - bufferStart;
    }

    /**
     * Read an unsigned, big-endian int of <size> bytes from <pos> in the file.
     */
    final int readBigEndian(int pos, int size) throws FoFiBoundsException {
        //----- check the buffer
        if (pos >= bufferStart && (pos + size) <= bufferEnd) {
            // no need to do anything
        } else {
            fillBuffer(pos, size);
        }

        pos -= bufferStart;
        int x = 0;
        for (int i = 0; i < size; i++) {
            // Assembles the bytes most significant first: 01 02 03 with size 3 gives 0x010203 =
            // 66051. With size 4 a set top bit yields a negative int, and sizes above 4 shift the
            // leading bytes out.
            x = (x << 8) + ((int) data[pos + i] & 0xff);
        }
        return x;
    }

    /**
     * Read a signed, 8-bit int from <pos> in the file.
     */
    final int readSignedByte(int pos) throws FoFiBoundsException {
        int x;

        //----- check the buffer
        if (pos >= bufferStart && pos < bufferEnd) {
            // no need to do anything
        } else {
            fillBuffer(pos, 1);
        }

        x = (int) data[pos - bufferStart] & 0xff;
        // Sign-extends bit 7, so the byte 0xFE becomes -2.
        if ((x & 0x80) != 0) {
            x |= 0xffffff00;
        }

        return x;
    }

    /**
     * Read an unsigned, 8-bit int from <pos> in the file.
     */
    final int readUnsignedByte(int pos) throws FoFiBoundsException {
        //----- check the buffer
        if (pos >= bufferStart && pos < bufferEnd) {
            // no need to do anything
        } else {
            fillBuffer(pos, 1);
        }

        return (int) data[pos - bufferStart] & 0xff;
    }

    /**
     * Read a signed, 16-bit int from <pos> in the file.
     */
    final int readShort(int pos) throws FoFiBoundsException {
        int x;

        //----- check the buffer
        if (pos >= bufferStart && (pos + 1) < bufferEnd) {
            // no need to do anything
        } else {
            fillBuffer(pos, 2);
        }

        x = ((int) data[pos - bufferStart] & 0xff) << 8;
        x += (int) data[(pos - bufferStart) + 1] & 0xff;
        // Sign-extends bit 15, so the bytes FF FE give 0xFFFE, which is returned as -2.
        if ((x & 0x8000) != 0) {
            x |= 0xffff0000;
        }
        return x;
    }

    /**
     * Read an unsigned, 16-bit int from <pos> in the file.
     */
    final int readUnsignedShort(int pos) throws FoFiBoundsException {
        //----- check the buffer
        if (pos >= bufferStart && pos + 1 < bufferEnd) {
            // no need to do anything
        } else {
            fillBuffer(pos, 2);
        }

        // The high byte comes first, so the result is always in 0..65535.
        return (((int) data[pos - bufferStart] & 0xff) << 8)
                + ((int) data[(pos - bufferStart) + 1] & 0xff);
    }

    /**
     * Read a signed, 32-bit int from <pos> in the file.
     */
    final int readInt(int pos) throws FoFiBoundsException {
        int x;

        //----- check the buffer
        if (pos >= bufferStart && pos + 3 < bufferEnd) {
            // no need to do anything
        } else {
            fillBuffer(pos, 4);
        }

        pos -= bufferStart;
        // Builds the value high byte first; a top byte of 0x80 or more yields a negative int
        // without any explicit sign extension.
        x = ((int) data[pos] & 0xff) << 8;
        x += ((int) data[pos + 1] & 0xff);
        x <<= 8;
        x += ((int) data[pos + 2] & 0xff);
        x <<= 8;
        x += ((int) data[pos + 3] & 0xff);
        return x;
    }

    /**
     * Read a string of <n> characters from <pos> in the file.
     */
    final String readString(int pos, int n) throws FoFiBoundsException {
        //----- check the buffer
        if (pos >= bufferStart && (pos + n) <= bufferEnd) {
            // no need to do anything
        } else {
            fillBuffer(pos, n);
        }

        pos -= bufferStart;
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < n; i++) {
            // Each byte maps to the char with the same code in 0..255, so no charset decoding
            // takes place.
            buf.append((char) ((int) data[pos + i] & 0xff));
        }
        return buf.toString();
    }

    /**
     * Read a single character from <pos> in the file.
     */
    final char readChar(int pos) throws FoFiBoundsException {
        //----- check the buffer
        if (pos >= bufferStart && pos < bufferEnd) {
            // no need to do anything
        } else {
            fillBuffer(pos, 1);
        }

        return (char) ((int) data[pos - bufferStart] & 0xff);
    }

    /**
     * Check if data is readed in range
     */
    final void checkRange(int pos, int len) throws FoFiBoundsException {
        // The test pos + len < pos catches int overflow. fillBuffer then throws for negative or
        // past-length ranges and otherwise slides the window.
        if (pos < 0 || pos + len < pos || pos + len > bufferEnd) {
            fillBuffer(pos, len);
        }
    }

	/**
	 * Reads a whole stream from its start into an exactly sized array and closes the stream; a
	 * null stream is logged and gives null.
	 */
	public static byte[] readStream(PdfStream stream) {
		byte[] bytes = null;
		
		if (stream == null) {
			PdfLog.log(-1, "Embedded font file is not a stream");
		} else {
			try {
				byte[] buf = new byte[30000];
				int bytesRead = 0;
				int readSize = 30000;
				int bufSize = 30000;
				stream.reset();
				while (true) {
					int r = stream.read(buf, bytesRead, readSize);
					if (r > 0) {
						bytesRead += r;
					}
					// A read shorter than requested is taken as the end of the stream. Growth
					// trace: 30000 bytes into a 30000 buffer, then 30000 into the second half of
					// 60000, then 60000 into the second half of 120000, so each read fills the
					// free half.
					if (r < readSize) {
						break;
					}
					// double the buffer and read into its second half
					int newSize = bufSize << 1;
					bytes = new byte[newSize];
					System.arraycopy(buf, 0, bytes, 0, bytesRead);
					readSize = bufSize;
					buf = bytes;
					bufSize = newSize;
				}
				bytes = new byte[bytesRead];
				System.arraycopy(buf, 0, bytes, 0, bytesRead);
				stream.close();
			} catch (IOException e) {
				// read errors are ignored; the last grown buffer, or null, is returned
			}			
		}
		
		return bytes;
	}
	
    /**
     * Read the named file into a data array.
     */
    public static byte[] readFile(String fileName) {
        // try to open file
        RandomAccessFile file;
        // Returns null when the file cannot be opened or read. The file length is cast to int, so
        // the whole file must fit in one array.
        try {
			file = new RandomAccessFile(fileName, "r");
		} catch (FileNotFoundException e) {
			return null;
		}

        // read file
        byte[] data;
        try {
			data = new byte[(int)file.length()];
			file.readFully(data);	
			file.close();	
		} catch (IOException e) {
			return null;
		}
        return data;
    }
    
	/**
	 * Do real initialization
	 */
	final boolean loadStream(PdfStream fontStream) {
		// Large fonts backed by a file stream are only partially buffered
		boolean isOK = false;
		
		if (fontStream == null) {
			PdfLog.log(-1, "Embedded font file is not a stream");
		} else {
			// Windowed reading is tried only for FontFile instances whose dictionary gives a
			// non-negative Integer /Length1, which is used as the font length.
			if (this instanceof FontFile) {
				Object lenObj = fontStream.getDictionary().lookup("/Length1");
				if (lenObj instanceof Integer && ((Integer) lenObj).intValue() >= 0) {
					int retLength = ((Integer) lenObj).intValue();
					try {
						if (fontStream instanceof FileStream) {
							// Fonts under 150000 bytes are buffered whole, larger ones through a
							// 10000-byte window; e.g. /Length1 120000 gives baseOffset 120000,
							// while /Length1 200000 gives 10000.
							baseOffset = 10000;
							if (retLength < 150000) {
								baseOffset = retLength;
							}
							data = new byte[baseOffset];
							fontStream.reset();
							// A short first read means the stream holds less than the first
							// window; data is dropped and the whole-read fallback below takes
							// over.
							if (fontStream.read(data, 0, baseOffset) != baseOffset) {
								data = null;
								fontStream.close();
							} else {
								bufferStart = 0;
								bufferEnd = baseOffset;
								length = retLength;
								// When the whole declared length has been buffered, one more byte
								// is probed. Finding one means the stream is longer than /Length1,
								// so windowing is abandoned and the fallback runs.
								if (baseOffset == retLength) {
									if (fontStream.read(new byte[1], 0, 1) > 0) {
										data = null;
										fontStream.close();
									} else {
										isOK = true;
									}
								} else {
									isOK = true;
								}
							}
						} else if (fontStream instanceof FlateStream && fontStream.getInner() instanceof FileStream) {
							baseOffset = 10000;
							// The flate case buffers the font whole up to 500000 bytes instead of
							// 150000.
							if (retLength < 500000) {
								baseOffset = retLength;
							}
							data = new byte[baseOffset];
							FlateStream fs = (FlateStream) fontStream;
							try {
								// initStream gets the declared length before the first window is
								// read through readBuffered.
								if (fs.initStream(retLength) && fs.readBuffered(data, 0, baseOffset) == baseOffset) {
									bufferStart = 0;
									bufferEnd = data.length;
				                    length = retLength;
									if (baseOffset == retLength) {
										if (fontStream.read(new byte[1], 0, 1) <= 0) {
											isOK = true;
										}
									} else {
										isOK = true;
									}
								}
							} catch (Exception e) {
								PdfLog.log(-1, "Occured an error while reading FastFlateStream");
								if (fontStream != null) {
									fontStream.close();
								}
								
								// The stream is logged, closed and the exception rethrown. An
								// IOException lands in the outer catch, which leaves isOK false,
								// so the fallback runs.
								throw e;
							}
							if (!isOK) {
								data = null;
								if (fontStream != null) {
									fontStream.close();
								}
							}
						}
						// other streams are read whole below, growing the buffer as data arrives
					} catch (IOException e) {
					}
				}
			}
			
			// Fallback: reads the stream whole with the same doubling buffer as readStream, and an
			// IOException fails the load.
			if (!isOK) {
				byte[] bytes;
				try {
					byte[] buf = new byte[30000];
					fontStream.reset();
					int bytesRead = 0;
					int readSize = 30000;
					int bufSize = 30000;
					while (true) {
						int r = fontStream.read(buf, bytesRead, readSize);
						if (r > 0) {
							bytesRead += r;
						}
						if (r < readSize) {
							bytes = new byte[bytesRead];
							System.arraycopy(buf, 0, bytes, 0, bytesRead);
							fontStream.close();
							break;
						}
						// double the buffer and read into its second half
						int newSize = bufSize << 1;
						byte[] newBuf = new byte[newSize];
						System.arraycopy(buf, 0, newBuf, 0, bytesRead);
						readSize = bufSize;
						buf = newBuf;
						bufSize = newSize;
					}
				} catch (IOException e) {
					return false;
				}
				data = bytes;
				bufferStart = 0;
				bufferEnd = data.length;
			    // baseOffset and length equal the data size, so the window spans the whole font
			    // and in-range reads never refill.
			    baseOffset = data.length;
			    length = data.length;
				isOK = true;
			}
		}
		
		return isOK;		
	}
}
