/*
 * Handles the three actions a recent-file preview tile can report for a RecentPreviewFragment:
 * open, send and favorite toggle. Send and favorite return at once when the fragment is no longer
 * added to its activity. Opening has no such check.
 */
package com.tf.thinkdroid.manager.content;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.tf.thinkdroid.manager.file.FileException;
import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.tf.thinkdroid.manager.local.LocalFileUtils;
import com.tf.thinkdroid.manager.util.FavoriteUtils;
import com.tf.thinkdroid.manager.viewer.R;

import java.util.ArrayList;

final class FragmentItemListener implements ItemActionListener {
    final RecentPreviewFragment fragment;

    FragmentItemListener(RecentPreviewFragment previewFragment) {
        super();
        this.fragment = previewFragment;
    }

    /**
     * The `||` short-circuits, so a directory never reaches the LocalFile cast or openFile. When
     * the item is a directory, or openFile returns false, the fragment reloads its recent list
     * (passing true) and a short toast names the file.
     */
    @Override
    public final void onItemClick(FileItem filItem) {

        // 1. Directory, or local file that can't be opened
        if (filItem.file.isDirectory()
                || !LocalFileUtils.openFile(fragment.getActivity(), (LocalFile) filItem.file, false)) {
            // 2. Not exists file -> Update
            fragment.loadRecentFiles(true);
            Toast.makeText(fragment.getActivity(),
                    fragment.getString(R.string.msg_file_not_found, filItem.file.getName()),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onItemSend(FileItem item) {
        // getString and the fragment's activity need the fragment to be attached, so a detached
        // fragment ignores the tap.
        if (fragment.isAdded()) {
            // try to transfer the file
            ArrayList files = new ArrayList();
            files.add(item.file);
            try {
                // shareFiles takes a list, so the single file is wrapped in a one-element list. A
                // FileException is only printed, and the user sees no message.
                fragment.fileSystem.shareFiles(files);
            } catch (FileException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFavoriteClick(final View button, final ImageButton topButton, final FileItem item) {

        if (fragment.isAdded()) {
            fragment.lastScrollTime = SystemClock.elapsedRealtime();
            // The top button's selected flag is taken as the current favorite state. Both buttons'
            // content descriptions are switched to name the opposite action before the favorite
            // store is changed, so the UI and the store flip together.
            if (topButton.isSelected()) { // selected -> delete
                button.setContentDescription(fragment.getString(R.string.add_to_favorite));
                topButton.setContentDescription(fragment.getString(R.string.add_to_favorite));
                topButton.setSelected(false);
                topButton.setImageResource(R.drawable.favorite_unselected);

                FavoriteUtils.removeFavorite(fragment.getActivity(), item.file, true, true);
            } else { // unselected -> add
                button.setContentDescription(fragment.getString(R.string.delete_from_favorite));
                topButton.setContentDescription(fragment.getString(R.string.delete_from_favorite));
                topButton.setSelected(true);
                topButton.setImageResource(R.drawable.favorite_selected);

                FavoriteUtils.addFavorite(fragment.getActivity(), item.file);
            }
        }
    }
}
