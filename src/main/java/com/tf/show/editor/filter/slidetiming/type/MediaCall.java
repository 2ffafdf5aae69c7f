package com.tf.show.editor.filter.slidetiming.type;

/**
 * Media control commands keyed by name and preset ID, with the same lookup rules as the effect
 * enums.
 */
public enum MediaCall
{
    Play("PLAY", 1)
    , Pause("PAUSE", 2)
    ;
    
    // the media call name
    public String name;
    // the preset ID
    private int presetID;
    
    /**
     * create a MediaCall from the media call name and the preset ID
     */
    private MediaCall(String name, int presetID)
    {
        this.name = name;
        this.presetID = presetID;
    }
    
    /**
     * get the preset ID from the MediaCall
     */
    public static int getPresetID(MediaCall type)
    {
        // A null call gives -1, which no constant uses.
        return type == null ? -1 : type.presetID;
    }

    /**
     * get the MediaCall from the preset ID
     */
    public static MediaCall fromPresetID(int type)
    {
        // Returns null when no call has this preset ID, for example 0 or 3.
        for (MediaCall call : values())
        {
            if (type == call.presetID)
            {
                return call;
            }
        }
        return null;
    }

    /**
     * get the MediaCall from the name
     */
    public static MediaCall fromName(String name)
    {
        for (MediaCall call : values())
        {
            // The match is exact and case-sensitive, and a null name throws NullPointerException.
            if (name.equals(call.name))
            {
                return call;
            }
        }
        return null;
    }
}
