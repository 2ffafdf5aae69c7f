/*
 * Writes every small stream back to back, each already padded to a mini-sector boundary by its own
 * block, then zero-pads the whole run to a full sector.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import com.tf.base.DebugLog;

/**
 * Represents a block of streams at mini-setor size. 
 */
final class MiniStreamBlock extends PaddedBlock {

	/** The blocks. */
	private List blocks;

	/**
	 * @param blocksResult - stream blocks list
	 * @param padding - padding size
	 */
	MiniStreamBlock(final List blocksResult, final int padding) {
		super(padding);
		this.blocks = blocksResult;
	}

	/**
	 * @see com.tf.fastole2.Block#write(java.io.OutputStream)
	 */
	@Override
	public final void write(final OutputStream os) throws IOException {
		try {

			for (int i = 0, series = blocks.size(); i < series; i++) {
				final Block block = (Block) blocks.get(i);
				if (DebugLog.isDebugEnabled()) {
					block.print();
				}
				block.write(os);
			}

			// StorageLayout computes paddingBytes as the gap between the mini stream size and the
			// next sector multiple, so the following block starts on a sector.
			writePadding(os, (byte)0);

		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * @see com.tf.fastole2.Block#print()
	 */
	@Override
	public final void print() {
		System.out.println("[MiniStreamBlock] Mini-Stream set, padding: " + paddingBytes);
	}

}
