/*
 * Holds the list of PersistEntry locations for a binary presentation and reads the record at each
 * location on demand. The caller fills entries and sourceBinary, then asks for the document record
 * (cached after the first successful lookup) or for a slide, handout or notes container. Each
 * lookup scans entries in list order, takes the first match and hands it to readRecord. readRecord
 * takes the entry's byte range from sourceBinary, either as a view over the source or as a copied
 * and possibly decrypted buffer, and parses it with ShowRecordReader. Since reads use
 * sourceBinary, close belongs after the last read.
 */
package com.tf.show.filter.binary.image;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.common.filter.crypto.EncryptedDocument;
import com.tf.common.filter.crypto.OleEncryptedDocument;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.io.Seekable;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.PartialRoBinary;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

/**
 *
 * This class holds the references for reading a binary from start.
 *
 */
public final class PersistDirectory {

    /** the binary which records are read from */
    public RoBinary sourceBinary = null;

    /**
     * Second binary, released by close together with sourceBinary.
     */
    public RoBinary otherBinary = null;

    /** the persistent entries in document */
    public Vector entries = new Vector<>();

    /** the document information */
    private Document document = null;

    public boolean enabled = true;

    /**
     * Session handed to every ShowRecordReader that readRecord creates.
     */
    private DocumentSession context;

    public PersistDirectory(DocumentSession context) {
        this.context = context;
    }

    /**
     * Closes sourceBinary before otherBinary; an exception from either is logged as a warning and
     * not passed to the caller.
     */
    public final void close() {
        try {
            if (sourceBinary != null) {
                sourceBinary.close();
            }
            if (otherBinary != null) {
                otherBinary.close();
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
    }

    /*
     * Get the document information
     */
    public final Document getDocument() {
        // Read the document if it has not been read.
        if (document == null) {
            // A lookup that finds nothing leaves document null, so the next call scans entries
            // again.
            document = findDocument();
        }
        return document;
    }

    /*
     * Find the document
     */
    private Document findDocument() {
        Document document = null;

        for (int i = 0; i < entries.size(); i++) {
            PersistEntry e = (PersistEntry) entries.elementAt(i);
            // Only the first entry of type 1000 (logged as Document by readRecord) is tried; the
            // loop stops there even if reading failed, and null is then returned after the
            // warning.
            if (e.type == 1000) {
                try {
                    document = (Document) readRecord(e);
                } catch (IOException ioe) {
                    TFLog.warn(TFLog.Category.SHOW, ioe.getMessage(), ioe);
                }

                break;
            }
        }

        return document;
    }

    /**
     * Loads the container referenced by the given slide persist atom.
     */
    public final MContainer loadSlide(SlidePersistAtom slidePersistAtom, int renderingMode)
            throws IOException {
        // psrReference selects the entry, and slideId is passed through to be stored on a
        // PContainer result.
        return findContainer(slidePersistAtom.psrReference, slidePersistAtom.slideId, renderingMode);
    }

    /**
     * Reads the container of the entry with the given reference; a positive
     * renderingMode also has to match the entry type.
     */
    MContainer findContainer(long id, int nId, int renderingMode) throws IOException {
        // Reset to null on every mismatch, so a loop that ends without a match leaves it null and
        // the method returns null.
        PersistEntry persistEntry = null;

        for (Iterator it = entries.iterator(); it.hasNext();) {
            persistEntry = (PersistEntry) it.next();
            if (persistEntry == null) {
                continue;
            }
            boolean match = persistEntry.psrRef == id;
            // With renderingMode 0 or below, only psrRef must match. SlideTextExporter passes
            // 1006, so an entry with the right psrRef but another type is skipped.
            if (renderingMode > 0) {
                match = match && (persistEntry.type == renderingMode);
            }
            if (match) {
                break;
            } else {
                persistEntry = null;
            }
        }

        /*
         * Persist entry have found
         */
        MContainer c = null;

        if (persistEntry != null) {
            c = (MContainer) readRecord(persistEntry);
            // Only PContainer results receive the slide id; other containers are returned without
            // it.
            if (c instanceof PContainer) {
                ((PContainer) c)._nId = nId;
            }
        }

        return c;
    }

    /**
     * Returns the container of the first entry of type 4041 (logged as Handout), or null if there
     * is none.
     */
    public final MContainer findHandoutContainer() throws IOException {
        MContainer c = null;

        for (int i = 0; i < entries.size(); i++) {
            PersistEntry e = (PersistEntry) entries.elementAt(i);
            if (e.type == 4041) {
                c = (MContainer) readRecord(e);
                break;
            }
        }

        return c;
    }

    public final MContainer findNotesContainer(int slideRecordNum) throws IOException {
        // -1 stands for no notes record here and returns null without scanning.
        if (slideRecordNum == -1) {
            return null;
        }
        for (int i = 0; i < entries.size(); i++) {
            PersistEntry e = (PersistEntry) entries.elementAt(i);
            // Both the record number and type 1008 (logged as Notes) must match, and the first
            // such entry is returned.
            if ((e.psrRef == slideRecordNum) && (e.type == 1008)) {
                return (MContainer) readRecord(e);
            }
        }

        return null;
    }

    /**
     * Reads the record stored at the position of the given entry.
     */
    MRecord readRecord(PersistEntry persistEntry) throws IOException {

        // size is a long but the buffer length is an int, so negative sizes, sizes above
        // Integer.MAX_VALUE and negative offsets are rejected before the cast. For example, size
        // 3000000000 throws here instead of wrapping to a negative int.
        if (persistEntry.size < 0 || persistEntry.size > Integer.MAX_VALUE
                || persistEntry.offset < 0) {
            throw new IOException("Invalid record bounds: offset " + persistEntry.offset
                    + ", size " + persistEntry.size);
        }
        int length = (int) persistEntry.size;
        RoBinary recBin;
        InputStream recIn;

        long nt1 = System.currentTimeMillis();
        long nt2;

        // The encryption instance selects the path: when one is present, every record takes the
        // copying branch below.
        EncryptedDocument cryptField = OleEncryptedDocument.getInstance();

        // 암호화되지 않은 큰 레코드는 전체를 복사하지 않고 원본의 해당 구간을 그대로 읽음.
        // cryptField 가 null이 아닐 경우에는 이쪽으로 오지 않음
        // ByteArrayRoBinary 일 경우에는 이쪽으로 오지 않음
        // 1MB 이상일 경우에 이쪽으로 오도록 함...또는 ExOleObjStg 일 경우 이쪽으로 오도록 함
        if (cryptField == null && !(sourceBinary instanceof ByteArrayRoBinary)
                && (((1024 * 1024) < length) || persistEntry.type == 4113)) {
            // offset 으로부터 빼두기 위해 오픈
            recBin = new PartialRoBinary(sourceBinary, persistEntry.offset, length);
            recIn = recBin.openStream();
            // No bytes are copied in this branch, so the logged copy time covers only creating the
            // view and opening its stream.
            nt2 = System.currentTimeMillis();

        } else {
            // A fresh stream from the start of sourceBinary is cast to Seekable to jump to the
            // entry's offset; the finally block closes it even if seeking or reading fails.
            InputStream in = sourceBinary.openStream();
            byte[] bin;
            try {
                ((Seekable) in).seek(persistEntry.offset);
                // If the stream ends early, readBytes returns fewer than length bytes, and that
                // shorter array is what gets parsed.
                bin = readBytes(in, length);
            } finally {
                IoUtil.closeQuietly(in);
            }

            // Decrypt the record
            if (cryptField != null && cryptField.isAgile(2)) {
                bin = cryptField.decrypt(bin, persistEntry.psrRef);
            }
            recBin = RoBinary.wrap(bin);
            // 이미 만들어진 byte[] 로 wrap 하기 때문에 인덱스와 무관하게 0 부터 시작
            recIn = recBin.openStream();
            nt2 = System.currentTimeMillis();
        }

        // Read the record
        ShowRecordReader helper = new ShowRecordReader(recIn, recBin, context);
        // One record is parsed from recIn with recBin available to the reader. The stream is then
        // closed quietly, and the record is returned whether or not debug logging is on.
        MRecord rec = helper.readRecord();
        IoUtil.closeQuietly(recIn);

        // Debug output names the record types known to the switch, prints other types as numbers,
        // and reports byte-preparation and parse times.
        if (DebugLog.isDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("[PersistDirectory] Binary: ").append(recBin.getClass().getSimpleName())
                    .append("(");
            sb.append("Block type: ");
            int recordType = persistEntry.type;
            StringBuilder buf = new StringBuilder();
            switch (recordType) {
            case 1000:
                buf.append("Document");
                break;
            case 1006:
                buf.append("Slide");
                break;
            case 1016:
                buf.append("MainMaster");
                break;
            case 1008:
                buf.append("Notes");
                break;
            case 4041:
                buf.append("Handout");
                break;
            case 4113:
                buf.append("ExOleObjStg");
                break;
            default:
                buf.append(recordType);
            }
            long nt3 = System.currentTimeMillis();
            sb.append(buf.toString());
            sb.append(", offset: ").append(persistEntry.offset);
            sb.append(", size: ").append(persistEntry.size);
            sb.append(", copy time"+": ").append((nt2 - nt1)).append(" ms, create record time: ")
                    .append((nt3 - nt2)).append(" ms)");
            DebugLog.debug(sb.toString());
        }

        return rec;
    }

    /**
     * Reads up to length bytes, growing the buffer only as data arrives.
     */
    private static byte[] readBytes(InputStream in, int length) throws IOException {
        // The first buffer is at most 8192 bytes, so a large declared size does not allocate up
        // front. For example, length 20000 starts at 8192, doubles to 16384, then is capped at
        // 20000.
        byte[] buf = new byte[Math.min(length, 8192)];
        int total = 0;
        while (total < length) {
            // The buffer grows only when full, at most doubling and never beyond length.
            if (total == buf.length) {
                buf = Arrays.copyOf(buf, (int) Math.min((long) buf.length * 2, length));
            }
            int n = in.read(buf, total, buf.length - total);
            // End of stream stops reading early, and the result is trimmed to the bytes actually
            // read.
            if (n < 0) {
                break;
            }
            total += n;
        }
        // A buffer filled exactly is returned without a further copy.
        return total == buf.length ? buf : Arrays.copyOf(buf, total);
    }
}
