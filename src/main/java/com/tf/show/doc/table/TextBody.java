/*
 * Holds a cell's styled text document as a table element. It prints that text into an XML-like
 * dump and makes copies, with either a deep copy of the document or that copy emptied of text.
 */
package com.tf.show.doc.table;

import com.tf.base.TFLog;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;

public class TextBody extends TableElement {

    /*
     * 内容
     */
    public DefaultStyledDocument doc = null;
    
    /* コンストラクター */
    public TextBody(String name){
        super(name);
    }
    
    protected void appendXMLString(StringBuilder sb, int indentDepth) {
        
        sb.append('\n');
        
        // 開始TAG を生成
        appendXMLStartTag(sb , indentDepth);
        sb.append('>');

        if(doc != null){
            try{
                sb.append("\n");
                appendIndent(sb,indentDepth+1);
                sb.append("[Text Content : \"");
                sb.append(doc.getText(0, doc.getLength()));
                sb.append("\"]");
            }catch(Exception e){
                TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        
        // 終了TAG を生成
        sb.append('\n');
        appendXMLEndTag(sb, indentDepth);
    }

    /**
     * Only the name and a deep copy of doc are carried over; doc must be non-null here.
     */
    public Object clone() {
        TextBody body = new TextBody(this.getName());
        
        body.doc = this.doc.deepCopy();
        
        return body;
    }

    /**
     * Deep-copies first, so removing the text never touches the original document; an empty
     * document skips the removal.
     */
    public Object cloneWithOutText() {
        TextBody body = (TextBody) clone();

        // テキストがある場合、テキストを削除する。
        if (body.doc.getLength() > 0) {
            ShowTextUtil.removeText(body.doc, 0, body.doc.getLength());
        }

        return body;
    }
}
