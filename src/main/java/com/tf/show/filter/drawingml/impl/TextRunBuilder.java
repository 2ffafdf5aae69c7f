package com.tf.show.filter.drawingml.impl;

import com.tf.common.i18n.CharTypeClassifier;
import com.tf.common.util.algo.SparseArray;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.util.TextFormatUtil;

import java.util.ArrayList;

/**
 * 텍스트의 run을 만드는 명령어 집합.
 * 
 */
public final class TextRunBuilder {

    /*
     * Data Member (all class variables)
     */

    final ShapeProperties owner;

    public StringBuilder text;
    public int bodyStart;

    /** 그룹의 시작(í•ëª© 또는 row) Index. */
    public int runStart;

    /** 문자 Index. */
    public int charIndex;

    /** run-ê·¸룹 attribute를 관할하는 Index. */
    public SparseArray runAttributeIndex;
    
    public SparseArray subRunsByIndex;

    /** 문자 그룹들의 리스트. 각 그룹은 가능한 한 하나와 같은 type Attribute를 가진다. */
    public ArrayList runs;

    public SparseArray attributesByIndex;

    /** 각 문자의 종류 */
    public SparseArray charClasses;

    /** 마지막 문자의 종류 */
    int lastCharClass;

    /** 현재 빌드 중에 있는가 */
    boolean active;
    
    boolean forceRecord;

    /*
     * Construct
     */

    public TextRunBuilder(ShapeProperties owner) {
        this.owner = owner;
        text = new StringBuilder();
        bodyStart = 0;
        runStart = 0;
        charIndex = 0;
        runAttributeIndex = new SparseArray();
        subRunsByIndex = new SparseArray();
        runs = new ArrayList();
        attributesByIndex = new SparseArray();
        charClasses = new SparseArray();
        lastCharClass = -1;

        active = false;
        forceRecord = false;
    }

    /*
     * Operations
     */
    
    public final void begin(boolean forceRecord) {
        active = true;
        this.forceRecord = forceRecord;
    }

    /**
     * Characters are dropped until begin has been called. A class is stored for charIndex only
     * when recording is requested or forced, and this method never advances charIndex.
     */
    public final void appendChar(char c, boolean recordNow) {
        if (!active) {
            return;
        }

        int charClass = classifyChar(c);
        if (recordNow || forceRecord) {
            charClasses.put(charIndex, Integer.valueOf(charClass));
        }
        lastCharClass = charClass;

        text.append(c);
    }

    /**
     * 문자 분류 후 값 복귀시키기.
     * @param c 문자
     * @return 각 클래스에 해당하는 int값
     */
    int classifyChar(char c) {
        // Classes: 1 is the default, 5 is a surrogate, 2 and 3 come from character types 5 and 6,
        // and 0 is any other type that is not 1. Spaces and tabs get 100 plus a running count, so
        // no two match.
        int cls = 1;
        if (TextFormatUtil.isSurrogate(c)) {
            cls = 5;
        } else if ((c == ' ') || (c == '\t')) {
            cls = 100 + (owner.spaceCounter++);
        } else {
            byte type = CharTypeClassifier.getCharType(c);
            if (type == 5) {
                cls = 2;
            } else if (type == 6) {
                cls = 3;
            } else if (type != 1) {
                cls = 0;
            }
        }
        return cls;
    }

    public final int getLength() {
        return (text != null) ? text.length() : 0;
    }

    /**
     * run을 하나 만드는 명령어.
     */
    public final void addRun(SimpleAttributeSet run) {
        // The run covers everything appended since runStart. runStart is not moved here, so
        // callers must advance it before the next run or the runs will overlap.
        TextRun textRun = new TextRun(this);
        textRun.start = runStart;
        textRun.length = text.length() - runStart;
        textRun.attributes = run;
        runs.add(textRun);
    }

    /** Get the attributes for the key. */
    public final SimpleAttributeSet getAttributes(int key) {
        return (SimpleAttributeSet)this.attributesByIndex.get(key);
    }
    
    public final ArrayList getSubRuns(int index) {
    	return (ArrayList) this.subRunsByIndex.get(index);
    }

}
