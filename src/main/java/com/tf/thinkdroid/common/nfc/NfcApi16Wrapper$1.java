/*
 * Handles calls on the reflective beam-Uris callback proxy. It forwards createBeamUris to the
 * provider and checks the result before the NFC adapter sees it. A null or empty result, or any
 * Uri that names a directory, makes it return null and post a toast through runOnUiThread.
 */
package com.tf.thinkdroid.common.nfc;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class BeamUrisCallbackHandler implements InvocationHandler {
	final NfcApi16Wrapper wrapper;
	final AbstractBeamActivity beamProvider;
	final Activity activity;

	BeamUrisCallbackHandler(NfcApi16Wrapper wrapper, AbstractBeamActivity beamProvider, Activity activity) {
		this.wrapper = wrapper;
		this.beamProvider = beamProvider;
		this.activity = activity;
	}

	@Override
	public final Object invoke(Object proxy, Method method, Object[] args) {
		Uri[] uris = null;
		Log.d("NFCAPI16Wrapper", "createBeamUris");

		// Every other method called on the proxy gets null back.
		if(method.getName().equals("createBeamUris")) {
			uris = beamProvider.createBeamUris();

			if(uris != null && uris.length > 0) {
				for (Uri uri : uris) {
					Log.d("NFCAPI16Wrapper", uri.toString());

					if (new File(uri.getPath()).isDirectory()) {
						Log.d("NFCAPI16Wrapper", "directory");
						this.activity.runOnUiThread(new DirectoryToastRunnable(this));

						uris = null;
						break;
					}
				}
			} else {
				Log.d("NFCAPI16Wrapper", "null");
				this.activity.runOnUiThread(new NoUrisToastRunnable(this));
				uris = null;
			}
		}
		return uris;
	}
}
