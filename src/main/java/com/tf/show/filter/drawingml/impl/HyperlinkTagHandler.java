/*
 * Turns a hyperlink element into a DrawingML hyperlink model at its start tag and registers that
 * model at its end tag. startElement copies whichever attributes are present into the model and
 * parks it in the shared context for endElement; for a media action it also swaps the current
 * shape for a media shape. endElement registers the model through HyperlinkConverter and attaches
 * the returned id to the current shape's client data when the parent is cNvPr, or to the run
 * attributes when the parent is rPr. Under any other parent, nothing is registered.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.DeepCopyable;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.TextValue;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.filter.xml.importer.HyperlinkConverter;
import com.tf.show.filter.xml.importer.PptxSlideHandler;

import org.xml.sax.Attributes;

final class HyperlinkTagHandler
  extends BaseDrawingMLHandler
{
  public HyperlinkTagHandler(DrawingMLContentHandler contentHandler)
  {
    super(contentHandler, new String[0]);
  }
  
  @Override
  public final void startElement(String name, Attributes attributes)
  {
    DrawingMLCTHyperlink hyperlink = new DrawingMLCTHyperlink();
    // SAX getValue with a string matches the qualified name, so the relationship id is found only
    // when it is written with the r prefix.
    if (attributes.getValue("r:id") != null) {
      hyperlink.rid = TextValue.create(attributes.getValue("r:id"));
    }
    if (attributes.getValue("invalidUrl") != null) {
      hyperlink.invalidUrl = attributes.getValue("invalidUrl");
    }
    if (attributes.getValue("action") != null) {
      hyperlink.action = attributes.getValue("action");
    }
    if (attributes.getValue("tgtFrame") != null) {
      hyperlink.tgtFrame = attributes.getValue("tgtFrame");
    }
    if (attributes.getValue("tooltip") != null) {
      hyperlink.tooltip = attributes.getValue("tooltip");
    }
    if (attributes.getValue("history") != null) {
      hyperlink.history = parseBoolean(attributes.getValue("history"));
    }
    if (attributes.getValue("highlightClick") != null) {
      hyperlink.highlightClick = parseBoolean(attributes.getValue("highlightClick"));
    }
    if (attributes.getValue("endSnd") != null) {
      hyperlink.endSnd = parseBoolean(attributes.getValue("endSnd"));
    }
    getContext().hyperlink = hyperlink;
    String action = attributes.getValue("action");
    PptxSlideHandler slideHandler = this.owner.filterContext;
    if ("ppaction://media".equals(action))
    {
      IShape shape = slideHandler.currentShape();
      // a media action replaces the current shape by a media shape with the same id
      if (!(shape instanceof ShowMediaShape))
      {
        // The id is read before the shape is removed so the new media shape can take it over; the
        // shape is taken out of the slide and, when a group is open, out of that group too.
        long shapeID = shape.getShapeID();
        slideHandler.currentSlide.getShapeContainer().removeShape(shape);
        GroupShape groupShape = (GroupShape)slideHandler.currentGroupShape();
        if (groupShape != null) {
          groupShape.getChildList().removeShape(shape);
        }
        slideHandler.clearCurrentShape();
        ShowMediaShape mediaShape = new ShowMediaShape();
        mediaShape.setShapeID(shapeID);
        slideHandler.addShape(mediaShape);
      }
    }
  }
  
  @Override
  public final void endElement(String name)
  {
    String elementName = getElementName();
    DrawingMLCTHyperlink hyperlink = getContext().hyperlink;
    if (elementName.equals("cNvPr"))
    {
      // The element's own name chooses the kind: hlinkHover fills the hover id, and any other name
      // fills the click id.
      boolean hover = "hlinkHover".equals(name);
      PptxSlideHandler slideHandler = this.owner.filterContext;
      Integer hyperlinkID = HyperlinkConverter.registerHyperlink(slideHandler,
          HyperlinkConverter.toCtHyperlink(slideHandler, hyperlink, hover ? "hlinkHover" : "hlinkClick"));
      DeepCopyable clientData = null;
      // Client data is created on demand, and only for ShowAutoShape instances.
      IShape shape = slideHandler.currentShape();
      if (shape instanceof ShowAutoShape)
      {
        clientData = ((ShowAutoShape)shape).getClientData();
        if (clientData == null)
        {
          clientData = new ShowClientData();
          shape.setClientData(clientData);
        }
      }
      if (hover) {
        ((ShowClientData)clientData).setHlinkHoverID(hyperlinkID);
      } else {
        ((ShowClientData)clientData).setHlinkClickID(hyperlinkID);
      }
    }
    else if (elementName.equals("rPr"))
    {
      SimpleAttributeSet textAttributes = getContext().runAttributes;
      PptxSlideHandler slideHandler = this.owner.filterContext;
      // Text runs always register as hlinkClick, whatever the element is named.
      TextPropertyUtil.setHyperlinkIndex(textAttributes,
          HyperlinkConverter.registerHyperlink(slideHandler, HyperlinkConverter.toCtHyperlink(slideHandler, hyperlink, "hlinkClick")).intValue());
    }
  }
}
