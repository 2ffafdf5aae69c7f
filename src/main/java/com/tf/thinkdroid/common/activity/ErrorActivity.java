/*
 * Displays an error message passed in the "title" and "message" extras. The title defaults to the
 * app name, and the message is right-aligned in right-to-left layouts. The OK button and the
 * action bar home item both just finish the activity.
 */
package com.tf.thinkdroid.common.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;

/**
 * The class shows the message might be useful for the user to fix problems.
 * 
 */
public class ErrorActivity extends LordedorActivity
{
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// request before setcontentview
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.error_activity);

		// get data from intent
		Intent intent = getIntent();
		String title = intent.getStringExtra("title"), msg = intent.getStringExtra("message");

		// set title
		if (title == null)
			title = getString(R.string.app_name);
		setTitle(title);

		// set message
		if (msg != null)
		{
			TextView msgView = (TextView) findViewById(R.id.label_err_msg);
			if (LayoutDirectionUtil.isRtl(this))
				msgView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL); // set alignment
			msgView.setText(msg);
		}
		
		// set close btn event listener
		((Button) findViewById(R.id.err_ok_button)).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// Applies only above Honeycomb, meaning API 12 and later, and only when the theme provides
		// an action bar.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			if(this.getActionBar() != null)
				this.getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = false;
		switch (item.getItemId())
		{
			case android.R.id.home:
				// Home only closes the screen; no result is set.
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}

		return result;
	}
}
