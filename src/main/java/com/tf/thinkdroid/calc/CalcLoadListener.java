/*
 * Prepares each spreadsheet import before it runs. At import start it creates a CalcEnvironment if
 * none exists, then binds the book to the activity and its error handler. Import end needs no
 * work.
 */
package com.tf.thinkdroid.calc;

import com.tf.common.api.Resettable;
import com.tf.common.framework.documentloader.DocumentLifecycleListener;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.spreadsheet.doc.CalcEnvironment;

public final class CalcLoadListener implements DocumentLifecycleListener
{
  private CalcViewerActivity activity;
  
  public CalcLoadListener(CalcViewerActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onImportEnd(Resettable document)
  {
    ; // do nothing
  }
  
  @Override
  public final void onImportStart(Resettable document)
  {
    // The environment is created only once and then reused by later imports.
    if(CalcEnvironment.getCurrent() == null)
    {
      CalcEnvironment.setInstance(new CharWidthMeasurer("CMCalc"));
    }
    
    activity.bindDocument((CalcBook)document);
    activity.errorHandler.onBeforeImport((CalcBook)document);
  }
}
