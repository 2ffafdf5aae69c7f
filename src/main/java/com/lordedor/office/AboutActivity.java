package com.lordedor.office;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.WindowManager;
import android.widget.TextView;

import com.tf.thinkdroid.common.app.LordedorActivity;

import kr.co.lordedor.hancomviewer.viewer.R;

/**
 * About Activity
 */
public class AboutActivity extends LordedorActivity {
   @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lordedor_viewer_about);

		// One shared LinkMovementMethod instance serves both labels; without a movement method,
		// links in their text would render but not react to taps.
		MovementMethod mm = LinkMovementMethod.getInstance();
		TextView to = (TextView)findViewById(R.id.label_copyright);
		TextView ts = (TextView)findViewById(R.id.label_additional);
		to.setMovementMethod(mm);
		ts.setMovementMethod(mm);                

		// Full screen hides the status bar, and clearing the in-screen layout flag lets the window
		// lay itself out relative to the decor insets.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}           
}
