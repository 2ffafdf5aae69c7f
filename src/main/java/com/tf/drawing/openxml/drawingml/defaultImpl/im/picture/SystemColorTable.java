package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.HashMap;

/**
 * Maps system color names to packed int color values, read once from SystemColor and Color
 * constants when the class loads.
 */
public final class SystemColorTable
{
    /**
     * Values are boxed Integers; they are captured at class initialization, so later changes to
     * the source constants are not seen.
     */
    private static HashMap systemColorsByName;
    
    static
    {
        systemColorsByName = new HashMap();
        systemColorsByName.put("scrollBar", new Integer(SystemColor.X.b()));
        systemColorsByName.put("background", new Integer(SystemColor.A.b()));
        systemColorsByName.put("activeCaption", new Integer(SystemColor.B.b()));
        systemColorsByName.put("inactiveCaption", new Integer(SystemColor.E.b()));
        systemColorsByName.put("menu", new Integer(SystemColor.K.b()));
        systemColorsByName.put("windowFrame", new Integer(SystemColor.I.b()));
        systemColorsByName.put("menuText", new Integer(SystemColor.L.b()));
        systemColorsByName.put("captionText", new Integer(SystemColor.C.b()));
        systemColorsByName.put("activeBorder", new Integer(SystemColor.D.b()));
        // The underscore-prefixed key is a separate entry from "activeBorder" and reads a
        // different constant.
        systemColorsByName.put("_activeBorder", new Integer(SystemColor.G.b()));
        systemColorsByName.put("highlight", new Integer(SystemColor.O.b()));
        systemColorsByName.put("highlightText", new Integer(SystemColor.P.b()));
        systemColorsByName.put("btnFace", new Integer(SystemColor.R.b()));
        systemColorsByName.put("btnShadow", new Integer(SystemColor.V.b()));
        systemColorsByName.put("grayText", new Integer(SystemColor.Q.b()));
        systemColorsByName.put("btnText", new Integer(SystemColor.S.b()));
        systemColorsByName.put("inactiveCaptionText", new Integer(SystemColor.F.b()));
        systemColorsByName.put("btnHighlight", new Integer(SystemColor.T.b()));
        systemColorsByName.put("3dDkShadow", new Integer(SystemColor.W.b()));
        systemColorsByName.put("3dLight", new Integer(SystemColor.U.b()));
        systemColorsByName.put("infoText", new Integer(SystemColor.Z.b()));
        systemColorsByName.put("infoBk", new Integer(SystemColor.Y.b()));
        // The last two entries come from Color rather than SystemColor constants.
        systemColorsByName.put("window", new Integer(Color.b.b()));
        systemColorsByName.put("windowText", new Integer(Color.j.b()));
    }

    /**
     * An unknown or null name makes get return null, and unboxing it throws NullPointerException;
     * callers must pass only names present in the table.
     */
    public static int lookupSystemColor(String name)
    {
        return ((Integer)systemColorsByName.get(name)).intValue();
    }
    
}
