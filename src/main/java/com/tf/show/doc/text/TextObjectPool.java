/*
 * Four free lists let callers reuse TextToken, ChangeRecord, Vector and Stack objects. The lists
 * are static fields and are guarded by one shared instance. An obtain call pops the most recently
 * recycled object and resets or clears it, or builds a new one when the list is empty. A recycle
 * call pushes an object back. Every list access locks the shared instance, so the methods can be
 * called from several threads. A caller must stop using an object once it is recycled, since the
 * next obtain may hand it out.
 */
package com.tf.show.doc.text;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * Keeps frequently created text objects for reuse.
 */
public final class TextObjectPool
  {  
    /**
     * Serves as the monitor for every list access and as the receiver of the take methods. It
     * holds no state of its own.
     */
    private static TextObjectPool instance;
    
    /**
     * Each list holds idle objects of one type. The capacity of 2 is only the starting size; the
     * lists grow without limit as objects are recycled.
     */
    private static List tokenPool;
    private static List changePool;
    private static List vectorPool;
    private static List stackPool;
    
    static
      {
        instance = new TextObjectPool();
        
        tokenPool = new ArrayList(2);
        changePool = new ArrayList(2);
        
        vectorPool = new ArrayList(2);
        stackPool = new ArrayList(2);
      }

    public static TextToken obtainToken
      (
        TextNode owner, 
        short kind, 
        char[] chars, 
        int start, 
        int offset
      )
      { return instance.takeToken(owner, (short) 3, chars, start, offset); }
    
    
    public static TextToken obtainToken
      (TextNode owner, short kind, int offset)
      { return instance.takeToken(owner, (short) 3, null, 0, offset); }
    
    /**
     * Builds a token with no chars, start 0 and offset 0.
     */
    public static TextToken obtainToken(TextNode owner, short kind)
      { return instance.takeToken(owner, kind, null, 0, 0); }
    
    private TextToken takeToken
      (TextNode owner, short kind, char[] chars, int start, int offset)
      {
        TextToken token;
        
        // Only the pop and reset happen under the lock. When the list is empty, the new token is
        // built after the lock is released.
        synchronized(this)
          {
            int size = tokenPool.size();
            if(size > 0)
              {
                // Taking from the end of the ArrayList avoids shifting elements and reuses the
                // last token recycled. reset overwrites every field, joinMode included, so nothing
                // from the earlier use remains.
                token = (TextToken) tokenPool.remove(size-1);
                token.reset(owner, kind, chars, start, offset);
                
                return token;
              }
          }
          
        return new TextToken(owner, kind, chars, start, offset);
      }
    
    public static ChangeRecord obtainChange
      (TextElement element, int index, boolean insert)
      { return instance.takeChange(element, index, insert); }
    
    private ChangeRecord takeChange(TextElement element, int index, boolean insert)
      {
        ChangeRecord change;
        
        synchronized(this)
          {
            int size = changePool.size();
            if(size > 0)
              {
                change = (ChangeRecord) changePool.remove(size-1);
                // reset clears the record's added and removed vectors but keeps the same Vector
                // objects.
                change.reset(element, index, insert);
                return change;
              }
          }
          
        return new ChangeRecord(element, index, insert);
      }
    
    public static Vector obtainVector() 
      { return instance.takeVector(); }
    
    private Vector takeVector()
      { 
        Vector vector;
        
        synchronized(this)
          {
            int size = vectorPool.size();
            if(size > 0) 
              {
                vector = (Vector) vectorPool.remove(size-1);
                // Vectors and stacks are emptied when taken, not when recycled, so a recycled one
                // keeps its elements referenced until it is handed out again.
                vector.clear();
                return vector;
              }
          }
          
        return new Vector();
      }
    
    public static Stack obtainStack() 
      { return instance.takeStack(); }
    
    private Stack takeStack()
      {
        Stack stack;
        
        synchronized(this)
          {
            int size = stackPool.size();
            if(size > 0) 
              {
                stack = (Stack) stackPool.remove(size-1);
                stack.clear();
                return stack;
              }
          }
        
        return new Stack();
      }
    
    /**
     * Tokens are added without a check, so a token recycled twice can later be given to two
     * callers at once.
     */
    public static void recycleToken(TextToken token)
      { synchronized(instance) { tokenPool.add(token); } }
    
    public static void recycleChange(ChangeRecord change)
      { synchronized(instance) { changePool.add(change); } }
    
    public static void recycleVector(Vector vector)
      { synchronized(instance) { vectorPool.add(vector); } }
    
    public static void recycleStack(Stack stack)
      { synchronized(instance) { stackPool.add(stack); } }
  }
