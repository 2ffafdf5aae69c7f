package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * a:CT_DuotoneEffect.
 * 
 * <p>
 * This element specifies a specialized color or duotone effect.
 * </p>
 */
public class DrawingMLCTDuotoneEffect extends DrawingMLObject {

    /**
     * {@link DrawingMLEGColorChoice}
     * 
     * <p>
     * Choice:
     * <ul>
     * <li><code>a:hslClr</code>
     * <li><code>a:prstClr</code>
     * <li><code>a:schemeClr</code>
     * <li><code>a:scrgbClr</code>
     * <li><code>a:srgbClr</code>
     * </ul>
     * </p>
     */
    public ArrayList _EG_ColorChoices=new ArrayList();
}
