/*
 * Loads the files that match a MediaStore selection for AllFilesFragment and fills the fragment's
 * adapter with them. On the main thread it first clears the list and shows the loading view. The
 * background query polls this task through Cancellable. The results are then turned into FileItem
 * entries, sorted, shown, and used to enable or disable entering selection mode.
 */
package com.tf.thinkdroid.manager.local;

import android.content.Context;
import android.os.AsyncTask;

import com.tf.thinkdroid.manager.file.FileItem;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.tf.thinkdroid.manager.util.FileIconUtils;
import com.tf.thinkdroid.manager.util.FileSorter;

import java.io.File;
import java.util.ArrayList;

final class FileLoadTask extends AsyncTask implements Cancellable {
    final AllFilesFragment fragment;
    Context context;

    FileLoadTask(AllFilesFragment parent, Context context) {
        fragment = parent;
        this.context = context;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPreExecute() {
        // Clearing on the main thread before the query starts keeps old entries from mixing with
        // the new results.
        fragment.adapter.clear();
        fragment.showLoading();
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // The first argument must be the selection string, and the args array itself is cast to
        // String[], so execute must receive a String[].
        String selection = ((String[])args)[0];
        ArrayList<File> files = MediaQuery.queryFiles(context, selection, this);
        return files;
    }

    @Override
    protected final void onPostExecute(Object res) {
        ArrayList<File> files = (ArrayList<File>)res;
        for (File file : files) {
            FileItem item = new FileItem();
            item.file = new LocalFile(file.getPath());
            item.name = file.getName();
            item.size = file.length();
            item.lastModified = file.lastModified();
            item.parentPath = file.getParent();
            item.iconResId = FileIconUtils.getIconResId(file.getName());
            fragment.adapter.add(item);
        }

        // set sort
        fragment.adapter.sort(FileSorter.getComparator(0));
        fragment.adapter.notifyDataSetChanged();
        fragment.showList();
        fragment.updateSelectionState();
        // An empty result leaves nothing to select, so the control that enters selection mode is
        // disabled.
        if (files.size() == 0) {
            fragment.enterSelectionView.setEnabled(false);
        } else {
            fragment.enterSelectionView.setEnabled(true);
        }
    }
}
