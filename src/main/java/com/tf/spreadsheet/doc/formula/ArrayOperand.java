package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Worksheet;

import java.nio.channels.IllegalSelectorException;

/**
 * Indexed argument list whose values come from one pluggable ValueSource picked by the
 * constructor.
 */
public final class ArrayOperand
  implements ArgumentList
{
  ValueSource source;
  public IndexFunction filter;
  NumberConverter converter;
  TypeConverter resolver;
  /**
   * -1 means no override, so getLength falls back to the source size.
   */
  private int fixedLength = -1;
  
  public ArrayOperand()
  {
    // An empty operand has size 0 and returns null for any index.
    this.source = new EmptyValueSource(this, (byte)0);
  }
  
  public ArrayOperand(byte paramByte, int paramInt)
  {
    this.source = new ByteValueSource(this, paramByte, paramInt, (byte)0);
  }
  
  public ArrayOperand(Worksheet paramWorksheet, int paramInt1, int paramInt2, int paramInt3, int paramInt4, boolean paramBoolean)
  {
    if (paramBoolean) {
      this.source = new RowMajorSheetView(this, paramWorksheet, paramInt1, paramInt2, paramInt3, paramInt4);
    } else {
      this.source = new ColumnMajorSheetView(this, paramWorksheet, paramInt1, paramInt2, paramInt3, paramInt4);
    }
  }
  
  public ArrayOperand(Worksheet paramWorksheet, int paramInt1, int paramInt2, int paramInt3, boolean paramBoolean)
  {
    if (paramBoolean) {
      this.source = new HorizontalSheetView(this, paramWorksheet, paramInt1, paramInt2, paramInt3);
    } else {
      this.source = new VerticalSheetView(this, paramWorksheet, paramInt1, paramInt2, paramInt3);
    }
  }
  
  public ArrayOperand(Object paramObject)
  {
    this.source = new SingleValueSource(this, paramObject);
  }
  
  public ArrayOperand(Object[] paramArrayOfObject)
  {
    this.source = new ObjectArraySource(this, paramArrayOfObject);
  }
  
  public ArrayOperand(Object[][] paramArrayOfObject, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, boolean paramBoolean)
  {
    if (paramBoolean) {
      // In the row case only the row at paramInt1 + paramInt5 is sliced, and paramInt2 is not
      // used.
      this.source = new ArraySliceView(this, paramArrayOfObject[paramInt1 + paramInt5], paramInt3, paramInt4);
    } else {
      this.source = new ArrayColumnView(this, paramArrayOfObject, paramInt1, paramInt2, paramInt3, paramInt4, paramInt5);
    }
  }
  
  public ArrayOperand(Object[][] paramArrayOfObject, int paramInt1, int paramInt2, int paramInt3, int paramInt4, boolean paramBoolean)
  {
    if (paramBoolean) {
      this.source = new RowMajorArrayView(this, paramArrayOfObject, paramInt1, paramInt2, paramInt3, paramInt4);
    } else {
      this.source = new ColumnMajorArrayView(this, paramArrayOfObject, paramInt1, paramInt2, paramInt3, paramInt4);
    }
  }
  
  /**
   * The boolean argument is ignored and the view is always row-major over the whole array; the
   * array must have at least one row or paramArrayOfObject[0] throws.
   */
  public ArrayOperand(Object[][] paramArrayOfObject, boolean paramBoolean)
  {
    this(paramArrayOfObject, 0, paramArrayOfObject.length, 0, paramArrayOfObject[0].length, true);
  }
  
  @Override
  public final int size()
  {
    return this.source.size();
  }
  
  @Override
  public final int getIndex()
  {
    // Any non-negative value set by setIndex wins over the real size, including 0.
    return this.fixedLength >= 0 ? this.fixedLength : size();
  }
  
  @Override
  public final void setIndex(int paramInt)
  {
    this.fixedLength = paramInt;
  }
  
  @Override
  public final Object get(int paramInt)
  {
    return this.source.getValue(paramInt);
  }
  
  @Override
  public final void setConverter(NumberConverter paramNumberConverter)
  {
    this.converter = paramNumberConverter;
  }
  
  @Override
  public final void setRecalcFlag(boolean paramBoolean)
  {
    // Only sheet-backed sources react; for other sources the call does nothing.
    if ((this.source instanceof Toggleable)) {
      ((Toggleable)this.source).setFlag(paramBoolean);
    }
  }
  
  @Override
  public final double getNumber(int paramInt)
  {
    // The value is read before the converter check, so an out-of-range index throws before the
    // missing-converter error.
    Object localObject = this.source.getValue(paramInt);
    // A converter must be set before numeric reads; without one this always throws.
    if (this.converter == null) {
      throw new IllegalSelectorException();
    }
    return this.converter.toDouble(localObject, this.source.isMatrix());
  }
  
  @Override
  public final ValueCursor peekOperand()
  {
    return new ValueIterator(this);
  }
}
