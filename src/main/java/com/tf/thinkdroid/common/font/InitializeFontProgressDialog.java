package com.tf.thinkdroid.common.font;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tf.thinkdroid.common.R;

/**
 * Progress dialog for initializing fonts.
 */
public class InitializeFontProgressDialog extends DialogFragment {

    private InitFontTask initTask;
    private String storagePath = null;
    Activity activity;
    FontInitCallback callback;

    /**
     * Android recreates fragments through the no-argument constructor, so after recreation
     * storagePath is null, and activity and callback are set again by the activity.
     */
    public InitializeFontProgressDialog(String storagePath) {
        super();
        this.storagePath = storagePath;
    }
    
    public InitializeFontProgressDialog() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new initialisation task starts every time the fragment is created; onDestroy cancels
        // the one of a fragment that a configuration change replaces.
        initTask = new InitFontTask(this);
        initTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment recreated after a configuration change starts its own task, so this one must
        // not report to the activity that is gone.
        initTask.cancel(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // remove title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.progress_dialog, null, true);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both branches return true, so every key, including back, is consumed and the
                // dialog cannot be dismissed until the task ends.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return true;
            }
        });

        return view;
    }
}
