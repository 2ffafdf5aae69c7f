/*
 * Background thread that saves missing slide snapshots. For each index from 0 to count - 1 whose
 * thumbnailSaved flag is false, it asks the SnapshotManager singleton to save one into its
 * document directory, sized to the page size held by SlideBitmapStorage. One try covers the whole
 * loop, so the first exception is printed and stops it and later slides stay unsaved; the same
 * happens when count exceeds the length of thumbnailSaved.
 */
package com.tf.thinkdroid.show;

import java.awt.Dimension;

public final class ShowActivity$9
  extends Thread
{
  final ShowActivity activity;
  final int count;
  final ShowActivity activity1;
  
  public ShowActivity$9(ShowActivity paramShowActivity1, int slideCount, ShowActivity snapshotActivity)
  {
    activity = paramShowActivity1;
    count = slideCount;
    activity1 = snapshotActivity;
  }
  
  public final void run()
  {
    try
    {
      int i = 0;
      while (i < count)
      {
        SnapshotManager localSnapshotManager = SnapshotManager.getInstance();
        ShowActivity snapshotActivity = activity1;
        if (!localSnapshotManager.thumbnailSaved[i])
        {
          String str = localSnapshotManager.getDocumentDirectory();
          Dimension localDimension = SlideBitmapStorage.getInstance().pageSize;
          localSnapshotManager.saveSnapshot(snapshotActivity, str, i, localDimension.width, localDimension.height);
        }
        i++;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
