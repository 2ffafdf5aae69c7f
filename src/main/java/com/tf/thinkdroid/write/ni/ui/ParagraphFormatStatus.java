package com.tf.thinkdroid.write.ni.ui;

/**
 * Paragraph format state of the current selection. Like FormatStatus, it has int fields for
 * attributes, so values other than 0 and 1 can occur.
 */
public class ParagraphFormatStatus {

	public int widowControl; // Whether widow/orphan control is turned on for the specified paragraph (style).
	public int keepLines;
	public int pageBreakBefore;
	public int supressLineNumbers;
	public int keepNext;
	public int align;
	public int left;
	public int right;
	public int firstLine;
	
	public int spacingBefore;
	public int spacingAfter;
	public int spacingLine;
	public int spacingRule; // WdLineSpaceRule ( WdLineSpaceSingle..., WdLineSpaceMultiple, WdLineSpaceExactly )
	
	public int dropCap; // tfWdDropCap*** : ParagraphFormat.DROP_CAP_APPLY, tfWdDropCapModify, tfWdDropCapRemove
	
	public int textFlow;

	public int tplc; // style번호의 호환처리에 사용
	
	public int styleIndex; // 현재 단락의 스타일 (문서에 해당 스타일이 존재하지 않는 경우 0이고,
					// StylePane 화면에는 Normal로 표시해준다)
	
	public int bidi;
	
	/**
	 * Outline level of the paragraph, a separate value from styleIndex and tplc.
	 */
	public int outlineLevel;
	
	public int textAlign;
}
