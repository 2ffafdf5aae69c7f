/*
 * Runnable that builds the activity's find/replace controller, then calls onSearchReady only when
 * a search key was given.
 */
package com.tf.thinkdroid.show;

final class ShowActivity$7
  implements Runnable
{
  final ShowActivity activity;
  
  ShowActivity$7(ShowActivity paramShowActivity) {activity = paramShowActivity;}
  
  public final void run()
  {
    activity.setupFindReplace();
    if (activity.searchKey != null) {
      activity.onSearchReady();
    }
  }
}
