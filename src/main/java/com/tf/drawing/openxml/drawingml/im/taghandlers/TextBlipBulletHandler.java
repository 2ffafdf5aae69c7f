/*
 * Builds a picture bullet from its element. start creates a DrawingMLCTTextBlipBullet,
 * getNewHandler gives the first blip child a BlipHandler linked to this handler, and
 * notifyElementEnd stores that handler's blip model on the bullet.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBlipBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class TextBlipBulletHandler extends DrawingMLTagHandler {
	/**
	 * Set after the first blip, so further blip children and any other child names get null from
	 * getNewHandler.
	 */
	private boolean blipAdded;

    public TextBlipBulletHandler(DrawingMLImportContext context) {
        super(context);
        blipAdded = false;
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTTextBlipBullet();
        
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler res = null;
        
        // The name test comes first, so a non-blip child never sets the flag and a later blip can
        // still be accepted.
        if(name.equals("blip") && !blipAdded) {
        	BlipHandler blipHandler = new BlipHandler(getContext());
            res = blipHandler;
            res.setParent(this);
            blipAdded = true;
        }

        return res;
    }

    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler childHandler) {
        if(name.equals("blip")) {
            ((DrawingMLCTTextBlipBullet)object).blip = (DrawingMLCTBlip) childHandler.getObject();
        }
    }

}
