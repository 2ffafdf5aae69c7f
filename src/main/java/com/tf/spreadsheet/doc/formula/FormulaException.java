/*
 * Formula error that carries a message, a cause, and a begin and end index.
 */
package com.tf.spreadsheet.doc.formula;

public class FormulaException extends Exception {
  private int m_nBeginIndex;
  private int m_nEndIndex;
  byte[] m_btAdjustedFml;

  public FormulaException(Throwable cause, String message, int nBeginIndex, int nEndIndex, byte[] btAdjustedFml) {
    super(message, cause);
    this.m_nBeginIndex = nBeginIndex;
    this.m_nEndIndex = nEndIndex;
    this.m_btAdjustedFml = null;
  }

  @Override
  public String toString() {
    StringBuffer m_strDetailMessage = new StringBuffer();
    m_strDetailMessage.append("BeginIndex=");
    m_strDetailMessage.append(this.m_nBeginIndex);
    m_strDetailMessage.append(", EndIndex=");
    m_strDetailMessage.append(this.m_nEndIndex);
    return m_strDetailMessage.toString();
  }
}
