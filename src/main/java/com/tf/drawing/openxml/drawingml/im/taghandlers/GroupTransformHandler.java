/*
 * Parses a group transform into a DrawingMLCTGroupTransform2D. start reads the rotation and the
 * two flip flags, while getNewHandler and notifyElementEnd collect four child elements. "off" and
 * "chOff" are points handled by Point2DHandler, and "ext" and "chExt" are sizes handled by
 * PositiveSize2DHandler. The child's tag name alone decides which model field receives its object,
 * and each child is accepted only once.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import org.xml.sax.Attributes;

public final class GroupTransformHandler
    extends DrawingMLTagHandler
{
    /**
	 * Constructor.
	 *
	 * @param context   the import context.
	 */
    public GroupTransformHandler(DrawingMLImportContext context)
    {
        super(context);
    }


    
    /**
     * One flag per child tag. After the first occurrence the same tag returns null, so repeats are
     * skipped rather than overwriting the model.
     */
    private boolean offDone = false;
    private boolean extDone = false;
    private boolean chOffDone = false;
    private boolean chExtDone = false;
    /**
		 * {@inheritDoc}
     */
    @Override
    public DrawingMLTagHandler getNewHandler(String tagName)
    {
        // The handler class is chosen by tag. The offset and child offset share one handler class,
        // as do the size and child size, because each pair shares a model type.
        if (tagName.equals("off"))
        {
            if (!offDone)
            {
                Point2DHandler handler = new Point2DHandler(getContext());
                offDone = true;
                handler.setParent(this);
                return handler;
            }
        }
        else if (tagName.equals("ext"))
        {
            if (!extDone)
            {
                PositiveSize2DHandler handler = new PositiveSize2DHandler(getContext());
                extDone = true;
                handler.setParent(this);
                return handler;
            }
        }
        else if (tagName.equals("chOff"))
        {
            if (!chOffDone)
            {
                Point2DHandler handler = new Point2DHandler(getContext());
                chOffDone = true;
                handler.setParent(this);
                return handler;
            }
        }
        else if (tagName.equals("chExt"))
        {
            if (!chExtDone)
            {
                PositiveSize2DHandler handler = new PositiveSize2DHandler(getContext());
                chExtDone = true;
                handler.setParent(this);
                return handler;
            }
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler handler)
    {
        // The name decides the cast, so it must match what getNewHandler created for that tag:
        // points for off and chOff, sizes for ext and chExt.
        if (name.equals("off"))
        {
            ((DrawingMLCTGroupTransform2D)object).off = (DrawingMLCTPoint2D)handler.getObject(); 
        }
        else if (name.equals("ext"))
        {
            ((DrawingMLCTGroupTransform2D)object).ext = (DrawingMLCTPositiveSize2D)handler.getObject();
        }
        else if (name.equals("chOff"))
        {
            ((DrawingMLCTGroupTransform2D)object).chOff = (DrawingMLCTPoint2D)handler.getObject();
        }
        else if (name.equals("chExt"))
        {
            ((DrawingMLCTGroupTransform2D)object).chExt = (DrawingMLCTPositiveSize2D)handler.getObject();
        }
    }

    @Override
    public void start(String name, Attributes attributes)
    {
        super.start(name, attributes);
        object = new DrawingMLCTGroupTransform2D();

        // rot is parsed by DrawingMLSTAngle, while flipH and flipV go through the inherited
        // stringToBoolean. Absent attributes leave the model field as created.
        String attr = attributes.getValue("rot");
        if (attr != null)
        {
            ((DrawingMLCTGroupTransform2D)object).rot = DrawingMLSTAngle.parse(attr);
        }

        attr = attributes.getValue("flipH");
        if (attr != null)
        {
            ((DrawingMLCTGroupTransform2D)object).flipH = stringToBoolean(attr);
        }

        attr = attributes.getValue("flipV");
        if (attr != null)
        {
            ((DrawingMLCTGroupTransform2D)object).flipV = stringToBoolean(attr);
        }
    }
}
