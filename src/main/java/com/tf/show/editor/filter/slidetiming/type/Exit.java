/*
 * Enumerates exit animation effects, each pairing an upper-case effect name with a numeric preset
 * ID. Callers convert between the three forms: constant, name and preset ID. getPresetID goes from
 * constant to ID, while fromPresetID and fromName search the constants in declaration order and
 * return null when nothing matches. getPropertyType builds on fromPresetID to choose which set of
 * direction or property options an effect offers, so a preset ID with no effect yields
 * PropertyType.None.
 */
package com.tf.show.editor.filter.slidetiming.type;

public enum Exit
{
    /**
     * Each constant's preset ID is different, 52 in all, but they are not contiguous: 32, 33, 36,
     * 44, 46 and 57 belong to no effect. The name field holds the upper-case string, such as
     * "BLIND", while the built-in name() method still returns the constant's identifier, such as
     * "Blind".
     */
    Blind("BLIND", 3)
    , Box("BOX", 4)
    , Checkerboard("CHECKERBOARD", 5)
    , Circle("CIRCLE", 6)
    , Crawl_Out("CRAWLOUT", 7)
    , Diamond("DIAMOND", 8)
    , Disappear("DISAPPEAR", 1)
    , Dissolve_Out("DISSOLVEOUT", 9)
    , Flash_Once("FLASHONCE", 11)
    , Fly_Out("FLYOUT", 2)
    , Peek_Out("PEEKOUT", 12)
    , Plus("PLUS", 13)
    , Random_Bars("RANDOMBARS", 14)
    , Random_Effects("RANDOMEFFECTS", 24)
    , Split("SPLIT", 16)
    , Strips("STRIPS", 18)
    , Wedge("WEDGE", 20)
    , Wheel("WHEEL", 21)
    , Wipe("WIPE", 22)
    , Contract("CONTRACT", 55)
    , Fade("FADE", 10)
    , Faded_Swivel("FADEDSWIVEL", 45)
    , Faded_Zoom("FADEDZOOM", 53)
    , Ascend("ASCEND", 47)
    , Center_Revolve("CENTERREVOLVE", 43)
    , Collapse("COLLAPSE", 17)
    , Color_Typewriter("COLORTYPEWRITER", 27)
    , Descend("DESCEND", 42)
    , Ease_Out("EASEOUT", 29)
    , Grow_Turn("GROWTURN", 31)
    , Sink_Down("SINKDOWN", 37)
    , Spinner("SPINNER", 49)
    , Stretchy("STRETCHY", 50)
    , Unfold("UNFOLD", 40)
    , Zoom("ZOOM", 23)
    , Boomerang("BOOMERANG", 25)
    , Bounce("BOUNCE", 26)
    , Credits("CREDITS", 28)
    , Curve_Down("CURVEDOWN", 52)
    , Flip("FLIP", 56)
    , Float("FLOAT", 30)
    , Fold("FOLD", 58)
    , Glide("GLIDE", 54)
    , Light_Speed("LIGHTSPEED", 34)
    , Magnify("MAGNIFY", 51)
    , Pinwheel("PINWHEEL", 35)
    , Sling("SLING", 48)
    , Spiral_Out("SPIRALOUT", 15)
    , Swish("SWISH", 38)
    , Swivel("SWIVEL", 19)
    , Thread("THREAD", 39)
    , Whip("WHIP", 41);
    
    // the effect name
    public String name;
    // the preset ID
    public int presetID;
    
    /**
     * create an Exit from the effect name and the preset ID
     */
    private Exit(String name, int presetID)
    {
        this.name = name;
        this.presetID = presetID;
    }
    
    /**
     * get the preset ID from the Exit
     */
    public static int getPresetID(Exit type)
    {
        // A null constant maps to -1, which no constant uses, so fromPresetID(-1) gives back null
        // and the round trip holds.
        return type == null ? -1 : type.presetID;
    }

    /**
     * get the Exit from the preset ID
     */
    public static Exit fromPresetID(int type)
    {
        // A linear scan over the constants, which is fine for 52 entries; since the IDs are
        // distinct, at most one can match.
        for (Exit effect : values())
        {
            if (type == effect.presetID)
            {
                return effect;
            }
        }
        // Reached for any unused ID, such as 32 or -1, so callers must handle null.
        return null;
    }

    /**
     * get the Exit from the name
     */
    public static Exit fromName(String name)
    {
        for (Exit effect : values())
        {
            // Matching is exact and case-sensitive, so "blind" finds nothing while "BLIND" finds
            // Blind; a null name throws NullPointerException because equals is called on it.
            if (name.equals(effect.name))
            {
                return effect;
            }
        }
        return null;
    }

    /**
     * get the property type for the Exit with the given preset ID
     */
    public static PropertyType getPropertyType(int presetID)
    {
        Exit type = fromPresetID(presetID);
        // An unknown ID is answered here rather than reaching the switch, where a null constant
        // would throw NullPointerException; for example, 32 returns None.
        if (type == null)
        {
            return PropertyType.None;
        }
        
        switch (type)
        {
            // For example, ID 21 resolves to Wheel, which takes this branch and offers the
            // line-count options.
            case Wheel:
                return PropertyType.Line1_Line2_Line3_Line4_Line8;
    
            case Collapse:
                return PropertyType.Across_Bottom_Left_Right_TopForCollapse;
    
            case Blind:
            case Random_Bars:
            case Swivel:
                return PropertyType.Horizontal_Vertical;
    
            case Checkerboard:
                return PropertyType.Across_Up;
    
            case Strips:
                return PropertyType.BottomLeft_TopLeft_BottomRight_TopRight;
    
            case Box:
            case Circle:
            case Diamond:
            case Plus:
                return PropertyType.In_Out;
    
            case Zoom:
                return PropertyType.Out_OutToScreenCenter_OutSlightly_In_InToScreenBottom_InSlightly;
    
            case Split:
                return PropertyType.HorizontalIn_HorizontalOut_VerticalIn_VerticalOut;
    
            case Crawl_Out:
            case Peek_Out:
                return PropertyType.Bottom_Left_Right_TopTo;
            
            case Wipe:
                return PropertyType.Bottom_Left_Right_TopForWipe;
    
            case Fly_Out:
                return PropertyType.Bottom_Left_Right_Top_BottomLeft_BottomRight_TopLeft_TopRightForFlyOut;

            // These effects are listed only for completeness; they fall through to default and
            // share the None result, so they have no property options.
            case Contract:
            case Boomerang:
            case Bounce:
            case Credits:
            case Curve_Down:
            case Disappear:
            case Dissolve_Out:
            case Float:
            case Fold:
            case Glide:
            case Sling:
            case Spiral_Out:
            case Magnify:
            case Pinwheel:
            case Flash_Once:
            case Random_Effects:
            case Wedge:
            case Fade:
            case Faded_Swivel:
            case Ascend:
            case Center_Revolve:
            case Faded_Zoom:
            case Color_Typewriter:
            case Descend:
            case Ease_Out:
            case Flip:
            case Grow_Turn:
            case Light_Speed:
            case Swish:
            case Sink_Down:
            case Spinner:
            case Stretchy:
            case Thread:
            case Unfold:
            case Whip:
            default:
                return PropertyType.None;
        }
    }
}
