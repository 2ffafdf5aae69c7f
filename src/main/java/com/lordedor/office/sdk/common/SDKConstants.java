/*
 * Shared result codes and broadcast names: zero means success and each failure has its own
 * negative code, while the strings name intent actions and extra keys.
 */
package com.lordedor.office.sdk.common;

public class SDKConstants
{
    public final static int ERROR_NONE = 0;
    public final static int ERROR_INVALID_VERSION = -1;
	public final static int ERROR_UNSUPPORTED_VERSION = -2;
	/**
	 * OfficeAPI returns this both for an unsupported file and when no engine is loaded or
	 * reflection fails, so on its own it does not identify the cause.
	 */
	public final static int ERROR_UNSUPPORTED_FORMAT = -3;
	public final static int ERROR_UNSUPPORTED_NEWDOCUMENT_READONLY = -4;
	public final static int ERROR_EXPIRED_TRIAL = -88;
	public final static int ERROR_UNKNOWN_ERROR = -99;

	public final static String INTENT_ACTION_FILE_SAVE_START = "com.lordedor.office.sdk.intent.action.FILE_SAVE_START";
	public final static String INTENT_ACTION_FILE_SAVE_FINISH = "com.lordedor.office.sdk.intent.action.FILE_SAVE_FINISH";
	public final static String INTENT_ACTION_FILE_SAVE_ERROR = "com.lordedor.office.sdk.intent.action.FILE_SAVE_ERROR";
	public final static String INTENT_EXTRA_KEY_FILE_PATH = "com.lordedor.office.sdk.extra.key.FILE_PATH";
	public final static String INTENT_EXTRA_KEY_ORIGIN_FILE_PATH = "com.lordedor.office.sdk.extra.key.ORIGIN_FILE_PATH";
	/**
	 * OfficeAPI.finish puts the sender's package name under this key.
	 */
	public final static String INTENT_EXTRA_KEY_PACKAGE_NAME = "com.lordedor.office.sdk.extra.key.PACKAGE_NAME";
}
