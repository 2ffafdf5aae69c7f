/*
 * Parses a little-endian stream of drawing records into a tree of MRecord objects. Each record
 * starts with an 8-byte header of two unsigned shorts and an unsigned int length, and createRecord
 * dispatches on the header's type. Known types go to dedicated readers that fill the fields of the
 * matching Msofbt object, other containers become a generic MContainer, and other atoms keep their
 * raw bytes. Containers are filled by readChildren, which calls createRecord again, so the whole
 * tree is read depth-first from the one shared stream position. Blip bodies are taken as ranges of
 * binary at the stream's Seekable position, so stream and binary must address the same bytes.
 */
package com.tf.drawing.filter;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtBlipMeta;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.tf.drawing.filter.record.Point2;
import com.tf.io.Seekable;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.MSPartialRoBinary;
import com.seltatec.io.RoBinary;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.tf.common.filter.crypto.OleEncryptedDocument;

/**
 * 바이너리 파일로부터 drawing record를 읽을 수 있도록 제공하는 클래스.
 */
public class RecordReader {
    /**
     * Shared read cursor for every reader. After each record its position must sit exactly past
     * that record's body, and readBlip and readBlipMeta require it to implement Seekable.
     */
    protected InputStream stream;

    /**
     * Backing binary from which blip bodies are cut, using the stream's current position as the
     * offset.
     */
    protected RoBinary binary;

    /**
     * Passed unchanged to the OPT, ExOPT, Blip and BlipMeta record constructors.
     */
    protected DocumentSession recordSource;

    /**
     * 생성자.
     * 
     * @param stream
     *        바이너리
     * @param binary
     *        binary
     * @param recordSource
     *        레코드 소스
     */
    public RecordReader(InputStream stream, RoBinary binary, DocumentSession recordSource) {
        this.stream = stream;
        this.binary = binary;
        this.recordSource = recordSource;
    }

    /**
     * 컨테이너를 읽어온다.
     * 
     * @return 컨테이너
     * @throws EOFException
     */
    public final MContainer readContainer() throws EOFException {
        // The cast throws ClassCastException when the next header produces a record that is not an
        // MContainer.
        return (MContainer) createRecord(readHeader());
    }

    /**
     * 레코드를 읽어온다.
     * 
     * @return 레코드
     * @throws EOFException
     */
    public final MRecord readRecord() throws EOFException {
        // Reads one header and the full record it describes; for a container this includes all of
        // its descendants.
        return createRecord(readHeader());
    }

    /**
     * 암호화된 레코드를 읽어온다.
     * 
     * @return 암호화된 레코드
     * @throws IOException
     */
    public final MRecord readEncryptedRecord(int encryptionFlag) throws IOException {
        // Only these 8 header bytes pass through the decryptor. createRecord then reads the record
        // body directly from stream.
        byte[] data = new byte[8];
        stream.read(data);
        byte[] buffer = OleEncryptedDocument.getInstance().decrypt(data, 0);
        // The header is decoded little-endian from the decrypted buffer: bytes 0-1 give the
        // version, bytes 2-3 the type and bytes 4-7 the length.
        int recVer = (int) decodeUnsignedShort(buffer, 0);
        int recType = (int) decodeUnsignedShort(buffer, 2);
        long recLen = decodeUnsignedInt(buffer, 4);
        return createRecord(new MHeader(recVer, recType, (int) recLen));
    }

    /**
     * 하나의 레코드의 헤더를 읽어온다. (8byte)
     */
    protected final MHeader readHeader() throws EOFException {
        // Consumes exactly 8 bytes. If the stream ends inside any of the three fields, an
        // EOFException is thrown.
        int recVer = readUnsignedShort();
        int recType = readUnsignedShort();
        long recLen = readUnsignedInt();

        return new MHeader(recVer, recType, recLen);
    }

    /**
     * 원시 atom 레코드를 읽어온다.
     * 
     * @param header
     *        header
     */
    protected final MAtom readAtom(MHeader header) {
        MAtom atom = new MAtom(header);

        try {
            // The header length is narrowed to int, and the read stops early if the stream ends.
            int len = (int) atom.getRecLen();
            int[] data = readUnsignedBytes(len);
            // A short read is turned into an exception, so data stays unassigned rather than
            // holding a truncated array.
            if (data.length < len) {
                throw new EOFException();
            }

            atom.data = data;

        } catch (Exception e) {
            // Failures are only logged and the atom is still returned, so the parent's loop
            // continues from wherever the stream stopped.
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
            if (DebugLog.isDebugEnabled()) {
                DebugLog.debugTagged("RecordReader", "_stream is of " + stream.getClass()); //$NON-NLS-1$ //$NON-NLS-2$
                e.printStackTrace();
            }
        }

        return atom;
    }

    /**
     * 자식레코드를 읽어온다.
     */
    protected final void readChildren(MContainer parent) throws EOFException {
        // Progress is counted from header lengths, not from the bytes actually read. Every child
        // reader must therefore consume exactly its recLen bytes to keep the next header aligned.
        long readed = 0;
        long length = parent.getRecLen();

        while (readed < length) {
            MRecord child = createRecord(readHeader());
            // Each child adds its 8 header bytes plus its body. For example, a parent of length 32
            // holding an Sp child (8 + 8) and an 8-byte atom (8 + 8) reaches 32 and the loop ends.
            readed += 8 + child.getRecLen();
            parent.addChild(child);
        }
    }

    /**
     * Record를 읽어서 알맞은 객체를 만든다.
     */
    public MRecord createRecord(MHeader head) throws EOFException {
        MRecord record;

        // create records by its type
        switch (head.getRecType()) {
        // Type 0x1000 always becomes a container, whatever the header's own container flag says.
        case 0x1000:
            record = new MContainer(head);
            break;

        case 0xF006:
            record = readDgg(head);
            break;
        case 0xF007:
            record = readBse(head);
            break;
        case 0xF008:
            record = readDg(head);
            break;
        case 0xF009:
            record = readSpgr(head);
            break;
        case 0xF00A:
            record = readSp(head);
            break;
        case 0xF00B:
            record = readOpt(head);
            break;
        case 0xF00F:
            record = readChildAnchor(head);
            break;
        case 0xF010:
            record = readClientAnchor(head);
            break;
        case 0xF012:
            record = readConnectorRule(head);
            break;
        // Each group of three types shares one reader. The header passed along keeps the exact
        // type.
        case 0xF01A:
        case 0xF01B:
        case 0xF01C:
            record = readBlipMeta(head);
            break;
        case 0xF01D:
        case 0xF01E:
        case 0xF01F:
            record = readBlip(head);
            break;
        case 0xF11E:
            record = readSplitMenuColors(head);
            break;
        case 0xF122:
            record = readExOpt(head);
            break;

        default:
            // Types not listed above fall back to the header's container flag to choose between a
            // generic container and a raw atom.
            if (head.isContainer()) {
                // create general container
                record = new MContainer(head);
            } else {
                // create general atom
                record = readAtom(head);
            }
        }

        // Covers both typed and generic containers. afterLoad runs only after every child has been
        // read and added.
        if (record instanceof MContainer) {
            readChildren((MContainer) record);
            ((MContainer) record).afterLoad();
        }

        return record;
    }

    /**
     * MsofbtDgg 존재을 나타내는 Record를 읽어온다.
     */
    protected final MsofbtDgg readDgg(MHeader head) {
        MsofbtDgg dgg = new MsofbtDgg(head);
        try {
            // Reads four unsigned ints, then cidcl - 1 pairs of ints.
            dgg.spidMax = readUnsignedInt();
            dgg.cidcl = readUnsignedInt();
            dgg.cspSaved = readUnsignedInt();
            dgg.cdgSaved = readUnsignedInt();
            // For example, cidcl 3 reads two pairs (16 bytes). A cidcl of 0 or 1 gives no
            // iterations and an empty array.
            int loops = (int) dgg.cidcl - 1;
            List<Point2> fidcl = new ArrayList<Point2>();
            for (int i = 0; i < loops; ++i) {
                Point2 point = new Point2();
                point.x = (int) readUnsignedInt();
                point.y = (int) readUnsignedInt();
                fidcl.add(point);
            }
            dgg.fidcl = fidcl.toArray(new Point2[fidcl.size()]);
        } catch (Exception e) {
            // If the stream ends mid-record, fields already read keep their values and fidcl is
            // left unassigned.
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }
        return dgg;
    }

    /**
     * MsofbtSplitMenuColors 존재을 나타내는 Record를 읽어온다.
     */
    protected final MsofbtSplitMenuColors readSplitMenuColors(MHeader head) {
        MsofbtSplitMenuColors splt = new MsofbtSplitMenuColors(head);
        try {
            // Reads four unsigned ints, 16 bytes in all, in field order.
            splt.fillColor = readUnsignedInt();
            splt.lineColor = readUnsignedInt();
            splt.shadowColor = readUnsignedInt();
            splt._3dColor = readUnsignedInt();
        } catch (Exception e) {
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }
        return splt;
    }

    /**
     * MsofbtSp를 읽는다.
     */
    protected final MsofbtSp readSp(MHeader head) {
        MsofbtSp sp = new MsofbtSp(head);
        try {
            // Reads 8 bytes, spid then grfPersistent.
            sp.spid = readUnsignedInt();
            sp.grfPersistent = readUnsignedInt();
        } catch (Exception e) {
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }
        return sp;
    }

    /**
     * MsofbtOPT 존재을 나타내는 데이타를 읽어온다.
     */
    public MsofbtOPT readOpt(MHeader head) {
        MsofbtOPT opt = new MsofbtOPT(head, recordSource);
        int length = (int) opt.getRecLen();

        // Reads up to recLen bytes as unsigned values. A short read is only logged, and
        // readOptions still runs on the shorter array.
        opt.data = readUnsignedBytes(length);
        if (opt.data.length < length) {
            EOFException e = new EOFException();
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }

        opt.readOptions();

        return opt;
    }

    /**
     * MsofbtExOPT 존재을 나타내는 데이타를 읽어온다.
     */
    public MsofbtExOPT readExOpt(MHeader head) {
        MsofbtExOPT opt = new MsofbtExOPT(head, recordSource);
        int length = (int) opt.getRecLen();

        // Handled exactly like readOpt, with MsofbtExOPT parsing the bytes.
        opt.data = readUnsignedBytes(length);
        if (opt.data.length < length) {
            EOFException e = new EOFException();
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }

        opt.readOptions();

        return opt;
    }

    /**
     * MsofbtDg 존재을 나타내는 데이타를 읽어온다.
     */
    protected final MsofbtDg readDg(MHeader head) {
        MsofbtDg dg = new MsofbtDg(head);
        try {
            // Reads two unsigned ints, csp then spidCur.
            dg.csp = readUnsignedInt();
            dg.spidCur = readUnsignedInt();
        } catch (Exception e) {
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }
        return dg;
    }

    /**
     * MsofbtSpgr 존재을 나타내는 Record를 읽어온다.
     */
    protected final MsofbtSpgr readSpgr(MHeader head) {
        MsofbtSpgr spgr = new MsofbtSpgr(head);
        try {
            // The whole body is kept as raw bytes. It may be shorter than recLen if the stream
            // ends first.
            spgr.m_anchor = readBytes((int) spgr.getRecLen());
        } catch (Exception e) {
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }
        return spgr;
    }

    /**
     * MsofbtChildAnchor 존재을 나타내는 Record를 읽어온다.
     */
    protected final MsofbtChildAnchor readChildAnchor(MHeader head) {
        MsofbtChildAnchor anchor = new MsofbtChildAnchor(head);
        try {
            anchor.m_anchor = readBytes((int) anchor.getRecLen());
        } catch (Exception e) {
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }
        return anchor;
    }

    /**
     * MsofbtClientAnchor 존재을 나타내는 Record를 읽어온다.
     */
    protected final MsofbtClientAnchor readClientAnchor(MHeader head) {
        MsofbtClientAnchor anchor = new MsofbtClientAnchor(head);
        try {
            anchor.m_anchor = readBytes((int) anchor.getRecLen());
        } catch (Exception e) {
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }
        return anchor;
    }

    /**
     * MsofbtConnectorRule 존재을 나타내는 Record를 읽어온다.
     */
    protected final MsofbtConnectorRule readConnectorRule(MHeader head) {
        MsofbtConnectorRule cr = new MsofbtConnectorRule(head);
        try {
            // Reads six signed little-endian ints, 24 bytes, in field order.
            cr.ruid = readInt();
            cr.spidA = readInt();
            cr.spidB = readInt();
            cr.spidC = readInt();
            cr.cptiA = readInt();
            cr.cptiB = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }
        return cr;
    }

    /**
     * MsofbtBSE 존재을 나타내는 Record를 읽어온다.
     */
    protected final MsofbtBSE readBse(MHeader head) {
        MsofbtBSE bse = new MsofbtBSE(head);
        try {
            bse.btWin32 = readUnsignedByte();
            bse.btMacOS = readUnsignedByte();
            byte[] rgbUid = bse.rgbUid;
            // Fills the array already held by bse in place, so that array's length decides how
            // many bytes are consumed.
            stream.read(rgbUid);
            bse.tag = readShort();
            bse.size = readUnsignedInt();
            bse.cRef = readUnsignedInt();
            bse.foDelay = readUnsignedInt();
            bse.usage = readUnsignedByte();
            bse.cbName = readUnsignedByte();
            bse.unused2 = readUnsignedByte();
            bse.unused3 = readUnsignedByte();
            // The name bytes are read and discarded, which keeps the stream aligned for what
            // follows.
            readBytes(bse.cbName);

            // When the length differs from 36, another record with its own 8-byte header is read
            // here as this entry's blip.
            if (head.getRecLen() != 36) {

                // btWin32 values 2, 3 and 4 go to readBlipMeta; every other value goes to
                // readBlip.
                switch (bse.btWin32) {
                case 0x2:
                case 0x3:
                case 0x4:
                    bse._blip = readBlipMeta(readHeader());
                    break;
                default:
                    bse._blip = readBlip(readHeader());
                }
            }
        } catch (Exception e) {
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }
        return bse;
    }

    /**
     * MsofbtBlip 존재을 나타내는 Record를 읽어온다.
     */
    protected final MsofbtBlip readBlip(MHeader head) {
        MsofbtBlip blip = new MsofbtBlip(head, recordSource);

        // The length is narrowed to int and serves both as the range length and as the skip
        // distance.
        final int recLen = (int) head.getRecLen();
        MSPartialRoBinary partial;
        try {
            // The cast requires stream to be Seekable; otherwise a ClassCastException is thrown.
            Seekable seekable = ((Seekable) stream);
            int pos = (int) seekable.getPosition();
            // The body is handed over as a range of binary starting at the stream's position
            // instead of being read through stream. The seek then skips the same length so that
            // the next header stays aligned.
            partial = new MSPartialRoBinary(binary, pos, recLen);
            seekable.seek(pos + recLen);
        } catch (IOException e) {
            // I/O failures here escape as unchecked exceptions, unlike the field readers, which
            // log and continue.
            throw new RuntimeException(e);
        }
        blip.loadImage(partial);
        return blip;
    }

    /**
     * MsofbtBlipMeta 존재을 나타내는 Record를 읽어온다.
     */
    protected final MsofbtBlipMeta readBlipMeta(MHeader head) {
        MsofbtBlipMeta blip = new MsofbtBlipMeta(head, recordSource);

        final int recLen = (int) head.getRecLen();
        MSPartialRoBinary partial;
        try {
            Seekable seekable = ((Seekable) stream);
            int pos = (int) seekable.getPosition();
            // Uses the same range-and-skip steps as readBlip.
            partial = new MSPartialRoBinary(binary, pos, recLen);
            seekable.seek(pos + recLen);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        blip.loadImage(partial);
        return blip;
    }

    // - basic operation ----------------------------------

    /**
     * 최대 len byte 를 unsigned 형태로 읽는다. 스트림이 먼저 끝나면 읽은 만큼만 반환한다.
     */
    private int[] readUnsignedBytes(int len) {
        // The array starts at no more than 4096 entries, so a large length in a header does not
        // allocate before the data arrives. It then doubles, capped at len: for len 10000 the
        // sizes are 4096, 8192, then 10000. A negative len gives an empty array.
        int[] data = new int[Math.max(0, Math.min(len, 4096))];
        int count = 0;
        while (count < len) {
            int ch = readByte();
            if (ch < 0) {
                break;
            }
            if (count == data.length) {
                data = Arrays.copyOf(data, (int) Math.min((long) len, 2L * data.length));
            }
            data[count++] = ch;
        }
        // If the stream ends after 5000 of 10000 bytes, a 5000-entry copy is returned. Callers
        // detect the short read by comparing this length with what they asked for.
        return count == data.length ? data : Arrays.copyOf(data, count);
    }

    /**
     * 최대 len byte 를 읽는다. 스트림이 먼저 끝나면 읽은 만큼만 반환한다.
     */
    private byte[] readBytes(int len) throws IOException {
        // Sized and grown in the same way as readUnsignedBytes, but filled with bulk reads.
        byte[] data = new byte[Math.max(0, Math.min(len, 4096))];
        int count = 0;
        while (count < len) {
            // The array grows before each read because read fills only the remaining capacity. A
            // full array would make read return 0 and the loop would make no progress.
            if (count == data.length) {
                data = Arrays.copyOf(data, (int) Math.min((long) len, 2L * data.length));
            }
            int n = stream.read(data, count, data.length - count);
            // read returns -1 only at end of stream; shorter reads just loop again.
            if (n < 0) {
                break;
            }
            count += n;
        }
        return count == data.length ? data : Arrays.copyOf(data, count);
    }

    /**
     * 1byte 를 읽는다.
     */
    private int readByte() {
        try {
            // Returns 0 to 255, or -1 at end of stream.
            return stream.read();
        } catch (Exception e) {
            // An exception is logged and reported as -1, so every caller treats a read error as
            // end of stream.
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }
        return -1;
    }

    /**
     * 1 byte 를 읽어 boolean 으로 변환한다.
     */
    protected final boolean readBoolean() throws EOFException {
        int ch = readByte();
        if (ch < 0) {
            throw new EOFException();
        }
        // Any non-zero byte is true.
        return ch > 0;
    }

    /**
     * 1 byte 를 unsigned integer 형태로 읽는다.
     */
    protected final int readUnsignedByte() throws EOFException {
        int ch = readByte();
        if (ch < 0) {
            throw new EOFException();
        }
        return ch;
    }

    /**
     * 2 bytes 를 short 형태로 읽는다.
     */
    protected final short readShort() throws EOFException {
        int ch1 = readByte();
        int ch2 = readByte();
        // The OR of the two values is negative only when one of the reads returned -1.
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }
        // The bytes are little-endian: 0x34 0x12 gives 0x1234, and the cast makes 0xFF 0xFF give
        // -1.
        return (short) ((ch1 << 0) + (ch2 << 8));
    }

    /**
     * 2 bytes 를 unsigned short 형태로 읽는다.
     */
    protected final int readUnsignedShort() throws EOFException {
        int ch1 = readByte();
        int ch2 = readByte();
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }
        // Same byte order without the cast, giving 0 to 65535.
        return (ch1 << 0) + (ch2 << 8);
    }

    /**
     * 4 bytes 를 integer 형태로 읽는다.
     */
    protected final int readInt() throws EOFException {
        int ch1 = readByte();
        int ch2 = readByte();
        int ch3 = readByte();
        int ch4 = readByte();
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }
        // The shift of the fourth byte can overflow: bytes FF FF FF FF give -1.
        return (ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24);
    }

    /**
     * 4 bytes 를 unsigned integer 형태로 읽는다.
     */
    protected final long readUnsignedInt() throws EOFException {
        long ch1 = readByte();
        long ch2 = readByte();
        long ch3 = readByte();
        long ch4 = readByte();
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }
        // Computed in long, so bytes FF FF FF FF give 4294967295 instead of a negative value.
        return (ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24);
    }

    /**
     * unsigned short를 decode함.
     */
    private static long decodeUnsignedShort(byte[] buffer, int offset) {
        // Same little-endian order as readUnsignedShort, applied to an in-memory buffer. The &
        // 0xFF removes the sign extension of Java bytes.
        return ((buffer[offset + 0] & 0xFF) << 0) + ((buffer[offset + 1] & 0xFF) << 8);
    }

    /**
     * unsigned int를 decode함.
     */
    private static long decodeUnsignedInt(byte[] buffer, int offset) {
        // Decodes four little-endian bytes starting at offset, so the buffer must hold at least
        // offset + 4 bytes.
        return ((buffer[offset + 0] & 0xFF) << 0) + ((buffer[offset + 1] & 0xFF) << 8) + ((buffer[offset + 2] & 0xFF) << 16)
                + ((buffer[offset + 3] & 0xFF) << 24);
    }
}
