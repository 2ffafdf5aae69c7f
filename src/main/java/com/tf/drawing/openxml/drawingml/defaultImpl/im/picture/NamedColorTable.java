/*
 * Maps color names to fixed RGB colors and answers lookups with packed integer RGB values. A
 * static initializer fills one private map when the class first loads, and lookupRgb only reads
 * from it afterwards, so callers need no setup call before looking up a name. Names are matched
 * exactly, including case, and several names share one value, such as aqua and cyan or fuchsia and
 * magenta.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import java.awt.Color;
import java.util.HashMap;

public final class NamedColorTable
{
    /**
     * Raw HashMap from name String to java.awt.Color. It is written only inside the static block
     * below, and lookupRgb returns an int derived from the stored Color, so callers never get hold
     * of the shared Color objects themselves.
     */
    private static HashMap colorsByName = new HashMap();
    /**
     * Runs once at class initialization, before any call to lookupRgb can reach the map. Each put
     * uses the three-int Color constructor, which takes components from 0 to 255 and sets alpha to
     * 255. A component outside that range would throw IllegalArgumentException while the class
     * loads, and the whole class would then fail to initialize.
     */
    static
    {
        colorsByName.put("aliceBlue", new Color(240, 248, 255));
        colorsByName.put("antiqueWhite", new Color(250, 235, 215));
        // Same components as the cyan entry, so both names give the same RGB integer.
        colorsByName.put("aqua", new Color(0, 255, 255));
        colorsByName.put("aquamarine", new Color(127, 255, 212));
        colorsByName.put("azure", new Color(240, 255, 255));
        colorsByName.put("beige", new Color(245, 245, 220));
        colorsByName.put("bisque", new Color(255, 228, 196));
        colorsByName.put("black", new Color(0, 0, 0));
        colorsByName.put("blanchedAlmond", new Color(255, 235, 205));
        colorsByName.put("blue", new Color(0, 0, 255));
        colorsByName.put("blueViolet", new Color(138, 43, 226));
        colorsByName.put("brown", new Color(165, 42, 42));
        colorsByName.put("burlyWood", new Color(222, 184, 135));
        colorsByName.put("cadetBlue", new Color(95, 158, 160));
        colorsByName.put("chartreuse", new Color(127, 255, 0));
        colorsByName.put("chocolate", new Color(210, 105, 30));
        colorsByName.put("coral", new Color(255, 127, 80));
        colorsByName.put("cornflowerBlue", new Color(100, 149, 237));
        colorsByName.put("cornsilk", new Color(255, 248, 220));
        // Components may be written in hex or in decimal. The constructor sees only the int value,
        // so mixing the two forms within one entry, as here, changes nothing.
        colorsByName.put("crimson", new Color(220, 0x14, 60));
        colorsByName.put("cyan", new Color(0, 255, 255));
        colorsByName.put("deepPink", new Color(255, 20, 147));
        colorsByName.put("deepSkyBlue", new Color(0, 191, 255));
        colorsByName.put("dimGray", new Color(105, 105, 105));
        // Keys keep their short prefixes exactly as written here. A lookup must use the same
        // spelling, because the map does no normalization of case or prefix.
        colorsByName.put("dkBlue", new Color(0, 0, 139));
        colorsByName.put("dkCyan", new Color(0, 139, 139));
        colorsByName.put("dkGoldenrod", new Color(184, 134, 11));
        colorsByName.put("dkGray", new Color(169, 169, 169));
        colorsByName.put("dkGreen", new Color(0, 100, 0));
        colorsByName.put("dkKhaki", new Color(0xbd, 0xb7, 0x6b));
        colorsByName.put("dkMagenta", new Color(139, 0, 139));
        colorsByName.put("dkOliveGreen", new Color(85, 107, 47));
        colorsByName.put("dkOrange", new Color(255, 140, 0));
        colorsByName.put("dkOrchid", new Color(0x99, 0x32, 204));
        colorsByName.put("dkRed", new Color(139, 0, 0));
        colorsByName.put("dkSalmon", new Color(0xe9, 150, 122));
        colorsByName.put("dkSeaGreen", new Color(0x8f, 0xbc, 139));
        colorsByName.put("dkSlateBlue", new Color(72, 61, 139));
        colorsByName.put("dkSlateGray", new Color(47, 79, 79));
        colorsByName.put("dkTurquoise", new Color(0, 206, 209));
        colorsByName.put("dkViolet", new Color(148, 0, 211));
        colorsByName.put("dodgerBlue", new Color(30, 144, 255));
        colorsByName.put("firebrick", new Color(178, 34, 34));
        colorsByName.put("floralWhite", new Color(255, 250, 240));
        colorsByName.put("forestGreen", new Color(34, 139, 34));
        // Same value as the magenta entry further down, so either name resolves to the same RGB
        // integer.
        colorsByName.put("fuchsia", new Color(255, 0, 255));
        colorsByName.put("gainsboro", new Color(220, 220, 220));
        colorsByName.put("ghostWhite", new Color(248, 248, 255));
        colorsByName.put("gold", new Color(255, 215, 0));
        colorsByName.put("goldenrod", new Color(218, 165, 32));
        // Gray is (128, 128, 128), so lookupRgb gives 0xFF808080. That is negative as a Java int
        // because the alpha bits are set, so callers should treat the result as packed bits rather
        // than as a magnitude.
        colorsByName.put("gray", new Color(128, 128, 128));
        colorsByName.put("green", new Color(0, 128, 0));
        colorsByName.put("greenYellow", new Color(173, 255, 47));
        colorsByName.put("honeydew", new Color(240, 255, 240));
        colorsByName.put("hotPink", new Color(255, 105, 180));
        colorsByName.put("indianRed", new Color(0xcd, 0x5c, 0x5c));
        colorsByName.put("indigo", new Color(75, 0, 130));
        colorsByName.put("ivory", new Color(255, 255, 240));
        colorsByName.put("khaki", new Color(240, 230, 140));
        colorsByName.put("lavender", new Color(230, 230, 250));
        colorsByName.put("lavenderBlush", new Color(255, 240, 245));
        colorsByName.put("lawnGreen", new Color(124, 252, 0));
        colorsByName.put("lemonChiffon", new Color(255, 250, 205));
        colorsByName.put("lime", new Color(0, 255, 0));
        colorsByName.put("limeGreen", new Color(50, 205, 50));
        colorsByName.put("linen", new Color(250, 240, 230));
        colorsByName.put("ltBlue", new Color(0xad, 0xd8, 230));
        colorsByName.put("ltCoral", new Color(240, 128, 128));
        colorsByName.put("ltCyan", new Color(224, 255, 255));
        // This entry is (250, 250, 210); keep its value unless matching a different reference
        // table is intended.
        colorsByName.put("ltGoldenrodYellow", new Color(250, 250, 210));
        colorsByName.put("ltGray", new Color(0xd3, 0xd3, 0xd3));
        colorsByName.put("ltGreen", new Color(144, 238, 144));
        colorsByName.put("ltPink", new Color(255, 182, 193));
        colorsByName.put("ltSalmon", new Color(255, 160, 122));
        colorsByName.put("ltSeaGreen", new Color(32, 178, 170));
        colorsByName.put("ltSkyBlue", new Color(135, 206, 250));
        colorsByName.put("ltSlateGray", new Color(119, 136, 153));
        colorsByName.put("ltSteelBlue", new Color(176, 196, 222));
        colorsByName.put("ltYellow", new Color(255, 255, 224));
        colorsByName.put("magenta", new Color(255, 0, 255));
        colorsByName.put("maroon", new Color(128, 0, 0));
        colorsByName.put("medAquamarine", new Color(102, 205, 170));
        colorsByName.put("medBlue", new Color(0, 0, 205));
        colorsByName.put("medOrchid", new Color(186, 85, 211));
        colorsByName.put("medPurple", new Color(147, 112, 219));
        colorsByName.put("medSeaGreen", new Color(60, 179, 113));
        colorsByName.put("medSlateBlue", new Color(123, 104, 238));
        colorsByName.put("medSpringGreen", new Color(0, 250, 154));
        colorsByName.put("medTurquoise", new Color(72, 209, 204));
        colorsByName.put("medVioletRed", new Color(199, 21, 133));
        colorsByName.put("midnightBlue", new Color(25, 25, 112));
        colorsByName.put("mintCream", new Color(245, 255, 250));
        colorsByName.put("mistyRose", new Color(255, 228, 225));
        colorsByName.put("moccasin", new Color(255, 228, 0xb5));
        colorsByName.put("navajoWhite", new Color(255, 222, 173));
        colorsByName.put("navy", new Color(0, 0, 128));
        colorsByName.put("oldLace", new Color(253, 245, 230));
        colorsByName.put("olive", new Color(128, 128, 0));
        colorsByName.put("oliveDrab", new Color(107, 142, 35));
        colorsByName.put("orange", new Color(255, 165, 0));
        colorsByName.put("orangeRed", new Color(255, 69, 0));
        colorsByName.put("orchid", new Color(0xda, 0x70, 0xd6));
        colorsByName.put("paleGoldenrod", new Color(0xee, 0xe8, 170));
        colorsByName.put("paleGreen", new Color(152, 251, 152));
        colorsByName.put("paleTurquoise", new Color(0xaf, 238, 238));
        colorsByName.put("paleVioletRed", new Color(219, 112, 147));
        colorsByName.put("papayaWhip", new Color(255, 239, 213));
        colorsByName.put("peachPuff", new Color(255, 218, 185));
        colorsByName.put("peru", new Color(205, 133, 63));
        colorsByName.put("pink", new Color(255, 192, 203));
        colorsByName.put("plum", new Color(0xdd, 160, 221));
        colorsByName.put("powderBlue", new Color(0xb0, 0xe0, 230));
        colorsByName.put("purple", new Color(128, 0, 128));
        colorsByName.put("red", new Color(255, 0, 0));
        colorsByName.put("rosyBrown", new Color(188, 143, 143));
        colorsByName.put("royalBlue", new Color(65, 105, 225));
        colorsByName.put("saddleBrown", new Color(139, 69, 19));
        colorsByName.put("salmon", new Color(250, 128, 114));
        colorsByName.put("sandyBrown", new Color(244, 164, 96));
        colorsByName.put("seaGreen", new Color(46, 139, 87));
        colorsByName.put("seaShell", new Color(255, 245, 238));
        colorsByName.put("sienna", new Color(160, 82, 45));
        colorsByName.put("silver", new Color(0xc0, 0xc0, 0xc0));
        colorsByName.put("skyBlue", new Color(135, 206, 0xeb));
        colorsByName.put("slateBlue", new Color(106, 90, 205));
        colorsByName.put("slateGray", new Color(112, 128, 144));
        colorsByName.put("snow", new Color(255, 250, 250));
        colorsByName.put("springGreen", new Color(0, 255, 127));
        colorsByName.put("steelBlue", new Color(70, 130, 180));
        colorsByName.put("tan", new Color(210, 180, 140));
        colorsByName.put("teal", new Color(0, 128, 128));
        colorsByName.put("thistle", new Color(0xd8, 0xbf, 0xd8));
        colorsByName.put("tomato", new Color(255, 99, 71));
        colorsByName.put("turquoise", new Color(64, 224, 208));
        colorsByName.put("violet", new Color(238, 130, 238));
        colorsByName.put("wheat", new Color(245, 222, 179));
        // White is stored as (255, 255, 255). With the implicit alpha of 255, lookupRgb returns
        // 0xFFFFFFFF, which is -1 as a Java int.
        colorsByName.put("white", new Color(255, 255, 255));
        colorsByName.put("whiteSmoke", new Color(245, 245, 245));
        colorsByName.put("yellow", new Color(255, 255, 0));
        colorsByName.put("yellowGreen", new Color(0x9a, 0xcd, 50));
    }
    
    /**
     * Returns the packed ARGB int from Color.getRGB for the exact name given, with alpha in bits
     * 24 to 31 followed by red, green and blue. For example, red stored as (255, 0, 0) yields
     * 0xFFFF0000, and black yields 0xFF000000, because every entry in this table has alpha 255.
     */
    public static int lookupRgb(String name)
    {
        // HashMap.get returns null for an unknown or null name, and the getRGB call then throws
        // NullPointerException. Callers that accept arbitrary names must guard against that,
        // because this class offers no membership check.
        return ((Color)colorsByName.get(name)).getRGB();
    }

}
