package com.tf.thinkdroid.write.ni;

/**
 * 특수문자 정의
 */

public class SpecialCharacter {
    public static final char SHAPE_REF           = '\u0001';
    
    public static final char NOTE_REF           = '\u0002';
    
    public static final char COMMENT_REF           = '\u0005';
    
    public static final char FIELD_BEGIN           = '\u0013';
    
    public static final char FIELD_SEPARATOR           = '\u0014';
    
    public static final char FIELD_END           = '\u0015';
    
    
    
    /**
     * 특수문자인지 확인
     * 확인 대상은 특수문자 참조와 관련된 역할을 하는 특수문자이다.
     * @param c 확인 대상 문자
     * @return 참조특수문자이면 true, 아니면 false
     */
    public static boolean isSpecialCharacter(char c)
    {
        boolean b = false;
        switch(c){
            case SHAPE_REF:
            case NOTE_REF:
            case COMMENT_REF:
            case FIELD_BEGIN:
            case FIELD_END:
            case FIELD_SEPARATOR:
                b = true;
                break;
            default:
                b = false;
                break;
        }
        return b;
    }

}
