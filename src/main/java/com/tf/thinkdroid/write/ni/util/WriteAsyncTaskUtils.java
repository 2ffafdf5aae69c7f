/*
 * Runs a job behind a non-cancelable spinner dialog, holding off document drawing with
 * setBlockDraw(true) in onPreExecute and releasing it in onPostExecute. Each helper builds a fresh
 * AsyncTask, so it has to be called where AsyncTask.execute may be called. The dialog is posted
 * with a delay and shown only if the job has not finished by then, so short jobs never flash it.
 * The first helper posts the job to the activity's handler instead of running it in
 * doInBackground. The second runs the job on the worker and afterRunnable after dismissal, with a
 * 200 ms dialog delay; the third does the same with a 1000 ms delay.
 */
package com.tf.thinkdroid.write.ni.util;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/**
 * AsyncTask를 만들기 위한 유틸
 * 
 * 
 */
public class WriteAsyncTaskUtils {
    private static final String TAG = "WriteAsyncTaskUtils";
    
    /**
     * Doesn't put into background thread.
     * 
     * 
     * @param jobMessage 프로그레스 메세지
     * @param jobRunnable 실행 되어야 하는 Runnable 객체
     * @param afterRunnable 실행 후 실행 되어야 하는 Runnable 객체
     *
     */
    public static void doAsyncTaskJob (final AbstractWriteActivity activity,
            final String jobMessage,
            final Runnable jobRunnable, 
            final Runnable afterRunnable) {
        new AsyncTask<Void, Void, Void>() {
            // Per-task state; mIsEnabledProgress goes false once the job is done and gates the
            // delayed show.
            ProgressDialog mProgressDialog;
            boolean mIsEnabledProgress;
            @Override
            protected final Void doInBackground(Void... params) {                
                // The job and afterRunnable run on the activity's handler 1000 ms later, not on
                // the worker thread, and the dialog is dismissed there; afterRunnable is called
                // without a null check here, so it must be non-null.
                activity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jobRunnable.run();
                        afterRunnable.run();
                        mIsEnabledProgress = false;
                        if (mProgressDialog != null) mProgressDialog.dismiss();
                    }
                }, 1000);
                // Returns without waiting for the posted runnable, so onPostExecute follows as
                // soon as the post is made.
                return null;
            } 
            
            @Override
            protected final void onPreExecute() {
                // A finishing or destroyed activity skips all setup: no dialog is made, drawing is
                // not blocked and no delayed show is posted.
                if (activity.isFinishing() || activity.getAPILevel().isActivityDestroyed()) return;
                activity.getWriteInterface().setBlockDraw(true);
                
                mIsEnabledProgress =true;
                // A null message falls back to the generic processing string.
                String msg = (jobMessage == null) ? activity.getString(R.string.msg_processing) : jobMessage;
                
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(activity);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setMessage(msg);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    // Neither back nor outside touches close the dialog; only the job path
                    // dismisses it.
                    mProgressDialog.setCancelable(false);
                }
                
                // Delayed show: if the job clears mIsEnabledProgress within 200 ms, for example
                // after 150 ms, the check below fails and no dialog appears.
                activity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mIsEnabledProgress)
                            mProgressDialog.show();
                    }
                }, 200);
            }
            
            @Override
            protected final void onPostExecute(Void result) {
                activity.getWriteInterface().setBlockDraw(false); 
            }

        }.execute((Void[])null);
    }
    
    /**
     * Put into background thread.
     * @param activity
     * @param jobMessage
     * @param jobRunnable
     * @param afterRunnable
     */
    public static void doAsyncTaskJobWithBackgroundThread (final AbstractWriteActivity activity,
            final String jobMessage,
            final Runnable jobRunnable, 
            final Runnable afterRunnable) {
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog mProgressDialog;
            boolean mIsEnabledProgress;
            @Override
            protected final Void doInBackground(Void... params) { 
                Log.d(TAG, "doInBackground start");
                
                // Runs on the AsyncTask worker thread, so jobRunnable must not touch views; UI
                // work belongs in afterRunnable.
                jobRunnable.run();
                               
                Log.d(TAG, "doInBackground End");
                
                return null;
            } 
            
            @Override
            protected final void onPreExecute() {
                if (activity.isFinishing() || activity.getAPILevel().isActivityDestroyed()) return;
                activity.getWriteInterface().setBlockDraw(true);
                
                mIsEnabledProgress =true;
                String msg = (jobMessage == null) ? activity.getString(R.string.msg_processing) : jobMessage;
                
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(activity);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setMessage(msg);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                }
                
                activity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mIsEnabledProgress)
                            mProgressDialog.show();
                    }
                }, 200);
            }
            
            @Override
            protected final void onPostExecute(Void result) {
                // When the activity is finishing or destroyed, dismissal, afterRunnable and the
                // setBlockDraw(false) call below are all skipped.
                if (activity.isFinishing() || activity.getAPILevel().isActivityDestroyed()) return;

                // Cleared first, so a show still pending from onPreExecute does nothing once the
                // job is done.
                mIsEnabledProgress =false;
                // Relies on onPreExecute having built the dialog, which it does whenever the
                // activity was not finishing at that point.
                mProgressDialog.dismiss();
                
                // afterRunnable runs on the UI thread after the job has finished and the dialog is
                // gone.
                if (afterRunnable != null) {
                    afterRunnable.run();
                }
                
                activity.getWriteInterface().setBlockDraw(false); 
            }

        }.execute((Void[])null);
    }
    
    /**
     * 
     * 
     * 
     * @param jobMessage 프로그레스 메세지
     * @param jobRunnable 실행 되어야 하는 Runnable 객체
     */
    public static void doAsyncTaskJobPostDelayedProgress (final AbstractWriteActivity activity,
            final String jobMessage,
            final Runnable jobRunnable, 
            final Runnable afterRunnable) {
        new AsyncTask<Void, Void, Void>() {
            ProgressDialog mProgressDialog;
            boolean mIsEnabledProgress;
            @Override
            protected final Void doInBackground(Void... params) {        
                jobRunnable.run();
                return null;
            } 
            
            @Override
            protected final void onPreExecute() {
                if (activity.isFinishing() || activity.getAPILevel().isActivityDestroyed()) return;
                activity.getWriteInterface().setBlockDraw(true);
                
                mIsEnabledProgress =true;
                String msg = (jobMessage == null) ? activity.getString(R.string.msg_processing) : jobMessage;
                
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(activity);
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setMessage(msg);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                }
                
                // Waits 1000 ms, so only jobs longer than about a second show the spinner.
                activity.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mIsEnabledProgress)
                            mProgressDialog.show();
                    }
                }, 1000);
            }
            
            @Override
            protected final void onPostExecute(Void result) {
                mIsEnabledProgress =false;
                // The null check covers the case where onPreExecute returned early and never built
                // the dialog.
                if (mProgressDialog != null) mProgressDialog.dismiss();
                
                if (afterRunnable != null) {
                    afterRunnable.run();
                }
                
                activity.getWriteInterface().setBlockDraw(false); 
            }

        }.execute((Void[])null);
    }
}
