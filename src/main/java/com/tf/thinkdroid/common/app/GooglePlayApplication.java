package com.tf.thinkdroid.common.app;

import com.tf.thinkdroid.common.license.LicenseChecker;
import com.tf.thinkdroid.common.license.LicenseCheckerImpl;

/**
 * {@link GooglePlayApplication} supplies a {@link LicenseCheckerImpl} as its {@link LicenseChecker}
 * and releases it when the application terminates.
 */
public class GooglePlayApplication extends TFApplication {
	@Override
	public final LicenseChecker createLicense(){
		return new LicenseCheckerImpl(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		LicenseChecker license = getLicense();
		// Called after the superclass has terminated, so this release is the last step of
		// shutdown.
		license.release();
	}
}
