/*
 * Supplies the views for a spinner. The closed view shows the stored title next to the selected
 * item's text, and each dropdown row shows one item's text. Items are kept in a raw list and cast
 * to CharSequence when they are displayed.
 */
package com.tf.thinkdroid.calc.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.viewer.R;

import java.util.ArrayList;

/**
 * Spinner adapter for the ActionBar view.
 *
 */
public final class ActionBarAdapter extends BaseAdapter {

    /** The activity we're operating on */
    private CalcViewerActivity activity;
    /** The id of the layout of the view */
    private int layoutId;
    /** The base title */
    public String title;
    /** Items to place in the spinner */
    public ArrayList items;

    public ActionBarAdapter(CalcViewerActivity activity, int layoutId, String title, ArrayList items) {
        this.activity = activity;

        this.layoutId = android.R.layout.simple_spinner_dropdown_item;

        this.title = title;
        this.items = items;
    }

    @Override
    public final int getCount() {
        // A null list counts as empty, so the spinner gets no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        // A null list or an out-of-range position yields null instead of throwing; for a 3-item
        // list, position 3 returns null.
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every position reports id 0, so ids never tell items apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        // A new view is inflated on each call, with no parent attached.
        View v = inflater.inflate(R.layout.calc_actionbar_main_view, null);

        TextView left = (TextView) v.findViewById(R.id.calc_actionbar_title);
        TextView right = (TextView) v.findViewById(R.id.calc_actionbar_subtitle);

        left.setText(this.title);
        // Each item must be a CharSequence, or this cast throws ClassCastException.
        right.setText((CharSequence) items.get(position));

        return v;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();

        // Dropdown rows use their own layout, which holds only the item's text.
        View v = inflater.inflate(R.layout.calc_actionbar_dropdown_view, null);
        TextView sheetName = (TextView) v.findViewById(R.id.calc_actionbar_dropdown_title);

        // Set sheet name
        sheetName.setText((CharSequence) items.get(position));

        return v;
    }
}
