/*
 * Assigns sector numbers to everything a compound file needs and builds the ordered list of blocks
 * that writes it. Large streams come first, then the mini stream, mini-FAT, directory, FAT and DIF
 * sectors. Each gets a SectorChain of consecutive sectors from nextSector. Blocks are added in the
 * same order, so each block's place in the output matches its sector numbers. Along the way it
 * updates the root entry and the header fields HeaderBlock writes.
 */
package com.tf.fastole2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This utility class is designed to help convert between in-memory
 * representations of Compound Document information and stream consistence.
 *
 * One of the major functionality of this class is arrange streams and other
 * object can refer index to retrieve data. This class provide methods that
 * support to decide and get an exclusive index for a Block.
 */
final class StorageLayout {

	/** sector(or mini-sector) size */
	private final int sectorSize, miniSectorSize, miniCutoff;

	/** Stream list */
	List blocks;

	/** Chain list */
	private List chains;

	/** Root entry; receives the start sector and size of the mini stream */
	DirectoryEntry rootEntry;

	/** This field will be increased continuously by reserving sector index to stream, directory entries */
	private int nextSector;

	/** background header instance */
	private Ole2Header header;

	/** the max count that DIF can be indicated */
	private final int difEntriesPerSector;

	/** @param header - basic Compound File Header */
	StorageLayout(final Ole2Header header){
		this.header = header;
		this.nextSector = 0;

		sectorSize = 1 << header.sectorShift;
		miniSectorSize = 1 << header.miniSectorShift;
		miniCutoff = header.miniStreamCutoff;

		// One int per FAT sector id, minus the last int, which links to the next DIF sector.
		difEntriesPerSector = (sectorSize/4)-1; // 127, or 1023 for 4096-byte sectors
	}

	/**
	 * Streams allocate space in the file in a particular order. This method
	 * allows the allocation strategy to be isolated from the core algorithm.
	 */
	final void layout(final List allStorages) {

		StreamLayout streamChains = new StreamLayout((byte)1, sectorSize);
		StreamLayout miniStreamChains = new StreamLayout((byte)2, miniSectorSize);
		
		// Only streams are placed; storages need just directory entries. A stream of exactly
		// miniCutoff bytes goes to regular sectors.
		for(final Iterator it = allStorages.iterator(); it.hasNext();) {
			final OleEntryBase entry = (OleEntryBase)it.next();
			if(entry instanceof OleStream){
				final OleStream stream = (OleStream)entry;
				if(stream.getSize() < miniCutoff)
					miniStreamChains.addStream(stream);
				else
					streamChains.addStream(stream);
			}
		}
		/*
		 * The sectors of the large streams come first, in the order the
		 * streams were added.
		 */
		this.nextSector = streamChains.nextSector;
		this.chains = streamChains.chains;
		this.blocks = streamChains.streams;
		
		// 0. Reserve the first entry as header block - NOT related to SID
		this.blocks.add(0, new HeaderBlock(header));

		/*
		 * The small streams are grouped into one mini stream block,
		 * followed by the mini-FAT block.
		 */
		// 1. Make the mini-stream
		int miniSectorCount = 0;
		for(final Iterator it = miniStreamChains.chains.iterator(); it.hasNext();) {
			final SectorChain chain = (SectorChain) it.next();
			miniSectorCount += chain.count;
		}
		
		// rootEntry must be set before layout when any stream is below the cutoff. With no small
		// streams, no mini stream or mini-FAT is made and the related header fields keep their
		// values.
		if(miniSectorCount > 0){
			// ... 1-1. stream chain
			int miniStreamSize = miniStreamChains.sectorSize * miniSectorCount;
			// Three 64-byte mini sectors give 192 bytes, which fit in one 512-byte sector with 320
			// bytes of padding.
			final SectorChain miniStreamChain = new SectorChain((byte)3, nextSector, SectorMath.ceilDiv(miniStreamSize, sectorSize));
			this.chains.add(miniStreamChain);
			this.nextSector += miniStreamChain.count;
			
			// ... 1-2. block
			this.blocks.add(new MiniStreamBlock(miniStreamChains.streams, SectorMath.paddingTo(miniStreamSize, sectorSize)));
			
			// ... 1-3. update Root Entry
			rootEntry.startSector = miniStreamChain.start;
			rootEntry.size = miniStreamChains.sectorSize * miniSectorCount;
			
			// 2. Make the mini-FAT
			final SectorChain miniFatChain = new SectorChain((byte)6, nextSector, SectorMath.ceilDiv(miniSectorCount * 4, sectorSize));
			this.chains.add(miniFatChain);
			this.nextSector += miniFatChain.count;
			
			this.blocks.add(new FatChainBlock((byte)2, miniStreamChains.chains, SectorMath.paddingTo(miniSectorCount * 4, sectorSize)));
			
			// update header
			header.firstMiniFatSector = miniFatChain.start;
			header.numMiniFatSectors = miniFatChain.count;
		}
		
		
		// 3. Make the directory
		// ... 3-1. chain, this won't be updated by block
		final SectorChain directoryChain = new SectorChain((byte)7, nextSector, SectorMath.ceilDiv(allStorages.size() * 128, sectorSize));
		// Each entry takes 128 bytes, so 10 entries need three 512-byte sectors. The entry count
		// also goes into header.reserved, which HeaderBlock writes only for major version 4.
		this.chains.add(directoryChain);
		this.nextSector += directoryChain.count;

		// ... 3-2. block
		this.blocks.add(new DirectoryChainBlock(allStorages, SectorMath.paddingTo((allStorages.size() * 128), sectorSize)));
		
		// update header
		header.firstDirectorySector = directoryChain.start;
		
		// reserved field used to store the total DirectoryEntry count
		header.reserved = allStorages.size();
		
		// 4. Make the FAT
		/*
		 * First, we need to calculate total count of sector chain of streams, directories, mini-substream 
		 * header, mini-SubStream and DIF sectors. After done this, we can make chain array to hold all sectors
		 */
		final int usedSectorCount = sumChainSectors();
		// usedSectorCount excludes FAT and DIF sectors, so this first FAT size falls short once
		// the FAT counts itself; the next steps enlarge it.
		final int numFatSectors = SectorMath.ceilDiv(usedSectorCount*4, this.sectorSize); // FAT only needs one entry per sector
		
		/*
		 * Second, we need to calculate count of DIF(DIFAT) sectors
		 */ 
		final int evalNumDifatSectors;
		
		{
			/*
			 * FAT sectors needed once the FAT sectors themselves are counted. The header
			 * lists up to 109 of them; each DIF sector lists difEntriesPerSector more.
			 */
			final int prevNumFatSectors = SectorMath.ceilDiv((usedSectorCount+numFatSectors)*4, this.sectorSize);
			
			// check
			if(109 < prevNumFatSectors){
				// calculate DIF count
				int remaining = prevNumFatSectors - 109;
				int difCount = 1;
				while(difEntriesPerSector < remaining){
					remaining -= difEntriesPerSector;
					difCount++;
				}
				evalNumDifatSectors = difCount;
			}else{
				evalNumDifatSectors = 0;
			}
		}
		
		/*
		 * An odd approach but workable. Now we can calculate the FAT count number
		 */
		final int realUsedSectorCount = usedSectorCount + numFatSectors + evalNumDifatSectors;
		
		// ... 4-1. chain / count
		final SectorChain fatChain = new SectorChain((byte)4, nextSector, SectorMath.ceilDiv(realUsedSectorCount*4, this.sectorSize));
		this.chains.add(fatChain);
		this.nextSector += fatChain.count;
		
		final int realNumFatSectors = fatChain.count;

		// ... 4-2. block
		final int numEntryNeeded = this.sumChainSectors() + evalNumDifatSectors;
		this.blocks.add(new FatChainBlock((byte)1, chains, SectorMath.paddingTo(numEntryNeeded*4, sectorSize)));

		// ... 4-3. update header(write FAT SID to header.difat)
		header.numFatSectors = realNumFatSectors;
		final int[] difat = header.difat;
		final int count = Math.min(realNumFatSectors, 109);
		
		// The FAT sectors are consecutive, so the header's difat lists fatChain.start, start+1 and
		// so on, up to 109 of them.
		for (int i=0; i<count; i++){
			difat[i] = fatChain.start + i;
		}
		
		// 5. Make the DIF
		// ... 5-1. chain, this won't be updated by block
		if(evalNumDifatSectors > 0){
			final SectorChain difChain = new SectorChain((byte)5, nextSector, evalNumDifatSectors);
			this.chains.add(difChain);
			// ... 5-2. block
			int sectorId = fatChain.start + 109;
			int remainingFatSectors = fatChain.count - 109;
			// FAT sectors after the first 109 are listed in the DIF sectors
			int nextDif = difChain.start + 1;
			final List difEntries = new ArrayList();
			for(int i=0; i<evalNumDifatSectors; i++){
				
				int currSectorCount, nextSid, nullSize;
				// A DIF sector that is not the last links to the following DIF sector; the last
				// ends the chain with -2 and leaves diff slots empty. With 191 remaining and 127
				// per sector, the first sector is full and the second holds 64 ids and 63 empty
				// slots.
				if(difEntriesPerSector < remainingFatSectors){
					currSectorCount = difEntriesPerSector;
					nextSid = nextDif + i;
					nullSize = 0;
				}else{
					int diff = difEntriesPerSector - remainingFatSectors;
					currSectorCount = remainingFatSectors;
					nextSid = -2; // end of chain
					nullSize = diff;
				}
				
				difEntries.add(new SectorRun(sectorId, currSectorCount, nullSize, nextSid));
				sectorId += difEntriesPerSector;
				remainingFatSectors -= difEntriesPerSector;
			}
			
			// DifBlock
			this.blocks.add(new DifChainBlock(difEntries));
			
			// update headerBlock (DifBlock Info)
			header.firstDifatSector = difChain.start;
			header.numDifatSectors = difChain.count;
			
		}
		
	}

	/////////////////////////////////////////////////////////////////////////////////////////////////
	//
	//	Private Functions
	//
	/////////////////////////////////////////////////////////////////////////////////////////////////
	private int sumChainSectors() {
		int sum = 0;

		for (Iterator it = chains.iterator(); it.hasNext();) {
			final SectorChain chain = (SectorChain)it.next();
			sum += chain.count;
		}

		return sum;
	}
}
