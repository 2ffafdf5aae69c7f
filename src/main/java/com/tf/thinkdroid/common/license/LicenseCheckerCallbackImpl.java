/*
 * Adapts the licensing library's LicenseCheckerCallback to a LicenseResultListener. allow and
 * dontAllow become onResult(true) and onResult(false). applicationError turns the library's error
 * enum into a fixed integer passed to onError. Every listener call is posted through a Handler
 * created on the thread that invokes the callback, so the listener runs later on that thread's
 * Looper rather than inside the callback.
 */
package com.tf.thinkdroid.common.license;

import android.os.Handler;

import com.android.vending.licensing.LicenseCheckerCallback;

final class LicenseCheckerCallbackImpl implements LicenseCheckerCallback {

	final LicenseCheckerImpl outer;

	/** listener that will listen the result of license check. */
	LicenseResultListener listener;
	
	/**
	 * Constructor
	 * 
	 * @param listener
	 *            {@link LicenseResultListener} that will listen the result of
	 *            {@link LicenseCheckerCallback}
	 */
	public LicenseCheckerCallbackImpl(LicenseCheckerImpl outer, LicenseResultListener listener) {
		this.outer = outer;
		this.listener = listener;
	}

	@Override
    public final void allow() {
        // new Handler() binds to the calling thread's Looper and throws if that thread has none.
        new Handler().post(new Runnable() {
        	@Override
        	public void run() {
        		listener.onResult(true);
        	}
        });
    }

	@Override
    public final void applicationError(LicenseCheckerCallback.ApplicationErrorCode code) {
        int errorCode;
        // Each library error maps to one fixed number. For example, CHECK_IN_PROGRESS becomes 1284
        // and reaches onError as that value.
        switch (code) {
            case INVALID_PACKAGE_NAME :
                errorCode = 1280;
                break;
            case CHECK_IN_PROGRESS :
                errorCode = 1284;
                break;
            case INVALID_PUBLIC_KEY :
                errorCode = 1285;
                break;
            case MISSING_PERMISSION :
                errorCode = 1286;
                break;
            case NON_MATCHING_UID :
                errorCode = 1282;
                break;
            case NOT_MARKET_MANAGED :
                errorCode = 1283;
                break;
            default :
                // An unmapped code throws on the callback thread, and the listener is never
                // called.
                throw new IllegalArgumentException("Unknown error code : " + code);
        }
        
        // A final copy is needed for the anonymous Runnable to capture it.
        final int _errorCode = errorCode;
        new Handler().post(new Runnable() {
        	@Override
        	public void run() {
        		listener.onError(_errorCode);
        	}
        });
    }

	@Override
    public final void dontAllow() {
        new Handler().post(new Runnable() {
        	@Override
        	public void run() {
        		listener.onResult(false);
        	}
        });
    }
}
