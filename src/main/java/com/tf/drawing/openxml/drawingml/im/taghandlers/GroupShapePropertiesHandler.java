/*
 * Parses group shape properties into a DrawingMLCTGroupShapeProperties. start makes the model and
 * copies bwMode, getNewHandler chooses a child handler for each tag, and notifyElementEnd stores
 * each finished child on the matching model field. Five flags let each kind of child (transform,
 * fill group, effect group, 3D scene and extension list) be accepted at most once. Fill and effect
 * tags are recognised by probing FillPropertiesHandler and EffectPropertiesHandler, whose group
 * handlers are started under the synthetic names "_EG_FillProperties" and "_EG_EffectProperties"
 * that notifyElementEnd matches.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class GroupShapePropertiesHandler
    extends DrawingMLTagHandler
{
    /**
	 * Constructor.
	 *
	 * @param context   the import context.
	 */
    public GroupShapePropertiesHandler(DrawingMLImportContext context)
    {
        super(context);
    }
    
    private boolean xfrmDone = false;
    private boolean fillDone = false;
    private boolean effectDone = false;
    private boolean scene3dDone = false;
    private boolean extLstDone = false;
    /**
		 * {@inheritDoc}
     */
    @Override
    public DrawingMLTagHandler getNewHandler(String tagName)
    {
        // "xfrm" never reaches the fill probe. A repeated "xfrm" falls through to the effect probe
        // and the later checks, and gets null if none of them claims it.
        if (tagName.equals("xfrm"))
        {
            if (!xfrmDone)
            {
                GroupTransformHandler handler = new GroupTransformHandler(getContext());
                xfrmDone = true;
                handler.setParent(this);
                return handler;
            }
        }
        else
        {
            if (!fillDone)
            {
                // A fresh fill group handler is built for each probe and dropped when getHandler
                // returns null.
                FillPropertiesHandler handler = new FillPropertiesHandler(getContext());
                DrawingMLTagHandler h = handler.getHandler(tagName);
                if (h != null)
                {
                    handler.setParent(this);
                    handler.start("_EG_FillProperties", null);
                    fillDone = true;
                    return h;
                }
            }        
        }
        
        // Reached by every tag the earlier branches did not return for, so a tag that both groups
        // recognise goes to the fill group first.
        if (!effectDone)
        {
            EffectPropertiesHandler handler = new EffectPropertiesHandler(getContext());
            DrawingMLTagHandler h = handler.getHandler(tagName);
            if (h != null)
            {
                handler.setParent(this);
                handler.start("_EG_EffectProperties", null);
                effectDone = true;
                return h;
            }
        }
            
        // Checked last, after both probes have declined the tag.
        if (tagName.equals("scene3d"))
        {
            if (!scene3dDone)
            {
                Scene3DTagHandler handler = new Scene3DTagHandler(getContext());
                scene3dDone = true;
                handler.setParent(this);
                return handler;
            }
        }
        else if (tagName.equals("extLst"))
        {
            if (!extLstDone)
            {
                OfficeArtExtensionListHandler handler = new OfficeArtExtensionListHandler(getContext());
                extLstDone = true;
                handler.setParent(this);
                return handler;
            }
        }
        return null;
    }

    @Override
    public void notifyElementEnd(String name, DrawingMLTagHandler handler)
    {
        // Each name here matches either a child tag or the synthetic group name used when starting
        // a group handler in getNewHandler; other names are ignored.
        if (name.equals("xfrm"))
        {
            ((DrawingMLCTGroupShapeProperties)object).xfrm = (DrawingMLCTGroupTransform2D)handler.getObject(); 
        }
        else if (name.equals("_EG_FillProperties"))
        {
            ((DrawingMLCTGroupShapeProperties)object)._EG_FillProperties = (DrawingMLEGFillProperties)handler.getObject();
        }
        else if (name.equals("_EG_EffectProperties"))
        {
            ((DrawingMLCTGroupShapeProperties)object)._EG_EffectProperties = (DrawingMLEGEffectProperties)handler.getObject();
        }
        else if (name.equals("scene3d"))
        {
            ((DrawingMLCTGroupShapeProperties)object).scene3d = (DrawingMLCTScene3D)handler.getObject();
        }
        else if (name.equals("extLst"))
        {
            ((DrawingMLCTGroupShapeProperties)object).extLst = (DrawingMLCTOfficeArtExtensionList)handler.getObject();
        }
    }

    @Override
    public void start(String name, Attributes attributes)
    {
        super.start(name, attributes);
        object = new DrawingMLCTGroupShapeProperties();

        // bwMode is kept as the raw attribute string, without parsing.
        String attr = attributes.getValue("bwMode");
        if (attr != null)
        {
            ((DrawingMLCTGroupShapeProperties)object).bwMode = attr;
        }
    }
}
