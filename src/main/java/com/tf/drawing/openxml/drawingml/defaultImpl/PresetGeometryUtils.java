/*
 * One map, filled once when the class loads, serves every lookup. Names from TYPES map to their
 * binary type number as written. Names from AIT_TYPES map to AIT_BASE plus their index in that
 * table. getPresetType reads the map. isAitShape and getAitType work only from the number, turning
 * an AIT type back into its row to find the binary type drawn in its place.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

import java.util.HashMap;

/**
 * Maps DrawingML preset geometry names (ST_ShapeType) to the binary format's shape types. The
 * presets that the binary format lacks get a type of their own from AIT_BASE on; for those,
 * getAitType gives the binary type whose outline stands in for them.
 */
public final class PresetGeometryUtils {

    /** The first type given to a preset that has no binary shape type. */
    public static final int AIT_BASE = 1000;

    /**
     * Each row is a name and its binary shape type as a decimal string, parsed once at class load.
     * The numbers skip values such as 14 and 17 that no name here uses. The largest, 200, stays
     * below AIT_BASE, so the two ranges never overlap.
     */
    private static final String[][] TYPES = {
        {"rect", "1"},
        {"roundRect", "2"},
        {"ellipse", "3"},
        {"diamond", "4"},
        {"triangle", "5"},
        {"rtTriangle", "6"},
        {"parallelogram", "7"},
        {"trapezoid", "8"},
        {"hexagon", "9"},
        {"octagon", "10"},
        {"plus", "11"},
        {"star5", "12"},
        {"rightArrow", "13"},
        {"homePlate", "15"},
        {"cube", "16"},
        {"arc", "19"},
        {"line", "20"},
        {"plaque", "21"},
        {"can", "22"},
        {"donut", "23"},
        {"straightConnector1", "32"},
        {"bentConnector2", "33"},
        {"bentConnector3", "34"},
        {"bentConnector4", "35"},
        {"bentConnector5", "36"},
        {"curvedConnector2", "37"},
        {"curvedConnector3", "38"},
        {"curvedConnector4", "39"},
        {"curvedConnector5", "40"},
        {"callout1", "41"},
        {"callout2", "42"},
        {"callout3", "43"},
        {"accentCallout1", "44"},
        {"accentCallout2", "45"},
        {"accentCallout3", "46"},
        {"borderCallout1", "47"},
        {"borderCallout2", "48"},
        {"borderCallout3", "49"},
        {"accentBorderCallout1", "50"},
        {"accentBorderCallout2", "51"},
        {"accentBorderCallout3", "52"},
        {"ribbon", "53"},
        {"ribbon2", "54"},
        {"chevron", "55"},
        {"pentagon", "56"},
        {"noSmoking", "57"},
        {"star8", "58"},
        {"star16", "59"},
        {"star32", "60"},
        {"wedgeRectCallout", "61"},
        {"wedgeRoundRectCallout", "62"},
        {"wedgeEllipseCallout", "63"},
        {"wave", "64"},
        {"foldedCorner", "65"},
        {"leftArrow", "66"},
        {"downArrow", "67"},
        {"upArrow", "68"},
        {"leftRightArrow", "69"},
        {"upDownArrow", "70"},
        {"irregularSeal1", "71"},
        {"irregularSeal2", "72"},
        {"lightningBolt", "73"},
        {"heart", "74"},
        {"quadArrow", "76"},
        {"leftArrowCallout", "77"},
        {"rightArrowCallout", "78"},
        {"upArrowCallout", "79"},
        {"downArrowCallout", "80"},
        {"leftRightArrowCallout", "81"},
        {"upDownArrowCallout", "82"},
        {"quadArrowCallout", "83"},
        {"bevel", "84"},
        {"leftBracket", "85"},
        {"rightBracket", "86"},
        {"leftBrace", "87"},
        {"rightBrace", "88"},
        {"leftUpArrow", "89"},
        {"bentUpArrow", "90"},
        {"bentArrow", "91"},
        {"star24", "92"},
        {"stripedRightArrow", "93"},
        {"notchedRightArrow", "94"},
        {"blockArc", "95"},
        {"smileyFace", "96"},
        {"verticalScroll", "97"},
        {"horizontalScroll", "98"},
        {"circularArrow", "99"},
        {"uturnArrow", "101"},
        {"curvedRightArrow", "102"},
        {"curvedLeftArrow", "103"},
        {"curvedUpArrow", "104"},
        {"curvedDownArrow", "105"},
        {"cloudCallout", "106"},
        {"ellipseRibbon", "107"},
        {"ellipseRibbon2", "108"},
        {"flowChartProcess", "109"},
        {"flowChartDecision", "110"},
        {"flowChartInputOutput", "111"},
        {"flowChartPredefinedProcess", "112"},
        {"flowChartInternalStorage", "113"},
        {"flowChartDocument", "114"},
        {"flowChartMultidocument", "115"},
        {"flowChartTerminator", "116"},
        {"flowChartPreparation", "117"},
        {"flowChartManualInput", "118"},
        {"flowChartManualOperation", "119"},
        {"flowChartConnector", "120"},
        {"flowChartPunchedCard", "121"},
        {"flowChartPunchedTape", "122"},
        {"flowChartSummingJunction", "123"},
        {"flowChartOr", "124"},
        {"flowChartCollate", "125"},
        {"flowChartSort", "126"},
        {"flowChartExtract", "127"},
        {"flowChartMerge", "128"},
        {"flowChartOfflineStorage", "129"},
        {"flowChartOnlineStorage", "130"},
        {"flowChartMagneticTape", "131"},
        {"flowChartMagneticDisk", "132"},
        {"flowChartMagneticDrum", "133"},
        {"flowChartDisplay", "134"},
        {"flowChartDelay", "135"},
        {"flowChartAlternateProcess", "176"},
        {"flowChartOffpageConnector", "177"},
        {"callout90", "178"},
        {"accentCallout90", "179"},
        {"borderCallout90", "180"},
        {"accentBorderCallout90", "181"},
        {"leftRightUpArrow", "182"},
        {"sun", "183"},
        {"moon", "184"},
        {"bracketPair", "185"},
        {"bracePair", "186"},
        {"star4", "187"},
        {"doubleWave", "188"},
        {"actionButtonBlank", "189"},
        {"actionButtonHome", "190"},
        {"actionButtonHelp", "191"},
        {"actionButtonInformation", "192"},
        {"actionButtonForwardNext", "193"},
        {"actionButtonBackPrevious", "194"},
        {"actionButtonEnd", "195"},
        {"actionButtonBeginning", "196"},
        {"actionButtonReturn", "197"},
        {"actionButtonDocument", "198"},
        {"actionButtonSound", "199"},
        {"actionButtonMovie", "200"}
    };

    /** The presets without a binary type, with the type that stands in for each. */
    private static final String[][] AIT_TYPES = {
        {"heptagon", "9"},
        {"decagon", "10"},
        {"dodecagon", "10"},
        {"star6", "12"},
        {"star7", "12"},
        {"star10", "12"},
        {"star12", "12"},
        {"round1Rect", "2"},
        {"round2SameRect", "2"},
        {"round2DiagRect", "2"},
        {"snipRoundRect", "1"},
        {"snip1Rect", "1"},
        {"snip2SameRect", "1"},
        {"snip2DiagRect", "1"},
        {"teardrop", "3"},
        {"pie", "3"},
        {"pieWedge", "1"},
        {"chord", "3"},
        {"halfFrame", "1"},
        {"corner", "1"},
        {"diagStripe", "1"},
        {"frame", "1"},
        {"cloud", "106"},
        {"mathPlus", "11"},
        {"mathMinus", "1"},
        {"mathMultiply", "11"},
        {"mathDivide", "1"},
        {"mathEqual", "1"},
        {"mathNotEqual", "1"},
        {"cornerTabs", "1"},
        {"squareTabs", "1"},
        {"plaqueTabs", "1"},
        {"chartX", "1"},
        {"chartStar", "1"},
        {"chartPlus", "1"},
        {"funnel", "8"},
        {"gear6", "9"},
        {"gear9", "9"},
        {"nonIsoscelesTrapezoid", "8"},
        {"leftRightRibbon", "53"},
        {"leftCircularArrow", "99"},
        {"leftRightCircularArrow", "99"},
        {"swooshArrow", "13"}
    };

    /**
     * Raw HashMap from preset name to Integer; it is written only in the static block and read
     * afterwards, so lookups never change it.
     */
    private static final HashMap TYPE_BY_NAME = new HashMap();

    static {
        // TYPES goes in first; a name repeated across the two tables would end up with its AIT
        // number, because the later put replaces it.
        for (int i = 0; i < TYPES.length; i++) {
            // Integer.valueOf parses the decimal string; a malformed entry would throw during
            // class initialisation and leave the class unusable.
            TYPE_BY_NAME.put(TYPES[i][0], Integer.valueOf(TYPES[i][1]));
        }
        // AIT numbers come from row position, so new entries must be appended at the end.
        // Inserting or reordering rows would renumber the existing AIT types.
        for (int i = 0; i < AIT_TYPES.length; i++) {
            // For example "heptagon", row 0, becomes 1000; "cloud", row 22, becomes 1022;
            // "swooshArrow", the 43rd and last row, becomes 1042.
            TYPE_BY_NAME.put(AIT_TYPES[i][0], Integer.valueOf(AIT_BASE + i));
        }
    }

    private PresetGeometryUtils() {
    }

    /**
     * Returns the shape type of the preset name; an unknown name gives 1, the rectangle.
     */
    public static int getPresetType(String prst) {
        // HashMap.get returns null both for an unknown name and for a null prst, so both take the
        // default below.
        Integer type = (Integer) TYPE_BY_NAME.get(prst);
        // Example: "ellipse" gives 3, "star6" gives 1003 and "blob" gives 1.
        return type == null ? 1 : type.intValue();
    }

    public static boolean isAitShape(int shapeType) {
        // The range follows the table length: with 43 rows, 1000 to 1042 pass and 1043 or any
        // binary type such as 200 fail.
        return shapeType >= AIT_BASE && shapeType < AIT_BASE + AIT_TYPES.length;
    }

    /**
     * Returns the binary type that stands in for a preset without one, or -1.
     */
    public static int getAitType(int shapeType) {
        // The type minus AIT_BASE is the row in AIT_TYPES, and its second column is parsed on
        // every call. For example 1022 reads the "cloud" row and gives 106, the binary type that
        // TYPES gives "cloudCallout"; 1003, "star6", gives 12. Any type outside the AIT range,
        // ordinary ones included, gives -1.
        return isAitShape(shapeType) ? Integer.parseInt(AIT_TYPES[shapeType - AIT_BASE][1]) : -1;
    }
}
