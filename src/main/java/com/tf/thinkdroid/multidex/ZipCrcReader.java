/*
 * Computes a CRC32 over a zip file's central directory only. getZipCrc opens the file,
 * findEndRecord scans back from the end for the end-of-central-directory record and reads the
 * directory's size and offset into a ZipEndRecord, and computeCrc checksums exactly that byte
 * range. The file is closed even when either step throws.
 */
package com.tf.thinkdroid.multidex;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.CRC32;
import java.util.zip.ZipException;

final class ZipCrcReader {
	/** Computes the CRC32 of the zip file's central directory. */
	static long getZipCrc(File apk) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(apk, "r");
		try {
			ZipEndRecord eocd = findEndRecord(raf);
			return computeCrc(raf, eocd);
		} finally {
			raf.close();
		}
	}

	private static ZipEndRecord findEndRecord(RandomAccessFile raf)
			throws IOException {
		// The end record is at least 22 bytes, so this is the last offset where it can start.
		long fileLength = raf.length() - 22L;
		if (fileLength < 0) {
			throw new ZipException("File too short to be a zip file: "
					+ raf.length());
		}

		// The backward scan covers at most 65536 bytes. For example, a 100000-byte file is scanned
		// from offset 99978 down to 34442.
		long scanOffset = fileLength - 65536L;
		if (scanOffset < 0L) {
			scanOffset = 0L;
		}

		// readInt is big-endian and zip fields are little-endian, so the signature is byte-swapped
		// once for comparison.
		int result = Integer.reverseBytes(101010256);
		while (true) {
			raf.seek(fileLength);
			if (raf.readInt() == result) {
				break;
			}
			fileLength -= 1L;
			if (fileLength < scanOffset) {
				throw new ZipException(
						"End Of Central Directory signature not found");
			}
		}

		// These four 2-byte fields hold the disk numbers and entry counts, which come before the
		// directory size.
		raf.skipBytes(2);

		raf.skipBytes(2);

		raf.skipBytes(2);

		raf.skipBytes(2);

		ZipEndRecord endRecord = new ZipEndRecord();
		// Masking keeps unsigned values of 2^31 or more positive.
		endRecord.centralDirSize = (0xFFFFFFFFL & Integer.reverseBytes(raf
				.readInt()));

		endRecord.centralDirOffset = (0xFFFFFFFFL & Integer.reverseBytes(raf
				.readInt()));
		return endRecord;
	}

	private static long computeCrc(RandomAccessFile raf, ZipEndRecord endRecord)
			throws IOException {
		CRC32 crc = new CRC32();
		long remaining = endRecord.centralDirSize;
		raf.seek(endRecord.centralDirOffset);
		byte[] buffer = new byte[16384];
		// Each read is capped by the bytes remaining, so nothing past the directory is hashed.
		int read = raf.read(buffer, 0, (int) Math.min(buffer.length, remaining));
		while (read != -1) {
			crc.update(buffer, 0, read);
			remaining -= read;
			if (remaining == 0L){
				break;
			}
			read = raf.read(buffer, 0,
					(int) Math.min(buffer.length, remaining));
		}
		return crc.getValue();
	}
}
