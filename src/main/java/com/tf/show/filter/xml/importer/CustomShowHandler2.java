/*
 * Works in one of two modes, chosen by whether context.slideShowSettings is set. With settings, a
 * start element switches the slide list to a custom show and stores the id attribute as the chosen
 * show. Without settings, a start element records the show's id and name. At the end, each
 * relationship reference in context.pendingList is resolved to its target and parsed as an
 * integer, and the resulting NamedSlideShow is stored in the document's slideObjects under the id.
 * reset clears the id, the name and the pending list before each start and after each end.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.show.doc.NamedSlideShow;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.SlideShowSettings;

import java.util.List;

import org.xml.sax.Attributes;

final class CustomShowHandler2 extends ElementHandler {

  CustomShowHandler2(PptxSlideHandler h) {
    super(h, new String[]{"custShowLst", "showPr", "htmlPubPr"});
  }

  /** current slideId */
  private Integer slideId;

  private String customShowName;
  
  /** start a element */
  @Override
  public final void onStart(String uri, Attributes atts) {

    if (hasSettings()) {
      SlideShowSettings showSettings = context.slideShowSettings;
      showSettings.setSlideListChoice(SlideShowSettings.SlideListChoice.CUSTOM_SHOW);
      showSettings.setSlideListCustomShowId(Integer.valueOf(atts.getValue("id")));
    } else {
      reset();

      String id = atts.getValue("id");
      if (id != null) {

        try {
          slideId = Integer.parseInt(id);
        } catch (NumberFormatException e) {
          TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }

        // A negative id leaves the name null, so onEnd stores nothing for that show.
        if (0 <= slideId.intValue()) {
          customShowName = atts.getValue("name");
        }

      }

    }
  }

  /** end */
  @Override
  public final void onEnd(String uri) {
    if (hasSettings()) {
      return;
    }
    try {
      // Without both an id and a name, or with no pending references, no show is built.
      if (slideId == null || customShowName == null) {
        return;
      }

      List pendingList = context.pendingList;

      if (pendingList.isEmpty()) {
        return;
      }

      Integer[] has = new Integer[pendingList.size()];
      for (int i = 0, size = has.length; i < size; i++) {
        String referencePart = (String) pendingList.get(i);
        // Each reference's relation target must parse as an integer. For example, three pending
        // references become a three-element array in the same order. Any failure is logged and the
        // show is dropped.
        String uriFragment = context.getRelationTarget(referencePart);
        has[i] = Integer.parseInt(uriFragment);
      }

      NamedSlideShow namedSS = new NamedSlideShow(customShowName, has);

      ShowDoc doc = context.pptxHandler.doc;
      NamedSlideShow prev = (NamedSlideShow) doc.slideObjects.put(slideId, namedSS);
      
    } catch (Exception e) {
      TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
    } finally {
      // This also runs on the early returns inside the try, so no pending references carry over to
      // the next show.
      reset();
    }
  }

  private void reset() {
    slideId = null;
    customShowName = null;
    context.pendingList.clear();
  }

  private boolean hasSettings() {
    return context.slideShowSettings != null;
  }
}
