/*
 * Maps string ids to fixed English texts, filled once when the class loads and read through
 * getString. Any id may be passed: an id without an entry comes back unchanged, so a missing text
 * shows as its id instead of failing. The map is private and only the static block writes to it,
 * so the set of texts never changes after class initialization.
 */
package com.tf.show.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The texts the presentation model puts into documents it creates: layout and theme names, master
 * placeholder prompts and page setup targets, by their ids.
 */
public final class CommonStrings {

    /**
     * Declared before the static block so the map exists when the block runs; if it were declared
     * below the block, the first put would hit a null map.
     */
    private static final Map<String, String> STRINGS = new HashMap<String, String>();

    static {
        // Keys must match callers' ids character for character; a lookup with any other spelling
        // falls back to the id itself.
        put("IDS_ETC_NOTEPANE_CLICKTONOTE", "Click to add notes");
        put("IDS_NAME_BLANK_LAYOUT", "Blank");
        put("IDS_NAME_CAPTIOIN_CONTENTS_LAYOUT", "Content with Caption");
        put("IDS_NAME_CAPTION_PICTURE_LAYOUT", "Picture with Caption");
        put("IDS_NAME_CLIPART_TEXT_LAYOUT", "Clip Art and Text");
        put("IDS_NAME_CLIPART_VERTICAL_TEXT_LAYOUT", "Clip Art and Vertical Text");
        put("IDS_NAME_CONTENT_LAYOUT", "Content");
        put("IDS_NAME_CONTENT_OVER_TEXT_LAYOUT", "Content over Text");
        put("IDS_NAME_CONTENT_TEXT_LAYOUT", "Content and Text");
        put("IDS_NAME_CONTENT_TWO_CONTENT_LAYOUT", "Content and Two Content");
        put("IDS_NAME_CUSTOM_LAYOUT", "Custom Layout");
        put("IDS_NAME_CUSTOM_THEME", "Custom Theme");
        put("IDS_NAME_DEFAULT_THEME", "Default Theme");
        put("IDS_NAME_FOUR_CONTENT_LAYOUT", "Four Content");
        put("IDS_NAME_MEDIA_TEXT_LAYOUT", "Media and Text");
        put("IDS_NAME_SECTION_HEAD_LAYOUT", "Section Header");
        put("IDS_NAME_TEXT_CLIPART_LAYOUT", "Text and Clip Art");
        put("IDS_NAME_TEXT_CONTENT_LAYOUT", "Text and Content");
        put("IDS_NAME_TEXT_MEDIA_LAYOUT", "Text and Media");
        put("IDS_NAME_TEXT_OVER_CONTENT_LAYOUT", "Text over Content");
        put("IDS_NAME_TEXT_TWO_CONTENT_LAYOUT", "Text and Two Content");
        put("IDS_NAME_TITLE_BODY_LAYOUT", "Title and Text");
        put("IDS_NAME_TITLE_ONLY_LAYOUT", "Title Only");
        put("IDS_NAME_TITLE_SLIDE_LAYOUT", "Title Slide");
        put("IDS_NAME_TITLE_TABLE_LAYOUT", "Title and Table");
        put("IDS_NAME_TITLE_VERTICAL_TEXT_LAYOUT", "Title and Vertical Text");
        put("IDS_NAME_TWO_CONTENTS_CONTENT_LAYOUT", "Two Content and Content");
        put("IDS_NAME_TWO_CONTENTS_LAYOUT", "Two Content");
        put("IDS_NAME_TWO_CONTENT_OVER_TEXT_LAYOUT", "Two Content over Text");
        put("IDS_NAME_TWO_CONTENT_TEXT_LAYOUT", "Two Content and Text");
        put("IDS_NAME_TWO_TEXT_TWO_CONTENTS_LAYOUT", "Comparison");
        put("IDS_NAME_VERTICAL_TITLE_LAYOUT", "Vertical Title and Text");
        put("IDS_NAME_VERTICAL_TITLE_TEXT_OVER_CONTENT_LAYOUT", "Vertical Title and Text over Content");
        // Page setup target names; the paper targets carry their size in the text itself.
        put("IDS_PRESENTATION_TARGET_35MMSLIDES", "35mm Slides");
        put("IDS_PRESENTATION_TARGET_A3PAPER", "A3 Paper (297x420 mm)");
        put("IDS_PRESENTATION_TARGET_A4PAPER", "A4 Paper (210x297 mm)");
        put("IDS_PRESENTATION_TARGET_BANNER", "Banner");
        put("IDS_PRESENTATION_TARGET_CUSTOM", "Custom");
        put("IDS_PRESENTATION_TARGET_LETTERPAPER", "Letter Paper (8.5x11 in)");
        put("IDS_PRESENTATION_TARGET_ONSCREENSHOW", "On-screen Show");
        put("IDS_PRESENTATION_TARGET_OVERHEAD", "Overhead");
        // Prompt texts for master placeholders and for body levels two to five.
        put("IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE", "Click to edit Master subtitle style");
        put("IDS_TEMPLATE_CLICKTOEDITMASTERTEXT", "Click to edit Master text styles");
        put("IDS_TEMPLATE_CLICKTOEDITMASTERTITLE", "Click to edit Master title style");
        put("IDS_TEMPLATE_SECONDLEVEL", "Second level");
        put("IDS_TEMPLATE_THIRDLEVEL", "Third level");
        put("IDS_TEMPLATE_FORTHLEVEL", "Fourth level");
        put("IDS_TEMPLATE_FIFTHLEVEL", "Fifth level");
    }

    /**
     * Only static lookups are offered, so no instances are made.
     */
    private CommonStrings() {
    }

    /**
     * Keeps the static block short; a repeated id would replace the earlier text, as HashMap.put
     * does.
     */
    private static void put(String id, String text) {
        STRINGS.put(id, text);
    }

    /**
     * Returns the text of the id, or the id itself when it has no text.
     */
    public static String getString(String id) {
        // A null id reaches HashMap.get, finds no entry and comes back as null.
        String text = STRINGS.get(id);
        // For example, "IDS_NAME_BLANK_LAYOUT" gives "Blank", while "IDS_UNKNOWN" gives
        // "IDS_UNKNOWN".
        return text != null ? text : id;
    }
}
