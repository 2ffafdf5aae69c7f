/*
 * Holds the SDK version number returned by OfficeSDKAPI.getVersion.
 */
package com.tf.thinkdroid.sdk;

public class SDKVersion {
    
	// Version of current version
	public static int version = 1;
}
