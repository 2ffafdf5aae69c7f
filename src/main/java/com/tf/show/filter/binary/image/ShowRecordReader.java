/*
 * Turns the header of each binary presentation record into a typed record object and fills its
 * fields from the shared input stream. createRecord switches on the header's record type.
 * Container types are only constructed, and readChildren then walks their nested records. Atom
 * types go to a private read method that pulls a fixed sequence of ints, shorts and bytes in
 * stream order. Almost every read method catches its own failure, logs a warning and returns the
 * partly filled atom, so a short record leaves later fields at their defaults instead of stopping
 * the parse. Large payloads are not read value by value: the reader wraps or copies a range of the
 * RoBinary at the current stream position and then seeks past it.
 */
package com.tf.show.filter.binary.image;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.drawing.filter.ByteUtil;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.bytebased.record.ByteBasedMsofbtExOPT;
import com.tf.drawing.filter.bytebased.record.ByteBasedMsofbtOPT;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.io.Seekable;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.FontEntityAtom;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.binaryrecord.RTFDateTimeMCAtom;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.record.BaseTextPropAtom;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CommentAtom;
import com.tf.show.filter.binary.record.CommentIndexAtom;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExEmbedAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExMasterStyleAtom;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExObjListAtom;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.FooterMCAtom;
import com.tf.show.filter.binary.record.GScalingAtom;
import com.tf.show.filter.binary.record.GenericDateMCAtom;
import com.tf.show.filter.binary.record.GuideAtom;
import com.tf.show.filter.binary.record.HeaderMCAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.MsofbtClientData;
import com.tf.show.filter.binary.record.MsofbtClientTextbox;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.NotesAtom;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
import com.tf.show.filter.binary.record.PointAtom;
import com.tf.show.filter.binary.record.RatioAtom;
import com.tf.show.filter.binary.record.SSlideLayoutAtom;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlideNumberMCAtom;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.record.SlideViewInfoAtom;
import com.tf.show.filter.binary.record.SoundCollAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.record.StyleTextPropAtom;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.record.TxMasterStyleAtom;
import com.tf.show.filter.binary.record.UserEditAtom;
import com.tf.show.filter.binary.record.ViewInfoAtom;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;
import com.tf.show.filter.binary.record.anim.BRTimeNode;
import com.tf.show.filter.binary.util.RecordFactory;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.PartialRoBinary;
import com.seltatec.io.RoBinary;

import java.awt.Color;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The ShowRecordReader has been created for reading ppt records from binary.
 */
public final class ShowRecordReader extends RecordReader {

    /**
     * Passes the stream, the random-access binary and the session to RecordReader. The stream,
     * binary and recordSource fields that the read methods below use are not declared in this
     * class, so they come from that superclass.
     */
    public ShowRecordReader(InputStream in, RoBinary binary, DocumentSession context) {
        super(in, binary, context);
    }

    /**
     * Every branch consumes the record body from the current stream position and yields one
     * record. The stream position is the only cursor, so each reader must pull its fields in
     * exactly the order shown. Container classes are only constructed inside the switch; their
     * nested records are read by the pass after it.
     */
    @Override
    public final MRecord createRecord(MHeader r) throws EOFException {
        MRecord rec = null;
        switch (r.getRecType()) {
        case 0x03e8:
            rec = new Document(r);
            break;
        case 0x03e9:
            rec = readDocumentAtom(r);
            break;
        case 0x03ee:
            rec = new PContainer(r);
            break;
        case 0x03ef:
            rec = readSlideAtom(r);
            break;
        case 0x03f1:
            rec = readNotesAtom(r);
            break;
        case 0x03f3:
            rec = readSlidePersistAtom(r);
            break;
        case 0x03f7:
            rec = readSSlideLayoutAtom(r);
            break;
        case 0x03f8:
            rec = new MainMaster(r);
            break;
        case 0x03f9:
            rec = readSSlideInfoAtom(r);
            break;
        case 0x03fb:
            rec = readGuideAtom(r);
            break;
        case 0x03fd:
            rec = readViewInfoAtom(r);
            break;
        case 0x03fe:
            rec = readSlideViewInfoAtom(r);
            break;
        case 0x0401:
            rec = readSSDocInfoAtom(r);
            break;
        case 0x0409:
            rec = new ExObjList(r);
            break;
        case 0x040a:
            rec = readExObjListAtom(r);
            break;
        // These five type ids get no dedicated layout and go through the same generic readAtom
        // path as unknown atoms in the default branch.
        case 0x040e:
        case 0x040f:
        case 0x0427:
        case 0x0428:
        case 0x36b3:
            rec = readAtom(r);
            break;
        case 0x0412:
            rec = readNamedShowSlides(r);
            break;
        case 0x07d5:
            rec = new FontCollection(r);
            break;
        case 0x07e5:
            // The single int body is read inline rather than in a helper. Unlike the helpers, this
            // read has no local catch, so a failure propagates out of createRecord.
            rec = new SoundCollAtom(r);
            ((SoundCollAtom)rec).refID = readInt();
            break;
        case 0x07e6:
            // Types 0x07e6 and 0x1388 always become a plain MContainer, whatever the header's
            // container flag says, so their children are read generically below.
            rec = new MContainer(r);
            break;
        case 0x07e7:
            rec = readSoundData(r);
            break;
        case 0x07f0:
            rec = readColorSchemeAtom(r);
            break;
        case 0x07f9:
            rec = readImageBulletDataAtom(r);
            break;
        case 0x0bc1:
            rec = readExObjRefAtom(r);
            break;
        case 0x0bc3:
            rec = readOEPlaceholderAtom(r);
            break;
        case 0x0f9e:
            rec = readOutlineTextRefAtom(r);
            break;
        case 0x0f9f:
            rec = readTextHeaderAtom(r);
            break;
        case 0x0fa0:
            rec = readTextCharsAtom(r);
            break;
        case 0x0fa1:
            rec = readStyleTextPropAtom(r);
            break;
        case 0x0fa2:
            rec = readBaseTextPropAtom(r);
            break;
        case 0x0fa3:
            rec = readTxMasterStyleAtom(r);
            break;
        case 0x0fa8:
            rec = readTextBytesAtom(r);
            break;
        case 0x0fac:
            rec = readExBulletInfoAtom(r);
            break;
        case 0x0fad:
            rec = readExMasterStyleAtom(r);
            break;
        case 0x0faf:
            rec = readOEExInfoAtom(r);
            break;
        case 0x0fb7:
            rec = readFontEntityAtom(r);
            break;
        case 0x0fba:
            rec = readCString(r);
            break;
        case 0x0fc3:
            rec = readExOleObjAtom(r);
            break;
        case 0x0fcd:
            rec = readExEmbedAtom(r);
            break;
        case 0x0fd3:
            rec = readExHyperlinkAtom(r);
            break;
        case 0x0fd8:
            rec = readSlideNumberMCAtom(r);
            break;
        case 0x0fda:
            rec = readHeadersFootersAtom(r);
            break;
        case 0x0fdf:
            rec = readTxInteractiveInfoAtom(r);
            break;
        case 0x0ff0:
            rec = new SlideListWithText(r);
            break;
        case 0x0ff1:
            rec = readAnimationInfoAtom(r);
            break;
        case 0x0ff3:
            rec = readInteractiveInfoAtom(r);
            break;
        case 0x0ff5:
            rec = readUserEditAtom(r);
            break;
        case 0x0ff6:
            rec = readCurrentUserAtom(r);
            break;
        case 0x0ff7:
            rec = readDateTimeMCAtom(r);
            break;
        case 0x0ff8:
            rec = readGenericDateMCAtom(r);
            break;
        case 0x0ff9:
            rec = readHeaderMCAtom(r);
            break;
        case 0x0ffa:
            rec = readFooterMCAtom(r);
            break;
        case 0x1004:
            rec = readExMediaAtom(r);
            break;
        case 0x1011:
            rec = readExOleObjStg(r);
            break;
        case 0x1013:
            rec = readExWavAudioEmbeddedAtom(r);
            break;
        case 0x1015:
            rec = readRTFDateTimeMCAtom(r);
            break;
        case 0x1018:
            rec = readExHyperlinkFlags(r);
            break;
        case 0x1388:
            rec = new MContainer(r);
            break;
        case 0x138a:
            rec = new ProgBinaryTag(r);
            break;
        case 0x138b:
            // This case returns directly and skips the child-reading pass after the switch.
            // readBinaryTagData walks its own children because some of them need the separate
            // binary-record reader.
            return readBinaryTagData(r);
        case 0x1772:
            rec = readPersistPtrIncrementalBlock(r);
            break;
        case 0x2ee1:
            rec = readCommentAtom(r);
            break;
        case 0x2ee5:
            rec = readCommentIndexAtom(r);
            break;

        // drawing records
        case 61446:
            // Drawing records use decimal type ids. Most are handled by RecordReader helpers, but
            // readOpt and readExOpt are overridden at the end of this class to read their bodies
            // as byte ranges.
            rec = readDgg(r);
            break;
        case 61447:
            rec = readBse(r);
            break;
        case 61448:
            rec = readDg(r);
            break;
        case 61449:
            rec = readSpgr(r);
            break;
        case 61450:
            rec = readSp(r);
            break;
        case 61451:
            rec = readOpt(r);
            break;
        case 61453:
            rec = new MsofbtClientTextbox(r);
            break;
        case 61455:
            rec = readChildAnchor(r);
            break;
        case 61456:
            rec = readClientAnchor(r);
            break;
        case 61457:
            rec = new MsofbtClientData(r);
            break;
        case 61458:
            rec = readConnectorRule(r);
            break;
        case 61726:
            rec = readSplitMenuColors(r);
            break;
        case 61730:
            rec = readExOpt(r);
            break;

        // For unlisted types the header's container flag decides: containers get a generic
        // MContainer whose children are read below, and everything else falls back to the generic
        // atom reader.
        default: //the others
            if (r.isContainer()) {
                rec = new MContainer(r);
                break;
            }
            rec = readAtom(r);
            break;
        }

        // readChildren recurses back into createRecord for each nested header, so containers are
        // built depth first. afterLoad is called only once all children are attached.
        if (rec instanceof MContainer) {
            readChildren((MContainer) rec);//read children if this record was container.
            ((MContainer) rec).afterLoad();
        }
        return rec;
    }

    /**
     * The two points and the ratio are read by helpers that swallow their own errors, so even a
     * truncated record still reaches the try block. A failure there leaves the remaining persist
     * references, numbers and flags at their defaults.
     */
    private DocumentAtom readDocumentAtom(MHeader r) {
        DocumentAtom atom = new DocumentAtom(r);
        atom.slideSize = readPointAtom();
        atom.noteSize = readPointAtom();
        atom.serverZoom = readRatioAtom();
        try {
            atom.notesMasterPersist = readUnsignedInt();
            atom.handoutMasterPersist = readUnsignedInt();
            atom.firstSlideNum = readUnsignedShort();
            atom.slideSizeType = readShort();
            atom.saveWithFonts = readBoolean();
            atom.omitTitlePlace = readBoolean();
            atom.rightToLeft = readBoolean();
            atom.showComment = readBoolean();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    private FontEntityAtom readFontEntityAtom(MHeader r) {
        FontEntityAtom atom = new FontEntityAtom(r);
        try {
            StringWriter sw = new StringWriter();
            // The whole record body is kept as unsigned bytes in data. The font name is then
            // rebuilt from consecutive byte pairs, one character per pair.
            atom.data = readUnsignedBytes(atom.getRecLen());
            // Counts two-byte units, so an odd trailing byte is never looked at. For example, a
            // record length of 68 gives 34 units to scan.
            int length = atom.data.length / 2;
            // without a terminating null character the name stays empty
            int point = 0;
            // Finds the first unit whose two bytes are both zero; only the units before it form
            // the name. For example, bytes 'A',0,'r',0,0,0 stop with point 2, giving a
            // two-character name. A zero pair at unit 0 also yields an empty name.
            for (int idx = 0; idx < length; idx++) {
                if (atom.data[idx * 2] == 0 && atom.data[idx * 2 + 1] == 0) {
                    point = idx;
                    break;
                }
            }
            for (int idx = 0; idx < point; idx++) {
                // StringWriter.write(int) writes the low 16 bits as one character, so each packed
                // byte pair becomes exactly one char.
                sw.write(ByteUtil.packShort(atom.data[idx * 2], atom.data[idx * 2 + 1]));
            }
            atom.fontName = sw.toString();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * The field order is current scale, previous scale, view size, origin, then two single bytes
     * and a two-byte padding. The helper reads swallow their own errors, so the final try still
     * runs after a short scale or point.
     */
    private ViewInfoAtom readViewInfoAtom(MHeader r) {
        ViewInfoAtom atom = new ViewInfoAtom(r);
        atom.CurScale = readGScalingAtom();
        atom.PrevScale = readGScalingAtom();
        atom.ViewSize = readPointAtom();
        atom.Origin = readPointAtom();
        try {
            atom.varScale = readUnsignedByte();
            atom.draftMode = readUnsignedByte();
            atom.padding = readUnsignedShort();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Both values are read as signed 32-bit ints and stored unchanged.
     */
    private GuideAtom readGuideAtom(MHeader r) {
        GuideAtom atom = new GuideAtom(r);
        try {
            atom.type = readInt();
            atom.position = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    private ExHyperlinkFlags readExHyperlinkFlags(MHeader r) {
        ExHyperlinkFlags atom = new ExHyperlinkFlags(r);
        try {
            atom.flags = readUnsignedInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Three one-byte fields, each stored as an unsigned value from 0 to 255.
     */
    private SlideViewInfoAtom readSlideViewInfoAtom(MHeader r) {
        SlideViewInfoAtom atom = new SlideViewInfoAtom(r);
        try {
            atom.showGuides = readUnsignedByte();
            atom.snapToGrid = readUnsignedByte();
            atom.snapToShape = readUnsignedByte();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Reads an embedded point that has no record header of its own, x first and then y, each as a
     * signed 32-bit int. On failure the caller still gets the point, with any unread coordinate
     * left at its default.
     */
    private PointAtom readPointAtom() {
        PointAtom atom = new PointAtom();
        try {
            atom.x = readInt();
            atom.y = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Reads an embedded numerator/denominator pair with no header. Both values are stored raw;
     * nothing is divided here.
     */
    private RatioAtom readRatioAtom() {
        RatioAtom atom = new RatioAtom();
        try {
            atom.numer = readInt();
            atom.denom = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Reads an embedded scaling pair with no header. Note the stored order: both x values come
     * first, then both y values.
     */
    private GScalingAtom readGScalingAtom() {
        GScalingAtom atom = new GScalingAtom();
        try {
            atom.x1 = readInt();
            atom.x2 = readInt();
            atom.y1 = readInt();
            atom.y2 = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Reads recLen / 2 sixteen-bit units and turns them straight into a String. For example, a
     * 10-byte record gives 5 characters. Zero units are kept as characters and are not treated as
     * an end marker.
     */
    private CString readCString(MHeader r) {
        CString atom = new CString(r);
        try {
            char[] token = readUnsignedShorts(atom.getRecLen() / 2);
            atom.text = new String(token);
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * After the index come eight unsigned 16-bit timestamp fields in the order shown, then the x
     * and y position as signed ints.
     */
    private CommentAtom readCommentAtom(MHeader r) {
        CommentAtom atom = new CommentAtom(r);
        try {
            atom.commentIndex = readInt();
            atom.year = readUnsignedShort();
            atom.month = readUnsignedShort();
            atom.date = readUnsignedShort();
            atom.day = readUnsignedShort();
            atom.hour = readUnsignedShort();
            atom.minute = readUnsignedShort();
            atom.second = readUnsignedShort();
            atom.milliseconds = readUnsignedShort();
            atom.x = readInt();
            atom.y = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    private CommentIndexAtom readCommentIndexAtom(MHeader r) {
        CommentIndexAtom atom = new CommentIndexAtom(r);
        try {
            atom.colorIndex = readInt();
            atom.commentIndexSeed = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Each slide id occupies four bytes, so the count is the record length divided by 4. For
     * example, 12 bytes give 3 ids. Math.max keeps a negative length from producing a negative
     * count.
     */
    private NamedShowSlides readNamedShowSlides(MHeader r) {
        NamedShowSlides atom = new NamedShowSlides(r);
        long recLen = r.getRecLen();

        long count = Math.max(recLen / 4, 0L);
        List<Integer> slideIDs = new ArrayList<Integer>();
        try {
            for (long i = 0; i < count; ++i) {
                // The id is read unsigned into a long and then narrowed with intValue, so values
                // above Integer.MAX_VALUE become negative ints.
                Long slideId = Long.valueOf(readUnsignedInt());
                slideIDs.add(slideId.intValue());
            }
        } catch (IOException e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        // On a read failure the ids gathered so far are still stored, so the array can be shorter
        // than recLen / 4.
        atom.slideIDs = slideIDs.toArray(new Integer[slideIDs.size()]);
        return atom;
    }

    /**
     * The eight placeholder ids are one unsigned byte each, widened to short, so each holds 0 to
     * 255. The array is created before the try, so it exists even if reading fails.
     */
    private SlideAtom readSlideAtom(MHeader r) {
        SlideAtom atom = new SlideAtom(r);
        atom.PlaceHolderId = new short[8];
        try {
            atom.Geom = readInt();
            for (int idx = 0; idx < 8; ++idx)
                atom.PlaceHolderId[idx] = (short) readUnsignedByte();
            atom.masterId = readInt();
            atom.notesId = readInt();
            atom.Flags = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Reads five 32-bit fields in order. The reference, flags and reserved value are read
     * unsigned; the text count and slide id are read signed.
     */
    private SlidePersistAtom readSlidePersistAtom(MHeader r) {
        SlidePersistAtom atom = new SlidePersistAtom(r);
        try {
            atom.psrReference = readUnsignedInt();
            atom.flags = readUnsignedInt();
            atom.numberTexts = readInt();
            atom.slideId = readInt();
            atom.reserved = readUnsignedInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Same leading layout as readSlideAtom: a geometry int and eight one-byte placeholder ids,
     * without the master, notes and flag fields.
     */
    private SSlideLayoutAtom readSSlideLayoutAtom(MHeader r) {
        SSlideLayoutAtom atom = new SSlideLayoutAtom(r);
        atom.PlaceHolderId = new short[8];
        try {
            atom.Geom = readInt();
            for (int idx = 0; idx < 8; ++idx)
                atom.PlaceHolderId[idx] = (short) readUnsignedByte();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Reads eight 32-bit colour entries into _color.
     */
    private ColorSchemeAtom readColorSchemeAtom(MHeader r) {
        ColorSchemeAtom atom = new ColorSchemeAtom(r);
        try {
            for (int i = 0; i < 8; ++i) {
                long color = readUnsignedInt();
                // Casts bind before shifts, and shifts before masks. The lowest byte is therefore
                // red, the next byte green and the third byte blue, and the top byte is dropped.
                // For example, 0x00FF8040 becomes red 0x40, green 0x80 and blue 0xFF.
                atom._color[i] = new Color((int) color & 0xFF, (int) color >> 8 & 0xFF, (int) color >> 16 & 0xFF);
            }
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * A single signed int is stored as the text type.
     */
    private TextHeaderAtom readTextHeaderAtom(MHeader r) {
        TextHeaderAtom atom = new TextHeaderAtom(r);
        try {
            atom.TxType = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Each body byte is widened to one char in the 0 to 255 range. readUnsignedBytes catches its
     * own errors, so a short read just gives fewer characters.
     */
    private TextBytesAtom readTextBytesAtom(MHeader r) {
        TextBytesAtom atom = new TextBytesAtom(r);
        int[] bytes = readUnsignedBytes(atom.getRecLen());
        int length = bytes.length;
        atom.textBytes = new char[length];
        try {
            for (int idx = 0; idx < length; idx++) {
                atom.textBytes[idx] = (char) bytes[idx];
                // Carriage returns become line feeds in place, so the array length and every
                // character index match the record body.
                if (atom.textBytes[idx] == '\r')
                    atom.textBytes[idx] = '\n';
                else if ((atom.textBytes[idx] == '\u2018') || (atom.textBytes[idx] == '\u2019'))
                    atom.textBytes[idx] = '\'';
            }
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * The body is read as recLen / 2 sixteen-bit units. Each substitution below swaps one char for
     * one char, so the array keeps its length and positions.
     */
    private TextCharsAtom readTextCharsAtom(MHeader r) {
        TextCharsAtom atom = new TextCharsAtom(r);
        atom.textChars = readUnsignedShorts(atom.getRecLen() / 2);
        int length = atom.textChars.length;
        try {
            for (int idx = 0; idx < length; idx++) {
                // Carriage returns become '\n', and the left and right single quotation marks
                // U+2018 and U+2019 become a plain apostrophe.
                if (atom.textChars[idx] == '\r')
                    atom.textChars[idx] = '\n';
                else if ((atom.textChars[idx] == '\u2018') || (atom.textChars[idx] == '\u2019'))
                    atom.textChars[idx] = '\'';
            }
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * The style runs are not decoded here; the body is kept as unsigned bytes, one int per byte,
     * in data.
     */
    private StyleTextPropAtom readStyleTextPropAtom(MHeader r) {
        StyleTextPropAtom atom = new StyleTextPropAtom(r);

        atom.data = readUnsignedBytes(atom.getRecLen());
        return atom;
    }

    private OutlineTextRefAtom readOutlineTextRefAtom(MHeader r) {
        OutlineTextRefAtom atom = new OutlineTextRefAtom(r);
        try {
            atom.index = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Stored undecoded as one int per body byte, exactly like the style atom above.
     */
    private BaseTextPropAtom readBaseTextPropAtom(MHeader r) {
        BaseTextPropAtom atom = new BaseTextPropAtom(r);

        atom.data = readUnsignedBytes(atom.getRecLen());
        return atom;
    }

    /**
     * The master style body is kept as raw unsigned bytes in data; none of it is interpreted in
     * this reader.
     */
    private TxMasterStyleAtom readTxMasterStyleAtom(MHeader r) {
        TxMasterStyleAtom atom = new TxMasterStyleAtom(r);

        atom.data = readUnsignedBytes(atom.getRecLen());
        return atom;
    }

    /**
     * Also kept as raw unsigned bytes, one int per byte.
     */
    private ExMasterStyleAtom readExMasterStyleAtom(MHeader r) {
        ExMasterStyleAtom atom = new ExMasterStyleAtom(r);

        atom.data = readUnsignedBytes(atom.getRecLen());
        return atom;
    }

    /**
     * Both shorts are read into locals before any field is set. A failure on the second read
     * therefore leaves both fields at their defaults rather than half set.
     */
    private HeadersFootersAtom readHeadersFootersAtom(MHeader r) {
        HeadersFootersAtom atom = new HeadersFootersAtom(r);
        try {
            short dateFormatId = readShort();
            short flags = readShort();

            atom._dateFormatId = dateFormatId;
            atom._flags = flags;
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Header, footer, generic date and slide number atoms share this layout: a single signed int
     * stored as position.
     */
    private HeaderMCAtom readHeaderMCAtom(MHeader r) {
        HeaderMCAtom atom = new HeaderMCAtom(r);
        try {
            atom.position = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    private FooterMCAtom readFooterMCAtom(MHeader r) {
        FooterMCAtom atom = new FooterMCAtom(r);
        try {
            atom.position = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    private GenericDateMCAtom readGenericDateMCAtom(MHeader r) {
        GenericDateMCAtom atom = new GenericDateMCAtom(r);
        try {
            atom.position = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    private SlideNumberMCAtom readSlideNumberMCAtom(MHeader r) {
        SlideNumberMCAtom atom = new SlideNumberMCAtom(r);
        try {
            atom.position = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * After the position, a full 32-bit int is consumed but only its low byte is kept. For
     * example, 0x00000103 gives index 3.
     */
    private DateTimeMCAtom readDateTimeMCAtom(MHeader r) {
        DateTimeMCAtom atom = new DateTimeMCAtom(r);
        try {
            atom.position = readInt();
            atom.index = readInt() & 0xFF;
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * After the position, exactly 64 sixteen-bit units (128 bytes) are read, whatever recLen says.
     * Trailing zero units stay in the format string. The buffer starts at 32 and grows as needed.
     */
    private RTFDateTimeMCAtom readRTFDateTimeMCAtom(MHeader r) {
        RTFDateTimeMCAtom atom = new RTFDateTimeMCAtom(r);
        try {
            atom.position = readInt();
            StringBuffer stringBuffer = new StringBuffer(32);
            for (int idx = 0; idx < 64; ++idx) {
                stringBuffer.append((char) readUnsignedShort());
            }
            atom.format = stringBuffer.toString();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * The pen colour passes through RecordFactory.normalizeId. The named show is a fixed 32
     * sixteen-bit units, kept untrimmed.
     */
    private SSDocInfoAtom readSSDocInfoAtom(MHeader r) {
        SSDocInfoAtom atom = new SSDocInfoAtom(r);
        try {
            atom.penColor = RecordFactory.normalizeId(readUnsignedInt());
            atom.restartTime = readInt();
            atom.startSlide = readShort();
            atom.endSlide = readShort();
            StringBuffer stringBuffer = new StringBuffer(16);
            for (int idx = 0; idx < 32; ++idx) {
                stringBuffer.append((char) readUnsignedShort());
            }
            atom.namedShow = stringBuffer.toString();
            atom.flags = readUnsignedShort();
            atom.unknown = readUnsignedShort();
            // isExport is set to true only after every earlier read has succeeded, because this is
            // the last statement in the try. A failed read leaves it at its default.
            atom.isExport = true;
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * All ten fields are read into locals first and copied to the atom only after the last read
     * succeeds. A truncated record therefore leaves every field at its default instead of a mix of
     * read and unread values.
     */
    private SSlideInfoAtom readSSlideInfoAtom(MHeader r) {
        SSlideInfoAtom atom = new SSlideInfoAtom(r);
        try {
            final int slideTime = readInt();
            final int soundRef = readInt();
            final int direction = readUnsignedByte();
            final int method = readUnsignedByte();
            final int mouseClick = readUnsignedByte();
            final int time = readUnsignedByte();
            final int effectSpeed = readUnsignedByte();
            final int unknown1 = readUnsignedByte();
            final int unknown2 = readUnsignedByte();
            final int unknown3 = readUnsignedByte();
            atom.m_slideTime = slideTime;
            atom.m_soundRef = soundRef;
            atom._direction = direction;
            atom._method = method;
            atom.m_mouseClick = mouseClick;
            atom.m_time = time;
            atom.m_effectSpeed = effectSpeed;
            atom.m_unknown1 = unknown1;
            atom.m_unknown2 = unknown2;
            atom.m_unknown3 = unknown3;
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Uses the same read-then-assign pattern: three unsigned 32-bit values, a signed delay, two
     * unsigned shorts, six single bytes and a trailing short. Fields are set only if all 24 bytes
     * were read.
     */
    private AnimationInfoAtom readAnimationInfoAtom(MHeader r) {
        AnimationInfoAtom atom = new AnimationInfoAtom(r);
        try {
            final long dimColor = readUnsignedInt();
            final long flags = readUnsignedInt();
            final long soundRef = readUnsignedInt();
            final int delaytime = readInt();
            final int orderID = readUnsignedShort();
            final int slideCount = readUnsignedShort();
            final int buildType = readUnsignedByte();
            final int flyMethod = readUnsignedByte();
            final int flyDirection = readUnsignedByte();
            final int afterEffect = readUnsignedByte();
            final int subEffect = readUnsignedByte();
            final int oleVerb = readUnsignedByte();
            final int unknown = readUnsignedShort();
            atom.m_dimColor = dimColor;
            atom.m_flags = flags;
            atom.m_soundRef = soundRef;
            atom.m_delaytime = delaytime;
            atom.m_orderID = orderID;
            atom.m_slideCount = slideCount;
            atom.m_buildType = buildType;
            atom.m_flyMethod = flyMethod;
            atom.m_flyDirection = flyDirection;
            atom.m_afterEffect = afterEffect;
            atom.m_subEffect = subEffect;
            atom.m_oleVerb = oleVerb;
            atom.unknown = unknown;
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Reads a placement id (unsigned 32-bit), two single bytes for placeholder id and size, and a
     * trailing unsigned short.
     */
    private OEPlaceholderAtom readOEPlaceholderAtom(MHeader r) {
        OEPlaceholderAtom atom = new OEPlaceholderAtom(r);
        try {
            atom.placementID = readUnsignedInt();
            atom.placeholderID = readUnsignedByte();
            atom.size = readUnsignedByte();
            atom.unknown = readUnsignedShort();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Two signed ints and eight single bytes, read in full before any field of the atom is
     * assigned.
     */
    private InteractiveInfoAtom readInteractiveInfoAtom(MHeader r) {
        InteractiveInfoAtom atom = new InteractiveInfoAtom(r);
        try {
            final int soundRef = readInt();
            final int exHyperlinkID = readInt();
            final int action = readUnsignedByte();
            final int oleVerb = readUnsignedByte();
            final int jump = readUnsignedByte();
            final int flags = readUnsignedByte();
            final int hyperlinkType = readUnsignedByte();
            final int unknown1 = readUnsignedByte();
            final int unknown2 = readUnsignedByte();
            final int unknown3 = readUnsignedByte();
            atom._soundRef = soundRef;
            atom._exHyperlinkID = exHyperlinkID;
            atom._action = action;
            atom._oleVerb = oleVerb;
            atom._jump = jump;
            atom._flags = flags;
            atom._hyperlinkType = hyperlinkType;
            atom._unknown1 = unknown1;
            atom._unknown2 = unknown2;
            atom._unknown3 = unknown3;
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Only IOException is caught here, so an unchecked exception from the reads propagates to the
     * caller instead of being logged.
     */
    private TxInteractiveInfoAtom readTxInteractiveInfoAtom(MHeader r) {
        TxInteractiveInfoAtom atom = new TxInteractiveInfoAtom(r);
        try {
            atom.begin = readInt();
            atom.end = readInt();
        } catch (IOException e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * The slide id and two shorts are read into locals and assigned together, so a short record
     * leaves all three fields at their defaults.
     */
    private NotesAtom readNotesAtom(MHeader r) {
        NotesAtom atom = new NotesAtom(r);
        try {
            int slideId = readInt();
            short flags = readShort();
            short unknown = readShort();

            atom.slideId = slideId;
            atom.Flags = flags;
            atom.unknown = unknown;
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Two signed ints, slide id then text index.
     */
    private OEExInfoAtom readOEExInfoAtom(MHeader r) {
        OEExInfoAtom atom = new OEExInfoAtom(r);
        try {
            atom.slideId = readInt();
            atom.textIndex = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * The two leading bytes select the picture reader. When the record is longer than 4 bytes, the
     * next header is read from the stream and passed on to fill _blip.
     */
    private ImageBulletDataAtom readImageBulletDataAtom(MHeader r) {
        ImageBulletDataAtom atom = new ImageBulletDataAtom(r);
        try {
            atom.winType = readUnsignedByte();
            atom.macType = readUnsignedByte();
            // a 4 byte record carries no picture
            if (r.getRecLen() != 4L) {
                // winType 2, 3 and 4 go to readBlipMeta, and every other value goes to readBlip.
                // Both read the nested record that readHeader just consumed.
                switch (atom.winType) {
                case 2:
                case 3:
                case 4:
                    atom._blip = readBlipMeta(readHeader());
                    break;
                default:
                    atom._blip = readBlip(readHeader());
                    break;
                }
            }
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * The bullet info body is stored as raw unsigned bytes.
     */
    private ExBulletInfoAtom readExBulletInfoAtom(MHeader r) {
        ExBulletInfoAtom atom = new ExBulletInfoAtom(r);
        atom.data = readUnsignedBytes(atom.getRecLen());
        return atom;
    }

    /**
     * Both hyperlink and object-list atoms hold a single signed int stored as ObjectID.
     */
    private ExHyperlinkAtom readExHyperlinkAtom(MHeader r) {
        ExHyperlinkAtom atom = new ExHyperlinkAtom(r);
        try {
            atom.ObjectID = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    private ExObjListAtom readExObjListAtom(MHeader r) {
        ExObjListAtom atom = new ExObjListAtom(r);
        try {
            atom.ObjectID = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * One signed int followed by four single-byte fields, in the order shown.
     */
    private ExEmbedAtom readExEmbedAtom(MHeader r) {
        ExEmbedAtom atom = new ExEmbedAtom(r);
        try {
            atom.followColorScheme = readInt();
            atom.cantLockServerB = readUnsignedByte();
            atom.noSizeToServerB = readUnsignedByte();
            atom.isTable = readUnsignedByte();
            atom.unknown = readUnsignedByte();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * The draw aspect is read unsigned; the remaining ints are signed, followed by two signed
     * shorts.
     */
    private ExOleObjAtom readExOleObjAtom(MHeader r) {
        ExOleObjAtom atom = new ExOleObjAtom(r);
        try {
            atom.drawAspect = readUnsignedInt();
            atom.type = readInt();
            atom.objID = readInt();
            atom.subType = readInt();
            atom.objStgDataRef = readInt();
            atom.isBlank = readShort();
            atom.unknown = readShort();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * A single signed int stored as index.
     */
    private ExObjRefAtom readExObjRefAtom(MHeader r) {
        ExObjRefAtom atom = new ExObjRefAtom(r);
        try {
            atom.index = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Reads an unsigned 32-bit object id and two unsigned shorts. Only IOException is caught, so
     * unchecked failures propagate.
     */
    private ExMediaAtom readExMediaAtom(MHeader r) {
        ExMediaAtom atom = new ExMediaAtom(r);
        try {
            atom.exObjId = readUnsignedInt();
            atom.flags = readUnsignedShort();
            atom.unknown = readUnsignedShort();
        } catch (IOException e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Two signed ints, sound id then length. Only IOException is caught here.
     */
    private ExWavAudioEmbeddedAtom readExWavAudioEmbeddedAtom(MHeader r) {
        ExWavAudioEmbeddedAtom atom = new ExWavAudioEmbeddedAtom(r);
        try {
            atom.soundId = readInt();
            atom.soundLength = readInt();
        } catch (IOException e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Walks nested records until the bytes consumed reach the record length. Each child adds 8 for
     * its header plus the length of its body. For example, with recLen 40, a hash-code child of
     * length 4 brings the total to 12, and a time-node child of length 20 brings it to 40, which
     * ends the loop.
     */
    private BinaryTagData readBinaryTagData(MHeader r) throws EOFException  {
        long childSize = 0;
        BinaryTagData atom = new BinaryTagData(r);
        while(childSize < atom.getRecLen()) {
            MHeader head = readHeader();
            childSize += 8;
            int type = head.getRecType();
            // Hash-code, time-node and build-list children are parsed by the binary-record reader,
            // not by createRecord.
            if(BinaryRecordType.HASH_CODE.id == type) {
                try {
                    BRHashCodeAtom hashCode = (BRHashCodeAtom)readBinaryRecord(head);
                    atom.hashCode = hashCode;
                    childSize += hashCode.header.length;
                } catch (Exception e) {
                    TFLog.warn(Category.SHOW, e.getMessage(), e);
                }
            } else if(BinaryRecordType.TIME_NODE.id == type) {
                try {
                    BRTimeNode timingRoot = (BRTimeNode)readBinaryRecord(head);
                    BRHashCodeAtom hashCode = null;
                    try {
                        // The timing root is always paired with a freshly built hash-code record
                        // of length 4 and value 0. The finally block makes sure setTimingRoot runs
                        // even if building that record fails, in which case it receives null.
                        BRHashCodeAtom defaultHashCode = (BRHashCodeAtom)BinaryRecordType.createRecord(BinaryRecordType.HASH_CODE,
                                BinaryRecordHeader.createHeader(BinaryRecordType.HASH_CODE.id, 4));
                        defaultHashCode.value = BinaryField.SInt.valueOf(0);
                        hashCode = defaultHashCode;
                    } catch (Exception e) {
                        TFLog.warn(Category.SHOW, e.getMessage(), e);
                    } finally {
                        atom.setTimingRoot(timingRoot, hashCode);
                    }
                    childSize += timingRoot.header.length;
                } catch (Exception e) {
                    TFLog.warn(Category.SHOW, e.getMessage(), e);
                }
            }else if(BinaryRecordType.BUILD_LIST.id == type) {
                try {
                    BRBuildList buildList = (BRBuildList)readBinaryRecord(head);
                    atom.buildList = buildList;
                    childSize += buildList.header.length;
                } catch (Exception e) {
                    TFLog.warn(Category.SHOW, e.getMessage(), e);
                }
            } else {
                // Any other child goes through the normal dispatcher, so nested containers still
                // get their own children read. afterLoad runs again after each child is added.
                MRecord child = createRecord(head);
                childSize += child.getRecLen();
                atom.addChild(child);
                atom.afterLoad();
            }
        }

        return atom;
    }

    /**
     * Copies the version, instance, type and length from the already-read MHeader into a
     * BinaryRecordHeader. The body is then read from the same stream, so the shared position moves
     * past that child.
     */
    private BinaryRecord readBinaryRecord(MHeader r) throws ShowFilterException, IOException {
        BinaryRecordHeader head = new BinaryRecordHeader(r.getRecVer(), r.getRecInstance(), r.getRecType(), r.getRecLen());
        return BinaryRecordReader.readRecord(stream, head);
    }

    /**
     * Does not copy the sound bytes. It wraps a window of the shared binary starting at the
     * current stream position and then seeks past it. This relies on stream positions matching
     * offsets in binary. The stream must be Seekable or the cast throws. For example, position
     * 1000 and length 500 give a window over 1000 to 1499, and reading resumes at 1500.
     */
    private SoundData readSoundData(MHeader r) {
        SoundData atom = new SoundData(r);

        int size = (int) atom.getRecLen();
        PartialRoBinary soundBinary = null;
        try {
            Seekable seekableInput = (Seekable) stream;
            int pos = (int) seekableInput.getPosition();
            soundBinary = new PartialRoBinary(binary, pos, size);
            seekableInput.seek(pos + size);

            if(DebugLog.isDebugEnabled()) {
                DebugLog.debug("[ShowRecordReader] create SoundData - " + binary.getClass().getSimpleName() + "(offset:" + pos + ",size:" + size + ")");
            }
        } catch(IOException e) {
            // Unlike the atom readers, a seek or position failure here is not swallowed. It
            // escapes as an unchecked exception.
            throw new RuntimeException(e);
        }
        atom.soundBinary = soundBinary;
        return atom;
    }

    /**
     * The first 4 bytes hold a data reference; the remaining recLen minus 4 bytes are wrapped as a
     * window of binary rather than copied. For example, a 104-byte record gives a 100-byte window
     * starting just after the int.
     */
    private ExOleObjStg readExOleObjStg(MHeader r) {
        ExOleObjStg atom = new ExOleObjStg(r);
        try {
            int dataRef = readInt();

            int size = (int) atom.getRecLen() - 4;
            PartialRoBinary dataBinary = null;
            try {
                Seekable seekableInput = (Seekable) stream;
                int pos = (int) seekableInput.getPosition();
                dataBinary = new PartialRoBinary(binary, pos, size);
                seekableInput.seek(pos + size);

                if(DebugLog.isDebugEnabled()) {
                    DebugLog.debug("[ShowRecordReader] create ExOleObjStg - " + binary.getClass().getSimpleName() + "(offset:" + pos + ",size:" + size + ")");
                }
            } catch(IOException e) {
                // This RuntimeException is caught by the outer catch below and only logged. In
                // that case id and dataBinary are never assigned, unlike readSoundData, where the
                // same failure escapes.
                throw new RuntimeException(e);
            }

            atom.id = dataRef;
            atom.dataBinary = dataBinary;
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Reads seven 32-bit fields in order. The slide id and view type are signed; the version,
     * offsets, document reference and max persist value are unsigned.
     */
    private UserEditAtom readUserEditAtom(MHeader r) {
        UserEditAtom atom = new UserEditAtom(r);
        try {
            atom.LastSlideID = readInt();
            atom.Version = readUnsignedInt();
            atom.OffsetLastEdit = readUnsignedInt();
            atom.OffsetPersistDirectory = readUnsignedInt();
            atom.DocumentRef = readUnsignedInt();
            atom.MaxPersistWritten = readUnsignedInt();
            atom.LastViewType = readInt();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * The block's body is stored as raw unsigned bytes and is not interpreted in this method.
     */
    private PersistPtrIncrementalBlock readPersistPtrIncrementalBlock(MHeader r) {
        PersistPtrIncrementalBlock atom = new PersistPtrIncrementalBlock(r);

        atom.data = readUnsignedBytes(atom.getRecLen());
        return atom;
    }

    /**
     * Clamps the requested count to between 0 and Integer.MAX_VALUE minus 8. It starts with at
     * most 4096 slots and doubles up to the limit, so a huge declared length is never allocated
     * all at once. For example, a count of 10000 grows the array from 4096 to 8192 to 10000. A
     * negative count gives an empty array.
     */
    private int[] readUnsignedBytes(long count) {
        int limit = (int) Math.min(Math.max(count, 0L), Integer.MAX_VALUE - 8);
        int[] data = new int[Math.min(limit, 4096)];
        int read = 0;
        try {
            for (; read < limit; read++) {
                if (read == data.length) {
                    data = Arrays.copyOf(data, (int) Math.min(2L * data.length, limit));
                }
                data[read] = readUnsignedByte();
            }
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        // A read failure stops the loop early. The array is then trimmed to the values actually
        // read, so callers always get a length equal to the bytes consumed.
        return read == data.length ? data : Arrays.copyOf(data, read);
    }

    /**
     * Same bounded growth and trimming as readUnsignedBytes, but each element is a 16-bit unit
     * stored as a char.
     */
    private char[] readUnsignedShorts(long count) {
        int limit = (int) Math.min(Math.max(count, 0L), Integer.MAX_VALUE - 8);
        char[] data = new char[Math.min(limit, 4096)];
        int read = 0;
        try {
            for (; read < limit; read++) {
                if (read == data.length) {
                    data = Arrays.copyOf(data, (int) Math.min(2L * data.length, limit));
                }
                data[read] = (char) readUnsignedShort();
            }
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return read == data.length ? data : Arrays.copyOf(data, read);
    }

    /**
     * Reads the fixed leading fields in order: size, magic, edit offset, user name length, file
     * version, two version bytes and a trailing short. The user name itself is not read here.
     */
    private CurrentUserAtom readCurrentUserAtom(MHeader r) {
        CurrentUserAtom atom = new CurrentUserAtom(r);
        try {
            atom.Size = readUnsignedInt();
            atom.Magic = readInt();
            atom.OffsettoCurrentEdit = readUnsignedInt();
            atom.LenUserName = readUnsignedShort();
            atom.DocFileVersion = readUnsignedShort();
            atom.majorVersion = readUnsignedByte();
            atom.minorVersion = readUnsignedByte();
            atom.unknown = readShort();
        } catch (Exception e) {
            TFLog.warn(Category.SHOW, e.getMessage(), e);
        }
        return atom;
    }

    /**
     * Copies the option table's recLen bytes out of binary at the current stream position, then
     * seeks past them. The stream position and binary offsets must therefore coincide.
     */
    @Override
    public final MsofbtOPT readOpt(MHeader r) {
        ByteBasedMsofbtOPT atom = new ByteBasedMsofbtOPT(r, recordSource);

        int size = (int) atom.getRecLen();
        try {
            Seekable seekableInput = (Seekable) stream;
            int pos = (int) seekableInput.getPosition();
            byte[] newData = binary.copyRange(pos, size);
            seekableInput.seek(size + pos);

            atom.byteBasedData = newData;
        } catch (Exception e) {
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }
        // This call sits outside the try, so option parsing runs even when the copy failed and
        // byteBasedData was never set.
        atom.readOptions();
        return atom;
    }

    /**
     * Same byte-range copy as readOpt, but the bytes are stored on the nested byteBasedExOPT
     * object before readOptions parses them.
     */
    @Override
    public final MsofbtExOPT readExOpt(MHeader r) {
        ByteBasedMsofbtExOPT atom = new ByteBasedMsofbtExOPT(r, recordSource);

        int size = (int) atom.getRecLen();
        try {
            Seekable seekableInput = (Seekable) stream;
            int pos = (int) seekableInput.getPosition();
            byte[] newData = binary.copyRange(pos, size);
            seekableInput.seek(size + pos);

            atom.byteBasedExOPT.byteBasedData = newData;
        } catch (Exception e) {
            TFLog.warn(Category.DRAWING, e.getMessage(), e);
        }
        atom.readOptions();
        return atom;
    }
}
