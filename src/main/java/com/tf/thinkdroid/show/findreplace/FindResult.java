package com.tf.thinkdroid.show.findreplace;

import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * A single match: offsets into document, its slide, and shapeId, which findInShapes sets to the
 * top-level shape holding the match.
 */
public final class FindResult {
    int startPos;

    int endPos;
    
    /** 슬라이드 번호. */
    public int slideIndex;
    
    /** 도형 아이디. */
    public long shapeId = -1;

    /** 텍스트 일치를 포함하는 도큐먼트. */
    public DefaultStyledDocument document;
    
    /** 텍스트 일치를 포함하고 있는 도형의 아이디. */
    private long textShapeId;
    
    /**
     * Creates a new instance of FindResult.
     */
    public FindResult(DefaultStyledDocument doc, int slideIndex, long shapeId, int startPos, int endPos) {
        document = doc;
        this.slideIndex = slideIndex;
        textShapeId = shapeId;
        this.startPos = startPos;
        this.endPos = endPos;
    }

}
