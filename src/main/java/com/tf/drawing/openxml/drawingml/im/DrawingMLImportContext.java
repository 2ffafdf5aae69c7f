package com.tf.drawing.openxml.drawingml.im;

import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ImageIndexResolver;

/**
 * 
 * <p>
 * Context of DrawingML import.
 */
public final class DrawingMLImportContext {
    /**
     * Selects the mode of the import; handlers check it to decide what they build, for example
     * ColorHandler builds a ColorContext only for PICTURE.
     */
    public enum Type {
        ELEMENT_HOLDER, PICTURE, THEME
    };

    /**
     * The constructor always overwrites this default, so ELEMENT_HOLDER applies only if the field
     * is reset later.
     */
    public Type type = Type.ELEMENT_HOLDER;
    public ImageIndexResolver handler = null;

    /**
     * Create instance of DrawingMLImportContext.
     * 
     * @param type
     *            Importer type
     * @param handler
     *            ImageIndexResolver
     */
    public DrawingMLImportContext(final Type type, final ImageIndexResolver handler) {
        this.type = type;
        this.handler = handler;
    }
}
