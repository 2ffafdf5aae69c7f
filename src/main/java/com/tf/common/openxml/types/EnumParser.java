/*
 * Turns text into a constant of a given enum class by matching constant names while ignoring case.
 * Null or unmatched text falls back on the supplied default.
 */
package com.tf.common.openxml.types;

import org.xml.sax.SAXException;

public final class EnumParser {

    /**
     * parse enum
     * 
     * @param enumClass
     * @param u
     * @param defaultValue
     * @return
     * @throws SAXException
     */
    public static final Enum parseEnum(final Class enumClass, final String u,
            final Enum defaultValue) throws SAXException {

        Enum enumValue = null;

        if (u != null) {
            final Enum[] enums = (Enum[]) enumClass.getEnumConstants();

            for (int i = 0; i < enums.length; i++) {
                if (enums[i].name().equalsIgnoreCase(u)) {
                    enumValue = enums[i];
                    break;
                }
            }

            // When there is no default, a SAXException names the enum class and the rejected text.
            if (enumValue == null) {
                if (defaultValue == null) {
                    throw new SAXException("invalid "
                            + enumClass.getSimpleName() + " value : " + u);
                }

                enumValue = defaultValue;
            }

        } else {
            // Null text with no default throws a SAXException.
            if (defaultValue == null) {
                throw new SAXException(enumClass.getSimpleName()
                        + "'s null.");
            }

            enumValue = defaultValue;
        }

        return enumValue;
    }
}
