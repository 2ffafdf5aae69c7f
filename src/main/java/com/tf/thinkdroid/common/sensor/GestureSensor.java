/*
 * Tags gesture-based sensors and adds nothing beyond SensorMarker.
 */
package com.tf.thinkdroid.common.sensor;

public interface GestureSensor extends SensorMarker {

}
