/*
 * Collects an outline's width, cap and compound type into a fresh LineFormat at the start tag and,
 * at the end tag, hands it to whatever the parent element owns. Under spPr it goes on the target
 * shape, under rPr or defRPr onto the run attributes, and under tcPr it becomes a border of the
 * current table cell; under any other parent it is dropped. Nested handlers, such as the line
 * style one, reach the same context field between the two tags.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.context.TableBorder;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.text.TextPropertyUtil;

import org.xml.sax.Attributes;

final class LineFormatTagHandler
  extends BaseDrawingMLHandler
{
  public LineFormatTagHandler(DrawingMLContentHandler contentHandler)
  {
    super(contentHandler, new String[0]);
  }
  
  @Override
  public final void startElement(String name, Attributes attributes)
  {
    LineFormat lineFormat = new LineFormat();
    int length = attributes.getLength();
    for (int i = 0; i < length; i++)
    {
      String value = attributes.getValue(i);
      String localName = attributes.getLocalName(i);
      if (value != null)
      {
        if ("w".equals(localName))
        {
          // width is given in EMU, 12700 EMU per point; the model keeps the width in points under opacity
          lineFormat.setOpacity(DrawingMLSTLineWidth.parse(value).value.value.intValue() / 12700.0D);
        }
        if ("cap".equals(localName))
        {
          // An unknown cap or cmpd value leaves that setting untouched.
          if ("flat".equals(value)) {
            lineFormat.setStartArrowWidth(2);
          } else if ("rnd".equals(value)) {
            lineFormat.setStartArrowWidth(0);
          } else if ("sq".equals(value)) {
            lineFormat.setStartArrowWidth(1);
          }
        }
        if ("cmpd".equals(localName)) {
          if ("sng".equals(value)) {
            lineFormat.setLineJoin(0);
          } else if ("dbl".equals(value)) {
            lineFormat.setLineJoin(1);
          } else if ("thickThin".equals(value)) {
            lineFormat.setLineJoin(2);
          } else if ("thinThick".equals(value)) {
            lineFormat.setLineJoin(3);
          } else if ("tri".equals(value)) {
            lineFormat.setLineJoin(4);
          }
        }
      }
    }
    getContext().lineFormat = lineFormat;
  }
  
  @Override
  public final void endElement(String name)
  {
    LineFormat lineFormat = getContext().lineFormat;
    String elementName = getElementName();
    if (elementName.equals("spPr"))
    {
      // Nothing is stored when the context holds no format.
      if (lineFormat != null) {
        getTargetShape().put(IShape.OBJECT_PROP_14, lineFormat);
      }
    }
    else if ((!elementName.equals("rPr")) && (!elementName.equals("defRPr")))
    {
      if (elementName.equals("tcPr"))
      {
        TableElement element = this.owner.filterContext.tableHandler.currentElement();
        // The border side comes from this element's own name, not from the parent's.
        TableBorder.TableBorderType borderType = TableBorder.TableBorderType.getBorderType(name);
        TableLineContext context = TableLineContext.lineFormatToLineContext(lineFormat);
        TableBorder.createCellBorder((TableCellProperties)element, context, borderType);
      }
    }
    else {
      TextPropertyUtil.setTextLineFormat(getContext().runAttributes, lineFormat);
    }
    // The field is cleared under every parent so the next outline starts from a new format.
    getContext().lineFormat = null;
  }
}
