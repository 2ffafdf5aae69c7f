package com.tf.thinkdroid.show;

import java.awt.Dimension;

/**
 * Background thread that saves a snapshot for each of the first count slides that has not been
 * saved yet, at the current page size. count must not exceed the length of thumbnailSaved. The
 * first exception ends the loop, and the remaining slides stay unsaved.
 */
public final class ShowActivity$9
  extends Thread
{
  final ShowActivity activity;
  final int count;
  final ShowActivity activity1;
  
  public ShowActivity$9(ShowActivity paramShowActivity1, int paramInt, ShowActivity paramShowActivity2)
  {
    activity = paramShowActivity1;
    count = paramInt;
    activity1 = paramShowActivity2;
  }
  
  public final void run()
  {
    try
    {
      int i = 0;
      while (i < count)
      {
        SnapshotManager localSnapshotManager = SnapshotManager.getInstance();
        ShowActivity localShowActivity1 = activity1;
        if (!localSnapshotManager.thumbnailSaved[i])
        {
          String str = localSnapshotManager.getDocumentDirectory();
          Dimension localDimension = SlideBitmapStorage.getInstance().pageSize;
          localSnapshotManager.saveSnapshot(localShowActivity1, str, i, localDimension.width, localDimension.height);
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
