package com.tf.show.filter.drawingml.impl;

final class Shape3DColorHandler extends BaseDrawingMLHandler {
    /**
     * Creates a new handler.
     * 
     * @param contentHandler The handler will write data to the specified ContentHandler.
     */
    public Shape3DColorHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }

    @Override
    public final void endElement(final String uri) {
        // The secondary color filled in by the nested color element becomes the 3D color, then is
        // cleared so the next color read starts empty.
        getContext().shape3D.setColor(getContext().secondaryColor);
        getContext().secondaryColor = null;
    }
}
