/*
 * Listener that ties an export task to the share handler's progress dialog. It shows the dialog
 * before the task runs and feeds published page values into it. On completion it dismisses the
 * dialog and, when exit is set, finishes the activity. Show and dismiss are posted to the
 * activity's handler.
 */
package com.tf.thinkdroid.write.ni.viewer;

import com.tf.thinkdroid.common.concurrent.TaskListenerAdapter;

class WriteViewerShareHandler$Handler extends TaskListenerAdapter {
    
    final WriteViewerShareHandler parent;
    boolean exit;

	@Override
	public void onProgressUpdate(Object[] progress) {
		// The exporters publish Integer arrays, so this cast succeeds.
		onProgressUpdate((Integer[]) progress);
	}
	
    WriteViewerShareHandler$Handler(WriteViewerShareHandler parent, boolean exit) {
        this.parent = parent;
        this.exit = exit;
    }
    
    @Override
    public void onPreExecute() {
		parent.activity.getHandler().post(new Runnable() {
			@Override
			public void run() {
				parent.mProgressDialog.show();
			}
		});
    }
    
	public void onProgressUpdate(Integer... progress) {
		parent.mProgressDialog.setProgress(progress[0]);
    }

    @Override
    public void onCancelled() {
    }
    
    @Override
    public void onPostExecute(Object result) {
    	parent.activity.getHandler().post(new Runnable() {			
			@Override
			public void run() {
				parent.mProgressDialog.dismiss();
		        if(exit) {
		        	parent.activity.finish();
		        }
			}
		});
    }
}
