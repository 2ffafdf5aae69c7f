/*
 * Builds the SimpleDateFormat from the first non-null locale whose constructor accepts the
 * pattern, and throws TFFormatException when none does. format appends the text to the caller's
 * buffer, then walks its attributed runs and passes each field's bounds, as buffer offsets, to a
 * listener built on the position.
 */
package com.tf.common.util.format;

import java.text.AttributedCharacterIterator;
import java.text.CharacterIterator;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a date by a SimpleDateFormat pattern in the first of the candidate locales that accepts
 * the pattern, and reports where the field that the position asks for landed.
 */
final class FieldDateFormat {

    private final SimpleDateFormat format;

    /**
     * @param attribute 1 for an English, 2 for a Korean user interface, 0 for any other
     */
    FieldDateFormat(String pattern, Locale[] locales, int attribute) throws TFFormatException {
        SimpleDateFormat found = null;
        // Null locales are skipped, so an empty or all-null array ends in the exception below.
        for (int i = 0; i < locales.length && found == null; i++) {
            if (locales[i] == null) {
                continue;
            }
            try {
                found = new SimpleDateFormat(pattern, locales[i]);
            } catch (IllegalArgumentException e) {
                // try the next locale
            }
        }
        if (found == null) {
            throw new TFFormatException(attribute, TFFormatException.INVALID_PATTERN);
        }
        format = found;
    }

    StringBuffer format(Date date, StringBuffer buffer, ActionFrameWorkManager position) {
        // Offsets are shifted by the buffer's earlier length: with 6 characters already there, a
        // field at 0 to 4 of the new text is reported as 6 to 10.
        int start = buffer.length();
        ShapeFieldListener listener = new ShapeFieldListener(position, (byte) 0);
        AttributedCharacterIterator it = format.formatToCharacterIterator(date);
        for (char ch = it.first(); ch != CharacterIterator.DONE; ch = it.next()) {
            buffer.append(ch);
        }
        // each run of one field reports its bounds in the buffer
        for (int i = it.getBeginIndex(); i < it.getEndIndex(); i = it.getRunLimit()) {
            // The copying loop left the iterator at DONE, so each run is entered by index; runs of
            // literal text carry no attributes and report nothing.
            it.setIndex(i);
            for (Object key : it.getAttributes().keySet()) {
                listener.onFieldBounds((java.text.Format.Field) key, start + it.getRunStart(),
                        start + it.getRunLimit());
            }
        }
        return buffer;
    }
}
