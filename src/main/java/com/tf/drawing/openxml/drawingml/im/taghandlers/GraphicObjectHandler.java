/*
 * Parses a graphic object element whose only child of interest is its first "graphicData". That
 * child is parsed by a GraphicDataHandler, which receives this handler's fallback handler. In
 * picture mode, start creates a PictureShapeContext, and when the graphic data ends, the data
 * handler's picture context is merged into it. In other modes the graphic data model is stored on
 * a DrawingMLCTGraphicalObject instead.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObject;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectData;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class GraphicObjectHandler
    extends DrawingMLTagHandler
{
    /**
	 * Constructor.
	 *
	 * @param context   the import context.
	 */
    public GraphicObjectHandler(DrawingMLImportContext context, DrawingMLTagHandler fbHandler)
    {
        super(context);
        this.fallbackHandler = fbHandler;
    }

    
    
    /**
     * Only the first graphicData is parsed; later ones get null.
     */
    private boolean graphicDataDone = false;
    private PictureShapeContext pictureContext = null;
    /**
     * Not used here directly, only forwarded to the graphic data handler.
     */
    private DrawingMLTagHandler fallbackHandler = null;
    /**
     * {@inheritDoc}
     */
    @Override
    public DrawingMLTagHandler getNewHandler(String tagName)
    {
        if (tagName.equals("graphicData") && !graphicDataDone)
        {
            GraphicDataHandler handler = new GraphicDataHandler(getContext(), fallbackHandler);
            handler.setParent(this);
            graphicDataDone = true;
            return handler;
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler handler)
    {
        // Picture mode returns early, so in that mode the model's graphicData field stays unset.
        if (getContext().type == Type.PICTURE)
        {
            if (name.equals("graphicData"))
            {
                GraphicDataHandler dHandler = (GraphicDataHandler) handler;
                // Reads the package-private field of GraphicDataHandler, which is filled there
                // from its "pic" children.
                pictureContext.merge(dHandler.pictureContext);
            }
            return;
        }
        
        if (name.equals("graphicData"))
        {
            ((DrawingMLCTGraphicalObject)object).graphicData = (DrawingMLCTGraphicalObjectData)handler.getObject();
        }
    }

    @Override
    public void start(String name, Attributes attributes)
    {
        super.start(name, attributes);
        object = new DrawingMLCTGraphicalObject();
        
        if (getContext().type == Type.PICTURE)
        {
            pictureContext = new PictureShapeContext();
        }
    }
}
