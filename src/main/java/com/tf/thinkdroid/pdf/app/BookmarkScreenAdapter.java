/*
 * Binds bookmark outline items to rows of the bookmarks screen's list, hiding the expander column
 * when no item can expand. Adds go through addBookmark, which tracks that condition; getView then
 * shows the title and either a zero-width icon or one indented by level whose listener loads or
 * collapses through the screen.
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
 * BookmarkScreenAdapter
 */
public final class BookmarkScreenAdapter extends ArrayAdapter {
	final BookmarksScreen screen;
	
	private Context context;
	/**
	 * Starts true and turns false for good once an added node's first field is a PdfRef.
	 */
	private boolean noExpandable = true;
	
	/**
	 * BookmarkScreenAdapter
	 */
	public BookmarkScreenAdapter(final BookmarksScreen bookmarks, final Context context) { 
		super(context, R.layout.tfp_bookmark_row);
		this.screen = bookmarks;
		this.context = context;
	}

	@Override
	public final void add(final Object object) {
	  // The cast means only BookmarkScreenItem objects may be added.
	  addBookmark((BookmarkScreenItem) object);
	}
	
	public final void addBookmark(final BookmarkScreenItem item) {
	  super.add(item);
	  if (item.node.first instanceof PdfRef) {
	    noExpandable = false;
	  }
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

    final BookmarkScreenItem item = (BookmarkScreenItem) getItem(position);

		/* set common attributes */
    final ImageView expander = (ImageView) convertView.findViewById(R.id.tfp_icon);

		/* Expanded */
    if(noExpandable) {
      // With nothing expandable, the icon gets zero width so titles sit at the left edge, and no
      // click listener is set.
      expander.getLayoutParams().width = 0;
    } else {
      int visibility;
      if(item.expanded) {
        expander.setImageResource(R.drawable.tfp_ic_list_collapse_icon);
        visibility = View.VISIBLE;
      } else {
        expander.setImageResource(R.drawable.tfp_ic_list_expand_icon);
        visibility = item.node.first instanceof PdfRef ? View.VISIBLE : View.INVISIBLE;
      }
      expander.setVisibility(visibility);
      expander.setPadding(item.level * 16, 0, 0, 0);
      expander.setOnClickListener(new BookmarkScreenClickListener(this, item));
    }

		/* set text */
    final TextView t = (TextView) convertView.findViewById(R.id.tfp_name);
    t.setText(item.node.title);

		return convertView;
	}
}
