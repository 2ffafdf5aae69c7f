/*
 * Holds integer IDs of array resources; symbol_font (2131165190) is below send_items (2131165194),
 * so declaration order is not value order.
 */
package kr.co.lordedor.hancomviewer.viewer;

public final class R$array {
        public static final int image_quality_items = 2131165188;
        public static final int image_share_types = 2131165189;
        public static final int send_items = 2131165194;
        public static final int send_items_without_pdf = 2131165195;
        public static final int symbol_font = 2131165190;
    }
