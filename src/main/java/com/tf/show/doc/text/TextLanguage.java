/*
 * The languages text can be tagged with, each pairing a lower-case language code and an upper-case
 * country code with a Locale built from them. forLanguageTag turns tags such as "ko-KR" or "ko_KR"
 * into a constant. localeTagForLcid turns a numeric locale id into a hyphen-separated tag.
 */
package com.tf.show.doc.text;

import com.tf.common.i18n.LocaleIds;
import com.tf.common.i18n.LocaleUtil;

import java.util.Locale;
import java.util.StringTokenizer;

public enum TextLanguage
  {
    
    ENGLISH  ("en", "US"),
    KOREA ("ko", "KR"),
    JAPAN ("ja", "JP"),
    CHINA  ("zh", "CN"),
    TRADITIONAL_CHINA  ("zh", "TW"),
    ARABIC ("ar", "SA"),
    HEBREW ("he", "IL"),
    THAI ("th", "TH");
  
    private String language;
    private String country;
    public Locale locale;
    private String lang;
    
    TextLanguage(String language, String country)
      {
        this.language = language;
        this.country = country;
        locale = new Locale(language, country);
        lang = language + "-" + country;
      }
    
    public static TextLanguage forLanguageTag(String tag)
    {
      StringTokenizer tokenizer = null;
      if(tag.indexOf('-') != -1)
        tokenizer = new StringTokenizer(tag, "-");
      else if(tag.indexOf('_') != -1)
        tokenizer = new StringTokenizer(tag, "_");
      
      // Without a '-' or '_', the whole tag is tried as both language and country. So "ja" misses
      // the exact pass and matches JAPAN on its language in the fallback pass.
      String c, l; // country, lang
      // A tag holding a separator but only one token, such as "ko-", makes the second nextToken
      // throw NoSuchElementException.
      if(tokenizer != null)
      {
        l = tokenizer.nextToken();
        c = tokenizer.nextToken();
      }
      else
        l = c = tag;
      
      // The comparison is case-sensitive, so "en-us" fails here and only reaches ENGLISH through
      // the language match in the next loop.
      for(TextLanguage lang : TextLanguage.values())
      {
        if( lang.language.equals(l) && lang.country.equals(c) )
          return lang;
      }
      
      for(TextLanguage lang : TextLanguage.values())
      {
        // Without an exact match, a match on language or country alone is enough, and the
        // first such entry declared is returned.
        if( lang.language.equals(l) || lang.country.equals(c) )
          return lang;
      }
      
      // failed to detect... default is ENGLISH
      return ENGLISH;
    }
    
    /**
     * If LocaleIds has no Locale for the id, the tag comes from LocaleUtil's default. Either way,
     * underscores become hyphens, so a Locale printing as ko_KR gives "ko-KR".
     */
    public static String localeTagForLcid(int lcid)
    {
      Locale loc = LocaleIds.getLocale(lcid);
      String tag = loc != null ? loc.toString() : LocaleUtil.getDefaultLocaleTag();
    
      tag = tag.replace("_", "-");
      return tag;
    }
}
