package com.tf.ni;

/**
 * Hyperlink information for the current position or selection:
 * its type, data, display text and tooltip.
 */
public class HyperlinkInfo {

    /**
     * The no hyperlink type.
     */
    public static final int TYPE_NONE = 0;

    /**
     * The hyperlink type is URL.
     */
    public static final int TYPE_URL = 1;

    /**
     * The hyperlink type is bookmark.
     */
    public static final int TYPE_BOOKMARK = 2;

    /** The type. */
    public int type;

    /** The data. */
    public String data;

    /** The text. */
    public String text;

    /** The tooltip. */
    public String tooltip;

    /** The valid. */
    private boolean valid;

    /** The in selection. */
    private boolean inSelection;

    /** The is single. */
    private boolean isSingle;

    /** The result complex. */
    private boolean resultComplex;

    /**
     * Sets the in selection.
     *
     * @param aInSelection the new in selection
     */
    public void SetInSelection(boolean aInSelection) {
        // All four flags default to false on construction and nothing here resets them, so a
        // reused instance keeps the last values set.
        inSelection = aInSelection;
    }

    /**
     * Checks if is in selection.
     *
     * @return true, if is in selection
     */
    public boolean IsInSelection() {
        return inSelection;
    }

    /**
     * Sets the as single.
     *
     * @param aIsSingle the new as single
     */
    public void SetSingle(boolean aIsSingle) {
        isSingle = aIsSingle;
    }

    /**
     * Checks if is single.
     *
     * @return true, if is single
     */
    public boolean isSingle() {
        return isSingle;
    }

    /**
     * Sets the result complex.
     *
     * @param resultComplex the new result complex
     */
    public void SetResultComplex(boolean resultComplex) {
        // Only stores the flag; the type, data, text and tooltip fields are left unchanged, so
        // callers must set each flag separately.
        this.resultComplex = resultComplex;
    }

    /**
     * Checks if is result complex.
     *
     * @return true, if is result complex
     */
    public boolean isResultComplex() {
        return resultComplex;
    }

    /**
     * Sets the valid.
     *
     * @param valid the new valid
     */
    public void SetValid(boolean valid) {
        // The flag is not derived from type or data, so a TYPE_NONE instance can still report
        // valid until this is set to false.
        this.valid = valid;
    }

    /**
     * Checks if is valid.
     *
     * @return true, if is valid
     */
    public boolean isValid() {
        return valid;
    }
}
