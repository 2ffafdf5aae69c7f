/*
 * Static getters and setters over the application's default SharedPreferences. Each call fetches
 * the preferences anew. Every getter returns the stored value or a fixed default when the key is
 * absent, and every setter writes through commit(), ignoring its result. Callers share state only
 * through these string keys, so a renamed key silently falls back to its default.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PdfPrefs {
	
	/**
	 * Returns the stored scrolling mode, or a default chosen from a system property.
	 */
	public static String getPageScrolling(Context context) {
		// The property defaults to "continuous". Only a value equal to "perpage", ignoring case,
		// makes the default "vert"; anything else gives "cont".
		String scrollingDefault = (System.getProperty("com.seltatec.viewmodepolicy", "continuous")).equalsIgnoreCase("perpage")
										? "vert" : "cont";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getString("tfp_page_scrolling", scrollingDefault);
	}
	
	public static void setPageScrolling(Context context, String value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// commit() writes synchronously on the calling thread. Its boolean success result is
		// dropped.
		prefs.edit().putString("tfp_page_scrolling", value).commit();
	}

	public static boolean isShowComments(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Comments are shown by default until a false value is stored.
		return prefs.getBoolean("tfp_show_comments", true);
	}
	
	public static void setShowComments(Context context, boolean value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putBoolean("tfp_show_comments", value).commit();
	}

	/**
	 * Stores the sticky note colour as an int under its own key, with the same commit behaviour as
	 * the other setters.
	 */
	public static void setStickyNoteColor(Context context, int color) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putInt("tfp_sticky_note_color", color).commit();
	}
	
	public static int getDrawingColor(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The drawing and freehand colours share the same default int until a value is stored.
		return prefs.getInt("tfp_drawing_color", 0xFF0000FF);
	}

	public static void setDrawingColor(Context context, int color) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putInt("tfp_drawing_color", color).commit();
	}
	
	public static float getDrawingWidth(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The drawing width defaults to 3.0, which differs from the freehand default of 2.0 below.
		return prefs.getFloat("tfp_drawing_width", 3.0f);
	}
	
	public static void setDrawingWidth(Context context, float value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putFloat("tfp_drawing_width", value).commit();
	}
	
	public static int getFreehandColor(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt("tfp_freehand_color", 0xFF0000FF);
	}

	public static void setFreehandColor(Context context, int color) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putInt("tfp_freehand_color", color).commit();
	}
	
	public static float getFreehandWidth(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Freehand width is stored as a float separately from the drawing width, so changing one
		// leaves the other as it was.
		return prefs.getFloat("tfp_freehand_width", 2.0f);
	}

	public static void setFreehandWidth(Context context, float value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putFloat("tfp_freehand_width", value).commit();
	}
	
	public static int getTextBoxTextColor(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The text-box text colour and fill colour use different defaults under separate keys.
		return prefs.getInt("tfp_text_box_text_color", 0xFFFF0000);
	}
	
	public static void setTextBoxTextColor(Context context, int value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putInt("tfp_text_box_text_color", value).commit();
	}
	
	public static int getTextBoxFillColor(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		return prefs.getInt("tfp_text_box_fill_color", 0xFFFFFFFF);
	}
	
	public static void setTextBoxFillColor(Context context, int value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putInt("tfp_text_box_fill_color", value).commit();
	}
	
	public static float getTextBoxBorderWidth(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// The border width defaults to 5.0, larger than either stroke default.
		return prefs.getFloat("tfp_text_box_border_width", 5.0f);
	}
	
	public static void setTextBoxBorderWidth(Context context, float value) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putFloat("tfp_text_box_border_width", value).commit();
	}
}
