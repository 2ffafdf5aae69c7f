package com.tf.thinkdroid.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.Annotation;
import android.text.Spannable;

import com.tf.base.TFLog;

/**
 * Helpers for marking clipboard data and passing it to the clipboard provider.
 */
public final class ClipboardHelper {

	/**
	 * Marks the whole spannable as clipboard data.
	 * 
	 * @param spannable the spannable to be marked as the clipboard data.
	 */
	public static void markClipboardSpan(Spannable spannable) {
		// Key and value are fixed, so every marked span looks the same to whoever checks for it.
		Object span = new Annotation("com.tf.thinkdroid.clipboard.key", "com.tf.thinkdroid.clipboard.value");
		// The span covers the whole text; INCLUSIVE_EXCLUSIVE extends it over text inserted at the
		// start only.
		spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * This is a convenience method to updating the clipboard provider.
	 */
	public static void updateClipboardProvider (Context context, String clipData) {
		try{
			ContentValues values = new ContentValues();
			values.put("clipData", clipData);
			Uri clipboardUri = Uri.parse("content://provider.example/data");
			context.getContentResolver().update(clipboardUri, values, null , null);
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.COMMON, "Failed to find provider", e);
		}
	}
	

}
