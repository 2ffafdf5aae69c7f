/*
 * Assembles a style matrix model from its element. start copies the optional name attribute, and
 * each of the four list children (fill, line, effect and background fill styles) is delegated to
 * its own list handler. getNewHandler creates at most one handler per list name and links it to
 * this handler as parent. notifyElementEnd casts the finished child's object to the matching list
 * type and stores it in the corresponding model field, so start must run before any child ends
 * because it creates that model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class StyleMatrixHandler extends DrawingMLTagHandler {

	/**
	 * One flag per list kind, each set on the first matching child, so a repeated list element
	 * gets no handler and the first list is kept.
	 */
	private boolean fillStyleAdded;
	private boolean lnStyleAdded;
	private boolean effectStyleAdded;
	private boolean bgFillStyleAdded;
	

    public StyleMatrixHandler(DrawingMLImportContext context) {
        super(context);
        
        fillStyleAdded = false;
        lnStyleAdded = false;
        effectStyleAdded = false;
        bgFillStyleAdded = false;
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTStyleMatrix();
        
        // Assigning inside the condition reads the attribute once, and only a missing name is
        // skipped while an empty string is still stored.
        String s;
        if ((s = attributes.getValue("name")) != null) {
            ((DrawingMLCTStyleMatrix) this.object).name = s;
        }
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String name) {
        // Unknown child names fall through every branch and return null, as do repeats of a list
        // already seen, so a second lnStyleLst finds lnStyleAdded true and yields null.
        DrawingMLTagHandler res = null;

        if( name.equals("fillStyleLst") ) {
        	if( !fillStyleAdded ) {
        		FillStyleListHandler fillStyleListHandler = new FillStyleListHandler(getContext());
        		res = fillStyleListHandler;
        		res.setParent(this);
        		fillStyleAdded = true;
        	}
        } else if( name.equals("lnStyleLst") ) {
        	if( !lnStyleAdded ) {
        		LineStyleListHandler lineStyleListHandler = new LineStyleListHandler(getContext());
        		res = lineStyleListHandler;
        		res.setParent(this);
        		lnStyleAdded = true;
        	}
        	
        } else if( name.equals("effectStyleLst") ) {
        	if( !effectStyleAdded ) {
        		EffectStyleListHandler handler = new EffectStyleListHandler(getContext());
        		res = handler;
        		res.setParent(this);
        		effectStyleAdded = true;
        	}
        } else if( name.equals("bgFillStyleLst") ) {
        	if( !bgFillStyleAdded ) {
        		BackgroundFillStyleListHandler bgfillStyleListHandler = new BackgroundFillStyleListHandler(getContext());
        		res = bgfillStyleListHandler;
        		res.setParent(this);
        		bgFillStyleAdded = true;
        	}
        }

        return res;
    }

    @Override
    public final void notifyElementEnd(String name, DrawingMLTagHandler childHandler) {
    	// Names are matched exactly and an end under any other name changes nothing. Each cast
    	// relies on the handler created for that name in getNewHandler producing the matching list
    	// type.
    	if(name.equals("fillStyleLst")) {
            ((DrawingMLCTStyleMatrix) this.object).fillStyleLst = (DrawingMLCTFillStyleList) childHandler.getObject();
        } else if(name.equals("lnStyleLst")) {
            ((DrawingMLCTStyleMatrix) this.object).lnStyleLst = (DrawingMLCTLineStyleList) childHandler.getObject();
        } else if(name.equals("effectStyleLst")) {
            ((DrawingMLCTStyleMatrix) this.object).effectStyleLst = (DrawingMLCTEffectStyleList) childHandler.getObject();
        } else if(name.equals("bgFillStyleLst")) {
            ((DrawingMLCTStyleMatrix) this.object).bgFillStyleLst = (DrawingMLCTBackgroundFillStyleList) childHandler.getObject();
        }
    }

}
