/*
 * Picks a java.time parser by the shape of the text. Text without 'T' is a date taken at UTC
 * midnight. A trailing Z or a ±hh:mm offset goes to OffsetDateTime. Anything else is a local
 * date-time read as UTC. Any java.time failure becomes a ParseException carrying the original
 * text.
 */
package com.tf.common.util;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * Reads the W3C dates (W3CDTF) of document properties: 2024-03-05, 2024-03-05T10:20:30Z,
 * 2024-03-05T10:20:30.5+09:00; a time without a zone is taken as UTC.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static Date parseDate(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("no date", 0);
        }
        String s = text.trim();
        try {
            // "2024-03-05" gives 2024-03-05T00:00Z. Text without 'T' must be a full yyyy-mm-dd, so
            // "2024-03" fails LocalDate.parse.
            if (s.indexOf('T') < 0) {
                return Date.from(LocalDate.parse(s).atStartOfDay().toInstant(ZoneOffset.UTC));
            }
            // The regex needs a colon in the offset, so "...+0900" falls through to LocalDateTime
            // and fails there.
            if (s.endsWith("Z") || s.matches(".*[+-]\\d\\d:\\d\\d$")) {
                return Date.from(OffsetDateTime.parse(s).toInstant());
            }
            return Date.from(LocalDateTime.parse(s).toInstant(ZoneOffset.UTC));
        } catch (DateTimeParseException e) {
            // The error index comes from java.time and points into the trimmed text, not into the
            // original.
            throw new ParseException(text, e.getErrorIndex());
        }
    }
}
