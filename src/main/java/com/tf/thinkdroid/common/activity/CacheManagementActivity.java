package com.tf.thinkdroid.common.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.FileUtils;

import java.io.File;

/**
 * Deletes the files the viewers cache while documents are open: in the app's own cache folder
 * (internal) or in the cache folder on external storage.
 */
public class CacheManagementActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cache_management);
        addPreferencesFromResource(R.xml.pref_manage_cache);
        bind("delete_internal_cache", getCacheDir());
        bind("delete_external_cache", new File(FileUtils.getCacheRootPath()));
    }

    private void bind(String key, final File dir) {
        findPreference(key).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new AlertDialog.Builder(CacheManagementActivity.this)
                        .setTitle(preference.getTitle())
                        .setMessage(R.string.delete_confirm_internal_cache)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (!deleteContents(dir)) {
                                    Toast.makeText(CacheManagementActivity.this, R.string.msg_cache_delete_fail,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
                return true;
            }
        });
    }

    /** Deletes everything below the folder, keeping the folder; false if anything stayed. */
    static boolean deleteContents(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return true;
        }
        boolean deleted = true;
        for (File child : children) {
            if (child.isDirectory()) {
                deleted &= deleteContents(child);
            }
            deleted &= child.delete();
        }
        return deleted;
    }
}
