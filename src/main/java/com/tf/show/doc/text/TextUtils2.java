/*
 * Static int helpers: a hash for an ordered pair and two mappings from one set of codes to
 * another.
 */
package com.tf.show.doc.text;

public final class TextUtils2
  {
    /**
     * Hashes the string "a::b", so the order of the two values changes the string that is hashed.
     */
    public static int pairHash(int a, int b)
      { return (a + "::" + b).hashCode(); }
    
    /**
     * Nine codes fold to 2, and 3, 4 and 5 map to themselves. 1 and 7 both give 1, and any other
     * value, such as 0 or 6, gives 7.
     */
    public static int mapAlignment(int a)
      {
        switch(a)
          {
          case 12:
          case  9:
          case  2:
          case 10:
          case  8:
          case 14:
          case 16:
          case 13:
          case 11:
            return 2;
          
          case 3:
            return 3;
          
          case 1:
          case 7:
            return 1;
          
          case 4:
            return 4;
          
          case 5:
            return 5;
          }
        
        return 7;
      }
    
    /**
     * 6 and 0 give 1, and 4 and 2 give 7. Every other value, such as 1 or 3, gives 2.
     */
    public static int mapDirection(int d)
      {
        switch(d)
          {
          case 6:
          case 0:
            return 1;
          
          case 4:
            return 7;
          case 2:
            return 7;
          }
        
        return 2;
      }
  }
