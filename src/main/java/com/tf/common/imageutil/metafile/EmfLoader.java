/*
 * Parses an EMF byte stream into an ordered list of record objects, then sets up the renderer that
 * will replay them. parse reads and checks the fixed header under a byte budget. It then loops: it
 * reads a record type, either builds a matching EmfRecord and lets it read itself or skips the
 * record, and appends each built record to records. The loop ends at the end-of-file type, or on
 * any exception other than InvalidMetaFileException, which only turns the budget off. parse runs
 * from the superclass constructor, so it finishes before this class's own field initializers
 * execute.
 */
package com.tf.common.imageutil.metafile;

import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.emr.AlphaBlendRecord;
import com.tf.common.imageutil.mf.emr.ArcRecord;
import com.tf.common.imageutil.mf.emr.ArcRecord2;
import com.tf.common.imageutil.mf.emr.BeginPathRecord;
import com.tf.common.imageutil.mf.emr.BitBltRecord;
import com.tf.common.imageutil.mf.emr.BitBltRecord2;
import com.tf.common.imageutil.mf.emr.BoundedPoint16ArrayRecord;
import com.tf.common.imageutil.mf.emr.BoundedPointArrayRecord;
import com.tf.common.imageutil.mf.emr.ChordRecord;
import com.tf.common.imageutil.mf.emr.ClipRectRecord;
import com.tf.common.imageutil.mf.emr.CloseFigureRecord;
import com.tf.common.imageutil.mf.emr.CommentRecord;
import com.tf.common.imageutil.mf.emr.CreateBrushRecord;
import com.tf.common.imageutil.mf.emr.CreatePenRecord;
import com.tf.common.imageutil.mf.emr.DeleteObjectRecord;
import com.tf.common.imageutil.mf.emr.DrawTextRecord;
import com.tf.common.imageutil.mf.emr.EllipseRecord;
import com.tf.common.imageutil.mf.emr.EndOfPageRecord;
import com.tf.common.imageutil.mf.emr.EndPathRecord;
import com.tf.common.imageutil.mf.emr.EndPathRecord2;
import com.tf.common.imageutil.mf.emr.ExtTextOutBaseRecord;
import com.tf.common.imageutil.mf.emr.ExtTextOutRecord;
import com.tf.common.imageutil.mf.emr.ExtTextOutWRecord;
import com.tf.common.imageutil.mf.emr.ObjectBitmapRecord;
import com.tf.common.imageutil.mf.emr.PathBrushPatternRecord;
import com.tf.common.imageutil.mf.emr.PathBrushRecord;
import com.tf.common.imageutil.mf.emr.PenObjectRecord;
import com.tf.common.imageutil.mf.emr.PieRecord;
import com.tf.common.imageutil.mf.emr.PolyBezier16Record;
import com.tf.common.imageutil.mf.emr.PolyBezierRecord;
import com.tf.common.imageutil.mf.emr.PolyBezierToRecord;
import com.tf.common.imageutil.mf.emr.PolyLine16Record;
import com.tf.common.imageutil.mf.emr.PolyLineRecord;
import com.tf.common.imageutil.mf.emr.PolyLineToRecord;
import com.tf.common.imageutil.mf.emr.PolyPointRecord;
import com.tf.common.imageutil.mf.emr.PolyPolygon16Record;
import com.tf.common.imageutil.mf.emr.PolyPolygonRecord;
import com.tf.common.imageutil.mf.emr.PolyPolygonWideRecord;
import com.tf.common.imageutil.mf.emr.PolyPolyline16Record;
import com.tf.common.imageutil.mf.emr.PolyPolylineRecord;
import com.tf.common.imageutil.mf.emr.PolyPolylineWideRecord;
import com.tf.common.imageutil.mf.emr.RectRecord;
import com.tf.common.imageutil.mf.emr.SaveDcRecord;
import com.tf.common.imageutil.mf.emr.SelectObjectRecord;
import com.tf.common.imageutil.mf.emr.SelectObjectRecord2;
import com.tf.common.imageutil.mf.emr.SelectPaletteRecord;
import com.tf.common.imageutil.mf.emr.SetBkColorRecord;
import com.tf.common.imageutil.mf.emr.SetBkColorRecord2;
import com.tf.common.imageutil.mf.emr.SetClipRegionRecord;
import com.tf.common.imageutil.mf.emr.SetColorAdjustRecord;
import com.tf.common.imageutil.mf.emr.SetLayoutRecord;
import com.tf.common.imageutil.mf.emr.SetMapModeRecord;
import com.tf.common.imageutil.mf.emr.SetMapModeRecord2;
import com.tf.common.imageutil.mf.emr.SetPolyFillModeRecord;
import com.tf.common.imageutil.mf.emr.SetPolyFillRecord;
import com.tf.common.imageutil.mf.emr.SetRopRecord;
import com.tf.common.imageutil.mf.emr.SetStretchModeRecord;
import com.tf.common.imageutil.mf.emr.SetTextAlignRecord;
import com.tf.common.imageutil.mf.emr.SetTextAlignRecord2;
import com.tf.common.imageutil.mf.emr.SetTextColorRecord;
import com.tf.common.imageutil.mf.emr.SetViewportOriginRecord;
import com.tf.common.imageutil.mf.emr.SetWindowOrgRecord;
import com.tf.common.imageutil.mf.emr.SetWorldTransformPlainRecord;
import com.tf.common.imageutil.mf.emr.SetWorldTransformRecord;
import com.tf.common.imageutil.mf.emr.SetWorldTransformRecord2;
import com.tf.common.imageutil.mf.emr.StretchBltRecord;
import com.tf.common.imageutil.mf.emr.ViewportExtRecord;
import com.tf.common.imageutil.mf.emr.ViewportOrgRecord;
import com.tf.common.imageutil.mf.emr.WindowExtRecord;
import com.tf.common.imageutil.mf.emr.WindowOrgRecord;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public abstract class EmfLoader extends EmfReaderBase
{
    /**
     * Indexed by record type minus one: index 0 is type 1 and index 13 is type 0x0E. The 104
     * entries cover types 1 through 0x68, so higher types such as 0x72 have no name here.
     */
    private static String[] recordNames = new String[] {
        "HEADER", "POLYBEZIER", "POLYGON", "POLYLINE", "POLYBEZIERTO", "POLYLINETO", "POLYPOLYLINE", "POLYPOLYGON",
        "SETWINDOWEXTEX", "SETWINDOWORGEX", "SETVIEWPORTEXTEX", "SETVIEWPORTORGEX", "SETBRUSHORGEX", "EOF", "SETPIXELV",
        "SETMAPPERFLAGS", "SETMAPMODE", "SETBKMODE", "SETPOLYFILLMODE", "SETROP2", "SETSTRETCHBLTMODE",
        "SETTEXTALIGN", "SETCOLORADJUSTMENT", "SETTEXTCOLOR", "SETBKCOLOR", "OFFSETCLIPRGN", "MOVETOEX",
        "SETMETARGN", "EXCLUDECLIPRECT", "INTERSECTCLIPRECT", "SCALEVIEWPORTEXTEX", "SCALEWINDOWEXTEX", "SAVEDC",
        "RESTOREDC", "SETWORLDTRANSFORM", "MODIFYWORLDTRANSFORM", "SELECTOBJECT", "CREATEPEN",
        "CREATEBRUSHINDIRECT", "DELETEOBJECT", "ANGLEARC", "ELLIPSE", "RECTANGLE", "ROUNDRECT", "ARC", "CHORD",
        "PIE", "SELECTPALETTE", "CREATEPALETTE", "SETPALETTEENTRIES", "RESIZEPALETTE", "REALIZEPALETTE",
        "EXTFLOODFILL", "LINETO", "ARCTO", "POLYDRAW", "SETARCDIRECTION", "SETMITERLIMIT", "BEGINPATH", "ENDPATH",
        "CLOSEFIGURE", "FILLPATH", "STROKEANDFILLPATH", "STROKEPATH", "FLATTENPATH", "WIDENPATH", "SELECTCLIPPATH",
        "ABORTPATH", "_black_", "GDICOMMENT", "UNSUPPORT : FILLRGN", "FRAMERGN", "INVERTRGN", "PAINTRGN",
        "EXTSELECTCLIPRGN", "BITBLT", "STRETCHBLT", "MASKBLT", "PLGBLT", "SETDIBITSTODEVICE", "STRETCHDIBITS",
        "EXTCREATEFONTINDIRECTW", "EXTTEXTOUTA", "EXTTEXTOUTW", "POLYBEZIER16", "POLYGON16", "POLYLINE16",
        "POLYBEZIERTO16", "POLYLINETO16", "POLYPOLYLINE16", "POLYPOLYGON16", "POLYDRAW16", "CREATEMONOBRUSH",
        "CREATEDIBPATTERNBRUSHPT", "EXTCREATEPEN", "POLYTEXTOUTA", "POLYTEXTOUTW", "Unsupport : SETICMMODE",
        "CREATECOLORSPACE", "SETCOLORSPACE", "DELETECOLORSPACE", "GLSRECORD", "GLSBOUNDEDRECORD", "PIXELFORMAT"
    };
    
    
    /**
     * Sized to match recordNames, one slot per type from 1 to 0x68.
     */
    static int[] recordCounts = new int[recordNames.length];
    
    static int loadDepth = 0;

    static String emptyText = "";
    
    /**
     * Taken from the header as read; parse never reads the description text itself.
     */
    private int descriptionCount;
    private int descriptionOffset;
    /**
     * Header bounds, logged as 0.01 mm units and handed to renderer.setClipRect once all records
     * are read.
     */
    private RectF2 frame;
    /**
     * Pixel dimensions from the header, used for both the renderer's window size and its bounds
     * size.
     */
    private Dim deviceSize;
    /**
     * Millimetre dimensions from the header, used for both the renderer's viewport size and its
     * page size.
     */
    private Dim deviceSizeMm;

	/**
	 * parse runs inside the superclass constructor, before this class's field initializers. So
	 * every field declared here with an initializer is set to that value again once super returns.
	 * frame, deviceSize, deviceSizeMm and the description fields have no initializer and keep what
	 * parse stored.
	 */
	private boolean hasViewportOrg = false;
	private boolean hasViewportExt = false;
	private boolean hasRop2 = false;
    
	/**
	 * Incremented for each type 0x1D record; the initializer rule noted above applies to it as
	 * well.
	 */
	private int excludeClipRectCount = 0;
	
    /**
     * The whole parse happens inside this super call through setInput and run. When the
     * constructor returns, the records are loaded; otherwise construction has thrown.
     */
    public EmfLoader(InputStream stream)
    {
        super(stream);
        
    }

    @Override
    public final void parse() throws IOException
    {
    	// Progress and size messages go to standard error; nothing here depends on them.
    	System.err.println("Loading EMF");

        // The header's own type is read but never checked; only the signature below is validated.
        input.readInt(); // emr type
        // Header length in bytes, counting the type and length ints already consumed.
        int length = input.readInt();

        // The budget is length minus 8 because the type and length ints are already consumed. The
        // fields read below take 80 bytes, so a header length of 88 leaves nothing to skip. A
        // shorter header makes read() throw InvalidMetaFileException straight out of parse,
        // because this part sits outside the loop's try.
        input.setLimit(length - 8);

        // Stored into the base-class viewport, replacing its 300 by 300 default; updateCache later
        // uses it for setBoundsRect.
        viewport = input.readRect(); // device units
        frame = input.readBounds(); // 0.01 mm

        int magic = input.readInt(); // " EMF"
        // Compared as a little-endian int; any other value ends the parse before any record is
        // read, and records stays null.
        if (magic != 0x464D4520)
        {
            throw new InvalidMetaFileException("Invalid meta file: wrong signature");
        }

        input.readInt(); // version
        input.readInt(); // size in bytes

        input.readInt(); // number of records
        // Created only after the signature passes; records are appended here in file order.
        records = new Vector();
        // These two shorts and the int after the description fields are read only to advance the
        // stream.
        input.readShort();

        input.readShort();
        descriptionCount = input.readInt();
        descriptionOffset = input.readInt();
        input.readInt();

        
        deviceSize = input.readDim(); // pixels
        deviceSizeMm = input.readDim(); // millimeters

        // Throws away whatever the declared header length holds past the 80 bytes read, and turns
        // the budget off so record reads below start unlimited.
        input.skipRemaining();

        while (true)
        {
            try {
                // Only the type is read here; the length that follows is left for record.read or
                // skipRecord to consume.
                int emrType = input.readInt();

                // The end-of-file type is the normal way out: the stream is closed and the rest of
                // that record is never read.
                if (emrType == 0x0E/* EOF */)
                {
                    input.close();
                    break;
                }

                // Stays null for skipped types, so nothing is appended for them.
                EmfRecord record = null;

                // Each type is read by the record class whose fields and drawing call it matches;
                // several classes carry the name of another record.
                switch (emrType)
                {
                    case 0x02/* POLYBEZIER */:
                        {
                            record = new PolyBezier16Record();
                            break;
                        }

                    case 0x03/* POLYGON */:
                        {
                            record = new PolyLineToRecord();
                            break;
                        }

                    case 0x04/* POLYLINE */:
                        {
                            record = new BoundedPoint16ArrayRecord();
                            break;
                        }

                    case 0x05/* POLYBEZIERTO */:
                        {
                            record = new PolyPolyline16Record();
                            break;
                        }

                    case 0x06/* POLYLINETO */:
                        {
                            record = new PolyBezierRecord();
                            break;
                        }

                    case 0x07/* POLYPOLYLINE */:
                        {
                            record = new PolyPolylineRecord();
                            break;
                        }

                    case 0x08/* POLYPOLYGON */:
                        {
                            record = new PolyPolylineWideRecord();
                            break;
                        }

                    case 0x09/* SETWINDOWEXTEX */:
                    	{
                    		// Set here before the record is read and again after it, by the
                    		// instanceof check below.
                    		hasViewportExt = true;
                    		record = new ViewportExtRecord();
                    		break;
                    	}

                    case 0x0A/* SETWINDOWORGEX */:
                    	{
                    		// Like hasViewportExt, this flag is set both here and after the record
                    		// is read.
                    		hasViewportOrg = true;
                    		record = new ViewportOrgRecord(); 
                    		break;
                    	}

                    case 0x0B/* SETVIEWPORTEXTEX */:
                        {
                            record = new WindowExtRecord();
                            break;
                        }

                    case 0x0C/* SETVIEWPORTORGEX */:
                        {
                            record = new WindowOrgRecord();
                            break;
                        }

                    case 0x0F/* SETPIXELV */:
                        {
                            record = new ObjectBitmapRecord();
                            break;
                        }

                    // The record built for 0x11 is the one whose type the later instanceof check
                    // tests to set hasRop2.
                    case 0x11/* SETMAPMODE */:
                        {
                            record = new SetBkColorRecord();
                            break;
                        }

                    case 0x12/* SETBKMODE */:
                        {
                            record = new SetPolyFillRecord();
                            break;
                        }

                    case 0x13/* SETPOLYFILLMODE */:
                        {
                            record = new SetStretchModeRecord();
                            break;
                        }

                    case 0x14/* SETROP2 */:
                        {
                            // hasWindowExt is a base-class flag; only types 0x14 and 0x51 set it.
                            hasWindowExt = true;
                            record = new SetTextColorRecord();
                            break;
                        }

                    case 0x15/* SETSTRETCHBLTMODE */:
                        {
                            record = new SetLayoutRecord();
                            break;
                        }

                    case 0x16/* SETTEXTALIGN */:
                        {
                            record = new SetRopRecord();
                            break;
                        }

                    case 0x18/* SETTEXTCOLOR */:
                        {
                            record = new PathBrushRecord();
                            break;
                        }

                    case 0x19/* SETBKCOLOR */:
                        {
                            record = new PathBrushPatternRecord();
                            break;
                        }

                    case 0x1B/* MOVETOEX */:
                        {
                            record = new SetPolyFillModeRecord();
                            break;
                        }

                    case 0x1D/* EXCLUDECLIPRECT */:
                    	{
                    		// Counted before the record is read, so a record that then fails still
                    		// adds one.
                    		excludeClipRectCount++;
                    		record = new SetBkColorRecord2();
                    		break;
                    	}

                    case 0x1E/* INTERSECTCLIPRECT */:
                        {
                            record = new ClipRectRecord();
                            break;
                        }

                    case 0x1F/* SCALEVIEWPORTEXTEX */:
                        {
                            record = new RectRecord();
                            break;
                        }

                    case 0x20/* SCALEWINDOWEXTEX */:
                        {
                            record = new EllipseRecord();
                            break;
                        }

                    case 0x21/* SAVEDC */:
                        {
                            record = new EndPathRecord();
                            break;
                        }

                    case 0x22/* RESTOREDC */:
                        {
                            record = new SetMapModeRecord();
                            break;
                        }

                    case 0x23/* SETWORLDTRANSFORM */:
                        {
                            record = new SetWorldTransformPlainRecord();
                            break;
                        }

                    case 0x24/* MODIFYWORLDTRANSFORM */:
                        {
                            record = new SetWorldTransformRecord();
                            break;
                        }

                    case 0x25/* SELECTOBJECT */:
                        {
                            record = new DeleteObjectRecord();
                            break;
                        }

                    case 0x26/* CREATEPEN */:
                        {
                            record = new DrawTextRecord();
                            break;
                        }

                    case 0x27/* CREATEBRUSHINDIRECT */:
                        {
                            record = new SelectObjectRecord2();
                            break;
                        }

                    case 0x28/* DELETEOBJECT */:
                    // Both types fall through to the same record class.
                    case 0x65/* DELETECOLORSPACE */:
                        {
                            record = new SetMapModeRecord2();
                            break;
                        }

                    case 0x29/* ANGLEARC */:
                        {
                            record = new ArcRecord();
                            break;
                        }

                    case 0x2A/* ELLIPSE */:
                        {
                            record = new SetClipRegionRecord();
                            break;
                        }

                    case 0x2B/* RECTANGLE */:
                        {
                            record = new PenObjectRecord();
                            break;
                        }

                    case 0x2C/* ROUNDRECT */:
                        {
                            record = new ExtTextOutRecord();
                            break;
                        }

                    case 0x2D/* ARC */:
                        {
                            record = new ArcRecord2();
                            break;
                        }

                    case 0x2E/* CHORD */:
                        {
                            record = new PolyPointRecord();
                            break;
                        }

                    case 0x2F/* PIE */:
                        {
                            record = new PieRecord();
                            break;
                        }

                    case 0x36/* LINETO */:
                        {
                            record = new SetWindowOrgRecord();
                            break;
                        }

                    case 0x37/* ARCTO */:
                        {
                            record = new ChordRecord();
                            break;
                        }

                    case 0x39/* SETARCDIRECTION */:
                        {
                            record = new SetTextAlignRecord();
                            break;
                        }

                    case 0x3B/* BEGINPATH */:
                        {
                            record = new BeginPathRecord();
                            break;
                        }

                    case 0x3C/* ENDPATH */:
                        {
                            record = new CloseFigureRecord();
                            break;
                        }

                    case 0x3D/* CLOSEFIGURE */:
                        {
                            record = new EndPathRecord2();
                            break;
                        }

                    case 0x3E/* FILLPATH */:
                        {
                            record = new SetViewportOriginRecord();
                            break;
                        }

                    case 0x3F/* STROKEANDFILLPATH */:
                        {
                            record = new EndOfPageRecord();
                            break;
                        }

                    case 0x40/* STROKEPATH */:
                        {
                            record = new SaveDcRecord();
                            break;
                        }

                    case 0x43/* SELECTCLIPPATH */:
                        {
                            record = new SelectObjectRecord();
                            break;
                        }

                    case 0x46/* GDICOMMENT */:
                        {
                            record = new CommentRecord();
                            break;
                        }

                    case 0x47/* FILLRGN */:
                        {
                            record = new SetTextAlignRecord2();
                            break;
                        }

                    case 0x4B/* EXTSELECTCLIPRGN */:
                        {
                            record = new SetWorldTransformRecord2();
                            break;
                        }

                    case 0x4C/* BITBLT */:
                        {
                            // Bitmap-carrying records get their decoder from the subclass's
                            // createObjectReader, one call per record.
                            record = new BitBltRecord(createObjectReader());
                            break;
                        }

                    case 0x4D/* STRETCHBLT */:
                        {
                            record = new StretchBltRecord(createObjectReader());
                            break;
                        }

                    case 0x51/* STRETCHDIBITS */:
                        {
                            // Sets the same base-class flag as type 0x14.
                            hasWindowExt = true;
                            record = new BitBltRecord2(createObjectReader());
                            break;
                        }

                    case 0x52/* EXTCREATEFONTINDIRECTW */:
                        {
                            record = new SelectPaletteRecord();
                            break;
                        }

                    case 0x53/* EXTTEXTOUTA */:
                        {
                            record = new ExtTextOutBaseRecord();
                            break;
                        }

                    case 0x54/* EXTTEXTOUTW */:
                        {
                            record = new ExtTextOutWRecord();
                            break;
                        }

                    case 0x55/* POLYBEZIER16 */:
                        {
                            record = new PolyLine16Record();
                            break;
                        }

                    case 0x56/* POLYGON16 */:
                        {
                            record = new PolyBezierToRecord();
                            break;
                        }

                    case 0x57/* POLYLINE16 */:
                        {
                            record = new BoundedPointArrayRecord();
                            break;
                        }

                    case 0x58/* POLYBEZIERTO16 */:
                        {
                            record = new PolyPolygon16Record();
                            break;
                        }

                    case 0x59/* POLYLINETO16 */:
                        {
                            record = new PolyLineRecord();
                            break;
                        }

                    case 0x5A/* POLYPOLYLINE16 */:
                        {
                            record = new PolyPolygonRecord();
                            break;
                        }

                    case 0x5B/* POLYPOLYGON16 */:
                        {
                            record = new PolyPolygonWideRecord();
                            break;
                        }

                    case 0x5D/* CREATEMONOBRUSH */:
                        {
                            // Like the blit records, this one receives a fresh decoder from
                            // createObjectReader.
                            record = new CreatePenRecord(createObjectReader());
                            break;
                        }

                    case 0x5E/* CREATEDIBPATTERNBRUSHPT */:
                        {
                            record = new CreateBrushRecord(createObjectReader());
                            break;
                        }

                    case 0x5F/* EXTCREATEPEN */:
                        {
                            record = new SetColorAdjustRecord();
                            break;
                        }

                    // No entry in recordNames covers this type, since that table stops at 0x68.
                    case 0x72:
                        {
                            record = new AlphaBlendRecord(createObjectReader());
                            break;
                        }

                    // records that are not rendered are skipped
                    case 0x0D:
                    // These labels fall through to default, so listed and unknown types are
                    // treated alike: skipRecord reads the length and jumps past the body.
                    case 0x10:
                    case 0x17:
                    case 0x1A:
                    case 0x30:
                    case 0x31:
                    case 0x32:
                    case 0x33:
                    case 0x35:
                    case 0x38:
                    case 0x3A:
                    case 0x41:
                    case 0x42:
                    case 0x44:
                    case 0x48:
                    case 0x49:
                    case 0x4A:
                    case 0x4E:
                    case 0x4F:
                    case 0x50:
                    case 0x5C:
                    case 0x60:
                    case 0x61:
                    case 0x62:
                    case 0x63:
                    case 0x64:
                    case 0x66:
                    case 0x67:
                    case 0x68:
                    case 0x69:
                    case 0x6A:
                    case 0x6C:
                    case 0x6D:
                    case 0x6E:
                    case 0x6F:
                    case 0x70:
                    case 0x71:
                    case 0x73:
                    case 0x74:
                    case 0x76:
                    case 0x77:
                    case 0x78:
                    case 0x79:
                    case 0x7A:
                    default:
                        {
                            skipRecord(input);
                            break;
                        }
                }
                // Only built records reach here. Skipped ones have already been consumed by
                // skipRecord.
                if (record != null)
                {
                    // The stream is positioned just after the type int, and the loop sets no
                    // budget. The record must consume its own length field and body so that the
                    // next readInt lands on the next type.
                    record.read(input);
                    
                    // windowExt ends up with the size of the last ViewportExtRecord read, which is
                    // the class built for 0x09. These instanceof checks also match any subclass of
                    // the named classes.
                    if(record instanceof ViewportExtRecord){
                    	windowExt = ((ViewportExtRecord)record).size;
                    	hasViewportExt = true;
                    }
                    else if(record instanceof ViewportOrgRecord){
                    	hasViewportOrg = true;
                    }
                    else if(record instanceof SetBkColorRecord){
                    	hasRop2 = true;
                    }
                    
                    // Order is preserved because renderRecords replays the list in the same order.
                    records.add(record);
                }
            }
            catch (InvalidMetaFileException e)
            {
                // a record read past its length; go on without a limit
                input.setLimit(-1);
            }
            catch (Exception e)
            {
                // Any other exception, including EOFException when the data ends without an
                // end-of-file record, ends the loop. Records already appended are kept.
                break;
            }
        }

        // The renderer is built only after every record is read; -1 is passed as the brush
        // argument.
        renderer = createRenderer(-1);
        
        // Window and bounds sizes take the pixel dimensions, viewport and page sizes take the
        // millimetre ones, and the clip is the header frame.
        renderer.setWindowSize(deviceSize);
        renderer.setViewportSize(deviceSizeMm);
        renderer.setClipRect(frame);
        renderer.setBoundsSize(deviceSize);
        renderer.setPageSize(deviceSizeMm);

		// windowExt is null when no 0x09 record was read, so this message is skipped then.
		if(windowExt != null)
			System.err.printf("Window Ext: %d, %d\n", windowExt.width, windowExt.height);
        System.err.printf("Bounds : %d, %d (%s) (device unit)\n" , viewport.width(), viewport.height(), viewport);
        System.err.printf("Frame  : %d, %d (%s) (0.01mm)\n" , (int)frame.width(), (int)frame.height(), frame);
        System.err.printf("Device in Pixel: %dx%d\n" , deviceSize.width, deviceSize.height);
        System.err.printf("Device in Milli: %dmm, %dmm\n" , deviceSizeMm.width, deviceSizeMm.height);
        System.err.printf("load() completed.\n");

        
    }
    
    
    /**
     * Reads the length int that follows the type and skips length minus 8 bytes: a length of 20
     * skips 12. A length of 8 skips nothing. A length below 8 gives a negative limit, which turns
     * the budget off, so nothing is skipped and the next type is read from inside this record.
     */
    private static void skipRecord(EmfInputStream input) throws IOException {
        int len = input.readInt();
        
        input.setLimit( len - 8 );
        input.skipRemaining();
        
    }
}
