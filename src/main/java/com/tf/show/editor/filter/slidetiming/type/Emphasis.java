/*
 * Enumerates the emphasis animation presets, pairing each uppercase name with a distinct preset
 * id. The static lookups convert between constant, id and name by linear scans over values(), and
 * getPropertyType maps a preset id to the kind of sub-option choice that preset offers.
 * findSubType in AnimationInfoSubType calls getPropertyType and reads the returned type's
 * presetSubType array to resolve a stored sub type value.
 */
package com.tf.show.editor.filter.slidetiming.type;

public enum Emphasis {

    /**
     * All 31 preset ids are distinct, so fromPresetId finds at most one match; declaration order
     * does not follow id order, as Grow_Shrink with 0x06 comes after Change_Line_Color with 0x07.
     */
    Change_Fill_Color("CHANGEFILLCOLOR", 0x00000001),
    Change_Font("CHANGEFONT", 0x00000002),
    Change_Font_Color("CHANGEFONTCOLOR", 0x00000003),
    Change_Font_Size("CHANGEFONTSIZE", 0x00000004),
    Change_Font_Style("CHANGEFONTSTYLE", 0x00000005),
    Change_Line_Color("CHANGELINECOLOR", 0x00000007),
    Grow_Shrink("GROWSHRINK", 0x000006),
    Spin("SPIN", 0x000008),
    Transparency("TRANSPARENCY", 0x000009),

    Bold_Flash("BOLDFLASH", 0x00000a),
    Brush_On_Color("BRUSHONCOLOR", 0x000010),
    Brush_On_Underline("BRUSHONUNDERLINE", 0x000012),
    Color_Blend("COLORBLEND", 0x000013),
    Color_Wave("COLORWAVE", 0x000014),
    Complementary_Color("COMPLEMENTARYCOLOR", 0x000015),
    Complementary_Color_2("COMPLEMENTARYCOLOR2", 0x000016),
    Contrasting_Color("CONTRASTINGCOLOR", 0x000017),
    Darken("DARKEN", 0x000018),
    Desaturate("DESATURATE", 0x000019),
    Flash_Bulb("FLASHBULB", 0x00001a),
    Lighten("LIGHTEN", 0x00001e),
    Vertical_Highlight("VERTICALHIGHLIGHT", 0x000021),

    Flicker("FLICKER", 0x00001b),
    Grow_With_Color("GROWWITHCOLOR", 0x00001c),
    Shimmer("SHIMMER", 0x000024),
    Teeter("TEETER", 0x000020),

    Blast("BLAST", 0x00000e),
    Blink("BLINK", 0x000023),
    Bold_Reveal("BOLDREVEAL", 0x00000f),
    Style_Emphasis("STYLEEMPHASIS", 0x00001f),
    Wave("WAVE", 0x000022);

    /**
     * Exact uppercase label compared by fromName.
     */
    public String name;

    /**
     * Key read by getPresetId and fromPresetId.
     */
    public int presetID;

    private Emphasis(String name, int presetID) {
        this.name = name;
        this.presetID = presetID;
    }

    /**
     * Returns the preset id of the given emphasis, or -1 for null.
     */
    public static int getPresetId(Emphasis emphasis) {
        // A null emphasis gives -1, which no constant holds, so passing the result back to
        // fromPresetId yields null.
        if (emphasis == null) {
            return -1;
        }
        return emphasis.presetID;
    }

    /**
     * Returns the emphasis with the given preset id, or null if there is none.
     */
    public static Emphasis fromPresetId(int presetID) {
        // Linear scan over values(); with distinct ids the order of constants does not change the
        // result.
        for (Emphasis emphasis : values()) {
            if (presetID == emphasis.presetID) {
                return emphasis;
            }
        }
        return null;
    }

    /**
     * Returns the emphasis with the given name, or null if there is none.
     */
    public static Emphasis fromName(String name) {
        for (Emphasis emphasis : values()) {
            // Case-sensitive and calls equals on the argument, so name must not be null;
            // fromName("SPIN") returns Spin while fromName("Spin") returns null.
            if (name.equals(emphasis.name)) {
                return emphasis;
            }
        }
        return null;
    }

    /**
     * Returns the kind of property the emphasis with the given preset id offers.
     */
    public static PropertyType getPropertyType(int presetId) {
        // presetId must belong to a listed constant: for an unknown id this lookup gives null, and
        // switching on null throws NullPointerException.
        Emphasis emphasis = fromPresetId(presetId);
        PropertyType type = null;

        // Every constant has its own case, so no current constant reaches default.
        switch (emphasis) {
            case Change_Fill_Color:
            case Change_Line_Color:
            case Change_Font_Color:
            case Color_Blend:
            case Vertical_Highlight:
            case Flicker:
            case Teeter:
            case Blast:
            case Brush_On_Color:
            case Color_Wave:
            case Grow_With_Color:
            case Style_Emphasis:
                type = PropertyType.Color_Chooser;
                break;
            // Each of these six presets maps to its own property type; for example preset id 0x08
            // finds Spin and returns QuarterSpin_HalfSpin_FullSpin_TwoSpin.
            case Grow_Shrink:
                type = PropertyType.Tiny_Small_Lager_Huge;
                break;
            case Spin:
                type = PropertyType.QuarterSpin_HalfSpin_FullSpin_TwoSpin;
                break;
            case Transparency:
                type = PropertyType.Percent25_Percent50_Percent75_Percent100;
                break;
            case Change_Font_Size:
                type = PropertyType.Tiny_Small_Lager_Huge_NonAdvOption;
                break;
            case Change_Font:
                type = PropertyType.Change_Font_Name;
                break;
            case Change_Font_Style:
                type = PropertyType.Change_Font_Style;
                break;

            // These thirteen presets offer no sub-option choice and share None with default.
            case Bold_Flash:
            case Brush_On_Underline:
            case Complementary_Color:
            case Complementary_Color_2:
            case Contrasting_Color:
            case Darken:
            case Desaturate:
            case Flash_Bulb:
            case Lighten:
            case Shimmer:
            case Blink:
            case Bold_Reveal:
            case Wave:
                type = PropertyType.None;
                break;
            default:
                type = PropertyType.None;
        }

        return type;
    }
}
