/*
 * Marker interface for the online package; it declares no methods.
 */
package com.tf.thinkdroid.manager.online;

public interface OnlineMarker {
}
