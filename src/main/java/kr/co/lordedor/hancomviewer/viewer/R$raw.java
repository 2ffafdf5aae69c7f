/*
 * Holds Android resource ids for three raw files, which are opened as byte streams through their
 * id.
 */
package kr.co.lordedor.hancomviewer.viewer;

public final class R$raw {
    public static final int eula_en = 2131099668;
    public static final int eula_ko = 2131099669;
    public static final int hancomviewer_timestamp = 2131099671;
}
