/*
 * Reads a comment part as a SAX handler. Each cmAuthor becomes author info stored on the document
 * as a sparse object keyed by the author id. Each cm creates a comment on the current slide, a pos
 * inside it sets the anchor, and the characters of a text element are gathered into a shared
 * buffer. The comment gets that text when the text element ends, and the comment is added to the
 * slide when its cm ends. pos and text depend on a cm having started first, because they work on
 * the comment field.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.util.UnitUtil;
import com.tf.show.doc.CommentInfo2;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowDoc;
import com.tf.show.util.ShowDateFormats;

import java.awt.Point;
import java.text.ParseException;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class CommentHandler extends DefaultHandler {

  private PptxSlideHandler docHandler = null;

  /**
   * Holds the local name of the most recent start tag. characters collects text only while this is
   * "text", and every end tag resets it to null.
   */
  private String currentTag = null;

  public CommentHandler(PptxSlideHandler docHandler) {
    this.docHandler = docHandler;
  }

  private ShowComment comment;

  /** start */
  @Override
  public final void startElement(String uri, String localName, String qName, Attributes atts) {
    currentTag = localName;

    if (localName.equals("cmAuthorLst")) 
    {
    	//ignore
    } else if (localName.equals("cmAuthor")) {
      
      // The id, clrIdx and lastIdx attributes must be present and numeric, or Integer.valueOf
      // throws out of the handler.
      int id = Integer.valueOf(atts.getValue("id"));
      int clrIdx = Integer.valueOf(atts.getValue("clrIdx"));
      int lastIdx = Integer.valueOf(atts.getValue("lastIdx"));
      String name = atts.getValue("name");
      String initials = atts.getValue("initials");
      
      CommentInfo2 authorInfo = new CommentInfo2(name, initials, clrIdx, lastIdx);
      ShowDoc doc = docHandler.pptxHandler.doc;
      // Authors are registered only when the slide handler's document exists.
      if(doc != null)
        doc.setSparseObject(id, authorInfo);
      
    } else if (localName.equals("cmLst")) {
    	//ignore
    } else if (localName.equals("cm")) {
      int idx = Integer.valueOf(atts.getValue("idx"));
      int authorId = Integer.valueOf(atts.getValue("authorId"));
      String dt = atts.getValue("dt");
      
      try {
        comment = new ShowComment(docHandler.currentSlide, authorId, idx);
        // A date that can't be parsed is rethrown as a RuntimeException, which ends parsing
        // instead of skipping the comment.
        comment.setDate(ShowDateFormats.parseDate(dt));
      } catch (ParseException e) {
        throw new RuntimeException(e);
      }
    } else if (localName.equals("pos")) {
      // Both coordinates go through UnitUtil.quarterPointsToTenths before becoming the anchor
      // point.
      int x = UnitUtil.quarterPointsToTenths(Long.valueOf(atts.getValue("x")));
      int y = UnitUtil.quarterPointsToTenths(Long.valueOf(atts.getValue("y")));

      comment.anchor = new Point(x, y);
    } else if (localName.equals("text")) {
    	//ignore
    } 
  }

  /** end */
  @Override
  public final void endElement(String uri, String localName, String name) {
    if (localName.equals("cmAuthorLst")) {
      //ignore
    } else if (localName.equals("cmAuthor")) {
      //ignore
    } else if (localName.equals("cmLst")) {
      //ignore
    } else if (localName.equals("cm")) {
      // Adds the finished comment to the slide being read, then clears the field so the next cm
      // starts without it.
      this.docHandler.currentSlide.addComment(comment);
      comment = null;
    } else if (localName.equals("pos")) {
      //ignore
    } else if (localName.equals("text")) {
      StringBuilder textBuilder = textBuilder();
      comment.setComment(textBuilder);
      
      // The buffer is shared by every comment, so it is emptied after its content has been handed
      // to the comment.
      textBuilder.delete(0, textBuilder.length());
    }

    currentTag = null;
  }

  @Override
  public final void characters(char[] ch, int start, int length) {
    if (currentTag != null) {
      if (currentTag.equals("text")) {
        textBuilder().append(ch, start, length);
      }
    }
  }

  private StringBuilder sb;

  /**
   * Creates the buffer the first time it is needed and reuses it after that.
   */
  private StringBuilder textBuilder() {
    if (sb == null) {
      sb = new StringBuilder();
    }
    return sb;
  }
}
