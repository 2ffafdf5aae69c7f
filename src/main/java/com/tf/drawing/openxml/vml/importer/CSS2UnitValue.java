package com.tf.drawing.openxml.vml.importer;

import com.tf.common.awt.AwtToolkit;

/**
 * CSS2 Unit
 */
public final class CSS2UnitValue {
    
    /**
     * Read once when the class loads; later DPI changes do not affect px conversions.
     */
    private static float screenDpi = AwtToolkit.getValue();
    
    /**
     * The getCode values select cases in convert's switches and must stay in step with them. Codes
     * 5 and 8 have cases but no constant.
     */
    public enum Unit {
        
        /** 2 x 56.7 twip = 1 mm */
        mm {
            @Override
            final int getCode() {
                return 6;
            }
        },
        
        /** 1 cm = 10 mm */
        cm {
            @Override
            final int getCode() {
                return 7;
            }
        },
        
        /** 1440 twip = 1 inch -> 1 twip = 1 / 1440 inch */
        in {
            @Override
            final int getCode() {
                return 1;
            }
        },
        
        /** 1 pt = 20 twip */
        pt {
            @Override
            final int getCode() {
                return 2;
            }
        },
        
        /** 1 px = 1 px(screen) */
        px {
            @Override
            final int getCode() {
                return 3;
            }
        },
        
        /** 12pt = 1 pc -> 1 pt = 1 / 12 pc */
        pc {
            @Override
            final int getCode() {
                return 4;
            }
        },
        
        /** 635 emu = 1 twip */
        emu {
            @Override
            final int getCode() {
                return 9;
            }
        },
        
        twip {
            @Override
            final int getCode() {
                return 0;
            }
        };
        
        abstract int getCode();
    }

    /**
     * Converts unit value in different coordinate system.
     *
     * @param value the unit value
     * @param from  the unit to be converted from
     * @param dest  the unit to be converted to
     * @return the float value in the <code>dest</code> unit
     * @throws NumberFormatException if the <code>value</code> does not
     *                               contain a parsable formatted float
     */
    private static float convert(String value, Unit from, Unit dest) {
        if (value == null) {
            throw new NumberFormatException();
        }

        // gets unit
        String floatString = value.toLowerCase();
        
        // The suffix match is case-insensitive because the string was lowercased. The length check
        // rejects a bare suffix such as "mm".
        if (floatString.endsWith("mm")) {
            from = Unit.mm;
            if (floatString.length() < 3) {
                throw new NumberFormatException();
            }
            value = floatString.substring(0, floatString.length() - 2);
        } else if (floatString.endsWith("cm")) {
            from = Unit.cm;
            if (floatString.length() < 3) {
                throw new NumberFormatException();
            }
            value = floatString.substring(0, floatString.length() - 2);
        } else if (floatString.endsWith("in")) {
            from = Unit.in;
            if (floatString.length() < 3) {
                throw new NumberFormatException();
            }
            value = floatString.substring(0, floatString.length() - 2);
        } else if (floatString.endsWith("pt")) {
            from = Unit.pt;
            if (floatString.length() < 3) {
                throw new NumberFormatException();
            }
            value = floatString.substring(0, floatString.length() - 2);
        } else if (floatString.endsWith("px")) {
            from = Unit.px;
            if (floatString.length() < 3) {
                throw new NumberFormatException();
            }
            value = floatString.substring(0, floatString.length() - 2);
        } else if (floatString.endsWith("pc")) {
            from = Unit.pc;
            if (floatString.length() < 3) {
                throw new NumberFormatException();
            }
            value = floatString.substring(0, floatString.length() - 2);
        }
        
        // Trimming allows a space between the number and its suffix, so "12 pt" parses as 12.
        float floatValue = Float.parseFloat(value.trim());
        
        // converts float value
        final int fromCode = from.getCode();
        final int destCode = dest.getCode();
        // When the units match, the parsed number is returned unchanged, so px to px never uses
        // screenDpi.
        if (fromCode != destCode) {
            switch (fromCode) {
            case 0: // twip
                break;
            case 1: // in
                floatValue *= 1440;
                break;
            case 2: // pt
                floatValue *= 20;
                break;
            case 3: // px
                // At 96 dpi, 48px becomes 48 * 1440 / 96 = 720 twips.
                floatValue = floatValue * 1440 / screenDpi;
                break;
            case 4: // pc
                floatValue *= 240;
                break;
            case 5:
                floatValue = 2400 / floatValue;
                break;
            case 6: // mm
                // At 56.7 twips per mm, 10mm gives 567 twips, the same as 1cm.
                floatValue *= (56.7f);
                break;
            case 7: // cm
                floatValue *= 567;
                break;
            case 8:
                floatValue *= 0.0451074F;
                break;
            case 9: // EMU
                // There are 635 EMU per twip, so 914400 EMU gives 1440 twips (1 inch).
                floatValue /= 635.0F;
                break;
            default:
                // Unknown codes yield 0 instead of throwing.
                floatValue = 0;
            }
            switch (destCode) {
            case 0: // twip
                break;
            case 1: // in
                floatValue /= 1440;
                break;
            case 2: // pt
                // For example, 1in becomes 1440 twips, and 1440 / 20 = 72 pt.
                floatValue /= 20;
                break;
            case 3: // px
                floatValue = floatValue / 1440 * screenDpi;
                break;
            case 4: // pc
                floatValue /= 240;
                break;
            case 5:
                floatValue = 2400 / floatValue;
                break;
            case 6: // mm
                floatValue /= 56.7f;
                break;
            case 7:
                floatValue /= 567.0f;
                break;
            case 8:
                floatValue *= 22.169312F;
                break;
            case 9: // EMU
                floatValue *= 635.0F;
                break;
            default:
                floatValue = 0;
            }
        }

        return floatValue;
    }

    /**
     * Converts unit value to twips.
     *
     * @param floatString the String value
     * @param from        the unit to be converted from
     * @return the float value in twip unit
     * @throws NumberFormatException if the <code>floatString</code> does not
     *                               contain a parsable formatted float
     */
    public static float toTwips(String floatString, Unit from) {
        return convert(floatString, from, Unit.twip);
    }

    /**
     * Converts a unit value to twips; a value without a unit suffix is taken in <code>from</code>.
     */
    public static float convert(String floatString, Unit from) {
        return convert(floatString, from, Unit.twip);
    }

    /**
     * Parses a unit value into the given unit; a value without a unit suffix is taken in it.
     */
    public static float parseFloat(String floatString, Unit unit) {
        return convert(floatString, unit, unit);
    }

    public static double parseDouble(String floatString, Unit unit) {
        return convert(floatString, unit, unit);
    }

    /**
     * Converts unit value to pt size.
     *
     * @param floatString the String value
     * @param from        the unit to be converted from
     * @return the float value in pt unit
     * @throws NumberFormatException if the <code>floatString</code> does not
     *                               contain a parsable formatted float
     */
    public static float toPoints(String floatString, Unit from) {
        return convert(floatString, from, Unit.pt);
    }

    /**
     * Converts unit value to pixel.
     *
     * @param floatString the String value
     * @param from        the unit to be converted from
     * @return the float value in pixel unit
     * @throws NumberFormatException if the <code>floatString</code> does not
     *                               contain a parsable formatted float
     */
    public static float toPixels(String floatString, Unit from) {
        return convert(floatString, from, Unit.px);
    }

    /**
     * For example, "1in" becomes 1440 twips, and 1440 * 635 = 914400 EMU. The from argument is
     * used only when no suffix is recognised.
     */
    public static float toEmu(String floatString, Unit from) {
        return convert(floatString, from, Unit.emu);
    }
}
