/*
 * Re-runs the fragment's current media query in the background after a change notice. It asks the
 * fragment for a full refresh only when the number of files found differs from what the adapter
 * holds.
 */
package com.tf.thinkdroid.manager.local;

import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

final class ReloadTask extends AsyncTask implements Cancellable {
    final MediaChangeObserver observer;

    ReloadTask(MediaChangeObserver mediaChangeObserver) {
        this.observer = mediaChangeObserver;
    }

    @Override
    protected final Object doInBackground(Object[] args) {
        // fragment.extensions is passed as the media type code, so the cached selection for that
        // type is reused.
        String selection = MediaQuery.getSelection(observer.fragment.getActivity(),
                observer.fragment.extensions);
        ArrayList<File> files = MediaQuery.queryFiles(observer.fragment.getActivity(),
                selection, this);
        return files;
    }

    @Override
    protected final void onPostExecute(Object res) {
        ArrayList<File> files = (ArrayList<File>)res;

        super.onPostExecute(files);
        // Equal counts are taken as no change and leave the list untouched. For example, 12 files
        // in the adapter and 13 found triggers refreshList(false).
        if (observer.fragment.adapter.getCount() != files.size()) {
            // full scan
            observer.fragment.refreshList(false);
        }
    }
}
