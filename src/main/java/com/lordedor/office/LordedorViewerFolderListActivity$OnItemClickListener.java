/*
 * Click listener for the adapter that passes the clicked position and row id to the folder list
 * activity given at construction, which opens the chosen file.
 */
package com.lordedor.office;

import android.view.View;
import android.widget.AdapterView;

class LordedorViewerFolderListActivity$OnItemClickListener
  implements AdapterView.OnItemClickListener
{
  private LordedorViewerFolderListActivity mFolderList;

  public LordedorViewerFolderListActivity$OnItemClickListener(LordedorViewerFolderListActivity outer, LordedorViewerFolderListActivity folderList)
  {
    this.mFolderList = folderList;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    mFolderList.onItemClick(position, id);
  }
}
