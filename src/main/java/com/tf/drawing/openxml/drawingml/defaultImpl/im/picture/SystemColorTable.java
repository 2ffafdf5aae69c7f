/*
 * Maps system color names to the integer ARGB values that java.awt.SystemColor reports for the
 * running desktop. The values are captured once when the class loads, and lookupSystemColor then
 * reads that snapshot by exact name.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.HashMap;

public final class SystemColorTable
{
    /**
     * Name-to-Integer map holding getRGB results rather than SystemColor objects, so a later
     * change in the platform's colors is not seen after class initialization.
     */
    private static HashMap systemColorsByName;
    
    static
    {
        systemColorsByName = new HashMap();
        systemColorsByName.put("scrollBar", new Integer(SystemColor.scrollbar.getRGB()));
        systemColorsByName.put("background", new Integer(SystemColor.desktop.getRGB()));
        systemColorsByName.put("activeCaption", new Integer(SystemColor.activeCaption.getRGB()));
        systemColorsByName.put("inactiveCaption", new Integer(SystemColor.inactiveCaption.getRGB()));
        systemColorsByName.put("menu", new Integer(SystemColor.menu.getRGB()));
        systemColorsByName.put("windowFrame", new Integer(SystemColor.windowBorder.getRGB()));
        systemColorsByName.put("menuText", new Integer(SystemColor.menuText.getRGB()));
        systemColorsByName.put("captionText", new Integer(SystemColor.activeCaptionText.getRGB()));
        systemColorsByName.put("activeBorder", new Integer(SystemColor.activeCaptionBorder.getRGB()));
        // The underscore-prefixed key is an entry separate from activeBorder and takes the
        // inactive caption border color.
        systemColorsByName.put("_activeBorder", new Integer(SystemColor.inactiveCaptionBorder.getRGB()));
        systemColorsByName.put("highlight", new Integer(SystemColor.textHighlight.getRGB()));
        systemColorsByName.put("highlightText", new Integer(SystemColor.textHighlightText.getRGB()));
        systemColorsByName.put("btnFace", new Integer(SystemColor.control.getRGB()));
        systemColorsByName.put("btnShadow", new Integer(SystemColor.controlShadow.getRGB()));
        systemColorsByName.put("grayText", new Integer(SystemColor.textInactiveText.getRGB()));
        systemColorsByName.put("btnText", new Integer(SystemColor.controlText.getRGB()));
        systemColorsByName.put("inactiveCaptionText", new Integer(SystemColor.inactiveCaptionText.getRGB()));
        systemColorsByName.put("btnHighlight", new Integer(SystemColor.controlHighlight.getRGB()));
        systemColorsByName.put("3dDkShadow", new Integer(SystemColor.controlDkShadow.getRGB()));
        systemColorsByName.put("3dLight", new Integer(SystemColor.controlLtHighlight.getRGB()));
        systemColorsByName.put("infoText", new Integer(SystemColor.infoText.getRGB()));
        systemColorsByName.put("infoBk", new Integer(SystemColor.info.getRGB()));
        // These two keys use fixed Color constants instead of SystemColor, so they give 0xFFFFFFFF
        // and 0xFF000000 on every platform.
        systemColorsByName.put("window", new Integer(Color.WHITE.getRGB()));
        systemColorsByName.put("windowText", new Integer(Color.BLACK.getRGB()));
    }

    public static int lookupSystemColor(String name)
    {
        // An unknown or null name makes get return null, and the intValue call then throws
        // NullPointerException. Names are case-sensitive.
        return ((Integer)systemColorsByName.get(name)).intValue();
    }
    
}
