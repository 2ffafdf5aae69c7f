/*
 * Background thread that writes the document info into the document directory of the
 * SnapshotManager singleton. Any exception from the lookup or the write is printed and ends the
 * thread, so a failed write never reaches the activity.
 */
package com.tf.thinkdroid.show;

final class ShowActivity$8
  extends Thread
{
  final ShowActivity activity;
  final ShowActivity activity1;
  
  ShowActivity$8(ShowActivity paramShowActivity1, ShowActivity paramShowActivity2) {
    activity = paramShowActivity1;
    activity1 = paramShowActivity2;
  }
  
  public final void run() {
    try {
      SnapshotManager localSnapshotManager = SnapshotManager.getInstance();
      ShowActivity localShowActivity = activity1;
      String str = localSnapshotManager.getDocumentDirectory();
      localSnapshotManager.writeDocumentInfo(str);
    } catch (Exception localException) {
      localException.printStackTrace();
    }
  }
}
