/*
 * Opens an OLE compound file and reads its encryption header, either from the "EncryptionInfo"
 * entry or, when built with the agile flag, from a record found inside "PowerPoint Document" by
 * way of "Current User". load or loadFrom passes that header to initReader, which picks a
 * CryptoEngine by version and checks the password. On success the document is put in a static map
 * keyed by its session. getEncryptedPackage, getSummary and both decrypt methods then work through
 * handler.stream, so they need a successful load first.
 */
package com.tf.common.filter.crypto;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.thinkdroid.common.dex.ole2.PoiPropertySetLoader;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.IOleFileSystemFactory;
import com.seltatec.ole.OleFileSystemFactory;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class OleEncryptedDocument implements EncryptedDocument {
    boolean strict;
    /**
     * Stays null until initReader assigns it; decryptToBinary checks for null, but the decrypt
     * methods need it set.
     */
    CryptoEngine handler;
    private StorageEntry root;
    DocumentSession source;
    static EncryptedDocument instance;
    /**
     * Set by findEncryptedStream from the PowerPoint record; openStream skips this many bytes of
     * each entry, and it stays 0 otherwise.
     */
    long offset;
    /**
     * Maps a DocumentSession to the document loaded for it; load and loadFrom write it while
     * holding its lock.
     */
    private static HashMap registry = new HashMap();

    /**
     * Returns true only when both encryption entries exist; any failure while opening, including
     * the wrapped IOException, is logged at debug level and gives false, and the file system is
     * disposed either way.
     */
    public static boolean isEncrypted(RoBinary binary, DocumentSession fs) {
        IOleFileSystem ofs = null;
        try {
            ofs = openFileSystem(binary, fs);
            return hasEncryptionStreams(ofs.getRoot());
        } catch (Exception e) {
            if (DebugLog.isDebugEnabled()) {
                TFLog.debug(TFLog.Category.COMMON, e.getMessage(), e);
            }
        } finally {
            if (ofs != null) ofs.dispose();
        }
        return false;
    }

    /**
     * Both entries must be present; either one alone gives false.
     */
    public static boolean hasEncryptionStreams(StorageEntry root) {
        StreamEntry infos = (StreamEntry)root.getEntry("EncryptionInfo");
        StreamEntry pkgs = (StreamEntry)root.getEntry("EncryptedPackage");
        return infos != null && pkgs != null;
    }
    /**
     * Wraps the factory's checked IOException in a RuntimeException, so the constructors need not
     * declare it.
     */
    private static IOleFileSystem openFileSystem(RoBinary binary, DocumentSession fs) {
        IOleFileSystemFactory instance = OleFileSystemFactory.getShared();
        try {
            return instance.openFileSystem(binary, fs);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
    
    public OleEncryptedDocument(RoBinary binary, DocumentSession fs) {
        this(binary, fs, false);
    }

    public OleEncryptedDocument(RoBinary binary, DocumentSession fs, boolean agile) {
        this(openFileSystem(binary, fs), fs, agile);
    }

    private OleEncryptedDocument(IOleFileSystem fs, DocumentSession fs2, boolean agile_) {
        source = fs2;
        root = fs.getRoot();
        // Overwrites the shared instance, so getInstance returns the most recently built document.
        instance = this;
        agile = agile_;
    }
    public static EncryptedDocument getInstance() {
        return instance;
    }
    @Override
    public final int getVersion() { 
        // 2 in agile mode, 1 otherwise.
        return agile ? 2 : 1; 
    }
    boolean agile;
    @Override
    public final boolean isAgile(int ver) {
        // Returns the constructor flag; ver does not affect the result.
        return agile; 
    }
    /**
     * Returns null when no handler is set or the engine throws IOException; the exception is
     * dropped.
     */
    private RoBinary decryptToBinary(InputStream is) {
        RoBinary bin = null;
        if (handler != null) {
            try {
                bin = handler.stream.decryptToBinary(is);
            } catch (IOException e) {}
        }
        return bin;
    }
    @Override
    public final RoBinary getEncryptedPackage() {
        RoBinary package_ = null;
        if (!agile) {
            InputStream eis = null;
            try {
                eis = getEntryStream("EncryptedPackage");
                package_ = decryptToBinary(eis);
            } finally {
                IoUtil.closeQuietly((Closeable) eis);
            }
        }
        return package_;
    }
    /**
     * Each call returns a new stream positioned at the entry's start, or null if the name is
     * absent.
     */
    private InputStream getEntryStream(String name) {
        StreamEntry se = (StreamEntry)root.getEntry(name);
        return se != null ? se.getBinary().openStream() : null;
    }
    /**
     * Finds the length by reading the whole entry through; a missing entry counts as 0.
     */
    private long getEntryLength(String name) throws IOException {
        InputStream s = getEntryStream(name);
        if (s == null) { return 0; }
        try {
            long len = 0;
            byte[] b = new byte[4096];
            int n;
            while ((n = s.read(b)) > 0) { len += n; }
            return len;
        } finally {
            s.close();
        }
    }
    @Override
    public final InputStream openStream(String key) {
        InputStream in = null;
        try {
            in = getEntryStream(key);
            if (in != null) in.skip(offset);
        } catch (IOException e) {
            e.printStackTrace();
            in = null;
        }
        return in;
    }
    @Override
    public final PropertySet[] getSummary() {
        PropertySet[] r = null;
        
        InputStream in = null;
        try {
            in = getEntryStream("EncryptedSummary");
            if (in != null) {
                byte[] buf = new byte[8];
                in.read(buf);

                byte[] data = handler.stream.decrypt(buf, 0);
            
                // Read little-endian: first the directory's offset from the stream start, then its
                // byte length.
                long offset = readUInt32(data, 0);
                int size = (int)readUInt32(data, 4);
                long streamLength = getEntryLength("EncryptedSummary");
                // Sizes longer than the whole stream are rejected, which also bounds the
                // allocation below; a 500-byte stream rejects size 600.
                if (size < 0 || size > streamLength) {
                    throw new IOException("Invalid summary size: " + size);
                }
    
                // The 8 header bytes have already been read, so only offset - 8 remain to skip.
                in.skip(offset - 8);
    
                byte[] content = new byte[size];
                in.read(content);
    
                data = handler.stream.decrypt(content, 0);
                
                int pos = 0;
                
                int sections = (int)readUInt32(data, pos);
                pos += 4;
                // each section header takes 16 bytes
                if (sections < 0 || sections > (data.length - pos) / 16) {
                    throw new IOException("Invalid section count: " + sections);
                }
    
                // With 100 directory bytes, 96 remain after the count, so at most 6 sections pass
                // the check.
                r = new PropertySet[sections];
            
                // Each directory entry holds a 4-byte offset, a 4-byte size, a 2-byte block key, a
                // 1-byte name length and 5 skipped bytes, 16 bytes in all.
                for (int s = 0; s < sections; s++) {
                    long offs = readUInt32(data, pos);
                    pos += 4;
                    long secsize = readUInt32(data, pos);
                    pos += 4;
                    if (secsize < 0 || secsize > streamLength) {
                        throw new IOException("Invalid section size: " + secsize);
                    }
                    int ki = (int)readUInt16(data, pos);
                    pos += 2;
                    // A count of two-byte name characters; 0 means no name follows.
                    int sectionNamePadding = data[pos++] & 0xff;
                    pos += 5;
                    
                    String secname = null;
                    if (sectionNamePadding > 0) {
                        // Counts become bytes, so 3 characters become 6; new String decodes them
                        // with the platform default charset.
                        sectionNamePadding *= 2;
                        byte[] namebuf = new byte[sectionNamePadding];
                        System.arraycopy(data, pos, namebuf, 0, sectionNamePadding);
                        secname = new String(namebuf);
                        // the name is followed by a two-byte terminator
                        pos += sectionNamePadding + 2;
                    }
                    
                    InputStream si = null;
                    ByteArrayInputStream bis = null;
                    try {
                        // Each section is reread from a new stream at its own offset and decrypted
                        // with its own block key ki, separately from the directory stream in.
                        byte[] bbuf = new byte[(int)secsize];
                        si = getEntryStream("EncryptedSummary");
                        si.skip(offs);
                        si.read(bbuf);
                        byte[] bdata = handler.stream.decrypt(bbuf, ki);
                        bis = new ByteArrayInputStream(bdata);
                        r[s] = PoiPropertySetLoader.createPropertySet(bis);
                    } finally {
                        if (bis != null) bis.close();
                        if (si != null) si.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) try { in.close(); } catch (IOException e) {}
        }
        return r;
    }
    /**
     * Reads the major and minor version as 16-bit values. 4.4 builds an AgileEncryptionInfo from
     * the raw stream, 1.1 keeps whatever handler is already set, and any other pair builds a
     * StandardEncryptionInfo from the buffered reader. Any exception, such as a null handler in
     * the 1.1 case, is printed and yields false.
     */
    private boolean initReader(String pw, InputStream is) {
        boolean vpr = true;
        LittleEndianInputStream leis = new LittleEndianInputStream(is, 8228);
        try {
            leis.fillBuffer(4);
            int maj = leis.readUnsignedShort();
            int min = leis.readUnsignedShort();
            if (maj == 4 && min == 4) {
                leis.fillBuffer(4);
                handler = new AgileEncryptionInfo(is, source);
            } else if (maj == 1 && min == 1) {
                // version 1.1 keeps the current handler
            } else {
                handler = new StandardEncryptionInfo(leis, agile, strict, source);
            }
            vpr = handler.verifyPassword(pw);
        } catch (Exception e) {
            e.printStackTrace();
            vpr = false;
        }
        return vpr;
    }
    @Override
    public final byte[] decrypt(byte[] cdata, int offset) {
        return handler.stream.decrypt(cdata, offset);
    }
    
    /**
     * Reads the stream to its end and decrypts it in 1024-byte blocks. The cipher is
     * rekeyed with each block index. For example, 2500 bytes become blocks 0, 1 and 2 of 1024,
     * 1024 and 452 bytes. The output has the same length as the input.
     */
    public final byte[] decryptStream(InputStream in, int blockSize) throws IOException {
        CryptoStream cs = handler.stream;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] tmp = new byte[4096];
        int n;
        // The whole input is buffered in memory before any block is decrypted.
        while ((n = in.read(tmp)) != -1) { bos.write(tmp, 0, n); }
        byte[] enc = bos.toByteArray();
        byte[] r = new byte[enc.length];
        // One cipher object is reinitialised for every block, so no keystream carries over between
        // blocks.
        StreamCipher sc = cs.engine.getEngine();
        int ofs = 0;
        int left = enc.length;
        byte[] buf = new byte[1024];
        for (long blkIdx = 0; left > 0; blkIdx++) {
            int num = Math.min(left, 1024);
            sc.init(false, cs.engine.getBlockKey(blkIdx));
            sc.processBytes(enc, ofs, num, buf, 0);
            // Only num bytes are copied, so the short last block does not pick up stale bytes from
            // buf.
            System.arraycopy(buf, 0, r, ofs, num);
            ofs += num;
            left -= num;
        }
        return r;
    }
    
    @Override
    public final byte[] decrypt(byte[] cdata) {
        return handler.stream.decrypt(cdata, 0);
    }
    @Override
    public final boolean hasEncryptionInfo() {
        // True when the header stream for the current mode can be found.
        return getEncryptionInfoStream() != null;
    }
    @Override
    public final boolean load(String pass) {
        InputStream is = null;
        try {
            is = getEncryptionInfoStream();
            if (is == null) { return false; }
            if (!initReader(pass, is)) { return false; }
            synchronized (registry) {
                registry.put(source, this);
            }
        } finally {
            if (is != null) { try { is.close(); } catch (IOException e) {} }
        }
        return true;
    }
    
    /**
     * Works like load but takes the header stream from the caller; the stream is closed here even
     * on failure, so it must not be null.
     */
    public final boolean loadFrom(String pass, InputStream is) {
        try {
            if (!initReader(pass, is)) { return false; }
            synchronized (registry) {
                registry.put(source, this);
            }
        } finally {
            try { is.close(); } catch (IOException e) {}
        }
        return true;
    }
    
    private InputStream getEncryptionInfoStream() {
        // Agile mode looks for the header inside "PowerPoint Document"; otherwise it uses the
        // "EncryptionInfo" entry.
        return (agile) ? findEncryptedStream("PowerPoint Document") : 
            getEntryStream("EncryptionInfo");
    }
    /**
     * Finds the header in several hops, each reopening the entry because the streams only read
     * forward. "Current User" gives a check value and an offset. At 20 + that offset the named
     * stream gives the value stored in offset and, 12 bytes later, an id. The table at offset + 8
     * + id * 4 gives a record offset, and the record there must carry the expected fields. Null
     * means a step failed.
     */
    private InputStream findEncryptedStream(String key) {
        InputStream is = null;
        try {
            is = getEntryStream("Current User");
            if (is != null) {
                boolean po = false;
                long offs = 0;
                try {
                    // Skips 8 bytes and one 32-bit field to reach the value checked below.
                    is.skip(8);
                    readStreamUInt32(is);
                    int v1 = is.read(), v2 = is.read(), v3 = is.read(), v4 = is.read();
                    if ((v1|v2|v3|v4) < 0) { throw new EOFException(); }
                    // The bytes are assembled little-endian and compared with two accepted values;
                    // on a match, the next 32 bits are the offset into the named stream.
                    long rthdr = (v1 << 0) + (v2 << 8) + (v3 << 16) + (v4 << 24);
                    if (rthdr == 0xf3d1c4df || rthdr == 0xe3d1c4df) {
                        offs = readStreamUInt32(is);
                        // is is closed and set to null so the outer finally does not close it a
                        // second time.
                        is.close(); is = null;
                        po = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                
                
                if (po) {
                    InputStream pd = null;
                    try {
                        pd = getEntryStream(key);
                        pd.skip(20 + offs);
                        offset = readStreamUInt32(pd);
                        pd.skip(12);
                        
                        long id = readStreamUInt32(pd);
                        pd.close(); pd = null;
                        
                        pd = getEntryStream(key);
                        // For example, offset 1000 and id 3 read the 32-bit value at 1000 + 8 + 12
                        // = 1020.
                        pd.skip(offset + 8 + id * 4);
                        long recordOffset = readStreamUInt32(pd);
                        pd.close(); pd = null;
                        
                        pd = getEntryStream(key);
                        pd.skip(recordOffset);
                        int v = readUInt16(pd);
                        // The low four bits of the first field must all be set, and the second
                        // field must equal the fixed value.
                        if ((v & 0xf) == 0xf && readUInt16(pd) == 0x2F14) {
                            pd.skip(4);
                            // pd is set to null so the finally leaves the returned stream open;
                            // the caller must close it.
                            InputStream found = pd;
                            pd = null;
                            return found;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (pd != null) { try { pd.close(); } catch (IOException e) {} }
                    }
                }
            }
        } finally {
            if (is != null) { try { is.close(); } catch (IOException e) {} }
        }
        return null;
    }

    /**
     * Throws EOFException if either byte is missing.
     */
    private static int readUInt16(InputStream in) throws IOException {
        int v1 = in.read(), v2 = in.read();
        if ((v1|v2) < 0) { throw new EOFException(); }
        return (v1 << 0) + (v2 << 8);
    }
    /**
     * Little-endian and unsigned: bytes 0x34 0x12 give 0x1234.
     */
    public static long readUInt16(byte[] src, int offset) {
        return ((src[offset + 0] & 0xff) << 0) + ((src[offset + 1] & 0xff) << 8);
    }
    
    /**
     * The sum is computed in int and then widened, so bytes 00 00 00 80 give a negative long,
     * which the size checks in getSummary reject.
     */
    public static long readUInt32(byte[] src, int offset) {
        return ((src[offset + 0] & 0xff) << 0)
                + ((src[offset + 1] & 0xff) << 8)
                + ((src[offset + 2] & 0xff) << 16)
                + ((src[offset + 3] & 0xff) << 24);
    }
    
    /**
     * Computed in long, so the result stays within 0 to 2^32 - 1, and EOFException is thrown if
     * any byte is missing.
     */
    private static long readStreamUInt32(InputStream in) throws IOException {
        long v1 = in.read(), v2 = in.read(), v3 = in.read(),
            v4 = in.read();
        if ((v1 | v2 | v3 | v4) < 0) {
            throw new EOFException();
        }
        return (v1 << 0) + (v2 << 8) + (v3 << 16) + (v4 << 24);
    }
}
