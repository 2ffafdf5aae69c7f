/*
 * Base type for read-only byte sources (memory, file, ZIP entry, sub-range), with static factories
 * that choose or build one. fromStream picks by a cached memory mode: it either copies the stream
 * into a byte array or spools it to a session temp file that is read back through a FileRoBinary.
 * Comparison comes in two strengths, byte-by-byte equals() and sampled equalsWeakly2(). getMd4()
 * caches an MD4 digest computed by streaming openStream(), which relies on the provider registered
 * in the static initializer.
 */
package com.seltatec.io;

import com.tf.base.DebugLog;
import com.tf.base.measure.TimeMeasure;
import com.tf.common.util.algo.MD4Provider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.Random;

/**
 * This class represents read-only binary data like file or a memory block.
 * 
 * Subclasses must implement {@link RoBinary#copyRange(int, int)},
 * {@link RoBinary#openStream()}, {@link RoBinary#close()},
 * {@link RoBinary#byteAt(int)}, {@link RoBinary#copyToBytes2()} and
 * {@link RoBinary#length()}. RoBinary is an
 * object class but has static helper methods for convenience
 */
public abstract class RoBinary implements Serializable {
    public static int maxRetries = 3;
    public String sourceUri = null;
    /**
     * Cached MD4 digest, filled by getMd4(true) and null until then.
     */
    public byte[] md4 = null;
    /** set only if backed by a local file */
    String path = null;

    /**
     * push md4 algorithm
     */
    static {
        // Registers the MD4 provider once when the class loads, because
        // MessageDigest.getInstance("MD4") in computeMd4 needs a registered provider that supplies
        // it.
        Security.addProvider(new MD4Provider());
    }

    protected RoBinary() {}

    /**
     * Create RoBinary from InputStream.
     *
     * @param tag
     *            will be used to distinguish files in temp directory
     */
    public static RoBinary fromSession(InputStream in, DocumentSession session, String tag) {
        if (session == null) {
            throw new IllegalArgumentException("session can not be null");
        }
        // The stream is spooled into a session temp file named with tag; fromStream passes a null
        // tag.
        File sourceFile = session.createTempFile("seltatec", tag);
        return writeToFile(in, sourceFile, -1);
    }

    /**
     * Create RoBinary from a given cacheId.
     *
     * @param cacheId
     *            It can contain path separators('/' or '\').
     */
    public static RoBinary fromCache(InputStream in, String cacheId, DocumentSession session) {
        if (cacheId == null) {
            throw new IllegalArgumentException("cacheId can not be null");
        }
        // The cache id is appended to the static directory as is, so that string must end with a
        // separator; for example "/cache/" + "a/b.bin" gives "/cache/a/b.bin".
        String path = session.getStaticDirectory() + cacheId;
        File sourceFile = new File(path);

        boolean hasCache = session.isCached(cacheId);
        if (DebugLog.isDebugEnabled())
            DebugLog.debugTagged("RoBinary.copyFrom(InputStream," + cacheId
                    + ", DocumentSession)", "Cache complete ? " + hasCache);
        RoBinary binary;
        // On a cache hit the input stream is never read. Otherwise the stream is written to the
        // cache path and the session is asked to create the info file for the id.
        if (hasCache)
            binary = fromFile(sourceFile);
        else {
            binary = writeToFile(in, sourceFile, -1);
            if (!hasCache)
                session.createInfoFile(cacheId);
        }
        return binary;
    }

    /**
     * @param file
     *            the destination
     */
    public static RoBinary writeToFile(InputStream in, File file, int size) {
        File dir = file.getParentFile();
        // A failed mkdirs is only logged with a stack dump; the FileOutputStream below then fails,
        // and that failure is rethrown as a RuntimeException.
        if (!dir.exists() && !dir.mkdirs()) {
            DebugLog.debug("Directory creation failed : " + dir);
            Thread.dumpStack();
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The whole stream is written and the file closed before the FileRoBinary is built, so
            // the returned binary sees the complete file.
            IoUtil.copyStream(in, out);
            out.close();

            FileRoBinary binary = fromFile(file);

            if (DebugLog.isDebugEnabled()) {
                DebugLog.debug("[RoBinary.copyFrom] created : " + file.getAbsolutePath());
            }
            return binary;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * create a {@link ByteArrayRoBinary}
     */
    public static ByteArrayRoBinary wrap(byte[] b) {
        return new ByteArrayRoBinary(b);
    }
    
    /**
     * create a {@link FileRoBinary}
     */
    public static FileRoBinary fromFile(File file) {
        return new FileRoBinary(file);
    }
    
    /**
     * create a {@link FileRoBinary}
     */
    public static FileRoBinary fromPath(String absolutePath) {
        return fromFile(new File(absolutePath));
    }

    /**
     * Cached mode: 0 means not yet decided, 1 means keep streams in memory (system property
     * tfo.use.memory equals TRUE in any case), and 2 means spool to temp files. It is decided once
     * under the class lock.
     */
    static private int memoryMode = 0;
    private static int detectMemoryMode() {
        synchronized (RoBinary.class) {
            if (memoryMode == 0) {
                if (System.getProperty("tfo.use.memory") != null
                        && System.getProperty("tfo.use.memory").equalsIgnoreCase("TRUE")) {
                    memoryMode = 1;
                } else {
                    memoryMode = 2;
                }
            }
        }

        return memoryMode;
    }
    
    /**
     * create {@link RoBinary} from {@link DocumentSession} and
     * {@link InputStream}
     */
    public static RoBinary fromStream(DocumentSession session, InputStream inputStream) {
        RoBinary ret = null;
        if (detectMemoryMode() == 1) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                IoUtil.copyStream(inputStream, baos);
                // In memory mode the full stream is buffered into a ByteArrayRoBinary; an
                // IOException is only printed, leaving ret null.
                ret = RoBinary.wrap(baos.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // File mode needs a non-null session, otherwise fromSession throws
            // IllegalArgumentException.
            ret = RoBinary.fromSession(inputStream, session, null);
        }
        return ret;
    }

    static private TimeMeasure md4Timer = TimeMeasure
            .create("RoBinary.constructMD4");

    /**
     * returns a copy of data from the given position
     */
    public abstract byte[] copyRange(int offset, int length);

    /**
     * returns an InputStream pointing to the beginning of data.
     */
    public abstract InputStream openStream();

    /**
     * releases resources occupied by this data source.
     */
    public abstract void close();

    public abstract byte byteAt(int index);
    
    public abstract byte[] copyToBytes2();
    
    /**
     * @return number of bytes of the entire data
     */
    public abstract int length();
    
    /**
     * Copies all data through copyRange(0, length()), so each subclass decides how the bytes are
     * fetched.
     */
    public final byte[] readAll() {
        int len = this.length();

       
        return this.copyRange(0, len);
    }

    /**
     * @return true if likely to be the same (DANGEROUS!!!!!)
     */
    public boolean equalsWeakly2(RoBinary other) {
        if(DebugLog.verbose)
            DebugLog.printTrace("equalsWeakly("+other+")");
        boolean result = true;
        if(other == null)
            return false;
        int size = this.length();
        if(size != other.length())
            result = false;
        else
        {
            // samples one random byte in each of sqrt(size) blocks
            Random rnd = new Random();
            // For size 10000, gap is 100, so block i covers indices 100*i to 100*i+99 and one
            // index in each block is compared: 100 reads per side instead of 10000.
            int gap = (int) Math.sqrt(size);
            for(int i=0;i<gap;i++)
            {
                int idx = gap * i + rnd.nextInt(gap); 
                if(size < idx) 
                    idx = size - 1;
                byte a = this.byteAt(idx);
                byte b = other.byteAt(idx);
                if(a != b)
                {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }
    
    /**
     * Compares lengths, then every byte through byteAt, stopping at the first difference, and any
     * two RoBinary subclasses with the same bytes match. For file and ZIP-entry binaries each
     * byteAt is a separate seek or re-read, which makes this slow on large data.
     */
    public boolean equals(Object obj)
    {
        boolean result = false;
        if(DebugLog.verbose)
            DebugLog.printTrace("RoBinary.equals() can be very slow");
        
        if(obj != null && obj instanceof RoBinary)
        {
            RoBinary other = (RoBinary) obj;
            
            int idx = 0;
            int len = this.length();
            if(len == other.length())
            {
                result = true;
                for(idx = 0;idx < len;idx++)
                {
                    byte a = this.byteAt(idx);
                    byte b = other.byteAt(idx);
                    if(a != b)
                    {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * whether a given data will use memory device or not.
     */
    public boolean isFileBacked() {
        return true;
    }

    /**
     * With calculate false, only the cached digest is returned, which may be null; with true, the
     * digest is computed once and then reused.
     */
    public final byte[] getMd4(boolean calculate) {
        if (calculate) {
            if (this.md4 == null)
                this.md4 = computeMd4();
        }
        return this.md4;
    }

    private byte[] computeMd4() {
        byte[] ret = null;
        if (md4Timer != null)
            md4Timer.start();

        DigestInputStream in = null;

        try {
            in = new DigestInputStream(this.openStream(), MessageDigest
                    .getInstance("MD4"));

            // Reading the stream to its end in 1024-byte chunks feeds every byte through the
            // digest; the data itself is discarded.
            byte[] buffer = new byte[1024];
            while (in.read(buffer, 0, 1024) != -1) {
                // do nothing
            }

            ret = in.getMessageDigest().digest();
            if (md4Timer != null)
                md4Timer.stop();
        } catch (IOException e) {
            // Both checked failures become a RuntimeException carrying the same message about
            // registering the provider.
            throw new RuntimeException(
                    "call Security.addProvider(new MD4Provider()) first", e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(
                    "call Security.addProvider(new MD4Provider()) first", e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;

    }

    public static long sessionCounter = 0;

}
