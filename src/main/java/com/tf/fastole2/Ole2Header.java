package com.tf.fastole2;

final public class Ole2Header {
    public org.apache.poi.hpsf.ClassID propertySet;

    public int majorVersion;
    public int minorVersion;
    public int byteOrder;
    int sectorShift;
    int miniSectorShift;
    int reserved;

    /**
     * Number of fat sectors.
     * Must be the same as specified in DIFAT.
     */
    public int numFatSectors;

    /**
     * The index of the first directory sector.
     * The stream MUST NOT be to be zero-length.
     */
    public int firstDirectorySector;

    /**
     * The mini stream cutoff size.
     */
    public int miniStreamCutoff;

    /**
     * The first mini fat sector.
     * If there are no mini FAT sectors, this is set to ENDOFCHAIN.
     */
    public int firstMiniFatSector;

    /**
     * The number of mini fat sectors.
     * If there are no mini FAT sectors, this is set to 0.
     */
    public int numMiniFatSectors;

    /**
     * The first DIFAT sector.
     * If there are no additional sectors, this is set to ENDOFCHAIN.
     */
    public int firstDifatSector;

    /**
     * The number of DIFAT sectors.
     * If there are no additional sectors, this is set to 0.
     */
    public int numDifatSectors;

    /**
     * The DIFAT array.
     */
    public int[] difat;

    public static Ole2Header createDefault() {
        Ole2Header header = new Ole2Header();

        header.propertySet = new org.apache.poi.hpsf.ClassID();

        // Version 3 goes with the 512-byte sectors set below; sectorShift 9 gives 1 << 9 = 512
        // bytes.
        header.majorVersion = 3;
        header.minorVersion = 62;
        header.byteOrder = 0xFFFE;

        header.sectorShift = 9;
        // Mini sectors are 1 << 6 = 64 bytes; streams under miniStreamCutoff (4096) live in the
        // mini stream.
        header.miniSectorShift = 6;

        header.numFatSectors = 0;
        header.firstDirectorySector = -2; // ENDOFCHAIN

        header.miniStreamCutoff = 4096;
        header.firstMiniFatSector = -2; // ENDOFCHAIN
        header.numMiniFatSectors = 0;
        header.firstDifatSector = -2; // ENDOFCHAIN
        header.numDifatSectors = 0;

        // The header always carries 109 DIFAT slots, all FREESECT (-1) when no FAT sector exists
        // yet.
        int[] difat = new int[109];
        for (int i = 0; i < 109; i++) {
            difat[i] = -1; // FREESECT
        }
        header.difat = difat;

        return header;
    }

    /**
     * Expects at least 76 + 109 * 4 = 512 bytes of header sector data; the last entry is read at
     * offset 508.
     */
    static int[] readDifat(final byte[] headerSectorData) {
        // the header holds 109 DIFAT entries starting at offset 76
        final int[] difat = new int[109];
        for (int i = 0, index = 76; i < 109; i++, index += 4) {
            difat[i] = LittleEndianBytes.readInt(headerSectorData, index);
        }
        return difat;
    }
}
