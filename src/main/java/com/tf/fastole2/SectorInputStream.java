/*
 * Reads a stream's bytes from a file through its chain of sector byte offsets, caching runs of
 * physically adjacent sectors in a per-thread buffer from the RandomAccessPool. Each read maps the
 * stream offset to a chain index and reloads the buffer when that sector is not cached for this
 * stream. It then copies from the buffer, looping across runs until the request is served. Static
 * counters and a timer track reads, loads and closes across all instances.
 */
package com.tf.fastole2;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.collection.IntArrayList;

import java.io.EOFException;
import java.util.Vector;

public final class SectorInputStream {
	
	static int readCount = 0;
	static int seekCount = 0;
	private static int readCalls = 0;
	private static int loadCount = 0;
	private static int closeCount = 0;
	private static TimeMeasure readTimer = TimeMeasure.create("VirtualStream/internalReadBytes");
	private static Vector pool = new Vector();

	private final int sectorSize;
	/**
	 * Upper bound on extra sectors per cached run: with 512-byte sectors, 32768 / 512 - 1 = 63, so
	 * one load covers at most 64 sectors, or 32768 bytes.
	 */
	private final int maxSpan;

	private RandomAccessPool storage;
	/**
	 * Holds the file byte offset of each stream sector, in stream order; findChunkEnd compares
	 * neighbours to detect adjacency.
	 */
	private IntArrayList chain;
	private String streamName;

	private int depth;
	int size;
	byte[] singleByte;
	
	static void init() {}

	/** Counts the streams closed over all sources. */
	static void onStreamClosed() {
		closeCount++;
	}

	SectorInputStream(RandomAccessPool randomaccesspool, int sectorSize,
			IntArrayList _chain, int chainStart, String name, int size) {
		this.sectorSize = sectorSize;
		this.maxSpan = 32768 / sectorSize - 1;
		storage = randomaccesspool;
		chain = _chain;
		depth = 2;
		streamName = name;
		this.size = size;
		singleByte = new byte[1];
	}

	final int readBytes(int offset, byte[] buffer, int index, int limit) {
		readCalls++;
		return internalReadBytes(offset, buffer, index, limit);
	}

	int internalReadBytes(int streamOffset, byte[] buffer, int index, int size) {
		if (readTimer != null) {
			readTimer.start();
		}
		int iResult = -1;
		try {
			// An offset past the end yields -1. An offset exactly at the end also yields -1,
			// because the size is clamped to zero.
			if (this.size < streamOffset) {
				if (DebugLog.isDebugEnabled()) {
					DebugLog.debug("[VirtualStream.internalReadBytes]"
							+ "Stream name: " + streamName + ", size: "
							+ this.size + ", request offset: " + streamOffset);
				}
			} else {
				size = Math.min(this.size - streamOffset, size);
				if (size == 0) {
					return iResult;
				}
				iResult = 0;
				ThreadFileHandle data = storage.handleForThread();
				while (size > 0) {
					try {
						int textureNumber;
						if (streamOffset == 0) {
							textureNumber = 0;
						} else {
							textureNumber = streamOffset / sectorSize;
						}
						// The handle may still hold another stream's sectors, so the cached range
						// is trusted only if this stream marked it.
						boolean isDifferentStream = data.binary != this;
						// reload the per-thread buffer when the requested sector is not cached
						if (isDifferentStream || textureNumber < data.bufferPosition
								|| data.bufferLimit < textureNumber) {
							data.bufferPosition = textureNumber;

							data.bufferLimit = findChunkEnd(textureNumber);

							int textureSecCount = data.bufferLimit
									- data.bufferPosition + 1;
							data.bufferCount = sectorSize * textureSecCount;

							// The seek position is the file offset of the run's first sector. The
							// whole run is read in one call because its sectors are adjacent.
							int start2SeekPosition = chain.get(textureNumber);
							ThreadFileHandle data2 = storage
									.handleForThread();

							int size3Threshold = data.bufferCount;
							data2.binary = this;
							byte[] tempBuffer = data2.buffer;
							if (tempBuffer == null
									|| tempBuffer.length < size3Threshold) {
								if (DebugLog.isDebugEnabled()) {
									TFLog.debug(TFLog.Category.COMMON,
											"[PerThreadData] allocating "
													+ size3Threshold
													+ " bytes");
								}

								data2.buffer = new byte[size3Threshold];
							}

							if (LittleEndianBytes.readAt(data.file,
									start2SeekPosition, data.buffer, 0,
									data.bufferCount) == -1) {
								throw (new EOFException(
										"there is no more data because the end of the file has been reached"));
							}
							loadCount++;
						}

						int streamThreshold = streamOffset == 0 ? 0
								: streamOffset % sectorSize;
						int size2Threshold = textureNumber - data.bufferPosition;
						// Position inside the buffer: with 512-byte sectors, offset 1300 is sector
						// 2 at byte 276. If the run starts at sector 1, that gives 276 + 1 * 512 =
						// 788.
						int size3Threshold = 0 + streamThreshold
								+ size2Threshold * sectorSize;
						int size4Threshold = data.bufferCount
								- size3Threshold;
						int currentSize;
						// Copies no more than what remains in the cached run; the next loop pass
						// then loads the following run.
						if (size4Threshold < size) {
							currentSize = size4Threshold;
						} else {
							currentSize = size;
						}

						System.arraycopy(data.buffer, size3Threshold,
								buffer, index + iResult, currentSize);
						iResult += currentSize;
						size -= currentSize;
						streamOffset += currentSize;
					} catch (Throwable e) {
						e.printStackTrace();
						return -1;
					}
				}
			}
		} finally {
			if (readTimer != null) {
				readTimer.stop();
			}
		}
		return iResult;
	}

	// Returns the last chain index of the contiguous run starting at the given index.
	private int findChunkEnd(int n) {
		int chainSize = chain.size;
		int startPositionForChain = chain.get(n);
		int last = n;
		while (last + 1 < chainSize) {
			int nextPositionForChain = chain.get(last + 1);
			if (startPositionForChain + sectorSize != nextPositionForChain
					|| this.maxSpan <= last - n) {
				break;
			}
			++last;
			startPositionForChain = nextPositionForChain;
		}
		return last;
	}
}
