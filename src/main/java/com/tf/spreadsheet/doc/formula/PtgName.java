package com.tf.spreadsheet.doc.formula;

/** 
 * Token class to represent a name Ptg
 */
public class PtgName extends AbstractOperandToken implements TypedValue2 {

  /** 
   * Index of a name.
   */
  public int index;

  /** 
   * Name referred in this token.
   */
  String name;

  /**
   * Starts at -1 in every constructor.
   */
  public int cachedIndex;

  /** 
   * Constructor
   */
  public PtgName(String nameArg) {
    this((byte) 35, nameArg);
  }
  /**
   * The plain constructors use type 35.
   */
  public PtgName(int index, String nameArg) {
    this((byte) 35, index, nameArg);
  }
  public PtgName(byte type, String n) {
    super(type);
    this.name = n;
    this.cachedIndex = -1;
  }
  public PtgName(byte type, int index, String nameArg) {
    super(type);
    this.index = index;
    this.name = nameArg;
    this.cachedIndex = -1;
  }

  /** 
   * Accepts a visitor.
   * 
   * @param visitor
   */
  @Override
  public void accept(PtgVisitor visitor) {
    visitor.visit(this);
  }

  /** 
   * Writes the content of this token into the stream.
   * 
   * @param fbs
   */
  @Override
  public void write(FormulaByteStream fbs) {
    super.write(fbs);
    // Only the low 16 bits of index are written.
    fbs.writeShort((short) this.index);
  }

  /** 
   * Returns the token's size in byte.
   * 
   * @return The size of this token.
   */
  @Override
  public short getSize() {
    return (short) (super.getSize() + 2);
  }
}
