/*
 * Lays out the services as bouncing icons in centered rows, with an add-account icon at the end.
 * Tapping a service returns its tag under onlineTag with RESULT_OK and finishes. The add-account
 * icon starts the provider's logout intent and finishes without setting a result.
 */
package com.tf.thinkdroid.manager.online;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.manager.viewer.R;

import java.util.ArrayList;

/**
 * To select online service<br>
 * Return onlineTag when one of service is selected
 *
 */
public class SelectOnlineIconActivity extends LordedorActivity implements View.OnClickListener {

	/**
	 * Set only in onClick, just before the activity finishes.
	 */
	private String selectedTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_online);

		LinearLayout content = (LinearLayout) findViewById(R.id.content);

		ArrayList<OnlineService> list = OnlineServiceFactory.getService().getServices();
		// An empty list ends the activity at once and builds no rows.
		if (list.size() == 0) {
			Toast.makeText(SelectOnlineIconActivity.this, "no online services", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			LinearLayout layout = null;

			for (int i = 0; i < list.size(); i++) {
				OnlineService service = list.get(i);

				// A new row starts when none exists yet, when the current row has four icons, or
				// at index (size + 1) % 4. For 6 services that index is 3, giving rows of three
				// and three. For three or more services, the last row always holds three services,
				// so the add icon brings it to four.
				if (layout == null || layout.getChildCount() >= 4 || i == (list.size() + 1) % 4) {
					layout = new LinearLayout(this);
					layout.setOrientation(LinearLayout.HORIZONTAL);
					layout.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(params);
					// The bottom margin is applied by copying the margin params into new
					// LinearLayout params for the row.
					margin.bottomMargin = getResources().getDimensionPixelSize(R.dimen.select_online_margin_bottom);
					layout.setLayoutParams(new LinearLayout.LayoutParams(margin));
					content.addView(layout);
				}

				ImageView imageView = new ImageView(this);
				imageView.setTag(service.getTag());
				if(service.getIcon() != null) {
					imageView.setImageDrawable(service.getIcon());
				} else {
					imageView.setBackgroundResource(service.getIconResId());
				}
				imageView.setOnClickListener(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// Equal weights split each row's width evenly among its icons.
				params.weight = 1;
				imageView.setLayoutParams(params);
				layout.addView(imageView);
				imageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce));
			}

			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.ic_add_account);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			imageView.setLayoutParams(params);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OnlineServiceProvider provider = OnlineServiceFactory.getService();
					// The account flow replaces this chooser, which finishes without setting a
					// result.
					Intent intent = provider.getLogoutIntent();
					startActivity(intent);
					finish();
				}
			});
			imageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bounce));
			// The add icon always goes into the last row created.
			layout.addView(imageView);
		}

	}

	@Override
	public void onClick(View arg0) {
		// The tag was stored when the icon was built; the add-account icon has its own listener,
		// so only service icons reach this method.
		selectedTag = (String) arg0.getTag();
		Intent intent = new Intent();
		intent.putExtra("onlineTag", selectedTag);
		setResult(RESULT_OK, intent);
		finish();
	}
}
