package com.tf.thinkdroid.multidex;

/**
 * This holds only the two end-record fields that are needed to locate and hash the central
 * directory.
 */
final class ZipEndRecord{
	
	/** offset of central directory */
	long centralDirOffset;

	/** size of central directory in bytes */
	long centralDirSize;

	ZipEndRecord() {
	}
}
