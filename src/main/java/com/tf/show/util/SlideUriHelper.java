/*
 * Builds a slide's theme URI from "theme" for a master or "themeOverride" for any other slide,
 * followed by the slide's hash code. toUri logs a URISyntaxException and returns null instead of
 * throwing.
 */
package com.tf.show.util;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.show.doc.Slide;

import java.net.URI;
import java.net.URISyntaxException;

public final class SlideUriHelper {
  
  public static URI themeUriOf(Slide slide) {
    String masterTypeName;
    if (slide.isMaster()) {
      masterTypeName = "theme";
    } else {
      masterTypeName = "themeOverride";
    }
    
    String uri = masterTypeName + slide.hashCode();
    return toUri(uri);
  }
  
  public static URI toUri(String uri) {
    URI result;
    try {
      result = new URI(uri);
    } catch (URISyntaxException e) {
      TFLog.debug(Category.SHOW, e.getMessage(), e);
      result = null;
    }
    
    return result;
  }
}
