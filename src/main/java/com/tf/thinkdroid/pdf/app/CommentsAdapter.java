/*
 * Reads the static CommentsScreen.comments Vector directly, so the list shows whatever that Vector
 * holds when it asks for rows. The screen supplies only the inflater and the strings.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tf.thinkdroid.pdf.acroform.PdfAnnotation;

/**
 * The rows of the comments list: one per annotation in CommentsScreen.comments, with its page and
 * its text.
 */
final class CommentsAdapter extends BaseAdapter {
	private final CommentsScreen screen;

	CommentsAdapter(CommentsScreen screen) {
		this.screen = screen;
	}

	@Override
	public int getCount() {
		return CommentsScreen.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return CommentsScreen.comments.elementAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids change whenever the Vector is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; both text fields are set every time, so no old text survives.
		if (convertView == null) {
			convertView = LayoutInflater.from(screen).inflate(R.layout.tfp_comment_row, parent, false);
		}
		PdfAnnotation annot = (PdfAnnotation) getItem(position);
		((TextView) convertView.findViewById(R.id.tfp_title)).setText(UiUtils.replaceString(
				screen.getString(R.string.tfp_misc_page_num), "%1", Integer.toString(annot.getPageIndex())));
		String contents = annot.getContents();
		((TextView) convertView.findViewById(R.id.tfp_details)).setText(contents != null ? contents : "");
		return convertView;
	}
}
