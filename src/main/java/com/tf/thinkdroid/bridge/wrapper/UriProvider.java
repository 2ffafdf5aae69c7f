package com.tf.thinkdroid.bridge.wrapper;

import android.net.Uri;

/** Supplies the URIs to share over Android Beam. */
public interface UriProvider {
  /**
   * May return null; UtilsMap$1 passes that straight through as its beam URIs.
   */
  public abstract Uri[] getBeamUris();
}
