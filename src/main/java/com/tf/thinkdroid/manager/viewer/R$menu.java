/*
 * Holds the int ids of menu resources, used with calls such as MenuInflater.inflate; menu_default
 * is 2131689476, or 0x7F0F0004, and all eight share the 0x7F0F prefix.
 */
package com.tf.thinkdroid.manager.viewer;

public final class R$menu
{
	public static final int menu_default = 2131689476;
	public static final int menu_favorite = 2131689478;
	public static final int menu_home = 2131689480;
	public static final int menu_local = 2131689481;
	public static final int menu_online = 2131689482;
	public static final int menu_recent = 2131689483;
	public static final int menu_scribble_pad = 2131689484;
	public static final int menu_search = 2131689485;
}
