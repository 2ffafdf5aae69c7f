/*
 * Supplies the presentation converter: each getCoreConverter call builds a new HslCore bound to
 * the application context.
 */
package com.lordedor.office.service.hshow;

import android.content.Intent;

import com.tf.thinkdroid.common.service.DocumentConverter;
import com.tf.thinkdroid.common.service.OfficeBaseService;

/**
 * Presentation document service.
 */
public class HanOfficeService extends OfficeBaseService {

	@Override
    public DocumentConverter getCoreConverter(Intent intent) {		
		
		return  new HslCore(this.getApplicationContext());
    }
}
