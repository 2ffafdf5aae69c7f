/*
 * Parses a 2D transform. start reads the rotation and the two flip flags, getNewHandler creates a
 * point parser for the first off child and a positive-size parser for the first ext child, and
 * notifyElementEnd stores their results. createPictureContext then turns the parsed model into a
 * PictureShapeContext. It must be called after start and, for the offset and size to appear, after
 * the children have ended.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.PictureShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import java.awt.Rectangle;

import org.xml.sax.Attributes;

public final class Transform2DHandler
    extends DrawingMLTagHandler
{
  /**
   * Each flag allows its child once, so a repeated off or ext tag gets a null handler.
   */
  private boolean offsetAdded = false;

  private boolean extAdded = false;

  public Transform2DHandler(DrawingMLImportContext context)
  {
    super(context);
  }

  public final void start(String name, Attributes attributes)
  {
    super.start(name, attributes);

    this.object = new DrawingMLCTTransform2D();

    String value = attributes.getValue("rot");
    if (value != null)
    {
      ((DrawingMLCTTransform2D) this.object).rot = DrawingMLSTAngle.parse(value);
    }
    // Flags are converted with the inherited stringToBoolean and left untouched when the attribute
    // is absent; createPictureContext checks them against null.
    value = attributes.getValue("flipH");
    if (value != null)
    {
      ((DrawingMLCTTransform2D) this.object).flipH = stringToBoolean(value);
    }
    value = attributes.getValue("flipV");
    if (value != null)
    {
      ((DrawingMLCTTransform2D) this.object).flipV = stringToBoolean(value);
    }
  }

  public final DrawingMLTagHandler getNewHandler(String tag)
  {
    DrawingMLTagHandler handler = null;

    if (tag.equals("off"))
    {
      if (!this.offsetAdded)
      {
        handler = new Point2DHandler(getContext());
        handler.setParent(this);

        offsetAdded = true;
      }
    }
    else if (tag.equals("ext"))
    {
      if (!this.extAdded)
      {
        handler = new PositiveSize2DHandler(getContext());
        handler.setParent(this);

        extAdded = true;
      }
    }

    // Null for tags other than off and ext.
    return handler;
  }

  public final void notifyElementEnd(String tag, DrawingMLTagHandler handler)
  {
    // The child object is the Point2DHandler or PositiveSize2DHandler result that matches the tag.
    if (tag.equals("off"))
    {
      ((DrawingMLCTTransform2D) this.object).off =
          (DrawingMLCTPoint2D) handler.getObject();
    }
    else if (tag.equals("ext"))
    {
      ((DrawingMLCTTransform2D) this.object).ext =
          (DrawingMLCTPositiveSize2D) handler.getObject();
    }
  }

  /**
   * Builds a picture context from the parsed rotation, flips, offset and extent.
   */
  public final PictureShapeContext createPictureContext()
  {
    final PictureShapeContext context = new PictureShapeContext();
    final DrawingMLCTTransform2D transform = (DrawingMLCTTransform2D) this.object;

    // Rotation is converted to degrees before it reaches the context; without rot the context
    // keeps its default rotation.
    if (transform.rot != null)
    {
      context.setRotation(transform.rot.toDegrees());
    }

    if (transform.flipH != null)
    {
      context.visible = transform.flipH;
    }

    if (transform.flipV != null)
    {
      context.lineVisible = transform.flipV;
    }

    // The bounds start at the FloatRectangularBounds defaults, so an absent off leaves the
    // position unchanged and an absent ext leaves the size unchanged.
    FloatRectangularBounds rect = new FloatRectangularBounds();

    if (transform.off != null)
    {
      rect.setX(transform.off.x.value);
      rect.setY(transform.off.y.value);
    }

    if (transform.ext != null)
    {
      rect.setWidth(transform.ext.cx.value);
      rect.setHeight(transform.ext.cy.value);

      // The coordinate space has its origin at 0,0 and takes the extent's size as int values, so
      // it describes the shape's own box apart from the offset held in rect; for example, ext
      // cx=100 and cy=50 gives a 100 by 50 space. Without ext no coordinate space is set.
      context.coordinateSpace =
          new CoordinateSpace(new Rectangle(0, 0, transform.ext.cx.value.intValue(), transform.ext.cy.value.intValue()));
    }

    // The bounds are attached even when neither off nor ext was parsed.
    context.shapeObject = rect;

    return context;
  }
}
