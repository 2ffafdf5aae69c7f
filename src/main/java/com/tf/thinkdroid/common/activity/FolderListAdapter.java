/*
 * Array adapter for a folder chooser: each FolderItem is drawn into choose_folder_list_item with
 * an icon, a title and a description. An UpDirectoryEntry row shows fixed up-directory texts. A
 * VirtualLocalRootFile row shows a phone or SD card icon by its storage type and hides the
 * description. Any other entry shows the folder icon and the directory description. getView
 * inflates its own layout and does not use the resource passed to super.
 */
package com.tf.thinkdroid.common.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.manager.file.VirtualLocalRootFile;

/**
 * Adapter for the list of folders
 */
final class FolderListAdapter extends ArrayAdapter {
    /**
     * Overwritten on each getView call, so it refers only to the holder of the row bound most
     * recently.
     */
    FolderViewHolder holder;
    LayoutInflater inflater;

    public FolderListAdapter(Context context) {
        super(context, -1);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.choose_folder_list_item, null);

            holder = new FolderViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.list_item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.list_item_title);
            holder.description = (TextView) convertView.findViewById(R.id.list_item_desc);
            convertView.setTag(holder);
        }
        else {
            holder = (FolderViewHolder) convertView.getTag();
        }

        final FolderItem item = (FolderItem) this.getItem(position);

        if (item instanceof UpDirectoryEntry) {
            holder.icon.setImageResource(R.drawable.ic_folder_up);
            holder.title.setText(this.getContext().getString(R.string.up_directory));
            holder.description.setText(this.getContext().getString(R.string.up_directory_des));
        }
        else {
            // For a storage type other than "internal" or "extra", the icon is not set here, so a
            // recycled row keeps the icon of its previous entry.
            if (item.file instanceof VirtualLocalRootFile) {
                VirtualLocalRootFile volume = (VirtualLocalRootFile) item.file;
                if ("internal".equals(volume.getStorageType())) {
                    holder.icon.setImageResource(R.drawable.ic_device_phone);
                }
                else if ("extra".equals(volume.getStorageType())) {
                    holder.icon.setImageResource(R.drawable.ic_sdcard);
                }
                // Visibility is set in both branches because rows are recycled between volume and
                // folder entries.
                holder.description.setVisibility(View.GONE);
            }
            else {
                holder.icon.setImageResource(R.drawable.ic_folder);
                holder.description.setText(this.getContext().getString(R.string.directory));
                holder.description.setVisibility(View.VISIBLE);
            }
            // Volume rows and folder rows both take their title from the entry's file name.
            holder.title.setText(item.file.getName());

        }

        return convertView;
    }

}
