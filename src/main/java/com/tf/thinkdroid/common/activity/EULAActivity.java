/*
 * Shows the license text from the raw eula resource and reports the user's choice. onCreate loads
 * the whole text through readEulaText into a TextView. Either button then finishes with RESULT_OK
 * and a boolean eula_accepted extra on the launching intent. Callers must read that extra, because
 * the result code is the same for both answers.
 */
package com.tf.thinkdroid.common.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.manager.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class EULAActivity extends LordedorActivity implements View.OnClickListener {
	
	private TextView eulaContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionbar = getActionBar();
		if (actionbar != null) {
			actionbar.setDisplayShowHomeEnabled(true);
		}
		
		setContentView(R.layout.eula);
		setTitle(R.string.app_name);
		
		((Button) findViewById(R.id.accept)).setOnClickListener(this);
		((Button) findViewById(R.id.decline)).setOnClickListener(this);
		eulaContent = (TextView)findViewById(R.id.eula_content);
		
		String eulaText = readEulaText();
		eulaContent.setText(eulaText);
	}
	
	private String readEulaText() {
		InputStream input = getResources().openRawResource(R.raw.eula);
		input = new BufferedInputStream(input, 8192);
		
		Reader reader = null;
		
		try {
			// UTF-8 is tried first; the default charset is used only if the runtime rejects that
			// name.
			reader = new InputStreamReader(input, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			reader = new InputStreamReader(input, Charset.defaultCharset());
		}
		
		StringBuffer sb = new StringBuffer();
		
		char buf[] = new char[4096];
		int len;
		
		try {
			// Reads in 4096-char chunks until read returns -1. On an IOException the text read so
			// far is still returned.
			while ((len = reader.read(buf)) > 0) {
				String s = new String(buf, 0, len);
				sb.append(s);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	@Override
	public void onClick(View view) {
		
		// Any view id other than accept leaves the answer false.
		boolean eulaAccepted = false;
		if (view.getId() == R.id.accept) {
			eulaAccepted = true;
		} else if (view.getId() == R.id.decline) {
			eulaAccepted = false;
		}
		
		Intent intent = getIntent();
		if (intent == null) {
			intent = new Intent();
		}
		
		intent.putExtra("eula_accepted", eulaAccepted);
		setResult(RESULT_OK, intent);
		finish();
	}
	
}
