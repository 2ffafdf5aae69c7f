package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * a:CT_EffectStyleList
 * Element Effect Style List
 * <ul><li><code>a:effectStyle, minOccurs="3" maxOccurs="3"</code></ul>
 * <p>This element defines the effect style which may be applied to lines.
 * There are three subelement defined to provide backwards compatibility with previous version of DrawingML.
 */
public class DrawingMLCTEffectStyleList extends DrawingMLObject {
    /**
     * {@link DrawingMLCTEffectStyleItem}
     */
    public ArrayList effectStyles = new ArrayList();
    
    /**
     * Appends with no count check. The three-item rule for this list is not enforced here, so
     * readers must not assume exactly three entries.
     */
    public final void addEffectStyle(DrawingMLCTEffectStyleItem effectStyle) {
    	effectStyles.add(effectStyle);
    }
}
