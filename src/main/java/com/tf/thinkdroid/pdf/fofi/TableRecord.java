/*
 * Plain holder of four ints: tag, size, checksum and flags.
 */
package com.tf.thinkdroid.pdf.fofi;

/**
 * Offset table record in the file header.
 */
final class TableRecord {

	int tag;
	int size;
	int checksum;
	int flags;
}
