/*
 * Writes a FAT or mini-FAT table: for each SectorChain it emits one 4-byte entry per allocated
 * sector, then fills the rest of the last sector with -1 entries. Entries are written back to back
 * in list order, so each entry's table index follows from the order and counts of the chains
 * before it.
 */
package com.tf.fastole2;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

final class FatChainBlock extends PaddedBlock {
	
	/**
	 * Only print reads this value: 1 means the FAT, and anything else means the mini-FAT.
	 */
	private byte type;
	private List runs;

	FatChainBlock(byte kind, List chain, int paddingBytes) {
		super(paddingBytes);
		type = kind;
		runs = chain;
	}

	@Override
	public final void write(OutputStream dest) {
		try {
			int runCount = runs.size();
			for (int i = 0; i < runCount; ++i) {
				SectorChain seg = (SectorChain) runs.get(i);
				int segCount = seg.count;
				switch (seg.type) {
				case 1:
				case 2:
				case 3:
				case 6:
				case 7: {
					// Each sector points at the one after it, and the last holds -2: start 5 with
					// count 3 gives 6, 7, -2 for sectors 5, 6 and 7.
					int start = seg.start + 1;
					int k = 0;
					while (k < segCount - 1) {
						LittleEndianBytes.writeSectorRef(dest, start++);
						k++;
					}
					LittleEndianBytes.writeSectorRef(dest, -2);
					break;
				}
				// Sectors of a FAT chain (kind 4) get -3, and those of a DIF chain (kind 5) get
				// -4, instead of links.
				case 4: {
					for (int j = 0; j < segCount; ++j) {
						LittleEndianBytes.writeSectorRef(dest, -3);
					}
					break;
				}
				case 5: {
					for (int j = 0; j < segCount; ++j) {
						LittleEndianBytes.writeSectorRef(dest, -4);
					}
					break;
				}
				}
			}

			// Padding is written in whole 4-byte entries: 508 bytes become 127 entries of -1,
			// while a count not divisible by 4 throws.
			if (this.paddingBytes % 4 != 0) {
				throw new IllegalArgumentException("");
			}

			int padWords = this.paddingBytes / 4;
			for (int i = 0; i < padWords; ++i) {
				LittleEndianBytes.writeSectorRef(dest, -1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public final void print() {
		System.out
				.println("[FATChainBlock] "
						+ ((this.type == 1) ? "FAT Chain" : "Mini-FAT Chain")
						+ ", unused block: " + this.paddingBytes / 4
						+ "(padding bytes: " + this.paddingBytes + ")");
		int runCount = runs.size();
		for (int i = 0; i < runCount; ++i) {
			SectorChain seg = (SectorChain) runs.get(i);
			int start = seg.start;
			int count = seg.count;
			PrintStream os = System.out;
			StringBuilder sb = new StringBuilder().append("\t");
			String string = null;
			switch (seg.type) {
			case 1:
				string = "Stream";
				break;
			case 2:
				string = "Mini-stream";
				break;
			case 3:
				string = "Mini-stream set";
				break;
			case 4:
				string = "FAT chain";
				break;
			case 5:
				string = "DIF chain";
				break;
			case 6:
				string = "Mini-FAT chain";
				break;
			case 7:
				string = "Directory chain";
			}
			os.println(sb.append(string).append(": ").append(start).append("->")
					.append(start + count - 1).append(" (").append(count)
					.append(" sectors allocated)").toString());
		}
	}
}
