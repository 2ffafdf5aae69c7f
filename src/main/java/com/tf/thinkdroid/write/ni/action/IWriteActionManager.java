/*
 * Declares the action manager that handles menu item and view clicks for the write viewer, exposes
 * the FindContext with its finder actions and a TtsHelper, and runs actions by id with an optional
 * extra object.
 */
package com.tf.thinkdroid.write.ni.action;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

public interface IWriteActionManager extends MenuItem.OnMenuItemClickListener, View.OnClickListener {

    FindContext getFindContext ();

    Object getFinderViewAction (int id);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    TtsHelper getTtsHelper();

    void performAction(int actionId);
    void performAction (int actionId, Object option);
    void sendOriginalDocument();
    void updateStatus(int state);
}
