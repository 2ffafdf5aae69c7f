/*
 * Offers a list of zoom percentages and applies the chosen one to the current view. The
 * constructor turns the integer percentages from resources into factors. doIt labels each entry
 * and shows the list, and onClick maps the clicked index back to its factor, so the labels and
 * factors share one order.
 */
package com.tf.thinkdroid.calc.action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ListView;

import com.tf.common.i18n.LocaleUtil;
import com.tf.thinkdroid.calc.CalcActionBase;
import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * A dialog which shows zoom percentage list, and sets it to a {@link BookView}.
 */
public final class ZoomDialogAction extends CalcActionBase implements DialogInterface.OnClickListener {

  private float[] zoomFactors;

  /**
   * Constructor.
   * @param activity
   * @param actionID
   */
  public ZoomDialogAction(TFActivity activity, int actionID) {
    super(activity, actionID);

    final int[] zoomValues = activity.getResources().getIntArray(
      R.array.calc_extended_zoom_values);
    zoomFactors = new float[zoomValues.length];
    for (int i = 0, size = zoomValues.length; i < size; i++) {
      // Each percentage becomes a factor, for example 150 becomes 1.5f.
      zoomFactors[i] = zoomValues[i] / 100f;
    }
  }

  @Override
  protected void doIt(ActionExtras s) {
    final int zoomCount = zoomFactors.length;
    final String[] zoomStrings = new String[zoomCount];
    for (int i = 0; i < zoomCount; ++i) {
      // For Arabic, Hebrew and Persian the percent sign comes first, so 1.5f is shown as %150;
      // other languages show 150%.
      if (LocaleUtil.getLocale().getLanguage().equals("ar")
          || LocaleUtil.getLocale().getLanguage().equals("iw")
          || LocaleUtil.getLocale().getLanguage().equals("fa")) {
        zoomStrings[i] = "%" + (int) (zoomFactors[i]*100) + "";
      }else{
        zoomStrings[i] = (int) (zoomFactors[i]*100) + "%";
      }
    }

    final AlertDialog.Builder builder = new AlertDialog.Builder(getCalcActivity());
    builder.setTitle(R.string.zoom);
    builder.setItems(zoomStrings, this);
    AlertDialog dialog = builder.create();
    ListView listView = dialog.getListView();
    listView.setSelector(getCalcActivity().getResources().getDrawable(
        R.drawable.actionbar_item_bg));
    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    dialog.show();
  }

  /*
   * (non-Javadoc)
   * @see android.content.DialogInterface$OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @Override
  public void onClick(DialogInterface di, int index) {
    float zoom;
    try {
      // An index outside the array is logged and ignored, and the finally block dismisses the
      // dialog in both cases.
      zoom = zoomFactors[index];
    } catch (RuntimeException e) {
      Log.e("ShowZoomDialog", "unexpected exception", e);
      return;
    } finally {
      di.dismiss();
    }
    // The view's dialog mark is cleared only after a valid choice.
    getCalcActivity().getCurrentBookView().setShowDialog(false);
    // Picking the factor already in use only shows the zoom toast and does not set the same level
    // again.
    if (zoom == getCalcActivity().getDocument().getActiveSheet().getZoomFactor()) {
      getCalcActivity().showZoomToast(zoom);
    } else {
      getCalcActivity().setZoomLevel(zoom);
    }
  }
}
