/*
 * Binds FileItem entries to rows of the default file-list layout for a FileBrowseFragment, showing
 * an icon, a name and an optional description line. A row view passed back by the list is reused;
 * otherwise a new one is inflated. The fragment supplies the resources and the activity used to
 * describe each item, and the up-directory entry keeps a fixed description.
 */
package com.tf.thinkdroid.manager.local;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.UpDirectoryFile;
import com.tf.thinkdroid.manager.util.ManagerUtils;

final class FileListAdapter extends ArrayAdapter<FileItem> {
    final FileBrowseFragment fragment;

    public FileListAdapter(FileBrowseFragment fragment, Context context) {
        super(context, 0);
        this.fragment = fragment;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FileItem fileItem = getItem(position);

        if(convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflated with no parent, so the row root's layout_* attributes are not applied.
            convertView = inflater.inflate(R.layout.default_filelist_item, null);
        }

        ImageView imageIv = (ImageView)convertView.findViewById(R.id.default_filelist_item_icon);
        int iconResId = fileItem.iconResId;
        // -1 means the item has no icon, and a reused row keeps the image it showed before.
        if(iconResId != -1) {
            imageIv.setImageResource(iconResId);
        }

        TextView nameTv = (TextView)convertView.findViewById(R.id.default_filelist_item_name);
        int titleResId = fileItem.titleResId;
        // A title resource id of 0 means none, so the plain file name is shown. Any other id shows
        // that string resource instead.
        if(titleResId == 0) {
            nameTv.setText(fileItem.name);
        } else {
            nameTv.setText(titleResId);
        }

        TextView descriptionTv = (TextView)convertView.findViewById(R.id.default_filelist_item_desc);
        String description = fragment.getResources().getString(R.string.up_directory_des);

        // The up-directory entry keeps its fixed description.
        if ((fileItem instanceof UpDirectoryFile) == false) {
            description = ManagerUtils.describeFileItem(fragment.getActivity(), fileItem);
        }
        descriptionTv.setText(description);

        // An empty description hides its line so the row has no blank gap. Visibility is set in
        // both branches because recycled rows carry the previous item's state.
        if(TextUtils.isEmpty(description)) {
            descriptionTv.setVisibility(View.GONE);
        } else {
            descriptionTv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
