package com.tf.thinkdroid.write.ni.ui;

/**
 * 문서 속성들
 */
public class DocPropertiesStatus {

	/**
	 * 자동 하이픈 설정 여부(전체 문서 기준)
	 */
	public int autoHyphenation;
	
	/**
	 * 같은 속성을 가진 2개 이상의 일반 hyphen이
	 * 뒤따라 나올 수 없는 횟수(전체 문서 기준)
	 */
	public int consecutiveHyphenLimit;
	
	/**
	 * Hyphenation Zone(전체 문서 기준)
	 */
	public int hyphenationZone;
	
	/**
	 * 대문자 자동 하이픈 설정 여부(전체 문서 기준)
	 */
	public int doNotHyphenateCaps;
	
	/**
	 * 문장부호 자동 여백 조정(전체 문서 기준)
	 */
	public int punctuationKerning;
	
	/**
	 * 문자 간격 조정(전체 문서 기준)
	 */
	public int characterSpacingControl;
	
	/**
	 * No Line Breaks After Language Code
	 */
	public int noLineBreaksAfterLangcode;
	
	/**
	 * No Line Breaks After Char
	 */
	public String noLineBreaksAfterChars = "";
	
	/**
	 * No Line Breaks Before Language Code
	 */
	public int noLineBreaksBeforeLangcode;
	
	/**
	 * No Line Breaks Before Char
	 */
	public String noLineBreaksBeforeChars = "";

	/**
	 * Single-line dump of the document properties. The two char fields start as "" rather than
	 * null, so they print empty until they are set.
	 */
	@Override
	public String toString() 
	{
		StringBuilder sb = new StringBuilder();
		sb.append("autoHyphenation=").append(autoHyphenation);
		sb.append(", consecutiveHyphenLimit=").append(consecutiveHyphenLimit);
		sb.append(", hyphenationZone=").append(hyphenationZone);
		sb.append(", doNotHyphenateCaps=").append(doNotHyphenateCaps);
		sb.append(", punctuationKerning=").append(punctuationKerning);
		sb.append(", characterSpacingControl=").append(characterSpacingControl);
		sb.append(", noLineBreaksAfterLangcode=").append(noLineBreaksAfterLangcode);
		sb.append(", noLineBreaksAfterChars=").append(noLineBreaksAfterChars);
		sb.append(", noLineBreaksBeforeLangcode=").append(noLineBreaksBeforeLangcode);
		sb.append(", noLineBreaksBeforeChars=").append(noLineBreaksBeforeChars);
		return sb.toString();
	}
}
