/*
 * Turns messages into toast and progress-dialog operations, so that code on other threads can
 * drive this UI by sending messages. msg.what selects the operation. For dialog messages, an arg1
 * of 11 chooses the one-line spinner dialog and any other value chooses the two-line dialog.
 * msg.obj carries text, a cancel listener, ProgressInfo, SpinnerParams or ProgressState. The toast
 * and the dialogs are created lazily and then reused, so a show message must come before any
 * update for the same dialog. Most show and update messages are skipped once the activity is
 * finishing.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.dialog.OneLineProgressDialog;
import com.tf.thinkdroid.common.dialog.TwoLineProgressDialog;
import com.tf.thinkdroid.common.widget.RefreshingProgressDialog;

public final class ProgressDialogHandler extends Handler {
  /**
   * Each of these stays null until its first show message, and the same instance is reused
   * afterwards.
   */
  protected ProgressDialog          progressDialog;
  protected OneLineProgressDialog   spinnerDialog;
  protected TwoLineProgressDialog   dualProgressDialog;
  protected Toast                   toast;
  protected Activity                activity;

  public ProgressDialogHandler(Activity activity) {
    // The no-argument Handler constructor binds to the looper of the calling thread, so messages
    // are handled on the thread that constructs this object.
    super();
    this.activity = activity;
  }

  @Override
  public final void handleMessage(final Message msg) {
    switch (msg.what) {
      // Shows a toast, but only while the activity's window is active. Text from obj overrides the
      // arg1 string resource. For example, an arg1 resource together with obj "Saved" shows
      // "Saved", and with neither the toast is empty.
      case 1: {
        Log.i(activity.getPackageName(), "MessageHandler.handleMessage : " + msg.what + " (" + activity.getLocalClassName() + ")");
        if (isActivityAlive() == true) {
          boolean isActive = false;
          final Window wnd = activity.getWindow();
          if (wnd != null && wnd.isActive() == true) {
            isActive = true;
          }
  
          if (isActive == true) {
            String msgText = "";
            if (msg.arg1 > 0) {
              msgText = activity.getString(msg.arg1);
            }
  
            if (msg.obj != null) {
              msgText = (String) msg.obj;
            }
  
            // One toast is reused, so a new message replaces the visible text instead of queuing
            // another toast.
            if (toast == null) {
              toast = Toast.makeText(activity.getApplicationContext(), msgText, Toast.LENGTH_SHORT);
            } else {
              toast.setText(msgText);
            }
  
            toast.show();
          }
        }
        break;
      }
  
      case 2: {
        if (toast != null) {
          toast.cancel();
        }
  
        break;
      }
  
      // Shows an indeterminate progress dialog with the arg1 message. obj must be an
      // OnCancelListener or null, and it replaces the previous listener.
      case 3: {
        Log.i(activity.getPackageName(), "MessageHandler.handleMessage : " + msg.what + " (" + activity.getLocalClassName() + ")");
        if (isActivityAlive() == true) {

          String progressMessage = "";
          if (msg.arg1 > 0) {
            progressMessage = activity.getString(msg.arg1);
          }
  
          if (progressDialog == null) {
            progressDialog = new RefreshingProgressDialog(activity);
          }
  
          progressDialog.setOnCancelListener((DialogInterface.OnCancelListener) msg.obj);
          progressDialog.setMessage(progressMessage);
  
          progressDialog.show();
        }
        break;
      }
  
      case 4: {
        Log.i(activity.getPackageName(), "MessageHandler.handleMessage : " + msg.what + " (" + activity.getLocalClassName() + ")");
  
        // Exceptions from dismiss are logged and swallowed, so they do not reach the looper.
        if (progressDialog != null) {
          if (progressDialog.isShowing()) {
            try {
              progressDialog.dismiss();
            } catch (Exception e) {
              Log.i("PROGRESS", e.getMessage(), e);
            }
          }
        }
        break;
      }
      
      // Starts a progress display from a ProgressInfo in obj. With arg1 11 the spinner dialog
      // shows an indeterminate bar. Otherwise the two-line dialog hides its first row and shows
      // its second row as indeterminate.
      case 5: {
        if (isActivityAlive() == true) {
          ProgressInfo info = (ProgressInfo)msg.obj;
          if (msg.arg1 == 11) {
            if (spinnerDialog == null) {
              spinnerDialog = new OneLineProgressDialog(activity);
            }
            
            spinnerDialog.setTitle(info.title);
            spinnerDialog.setIcon(info.icon);
            spinnerDialog.setName(info.message);
            spinnerDialog.setOnCancelListener(info.cancelListener);
            spinnerDialog.setDetailsVisible(true);
            spinnerDialog.progressBar.setIndeterminate(true);
            spinnerDialog.setProgressText(info.subtitle);
            spinnerDialog.setCancelButtonEnabled(info.cancelable);
            spinnerDialog.show();
          } else {
            if (dualProgressDialog == null) {
              dualProgressDialog = new TwoLineProgressDialog(activity);
            }
            
            dualProgressDialog.nameView.setText(info.message);
            dualProgressDialog.setOnCancelListener(info.cancelListener);
            dualProgressDialog.setFirstDetailsVisible(false);
            dualProgressDialog.setSecondDetailsVisible(true);
            dualProgressDialog.progressBar2.setIndeterminate(true);
            dualProgressDialog.setSecondDetailsText(info.subtitle);
            // a cancel button is added only for cancelable progress
            if (info.cancelable) {
              // The dialog itself is passed as the click listener for the negative button.
              dualProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, dualProgressDialog.getContext().getString(R.string.cancel), dualProgressDialog);
              dualProgressDialog.setCancelable(true);
              dualProgressDialog.setCanceledOnTouchOutside(false);
            } else {
              // Without a cancel button, the dialog can still be closed with back or by touching
              // outside it.
              dualProgressDialog.setCancelable(true);
              dualProgressDialog.setCanceledOnTouchOutside(true);
            }
            dualProgressDialog.show();
          }
        }
  
        break;
      } 
    
      // Updates the dialog that is already showing. obj must be SpinnerParams when arg1 is 11 and
      // ProgressState otherwise, and a show message must have created the matching dialog first.
      case 6: {
        if (isActivityAlive() == true && msg.obj != null) {
          if (msg.arg1 == 11) {
            SpinnerParams params = (SpinnerParams) msg.obj;
            spinnerDialog.setDetailsVisible(true);
            spinnerDialog.setName(params.label);
            spinnerDialog.setProgress(params.progress, params.max);
            spinnerDialog.setProgressText(params.statusText);
          } else {
            ProgressState params = (ProgressState) msg.obj;
            if (params.primaryEnabled) {
              dualProgressDialog.setFirstDetailsVisible(true);
              dualProgressDialog.progressBar1.setIndeterminate(false);
              // The bar's progress and max are written only when one of them differs from the new
              // values.
              if (dualProgressDialog.progressBar1.getProgress() != params.primaryProgress
                  || dualProgressDialog.progressBar1.getMax() != params.primaryMax) {
                dualProgressDialog.progressBar1.setProgress(params.primaryProgress);
                dualProgressDialog.progressBar1.setMax(params.primaryMax);
              }
              dualProgressDialog.progressText1.setText(params.primaryText);
            } else {
              dualProgressDialog.setFirstDetailsVisible(false);
            }
            if (params.secondaryEnabled) {
              dualProgressDialog.setSecondDetailsVisible(true);
              dualProgressDialog.progressBar2.setIndeterminate(false);
              if (dualProgressDialog.progressBar2.getProgress() != params.secondaryProgress
                  || dualProgressDialog.progressBar2.getMax() != params.secondaryMax) {
                dualProgressDialog.progressBar2.setProgress(params.secondaryProgress);
                dualProgressDialog.progressBar2.setMax(params.secondaryMax);
              }
              dualProgressDialog.setSecondDetailsText(params.secondaryText);
            } else { 
              dualProgressDialog.setSecondDetailsVisible(false);
            }
          }
        }
        
        break;
      }
      // Dismisses the spinner dialog when arg1 is 11, or the two-line dialog otherwise, if it is
      // showing.
      case 7:  {
        if (msg.arg1 == 11) {
          if (spinnerDialog != null && spinnerDialog.isShowing()) {
            spinnerDialog.dismiss();
          }
        } else {
          if (dualProgressDialog != null && dualProgressDialog.isShowing()) {
            dualProgressDialog.dismiss();
          }
        }
        
        break;
      }
      // Shows the spinner dialog whatever arg1 is. Unlike message 5, it does not set the bar to
      // indeterminate or set the progress text.
      case 8: {
        if (isActivityAlive() == true) {
          if (spinnerDialog == null) {
            spinnerDialog = new OneLineProgressDialog(activity);
          }
          ProgressInfo info = (ProgressInfo) msg.obj;
          spinnerDialog.setTitle(info.title);
          spinnerDialog.setIcon(info.icon);
          spinnerDialog.setName(info.message);
          spinnerDialog.setOnCancelListener(info.cancelListener);
          spinnerDialog.setDetailsVisible(false);
          spinnerDialog.setDetailsVisible(true);
          spinnerDialog.setCancelButtonEnabled(info.cancelable);
          spinnerDialog.show();
        }
        break;
      }
      // Same spinner update as message 6 with arg1 11, but it does not check arg1.
      case 9: {
        if (isActivityAlive() == true && msg.obj != null) {
          SpinnerParams params = (SpinnerParams) msg.obj;
          spinnerDialog.setDetailsVisible(true);
          spinnerDialog.setName(params.label);
          spinnerDialog.setProgress(params.progress, params.max);
          spinnerDialog.setProgressText(params.statusText);
        }
        break;
      }
      case 10: {
        // Dismisses the spinner dialog only if it exists and is showing.
        if (spinnerDialog != null && spinnerDialog.isShowing()) {
          spinnerDialog.dismiss();
        }
        break;
      }
      default:
        break;
    }
  }

  /**
   * Only isFinishing is checked here; the window state is checked separately in message 1.
   */
  private boolean isActivityAlive() {
    return !activity.isFinishing();
  }
  
  //--------------------------------------------------------------------------------------------------------------------------
  // Ui methods
  //--------------------------------------------------------------------------------------------------------------------------
  
  /**
   * Shows a toast on the UI thread.
   * 
   * @param text
   */
  public final void showToast(String text) {
    // arg1 stays 0, so only the text in obj is used.
    Message msg = new Message();
    msg.what = 1;
    msg.obj = text;
    sendMessage(msg);
  }
  
  public final void showDualProgress(ProgressState state) {
    // arg1 stays 0, so message 6 takes the ProgressState branch. The two-line dialog must already
    // exist from message 5.
    final Message msg = new Message();
    msg.what = 6;
    msg.obj = state;
    sendMessage(msg);
  }
  
}
