package com.tf.show.filter.drawingml.impl;

import com.tf.show.doc.text.SimpleAttributeSet;

/**
 * 텍스트가 이루는 문자의 그룹.
 * 
 */
public final class TextRun {

    /*
     * Data Member (all class variables)
     */

    final TextRunBuilder owner;
    
    /** 시작 문자의 위치 */
    public int start;

    /** 문자의 개수. */
    public int length;

    /**
     * Attributes that apply to every character in the run, from start through start plus length.
     */
    public SimpleAttributeSet attributes;

    /*
     * Construct
     */

    public TextRun(TextRunBuilder owner) {
        this.owner = owner;
    }

}
