/*
 * Parses a compound file into an OleStorage tree. read checks the 512-byte header, then loads in a
 * fixed order. First the FAT sector table, then the directory entries, whose chain needs the FAT,
 * then the mini-FAT and mini-stream offsets, which need the root entry from the directory.
 * createEntries turns each stream into a SectorInputStream over precomputed file offsets. The FAT,
 * mini-FAT and mini-stream tables are instance state shared by these steps and dropped once the
 * tree is built; the file handle comes from a RandomAccessPool.
 */
package com.tf.fastole2;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import com.tf.base.DebugLog;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.collection.IntArrayList;
import org.apache.poi.hpsf.ClassID;

/**
 * This is a Powerful utility class for reading OLE2 storage file.
 */

public final class OleFileReader {

	//debugging
	static private TimeMeasure timer = TimeMeasure.create("FileSystemReader/readFileSystem");

	private Ole2Header header;
	private RandomAccessFile file = null;
	/**
	 * Next-sector table built from the FAT sectors: entry n gives the sector after sector n, and
	 * -2 ends a chain.
	 */
	private IntArrayList fatSectors;
	private IntArrayList miniFatSectors;
	/**
	 * File byte offset of every mini sector in the mini stream, indexed by mini sector number.
	 */
	private IntArrayList miniStreamSectors;

	private DirectoryEntry rootEntry;

	OleFileReader() {
		// no op
	}

	/**
	 * Returns the root storage, or null after printing the stack trace if anything fails. The
	 * loading steps below must keep their order because each uses tables set by the one before.
	 */
	final OleStorage read(RandomAccessPool pool) {
		try {

			if(timer != null) timer.start();

			long s = System.currentTimeMillis();

			ThreadFileHandle tfh = pool.handleForThread();
			file = tfh.file;

			if (DebugLog.isDebugEnabled()) {
				long taken = System.currentTimeMillis() - s;
				DebugLog.debug("[FileSystemReader] open random access file: " + taken + " ms");
			}

			/*
			 * read the header, check signature then parse file header
			 */
			int length = (int) file.length();
			if (DebugLog.isDebugEnabled()) {
				DebugLog.debug("[FileSystemReader] File size: " + length + " Bytes");
			}

			// A file shorter than one 512-byte header cannot be parsed at all.
			if (length < 512) {
				throw new RuntimeException("The current compound file is too small!!");
			}

			byte[] headerByte = new byte[512];

			LittleEndianBytes.readAt(file, 0, headerByte, 0, headerByte.length);

			Ole2Header headerBlock = new Ole2Header();

			//  verify signature
			long signature = LittleEndianBytes.readLong(headerByte, 0);

			// The first 8 bytes must equal the signature constant that HeaderBlock writes.
			if (signature != -2226271756974174256L){
				throw new IllegalStateException("Invalid header signature; read " + signature + ", expected -2226271756974174256");
			}

			/*
			 * Check the byte order and sector sizes.
			 */
			// byte_order:
			int byteOrder = LittleEndianBytes.readUnsignedShort(headerByte, 28);

			if (byteOrder != 0xFFFE){
				throw new IllegalStateException("OleFileSystem doesn't support the current byte ordering!!");
			}
			// sector shift:
			int sectorShift = LittleEndianBytes.readUnsignedShort(headerByte, 30);
			// Only 512-byte (shift 9) and 4096-byte (shift 12) sectors are accepted; every sector
			// size below derives from this shift.
			if (sectorShift != 12 && sectorShift != 9){
				throw new IllegalStateException("The sector shift field has invalid value!!");
			}

			// mini sector shift:
			int miniSectorShift = LittleEndianBytes.readUnsignedShort(headerByte, 32);
			// Mini sectors must be 64 bytes (shift 6); loadMiniFat and createEntries depend on
			// this size.
			if (miniSectorShift != 6){
				throw new IllegalStateException("The mini-sector shift field has invalid value!!");
			}

			// parsing the each fields of header
			// propertyset guid
			headerBlock.propertySet = new ClassID(headerByte, 8);
			headerBlock.minorVersion = LittleEndianBytes.readUnsignedShort(headerByte, 24);
			headerBlock.majorVersion = LittleEndianBytes.readUnsignedShort(headerByte, 26);
			headerBlock.byteOrder = byteOrder;
			headerBlock.sectorShift = sectorShift;
			headerBlock.miniSectorShift = miniSectorShift;
			headerBlock.numFatSectors = LittleEndianBytes.readInt(headerByte, 44);
			headerBlock.reserved = LittleEndianBytes.readInt(headerByte, 40);
			headerBlock.firstDirectorySector = LittleEndianBytes.readInt(headerByte, 48);
			headerBlock.miniStreamCutoff = LittleEndianBytes.readInt(headerByte, 56);
			headerBlock.firstMiniFatSector = LittleEndianBytes.readInt(headerByte, 60);
			headerBlock.numMiniFatSectors = LittleEndianBytes.readInt(headerByte, 64);
			headerBlock.firstDifatSector = LittleEndianBytes.readInt(headerByte, 68);
			headerBlock.numDifatSectors = LittleEndianBytes.readInt(headerByte, 72);
			headerBlock.difat = Ole2Header.readDifat(headerByte);

			if (DebugLog.isDebugEnabled()) {
				DebugLog.debug("[FileSystemReader] Sector Size: " + (1 << headerBlock.sectorShift));
			}

			this.header = headerBlock;

			/*
			 * The file must be at least three sectors long.
			 */
			int requiredSize = (1 << this.header.sectorShift) * 3;
			// That is 1536 bytes for 512-byte sectors and 12288 bytes for 4096-byte ones.
			if (length < requiredSize)
				throw new RuntimeException("The current compound file is too small!!");


			/*
			 * Allocate the sector tables
			 */
			fatSectors = new IntArrayList(5);
			miniFatSectors = new IntArrayList(5);
			miniStreamSectors = new IntArrayList(5);

			if (DebugLog.isDebugEnabled()) {
				long taken = System.currentTimeMillis() - s;
				DebugLog.debug("[FileSystemReader] initialize reader: " + taken + " ms");
			}

			/*
			 * read FAT
			 */
			loadFat();

			if (DebugLog.isDebugEnabled()) {
				long taken = System.currentTimeMillis() - s;
				DebugLog.debug("[FileSystemReader] parse FAT(include DIF): " + taken + " ms");
			}

			/*
			 * read Directory Sector and entress
			 */
			loadDirectory();

			if (DebugLog.isDebugEnabled()) {
				long taken = System.currentTimeMillis() - s;
				DebugLog.debug("[FileSystemReader] parse Directory Sector: " + taken + " ms");
			}

			loadMiniFat();

			if (DebugLog.isDebugEnabled()) {
				long taken = System.currentTimeMillis() - s;
				DebugLog.debug("[FileSystemReader] parse mini-FAT: " + taken + " ms");
			}

			// The root storage wraps the root directory entry and has no parent; createEntries
			// fills it recursively.
			OleStorage root = new OleStorage(rootEntry, null);
			createEntries(pool, rootEntry, root);

			if (DebugLog.isDebugEnabled()) {
				long taken = System.currentTimeMillis() - s;
				DebugLog.debug("[FileSystemReader] create Entries: " + taken + " ms");
			}

			// The tables are only needed while building the tree; streams keep their own offset
			// lists.
			fatSectors = null;
			miniFatSectors = null;
			miniStreamSectors = null;

			if(timer != null)timer.stop();

			return root;

		} catch (Throwable e) {
			// Any failure, including malformed chains or entries, ends here and yields null.
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Read the fat chain primarily from this header's DIF(DIFAT) block sectors as well as
	 * additional DIF blocks linked from the initial DIF sector. If FAT is broken, this method is failed.
	 * Generally, a Compound File should not have broken FAT, but this method may not check it.
	 */
	private void loadFat(){

		// numFatSectors must be positive. The first FAT sector ids come from the header, as many
		// as its difat array holds, and the rest come from the DIF chain.
		final int sectorsCount = header.numFatSectors;
		final int[] difs = header.difat;
		final int extraDifSectorsCount = header.numDifatSectors;

		if(sectorsCount <= 0)
			throw new RuntimeException("Illegal block count; minimum count is 1, got " + sectorsCount + " instead");

		// ... read chain list
		IntArrayList chains = new IntArrayList(127);
		int index = 0;

		for (int difatLen=Math.min(sectorsCount, difs.length); index < difatLen; ++index) {
			chains.add(difs[index]);
		}

		// need the extra sectors?
		if(index < sectorsCount){
			// When the header lists fewer FAT sectors than needed, the rest must come from DIF
			// sectors, so a negative first DIF sector is an error.
			int nextDIF = header.firstDifatSector; // first DIF sector index
			if (nextDIF < 0)
				throw new RuntimeException("FAT count exceeds limit, yet DIF index indicates no valid entries");

			// entries per DIF sector; the last int links to the next DIF sector
			int numOfIntsPerChunk = ((1 << this.header.sectorShift)/4) - 1;
			int difIndexOffet = numOfIntsPerChunk * 4;

			int offset = 0;
			int readItemCount = 0;

			byte[] dif = new byte[1 << header.sectorShift];

			for (int dif_index = 0; dif_index < extraDifSectorsCount; ++dif_index) {

				// read dif chunk.
				readItemCount = Math.min(sectorsCount - index, numOfIntsPerChunk);

				offset = sectorOffset(nextDIF);
				LittleEndianBytes.readAt(file, offset, dif, 0, dif.length);
				// copy the dif data to this list
				chains.ensureCapacity(chains.size +readItemCount);

				for(int chain_index = 0; chain_index < readItemCount; ++chain_index){

					int myOffset = chain_index*4;
					offset = myOffset;
					int fatIndex = LittleEndianBytes.readInt(dif, offset);
					chains.add(fatIndex);
					index++;
				}

				// read the next DIF sector
				nextDIF = LittleEndianBytes.readInt(dif, difIndexOffet);

				// special Id pattern for end of sector chain
				if(nextDIF == -2){
					break;
				}

			} // End for...

		}

		// Fewer ids than numFatSectors means the DIF chain ended too soon.
		if(index != sectorsCount) {
			throw new RuntimeException("Could not find all blocks");
		}

		// ... Convert the chainList to sid list
		this.readSectors(chains, fatSectors);
	}

	/** Load all directory entries from Directory Sector Chain */
	private void loadDirectory(){

		// The directory occupies a FAT chain starting at firstDirectorySector. Each sector holds
		// sectorSize/128 entries, which is 4 for 512-byte sectors.
		final IntArrayList chains = this.readChain(this.header.firstDirectorySector, fatSectors);
		final List entries = new ArrayList();

		final int chainsCount = chains.size;
		final int sectorSize = 1 << this.header.sectorShift;
		final int entriesPerSector = sectorSize / DirectoryEntry._size;

		int count = 0;
		for (int i = 0; i < chainsCount; i++) {

			final int sector = chains.get(i);
			int offset = sectorOffset(sector);

			final byte[] bytes = new byte[DirectoryEntry._size];

			for (int j = 0; j < entriesPerSector; j++) {

				//read
				LittleEndianBytes.readAt(file, offset, bytes, 0, bytes.length);

				DirectoryEntry entry = new DirectoryEntry();
				entry.parse(bytes);

				// 5: root, 1: storage, 2: stream
				switch(entry.type) {
				case 5 : rootEntry = entry;
				case 1 : case 2 : entries.add(entry); break;
				default : entries.add(null);
				}

				offset += bytes.length;

				if (DebugLog.isDebugEnabled()) {
					String type = null;
					switch(entry.type) {
					case 0 : type = "Invalid"; break;
					case 1 : type = "Directory"; break;
					case 2 : type = "Stream"; break;
					case 3 : type = "Lockbytes"; break;
					case 4 : type = "Property"; break;
					case 5 : type = "Root"; break;
					}

					String color;
					switch(entry.color) {
					case 0 : color = "Red"; break;
					case 1 : color = "Black"; break;
					default : color = "Ignore";
					}

					DebugLog.debug("[FileSystemReader] SID: " + count++ + ", Type: " + type + ", Name: " + entry.name + ", Size: " + entry.size + ", Color: " + color + ", ClsID: " + entry.clsid.toString());
				}


			}

		}

		// If no type 5 entry was found, rootEntry is null and this call throws, which read turns
		// into a null result.
		loadEntries(entries, rootEntry);
	}

	/**
	 * Load the child entries of the specified entry.
	 * @param entries all directory entries, indexed by SID
	 * @param dirEntry current working set
	 */
	private void loadEntries(final List entries, final DirectoryEntry dirEntry) {
		// visited is shared across the whole recursion, so each SID can be reached only once. The
		// start entry is marked first, so a link back to it is rejected.
		final boolean[] visited = new boolean[entries.size()];
		final int ownSid = entries.indexOf(dirEntry);
		if (ownSid >= 0) {
			visited[ownSid] = true;
		}
		loadEntries(entries, dirEntry, visited);
	}

	private void loadEntries(final List entries, final DirectoryEntry dirEntry, final boolean[] visited) {

		final int childId = dirEntry.childSid;
		if (childId != -1) {

			final Stack stack = new Stack();
			// Walks the storage's sibling tree with an explicit stack. Each popped entry is added
			// as a child and its subtree loaded if it is a storage; then its left and right links
			// are pushed. Children therefore arrive in stack order, not name order.
			stack.push(entryAt(entries, childId, visited));

			while (!stack.empty()) {
				// Take the next sibling to process.
				DirectoryEntry e = (DirectoryEntry) stack.pop();
				dirEntry.addChild(e);

				// if the entry is a storage, load its children as well
				if(e.type == 1) {
					loadEntries(entries, e, visited);
				}

				int sid = e.leftSid;
				if (sid != -1) {
					stack.push(entryAt(entries, sid, visited));
				}

				sid = e.rightSid;
				if (sid != -1) {
					stack.push(entryAt(entries, sid, visited));
				}
			}
		}
	}

	/**
	 * Rejects a SID that is out of range, already visited or pointing to an unused slot, which
	 * stops cycles and shared subtrees in damaged files.
	 */
	private static DirectoryEntry entryAt(final List entries, final int sid, final boolean[] visited) {
		if (sid < 0 || sid >= entries.size() || visited[sid]) {
			throw new RuntimeException("Invalid directory entry index: " + sid);
		}
		final DirectoryEntry entry = (DirectoryEntry) entries.get(sid);
		if (entry == null) {
			throw new RuntimeException("Directory entry index refers to an unused entry: " + sid);
		}
		visited[sid] = true;
		return entry;
	}

	private void loadMiniFat() {
		/*
		 * collect the mini-sector offsets of the mini stream
		 */
		final IntArrayList chains = this.readChain(rootEntry.startSector, fatSectors);

		final int miniSectorSize = (1 << header.miniSectorShift);
		// Each regular sector is split into equal mini sectors, 8 of 64 bytes in a 512-byte
		// sector. The file offset of each is recorded, so mini sector k is at
		// miniStreamSectors.get(k).
		final int miniSectorsPerSecSize = (1 << header.sectorShift) / miniSectorSize;
		final int count = chains.size;

		for (int i = 0; i < count; i++) {

			final int sector = chains.get(i);
			int offset = sectorOffset(sector);

			for (int j = 0; j < miniSectorsPerSecSize; j++) {

				miniStreamSectors.add(offset);
				offset += miniSectorSize;
			}
		}

		/*
		 * read the mini-FAT
		 */
		IntArrayList miniFatList = this.readChain(this.header.firstMiniFatSector, fatSectors);
		this.readSectors(miniFatList, miniFatSectors);
	}

	/**
	 * Returns the sectors of the chain starting at sid, following fat until -2 or -1. It takes at
	 * most fat.size steps and throws if a sector repeats, so a looping chain cannot run forever.
	 */
	private static IntArrayList readChain(int sid, final IntArrayList fat) {

		IntArrayList chainList = new IntArrayList(5);
		final int size = fat.size;
		int aByte;

		int index = 0;
		// stop at end of chain (-2) or free sector (-1)
		while (index < size && sid != -2 && sid != -1) {

			// check the duplication before add it.
			aByte = sid;
			boolean contains = false;
			if(chainList.size > 0) {

				for(int i = 0; i < chainList.size; ++i) {
					int id = chainList.data[i];
					if(id == aByte) {

						contains = true;
						break;
					}
				}
			}

			if(contains == false) {
				// add it.
				chainList.add(aByte);
			} else {
				throw new RuntimeException("cann't insert a duplicate sector index");
			}


			// The FAT entry of the current sector names the next sector in the chain.
			sid = fat.get(sid);
			index++;
		}

		return chainList;
	}

	/** Reads the given sectors as lists of 4-byte sector ids into currentArray. */
	private void readSectors(final IntArrayList sectors, final IntArrayList currentArray) {
		// Reads each listed sector whole and appends its 4-byte ids, 128 per 512-byte sector.
		// Sector order is kept, so the result can be indexed by sector number.
		final int sectorSize = (1 << header.sectorShift);
		final int idsPerSector = sectorSize / 4; // 4 bytes each
		final int count = sectors.size;
		final byte[] bytes = new byte[sectorSize];

		int offset = 0;
		currentArray.ensureCapacity(count * idsPerSector);

		for (int i = 0; i < count; i++) {

			final int sector = sectors.get(i);
			offset = sectorOffset(sector);

			//read
			LittleEndianBytes.readAt(file, offset, bytes, 0, bytes.length);
			for (int index = 0, j = 0; j < idsPerSector; index = index+4, j++) {

				final int id = LittleEndianBytes.readInt(bytes, index);
				currentArray.add(id);
			}
		}
	}

	/**
	 * Mirrors the children lists built by loadEntries into OleStorage and OleStream objects. Type
	 * 1 entries recurse; every other entry becomes a stream.
	 */
	private void createEntries(RandomAccessPool pool, DirectoryEntry parentDirEntry, OleStorage parentEntry){

		final List entries = parentDirEntry.children;

		for(int eid = 0, size = entries.size(); eid < size; eid++) {
			// get entry
			final DirectoryEntry dirEntry = (DirectoryEntry) entries.get(eid);
			OleEntryBase entry;

			if (dirEntry.type == 1) {
				entry = new OleStorage(dirEntry, parentEntry);
				createEntries(pool, dirEntry, (OleStorage)entry);
			} else {
				final IntArrayList sectorIds = new IntArrayList(5);

				int sid = dirEntry.startSector;
				final int size1 = dirEntry.size;

				int sectorSize, loopCount;

				// Streams below miniStreamCutoff live in mini sectors and follow the mini-FAT;
				// larger ones use regular sectors and the FAT. Either way, sectorIds receives file
				// byte offsets.
				if(size1 < header.miniStreamCutoff) {
					sectorSize = 1 << header.miniSectorShift;
					// The sector count is rounded up: 100 bytes in 64-byte mini sectors gives 1 +
					// 1 = 2. The loop also stops early at -2.
					loopCount = size1 / sectorSize + (size1 % sectorSize == 0 ? 0 : 1);

					for (int j = 0; (j < loopCount) && (sid != -2); j++) {
						sectorIds.add(miniStreamSectors.get(sid));
						sid = miniFatSectors.get(sid);
					}
				} else {
					sectorSize = 1 << header.sectorShift;
					loopCount = size1 / sectorSize + (size1 % sectorSize == 0 ? 0 : 1);

					for (int j = 0; (j < loopCount) && (sid != -2); j++) {
						sectorIds.add(sectorOffset(sid));
						sid = fatSectors.get(sid);
					}
				}

				// if data.length > size, then we need to trim the array(prevent wastage)
				if(sectorIds.data.length > sectorIds.size){
					int[] temp = new int[sectorIds.size];
					System.arraycopy(sectorIds.data, 0, temp, 0, temp.length);
					sectorIds.data = temp;
				}

				SectorInputStream sin = new SectorInputStream(pool, sectorSize, sectorIds, 2, dirEntry.name, size1);

				TFRoBinary binary = new TFRoBinary(sin);
				entry = new OleStream(dirEntry, parentEntry, binary);
			}

			parentEntry.addChild(entry);
		}
	}

	/**
	 * Sector 0 follows the header sector, so with 512-byte sectors sector 3 starts at 512 + 3*512
	 * = 2048.
	 */
	private int sectorOffset(int sectorId){
		// sector 0 starts right after the header sector
		int sectorSize = 1 << this.header.sectorShift;
		return sectorSize + sectorId * sectorSize;
	}
}
