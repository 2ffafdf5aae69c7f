/*
 * Parses a graphic data element. start records its uri and, in picture mode, opens a
 * PictureShapeContext. "pic" children go to a PictureHandler, whose picture context is merged into
 * that one when the child ends. Other tags are shown to the fallback handler passed down by the
 * enclosing graphic object handler, but they produce no child here. Each ended child's object is
 * appended to the model's objects list, and GraphicObjectHandler later reads pictureContext
 * directly.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectData;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class GraphicDataHandler
    extends DrawingMLTagHandler
{
    /**
	 * Constructor.
	 *
	 * @param context   the import context.
	 */
    public GraphicDataHandler(DrawingMLImportContext context, DrawingMLTagHandler fbHandler)
    {
        super(context);
        this.fallbackHandler = fbHandler;
    }

    

    /**
     * Non-null only after start has run in picture mode; notifyElementEnd relies on this before
     * merging.
     */
    PictureShapeContext pictureContext = null;
    
    private DrawingMLTagHandler fallbackHandler = null;
    /**
     * {@inheritDoc}
     */
    @Override
    public DrawingMLTagHandler getNewHandler(String tagName)
    {
        if (tagName.equals("pic"))
        {
            // A new PictureHandler is made for each "pic" tag, so several pictures can each be
            // merged.
            PictureHandler handler = new PictureHandler(getContext());
            handler.setParent(this);
            return handler;
        }

        // the fallback handler sees the tag, but its result is not used here
        if (fallbackHandler != null)
        {
            // The fallback handler is re-parented to this handler on every non-"pic" tag.
            fallbackHandler.setParent(this);
            fallbackHandler.getNewHandler(tagName);
        }
        
        return null;
    }

    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler handler)
    {
        if (getContext().type == Type.PICTURE)
        {
            if (name.equals("pic"))
            {
                PictureHandler pHandler = (PictureHandler) handler;
                pictureContext.merge(pHandler.getPictureContext());
            }
        }
        
        ((DrawingMLCTGraphicalObjectData)object).objects.add((DrawingMLObject)handler.getObject());      
        // Hands the notification to the base handler once this handler's own bookkeeping is done.
        super.notifyElementEnd(name, handler);
    }

    @Override
    public void start(String name, Attributes attributes)
    {
        super.start(name, attributes);
        object = new DrawingMLCTGraphicalObjectData();

        String attr = attributes.getValue("uri");
        if (attr != null)
        {
            ((DrawingMLCTGraphicalObjectData)object).uri = attr;
        }
        
        if (getContext().type == Type.PICTURE)
        {
            pictureContext = new PictureShapeContext();
        }
    }
}
