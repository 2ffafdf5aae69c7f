/*
 * Holds a header as a short version, a short type and a raw byte array, and compares headers by
 * value. createDefault builds one from the static default version, the default type and
 * TEMPLATE_B.
 */
package com.tf.spreadsheet.doc;

public final class DocumentHeader {
   private static short DEFAULT_VERSION = 0x14;
   private static short DEFAULT_TYPE = 8449;
   private static byte[] TEMPLATE_A = new byte[]{12, 0, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 0, 1, 0, 10, 0, 0, 0, 16, 0, 1, 0, 19, 0, -18, 31, 0, 0, 0, 0, 4, 0, 1, 3, 0, 0, 2, 0, 14, 0, 106, 0, 0, 0, 0, 0};
   private static byte[] TEMPLATE_B = new byte[]{12, 0, 20, 0, 0, 0, 0, 0, 0, 0, 0, 0, 100, 0, 1, 0, 10, 0, 0, 0, 16, 0, 1, 0, 19, 0, -18, 31, 0, 0, 0, 0, 0, 0, 1, 1, 0, 0, 2, 0, 8, 0, 0, 0, 0, 0, 0, 0};
   short version;
   short type;
   byte[] data;

   public DocumentHeader(short version, short type, byte[] data) {
      this.version = 0x1E;
      this.type = 0x6011;
      this.version = version;
      this.type = type;
      this.data = data;
   }

   /**
    * The header receives the static TEMPLATE_B array itself, so writing into its data also changes
    * what later defaults contain.
    */
   public static DocumentHeader createDefault() {
      return new DocumentHeader(DEFAULT_VERSION, DEFAULT_TYPE, TEMPLATE_B);
   }

   /**
    * Headers are equal when version, type, length and every byte match, even if the arrays are
    * distinct objects; a null argument gives false.
    */
   @Override
   public final boolean equals(Object other) {
      if (other == null) {
         return false;
      } else {
         DocumentHeader header = (DocumentHeader)other;
         if (this.version != header.version) {
            return false;
         } else if (this.type != header.type) {
            return false;
         } else if (this.data.length != header.data.length) {
            return false;
         } else {
            for(int i = 0; i < this.data.length; ++i) {
               if (this.data[i] != header.data[i]) {
                  return false;
               }
            }

            return true;
         }
      }
   }
}
