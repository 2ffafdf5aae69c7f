/*
 * An abstract ServiceConnection base that leaves both connection callbacks to subclasses.
 */
package com.tf.thinkdroid.common.sensor;

import android.content.ServiceConnection;

public abstract class SensorServiceConnection implements ServiceConnection {
}
