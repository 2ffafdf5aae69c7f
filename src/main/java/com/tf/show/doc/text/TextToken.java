/*
 * A reusable token holding an owner node, a kind code, a region of a char array and an offset.
 * reset overwrites every field, which lets TextObjectPool hand an instance out again. toString
 * names the kind and joinMode codes; kind 3, joinMode 6 and offset 10 print as
 * Content:Originate:10.
 */
package com.tf.show.doc.text;

public final class TextToken
  {
    public short kind;
    TextNode owner;
    int offset;
    
    private int start;
    private char[] chars;
    public short joinMode;
    
    public TextToken(TextNode owner, short kind, char[] chars, int start, int offset)
      { reset(owner, kind, chars, start, offset); }
    
    public final void reset(TextNode owner, short kind, char[] chars, int start, int offset)
      {
        this.owner = owner;
        this.kind = kind;
        this.chars = chars;
        this.start = start;
        this.offset = offset;
        
        // Every construction and reset sets joinMode to 6, printed as Originate, so a reused token
        // never carries an earlier join mode.
        joinMode = 6;
      }
    
    public final String toString()
      {
        String kindString = "??", joinString = "??";
        // A code with no matching case, such as kind 0 or joinMode 1, is printed as ??.
        switch(kind)
          {
          case 1:
            kindString = "StartTag";
            break;
          case 3:
            kindString = "Content";
            break;
          case 2:
            kindString = "EndTag";
          }
        
        switch(joinMode)
          {
          case 5:
            joinString = "JoinNext";
            break;
          case 4:
            joinString = "JoinPrevious";
            break;
          case 6:
            joinString = "Originate";
            break;
          case 7:
            joinString = "Fracture";
          }
        
        return kindString + ":" + joinString + ":" + offset;
      }
  }
