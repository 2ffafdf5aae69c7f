/*
 * Parses a graphic frame locking element into a DrawingMLCTGraphicalObjectFrameLocking. start
 * creates the model and copies the six lock flags from the attributes, converting each one with
 * the inherited stringToBoolean; an absent attribute leaves that model field untouched. The only
 * child handled is the first "extLst", which an OfficeArtExtensionListHandler parses and
 * notifyElementEnd stores on the model. Every other tag gets a null handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectFrameLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class GraphicFrameLockingHandler
    extends DrawingMLTagHandler
{
    /**
	 * Constructor.
	 *
	 * @param context   the import context.
	 */
    public GraphicFrameLockingHandler(DrawingMLImportContext context)
    {
        super(context);
    }
	
	/**
	 * Guards the single extension list; a second "extLst" tag returns null.
	 */
	private boolean extLstDone = false;
    /**
		 * {@inheritDoc}
     */
    @Override
    public DrawingMLTagHandler getNewHandler(String tagName)
    {
        if (tagName.equals("extLst") && !extLstDone)
        {
            OfficeArtExtensionListHandler handler = new OfficeArtExtensionListHandler(getContext());
            handler.setParent(this);
            extLstDone = true;
            return handler;
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler handler)
    {
        // Relies on the child being the OfficeArtExtensionListHandler made in getNewHandler, whose
        // object is cast to the extension list type.
        if (name.equals("extLst"))
        {
            ((DrawingMLCTGraphicalObjectFrameLocking) object).extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
        }
    }

    @Override
    public void start(String name, Attributes attributes)
    {
        super.start(name, attributes);
        // A new model is made on each start, so flags from an earlier element never carry over.
        object = new DrawingMLCTGraphicalObjectFrameLocking();

        // The same check-then-convert step repeats for noGrp, noDrilldown, noSelect,
        // noChangeAspect, noMove and noResize; each writes its own field, so their order does not
        // matter.
        String attr = attributes.getValue("noGrp");
        if (attr != null)
        {
            ((DrawingMLCTGraphicalObjectFrameLocking) object).noGrp = stringToBoolean(attr);
        }

        attr = attributes.getValue("noDrilldown");
        if (attr != null)
        {
            ((DrawingMLCTGraphicalObjectFrameLocking) object).noDrilldown = stringToBoolean(attr);
        }

        attr = attributes.getValue("noSelect");
        if (attr != null)
        {
            ((DrawingMLCTGraphicalObjectFrameLocking) object).noSelect = stringToBoolean(attr);
        }

        attr = attributes.getValue("noChangeAspect");
        if (attr != null)
        {
            ((DrawingMLCTGraphicalObjectFrameLocking) object).noChangeAspect = stringToBoolean(attr);
        }

        attr = attributes.getValue("noMove");
        if (attr != null)
        {
            ((DrawingMLCTGraphicalObjectFrameLocking) object).noMove = stringToBoolean(attr);
        }

        attr = attributes.getValue("noResize");
        if (attr != null)
        {
            ((DrawingMLCTGraphicalObjectFrameLocking) object).noResize = stringToBoolean(attr);
        }
    }
}
