/*
 * Holds Android resource ids for two menu resources, passed to the platform by id.
 */
package kr.co.lordedor.hancomviewer.viewer;

public final class R$menu {
    public static final int menu_lordedor_office = 2131689479;
    public static final int menu_scribble_pad = 2131689484;
}
