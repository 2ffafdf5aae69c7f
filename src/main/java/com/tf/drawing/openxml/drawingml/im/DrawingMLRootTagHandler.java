/*
 * Sits above the top-level handlers made by DrawingMLImportHandler. When one of them ends, it
 * copies that handler's result into the owning import handler: a theme yields the style sheet
 * object and a pic yields the picture context.
 */
package com.tf.drawing.openxml.drawingml.im;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.taghandlers.PictureHandler;

/**
 * 
 * <p>
 * DrawingML import handler starter
 * 
 * @see DrawingMLTagHandler
 */
public class DrawingMLRootTagHandler extends DrawingMLTagHandler {
    private DrawingMLImportHandler owner = null;

    /**
     * Create instance of DrawingMLRootTagHandler.
     * 
     * @param owner
     *            Root of handler
     */
    public DrawingMLRootTagHandler(final DrawingMLImportHandler owner) {
        // Passes a null context, so getContext on this handler returns null; it only receives end
        // notifications.
        super(null);
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler)
     */
    @Override
    public void notifyElementEnd(final String name, final DrawingMLTagHandler child) {
        // Any element name other than theme and pic is ignored.
        if (name.equals("theme")) {
            owner.theme = (DrawingMLCTOfficeStyleSheet) child.getObject();
        } else if (name.equals("pic")) {
            owner.shapeContext = ((PictureHandler) child).getPictureContext();
        }
    }
}
