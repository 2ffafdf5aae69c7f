/*
 * Backs a list of file properties in which each element of items is a PropertyItem, labelled from
 * its string resource when resId is not -1 and from its literal label otherwise. Rows are inflated
 * from the layout id given to the constructor and reused through an ItemHolder kept as the view
 * tag. Each new row gets an ItemClickListener that toggles the selection of its value text. The
 * row whose label matches the location string gets view type 1, and every other row gets type 0.
 */
package com.tf.thinkdroid.common.activity;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;

import java.util.ArrayList;

/**
 * Shows property list
 */
final class FilePropertiesAdapter extends BaseAdapter {

    final FilePropertiesActivity activity;

    private LayoutInflater inflater;
    /**
     * Raw list in which every element must be a PropertyItem, because getItemViewType and getView
     * cast it without a check.
     */
    private ArrayList items;
    private int layoutId;

    private Context context;

    public FilePropertiesAdapter(FilePropertiesActivity _act, Context context, ArrayList items, int layoutId) {
        super();
        this.activity = _act;
        
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.layoutId = layoutId;

        this.context = context;
    }

    public final int getCount() {
        return this.items.size();
    }

    public final Object getItem(int position) {
        return this.items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final int getItemViewType(int position) {

        PropertyItem item = (PropertyItem) items.get(position);

        // A label that equals or is contained in the location string selects type 1, and all other
        // labels select type 0; any type returned must stay below getViewTypeCount.
        String appType = activity.getString(R.string.fileprop_location);
        String key = item.resId != -1 ? activity.getString(item.resId) : item.label;

        // the location entry uses its own view type
        if (appType != null && (appType.contains(key) || appType.equals(key))) { return 1; }

        return 0;

    }

    public final int getViewTypeCount() {
        return 2;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;

        // The holder and the click listener are built only when a row is new; recycled rows get
        // them back from the tag, so the listener always acts on its own row's holder.
        if (convertView == null) {
            convertView = this.inflater.inflate(layoutId, null);

            holder = new ItemHolder();
            convertView.setTag(holder);
            holder.keyView = (TextView) convertView.findViewById(R.id.fileprop_key);
            holder.valueView = (TextView) convertView.findViewById(R.id.fileprop_value);
            // Gravity is set only when the row is created, and recycled rows keep it.
            if (LayoutDirectionUtil.isRtl(context)) {
                holder.keyView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                holder.valueView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
            convertView.setOnClickListener(new ItemClickListener(this, holder));
        }
        else {
            holder = (ItemHolder) convertView.getTag();
        }

        final PropertyItem item = (PropertyItem) this.getItem(position);

        holder.keyView.setText(item.resId != -1 ? activity.getString(item.resId) : item.label);

        final TextView valueView = holder.valueView;
        Object obj = item.value;

        // A null value is shown as empty text, because calling toString on null would throw a
        // NullPointerException.
        if (obj == null) {
            obj = "";
        }

        valueView.setText(obj.toString());
        // Replaces the value view's color state list with its single default color, so the text
        // keeps one color in every state, including selected.
        valueView.setTextColor(valueView.getTextColors().getDefaultColor());

        return convertView;
    }

}
