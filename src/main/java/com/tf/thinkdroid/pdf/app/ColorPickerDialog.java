package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * class ColorPickerDialog
 * 
 * Dialog used to pick colors from a fixed palette, optionally with a row
 * for custom colors.
 */
public final class ColorPickerDialog extends AlertDialog {
  // Static colors list
  static int[] colors = {
    // Row 1
    -16777216, -5619712, -12566528, -16760832, -16760747, -16777088, -12566358, -12566464,
    // Row 2
    -8388608, -43776, -8355840, -16733696, -16744320, -16776961, -11184726, -8355712,
    // Row 3
    -65536, -22016, -5587200, -12539307, -12533825, -12560897, -8388480, -5592406,
    // Row 4
    -65281, -16640, -256, -16711936, -16711681, -16728065, -5619627, -4210753,
    // Row 5
    -21825, -16470, -86, -4194369, -4194305, -5586945, -4216065, -1
  };
  
  /**
   * Receives the chosen color.
   */
  ColorSelectListener callback;
  int currentColor; // Currently selected color
  int initialColor; // Color when color picker was opened
  /**
   * 1-based index into swatches of the palette color matching the initial color, or -1 if none
   * matches.
   */
  int selectedIndex;
  TableLayout table;
  /**
   * Index 0 is unused; palette entries go in 1 to colors.length.
   */
  ColorSwatchView[] swatches;
  NoColorSwatchView customSwatch;
  boolean showCustomRow;
  boolean changed;
  
  // Swatch size is based on screen size, 1/10 of smaller edge
  int swatchSize;
  
  /**
   * Dialog constructor.
   * 
   * @param context        handling activity
   * @param title          title of dialog
   * @param color          initial color value
   * @param showCustom     set to TRUE if custom colors should be shown
   * @param listener       callback which handles the selection
   */
  protected ColorPickerDialog(final Context context, String title, final int color, 
      final boolean showCustom, final ColorSelectListener listener) {
    super(context);
    this.initialColor = color;
    this.currentColor = color;
    this.callback = listener;
    this.showCustomRow = showCustom;
    this.changed = false;
    // One slot larger than the palette because swatch indices start at 1.
    this.swatches = new ColorSwatchView[colors.length+1];
    
    // Calculate swatch size based on screen size
    DisplayMetrics displayMetrics = new DisplayMetrics();
    // The context must be an Activity, or this cast throws ClassCastException.
    Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
    display.getMetrics(displayMetrics);
    int screenDimension = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    // E.g. a 720x1280 screen gives 72 px swatches.
    this.swatchSize = screenDimension / 10;
    
    // Title
    setTitle(title);
    
    // Build layout
    int numCols = 8;
    // 40 colors in 8 columns give 5 rows; a palette length that is not a multiple of 8 would drop
    // the trailing colors.
    int numRows = colors.length / numCols;
    selectedIndex = -1;
    table = new TableLayout(context);
    table.setGravity(Gravity.CENTER);
    table.setPadding(0, 0, 0, 0);
    int swatchIndex = 0;
    for (int i = 1; i <= numRows; ++i) {
      TableRow row = new TableRow(context);
      row = new TableRow(context);
      row.setLayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      row.setPadding(0, 0, 0, 0);
      for (int x = 1; x <= numCols; ++x) {
        ++swatchIndex;
        // swatchIndex is pre-incremented, so colors is read at swatchIndex-1.
        final int swatchColor = colors[swatchIndex-1];
        swatches[swatchIndex] = new ColorSwatchView(this, context, swatchColor);
        row.addView(swatches[swatchIndex]);
        // Only the swatch matching the initial color stays focusable and takes focus; if it
        // appears more than once, the last match wins selectedIndex.
        if (swatchColor == initialColor) {
          selectedIndex = swatchIndex;
          swatches[swatchIndex].requestFocus();
        } else {
          swatches[swatchIndex].setFocusable(false);
        }
      }
      table.addView(row);
    }
    
    // Add row for custom colors
    if (this.showCustomRow) {
      TableRow row = new TableRow(context);
      row.setLayoutParams(new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      row.setPadding(0, 0, 0, 0);
      // The custom row holds a single no-color swatch kept outside the swatches array.
      customSwatch = new NoColorSwatchView(this, context);
      row.addView(customSwatch);
      table.addView(row);
    }
    
    // Wrapped in a ScrollView so all rows stay reachable on short screens.
    ScrollView scroller = new ScrollView(context);
    scroller.addView(table);
    setView(scroller);
  }
}
