/*
 * Holds a media type split at the first slash into type and subtype, dropping any parameters after
 * a semicolon. It also provides shared constants for common package part types, which the static
 * block builds once. The constructor throws InvalidContentTypeException for null input, for text
 * with no character before the slash, and for whitespace in either half. equals compares both
 * halves ignoring case.
 */
package com.tf.common.openxml.types;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;

/**
 * ContentType
 * 
 */
public final class ContentType {
    /**
     * A constant stays null if its own construction, or any construction before it in the static
     * block, throws.
     */
    public static ContentType coreProperties;
    public static ContentType extendedProperties;
    public static ContentType customProperties;
    public static ContentType digitalSignatureCertificate;
    public static ContentType digitalSignatureOrigin;
    public static ContentType digitalSignature;
    public static ContentType relationshipsType;
    public static ContentType vbaProject;

    static {

        try {
            coreProperties = new ContentType(
                    "application/vnd.openxmlformats-package.core-properties+xml");

            extendedProperties = new ContentType(
                    "application/vnd.openxmlformats-officedocument.extended-properties+xml");

            customProperties = new ContentType(
                    "application/vnd.openxmlformats-officedocument.custom-properties+xml");

            // 인증서 파트 컨텐트 타입
            digitalSignatureCertificate = new ContentType(
                    "application/vnd.openxmlformats-package.digital-signature-certificate");

            // 디지털 서명 Origin 파트 컨텐트 타입
            digitalSignatureOrigin = new ContentType(
                    "application/vnd.openxmlformats-package.digital-signature-origin");

            // 디지털 서명 파트 컨텐트 타입
            digitalSignature = new ContentType(
                    "application/vnd.openxmlformats-package.digital-signature-xmlsignature+xml");

            // 리레이션십 파트 컨텐트 타입
            relationshipsType = new ContentType(
                    "application/vnd.openxmlformats-package.relationships+xml");

            vbaProject = new ContentType("application/vnd.ms-office.vbaProject");
        } catch (final InvalidContentTypeException e) {
            e.printStackTrace();
        }
    }

    /**
     * constructor
     * 
     * @param contentType
     */
    public ContentType(final String contentType)
            throws InvalidContentTypeException {
        String type = null;
        String subtype = null;

        if (contentType == null)
            throw new InvalidContentTypeException("content type's null");

        // parse the type and subtype
        final int slashPos = contentType.indexOf("/");
        // Requires at least one character before the slash; a leading slash or no slash leaves
        // type null, and the constructor then throws.
        if (slashPos > 0) {
            type = contentType.substring(0, slashPos);
            // Example: "text/xml; charset=UTF-8" has the slash at 4 and the semicolon at 8, giving
            // type "text" and subtype "xml". The parameters are dropped, so the whitespace checks
            // never see them.
            int pos = contentType.indexOf(";", slashPos);
            if (pos > 0) {
                subtype = contentType.substring(slashPos + 1, pos);
            } else {
                subtype = contentType.substring(slashPos + 1);
            }
        }

        if (type == null)
            throw new InvalidContentTypeException("type's null");

        if (subtype == null)
            throw new InvalidContentTypeException("subtype's null");

        if (containsWhitespace(type))
            throw new InvalidContentTypeException(
                    "type contains one or more whitespace characters");

        if (containsWhitespace(subtype))
            throw new InvalidContentTypeException(
                    "subtype contains one or more whitespace characters");

        this.type = type;
        this.subtype = subtype;
    }

    /**
     * Returns a string representation of the object. In general, the toString
     * method returns a string that "textually represents" this object.
     * 
     * @return a string representation of the object.
     */
    public final String toString() {
        return type + "/" + subtype;
    }

    private String type = null;
    private String subtype = null;

    /**
     * equals
     */
    public final boolean equals(final Object obj) {
        if ((obj instanceof ContentType)) {
            final ContentType otherObj = (ContentType) obj;
            // Case is ignored, so "TEXT/XML" equals "text/xml".
            return (type.equalsIgnoreCase(otherObj.type) && subtype
                    .equalsIgnoreCase(otherObj.subtype));
        } else {
            return false;
        }
    }

    /**
     * hashCode
     */
    public final int hashCode() {
        return ((this.subtype == null ? 0 : this.subtype.hashCode()) + 31) * 31
                + (this.type == null ? 0 : this.type.hashCode());
    }

    /**
     * @param str
     * @return
     */
    private static boolean containsWhitespace(final String str) {
        // Stops at the first character that Character.isWhitespace accepts.
        boolean hasWhiteSpace = false;
        final int length = str.length();

        for (int i = 0; i < length; i++) {
            if (Character.isWhitespace(str.charAt(i))) {
                hasWhiteSpace = true;
                break;
            }
        }

        return hasWhiteSpace;
    }
}
