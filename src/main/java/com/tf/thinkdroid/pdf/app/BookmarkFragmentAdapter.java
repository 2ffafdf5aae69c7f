/*
 * Binds bookmark outline items to rows of the bookmarks fragment's list. Each row shows the node's
 * title, an expander icon indented by nesting level, and a click listener that asks the fragment
 * to load children or collapse the item.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.pdf.pdf.PdfRef;

/**
 * BookmarkFragmentAdapter
 */
public final class BookmarkFragmentAdapter extends ArrayAdapter {
	final BookmarksFragment fragment;
	
	private Context context;
	
	/**
	 * BookmarkFragmentAdapter
	 */
	public BookmarkFragmentAdapter(final BookmarksFragment bookmarks, final Context context) { 
		super(context, R.layout.tfp_bookmark_row);
		this.fragment = bookmarks;
		this.context = context;
	}

	/**
	 * Return a view for a bookmark row. Try to reuse a view if possible.
	 */
	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
    
    // Create a new view if needed
    if(convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.tfp_bookmark_row, null);
    }

    final BookmarkFragmentItem item = (BookmarkFragmentItem) getItem(position);

		/* set common attributes */
    final ImageView expander = (ImageView) convertView.findViewById(R.id.tfp_icon);

		/* Expanded */
    int visibility;
    if(item.expanded) {
      expander.setImageResource(R.drawable.tfp_ic_list_collapse_icon);
      visibility = View.VISIBLE;
    } else {
      expander.setImageResource(R.drawable.tfp_ic_list_expand_icon);
      // A collapsed item shows the expand icon only when the node's first field is a PdfRef, the
      // same test the click listener uses before loading; otherwise the icon is invisible but
      // still reserves space.
      visibility = item.node.first instanceof PdfRef ? View.VISIBLE : View.INVISIBLE;
    }
    expander.setVisibility(visibility);
    // Indents 16 pixels per level, so a level-2 row starts its icon 32 pixels in.
    expander.setPadding(item.level * 16, 0, 0, 0);
    expander.setOnClickListener(new BookmarkFragmentClickListener(this, item));

		/* set text */
    final TextView t = (TextView) convertView.findViewById(R.id.tfp_name);
    t.setText(item.node.title);

		return convertView;
	}
}
