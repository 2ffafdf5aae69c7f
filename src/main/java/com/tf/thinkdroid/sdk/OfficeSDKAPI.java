/*
 * Public entry points for opening or creating a document in an app activity. Each request first
 * checks trial expiry, then checks the file's extension through TFLauncherUtils. It then builds
 * the launch intent, attaches the registered SdkInterface's user configuration as a parcelable
 * extra, and starts the activity, reporting the outcome as an integer status code. The
 * SdkInterface lives in a static field, so registering through any instance affects every later
 * call.
 */
package com.tf.thinkdroid.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lordedor.office.sdk.common.SdkInterface;

public class OfficeSDKAPI {

    private static final String TAG = "OfficeSDKAPI";

    /**
     * Key for the Intent extra in the data for SDK actions if the {@link #openDocument(Context, String, Integer)} gets called.
     * <p>
     * SDK_EXTRA_KEY_PARCELABLE_DATA : The key to be used to get the data object
     * from the Parcelable data passed into the SDK API. After getting the
     * object, can call its method to read the additional data passed.
     */
    public static final String SDK_EXTRA_KEY_PARCELABLE_DATA = "sdk-config";

    /**
     * Static and public, so it is shared by all instances; while it is null, no configuration
     * extra is attached.
     */
    public static SdkInterface mSdkInterface;
    /**
     * Added to the package's first install time, in milliseconds, to get the trial cutoff.
     */
    public static final long LIMIT = 1296008294L;

    private boolean expiredTrial (Context context) {
        
        if ("null".equals("installlimit")) {
            try {
                // firstInstallTime counts milliseconds since the epoch, as
                // System.currentTimeMillis does, so the two compare directly; if the package
                // lookup fails, the trial counts as not expired.
                long firstTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
                
                if ((firstTime + LIMIT) < System.currentTimeMillis())
                    return true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        
        return false; 
    }
    
	/**
	 * Open a document in the parameters of filePath
	 * <p>
	 * For mSdkInterface to configure global settings, please refer to
	 * {@link #registerSdkInterface}
	 * </p>
	 * 
	 * @param context
	 *            :The context through which an application can receive
	 *            LifeCycleEvent
	 * @param filePath
	 *            :A full path of the document
	 * @param extraType
	 *            : Additional filed for further scalability.
	 * @return error status user can determine error status with this value<br/>
	 *         0: the document was opened.<br/>
	 *         -88: the trial period has expired.<br/>
	 *         -3: the format is not supported.<br/>
	 *         -99: no launch intent could be created.<br/>
	 */
	public int openDocument(Context context, String filePath, Integer extraType) {
        Log.d(TAG, "openDocument() ");
        
        // Trial expiry is checked before format, so an expired trial returns -88 even for an
        // unsupported file.
        if (expiredTrial(context)) {
            return -88;
        }
        
		// Support depends on the file extension, on the package's activity descriptions and on
		// build flags; see TFLauncherUtils.isSupportedFormat.
		if (!TFLauncherUtils.isSupportedFormat(context, filePath))
			return -3;

		Intent mIntent = TFLauncherUtils.getModuleIntent(context, filePath);
		appendOption(mIntent);

		if (mIntent != null) {

			// The intent carries FLAG_ACTIVITY_NEW_TASK from getModuleIntent, which lets a
			// non-activity context start it.
			context.startActivity(mIntent);
			return 0;
		}
		return -99;
	}

	/**
	 * Attaches the SDK configuration to the intent when an SdkInterface is registered.
	 */
	private void appendOption(Intent mIntent) {
		// Without a registered interface, the intent is left as getModuleIntent built it.
		if (mSdkInterface != null) {

			TFSDKConfig config = new TFSDKConfig(mSdkInterface.mUserConfig);

			// A read-only build forces read-only mode whatever the user configuration says.
			if (TFLauncherUtils.isSDKReadOnly()) {
				config.bReadOnly = true;
			}

			// The watermark stays on unless the user configuration supplies a CID that isValidCID
			// accepts.
			boolean bShowWaterMark = true;
			String cid = null;
			if (mSdkInterface.mUserConfig.strCID != null) {
				cid = mSdkInterface.mUserConfig.strCID;

				if (isValidCID(cid))
				    bShowWaterMark = false;
			}
			config.mUserConfigWaterMark = bShowWaterMark;

			mIntent.putExtra(SDK_EXTRA_KEY_PARCELABLE_DATA, config);
		}

	}

    private boolean isValidCID(String id) {
        return true;
	}

	/**
	 * Create new document in the parameters of filePath
	 * <p>
	 * For mSdkInterface to configure global settings, please refer to
	 * {@link #registerSdkInterface}
	 * </p>
	 * 
	 * @param context
	 *            The context through which an application can receive
	 *            LifeCycleEvent
	 * @param filePath
	 *            A full path of the document
	 * @param extraType
	 *            User uses this parameter for additional data entry.
	 * @return error status user can determine error status with this value<br/>
	 *         0: the new document was started.<br/>
	 *         -88: the trial period has expired.<br/>
	 *         -3: the format is not supported for new documents.<br/>
	 *         -4: the SDK is read-only.<br/>
	 *         -99: no launch intent could be created.<br/>
	 */
	public int newDocument(Context context, String filePath, Integer extraType) {
        Log.d(TAG, "newDocument() ");

        if (expiredTrial(context)) {
            return -88;
        }
        
		// Only the smaller new-document extension list is accepted; e.g. report.pdf opens through
		// openDocument but returns -3 here. The read-only check comes second, so an unsupported
		// extension on a read-only build still yields -3.
		if (!TFLauncherUtils.isNewDocumentSupportedFormat(filePath))
			return -3;
		else if (TFLauncherUtils.isSDKReadOnly()) {
			return -4;
		}

		Intent mIntent = TFLauncherUtils.getModuleIntent(context, filePath);
		appendOption(mIntent);

		if (mIntent != null) {
			// Add new file flag.
			mIntent.putExtra("newfile", true);
			context.startActivity(mIntent);
			return 0;
		}
		return -99;
	}

	/**
	 * Register mSdkInterface to configure global settings
	 * 
	 * @param sdkInterface
	 *            The {@link SdkInterface} whose user configuration is passed
	 *            to opened documents
	 */
	public void registerSdkInterface(SdkInterface sdkInterface) {
        Log.d(TAG, "registerSdkInterface() ");

        // Writes the static field through the instance, replacing any earlier registration for
        // every instance.
        this.mSdkInterface = sdkInterface;
	}

	/**
	 * Get the version of SDK as a PublicAPI
	 */
	public int getVersion() {
        Log.d(TAG, "getVersion() ");

        return SDKVersion.version;
	}

}
