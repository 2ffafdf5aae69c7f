/*
 * Lets the user choose an online service and returns it as a result intent with the service tag,
 * offline flag, background-sync flag and the caller's filePaths. With no services it shows a toast
 * and finishes. With exactly one, it returns at once if connected and otherwise opens that
 * service's connect screen. With several, mode 3 shows a dialog-styled list, and other modes show
 * a column of icons, with mode 2 keeping only attachable services. Connect and account screens are
 * launched through connectService, which allows one launch until onActivityResult clears
 * actStarted.
 */
package com.tf.thinkdroid.manager.online;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.manager.viewer.R;

import java.util.ArrayList;

public class SelectOnlineActivity extends LordedorActivity implements View.OnClickListener {

	private static final String START_ACTIVITY_STATE_KEY = "startActivityStateKey";
	/**
	 * True while a connect or account screen launched here is pending; it is saved and restored so
	 * a recreated activity does not launch a second one.
	 */
	public boolean actStarted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState != null) {
			this.actStarted = savedInstanceState.getBoolean(START_ACTIVITY_STATE_KEY, false);
		}

		// Only 2 and 3 change the layout; any other value, such as the default 0, shows every
		// service as an icon.
		final int mode = getIntent().getIntExtra("mode", 0);
		ArrayList<OnlineService> list = null;

		OnlineServiceProvider service = OnlineServiceFactory.getService();
		if (service != null) {
			list = service.getServices();
		}

		// A missing provider leaves the list null, which is handled the same as an empty list.
		if (list == null || list.size() == 0) {
			Toast.makeText(SelectOnlineActivity.this, "no online services",
					Toast.LENGTH_SHORT).show();
			finish();

		} else if (list.size() == 1) {
			// 연동 가능한지?
			final OnlineService onlineService = list.get(0);
			if(onlineService.isConnected()) {
				// 연동 가능하면 바로 리턴
				returnResult(onlineService.getTag() , true , onlineService.isOfflineMode());
			} else {
				// 연동 먼저!
				connectService(onlineService);
			}

		} else {

			if (mode == 3) {
				// The theme must be set before setContentView so the inflated layout picks it up.
				setTheme(android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
				setContentView(R.layout.select_online_dialog);
				findViewById(R.id.add_account).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// A null service makes connectService open the provider's account flow
						// instead of a service's connect screen.
						connectService(null);
					}
				});

				ListView listView = (ListView) findViewById(R.id.list);
				final ArrayAdapter<OnlineService> adapter = new ArrayAdapter<OnlineService>(this,
						android.R.layout.simple_list_item_1, list) {

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						// Rows are inflated only when the list has no recycled view to reuse.
						if (convertView == null) {
							convertView = LayoutInflater.from(getContext()).inflate(
									android.R.layout.select_dialog_item, null);
						}
						OnlineService item = getItem(position);

						TextView t = (TextView) convertView.findViewById(android.R.id.text1);
						t.setTextColor(getResources().getColor(R.color.default_filelist_text));
						t.setGravity(Gravity.CENTER_VERTICAL);

						// A drawable icon is shown beside the text; without one, the resource id
						// becomes the row background.
						if (item.getIcon() != null) {
							t.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
						} else {
							t.setBackgroundResource(item.getIconResId());
						}

						t.setCompoundDrawablePadding(30);
						t.setText(item.getName());
						return convertView;
					}
				};

				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView parent, View view, int position, long id) {
						// A list pick returns at once without checking the connection, with
						// offline mode false and background sync true.
						returnResult(adapter.getItem(position).getTag(), true, false);
					}
				});

			} else {
				LinearLayout layout = new LinearLayout(this);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.CENTER);

				for (int i = 0; i < list.size(); i++) {
					final OnlineService onlineService = list.get(i);
					// Mode 2 adds only attachable services, so the column can end up with no icons
					// at all.
					if (mode == 2) {
						if (onlineService.isAttachable()) {
							View v = createServiceView(onlineService);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.WRAP_CONTENT,
									LinearLayout.LayoutParams.WRAP_CONTENT);
							v.setLayoutParams(params);
							layout.addView(v);
						}
					}
					else {
						View v = createServiceView(onlineService);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						v.setLayoutParams(params);
						layout.addView(v);
					}
				}
				setContentView(layout);
			}
		}
	}

	private View createServiceView(final OnlineService onlineService) {
		ImageView imageView = new ImageView(this);
		// The tag stored on the view is how onClick finds the service again.
		imageView.setTag(onlineService.getTag());
		if (onlineService.getIcon() != null) {
			imageView.setImageDrawable(onlineService.getIcon());
		} else {
			imageView.setBackgroundResource(onlineService.getIconResId());
		}
		imageView.setOnClickListener(this);
		return imageView;
	}

	@Override
	public void onClick(View arg0) {
		// The tag comes from createServiceView and selects the clicked service for the
		// connection check.
		String tag = (String) arg0.getTag();

		// Starts from the current service and keeps the last one whose tag matches. If none
		// matches, the current service is checked, but the result still carries the clicked tag.
		OnlineService service = OnlineServiceFactory.getService().getCurrentService();
		for (OnlineService s : (ArrayList<OnlineService>) OnlineServiceFactory.getService().getServices()) {
			if (tag != null && tag.equals(s.getTag())) {
				service = s;
			}
		}
		if(service.isConnected()) {
			returnResult(tag , true , service.isOfflineMode());
		} else {
			connectService(service);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.actStarted = false;

		switch (requestCode) {
		case 100:
			// With one service there is no chooser to go back to, so any result is passed on. With
			// several, only a non-zero code finishes; for example, a cancelled connect (code 0)
			// leaves the chooser open.
			if (OnlineServiceFactory.getService().getServices().size() == 1 || resultCode != 0) {
			try {
				// A failure here, such as missing data or extras, is only logged, and the result
				// is still set.
				data.putExtra("filePaths", this.getIntent().getExtras().getStringArray("filePaths"));
			} catch (Exception e) {
			 	e.printStackTrace();
			}
			setResult(resultCode, data);
			finish();
			}
			break;
		case 101:
			// nothing further is done when the account screen returns
			OnlineServiceFactory.getService();
			new Object() {
			};
			break;
		}
	}

	final void connectService(OnlineService service) {
		// 액티비티 중복 호출을 차단 한다.
		if(this.actStarted == false){
			if(service != null) {
				Intent i = service.getConnectIntent();
				// The connect screen gets the same mode this activity was started with.
				i.putExtra("mode", this.getIntent().getIntExtra("mode", 0));
				startActivityForResult(i, 100);
			} else {
				// 서비스가 널이면 새로운 유저 연동, 연동 인텐트를 받아야 한다
				OnlineServiceProvider provider = OnlineServiceFactory.getService();
				Intent logout = provider.getLogoutIntent();
				if (logout != null) {
					startActivityForResult(logout, 101);
				} else {
					// With no account intent, the activity finishes without setting a result.
					finish();
				}
			}

			// Set even on the path that finishes, which keeps later calls from launching anything.
			this.actStarted = true;
		}
	}

	final void returnResult(String tag, boolean syncInBackground, boolean cachedMode){
		// A null tag finishes without setting a result, so the caller gets the default cancelled
		// result.
		if(tag != null) {
			Intent intent = new Intent();
			intent.putExtra("onlineTag", tag);
			intent.putExtra("offlineMode", cachedMode);
			intent.putExtra("onlineSyncInBackground", syncInBackground);
			intent.putExtra("filePaths",
					this.getIntent().getExtras().getStringArray("filePaths"));
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending-launch guard across recreation while a launched screen is open.
		outState.putBoolean(START_ACTIVITY_STATE_KEY, this.actStarted);
	}
}
