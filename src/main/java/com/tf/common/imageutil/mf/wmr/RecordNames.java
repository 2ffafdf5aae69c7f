/*
 * Maps record type codes to printable names for logs and debug text. A static block fills one
 * shared table when the class loads, and getName looks a code up there, falling back to the code's
 * decimal text, so every call returns a non-null string.
 */
package com.tf.common.imageutil.mf.wmr;

import java.util.Hashtable;

public final class RecordNames {

    /**
     * Keys are Integer objects; a lookup finds a name only when the key has the same int value. A
     * later put with an existing key replaces the earlier name.
     */
    public static final Hashtable names = new Hashtable();

    static {

        // 0x9AC6CDD7 exceeds the largest positive int, so this key is a negative int; getName must
        // be given that same negative value to find it.
        names.put(new Integer(0x9AC6CDD7), "PMWR_HEADER");
        names.put(new Integer(0x0102), "WMR_SETBKMODE");
        // Several names carry a trailing space, as here, so code that compares returned names must
        // include the space.
        names.put(new Integer(0x012D), "WMR_SELECTOBJECT ");
        names.put(new Integer(0x012E), "WMR_SETTEXTALIGN");
        names.put(new Integer(0x0209), "WMR_SETTEXTCOLOR");
        names.put(new Integer(0x01F0), "WMR_DELETEOBJECT");
        names.put(new Integer(0x0201), "WMR_SETBKCOLOR ");
        names.put(new Integer(0x020B), "WMR_SETWINDOWORG");
        names.put(new Integer(0x020C), "WMR_SETWINDOWEXT");
        names.put(new Integer(0x0213), "WMR_LINETO ");
        names.put(new Integer(0x0214), "WMR_MOVETO ");
        names.put(new Integer(0x0418), "WMR_ELLIPSE");
        names.put(new Integer(0x041B), "WMR_RECTANGLE");
        names.put(new Integer(0x041F), "WMR_SETPIXEL");
        names.put(new Integer(0x061C), "WMR_ROUNDRECT ");
        names.put(new Integer(0x061D), "WMR_PATBLT ");
        names.put(new Integer(0x0817), "WMR_ARC");
        names.put(new Integer(0x081A), "WMR_PIE");
        names.put(new Integer(0x001E), "WMR_SAVEDC ");
        names.put(new Integer(0x0035), "WMR_REALIZEPALETTE ");
        names.put(new Integer(0x0037), "WMR_SETPALENTRIES");
        names.put(new Integer(0x0103), "WMR_SETMAPMODE ");
        names.put(new Integer(0x0104), "WMR_SETROP2 ");
        names.put(new Integer(0x0105), "WMR_SETRELABS");
        names.put(new Integer(0x0106), "WMR_SETPOLYFILLMODE");
        names.put(new Integer(0x0107), "WMR_SETSTRECHBLTMODE ");
        names.put(new Integer(0x0108), "WMR_SETTEXTCHARACTEREXTRA ");
        names.put(new Integer(0x0127), "WMR_RESTOREDC");
        names.put(new Integer(0x012C), "WMR_SELECTCLIPREGION");
        names.put(new Integer(0x0139), "WMR_RESIZEPALETTE");
        names.put(new Integer(0x020A), "WMR_SETTEXTJUSTICATION ");
        names.put(new Integer(0x020D), "WMR_SETVIEWPORTORG");
        names.put(new Integer(0x020E), "WMR_SETVIEWPORTEXT ");
        names.put(new Integer(0x020F), "WMR_OFFSETWINDOWORG");
        names.put(new Integer(0x0211), "WMR_OFFSETVIEWPORTORG ");
        names.put(new Integer(0x0220), "WMR_OFFSETCLIPRGN");
        names.put(new Integer(0x0231), "WMR_SETMAPPERFLAGS ");
        names.put(new Integer(0x0234), "WMR_SELECTPALETTE ");
        names.put(new Integer(0x0410), "WMR_SCALEWINDOWEXT");
        names.put(new Integer(0x0415), "WMR_EXCLUDECLIPRECT");
        names.put(new Integer(0x0416), "WMR_INTERSECTCLIPRECT ");
        names.put(new Integer(0x0419), "WMR_FLOODFILL");
        names.put(new Integer(0x0830), "WMR_CHORD");
        names.put(new Integer(0x0D33), "WMR_SETDIBTODEV");
        names.put(new Integer(0x0052), "WMR_ABORTDOC");
        names.put(new Integer(0x005E), "WMR_ENDDOC");
        names.put(new Integer(0x0050), "WMR_ENDPAGE");
        names.put(new Integer(0x0548), "WMR_EXTFLOODFILL");
        names.put(new Integer(0x0028), "WMR_FILLRGN");
        names.put(new Integer(0x0429), "WMR_FRAMEREGION");
        names.put(new Integer(0x012A), "WMR_INVERTREGION");
        names.put(new Integer(0x012B), "WMR_PAINTREGION");
        names.put(new Integer(0x014C), "WMR_RESETDC");
        names.put(new Integer(0x014D), "WMR_STARTDOC");
        names.put(new Integer(0x004F), "WMR_STARTPAGE");
        names.put(new Integer(0x00F7), "WMR_CREATEPALETTE");
        names.put(new Integer(0x01F9), "WMR_CREATEPATTERNBRUSH");
        names.put(new Integer(0x0142), "WMR_DIBCREATEPATTERNBRUSH");
        names.put(new Integer(0x02FA), "WMR_CREATEPENINDIRECT");
        names.put(new Integer(0x02FB), "WMR_CREATEFONTINDIRECT");
        names.put(new Integer(0x02FC), "WMR_CREATEBRUSHINDIRECT");
        names.put(new Integer(0x0324), "WMR_POLYGON");
        names.put(new Integer(0x0325), "WMR_POLYLINE");
        names.put(new Integer(0x0521), "WMR_TEXTOUT");
        names.put(new Integer(0x0A32), "WMR_EXTTEXTOUT");
        names.put(new Integer(0x0538), "WMR_POLYPOLYGON");
        names.put(new Integer(0x0F43), "WMR_STRETCHDIB");
        names.put(new Integer(0x0436), "WMR_ANIMATEPALETTE");
        names.put(new Integer(0x0626), "WMR_ESCAPE");
        names.put(new Integer(0x062F), "WMR_DRAWTEXT");
        names.put(new Integer(0x06FF), "WMR_CREATEREGION");
        names.put(new Integer(0x0922), "WMR_BITBLT");
        names.put(new Integer(0x0940), "WMR_DIBBITBLT");
        names.put(new Integer(0x0B23), "WMR_STRETCHBLT");
        names.put(new Integer(0x0B41), "WMR_DIBSTRECHBLT");

    }

    /**
     * Looks the code up in the table; for example getName(0x0817) returns "WMR_ARC".
     */
    public static final String getName(int type) {

        String name;

        name = (String) RecordNames.names.get(new Integer(type));
        // Unknown codes come back as decimal text: getName(0x9999) returns "39321", so output
        // never shows null.
        if (name == null) {

            return String.valueOf(type);

        } else {

            return name;

        }

    }
}
