/*
 * Enumerates the sub-options an animation preset can offer, such as a direction, size, spin amount
 * or font style, each with an uppercase label and an int code. The codes are not unique: Bottom,
 * BottomFrom, BottomTo and Line4 all hold 0x04, for example. findSubType therefore never scans the
 * whole enum; it asks the effect type's own lookup for the preset's property type, takes that
 * type's presetSubType array, and matches the code only within it.
 */
package com.tf.show.editor.filter.slidetiming.type;

public enum AnimationInfoSubType {
    /**
     * None, Forward and Backward are the only constants with code zero, so a zero code resolves to
     * whichever of them the preset's array lists first.
     */
    None("NONE", 0x00000000),

    Horizontal("HORIZONTAL", 0x00000a),
    Vertical("VERTICAL", 0x000005),

    Across("ACROSS", 0x00000a),
    Down("DOWN", 0x000005),
    Up("UP", 0x000005),

    In("IN", 0x000010),
    Out("OUT", 0x000020),

    Bottom("BOTTOM", 0x000004),
    Left("LEFT", 0x000008),
    Right("RIGHT", 0x000002),
    Top("TOP", 0x000001),

    BottomFrom("BOTTOMFROM", 0x000004),
    LeftFrom("LEFTFROM", 0x000008),
    RightFrom("RIGHTFROM", 0x000002),
    TopFrom("TOPFROM", 0x000001),

    BottomTo("BOTTOMTO", 0x000004),
    LeftTo("LEFTTO", 0x000008),
    RightTo("RIGHTTO", 0x000002),
    TopTo("TOPTO", 0x000001),

    BottomLeft("BOTTOMLEFT", 0x00000c),
    TopLeft("TOPLEFT", 0x000009),
    BottomRight("BOTTOMRIGHT", 0x000006),
    TopRight("TOPRIGHT", 0x000003),

    BottomLeftTo("BOTTOMLEFTTO", 0x00000c),
    TopLeftTo("TOPLEFTTO", 0x000009),
    BottomRightTo("BOTTOMRIGHTTO", 0x000006),
    TopRightTo("TOPRIGHTTO", 0x000003),

    BottomLeftFrom("BOTTOMLEFTFROM", 0x00000c),
    TopLeftFrom("TOPLEFTFROM", 0x000009),
    BottomRightFrom("BOTTOMRIGHTFROM", 0x000006),
    TopRightFrom("TOPRIGHTFROM", 0x000003),

    HorizontalIn("HORIZONTALIN", 0x00001a),
    HorizontalOut("HORIZONTALOUT", 0x00002a),
    VerticalIn("VERTICALIN", 0x000015),
    VerticalOut("VERTICALOUT", 0x000025),

    Line1("LINE1", 0x000001),
    Line2("LINE2", 0x000002),
    Line3("LINE3", 0x000003),
    Line4("LINE4", 0x000004),
    Line8("LINE8", 0x000008),

    InFromScreenCenter("INFROMSCREENCENTER", 0x000210),
    InSlightly("INSLIGHTLY", 0x000110),
    OutFromScreenBottom("OUTFROMSCREENBOTTOM", 0x000024),
    OutSlightly("OUTSLIGHTLY", 0x000120),
    OutToScreenCenter("OUTTOSCREENCENTER", 0x000220),
    InToScreenBottom("INTOSCREENBOTTOM", 0x000014),

    /**
     * These three share 0xFFFFFFFF, which as a Java int is -1, so only the preset's array can tell
     * them apart.
     */
    Color_Chooser("COLOR CHOOSER", 0xFFFFFFFF),
    Change_Font_Name("CHANGE FONT NAME", 0xFFFFFFFF),
    Change_Font_Style("CHANGE FONT STYLE", 0xFFFFFFFF),
    Tiny("TINY", 0x000019),
    Small("SMALL", 0x000032),
    Lager("LAGER", 0x000096),
    Huge("HUGE", 0x000190),

    QuarterSpin("QUARTERSPIN", 0x00005a),
    HalfSpin("HALFSPIN", 0x0000b4),
    FullSpin("FULLSPIN", 0x000168),
    TwoSpin("TWOSPIN", 0x0002d0),

    Percent25("PERCENT25", 0x000019),
    Percent50("PERCENT50", 0x000032),
    Percent75("PERCENT75", 0x00004b),
    Percent100("PERCENT100", 0x000064),

    Bold("BOLD", 0x000001),
    Italic("ITALIC", 0x000002),
    Underline("UNDERLINE", 0x000003),

    Both("BOTH", 0x000001),

    Clockwise("CLOCKWISE", 0x000001),
    CounterClockwise("COUNTERCLOCKWISE", 0x000001),

    Forward("FORWARD", 0x000000),
    Backward("BACKWARD", 0x000000);

    private String name;
    /**
     * The code findSubType compares against the requested value; set once by the constructor.
     */
    public int value = 0;

    private AnimationInfoSubType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Looks up the sub type with the given value among the sub types of the
     * preset of the given effect type; returns null if none matches.
     */
    public static AnimationInfoSubType findSubType(AnimationEffectType type, int presetId,
            int subTypeValue) {
        AnimationInfoSubType result = null;

        AnimationInfoSubType[] presetSubType = null;

        // The effect type must not be null, since switching on a null enum throws
        // NullPointerException; MediaCall falls to default and leaves the array null.
        switch (type) {
            case Entrance:
                // Each branch asks that effect's own lookup for the preset's property type and
                // reads its presetSubType array.
                presetSubType = Entrance.propertyTypeOf(presetId).presetSubType;
                break;
            case Emphasis:
                // Emphasis.getPropertyType needs presetId to match an Emphasis constant.
                presetSubType = Emphasis.getPropertyType(presetId).presetSubType;
                break;
            case Exit:
                presetSubType = Exit.getPropertyType(presetId).presetSubType;
                break;
            case MotionPaths:
                presetSubType = MotionPaths.getPropertyType(presetId).presetSubType;
                break;
            default:
                break;
        }

        // Covers MediaCall and any property type whose array is null; the method then returns
        // null.
        if (presetSubType != null) {
            // The first match in array order wins: if a preset's array held Horizontal before
            // Across, a value of 0x0a would return Horizontal, as both carry that code.
            for (AnimationInfoSubType subType : presetSubType) {
                if (subTypeValue == subType.value) {
                    result = subType;
                    break;
                }
            }
        }

        return result;
    }

}
