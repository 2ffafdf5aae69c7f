/*
 * Launch activity that sets viewer policies as system properties when the class loads. It then
 * initializes the app, records whether auto-test mode was requested and forwards its intent to the
 * unified render screen before finishing itself. A successful result for request 1 or 2 opens the
 * render screen again.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tf.thinkdroid.common.util.AppInitializer;
import com.tf.thinkdroid.common.util.AutoTestMonitor;

public class StartTfpActivity extends Activity {	
	private final Object lock = new Object();
		
	static {
		// The zoom policy resolves to "pinch" here, because (2 & 6) == 2 passes the first test and
		// the second is not tried; an empty value is logged if neither test passes.
		String zoompolicy = "";
		if(isPolicyEnabled((byte) 6, (byte) 2)) {
			zoompolicy = "pinch";
		} else if(isPolicyEnabled((byte) 6, (byte) 1)) {
			zoompolicy = "traditional";
		}
		Log.d("PDFViewer", "Zoom type:6 policy:"+zoompolicy);
		System.setProperty("com.seltatec.zoompolicy", zoompolicy);
		System.setProperty("com.seltatec.aboutpolicy", "enabled");
		System.setProperty("com.seltatec.editingpolicy", "disabled");
		System.setProperty("com.seltatec.savepolicy", "disabled");
		System.setProperty("com.seltatec.sendpolicy", "enabled");
		System.setProperty("com.seltatec.zoomtoastpolicy", "enabled");
		System.setProperty("com.seltatec.sandboxpolicy", "disabled");
		System.setProperty("com.seltatec.viewmodepolicy", "continuous");
		System.setProperty("com.seltatec.layoutpolicy", "disabled");
	}
			
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		AppInitializer.ensureInit(this);
				
		Intent intent = getIntent();
		if(intent != null) {
			AutoTestMonitor.setAutoTestEnabled(intent.getBooleanExtra("auto_test", false));
		}
		
		openRenderScreen();
		
		// Finishing right after the launch keeps this activity out of the back stack.
		finish();
	}
			
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK) {
			switch(requestCode) {
				case 1:
				case 2:
					openRenderScreen();
				break;
				default:
				break;
			}
		}
		finish();
	}
	
	/**
	 * Copies the launching intent, with its extras and data, and points it at the render screen
	 * class loaded by name. For the preview action, the forward-result flag passes the reply on to
	 * this activity's caller.
	 */
	private void openRenderScreen() {	   
	    Intent i = new Intent(getIntent());
	    if ("com.tf.intent.action.PREVIEW".equalsIgnoreCase(getIntent().getAction()))
        {
           i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        }
	    try {
	    	i.setClass(StartTfpActivity.this, Class.forName("com.tf.thinkdroid.pdf.app.UnifiedRenderScreen"));
			startActivity(i);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	// Only the value is tested, against the fixed zoom policy mask
	private static boolean isPolicyEnabled(byte policyType, byte value) {
		return (value & 6) == value;
	}
}
