/*
 * Keeps two static index-to-URI maps, one for reusable URIs and one for the rest; registration
 * keeps only the first URI per index, and clearing empties both and resets the initialized flag.
 */
package com.tf.show.common.image;

import java.net.URI;
import java.util.HashMap;

/**
 * A utility class that keeps track of image URIs registered by index.
 */
public final class UriRegistry {
  static HashMap uriMap = new HashMap();
  static HashMap persistentUriMap = new HashMap();
  static boolean initialized;
  
  public static synchronized void registerUri(int index, URI uri, boolean isReusable) {
    HashMap maps[] = new HashMap[] {uriMap, persistentUriMap};
    HashMap realMap = maps[isReusable ? 1 : 0];    
    
    if (!realMap.containsKey(index)) {
      realMap.put(index, uri);
    }
  }
  
  public static synchronized void clearUris() {
    uriMap.clear();
    persistentUriMap.clear();
    initialized = false;
  }
}
