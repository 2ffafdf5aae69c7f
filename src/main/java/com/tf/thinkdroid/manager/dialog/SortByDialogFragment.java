/*
 * Shows a retained single-choice dialog of sort orders taken from FileSorter.getSortNames. The row
 * at the "selected_position" argument is preselected, or row 0 when the argument is missing.
 * Tapping a row reports its index to sortOptionListener, if one is set, and dismisses the dialog,
 * while Cancel only closes it.
 */
package com.tf.thinkdroid.manager.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.util.FileSorter;

public class SortByDialogFragment extends TFDialogFragment {

    /**
     * Assigned directly by the caller. When it is null, a selection only dismisses the dialog.
     */
    public SortOptionListener sortOptionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps sortOptionListener across activity recreation.
        this.setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle b = getArguments();
        int selected = 0;
        if (b != null)
            selected = b.getInt("selected_position", 0);
        final Activity activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.sort_title);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
            }
        });
        // which is the tapped row's index, in the order getSortNames returns the names.
        builder.setSingleChoiceItems(FileSorter.getSortNames(activity), selected,
                new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (sortOptionListener != null)
                            sortOptionListener.onSortOptionSelected(which);
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }
}
