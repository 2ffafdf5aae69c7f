/*
 * Parses a Windows Metafile stream into a list of record objects for a renderer supplied through
 * createRenderer. parse first reads an optional prefix: either a placeable prefix the caller
 * declared, or an Aldus prefix it detects by its tag. It then reads the standard metafile header,
 * sizes the renderer's object table, and reads records until an end record or the end of the
 * stream. Each record's word count bounds what its reader may read, and leftover bytes are skipped
 * so each record header is read at its true offset. Results go into the records list and the
 * hasWindowExt flag, both fields inherited from EmfReaderBase.
 */
package com.tf.common.imageutil.metafile;

import com.tf.common.imageutil.mf.data.Rect2;
import com.tf.common.imageutil.mf.wmr.Arc;
import com.tf.common.imageutil.mf.wmr.ArcRecord;
import com.tf.common.imageutil.mf.wmr.BitmapRecord;
import com.tf.common.imageutil.mf.wmr.BrushRecord;
import com.tf.common.imageutil.mf.wmr.ChordRecord;
import com.tf.common.imageutil.mf.wmr.DeleteObject;
import com.tf.common.imageutil.mf.wmr.DibBitBltRecord;
import com.tf.common.imageutil.mf.wmr.DibStretchBltRecord;
import com.tf.common.imageutil.mf.wmr.Ellipse;
import com.tf.common.imageutil.mf.wmr.ExtTextOut;
import com.tf.common.imageutil.mf.wmr.Font;
import com.tf.common.imageutil.mf.wmr.IntArgRecord;
import com.tf.common.imageutil.mf.wmr.Line;
import com.tf.common.imageutil.mf.wmr.LineTo;
import com.tf.common.imageutil.mf.wmr.MoveTo;
import com.tf.common.imageutil.mf.wmr.NormalizedRect;
import com.tf.common.imageutil.mf.wmr.OffsetWindowOrgRecord;
import com.tf.common.imageutil.mf.wmr.Pen;
import com.tf.common.imageutil.mf.wmr.Pie;
import com.tf.common.imageutil.mf.wmr.PointObjectRecord;
import com.tf.common.imageutil.mf.wmr.PolyLine;
import com.tf.common.imageutil.mf.wmr.PolyPolygon;
import com.tf.common.imageutil.mf.wmr.Polygon2;
import com.tf.common.imageutil.mf.wmr.RecordNames;
import com.tf.common.imageutil.mf.wmr.RectPointsRecord;
import com.tf.common.imageutil.mf.wmr.Rectangle2;
import com.tf.common.imageutil.mf.wmr.RestoreDCRecord;
import com.tf.common.imageutil.mf.wmr.SaveDc;
import com.tf.common.imageutil.mf.wmr.SelectObject;
import com.tf.common.imageutil.mf.wmr.SelectObjectRecord;
import com.tf.common.imageutil.mf.wmr.SetBkModeRecord;
import com.tf.common.imageutil.mf.wmr.SetMapModeRecord;
import com.tf.common.imageutil.mf.wmr.SetPixel;
import com.tf.common.imageutil.mf.wmr.SetPolyFillModeRecord;
import com.tf.common.imageutil.mf.wmr.SetROP2Record;
import com.tf.common.imageutil.mf.wmr.SetStretchBltModeRecord;
import com.tf.common.imageutil.mf.wmr.SetTextCharacterExtraRecord;
import com.tf.common.imageutil.mf.wmr.SetTextJustificationRecord;
import com.tf.common.imageutil.mf.wmr.SetViewportExtPairRecord;
import com.tf.common.imageutil.mf.wmr.SetViewportExtRecord;
import com.tf.common.imageutil.mf.wmr.SetViewportOrg;
import com.tf.common.imageutil.mf.wmr.SetViewportOrgRecord;
import com.tf.common.imageutil.mf.wmr.SetWindowExtPairRecord;
import com.tf.common.imageutil.mf.wmr.SetWindowExtRecord;
import com.tf.common.imageutil.mf.wmr.SetWindowOrg;
import com.tf.common.imageutil.mf.wmr.SimpleRecord;
import com.tf.common.imageutil.mf.wmr.TextOut;
import com.tf.common.imageutil.mf.wmr.TextOutRecord;
import com.tf.common.imageutil.mf.wmr.UnsupportedRecord;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public abstract class WmfReader extends EmfReaderBase {

    /** check WMF place header */
    private boolean placeable = false;
    /**
     * Set only when the four-byte tag at the start of a non-placeable stream matches; the
     * placeable path never sets it.
     */
    private boolean hasAldusHeader = false;
    /**
     * Holds the first short of a placeable prefix, which parse passes to renderer.setTextAlign;
     * when placeable is false the default 8 is never read.
     */
    private int bitDepth = 8;

    /**
     * The placeable flag fixes which header form parse expects; nothing is read from the stream
     * until parse is called.
     */
    public WmfReader(InputStream in, boolean placeable) {
        this.placeable = placeable;
        setInput(in);
    }

    @Override
    public final void parse() throws IOException {
        System.err.println("Loading WMF");

        // A new list on every call, so a second parse replaces earlier records rather than adding
        // to them.
        records = new Vector<EmfRecord>();

        if (placeable) {
            // Placeable prefix is four shorts: the second and third become the viewport size and
            // the fourth is discarded; the stream must already sit at this prefix.
            bitDepth = input.readShort();
            // Java evaluates the two readShort arguments left to right, so the first short read is
            // the width and the second the height, with origin 0,0.
            viewport = new Rect2(0, 0, input.readShort(), input.readShort());
            input.readShort(); // unused
        } else {
            // 0x9ac6cdd7 is an aldus header tag for checking placeable record.
            input.mark(128);
            // The mark lets reset rewind these four bytes when they are not the tag, so they are
            // read again as the first fields of the standard header.
            if (input.readInt() == 0x9ac6cdd7) {
                hasAldusHeader = true;
                
                input.readShort(); // handle, but unused
                
                short left = input.readShort();
                short top = input.readShort();
                // Right minus left after widening to int; e.g. left 100, right 1540 gives a width
                // of 1440.
                int width = (int)input.readShort() - left;
                int height = (int)input.readShort() - top;
                short unitsPerInch = input.readShort();
                
                // Scales the box to 165 units per inch; e.g. width 1440 at 1440 units per inch
                // gives 1440 / 1440.0 * 165 = 165. With unitsPerInch 0 the double division gives
                // infinity or NaN, which the int cast turns into Integer.MAX_VALUE, MIN_VALUE or 0
                // without an exception.
                viewport = new Rect2(0, 0, (int)(width / (double)unitsPerInch * 165), 
                                (int)(height / (double)unitsPerInch * 165));
                
                input.readInt(); // unused
                input.readShort(); // unused
                
                // Only this branch passes a units-per-inch value read from the stream; every other
                // path reaches the -1 fallback below.
                renderer = createRenderer(unitsPerInch);
            } else {
                // Not the tag: rewind so the standard header fields below start at the original
                // position.
                input.reset();
            }
        }

        /* type */ input.readShort();
        /* headerSize */ input.readShort();
        /* version */ input.readShort();
        /* size */ input.readInt();
        // Of the standard header only the object count is kept; the other fields are read only to
        // advance past them.
        short numberOfObjects = input.readShort();
        /* maxRecord */ input.readInt();
        /* numberOfMembers */ input.readShort();

        // The renderer is set earlier only in the Aldus branch, so placeable and plain streams get
        // a renderer built with -1.
        if (renderer == null) {
            renderer = createRenderer(-1);
        }

        // Sizes the renderer's object table from the header count before any record is read.
        renderer.allocateObjects(numberOfObjects);

        // Runs only in placeable mode, passing the value read from the first prefix short.
        if (placeable)
            renderer.setTextAlign(bitDepth);

        // Ends only on the end record or an EOFException; any other IOException thrown while
        // reading a record propagates out of parse.
        while (true) {
            EmfRecord record = null;

            try {
                // record size in 16-bit words, including the 3-word record header
                int size = input.readInt();

                // check Wmf record.
                short code = input.readShort();

                // Each type is read by the record class whose fields and drawing call it matches;
                // several classes carry the name of another record.
                switch (code) {
                case 0x0000: // eof
                    // A zero code with a size of 3 words is the end marker: record stays null and
                    // the null check further down returns. A zero code with any other size is read
                    // as an ArcRecord.
                    if (size == 3) {
                        break;
                    }
                    record = new ArcRecord();
                    break;
                case 0x001E: // savedc
                    record = new SimpleRecord();
                    break;
                case 0x0028:
                case 0x004F:
                case 0x0050:
                case 0x0052:
                case 0x005E:
                case 0x014C:
                case 0x014D:
                case 0x0626: // escape
                case 0x062F:
                case 0x0035: // realizepalette
                case 0x0037: // setpalentries
                case 0x0105: // setrelabs
                case 0x012A: // invertregion
                case 0x012B: // paintregion
                case 0x012C: // selectclipregion
                case 0x0139: // resizepalette
                case 0x0149: // setlayout
                case 0x0228: // fillregion
                case 0x0231: // setmapperflags
                case 0x0234: // selectpalette
                case 0x0419: // floodfill
                case 0x0429: // frameregion
                case 0x0436: // animatepalette
                case 0x0548: // extfloodfill
                case 0x06FF: // createregion
                case 0x0922: // bitblt
                case 0x0D33: // setdibtodev
                    // These codes are kept as UnsupportedRecord under the name RecordNames gives;
                    // their bytes are still bounded and skipped below, so later records stay
                    // aligned.
                    record = new UnsupportedRecord(RecordNames.getName(code));
                    break;
                case 0x00F7: // createpalette
                    record = new SaveDc();
                    break;
                case 0x0102: // setbkmode
                    record = new SetPolyFillModeRecord();
                    break;
                case 0x0103: // setmapmode
                    record = new SetTextJustificationRecord();
                    break;
                case 0x0104: // setrop2
                    record = new SetBkModeRecord();
                    break;
                case 0x0106: // setpolyfillmode
                    record = new IntArgRecord();
                    break;
                case 0x0107: // setstretchbltmode
                    record = new SetStretchBltModeRecord();
                    break;
                case 0x0108: // settextcharextra
                    record = new UnsupportedRecord(RecordNames.getName(code));
                    break;
                case 0x0127: // restoredc
                    record = new SetROP2Record();
                    break;
                case 0x012D: // selectobject
                    record = new SelectObjectRecord();
                    break;
                case 0x012E: // settextalign
                    record = new SetMapModeRecord();
                    break;
                case 0x0142: // dibcreatepatternbrush
                    record = new SelectObject(createObjectReader());
                    break;
                case 0x01F0: // deleteobject
                    record = new DeleteObject();
                    break;
                case 0x01F9: // createpatternbrush
                    record = new SelectObject(createObjectReader());
                    break;
                case 0x0201: // setbkcolor
                    record = new SetTextCharacterExtraRecord();
                    break;
                case 0x0209: // settextcolor
                    record = new RestoreDCRecord();
                    break;
                case 0x020A: // settextjustification
                    record = new UnsupportedRecord(RecordNames.getName(code));
                    break;
                case 0x020B: // setwindoworg
                    record = new OffsetWindowOrgRecord();
                    break;
                case 0x020C: // setwindowext
                    record = new SetViewportExtPairRecord();
                    break;
                case 0x020D: // setviewportorg
                    record = new SetViewportOrgRecord();
                    break;
                case 0x020E: // setviewportext
                    record = new SetWindowExtPairRecord();
                    break;
                case 0x020F: // offsetwindoworg
                    record = new SetPixel();
                    break;
                case 0x0211: // offsetviewportorg
                    record = new SetViewportOrg();
                    break;
                case 0x0213: // lineto
                    record = new MoveTo();
                    break;
                case 0x0214: // moveto
                    record = new LineTo();
                    break;
                case 0x0220: // offsetcliprgn
                    record = new SetWindowOrg();
                    break;
                case 0x02FA: // createpenindirect
                    record = new Pen();
                    break;
                case 0x02FB: // createfontindirect
                    record = new Font();
                    break;
                case 0x02FC: // createbrushindirect
                    record = new BrushRecord();
                    break;
                case 0x0324: // polygon
                    record = new Polygon2();
                    break;
                case 0x0325: // polyline
                    record = new PolyLine();
                    break;
                case 0x0410: // scalewindowext
                    record = new SetViewportExtRecord();
                    break;
                case 0x0412: // scaleviewportext
                    record = new SetWindowExtRecord();
                    break;
                case 0x0415: // excludecliprect
                    record = new Ellipse();
                    break;
                case 0x0416: // intersectcliprect
                    record = new NormalizedRect();
                    break;
                case 0x0418: // ellipse
                    record = new Rectangle2();
                    break;
                case 0x041B: // rectangle
                    record = new Line();
                    break;
                case 0x041F: // setpixel
                    record = new PointObjectRecord();
                    break;
                case 0x0521: // textout
                    record = new TextOutRecord();
                    break;
                case 0x0538: // polypolygon
                    record = new PolyPolygon();
                    break;
                case 0x061C: // roundrect
                    record = new RectPointsRecord();
                    break;
                case 0x061D: // patblt
                    record = new Arc();
                    break;
                case 0x0817: // arc
                    record = new ArcRecord();
                    break;
                case 0x081A: // pie
                    record = new ChordRecord();
                    break;
                case 0x0830: // chord
                    record = new Pie();
                    break;
                case 0x0940: // dibbitblt
                    record = new DibBitBltRecord(createObjectReader());
                    break;
                case 0x0A32: // exttextout
                    record = new TextOut();
                    break;
                case 0x0B23: // stretchblt
                    record = new ExtTextOut(createObjectReader());
                    break;
                case 0x0B41: // dibstretchblt
                    record = new BitmapRecord(createObjectReader());
                    break;
                case 0x0F43: // stretchdib
                    // Receives size before the header words are subtracted below, so this value
                    // still counts the whole record in 16-bit words.
                    record = new DibStretchBltRecord(createObjectReader(), size);
                    break;
                default:
                    // Unknown codes do not stop parsing; they are kept under a name holding the
                    // code in hex, and a negative short sign-extends to eight hex digits.
                    record = new UnsupportedRecord("UnknwonWMR code : " + Integer.toHexString(code));
                }

                // Removes the 3-word record header already read (4-byte size plus 2-byte code);
                // e.g. size 5 leaves 2 parameter words, so the limit is 4 bytes.
                size -= 3;
                // The limit is given in bytes, hence the parameter word count is doubled.
                input.setLimit(size * 2);

                if (record != null) {
                    record.read(input);
                }

                // Discards whatever the reader left inside the limit, so the next size and code
                // are read at the next record's start even when a reader reads fewer bytes than
                // the record holds.
                input.skipRemaining();

                // Sets hasWindowExt when one of these classes was created; with the mapping above
                // that covers codes 0x0104, 0x0940, 0x0F43 and 0x0B41.
                if ((record instanceof SetBkModeRecord)
                        || (record instanceof DibBitBltRecord) 
                        || (record instanceof DibStretchBltRecord)
                        || (record instanceof BitmapRecord)) {
                    hasWindowExt = true;
                }
                
                if (record != null) {
                    records.add(record);
                } else {
                    // Only the end-marker case leaves record null, so this is the normal end of
                    // parsing; the end record itself is not stored.
                    return;
                }
            } catch (EOFException e) {
                // A stream that ends without an end marker keeps every record completed before the
                // short read; the partly read record is dropped.
                return;
            }
        }
    }
}
