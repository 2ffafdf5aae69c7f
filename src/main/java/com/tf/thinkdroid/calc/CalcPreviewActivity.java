/*
 * Shows a calc document as a preview whose action bar carries an attach item. Creation is
 * delegated to the inherited init with false. The action bar setup lives in the cleanupTempFile
 * override, and registerActions ties the attach item to a FinishWithResultAction.
 */
package com.tf.thinkdroid.calc;

import android.content.res.Resources;
import android.os.Bundle;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.action.FinishWithResultAction;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.ActionBarManager;
import com.tf.thinkdroid.common.widget.actionbar.AbstractActionBar;

/**
 * This activity shows a preview of Calc document with an action to attach it.
 */
public class CalcPreviewActivity extends CalcViewerActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    init(savedInstanceState, false);
  }

  /**
   * Sets up the action bar with the document name and the attach-preview item.
   */
  @Override
  protected final void cleanupTempFile() {
    ActionBarManager manager = AbstractActionBar.create((ActionFrameWorkActivity) this);
    setActionbarManager(manager);
    manager.removeItem(3);
    manager.setOverflowVisible(true);
    DocumentContext dc = DocumentContext.get(getDocument());
    // The label is the name held by the DocumentContext of the current document.
    manager.addLabel(dc.getDocumentName());
    manager.addEntry(this);
    Resources res = getResources();
    // This item id matches the one bound in registerActions, which connects the button to its
    // action.
    manager.addItemWithIcon(R.id.common_action_preview_attach, res.getString(R.string.btn_email_attach_preview),
        res.getDrawable(R.drawable.btn_attach), true);
    manager.setFlag(R.id.common_action_preview_attach, true);
  }

  public final void updateActionBar() {
  }

  @Override
  protected final void registerActions() {
    // Binds the attach item id to a FinishWithResultAction built with that same id.
    putAction(R.id.common_action_preview_attach,
        new FinishWithResultAction(this, R.id.common_action_preview_attach));
  }
}
