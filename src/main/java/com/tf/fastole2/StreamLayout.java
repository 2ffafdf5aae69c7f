/*
 * Lays out streams one after another in sectors of one size, numbering from 0. Each call records a
 * SectorChain and a padded StreamBlock and advances nextSector.
 */
package com.tf.fastole2;

import java.util.ArrayList;
import java.util.List;

/**
 * A stream is allocated as one or more chains of sectors or mini-sectors, 
 * depending on its size.
 *
 * This class designed to assist in convert streams into this structure.
 */
final class StreamLayout {

	/** sector size, this value can be set from the header info */
	final int sectorSize;

	/** sector type. (such as mini-sector, sector) */
	private final byte type;

	int nextSector;
	List chains;
	List streams;

	/** @param sectorSize - the sector size. */
	StreamLayout(final byte type, final int sectorSize){
		this.type = type;
		this.sectorSize = sectorSize;
		this.nextSector = 0;
		this.chains = new ArrayList();
		this.streams = new ArrayList();
	}

	final void addStream(final OleStream stream){

		// get start Sector and size
		int size = stream.getSize();

		// The start sector is relative to this layout: large streams from sector 0, small ones as
		// mini sectors inside the mini stream.
		stream.getDirectoryEntry().startSector = nextSector;
		// ... sector Chain
		int sectorCount = SectorMath.ceilDiv(size, sectorSize);
		chains.add(new SectorChain(type, nextSector, sectorCount));
		nextSector += sectorCount;

		// ... stream Block
		streams.add(new StreamBlock(stream, SectorMath.paddingTo(size, sectorSize)));
	}
}
