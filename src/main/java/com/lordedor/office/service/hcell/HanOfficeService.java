/*
 * Supplies an HclCore, built with the application context, as the converter for every request to
 * this office service; the intent is not read.
 */
package com.lordedor.office.service.hcell;

import android.content.Intent;

import com.tf.thinkdroid.common.service.OfficeBaseService;
import com.tf.thinkdroid.common.service.DocumentConverter;

public class HanOfficeService extends OfficeBaseService {

    private static final String TAG = "Server-Hcl-viewer";

    @Override
    public DocumentConverter getCoreConverter(Intent intent) {
        return new HclCore(getApplicationContext());
    }
}
