/*
 * Supplies the word-processor converter: getCoreConverter first loads the native library named by
 * a build resource, then returns a new HwpCore, so that library is loaded before HwpCore is
 * created.
 */
package com.lordedor.office.service.hwp;

import android.content.Intent;

import com.tf.thinkdroid.common.service.DocumentConverter;
import com.tf.thinkdroid.common.service.OfficeBaseService;

import kr.co.lordedor.hancomviewer.viewer.R;

/**
 * Word processor document service.
 */
public class HanOfficeService extends OfficeBaseService {
	static final private String TAG = "Server-Hwp-viewer";

	@Override
    public DocumentConverter getCoreConverter(Intent intent) {		
			HwpJniLibraryLoader.load(getApplicationContext().getString(R.string.build_config_custom_skia_lib));
			
			return  new HwpCore(this.getApplicationContext());
    }
}
