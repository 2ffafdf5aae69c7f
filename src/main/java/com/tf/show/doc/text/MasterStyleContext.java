/*
 * Adds level-style helpers on top of StyleContext's key-to-style map, so each level gets a
 * RowFormatCache that inherits from another style. Both helpers store what they create with
 * putStyle, which replaces any earlier entry under that key.
 */
package com.tf.show.doc.text;

/**
 * The text styles of a master, layout, document or table style, one per key; a level style is
 * stored under its level name.
 */
public class MasterStyleContext extends StyleContext {

    private static final long serialVersionUID = 6645733271217407040L;

    public MasterStyleContext(String name) {
        super(name);
    }

    /**
     * Stores for the level a new style that inherits from the given one, so that what is set on
     * the level style overrides the given style without changing it.
     */
    public SimpleAttributeSet setLevelStyle(int levelName, TextNode parentStyle) {
        RowFormatCache style = new RowFormatCache();
        style.setResolveParent(parentStyle);
        putStyle(levelName, style);
        return style;
    }

    /**
     * The style of the level; a new empty one is stored when the level has none.
     */
    public SimpleAttributeSet getLevelStyle(int levelName) {
        // When nothing is stored, the new style gets no parent, because setting a null resolve
        // parent removes it. When a style of another kind is stored, the new one inherits from it
        // and takes its place under the key.
        TextChangeListener style = getStyle(levelName);
        if (style instanceof SimpleAttributeSet) {
            return (SimpleAttributeSet) style;
        }
        RowFormatCache levelStyle = new RowFormatCache();
        levelStyle.setResolveParent(style);
        putStyle(levelName, levelStyle);
        return levelStyle;
    }
}
