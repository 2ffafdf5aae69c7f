/*
 * Splits a string into alternating runs: characters accepted by TextLineIterator.isWordChar (every
 * character below 0x80, spaces included, plus 0x0590 to 0x08FF) and runs of all other characters,
 * each returned whole by nextWord. The caller sets text, length, inRun, position, runStart and
 * wordStart directly before iterating.
 */
package com.tf.thinkdroid.calcchart.view.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * String을 Iterate한다. Word(단어) 단위로, 즉 공백이 연속하는 것까지 포함해서 다음 단어가 나온다.
 * 따라서 만약 원 String 전체가 공백으로 이루어졌다면, 이터레이터는 하나의 공백단어를 반환한 후에 
 * hasNext가 false를 반환하게 된다.
 * 
 *
 */
final class WordIterator implements Iterator {
   
    String text;
    int length;
    
    /**
     * wordStart marks where the current run of other characters began, runStart the current
     * word-character run; inRun tells which kind position is in.
     */
    int wordStart;
    int runStart;
    int position;
    
    boolean inRun;
    

    public final Object next() {
        return nextWord();
    }
    
    public final boolean hasNext() {
        return position < length;
    }
    
    public final void remove() {
        throw new UnsupportedOperationException();
    }
    
    public final String nextWord() {
        final String text         = this.text;
        final int length          = this.length;
        int i = position;
        String term = null;
    
        // Returns the run before the first change of kind. For example, "ab漢字cd" gives "ab", then
        // "漢字", then "cd" from the tail branch.
        for (; i<length; i++) {
            
            if (TextLineIterator.isWordChar(text.charAt(i))) {
                
                if (!inRun) {
                    inRun = true;
                    runStart = i;
                    term = text.substring(wordStart, i);
                    position = i;
                    break;
                }
            } else if (inRun) {
                inRun = false;
                wordStart = i;
                term = text.substring(runStart, i);
                position = i;
                break;
            }
        }
        
        if (i >= length) {
            
            if (position >= length) {
                // Reached only when nextWord is called with position already at length.
                throw new NoSuchElementException();
            }
            
            // The last run has no change of kind after it, so it is taken to the end.
            term = text.substring(position);
            position = length;
        }
        
        return term;
    }
}
