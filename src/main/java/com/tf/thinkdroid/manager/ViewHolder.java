/*
 * Holds view references only and has no behaviour; the fields are package-private and changeable,
 * and code in the same package sets and reads them directly.
 */
package com.tf.thinkdroid.manager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one row of a FileListAdapter, kept in the row's tag so they are looked up once.
 */
final class ViewHolder {
	View frame;
	TextView name;
	TextView desc;
	TextView subDesc;
	ImageView icon;
	View checkFrame;
	CheckBox check;
	View favoriteFrame;
	View favorite;
	View delete;
	View titleBar;
	View menuBar;
	View menu;
	View menuClose;
	View menuFavorite;
	View menuShare;
	View menuUpload;
}
