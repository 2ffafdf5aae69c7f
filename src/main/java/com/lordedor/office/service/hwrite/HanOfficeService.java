/*
 * Plugs a document converter into the base office service: getCoreConverter hands back an HwlCore
 * built from the application context.
 */
package com.lordedor.office.service.hwrite;

import android.content.Intent;

import com.tf.thinkdroid.common.service.OfficeBaseService;
import com.tf.thinkdroid.common.service.DocumentConverter;

/**
 * Document viewer service that converts documents with {@link HwlCore}.
 */
public class HanOfficeService extends OfficeBaseService{

	private static final String TAG = "Server-Hwl-viewer";
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	// implement methods
	//////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public DocumentConverter getCoreConverter(Intent intent) {
		// A fresh converter is built on each call and the intent is not read, so nothing carries
		// over between requests.
		return new HwlCore(getApplicationContext());
	}
}
