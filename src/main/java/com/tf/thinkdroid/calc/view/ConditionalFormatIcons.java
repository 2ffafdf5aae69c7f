/*
 * Maps a conditional-format icon-set code and an icon index to a bitmap from the app's drawable
 * resources. Each set is a static array of resource ids whose position is the icon index.
 * getIconBitmap picks the array by code, and loadIconBitmap bounds-checks the index and unwraps
 * the drawable. An unknown code, an out-of-range index or a non-bitmap drawable yields null rather
 * than an exception.
 */
package com.tf.thinkdroid.calc.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.calc.viewer.R;

/**
 * Icon repository for conditional format
 */
public final class ConditionalFormatIcons {

  /**
   * Icon index 0 is the first listed id, so low indexes map to down arrows here and in the other
   * arrow sets.
   */
  private static int [] arrowIcons = {
      R.drawable.cf_icon_arrow_down,
      R.drawable.cf_icon_arrow_right,
      R.drawable.cf_icon_arrow_up
  };
  private static int [] grayArrowIcons = {
      R.drawable.cf_icon_arrow_gray_down,
      R.drawable.cf_icon_arrow_gray_right,
      R.drawable.cf_icon_arrow_gray_up
  };
  private static int [] flagIcons = {
      R.drawable.cf_icon_flag_red,
      R.drawable.cf_icon_flag_yellow,
      R.drawable.cf_icon_flag_green
  };
  /**
   * The green entry is the plain green circle drawable, shared with signIcons and
   * trafficCircleBlackIcons.
   */
  private static int [] trafficCircleIcons = {
      R.drawable.cf_icon_traffic_light_circle_red,
      R.drawable.cf_icon_traffic_light_circle_yellow,
      R.drawable.cf_icon_shape_circle_green
  };
  private static int [] trafficLightIcons = {
      R.drawable.cf_icon_traffic_light_2_red,
      R.drawable.cf_icon_traffic_light_2_yellow,
      R.drawable.cf_icon_traffic_light_2_green
  };
  private static int [] signIcons = {
      R.drawable.cf_icon_sign_diamond_red,
      R.drawable.cf_icon_sign_triangle_yellow,
      R.drawable.cf_icon_shape_circle_green
  };
  private static int [] symbol1Icons = {
      R.drawable.cf_icon_symbol1_cross,
      R.drawable.cf_icon_symbol1_exclamation,
      R.drawable.cf_icon_symbol1_check
  };
  private static int [] symbol2Icons = {
      R.drawable.cf_icon_symbol2_cross,
      R.drawable.cf_icon_symbol2_exclamation,
      R.drawable.cf_icon_symbol2_check
  };
  /**
   * The four-arrow sets leave out the right arrow, so index 2 is the up-diagonal arrow here but
   * the right arrow in fiveArrowIcons.
   */
  private static int [] diagArrowIcons = {
      R.drawable.cf_icon_arrow_down,
      R.drawable.cf_icon_arrow_diag_down,
      R.drawable.cf_icon_arrow_diag_up,
      R.drawable.cf_icon_arrow_up
  };
  private static int [] grayDiagArrowIcons = {
      R.drawable.cf_icon_arrow_gray_down,
      R.drawable.cf_icon_arrow_gray_diag_down,
      R.drawable.cf_icon_arrow_gray_diag_up,
      R.drawable.cf_icon_arrow_gray_up
  };
  /**
   * Index 0 is black and index 3 is red.
   */
  private static int [] redToBlackIcons = {
      R.drawable.cf_icon_red_to_black_black,
      R.drawable.cf_icon_red_to_black_gray,
      R.drawable.cf_icon_red_to_black_light_red,
      R.drawable.cf_icon_red_to_black_red
  };
  /**
   * This set starts at rating_1 while ratingIcons5 starts at rating_0, so the same index picks
   * different images: idx 1 gives rating_2 here and rating_1 there.
   */
  private static int [] ratingIcons4 = {
      R.drawable.cf_icon_rating_1,
      R.drawable.cf_icon_rating_2,
      R.drawable.cf_icon_rating_3,
      R.drawable.cf_icon_rating_4
  };
  private static int [] trafficCircleBlackIcons = {
      R.drawable.cf_icon_traffic_light_circle_black,
      R.drawable.cf_icon_traffic_light_circle_red,
      R.drawable.cf_icon_traffic_light_circle_yellow,
      R.drawable.cf_icon_shape_circle_green
  };
  private static int [] fiveArrowIcons = {
      R.drawable.cf_icon_arrow_down,
      R.drawable.cf_icon_arrow_diag_down,
      R.drawable.cf_icon_arrow_right,
      R.drawable.cf_icon_arrow_diag_up,
      R.drawable.cf_icon_arrow_up
  };
  private static int [] grayFiveArrowIcons = {
      R.drawable.cf_icon_arrow_gray_down,
      R.drawable.cf_icon_arrow_gray_diag_down,
      R.drawable.cf_icon_arrow_gray_right,
      R.drawable.cf_icon_arrow_gray_diag_up,
      R.drawable.cf_icon_arrow_gray_up
  };
  private static int [] ratingIcons5 = {
      R.drawable.cf_icon_rating_0,
      R.drawable.cf_icon_rating_1,
      R.drawable.cf_icon_rating_2,
      R.drawable.cf_icon_rating_3,
      R.drawable.cf_icon_rating_4
  };
  private static int [] quarterIcons = {
      R.drawable.cf_icon_quarter_0,
      R.drawable.cf_icon_quarter_1,
      R.drawable.cf_icon_quarter_2,
      R.drawable.cf_icon_quarter_3,
      R.drawable.cf_icon_quarter_4
  };
  /**
   * The remaining sets hold three, three and five icons.
   */
  private static int [] starIcons = {
      R.drawable.cf_icon_star_empty,
      R.drawable.cf_icon_star_half,
      R.drawable.cf_icon_star_full
  };
  private static int [] triangleIcons = {
      R.drawable.cf_icon_triangle_down,
      R.drawable.cf_icon_triangle_flat,
      R.drawable.cf_icon_triangle_up
  };
  private static int [] boxIcons = {
      R.drawable.cf_icon_box_0,
      R.drawable.cf_icon_box_1,
      R.drawable.cf_icon_box_2,
      R.drawable.cf_icon_box_3,
      R.drawable.cf_icon_box_4
  };
  
  /**
   * Gets icon bitmap.
   * 
   * @param iconset Conditional format icon set type.
   * @param idx Icon index.
   * @return Icon bitmap.
   */
  public static Bitmap getIconBitmap(Resources res, int iconset, int idx) {
    // Codes 0 to 7 pick three-icon sets, 8 to 12 four-icon sets, 13 to 16 five-icon sets, and 17
    // to 19 the remaining sets; any other code returns null. Code 13 with idx 2 returns the right
    // arrow, while code 2 with idx 3 returns null because flagIcons has only three entries.
    Bitmap out = null;
    switch (iconset) {
      // 3 icons
      case 0:
        out = loadIconBitmap(res, arrowIcons, idx);
        break;
      case 1:
        out = loadIconBitmap(res, grayArrowIcons, idx);
        break;
      case 2:
        out = loadIconBitmap(res, flagIcons, idx);
        break;
      case 3:
        out = loadIconBitmap(res, trafficCircleIcons, idx);
        break;
      case 4:
        out = loadIconBitmap(res, trafficLightIcons, idx);
        break;
      case 5:
        out = loadIconBitmap(res, signIcons, idx);
        break;
      case 6:
        out = loadIconBitmap(res, symbol1Icons, idx);
        break;
      case 7:
        out = loadIconBitmap(res, symbol2Icons, idx);
        break;
        
      // 4 icons 
      case 8: 
        out = loadIconBitmap(res, diagArrowIcons, idx);
        break;
      case 9: 
        out = loadIconBitmap(res, grayDiagArrowIcons, idx);
        break;
      case 10: 
        out = loadIconBitmap(res, redToBlackIcons, idx);
        break;
      case 11: 
        out = loadIconBitmap(res, ratingIcons4, idx);
        break;
      case 12: 
        out = loadIconBitmap(res, trafficCircleBlackIcons, idx);
        break;
        
      // 5 icons 
      case 13:
        out = loadIconBitmap(res, fiveArrowIcons, idx);
        break;
      case 14: 
        out = loadIconBitmap(res, grayFiveArrowIcons, idx);
        break;
      case 15: 
        out = loadIconBitmap(res, ratingIcons5, idx);
        break;
      case 16: 
        out = loadIconBitmap(res, quarterIcons, idx);
        break;
        
      // etc 
      case 17: 
        out = loadIconBitmap(res, starIcons, idx);
        break;
      case 18: 
        out = loadIconBitmap(res, triangleIcons, idx);
        break;
      case 19: 
        out = loadIconBitmap(res, boxIcons, idx);
        break;
    }
    
    return out;
  }
  
  private static Bitmap loadIconBitmap(Resources resource, int[] icons, int idx) {
    Bitmap out = null;
    // The do-while(false) block lets each failed check break straight to the single return.
    do {
      // A negative or too-large index returns null instead of throwing.
      if (idx < 0 || idx >= icons.length) {
        break;
      }
      
      // Each call does a fresh resource lookup, since nothing is cached in this class.
      Drawable drawable = resource.getDrawable(icons[idx]);
      // Only a BitmapDrawable can be unwrapped, so any other drawable type gives null.
      if ((drawable instanceof BitmapDrawable) == false) {
        break;
      }
      
      out = ((BitmapDrawable)drawable).getBitmap();
    } while (false);
    
    return out;
  }
}
