/*
 * When its element starts, switches the context's slide show settings to kiosk mode and stores the
 * restart time under SHOW_TYPE_KIOSK_RESTART_TIME.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.SlideShowSettings;
import com.tf.show.doc.SlideShowSettings.Key;
import com.tf.show.doc.SlideShowSettings.ShowType;

import org.xml.sax.Attributes;

final class ShowPropertiesHandler extends ElementHandler {

    ShowPropertiesHandler(PptxSlideHandler context) {
        super(context, new String[]{"showPr"});
    }

    /**
     * Any kiosk reaching this handler sets kiosk mode, with the restart time taken from the
     * restart attribute.
     */
    @Override
    public final void onStart(String name, Attributes attrs) {
        // Default used when restart is missing or not a valid long: "abc" keeps 300000, while
        // "60000" gives 60000.
        long restartTime = 300000;
        try {
            String restartStr = attrs.getValue("restart");
            if (restartStr != null) {
                restartTime = Long.valueOf(restartStr);
            }
        } catch (NumberFormatException e) {
        }
        SlideShowSettings settings = context.slideShowSettings;
        settings.setShowType(ShowType.KIOSK);
        settings.putSetting(Key.SHOW_TYPE_KIOSK_RESTART_TIME, restartTime);
    }
}
