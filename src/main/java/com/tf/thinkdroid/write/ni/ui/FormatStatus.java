/*
 * Carries the character, paragraph, effect and shape format of the current selection as plain
 * public fields that are filled from outside and returned through
 * IWriteStatusManager.getFormatStatus. Many on/off attributes are ints rather than booleans,
 * leaving room for state codes like the WdCharFormatState noted on fontSizeDecidable. The only
 * logic is toString, which prints a subset of the fields under a bracketed header and shows some
 * of the colors in hex.
 */
package com.tf.thinkdroid.write.ni.ui;

/**
 * 문자 포멧 상태
 */
public class FormatStatus {

	public int fontSizeDecidable;// font size를 결정할 수 있는 상태인지 여부 ( WdCharFormatState )
	public float fontSize;

	public String fontName;
	/**
	 * colorFlag accompanies colorValue. toString prints colorValue in decimal, while the underline
	 * and shape colors go through Integer.toHexString.
	 */
	public int colorFlag;
	public int colorValue;
	
	public int bold;
	public int italic;
	public int strike;
	public int doubleStrike;
	public int outline;
	public int shadow;
	public int emboss;
	public int emphasis;
	public int imprint;
	public int vertAlign; // WdVerticalPosition ( WdVPosition_none, WdVPosition_super, WdVPosition_sub )

	public int allCaps;
	public int smallCaps;

	// glow
	public int bGlow;
	/**
	 * Glow settings; together with the reflection, shadow-effect and soft-edge groups below, they
	 * are held here but never printed by toString.
	 */
	public float glowRadius;
	public int glowColor;
		
	// Reflection
	public int bReflection;
	public float reflectionDistance;
	public int reflectionEndPosition;
	public int reflectionEndAlpha;
		
	// shadow
	public int bShadow;
	/**
	 * This shadow-effect group is separate from the plain shadow field above, and only that plain
	 * field appears in toString.
	 */
	public int shadowAlignment;
	public float shadowBlurRadius;
	public float shadowDirection;
	public float shadowDistance;
	public int shadowColor;
	public int shadowRotateWithShape;
	public int shadowYScale;
	public int shadowXSkew;

	// softEdge
	public int bSoftEdge;
	public float softEdgeRadius;

	// shape fill / line
	public int isShapeFill;
	/**
	 * Of this fill and line block, toString prints only the fill color, line color, style,
	 * compound style, width and head and tail ends. Fill type, gradient, arrow sizes, join and cap
	 * are not printed.
	 */
	public int shapeFillType;
	public int shapeFillColor;
	public int shapeGradientType;
	public int shapeGradientAngle;

	public int isShapeLineFill;
	public int shapeLineStyle;
	public int shapeLineColor;
	public float shapeLineWidth;
	public int shapeLineTailEnd;
	public int shapeLineHeadEnd;
	public int shapeLineStartArrowLength;
	public int shapeLineEndArrowLength;
	public int shapeLineStartArrowWidth;
	public int shapeLineEndArrowWidth;
	public int shapeLineCompoundStyle;
	public int shapeLineJoin;
	public int shapeLineCap;
	
	public int underline;
	public int underlineType;
	public int underlineColorFlag;
	/**
	 * Printed in hex without leading zeros: 0x0000FF appears as "ff", and a negative value such as
	 * -1 appears as "ffffffff".
	 */
	public int underlineColorValue;
	
	public int width;
	public int spacing;
	public int kern;
	public int position;
	/**
	 * highlightIndex is left out of toString, as is anchorType below.
	 */
	public int highlightIndex; // WdHighlightType
	public int bidi;

	public int align;
	public int left;
	public int right;
	public int firstLine;
	public int spacingBefore;
	public int spacingAfter;
	public int spacingLine;
	public int spacingRule;
	public int tplc;
	public int styleIndex;

	public int dropCap; // WdDropCapPosition ( WdDropCapNone, WdDropCapNormal, WdDropCapMargin )
	public int cols;    // 화면상에 보여진 단 개수(섹션 첫번째 단락기준)
	public int sep;
	
	// 선택된 문자가 인라인 객체인 경우, 해당 객체의 타입(image, chart, equation...)
	public int anchorType;
	
	/**
	 * Printed last before the closing concatenation, as "hasImageData : true" or "hasImageData :
	 * false".
	 */
	public boolean hasImageData;
	
	/**
	 * 문자 포멧 상태를 출력
	 */
	@SuppressWarnings("PMD.AvoidDuplicateLiterals")
	@Override
	public String toString() {

		StringBuilder sb = new StringBuilder();
		sb.append("font name : ").append(fontName).append("\n");
		sb.append("bold : ").append(bold).append("\n");
		sb.append("italic : ").append(italic).append("\n");
		sb.append("strike : ").append(strike).append("\n");
		sb.append("double strike : ").append(doubleStrike).append("\n");
		sb.append("outline : ").append(outline).append("\n");
		sb.append("shadow : ").append(shadow).append("\n");
		sb.append("emboss : ").append(emboss).append("\n");
		sb.append("emphasis : ").append(emphasis).append("\n");
		sb.append("imprint : ").append(imprint).append("\n");
		sb.append("vertAlign : ").append(vertAlign).append("\n");
		sb.append("allCaps : ").append(allCaps).append("\n");
		sb.append("smallCaps : ").append(smallCaps).append("\n");
		
		sb.append("fontSizeDecidable : ").append(fontSizeDecidable).append("\n");
		sb.append("fontSize : ").append(fontSize).append("\n");
		sb.append("colorFlag : ").append(colorFlag).append("\n");
		sb.append("colorValue : ").append(colorValue).append("\n");
		
		sb.append("underline : ").append(underline).append("\n");
		sb.append("underlineType : ").append(underlineType).append("\n");
		sb.append("underlineColorFlag : ").append(underlineColorFlag).append("\n");
		sb.append("underlineColorValue : ").append(Integer.toHexString(underlineColorValue)).append("\n");

		sb.append("width : ").append(width).append("\n");
		sb.append("spacing : ").append(spacing).append("\n");
		sb.append("kern : ").append(kern).append("\n");
		sb.append("position : ").append(position).append("\n");
		sb.append("bidi : ").append(bidi).append("\n");
		
		sb.append("align : ").append(align).append("\n");
		sb.append("left : ").append(left).append("\n");
		sb.append("right : ").append(right).append("\n");
		sb.append("firstLine : ").append(firstLine).append("\n");
		sb.append("spacingBefore : ").append(spacingBefore).append("\n");
		sb.append("spacingAfter : ").append(spacingAfter).append("\n");
		sb.append("spacingLine : ").append(spacingLine).append("\n");
		sb.append("spacingRule : ").append(spacingRule).append("\n");
		sb.append("tplc : ").append(tplc).append("\n");
		sb.append("styleIndex : ").append(styleIndex).append("\n");
		sb.append("dropCap : ").append(dropCap).append("\n");
		sb.append("cols : ").append(cols).append("\n");
		sb.append("sep : ").append(sep).append("\n");

		sb.append("shape fill color : ").append(Integer.toHexString(shapeFillColor)).append("\n");
		sb.append("shape line color : ").append(Integer.toHexString(shapeLineColor)).append("\n");
		sb.append("shape line style : ").append(shapeLineStyle).append("\n");
		sb.append("shape line shapeCompoundStyle style : ").append(shapeLineCompoundStyle).append("\n");
		sb.append("shape line width : ").append(shapeLineWidth).append("\n");
		sb.append("shape line head end : ").append(shapeLineHeadEnd).append("\n");
		sb.append("shape line tail end : ").append(shapeLineTailEnd).append("\n");

		sb.append("shape type : ").append(shapeType).append("\n");

		sb.append("hasImageData : ").append(hasImageData).append("\n");
		
		// The header "[[[FormatStatus]]]" goes in front of the finished body, so every field line
		// follows it and each ends in a newline.
		return new StringBuilder().append("[[[FormatStatus]]]\n").append(sb.toString()).toString();
	}
	
	/**
	 * Declared after toString but still printed by it, under the label "shape type".
	 */
	public int shapeType;
}
