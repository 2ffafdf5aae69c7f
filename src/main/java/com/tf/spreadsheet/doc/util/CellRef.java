package com.tf.spreadsheet.doc.util;

import com.tf.spreadsheet.doc.WorkbookDocument;

/**
 * A reference that is resolved to an index of the document's format table,
 * either directly or through a format code.
 *
 *
 *
 */
public final class CellRef {

  /**
   * ref Type of the reference.<br>
   * 0 : resolves to the format code 0x38.<br>
   * 1, 3 : the ref value is a format code.<br>
   * 2 : the ref value is the index.<br>
   */
  public int refType;

  /** ref Value the value of the cell reference */
  public int refValue;

  /** stored double value */
  public double numberValue;

  /** 
   * supports clone.
   */
  @Override
  public final Object clone() {
    return copy();
  }

  /**
   * Constructs a new ref with the given value; the type is always 1.
   *
   * @param refType
   *          Not used.
   * @param aRefValue
   *          The value for the ref.
   */
  public CellRef(int refType, int aRefValue) {
    // The refType argument is ignored and the type is always set to 1.
    super();
    this.refType = 1;
    this.refValue = aRefValue;
  }

  /**
   * Constructs a new ref with the given ref and type.
   *
   * @param refType
   * @param aRefValue
   * @param aNumberValue
   */
  public CellRef(int refType, int aRefValue, double aNumberValue) {
    super();
    this.refType = refType;
    this.refValue = aRefValue;
    this.numberValue = aNumberValue;
  }

  @Override
  public final int hashCode() {
    final int PRIME = 31;
    int result = 1;
    long temp;
    temp = Double.doubleToLongBits(numberValue);
    // Combines the numberValue bits with refValue; refType is left out, which still agrees with
    // equals.
    result = PRIME * result + (int) (temp ^ (temp >>> 32));
    result = PRIME * result + refValue;
    return result;

  }

  /**
   * Test for the equality.
   *
   * @param obj
   * The instance to be compared
   *
   * @return true if the given instance is same as this one otherwise
   * false be returned
   */
  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }

    final CellRef other = (CellRef) obj;
    if (refType != other.refType) {
      return false;
    }
    if (refValue != other.refValue) {
      return false;
    }
    // Comparing the raw bits makes NaN equal to NaN and keeps 0.0 and -0.0 apart, matching
    // hashCode.
    if (Double.doubleToLongBits(numberValue) != Double.doubleToLongBits(other.numberValue)) {
      return false;
    }
    
    return true;
  }

  /**
   * Creates a new object with same attributes,<br>
   * to support copy construction...
   *
   * @return The copied instance of this.
   */
  public final CellRef copy() {
    CellRef t = new CellRef(refType, refValue, numberValue);
    return t;
  }
  
  public final int resolveIndex(WorkbookDocument document) {
    switch (refType) {
      case 0:
        return document.getFormatTable().getRgb((byte) 0x38);
      case 1:
      case 3:
        // The cast keeps only the low 8 bits of refValue, so, for example, 0x1FF looks up 0xFF.
        return document.getFormatTable().getRgb((byte) refValue);
      case 2:
        return refValue;
    }
    
    // Unknown types return -1.
    return -1;
  }

}
