/*
 * Keeps the activity's external keyboard state in step with InputManager device events. One device
 * id is tracked at a time in mUsbKeyboardId, with -1 meaning none, and listeners are told only
 * when hasAttachedKeyboardDevice changes.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.hardware.input.InputManager;
import android.hardware.input.InputManager.InputDeviceListener;

class AbstractWriteActivity$29 implements InputDeviceListener {
	/**
	 * Changes to an existing device are ignored.
	 */
	public void onInputDeviceChanged(int deviceId) {
	}

	public void onInputDeviceRemoved(int deviceId) {
		// Only removing the tracked device clears the state, and removing any other device leaves
		// it as is.
		if (deviceId == this.outer.mExternalKeyboardState.mUsbKeyboardId) {
			boolean wasAttached = this.outer.hasAttachedKeyboardDevice();
			this.outer.mExternalKeyboardState.mUsbKeyboardAttached = false;
			this.outer.mExternalKeyboardState.mBluetoothKeyboardAttached = false;
			this.outer.mExternalKeyboardState.mUsbKeyboardId = -1;
			if (wasAttached != this.outer.hasAttachedKeyboardDevice()) {
				this.outer.notifyHardKeyboardChange();
			}
		}

	}

	public void onInputDeviceAdded(int deviceId) {
		// A device accepted by checkHardKeyboard sets both the USB and Bluetooth flags and
		// replaces the tracked id, so a later keyboard becomes the tracked one.
		if (AbstractWriteActivity.checkHardKeyboard(this.inputManager.getInputDevice(deviceId))) {
			boolean wasAttached = this.outer.hasAttachedKeyboardDevice();
			this.outer.mExternalKeyboardState.mUsbKeyboardAttached = true;
			this.outer.mExternalKeyboardState.mBluetoothKeyboardAttached = true;
			this.outer.mExternalKeyboardState.mUsbKeyboardId = deviceId;
			if (wasAttached != this.outer.hasAttachedKeyboardDevice()) {
				this.outer.notifyHardKeyboardChange();
			}
		}

	}

	AbstractWriteActivity$29(AbstractWriteActivity activity, InputManager inputManager) {
		this.outer = activity;
		this.inputManager = inputManager;
	}

	final AbstractWriteActivity outer;
	final InputManager inputManager;
}
