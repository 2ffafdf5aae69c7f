package com.tf.thinkdroid.common.license;

import android.content.Context;
import android.provider.Settings;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.ServerManagedPolicy;

/**
 * Utility class for checking apk's verification. Ths class checks that the apk
 * is installed through Google-Play. By using this class, Applications can
 * prevent to be installed from 3rd party market.
 */
public final class LicenseCheckerImpl
        implements LicenseChecker {

	/** Base64-encoded licensing public key of the application. */
	private static final String PUBLIC_KEY = "BASE64_PUBLIC_KEY_PLACEHOLDER";

	/**
	 * Application's context
	 */
	private Context context = null;

	private com.android.vending.licensing.LicenseChecker licenseChecker = null;

	private ServerManagedPolicy devicePolicy = null;
	
	public LicenseCheckerImpl(Context context) {
		this.context = context;
		
        // salt
        byte[] salt = LicenseSalt.salt;
        
        // device serial
		String deviceSerial = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		// device policy
		devicePolicy = new ServerManagedPolicy(context, new AESObfuscator(salt, context.getPackageName(), deviceSerial));
		
		// license checker
		licenseChecker = new com.android.vending.licensing.LicenseChecker(context, devicePolicy, PUBLIC_KEY);
	}
	
	@Override
    public final void release() {
		licenseChecker.onDestroy();
    }
	
	@Override
	public final void checkLicense(LicenseResultListener listener) {
		// A ClassCastException from checkAccess is only printed and is not reported to the
		// listener.
		try {
			licenseChecker.checkAccess(new LicenseCheckerCallbackImpl(this, listener));
		}catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

}
