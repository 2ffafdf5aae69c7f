package com.tf.common.openxml.types;

/**
 * a java object mapped from the <cp:coreProperties> element of a package
 * 
 */
public final class CoreProperties {

    /**
     * All fields are plain strings as read, with no date parsing, and any may be null.
     */
    public String category;
    public String contentStatus;
    public String contentTypeName;
    public String created;
    public String creator;
    public String description;
    public String identifier;
    public String keywords;
    public String language;
    public String lastModifiedBy;
    public String lastPrinted;
    public String modified;
    public String revision;
    public String subject;
    public String title;
    public String version;

    /**
     * Returns a string representation of the object. In general, the toString
     * method returns a string that "textually represents" this object.
     * 
     * @return a string representation of the object.
     */
    public final String toString() {
        // Null fields print as "null" inside the quotes.
        return "CoreProperties<" + "Title : \"" + title + "\", Subject : \""
                + subject + "\", Creator : \"" + creator + "\", Keywords : \""
                + keywords + "\", Description : \"" + description
                + "\", LastModifiedBy : \"" + lastModifiedBy
                + "\", Revision : \"" + revision + "\", Created : \"" + created
                + "\", Modified : \"" + modified + "\", Category : \""
                + category + "\", ContentStatus : \"" + contentStatus
                + "\", ContentType : \"" + contentTypeName
                + "\", Identifier : \"" + identifier + "\", Language : \""
                + language + "\", LastPrinted : \"" + lastPrinted
                + "\", Version : \"" + version + "\">";
    }
}
