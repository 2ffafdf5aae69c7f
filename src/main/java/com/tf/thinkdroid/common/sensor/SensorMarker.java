/*
 * An empty marker interface that GestureSensor extends.
 */
package com.tf.thinkdroid.common.sensor;

public interface SensorMarker {
}
