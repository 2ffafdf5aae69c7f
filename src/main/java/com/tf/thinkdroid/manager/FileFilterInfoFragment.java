/*
 * Shows how many documents match each of five type filters and opens the matching file list on
 * tap. onCreateView wires the five rows and shows 0 in each count. The fragment lifecycle runs
 * onActivityCreated after onCreateView, so the count views exist when it starts one FileCountTask
 * per type with the selection string from MediaQuery. A tap maps the row to the same type number
 * and hands it to ActivityHelper.startAllDocs.
 */
package com.tf.thinkdroid.manager;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tf.thinkdroid.manager.local.MediaQuery;
import com.tf.thinkdroid.manager.viewer.R;

public class FileFilterInfoFragment extends Fragment implements View.OnClickListener {

	private TextView writeCountView;
	private TextView calcCountView;
	private TextView showCountView;
	private TextView pdfCountView;
	private TextView hwpCountView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null root means the layout parameters on the layout's root element are
		// not applied from a parent.
		View v = inflater.inflate(R.layout.file_filter_info, null);

		v.findViewById(R.id.file_filter_info_write).setOnClickListener(this);
		writeCountView = ((TextView) v.findViewById(R.id.file_filter_info_write_count));
		writeCountView.setText(String.format("%d", 0));
		v.findViewById(R.id.file_filter_info_calc).setOnClickListener(this);
		calcCountView = ((TextView) v.findViewById(R.id.file_filter_info_calc_count));
		calcCountView.setText(String.format("%d", 0));
		v.findViewById(R.id.file_filter_info_show).setOnClickListener(this);
		showCountView = ((TextView) v.findViewById(R.id.file_filter_info_show_count));
		showCountView.setText(String.format("%d", 0));
		v.findViewById(R.id.file_filter_info_pdf).setOnClickListener(this);
		pdfCountView = ((TextView) v.findViewById(R.id.file_filter_info_pdf_count));
		pdfCountView.setText(String.format("%d", 0));
		v.findViewById(R.id.file_filter_info_hwp).setOnClickListener(this);
		hwpCountView = ((TextView) v.findViewById(R.id.file_filter_info_hwp_count));
		hwpCountView.setText(String.format("%d", 0));
		// The hwp divider, row and count are forced visible, whatever visibility the layout file
		// gives them.
		v.findViewById(R.id.file_filter_info_hwp_divider).setVisibility(View.VISIBLE);
		v.findViewById(R.id.file_filter_info_hwp).setVisibility(View.VISIBLE);
		hwpCountView.setVisibility(View.VISIBLE);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);

    	// count the files of each filter type in the background
    	final Activity context = getActivity();
		// Selection types here are 1 to 5, matching what onClick passes to startAllDocs.
		// The write entry therefore queries and opens type 1.
		String writeFilter = MediaQuery.getSelection(context, 1);
		// THREAD_POOL_EXECUTOR lets the five counts run in parallel, whereas plain execute() would
		// run the AsyncTasks one after another on the serial executor. Each task is bound to its
		// own TextView.
		new FileCountTask(this, context, writeCountView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, writeFilter);
    	String calcFilter = MediaQuery.getSelection(context, 2);
		new FileCountTask(this, context, calcCountView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, calcFilter);
		String showFilter = MediaQuery.getSelection(context, 3);
		new FileCountTask(this, context, showCountView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, showFilter);

		String pdfFilter = MediaQuery.getSelection(context, 4);
		new FileCountTask(this, context, pdfCountView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pdfFilter);

  		String hwpFilter = MediaQuery.getSelection(context, 5);
  		new FileCountTask(this, context, hwpCountView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, hwpFilter);
    }

    @Override
    public void onClick(View v) {
		Activity activity = getActivity();
		int id = v.getId();
		// A click from any other view id falls through without navigating. On tablets,
		// startAllDocs leaves an all-files pane that is already shown unchanged, so the type from
		// a second tap is not applied.
		if (id == R.id.file_filter_info_write) {
			ActivityHelper.get().startAllDocs(activity, 1);
		} else if (id == R.id.file_filter_info_calc) {
			ActivityHelper.get().startAllDocs(activity, 2);
		} else if (id == R.id.file_filter_info_show) {
			ActivityHelper.get().startAllDocs(activity, 3);
		} else if (id == R.id.file_filter_info_pdf) {
			ActivityHelper.get().startAllDocs(activity, 4);
		} else if (id == R.id.file_filter_info_hwp) {
			ActivityHelper.get().startAllDocs(activity, 5);
		}
    }

}
