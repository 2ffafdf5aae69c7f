/*
 * Stores slide-show options as overrides of per-key defaults. Each Key constant carries its
 * default value, and every typed setter funnels into putSetting. putSetting keeps a map entry only
 * while the value differs from that default and removes it otherwise. The map thus records only
 * changed settings, which is all that toString prints.
 */
package com.tf.show.doc;

import com.tf.drawing.MSOColor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SlideShowSettings implements Serializable {
    private static final long serialVersionUID = 490862959128809701L;

    /**
     * Each constant's argument is the default that putSetting compares against, so callers must
     * pass the same boxed type for equality to succeed.
     */
    public static enum Key {
        SHOW_TYPE(ShowType.PRESENTER),
        SHOW_TYPE_BROWSE_SHOW_SCROLLBAR(true), 
        /**
         * 5 * 60 * 1000 is 300000, so putting Integer 300000 for this key removes its entry.
         */
        SHOW_TYPE_KIOSK_RESTART_TIME(5 * 60 * 1000), 
        SLIDE_LIST_CHOICE(SlideListChoice.ALL_SLIDES), 
        SLIDE_LIST_CHOICE_RANGE_START(0), 
        SLIDE_LIST_CHOICE_RANGE_END(Integer.MAX_VALUE), 		
        SLIDE_LIST_CHOICE_CUSTOMSHOW_ID(0), 
        PEN_COLOR(MSOColor.black), 

        LOOP(false), SHOW_NARRATION(false), SHOW_ANIMATION(true), USE_TIMING(true),
        SHOW_DEVICE(0), 
        ;

        final Object defaultValue;

        Key(Object defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    /**
     * Identifies the type of presentation this slide show should be.
     */
    public enum ShowType {
        PRESENTER, 

        BROWSE, 

        KIOSK, 
        ;
    }

    public enum SlideListChoice {
        ALL_SLIDES, SLIDE_RANGE, CUSTOM_SHOW, 
    }

    /**
     * Sized to the number of keys, since at most one entry per Key is held.
     */
    private Map map = new HashMap(Key.values().length);

    public final void setShowType(ShowType showType) {
        putSetting(Key.SHOW_TYPE, showType);
    }

    public final void setBrowseShowScrollbar(Boolean scrollbar) {
        putSetting(Key.SHOW_TYPE_BROWSE_SHOW_SCROLLBAR, scrollbar);
    }

    public final void setSlideListChoice(SlideListChoice listChoice) {
        putSetting(Key.SLIDE_LIST_CHOICE, listChoice);
    }

    public final void setSlideListRangeStart(Integer value) {
        putSetting(Key.SLIDE_LIST_CHOICE_RANGE_START, value);
    }

    public final void setSlideListRangeEnd(Integer slidesEnd) {
        putSetting(Key.SLIDE_LIST_CHOICE_RANGE_END, slidesEnd);
    }

    public final void setSlideListCustomShowId(Integer showID) {
        putSetting(Key.SLIDE_LIST_CHOICE_CUSTOMSHOW_ID, showID);
    }

    public final void setLoop(Boolean value) {
        putSetting(Key.LOOP, value);
    }

    public final void setShowNarration(Boolean value) {
        putSetting(Key.SHOW_NARRATION, value);
    }

    public final void setShowAnimation(Boolean value) {
        putSetting(Key.SHOW_ANIMATION, value);
    }

    public final void setUseTiming(Boolean value) {
        putSetting(Key.USE_TIMING, value);
    }

    // Only values that differ from the key's default are kept.
    public void putSetting(Key key, Object value) {
        // The default's equals decides, so null never matches and is stored. A Long 0 for
        // SLIDE_LIST_CHOICE_RANGE_START is also kept, because Integer.equals rejects a Long.
        if (key.defaultValue.equals(value)) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public String toString() {
        return map.toString();
    }
}
