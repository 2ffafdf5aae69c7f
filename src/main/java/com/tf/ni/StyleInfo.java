/*
 * Holds one style's attributes in public mutable fields: a type and item index, a style name and
 * UI name, a size, several boolean flags, outline, after and before values, a border flag and two
 * colors. The full constructor sets every field at once. The copy constructor and set copy every
 * field from another instance. The no-argument constructor leaves numbers 0, booleans false and
 * strings null until callers assign them.
 */
package com.tf.ni;

/**
 * Style information
 *
 */
public class StyleInfo {
    public int    type;
    public int    itemIndex;
    
    public String styleName;
    public String uiName;

    public int    size;
    public boolean bold, italic;
    public boolean bullet;
    public boolean increase;

    public int    outline;
    public int    after;
    public int    before;

    public boolean border;
    public int    borderColor;
    public int    fontColor;

    public StyleInfo(int type, int itemIndex, String styleName, String uiName,
            int size, boolean bold, boolean italic, boolean bullet,
            boolean increase, int outline, int after, int before,
            boolean border, int borderColor, int fontColor) {

        this.type = type;
        this.itemIndex = itemIndex;

        this.styleName = styleName;
        this.uiName = uiName;

        this.size = size;
        this.bold = bold;
        this.italic = italic;
        this.bullet = bullet;
        this.increase = increase;

        this.outline = outline;
        this.after = after;
        this.before = before;

        this.border = border;
        this.borderColor = borderColor;

        this.fontColor = fontColor;
    }
    
    /**
     * Delegates to set, so a null argument throws NullPointerException on the first field read.
     */
    public StyleInfo(StyleInfo style) {
        set(style);
    }

    public StyleInfo() {
    }
    
    /**
     * Overwrites every field with the other instance's values; the string fields end up sharing
     * the same references. A field added to the class must also be added here, or copies will
     * silently keep its default.
     */
    public void set(StyleInfo styleInfo) {
        this.type = styleInfo.type;
        this.itemIndex = styleInfo.itemIndex;

        this.styleName = styleInfo.styleName;
        this.uiName = styleInfo.uiName;

        this.size = styleInfo.size;
        this.bold = styleInfo.bold;
        this.italic = styleInfo.italic;
        this.bullet = styleInfo.bullet;
        this.increase = styleInfo.increase;

        this.outline = styleInfo.outline;
        this.after = styleInfo.after;
        this.before = styleInfo.before;

        this.border = styleInfo.border;
        this.borderColor = styleInfo.borderColor;

        this.fontColor = styleInfo.fontColor;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order except itemIndex, so two styles that differ only
        // in item index print the same.
        return new StringBuilder().append("type=").append(type).append(", styleName=").append(styleName).append(", uiName=").append(uiName).append(", size=").append(size).append(", bold=").append(bold).append(", italic=").append(italic).append(", bullet=").append(bullet).append(", increase=").append(increase).append(", outline=").append(outline).append(", after=").append(after).append(", before=").append(before).append(", border=").append(border).append(", borderColor=").append(borderColor).append(", fontColor=").append(fontColor).toString();
    }

}
