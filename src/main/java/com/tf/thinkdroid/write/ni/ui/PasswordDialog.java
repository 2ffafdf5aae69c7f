/*
 * Prompts for a password in masked mode and hands the typed text back to a caller that blocks
 * while it waits. getPassword posts show() to the UI thread, then waits on a private lock until
 * onDismiss clears mLocked and calls notifyAll, and then returns getLastInput(). After each
 * dismissal, if the activity is neither filtering nor laying out, a redraw of the WriteView is
 * posted through the activity's handler. Calling getPassword on the UI thread would block the
 * thread that has to process the dismissal.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.tf.thinkdroid.common.dialog.TextInputDialog;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class PasswordDialog

	  extends TextInputDialog
	  implements DialogInterface.OnDismissListener, IDocPassword
	{
	  private AbstractWriteActivity mWriteActivity;
	  private Object lock = new Object();
	  /**
	   * True while waiting for the dialog; cleared by onDismiss and set again once getPassword
	   * has finished waiting, so each call waits for its own dismissal.
	   */
	  private boolean mLocked = true;

	  public PasswordDialog(Context context)
	  {
	    super(context);
	    // The context must be an AbstractWriteActivity, or this cast throws ClassCastException.
	    this.mWriteActivity = ((AbstractWriteActivity)context);
	    setOnDismissListener(this);
	    setPasswordMode(true);
	    setCancelable(true);
	  }

	  @Override
	  public String getPassword(String text, boolean flag)
	  {
	    this.mWriteActivity.runOnUiThread(new Runnable()
	    {
	      @Override
	      public void run()
	      {
	        PasswordDialog.this.show();
	      }
	    });
	    // Block the calling thread until the dialog is dismissed
	    synchronized (this.lock)
	    {
	      try
	      {
	        // Looping on the flag guards against spurious wakeups, and it skips the wait entirely
	        // if the dismissal already happened.
	        while (this.mLocked)
	          this.lock.wait();
	      }
	      catch (InterruptedException e)
	      {
	        Log.d("PasswordDialog", e.getMessage(), e);
	      }
	      this.mLocked = true;
	    }
	    return getLastInput();
	  }

	  @Override
	  public void onDismiss(DialogInterface dialog)
	  {
	    synchronized (this.lock)
	    {
	      this.mLocked = false;
	      this.lock.notifyAll();
	    }
	    // The redraw is skipped while the activity is filtering or laying out.
	    if (!this.mWriteActivity.isFiltering() && !this.mWriteActivity.isLayouting())
	    {
	      final WriteView writeView = this.mWriteActivity.getWriteView();
	      if (writeView != null)
	        this.mWriteActivity.getHandler().post(new Runnable()
	        {
	          @Override
	          public void run()
	          {
	            writeView.invalidate();
	          }
	        });
	    }
	  }
	}
