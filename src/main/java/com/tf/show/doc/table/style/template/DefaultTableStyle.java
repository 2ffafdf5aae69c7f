/*
 * Builds a table style as a map from TableStyleElement to TableStyleContext, together with the
 * text-style helpers used to fill those contexts. The constructor runs initTableStyle, which
 * creates the map and calls one init hook per table part in a fixed order. Only the whole-table
 * hook does any work here: it gives white text over a black background with white solid lines, and
 * the other hooks are left for subclasses. Callers read contexts back with getTableStyleContext,
 * and clear releases them.
 */
package com.tf.show.doc.table.style.template;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.type.STPresetLineDashVal;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class DefaultTableStyle implements Serializable {

	private static final long serialVersionUID = -5871007799681347923L;

	/**
	 * Text level identifiers 0 to 8; getLevelName maps a level number to one of them.
	 */
	public static final int PARENTTEXTSTYLE_LV0 = 0;
	public static final int PARENTTEXTSTYLE_LV1 = 1;
	public static final int PARENTTEXTSTYLE_LV2 = 2;
	public static final int PARENTTEXTSTYLE_LV3 = 3;
	public static final int PARENTTEXTSTYLE_LV4 = 4;
	public static final int PARENTTEXTSTYLE_LV5 = 5;
	public static final int PARENTTEXTSTYLE_LV6 = 6;
	public static final int PARENTTEXTSTYLE_LV7 = 7;
	public static final int PARENTTEXTSTYLE_LV8 = 8;
	
	// 이 Style에 설정된 TableStyleContext을 저장함.
	protected HashMap styles;
	
	// style의 background fill 정보.
	protected Integer backgroundFillRef = null;
	/**
	 * No code in this class assigns this field or backgroundFillRef; TemporaryTableStyle sets them
	 * through its setters.
	 */
	protected MSOColor backgroundFillColor = null;
	
 /**
  * The overridable init hooks run from this constructor, so a subclass override executes before
  * the subclass's own field initialisers have run.
  */
 public DefaultTableStyle(final ShowDocument doc) {
  this.initTableStyle(doc);
 }
 
 protected void initTableStyle(final ShowDocument doc) {
  // The map has to exist before the hooks run, since they put into it; a hook that puts an element
  // already present replaces the earlier context.
  this.styles = new HashMap();
  
  // 1.whole
  initWholeTableStyle(doc);
  // 2.horizontal
  initBand1HorizontalStyle(doc);
  initBand2HorizontalStyle(doc);
  // 3.vertical
  initBand1VerticalStyle(doc);
  initBand2VerticalStyle(doc);
  // 4.each cell
  initLastColumeStyle(doc);
  initFirstColumeStyle(doc);
  initFirstRowStyle(doc);
  initLastRowStyle(doc);
  // 5.four corners cell
  initNorthEastCellStyle(doc);
  initNorthWestCellStyle(doc);
  initSouthEastCellStyle(doc);
  initSouthWestCellStyle(doc);
 }
 
 /**
  * get background fill reference
  */
 public Integer getBackgroundFillRef() {
  return this.backgroundFillRef;
 }

 public MSOColor getBackgroundFillColor() {
  return this.backgroundFillColor;
 }
 
 /**
  * get background effect reference
  */
 public Integer getBackgroundEffectRef() {
  // This style defines no background effect, so callers always get null here and from
  // getBackgroundEffectColor.
  return null;
 }
 
 public MSOColor getBackgroundEffectColor() {
  return null;
 }
 
 protected void initWholeTableStyle(ShowDocument doc) {
  TableStyleContext style = new TableStyleContext();

  TableLineContext line;
  // Text styles for all nine levels start from the document's level text ranges, and then every
  // level is coloured white.
  MasterStyleContext textStyle = initTextStyle(doc);
  initTextColor(textStyle, new MSOColor(Color.white));
  style.style = textStyle;
  
  // 1.Whole table - Black background color
  style.setBackgroundColor(new MSOColor(Color.black));
  
  // insertHType & insertVType
  line = new TableLineContext();
  // One line context serves as a template and each border receives its own copy, so raising the
  // width to 3.0 below changes only the four outer borders while the inside borders keep width
  // 1.0.
  line.setLineColor(new MSOColor(Color.white));
  line.setLineWidth(1.0);
  line.setLineDashVal(STPresetLineDashVal.Solid);
  style.setLineContext(TableStyleBorderType.InsideHorizontalBorder, line.copy());
  style.setLineContext(TableStyleBorderType.InsideVerticalBorder, line.copy());
  
  // all border
  line.setLineWidth(3.0);
  style.setLineContext(TableStyleBorderType.LeftBorder, line.copy());
  style.setLineContext(TableStyleBorderType.RightBorder, line.copy());
  style.setLineContext(TableStyleBorderType.TopBorder, line.copy());
  style.setLineContext(TableStyleBorderType.BottomBorder, line.copy());
  
  // Stored under Whole_Table, the only element this base class puts in the map.
  this.styles.put(TableStyleElement.Whole_Table, style);
 }

 protected void initBand1HorizontalStyle(ShowDocument doc) {
  // default : nothing
 }
 
 protected void initBand2HorizontalStyle(ShowDocument doc) {
  // default : nothing
 }

 protected void initBand1VerticalStyle(ShowDocument doc) {
  // default : nothing
 }

 protected void initBand2VerticalStyle(ShowDocument doc) {
  // default : nothing
 }
 
 protected void initLastColumeStyle(ShowDocument doc) {
  // default : nothing
 }

 protected void initFirstColumeStyle(ShowDocument doc) {
  // default : nothing
 }

 protected void initFirstRowStyle(ShowDocument doc) {
  // default : nothing
 }

 protected void initLastRowStyle(ShowDocument doc) {
  // default : nothing
 }

 protected void initNorthEastCellStyle(ShowDocument doc) {
  // default : nothing
 }

 protected void initNorthWestCellStyle(ShowDocument doc) {
  // default : nothing
 }

 protected void initSouthEastCellStyle(ShowDocument doc) {
  // default : nothing
 }
 
 protected void initSouthWestCellStyle(ShowDocument doc) {
  // default : nothing
 }

 /**
  * 기본 스타일에는 주 색이 없으므로 null을 반환한다.
  */
 protected ColorSchemeKey getMainColor() {
 	return null;
 }
 
 
	public boolean hasTableStyleContext(TableStyleElement key) {
		return this.styles.containsKey(key);
	}

 public TableStyleContext getTableStyleContext(TableStyleElement key) {
 	// Returns null when the element has no context, for example the first row of a base style,
 	// where only Whole_Table is stored.
 	return this.hasTableStyleContext(key) ? (TableStyleContext)this.styles.get(key) : null;
 }
 
 /**
  * initTextStyleToWholeStyle
  * @param textStyles
  */
 protected void initTextStyleToWholeStyle(MasterStyleContext textStyles) {
 	// style context
 	TableStyleContext style = getTableStyleContext(TableStyleElement.Whole_Table);
 }
 
 protected MasterStyleContext initTextStyle(ShowDocument doc) {
  // Builds nine level styles, levels 0 to 8, each taken from doc.getTextRange(6, level) and stored
  // under the name from getLevelName.
  MasterStyleContext textStyle = new MasterStyleContext("table");
  
  for (int i=0;i<=8;i++) {
	  int levelName = getLevelName(i);
	  textStyle.setLevelStyle(levelName, doc.getTextRange(6, i));
  }
  
  return textStyle;
 }
 
 protected void initTextColor(final MasterStyleContext textStyles, MSOColor color) {
  // Gives each of the nine levels its own FillFormat whose first colour is the given colour; it
  // expects textStyles built by initTextStyle, which sets all nine levels.
  for (int i=0;i<=8;i++) {
   FillFormat fill = new FillFormat();
   fill.setColor1(color);
   SimpleAttributeSet textStyle = textStyles.getLevelStyle(getLevelName(i));
   TextPropertyUtil.setTextFillFormat(textStyle, fill);
  }
 }
 
 protected void initTextBoldStyle(final MasterStyleContext textStyles, boolean bold) {
  // Sets the same bold flag on all nine levels; initTextItalicStyle below does the same for
  // italic.
  for (int i=0;i<=8;i++) {
   SimpleAttributeSet textStyle = textStyles.getLevelStyle(getLevelName(i));
   TextPropertyUtil.setBold(textStyle, bold);
  }
 }
 
 protected void initTextItalicStyle(final MasterStyleContext textStyles, boolean italic) {
  for (int i=0;i<=8;i++) {
   SimpleAttributeSet textStyle = textStyles.getLevelStyle(getLevelName(i));
   TextPropertyUtil.setItalic(textStyle, italic);
  }
 }
 
 /**
  * Maps levels 1 to 8 to the matching constant and every other value, including 0, negatives and 9
  * or more, to PARENTTEXTSTYLE_LV0. Since the constants equal their levels, getLevelName(3)
  * returns 3 and getLevelName(9) returns 0.
  */
 public static int getLevelName(int level) {
  int textStyleName = DefaultTableStyle.PARENTTEXTSTYLE_LV0;
  switch (level) {
   case 1:
    textStyleName = DefaultTableStyle.PARENTTEXTSTYLE_LV1;
    break;
   case 2:
    textStyleName = DefaultTableStyle.PARENTTEXTSTYLE_LV2;
    break;
   case 3:
    textStyleName = DefaultTableStyle.PARENTTEXTSTYLE_LV3;
    break;
   case 4:
    textStyleName = DefaultTableStyle.PARENTTEXTSTYLE_LV4;
    break;
   case 5:
    textStyleName = DefaultTableStyle.PARENTTEXTSTYLE_LV5;
    break;
   case 6:
    textStyleName = DefaultTableStyle.PARENTTEXTSTYLE_LV6;
    break;
   case 7:
    textStyleName = DefaultTableStyle.PARENTTEXTSTYLE_LV7;
    break;
   case 8:
    textStyleName = DefaultTableStyle.PARENTTEXTSTYLE_LV8;
    break;
  }
  return textStyleName;
 }
 
 @Override
 public String toString() {
  return this.toXMLString();
 }

 protected String toXMLString() {
  // Joins each context's own string form with no separator, in HashMap iteration order, which is
  // not defined; every stored value must be non-null.
  StringBuilder buf = new StringBuilder();
  
  Iterator iterator = this.styles.keySet().iterator();
  
  while(iterator.hasNext()) {
   TableStyleContext style = (TableStyleContext)this.styles.get(iterator.next());

   buf.append(style.toString());
  }
  return buf.toString();
 }
 
	public void clear() {
		// An empty map is left in place. A filled map is cleared context by context, emptied and
		// set to null; after that, repeated calls do nothing and hasTableStyleContext would throw
		// a NullPointerException.
		if (this.styles != null && this.styles.size() > 0) {
			Iterator iterator = this.styles.keySet().iterator();

			while (iterator.hasNext()) {
				TableStyleContext style = (TableStyleContext) this.styles.get(iterator.next());
				style.clear();
			}
			this.styles.clear();
			this.styles = null;
		}
	}
	
}
