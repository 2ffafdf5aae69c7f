/*
 * Builds a go-to-page dialog with a numeric text field. Its OK button parses the entry and hands
 * it to goTo, which clamps the number into the document's page range and asks the engine to change
 * to that page, counted from 0.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.tf.thinkdroid.write.ni.R;

/** The go-to-page dialog: moves to the page number the user enters (1 to the page count). */
class Goto {
    private final Context context;
    private final AbstractWriteActivity activity;

    Goto(Context context, AbstractWriteActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    Dialog getDialog() {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        return new AlertDialog.Builder(context)
                .setTitle(R.string.write_go_to_page)
                .setView(input)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // trim drops surrounding spaces, and anything Integer.parseInt
                            // rejects, including a number too large for an int, lands in the catch
                            // below.
                            goTo(Integer.parseInt(input.getText().toString().trim()));
                        } catch (NumberFormatException e) {
                            // nothing entered: stay on the current page
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    /** Moves to page pageNumber (1-based); a number out of range is clamped to the document. */
    void goTo(int pageNumber) {
        int total = activity.getTotalPageCount();
        // With a page count of zero or less there is no page to go to.
        if (total <= 0) {
            return;
        }
        // Example with 12 pages: 0 becomes 1, 30 becomes 12 and 5 stays 5; changePage then
        // receives 4, because the engine counts from 0.
        int page = Math.max(1, Math.min(pageNumber, total));
        activity.getWriteInterface().changePage(activity.getDocId(), page - 1);
    }
}
