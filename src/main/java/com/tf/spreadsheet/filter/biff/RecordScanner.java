/*
 * Walks a raw byte buffer of records once, during construction. Each record starts with a 16-bit
 * type and a 16-bit length, both little-endian. Two types are handled specially: one fills
 * sheetCode with eight hex digits, and the other sets encrypted and passes a slice of bytes to
 * parser.parseAll, keeping the result in decrypted. A type of 0 ends the scan.
 */
package com.tf.spreadsheet.filter.biff;

public final class RecordScanner {

    public String sheetCode = null;

    public boolean encrypted;

    private int pos;
    private int recordType;
    private int recordLength;

    public byte[] decrypted;
    private byte data[];
    private FormulaParser parser;

  public RecordScanner(byte data[], FormulaParser parser) {
    this.data = data;
    pos = 0;
    this.parser = parser;
    scan();
  }

  private final int readUnsignedShort() {
    int i = (data[pos] & 0xff) | ((data[pos+1] & 0xff) << 8);
    pos += 2;
    return i;
  }

  /**
   * Always returns two uppercase digits from the low byte, so negative bytes work too. For
   * example, -1 gives "FFFFFFFF", trimmed to "FF", and 10 gives "0A".
   */
  public static String toHex(int b) {
    String hexString = null;
    if(b == 0x0) {
      hexString = "00";
    } else {
      hexString = Integer.toHexString(b).toUpperCase();
      int len = hexString.length();
      if(len == 1) {
        hexString = "0" + hexString;
      } else if(len > 2) {
        hexString = hexString.substring(len - 2);
      }
    }
    return hexString;
  }
  private void readLength() { recordLength = readUnsignedShort(); }
  private void skip(int i) { pos += i; }

  private void scan() {
    while(pos < data.length) {
        recordType = readUnsignedShort();
        switch(recordType) {
          default:
            // Every other type is passed over using its length.
            readLength();
            skip(recordLength);
            break;
          case 9:
            readLength();
            // The length is read here, but the next 16-bit value decides how far to skip before
            // the four code bytes.
            skip(readUnsignedShort());
            // four bytes stored little-endian, written out most significant first
            int i = data[pos + 3];int j = data[pos + 2];int k = data[pos + 1];
            int l = data[pos];
            sheetCode = (new StringBuilder(String.valueOf(toHex(i)))).append(toHex(j)).append(toHex(k)).append(toHex(l)).toString();
            pos += 4;
            break;
          case 4:
            encrypted = true;
            readUnsignedShort();
            // The count is masked with 239 and then clamped to the bytes left, so the copy stays
            // inside the buffer even when the position has passed its end.
            int cchRecords = readUnsignedShort() & 239;
            skip(4);
            if(cchRecords > data.length - pos) cchRecords = Math.max(0, data.length - pos);

            byte temp[] = new byte[cchRecords];
            System.arraycopy(data, pos, temp, 0, cchRecords);
            skip(cchRecords);
            // Without a parser the slice is only skipped and decrypted stays null.
            if(parser != null) decrypted = parser.parseAll(temp);
            break;
          case 0:
            return;
        }
    }
  }
}
