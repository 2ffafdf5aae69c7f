package com.tf.spreadsheet.doc;

import java.util.Arrays;
import java.util.Iterator;

/**
 * {@link Selection2}클래스가 '실시간 수정 사항이 반영된 Union 클래스 기반의 Rectangle'에 특화된 것이므로, 수정될 수 없으나 다수의 CellRange
 * 로 표현할 수 있는 임의의 도형을 위한 클래스.
 */
public class SheetRegion extends TokenList implements com.tf.spreadsheet.doc.formula.TypedValue2 {

  private static RangeStartComparator startComparator = null;
  private static RangeColumnComparator columnComparator = null;
  private static RangeOrderComparator orderComparator = null;
  private static RangeRowComparator rowComparator = null;

  private byte flags;

  public int sheet;

  @Override
  public Object clone() {
    return duplicate();
  }

  @Override
  public TokenList copy() {
    return duplicate();
  }

  public SheetRegion() {
    sheet = -1;
  }

  public SheetRegion(int sheetIdx) {
    this.sheet = sheetIdx;
  }

  public SheetRegion(int sheetIdx, CellRange g2dr_Range) {
    this(sheetIdx);
    clearTokens();
    add(g2dr_Range);
  }

  /**
   * Constructs an SheetRegion initialized with the specified range.
   */
  private SheetRegion(int sheetIdx, CellRange[] g2dr) {
    super(g2dr);
    this.sheet = sheetIdx;
  }

  /**
   * A negative sheet means no reference; otherwise sheet indexes formulaInfo, whose entry must be
   * an ExternalBookRange.
   */
  public final int getSheetIndex(WorkbookDocument workBook) {
    if (sheet < 0) {
      return -1;
    }

    ExternalBookRange range = (ExternalBookRange) workBook.formulaInfo.get(sheet);
    return range.firstTab;
  }

  /**
   * Returns a new SheetRegion identical to this SheetRegion.
   */
  public SheetRegion duplicate() {
    // The ranges are copied, so the duplicate can be changed without touching this region.
    final CellRange[] g2dr = copyTokens();
    SheetRegion region = new SheetRegion(sheet, g2dr);
    region.flags = flags;
    return region;
  }

  /**
   * Returns whether this SheetRegion is identical to the specified SheetRegion.
   */
  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof SheetRegion)) {
      return false;
    }
    // Regions over different sheets are never equal, even with the same ranges.
    if (!(((SheetRegion) obj).sheet == sheet)) {
      return false;
    }
    return super.equals(obj);
  }

  /**
   * Returns string description of this SheetRegion.
   */
  @Override
  public String toString() {
    String str = "CVRegion::, Sheet=" + sheet + "ItemCount=" + getNonArrayCount() + "\n";
    for (Iterator itr = tokens.iterator(); itr.hasNext();) {
      str += ((CellRange) itr.next()).toString() + "\n";
    }
    return str;
  }

  /**
   * 대부분의 경우 계산은 셀(들)이 존재하고 있는 어떤 CellRange부터 시작한다. 따라서 이 연산이 필요할 수도 있다. (for CVRegion case)
   * <br>
   * 
   * @return 정렬된 새로운 region을 리턴한다.
   */
  public final SheetRegion sortedCopy() {

    // The ranges are copied into a fresh region, so this region keeps its order.
    SheetRegion l_Region = new SheetRegion(sheet);
    copyInto(l_Region);

    // 이 함수의 최초 호출에서만 비교자 생성.
    CellRange[] ranges = l_Region.toArray();
    if (orderComparator == null) {
      orderComparator = new RangeOrderComparator();
    }
    // The array is sorted by column count, then row count.
    Arrays.sort(ranges, orderComparator);
    l_Region.setAll(ranges);
    return l_Region;
  }

  // Method of TypedValue2
  /**
   * Set value class of this list to one of VALCLASS_VALUE, VALCLASS_ARRAY or VALCLASS_ERROR. VALCLASS_VALUE : Purest value class, ie. result value of
   * expression should be value, not reference nor formula VALCLASS_ARRAY : Some tokens write notice that they require the check for array result value
   */
  @Override
  public final void setValueClass(byte value) {
    // The first call with flags still 0 stores the value as given; later calls only set the
    // value-class bits and push them to every range.
    if (flags == 0) {
      flags = value;
    } else if (value - 96 >= 0) {
      beginEvaluation();
    } else if (value - 64 >= 0) {
      endEvaluation();
    } else {
      clearResult();
    }
  }

  // Sets the value-class bits to 0x60 and propagates to every range.
  @Override
  public final void beginEvaluation() {
    // Only bits 0x20 and 0x40 change; other flag bits are kept.
    flags = (byte) ((flags & ~0x60) | 0x60);
    for (int ix = 0; ix < getNonArrayCount(); ix++) {
      get(ix).beginEvaluation();
    }
  }

  // Sets the value-class bits to 0x40 and propagates to every range.
  @Override
  public final void endEvaluation() {
    flags = (byte) ((flags & ~0x60) | 0x40);
    for (int ix = 0; ix < getNonArrayCount(); ix++) {
      get(ix).endEvaluation();
    }
  }

  // Sets the value-class bits to 0x20 and propagates to every range.
  @Override
  public final void clearResult() {
    flags = (byte) ((flags & ~0x60) | 0x20);
    for (int ix = 0; ix < getNonArrayCount(); ix++) {
      get(ix).clearResult();
    }
  }

  @Override
  public final boolean isAssignable() {
    // The three predicates read the same two bits: 0x20, 0x40 or 0x60 each match exactly one.
    return (flags & 0x60) == 32;
  }

  @Override
  public final boolean isArray() {
    return (flags & 0x60) == 64;
  }

  @Override
  public final boolean isError() {
    return (flags & 0x60) == 96;
  }

  @Override
  public final byte getValueClass() {
    return flags;
  }

}
