/*
 * Reads an input stream to its end into a byte array in 1024-byte chunks, then closes the stream.
 */
package com.lordedor.tfdrawing.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class IOUtils {
	public static final String TAG = "IOUtils";
 
	public static byte[] read(InputStream inputStream) throws IOException {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[1024];
			// read returns -1 at end of stream, which ends the loop. A zero-length read just
			// continues.
			for (int readNumber = inputStream.read(buffer); readNumber >= 0; readNumber = inputStream
					.read(buffer)) {
				output.write(buffer, 0, readNumber);
			}

			inputStream.close();
			return output.toByteArray();
		} finally {
			// Runs even when reading throws, so the byte buffer is always closed.
			output.flush();
			output.close();
		}
	}
}
