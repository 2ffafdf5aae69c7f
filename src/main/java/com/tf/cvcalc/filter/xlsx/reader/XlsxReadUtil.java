/*
 * Static helpers for reading XLSX workbook parts. They turn attribute strings into the internal
 * byte and int codes used for pattern fills, borders, alignment, underline and auto-filter
 * conditions. They resolve theme, tint, RGB, indexed and DrawingML color elements to palette
 * indices through the document's format table. They replace scheme colors on drawing shapes with
 * resolved RGB colors, recursing through groups. They parse external references into
 * ExternalBookRange entries and provide small string and number parsers. The only state shared
 * between calls is the static FormulaMapper used for indexed colors; theme lookups read the
 * WorkbookDocument passed in.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.awt.ColorConverter;
import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.GammaColorConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ThemeFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.SchemeColorIndexLookup;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.NamedColorTable;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.ExternalBookTable;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.ColorPalette2;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.filter.FormulaMapper;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * This class contains the misc methods.
 */
public class XlsxReadUtil implements ColorPalette2 {

    public static final float ADD_COLWIDTH = 0.625f;
    /**
     * Shared by every call of getColorIndex that receives an "indexed" attribute; it is used only
     * through mapToken to turn the file's indexed color number into the byte index stored in the
     * document.
     */
    private static FormulaMapper formatManager = new FormulaMapper(false);

    /**
     * Scans refersTo one character at a time to find a bracketed external-book number and the
     * sheet name before '!', then registers the book and sheet positions as an ExternalBookRange
     * in doc.formulaInfo and returns that entry's index. Characters outside the bracket and name
     * parts are copied into buf as they are met. With no bracketed number, sheeetIndex, sheetFirst
     * and sheetLast all stay 0, so the range added is (0, 0, 0).
     */
    public static int createXTI(String refersTo, WorkbookDocument doc) {
        ExternalBookTable supbookTab = doc.sheetLinks;

        SheetReference sheet = null;
        int sheetFirst = 0;
        int sheetLast = 0;
        int sheeetIndex = 0;
        char[] refs = refersTo.toCharArray();
        StringBuffer buf = new StringBuffer();
        // set flag
        boolean startBracket = false;
        boolean endBracket = false;
        boolean endSheetName = false;
        StringBuffer indexBuf = new StringBuffer();
        // create string buffer
        StringBuffer sheetNameBuf = new StringBuffer();
        StringBuffer sheetNameBuf2 = new StringBuffer();
        StringBuffer sheetNameBuf3 = new StringBuffer();

        // parse to refersTo
        for (int ix = 0; ix < refs.length; ix++) {
            char refChar = refs[ix];
            if (refChar == '[' && !startBracket) {
                buf.append(refChar);
                startBracket = true;
            } else if (startBracket && !endBracket && refChar != ']') { // 表番号解析
                indexBuf.append(refChar);
            } else if (startBracket && !endBracket && refChar == ']') { // 外部参照表名解析
                // get a sheet object from external books table
                sheeetIndex = Integer.parseInt(indexBuf.toString()) - 1;
                // The bracketed number is 1-based, so "[1]" selects entry 0 of doc.sheetLinks. A
                // non-digit or empty number makes Integer.parseInt throw NumberFormatException,
                // which is not caught here.
                sheet = (SheetReference) supbookTab.get(sheeetIndex);

                // For a local link, buf keeps only its last character and endBracket stays false,
                // so the sheet-name branches below are not entered. For an external link, the
                // linked name and ']' are added to buf and parsing moves on to the sheet-name
                // phase.
                if (sheet.isLocal()) {
                    buf.delete(0, buf.length() - 1);
                } else {
                    sheetNameBuf.append(sheet.linkedName());
                    buf.append(sheetNameBuf.toString());
                    buf.append(refChar);
                    indexBuf = null;
                    endBracket = true;
                }
            } else if (startBracket && endBracket && refChar != '!' && !endSheetName) {
                // A ':' inside the sheet-name part ends the scan at once, so in a range such as
                // "Sheet1:Sheet3!A1" only the text before the colon is collected as the sheet
                // name.
                if (refChar == ':') {
                    buf.append(refChar);
                    break;
                } else if (refChar != '\'') {
                    // Quote characters are dropped so that a quoted name such as 'My Sheet' is
                    // looked up as My Sheet in the link's sheet list.
                    sheetNameBuf2.append(refChar);
                }
            } else if (refChar == '!') { // Reference Sheet解析開始
                // Once '!' is seen, endSheetName blocks further name collection, so cell text
                // after the '!' falls through to the final branch and is copied unchanged.
                endSheetName = true;
                if (sheetNameBuf2.toString().length() != 0) {
                    sheetFirst = getSupbookTabIndex(sheet, sheetNameBuf2.toString());
                    buf.append(sheetNameBuf2.toString());
                }
                if (sheetNameBuf3.toString().length() != 0) {
                    getSupbookTabIndex(sheet, sheetNameBuf3.toString());
                    buf.append(sheetNameBuf2.toString());
                }
                buf.append(refChar);
            } else { // 未出現の場合
                buf.append(refChar);
            }
        } // 一文字ずつfor文使って、格納

        // The name is resolved again after the loop because a scan stopped by ':' never reaches
        // the '!' branch; this step is where sheetFirst is set in that case.
        if (sheetNameBuf2.toString().length() != 0) {
            sheetFirst = getSupbookTabIndex(sheet, sheetNameBuf2.toString());
            buf.append(sheetNameBuf2.toString());
        }
        if (sheetNameBuf3.toString().length() != 0) {
            sheetLast = getSupbookTabIndex(sheet, sheetNameBuf3.toString());
            buf.append(sheetNameBuf2.toString());
        } else {
            // A single-sheet reference gets the same first and last position.
            sheetLast = sheetFirst;
        }
        buf.append('\'');

        // Example: with link entry 0 external and its strings set to {"Sheet1", "Sheet2"},
        // "[1]Sheet2!A1" gives book 0 and sheet 1, so ExternalBookRange(0, 1, 1) is added. A name
        // missing from the list stores -1 as the sheet position.
        return doc.formulaInfo.add(new ExternalBookRange(sheeetIndex,
                                                              sheetFirst,
                                                              sheetLast));
    }

    /**
     * Returns the position of the first entry in sheet.strings that equals sheetName exactly, with
     * case counting, or -1 when none match. A null sheet throws NullPointerException, so callers
     * must have already resolved the link.
     */
    public static int getSupbookTabIndex(SheetReference sheet, String sheetName) {
        int index = 0;
        String[] sheetNameList = sheet.strings;
        for (int ix = 0; ix < sheetNameList.length; ix++) {
            if (sheetNameList[ix].equals(sheetName)) {
                index = ix;
                return index;
            }
        }
        index = -1;
        return index;
    }

    /**
     * Moves the first '[' to just after the last backslash. A '[' is inserted after the last
     * backslash and then the first '[' in the result is removed. Example: "[C:\dir\book.xlsx"
     * becomes "C:\dir\[book.xlsx". When no '[' comes before the last backslash, the inserted one
     * is the first and is removed again, so the string is returned unchanged; with no backslash at
     * all, index is -1 and the same holds.
     */
    public static String toStringConverter(String str) {
        int index = str.lastIndexOf('\\');
        String prefix = str.substring(0, index + 1);
        String suffix = str.substring(index + 1);
        str = prefix + "[" + suffix;
        index = str.indexOf('[');
        prefix = str.substring(0, index);
        suffix = str.substring(index + 1);
        str = prefix + suffix;

        return str;
    }

    /**
     * Maps an auto-filter operator name to its stored code. A missing operator (null) gives 2, and
     * any name not listed here gives -1, so callers can tell an absent attribute from an unknown
     * one.
     */
    public static byte getAutoFilterCondition(String cond) {
        if (cond == null) {
            return 2;
        } else if (cond.equals("notEqual")) {
            return 5;
        } else if (cond.equals("greaterThan")) {
            return 4;
        } else if (cond.equals("greaterThanOrEqual")) {
            return 6;
        } else if (cond.equals("lessThan")) {
            return 1;
        } else if (cond.equals("lessThanOrEqual")) {
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * Only the exact, lower-case strings "1", "true" and "on" count as true. "TRUE", "yes" and
     * null all give false.
     */
    public static boolean isTrue(String value) {
        if ("1".equals(value) || "true".equals(value) || "on".equals(value)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The default is used only when the attribute is absent. A present but unrecognised value such
     * as "0" or "false" yields false through isTrue, not the default.
     */
    public static boolean getBoolean(String value, boolean defualt) {
        if (value != null) {
            return isTrue(value);
        }
        return defualt;
    }

    /**
     * Reads the five color attributes from a SAX element and delegates; any attribute that is
     * missing arrives as null.
     */
    public static byte getColorIndex(Attributes attrs, WorkbookDocument doc) {
        String theme = attrs.getValue("theme");
        String tint = attrs.getValue("tint");
        String rgb = attrs.getValue("rgb");
        String auto = attrs.getValue("auto");
        String indexed = attrs.getValue("indexed");

        return getColorIndex(theme, tint, rgb, auto, indexed, doc);
    }

    /**
     * Same as the SAX overload, but reads the attributes from the importer's map so both parse
     * paths share one resolution routine.
     */
    public static byte getColorIndex(CVWorksheetImporter2.SimpleArrayMap attrs,
                                     WorkbookDocument doc) {

        String theme = attrs.get("theme");
        String tint = attrs.get("tint");
        String rgb = attrs.get("rgb");
        String auto = attrs.get("auto");
        String indexed = attrs.get("indexed");

        return getColorIndex(theme, tint, rgb, auto, indexed, doc);
    }

    /**
     * Resolves a color to a palette index by priority: theme first, then rgb, then auto, then
     * indexed. When none is given the result is -1. Only the theme path looks at tint.
     */
    public static byte getColorIndex(String theme,
                                     String tint,
                                     String rgb,
                                     String auto,
                                     String indexed,
                                     WorkbookDocument doc) {
        byte index = -1;

        if (theme != null) {
            // parseInt accepts digits only, so a negative or non-numeric theme value throws
            // NumberFormatException out of this method.
            int themeIndex = parseInt(theme);
            // Without a color scheme in the document, a fixed table maps theme numbers 0 to 11 to
            // palette indices and anything else to 23; tint is ignored on this path.
            if (doc.theme == null || doc.theme.getColorScheme() == null) {
                switch (themeIndex) {
                    case 1:
                        index = 0;
                        break;
                    case 0:
                        index = 39;
                        break;
                    case 3:
                        index = 5;
                        break;
                    case 2:
                        index = 31;
                        break;
                    case 4:
                        index = 13;
                        break;
                    case 5:
                        index = 16;
                        break;
                    case 6:
                        index = 27;
                        break;
                    case 7:
                        index = 24;
                        break;
                    case 8:
                        index = 28;
                        break;
                    case 9:
                        index = 26;
                        break;
                    case 10:
                        index = 13;
                        break;
                    case 11:
                        index = 24;
                        break;
                    default:
                        index = 23;
                }

                return index;
            }

            // Theme numbers up to 11 are first remapped through ColorPalette2.ORDER before the
            // scheme lookup; larger numbers are passed to getAwtColorByIndex as they are.
            if (themeIndex <= 11) {
                try {
                    themeIndex = ColorPalette2.ORDER[themeIndex];
                } catch (NumberFormatException e) {
                    return 0;
                }
            }

            // With no tint, the scheme color goes straight to findClosestIndex.
            if (tint == null) {
                index = doc.getFormatTable().findClosestIndex(doc.theme.getColorScheme().getAwtColorByIndex(themeIndex));
            } else {
                Color c = doc.theme.getColorScheme().getAwtColorByIndex(themeIndex);

                com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext colorContext = new com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext();
                colorContext.baseColor = new MSOColor(c);

                // tint is a signed fraction. For example, 0.4 adds tint(0.6) and -0.25 adds
                // shade(0.75). A tint of exactly 0 adds no operation, so the base scheme color is
                // matched.
                float tintValue = Float.parseFloat(tint);

                if (tintValue > 0) {
                    // positive value: tint this color
                    colorContext.addColorOperation(ColorOperations.tint(1.0f - tintValue));
                } else if (tintValue < 0) {
                    // negative value: shade this color
                    colorContext.addColorOperation(ColorOperations.shade(tintValue + 1.0f));
                }

                // resolveColor is given no shape, so the color is worked out from the base color
                // and the added tint or shade operation alone.
                c = colorContext.toColor().resolveColor((IShape)null);
                index = doc.getFormatTable().findClosestIndex(c);
            }
        } else if (rgb != null) {
            Color color;
            // An 8-character value such as "FF00B050" has its first two characters dropped,
            // leaving "00B050" for getColor; any other length is handed to getColor whole.
            color = rgb.length() == 8 ? getColor(rgb.substring(2)) : getColor(rgb);
            index = doc.getFormatTable().findClosestIndex(color);
        } else if (auto != null) {
            index = 56;// User Defined Background1
        } else if (indexed != null) {
            // The indexed number is translated through the shared FormulaMapper rather than used
            // as a palette index directly.
            byte value = formatManager.mapToken(parseInt(indexed));
            index = value;
        }

        return index;
    }

    /**
     * Builds an opaque color from hex text. In the 3-character form each digit is one component
     * taken as is, so "FFF" gives (15, 15, 15), not white. Otherwise the first six characters are
     * read as pairs, so "FF8000" gives (255, 128, 0). Shorter strings or non-hex digits throw.
     */
    public static Color getColor(String colorStr) {
        int r = 0;
        int g = 0;
        int b = 0;

        if (colorStr.length() == 3) {
            r = Integer.parseInt(colorStr.substring(0, 1), 16);
            g = Integer.parseInt(colorStr.substring(1, 2), 16);
            b = Integer.parseInt(colorStr.substring(2, 3), 16);
        } else {
            r = Math.min(255, Integer.parseInt(colorStr.substring(0, 2), 16));
            g = Math.min(255, Integer.parseInt(colorStr.substring(2, 4), 16));
            b = Math.min(255, Integer.parseInt(colorStr.substring(4, 6), 16));
        }

        return new Color(r, g, b);
    }

    /**
     * Returns false only for exactly "path"; "linear" and any other value, including an empty
     * string, count as linear. A null value throws NullPointerException.
     */
    public static boolean isLinearGradient(String value) {
        if (value.equals("linear")) {
            return true;
        } else if (!value.equals("path")) {
            return true;
        }
        return false;
    }

    /**
     * Maps an XLSX patternType name to the internal pattern code; null or an unlisted name gives
     * -1.
     */
    public static byte getPatternFillType(String patternType) {
        if (patternType != null) {
            if (patternType.equals("none")) {
                return 0; // empty
            } else if (patternType.equals("solid")) {
                return 1; // solid
            } else if (patternType.equals("darkGray")) {
                return 19; // grey50
            } else if (patternType.equals("mediumGray")) {
                return 3; // grey25
            } else if (patternType.equals("lightGray")) {
                return 26; // grey75
            } else if (patternType.equals("gray125")) {
                return 18; // grey125
            } else if (patternType.equals("gray0625")) {
                return 10; // grey0625
            } else if (patternType.equals("darkHorizontal")) {
                return 45; // horizontal_dark
            } else if (patternType.equals("darkVertical")) {
                return 37; // vertical_dark
            } else if (patternType.equals("darkDown")) {
                return 20; // dNarrowDown_dark
            } else if (patternType.equals("darkUp")) {
                return 28; // upNarrowUp_dark
            } else if (patternType.equals("darkGrid")) {
                return 25; // grid_dark
            } else if (patternType.equals("darkTrellis")) {
                return 40; // plaid_dark
            } else if (patternType.equals("lightHorizontal")) {
                return 13; // horizontal_light
            } else if (patternType.equals("lightVertical")) {
                return 5; // vertical_light
            } else if (patternType.equals("lightDown")) {
                return 4; // dNarrowDown_light
            } else if (patternType.equals("lightUp")) {
                return 12; // upNarrowUp_light
            } else if (patternType.equals("lightGrid")) {
                return 9; // grid_light
            } else if (patternType.equals("lightTrellis")) {
                return 34; // plaid_light
            }
        }
        return -1;
    }

    /**
     * Maps an XLSX border style name to the internal line-style code. Null or an unlisted name
     * gives 0, the same value as no border.
     */
    public static byte getBorderIndex(String borderStyle) {
        if (borderStyle != null) {
            if (borderStyle.equals("hair")) {
                return 17;
            } else if (borderStyle.equals("dotted")) {
                return 25; // DOT
            } else if (borderStyle.equals("dashDotDot")) {
                return 57; // DASH_DOT_DOT
            } else if (borderStyle.equals("dashDot")) {
                return 49; // DASH_DOT
            } else if (borderStyle.equals("dashed")) {
                return 33; // DASH
            } else if (borderStyle.equals("thin")) {
                return 1; // THIN
            } else if (borderStyle.equals("mediumDashDotDot")) {
                return 58; // MEDIUM_DASH_DOT_DOT
            } else if (borderStyle.equals("slantDashDot")) {
                return 66; // SLANTED_DASH_DOT
            } else if (borderStyle.equals("mediumDashDot")) {
                return 50; // MEDIUM_DASH_DOT
            } else if (borderStyle.equals("mediumDashed")) {
                return 42; // MEDIUM_DASH
            } else if (borderStyle.equals("medium")) {
                return 2; // MEDIUM
            } else if (borderStyle.equals("thick")) {
                return 3; // THICK
            } else if (borderStyle.equals("double")) {
                return 10; // DOUBLE
            }
        }
        return 0; // NONE
    }

    /**
     * Returns an alignment bit for the given axis. Each horizontal value is a single bit from 2^23
     * (left) to 2^29 (distributed), and each vertical value a single bit from 2^19 (center) to
     * 2^22 (distributed). Null or an unknown name gives -1, so callers must treat -1 and 0 as
     * different results.
     */
    public static int getAlignmentValue(String alignVal, boolean isHorizontal) {
        int alignValue = 0;
        if (alignVal != null) {
            // "general" gives 0 on either axis, before the axis is checked.
            if (alignVal.equals("general"))
                return  alignValue;
            if (isHorizontal) {
                if (alignVal.equals("left")) {
                    alignValue = 8388608;
                } else if (alignVal.equals("center")) {
                    alignValue = 16777216;
                } else if (alignVal.equals("right")) {
                    alignValue = 33554432;
                } else if (alignVal.equals("fill")) {
                    alignValue = 67108864;
                } else if (alignVal.equals("justify")) {
                    alignValue = 134217728;
                } else if (alignVal.equals("centerContinuous")) {
                    alignValue = 268435456;
                } else if (alignVal.equals("distributed")) {
                    alignValue = 536870912;
                } else {
                    return -1;
                }
            } else {
                // "top" gives 0, the same value as "general". The vertical "center" bit (2^19)
                // differs from the horizontal one (2^24).
                if (alignVal.equals("top"))
                    return alignValue;
                else if (alignVal.equals("center")) {
                    alignValue = 524288;
                } else if (alignVal.equals("bottom")) {
                    alignValue = 1048576;
                } else if (alignVal.equals("justify")) {
                    alignValue = 2097152;
                } else if (alignVal.equals("distributed")) {
                    alignValue = 4194304;
                } else {
                    return -1;
                }
            }
        } else {
            return -1;
        }
        return alignValue;
    }

    /**
     * Returns a palette index for a text fill. No fill gives 57. Solid fill uses its color choice.
     * Gradient fill uses only its first stop. Anything unresolved falls back to the palette match
     * for Color.black.
     */
    public static byte getColorIndexByFillProperty(Object property, WorkbookDocument doc,
                                                   DrawingContext ctx, SchemeColorIndexLookup lut) {
        // Stays -1 only if no branch assigns it; each branch below sets it or returns.
        byte fontColor = -1;
        if (property instanceof DrawingMLCTNoFillProperties) {
            fontColor = 57;
        } else if (property instanceof DrawingMLCTSolidColorFillProperties) {
            // The color element is copied into a fresh choice only when it is one of the six known
            // color types, so ThemeFactory.toColorContext always gets a recognised element.
            DrawingMLEGColorChoice choice = new DrawingMLEGColorChoice();
            Object object = ((DrawingMLCTSolidColorFillProperties)property)._EG_ColorChoice.object;
            if (object instanceof DrawingMLCTScRgbColor) {
                choice.object = (DrawingMLCTScRgbColor)object;
            } else if (object instanceof DrawingMLCTSRgbColor) {
                choice.object = (DrawingMLCTSRgbColor)object;
            } else if (object instanceof DrawingMLCTHslColor) {
                choice.object = (DrawingMLCTHslColor)object;
            } else if (object instanceof DrawingMLCTSystemColor) {
                choice.object = (DrawingMLCTSystemColor)object;
            } else if (object instanceof DrawingMLCTSchemeColor) {
                choice.object = (DrawingMLCTSchemeColor)object;
            } else if (object instanceof DrawingMLCTPresetColor) {
                choice.object = (DrawingMLCTPresetColor)object;
            } else {
                // An unrecognised color element skips theme resolution and returns the palette
                // match for black at once.
                return doc.getFormatTable().findClosestIndex(Color.black);
            }
            com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext colorCtx =
                ThemeFactory.toColorContext(choice, lut);
            // generateColorObject returns null for color types it does not resolve, and that case
            // also falls back to black.
            Color color = generateColorObject(colorCtx, ctx);
            if( color == null) {
                fontColor = doc.getFormatTable().findClosestIndex(Color.black);
            } else {
                fontColor = doc.getFormatTable().findClosestIndex(color);
            }
        } else if (property instanceof DrawingMLCTGradientFillProperties) {
            DrawingMLCTGradientFillProperties gradFill =
                (DrawingMLCTGradientFillProperties)property;
            if (gradFill.gsLst != null) {
                // only the first gradient stop is used
                for (Object stopItem : gradFill.gsLst.gss) {
                    DrawingMLCTGradientStop stop = (DrawingMLCTGradientStop) stopItem;
                    com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext colorCtx =
                        ThemeFactory.toColorContext(stop._EG_ColorChoice, lut);
                    Color color = generateColorObject(colorCtx, ctx);
                    if( color == null) {
                        return doc.getFormatTable().findClosestIndex(Color.black);
                    } else {
                        return doc.getFormatTable().findClosestIndex(color);
                    }
                }
            }
            // Reached when gsLst is null or holds no stops.
            fontColor = doc.getFormatTable().findClosestIndex(Color.black);
        }
        else
        {
            fontColor = doc.getFormatTable().findClosestIndex(Color.black);
        }
        return fontColor;
    }

    /**
     * Turns a theme color context into an AWT color, or null. A null context, or a resolved color
     * type other than 0, 4 or 8, gives null. For type 8 the context's baseColor is overwritten
     * with the RGB color from getMSORGBColor, so the context passed in is changed, and the
     * context's operations are then applied to that RGB base.
     */
    public static Color generateColorObject(com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ColorContext ctx, DrawingContext drctx) {
        Color retVal = null;
        if (ctx == null) return retVal;
        MSOColor resolvedColor = ctx.toColor();
        if (resolvedColor.type == 8) {
            ctx.baseColor = getMSORGBColor(resolvedColor, drctx);
            retVal = ctx.toColor().resolveColor((IShape)null);
        } else if (resolvedColor.type == 0 || resolvedColor.type == 4) {
            retVal = ctx.toColor().resolveColor((IShape)null);
        }
        return retVal;
    }

    /**
     * Converts a DrawingML color element straight to an AWT color without theme or modifiers.
     * Scheme colors and unknown objects give null, so callers need their own fallback.
     */
    public static Color makeColorFromCTColor(Object object) {
        Color retVal = null;
        if (object instanceof DrawingMLCTHslColor) {
            // hslToRgb returns float components that go to the float Color constructor, which
            // accepts values from 0.0 to 1.0.
            float[] hsl =
                ColorConverter.hslToRgb(((DrawingMLCTHslColor)object).hue.value.value.intValue(),
                                        ((DrawingMLCTHslColor)object).sat.value.intValue(),
                                        ((DrawingMLCTHslColor)object).lum.value.intValue());
            retVal = new Color(hsl[0], hsl[1], hsl[2]);
        } else if (object instanceof DrawingMLCTSchemeColor) {
            // scheme colors are not resolved here
            return retVal;
        } else if (object instanceof DrawingMLCTPresetColor) {
            int rgb = NamedColorTable.lookupRgb(((DrawingMLCTPresetColor)object).val);
            retVal = new Color(rgb);
        } else if (object instanceof DrawingMLCTScRgbColor) {
            // scRGB components are linear; each is gamma-encoded by GammaColorConverter before the
            // color is built.
            retVal =
                new Color(GammaColorConverter.encodeComponent(((DrawingMLCTScRgbColor)object).r.value.intValue()),
                          GammaColorConverter.encodeComponent(((DrawingMLCTScRgbColor)object).g.value.intValue()),
                          GammaColorConverter.encodeComponent(((DrawingMLCTScRgbColor)object).b.value.intValue()));
        } else if (object instanceof DrawingMLCTSRgbColor) {
            retVal = new Color(((DrawingMLCTSRgbColor)object).val.value.toInt());
        } else if (object instanceof DrawingMLCTSystemColor) {
            int rgb =
                com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.SystemColorTable.lookupSystemColor(((DrawingMLCTSystemColor)object).val);
            retVal = new Color(rgb);
        }
        return retVal;
    }

    /**
     * Builds a FontFormat from DrawingML run properties, using defaultFont for the color, typeface
     * and pitch family when they are absent. Bold and size do not fall back to defaultFont: their
     * defaults come from the two flags.
     */
    public static FontFormat getFontFromTextProperties(WorkbookDocument doc, DrawingContext ctx,
                                                       DrawingMLCTTextCharacterProperties textProperties,
                                                       SchemeColorIndexLookup lut, FontFormat defaultFont,
                                                       boolean isHeadLineText,
                                                       boolean isDefaultOveriden) {
        // A run with its own fill gets that fill's palette index; otherwise the default font's
        // color index is kept.
        byte fontColor =
            textProperties._EG_FillProperties != null ? getColorIndexByFillProperty(textProperties._EG_FillProperties.object,
                                                                                    doc,
                                                                                    ctx,
                                                                                    lut) : defaultFont.colorIndex;

        String fontLatin = null;
        if (textProperties.cs != null) {
            // for font for Complex Script (Arabic, Hebrew) is specified, set it as fontLatin (really
            // odd solution for alias).
            fontLatin = textProperties.cs.typeface;
        } else if (textProperties.ea != null) {
            // for font for East-Asian (Japanese, Korean, Chinese) is specified, set it as fontLatin
            // (really odd solution for alias).
            fontLatin = textProperties.ea.typeface;
        } else if (textProperties.latin != null) {
            // for Latin fonts
            fontLatin = textProperties.latin.typeface;
        }

        String latin = fontLatin != null ? fontLatin : defaultFont.fontName;

        boolean strikeout = false;
        // Any strike value other than "noStrike", such as "sngStrike" or "dblStrike", turns
        // strikeout on.
        if (textProperties.strike != null && textProperties.strike.compareTo("noStrike") != 0) {
            strikeout = true;
        }

        // The pitch family is taken only from the latin font, even when the typeface above came
        // from cs or ea.
        byte pitch_family =
            textProperties.latin != null && textProperties.latin.pitchFamily != null ? textProperties.latin.pitchFamily.byteValue() : defaultFont.family;

        boolean bold;
        // When b is absent, headline text or an overridden default is bold and other text is not.
        if (textProperties.b != null) {
            bold = textProperties.b.booleanValue();
        } else {
            bold = isDefaultOveriden || isHeadLineText;
        }

        float size;
        // sz is in hundredths of a point, so 1100 gives 11.0. Without sz, headline text gets 18
        // and other text 10, whatever defaultFont's size is.
        if (textProperties.sz != null && textProperties.sz.value != null) {
            size = ((float)textProperties.sz.value.intValue() / 100f);
        } else if (isHeadLineText) {
            size = 18;
        } else {
            size = 10;
        }

        boolean italic = textProperties.i == null ? false : textProperties.i.booleanValue();

        int underline = 0;
        // "dbl" and "wavyDbl" map to double underline (2); any other value except "none" maps to
        // single (1).
        if (textProperties.u != null && textProperties.u.compareTo("none") != 0) {
            if (textProperties.u.compareTo("dbl") == 0 || textProperties.u.compareTo("wavyDbl") == 0) {
                underline = 2;
            } else {
                underline = 1;
            }
        }

        return new FontFormat(latin, size, fontColor, bold, italic, (byte)underline, strikeout,
                              (byte)0, pitch_family);
    }

    /**
     * Maps an XLSX underline name to the internal code; null or an unknown name gives 0, the same
     * as no underline.
     */
    public static byte getUnderlineModel(String underLine) {
        byte result = 0;
        if (underLine != null) {
            if (underLine.equals("single")) {
                result = 1;
            } else if (underLine.equals("double")) {
                result = 2;
            } else if (underLine.equals("singleAccounting")) {
                result = 33;
            } else if (underLine.equals("doubleAccounting")) {
                result = 34;
            }
        }
        return result;
    }

    /**
     * Returns fixed RGB colors for the listed scheme codes and Color.black for any other code. The
     * document's theme is not consulted.
     */
    public static Color getColorFromSchemeIndex(int themeType) {
        // Codes 8 and 9 take the platform's SystemColor windowText and window values, so their
        // result depends on the running desktop.
        Color c = Color.black;
        if (themeType == 8) {
            c = SystemColor.windowText;
        } else if (themeType == 9) {
            c = SystemColor.window;
        } else if (themeType == 56) {
            // Dark Text 2
            c = new Color(31, 73, 125);
        } else if (themeType == 26) {
            // Light Text 2
            c = new Color(238, 236, 225);
        } else if (themeType == 48) {
            // Accent 1
            c = new Color(79, 129, 189);
        } else if (themeType == 60) {
            // Accent 2
            c = new Color(192, 80, 77);
        } else if (themeType == 50) {
            // Accent 3
            c = new Color(155, 187, 89);
        } else if (themeType == 61) {
            // Accent 4
            c = new Color(128, 100, 162);
        } else if (themeType == 49) {
            // Accent 5
            c = new Color(75, 172, 198);
        } else if (themeType == 52) {
            // Accent 6
            c = new Color(247, 150, 70);
        } else if (themeType == 12) {
            // Hyperlink
            c = new Color(0, 0, 255);
        } else if (themeType == 20) {
            // Followed Hyperlink
            c = new Color(128, 128, 128);
        }

        return c;
    }

    /**
     * The pattern index found for the picture is narrowed to short for the caller.
     */
    public static short getFillEffectPatternIndex(TFPicture pic) {
        int patternType = com.tf.xcom.filleffect.FillEffectPatterns.getPatternIndex(pic);

        return (short)patternType;
    }

    /**
     * Converts only the container's top-level shapes directly; group children are reached through
     * the recursion in convertSchemeColorToRGB.
     */
    public static void convertShapesSchemeColorToRGB(ShapeContainer cont) {
        for (int i = 0; i < cont.size(); ++i) {
            convertSchemeColorToRGB(cont.getShape(i));
        }
    }

    /**
     * Replaces type-8 colors on a shape's fill, line, shadow, duotone image and 3D formats with
     * resolved RGB colors, then repeats for each child of a group.
     */
    public static void convertSchemeColorToRGB(IShape shape) {
        // Host control shapes skip the fill, line, shadow and image steps but still go through the
        // 3D and group steps below.
        if (shape instanceof CVHostControlShape) {

        } else {
            // process FillFormat
            if (hasFillSchemeColor(shape.getFillFormat())) {
                new FillFormat(false);
                // The object returned by copyFormat is edited and then installed with
                // setFillFormat, so the shape ends up with a new fill object rather than a changed
                // one.
                FillFormat ff = (FillFormat)shape.getFillFormat().copyFormat();

                if (ff.getColor1().type == 8) {
                    ff.setColor1(getMSORGBColor(ff.getColor1(), shape));
                }

                if (ff.getColor2().type == 8) {
                    ff.setColor2(getMSORGBColor(ff.getColor2(), shape));
                }

                if (ff.getGradient() != null && ff.getGradient().colorList != null) {
                    List gradColorList = ff.getGradient().colorList;
                    for (int j = 0; j < gradColorList.size(); j++) {
                        GradientColorElement gradColorElement =
                            (GradientColorElement)gradColorList.get(j);

                        if (gradColorElement.color.type == 8) {
                            gradColorList.set(j, new GradientColorElement(getMSORGBColor(gradColorElement.color,
                                                                                         shape),
                                                                          gradColorElement.pos));
                        }
                    }
                }

                // the fill effect shape need to keep it's type. (e.g. "paint in the last gradient
                // color")
                if (shape.getFillFormat().getIntProperty(FillFormat.FILL_TYPE) == 12) {
                    ff.setFillInt1(12);
                }

                // Set back only when a scheme color was found, so shapes without one keep their
                // original fill object.
                shape.setFillFormat(ff);
            }

            // process line format
            if (hasLineSchemeColor(shape.getLineFormat())) {
                new LineFormat(false);
                LineFormat lf = (LineFormat)shape.getLineFormat().copyFormat();

                if (lf.getLineColor().type == 8) {
                    lf.setLineColor(getMSORGBColor(lf.getLineColor(), shape));
                }

                if (lf.getBackColor().type == 8) {
                    lf.setBackColor(getMSORGBColor(lf.getBackColor(), shape));
                }

                shape.setLineFormat(lf);
            }

            // process shadow format
            OuterShadowFormat osf = shape.getOuterShadowFormat();
            // A missing or constant shadow is replaced by a new OuterShadowFormat for the check,
            // so the shape's own constant shadow object is never edited here.
            if (osf == null || osf.isConstant()) {
                osf = new OuterShadowFormat();
            }
            if (hasShadowSchemeColor(osf)) {
                new OuterShadowFormat(false);
                OuterShadowFormat sdf = (OuterShadowFormat)osf.copyFormat();

                if (sdf.getStartColor().type == 8) {
                    sdf.setStartColor(getMSORGBColor(sdf.getStartColor(), shape));
                }

                if (sdf.getEndColor().type == 8) {
                    sdf.setEndColor(getMSORGBColor(sdf.getEndColor(), shape));
                }

                shape.setOuterShadowFormat(sdf);
            }

            // process for mono image
            BlipFormat blipFormat = shape.getBlipFormat();
            if (blipFormat != null) {
                if (blipFormat.isDefined_ObjectProperty(BlipFormat.duotoneColorsKey)) {
                    // Both duotone entries are passed through getMSORGBColor, which returns a
                    // non-scheme color unchanged, so the array needs at least two entries.
                    MSOColor[] orgImgColor = blipFormat.getDuotoneColors();

                    if (orgImgColor != null) {
                        orgImgColor[0] = getMSORGBColor(orgImgColor[0], shape);
                        orgImgColor[1] = getMSORGBColor(orgImgColor[1], shape);

                        blipFormat.setDuotoneColors(orgImgColor);
                    }
                }
            }
        }

        // process Shape3DFormat
        if (shape.isDefined(IShape.SHAPE_3D_FORMAT)) {
            // The 3D extrusion and contour colors are converted on the shape's existing
            // Shape3DFormat and wrapped in DrawingMLMSOColor.
            Shape3DFormat s3DFmt = shape.getShape3DFormat();

            if (s3DFmt.isDefined(Shape3DFormat.EXTRUSION_COLOR)) {
                s3DFmt.setColor(new DrawingMLMSOColor(getMSORGBColor(s3DFmt.getColor(), shape)));
            }

            if (s3DFmt.isDefined(Shape3DFormat.CONTOUR_COLOR)) {
                s3DFmt.setObjectProperty(Shape3DFormat.CONTOUR_COLOR, new DrawingMLMSOColor(getMSORGBColor((MSOColor)s3DFmt.getObjectProperty(Shape3DFormat.CONTOUR_COLOR),
                                                                                  shape)));
            }
        }

        // Children are handled after the group's own formats.
        if (shape instanceof GroupShape) {
            for (int i = 0; i < ((GroupShape)shape).getChildCount(); i++) {
                IShape cs = ((GroupShape)shape).getChild(i);
                convertSchemeColorToRGB(cs);
            }
        }

    }

    /**
     * Uses the shape's container as the drawing context that holds the theme.
     */
    public static MSOColor getMSORGBColor(MSOColor schemeColor, IShape shape) {
        return getMSORGBColor(schemeColor, shape.getContainer());
    }

    /**
     * Returns a non-scheme color as the same object. For type 8, indices 0 to 3 are first remapped
     * in place on the passed object, so the caller's color is changed. The color is then resolved
     * against ctx with full alpha (255) and wrapped in a new MSOColor.
     */
    public static MSOColor getMSORGBColor(MSOColor schemeColor, DrawingContext ctx) {
        int alpha = 255;
        MSOColor msoColor = schemeColor;
        if (schemeColor.type == 8) {
            int schemeColorIndex = schemeColor.value;
            if (schemeColorIndex < 4) {
                schemeColor.value = convertSchemeIndex(schemeColorIndex);
            }
            Color c = schemeColor.resolveColorWithAlpha(ctx, alpha);
            msoColor = new MSOColor(c);
        }

        return msoColor;
    }

    /**
     * Swaps the first four indices in pairs: 0 to 13, 1 to 12, 2 to 15, 3 to 14. Other values pass
     * through unchanged.
     */
    public static int convertSchemeIndex(int index) {
        switch (index) {
            case 0:
                index = 13;
                break;
            case 1:
                index = 12;
                break;
            case 2:
                index = 15;
                break;
            case 3:
                index = 14;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * True when either main fill color, or any gradient stop color, has type 8.
     */
    private static boolean hasFillSchemeColor(FillFormat fmt) {
        if (fmt.getColor1().type == 8 ||
            fmt.getColor2().type == 8) {
            return true;
        } else if (fmt.getGradient() != null && fmt.getGradient().colorList != null) {
            Iterator iter = fmt.getGradient().colorList.iterator();
            while (iter.hasNext()) {
                GradientColorElement gradColor = (GradientColorElement)iter.next();
                if (gradColor.color.type == 8) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * True when the line color or the back color has type 8.
     */
    private static boolean hasLineSchemeColor(LineFormat fmt) {
        if (fmt.getLineColor().type == 8 ||
            fmt.getBackColor().type == 8) {
            return true;
        }

        return false;
    }

    /**
     * True when the shadow's start or end color has type 8.
     */
    private static boolean hasShadowSchemeColor(OuterShadowFormat fmt) {
        if (fmt.getStartColor().type == 8 ||
            fmt.getEndColor().type == 8) {
            return true;
        }

        return false;
    }

    /**
     * Korean, Japanese and both Chinese locale tags, matched exactly, select the East Asian major
     * theme font. Any other tag, or null, selects the Latin major font.
     */
    public static String getLangFontFace(String language, ShapeFormatProvider provider) {
        ThemeFontType thFontType = ThemeFontType.MAJOR_LATIN; // default is latin font
        if (language != null) {
            if (language.equals("ko-KR")) { // Korean
                thFontType = ThemeFontType.MAJOR_EA;
            } else if (language.equals("ja-JP")) { // Japanese
                thFontType = ThemeFontType.MAJOR_EA;
            } else if (language.equals("zh-CN")) { // Chinese (China)
                thFontType = ThemeFontType.MAJOR_EA;
            } else if (language.equals("zh-TW")) { // Chinese (Taiwan)
                thFontType = ThemeFontType.MAJOR_EA;
            }
        }

        // The language tag is also handed to the provider, even when it is null.
        return provider.resolveString(thFontType, language);
    }

    /**
     * Gives a shape's size in pixels at the sheet's zoom. For an anchored shape the rectangle's
     * origin is (0, 0) and only width and height are meaningful. A group child is placed inside
     * its group's rectangle.
     */
    public static Rectangle convertChildBoundsToRect(IShape childShape, Worksheet sheet) {

        Rectangle bounds = null;
        if (childShape.getBounds() instanceof ShapeBounds) {
            float zoom = sheet.getZoomFactor();
            CellAnchor anchor = ((ShapeBounds)childShape.getBounds()).anchor;

            // Width is the distance from the first column's start offset to the last column's end
            // offset, both measured from anchor.firstCol. Height is worked out the same way from
            // rows.
            int CW =
                ShapeBounds.columnOffset(anchor.firstCol, anchor.lastCol, anchor.lastColOffset, sheet, zoom) -
                ShapeBounds.columnOffset(anchor.firstCol, anchor.firstCol, anchor.firstColOffset, sheet, zoom);
            int CH =
                ShapeBounds.rowOffset(anchor.firstRow, anchor.lastRow, anchor.lastRowOffset, sheet, zoom) -
                ShapeBounds.rowOffset(anchor.firstRow, anchor.firstRow, anchor.firstRowOffset, sheet, zoom);
            bounds = new Rectangle(0, 0, CW, CH);
        } else if (childShape.getBounds() instanceof ChildBounds) {
            ChildBounds chidBounds = (ChildBounds)childShape.getBounds();
            // Recurses up through nested groups until a shape with ShapeBounds is reached; the
            // container must be a GroupShape or the cast throws ClassCastException.
            Rectangle groupBounds =
                convertChildBoundsToRect((GroupShape)childShape.getContainer(), sheet);
            bounds = chidBounds.ratioBounds.toPixelRectangle(groupBounds);

        } else {
            // Any other bounds type is only traced, and the method returns null.
            TFLog.trace(TFLog.Category.CALC, "shape bounds type : " + childShape.getBounds());
        }

        return bounds;
    }

    /**
     * Decodes _xHHHH_ escapes into the characters they name and turns null into an empty string.
     * For example, "a_x000D_b" becomes 'a', char 13, 'b'.
     */
    public static String convertUnvisibleChar(String value) {
        if (value == null) {
            value = "";
        } else if (value != null && value.indexOf("_x") >= 0) {
            StringBuilder buf = new StringBuilder();
            for (int i = 0; i < value.length(); i++) {
                char ch = value.charAt(i);
                switch (ch) {
                    case '_':
                        // The check i + 6 < length requires the closing position of the
                        // 7-character escape to exist. i += 6 plus the loop's increment skips the
                        // whole escape, including its closing character. Non-hex digits throw
                        // NumberFormatException.
                        if (i + 6 < value.length() && value.charAt(i + 1) == 'x') {
                            buf.append((char)Integer.parseInt(value.substring(i + 2, i + 6), 16));
                            i += 6;
                        } else {
                            buf.append(ch);
                        }
                        break;
                    default:
                        buf.append(ch);
                        break;
                }
            }

            value = buf.toString();
        }

        return value;
    }

    /**
     * Keeps only the low 16 bits of the int, so "70000" gives 4464 (70000 - 65536).
     */
    public static final short parseShort(String s) {
        return (short)parseInt(s);
    }

    /**
     * Accepts unsigned decimal digits only: "-1", "+1" or " 1" throw NumberFormatException, and an
     * empty string returns 0. Values past Integer.MAX_VALUE wrap around as int arithmetic does.
     */
    public static final int parseInt(String str) {
        if (str == null) {
            throw new NumberFormatException("null");
        }
        int result = 0;
        int len = str.length();
        int index = 0;
        while (index < len) {
            int value = str.charAt(index++) - '0';
            if (value < 0 || value > 9) {
                throw new NumberFormatException("For input string: \"" + str + "\"");
            }
            result *= 10;
            result += value;
        }
        return result;
    }

    /**
     * Reads AARRGGBB text, so "80FF0000" gives red with alpha 128. The 3-character form leaves
     * alpha at 0, making the color fully transparent. A 6-character string throws
     * StringIndexOutOfBoundsException when the blue pair is read.
     */
    public static Color getARGBColor(String colorStr) {
        int r = 0;
        int g = 0;
        int b = 0;
        int a = 0;

        if (colorStr.length() == 3) {
            r = Integer.parseInt(colorStr.substring(0, 1), 16);
            g = Integer.parseInt(colorStr.substring(1, 2), 16);
            b = Integer.parseInt(colorStr.substring(2, 3), 16);
        } else {
            a = Math.min(255, Integer.parseInt(colorStr.substring(0, 2), 16));
            r = Math.min(255, Integer.parseInt(colorStr.substring(2, 4), 16));
            g = Math.min(255, Integer.parseInt(colorStr.substring(4, 6), 16));
            b = Math.min(255, Integer.parseInt(colorStr.substring(6, 8), 16));
        }

        return new Color(r, g, b, a);
    }

    /**
     * Wraps the int as an sRGB color choice inside a DrawingMLCTColor, with r stored through
     * setValue as the whole sRGB value.
     */
    public static DrawingMLCTColor getDrawingMLCTColor(int r) {
        DrawingMLEGColorChoice colorChoice = new DrawingMLEGColorChoice();

        DrawingMLCTSRgbColor rgbColor = new DrawingMLCTSRgbColor();

        DrawingMLSTHexBinary3 rgb = new DrawingMLSTHexBinary3();
        rgb.setValue(r);
        rgbColor.val = rgb;

        colorChoice.object = rgbColor;

        DrawingMLCTColor color = new DrawingMLCTColor();
        color._EG_ColorChoice = colorChoice;

        return color;
    }
}
