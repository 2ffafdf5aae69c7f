/*
 * Collects document properties such as title, subject, creator, company, keywords, revision and
 * several dates into one HashMap. Each public setter stores its argument under a fixed string key.
 * Calling a setter again replaces the earlier value for that key, and null is stored like any
 * other value. Keys are case-sensitive; "description" is the only lower-case one.
 */
package com.tf.spreadsheet.doc;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class PrintSettings {
   private static String companyKey = "Company";
   private static String managerKey = "Manager";
   private static String mmClipsKey = "MMClips";
   private static String categoryKey = "Category";
   private static String creatorKey = "Creator";
   private static String createdKey = "Created";
   private static String descriptionKey = "description";
   private static String keywordsKey = "Keywords";
   private static String lastSavedByKey = "LastSavedBy";
   private static String lastPrintedKey = "LastPrinted";
   private static String modifiedKey = "Modified";
   private static String revisionKey = "Revision";
   private static String subjectKey = "Subject";
   private static String titleKey = "Title";
   /**
    * Keyed by the static key strings; values are String, Date or Integer depending on the setter.
    */
   private Map properties = new HashMap();

   /**
    * Every setter goes through here; HashMap.put keeps the given object itself, so later changes
    * to a passed Date show through the map.
    */
   private void setProperty(String key, Object value) {
      this.properties.put(key, value);
   }

   public final void setCategory(String category) {
      this.setProperty(categoryKey, category);
   }

   public final void setCreated(Date created) {
      this.setProperty(createdKey, created);
   }

   public final void setCreator(String creator) {
      this.setProperty(creatorKey, creator);
   }

   public final void setKeywords(String keywords) {
      this.setProperty(keywordsKey, keywords);
   }

   public final void setDescription(String description) {
      this.setProperty(descriptionKey, description);
   }

   public final void setLastSavedBy(String lastSavedBy) {
      this.setProperty(lastSavedByKey, lastSavedBy);
   }

   public final void setLastPrinted(Date lastPrinted) {
      this.setProperty(lastPrintedKey, lastPrinted);
   }

   public final void setModified(Date modified) {
      this.setProperty(modifiedKey, modified);
   }

   public final void setRevision(Integer revision) {
      this.setProperty(revisionKey, revision);
   }

   public final void setSubject(String subject) {
      this.setProperty(subjectKey, subject);
   }

   public final void setTitle(String title) {
      this.setProperty(titleKey, title);
   }

   public final void setCompany(String company) {
      this.setProperty(companyKey, company);
   }

   public final void setManager(String manager) {
      this.setProperty(managerKey, manager);
   }

   public final void setMmClips(Integer mmClips) {
      this.setProperty(mmClipsKey, mmClips);
   }
}
