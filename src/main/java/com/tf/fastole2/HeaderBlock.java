/*
 * Serialises an Ole2Header into the first sector of the file. It fills a zeroed one-sector buffer
 * with the signature, versions, byte order, sector shifts and the FAT, directory, mini-FAT and
 * DIFAT fields at fixed offsets, then writes the buffer in one call. Only a reference to the
 * header is kept, so write picks up the header as it is at write time. It must therefore run after
 * StorageLayout.layout has finished updating it.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Class HeaderBlock.
 */
final class HeaderBlock implements Block {

	/** The header block. */
	private Ole2Header header;

	/** The at once keeps a Ole2Header's reference to write.
	 * @param header the header
	 */
	HeaderBlock(final Ole2Header header) {
		this.header = header;
	}

	/** 
	 * @see com.tf.fastole2.Block#write(java.io.OutputStream)
	 */
	@Override
	public final void write(final OutputStream os) throws IOException {
		int currPos = 0;
		try {

			final Ole2Header headerBlock = this.header;
			// The buffer is one sector long: 512 bytes for shift 9 or 4096 for shift 12. The
			// fields end at 76 + 109*4 = 512, so in a 4096-byte sector the rest stays zero.
			final byte[] datas = new byte[1 << headerBlock.sectorShift];

			// fill header info into datas
			LittleEndianBytes.writeLong(datas, currPos, -2226271756974174256L);

			// propertySet - GUID of compoundBody
			headerBlock.propertySet.write(datas, 8);

			// some values
			LittleEndianBytes.writeUnsignedShort(datas, 24, headerBlock.minorVersion); // minor version
			LittleEndianBytes.writeUnsignedShort(datas, 26, headerBlock.majorVersion); // major version
			LittleEndianBytes.writeUnsignedShort(datas, 28, headerBlock.byteOrder); // byte order
			// sector shifts
			LittleEndianBytes.writeUnsignedShort(datas, 30, headerBlock.sectorShift);
			LittleEndianBytes.writeUnsignedShort(datas, 32, headerBlock.miniSectorShift);

			//skip the unused obsoleted fields.
			LittleEndianBytes.writeUnsignedShort(datas, 34, 0);
			LittleEndianBytes.writeInt(datas, 36, 0);

			// offset 40 is written only for major version 4
			int reservedValue = (headerBlock.majorVersion == 4) ? headerBlock.reserved : 0;
			LittleEndianBytes.writeInt(datas, 40, reservedValue);

			// write FAT info
			LittleEndianBytes.writeInt(datas, 44, headerBlock.numFatSectors);

			//write DIRECTORY info
			LittleEndianBytes.writeInt(datas, 48, headerBlock.firstDirectorySector);

			// write TRANSACTION info
			LittleEndianBytes.writeInt(datas, 52, 0);

			// write MINI STREAM info
			LittleEndianBytes.writeInt(datas, 56, headerBlock.miniStreamCutoff);
			LittleEndianBytes.writeInt(datas, 60, headerBlock.firstMiniFatSector);
			LittleEndianBytes.writeInt(datas, 64, headerBlock.numMiniFatSectors);

			//write DIF(DIFAT) info
			LittleEndianBytes.writeInt(datas, 68, headerBlock.firstDifatSector);
			LittleEndianBytes.writeInt(datas, 72, headerBlock.numDifatSectors);

			// write the DIFAT
			int offset = 76;
			// The header holds exactly 109 DIFAT slots; further FAT sector ids go into DIF
			// sectors.
			for (int i = 0; i<109; i++){
				LittleEndianBytes.writeInt(datas, offset, headerBlock.difat[i]);
				offset += 4;
			}

			// write it.
			os.write(datas, 0, datas.length);


		} catch(Exception e) {
			// The exception is printed and rethrown unchanged, so callers still see the
			// IOException.
			e.printStackTrace();
			throw e;
		}
	}

	/* (non-Javadoc)
	 * @see com.tf.fastole2.Block#print()
	 */
	@Override
	public final void print() {
		System.out.println("[HeaderBlock] StructuredStorageHeader");
		System.out.println("\tFAT Chain count: " + header.numFatSectors);
		System.out.println("\tFAT index: " + header.difat[0] + "->" + lastFatSector());
		System.out.println("\tDIF Chain count: " + header.numDifatSectors);
		System.out.println("\tDIF index: " + header.firstDifatSector);
		System.out.println("\tMini-FAT index: " + header.firstMiniFatSector);
		System.out.println("\tMini-FAT Chain count: " + header.numMiniFatSectors);
		System.out.println("\tDirectory entry chain index: " + header.firstDirectorySector);
	}

	/**
	 * Scans difat until the first -1 and returns the entry before it, or -1 if difat[0] is already
	 * -1. print uses it to show the FAT sector range.
	 */
	private int lastFatSector() {
		final int[] difat = header.difat;
		int result = -1;
		for (int sectorId: difat) {
			if (sectorId == -1) break;
			result = sectorId;
		}
		return result;
	}
}
