/*
 * Base of the typed format attributes. Each holds a byte type, and compareTo orders by that type
 * alone. equals here checks only the type, and each subclass calls super.equals before comparing
 * its own value. clone hands off to the abstract copy.
 */
package com.tf.spreadsheet.doc.format;

/**
 * フォーマット属性の基底クラス。<br>
 */
public abstract class BaseFormat implements Cloneable, Comparable {

    /**
     * 属性の保有するデータのタイプを判別するフィールドである<br>
     */
    public byte type;


    /**
     * 他のフォーマットと比べるのに利用されるメソッド<br>
     */
    @Override
	public int compareTo(Object obj) {
        int result = 0;

        BaseFormat bf = (BaseFormat) obj;

        // Example: type 3 against type 5 gives -1, and equal types give 0 whatever the subclass
        // values are.
        if (bf.type < type) {
            result = 1;
        } else if (bf.type > type) {
            result = -1;
        }
        return result;
    }


    /**
     * コピーを作る。<br>
     * 
     * @return フォーマットのコピー
     */
    public abstract BaseFormat copy();


    @Override
	public Object clone() {
        return copy();
    }


    public BaseFormat(byte type) {
        this.type = type;
    }


    /**
     * 2つのフォーマットが同じかを判断する。<br>
     * 
     * @return true - 2つのフォーマットが同じデータである時<br>
     *         false - 2つのフォーマットが違うデータである時<br>
     */
    @Override
	public boolean equals(Object obj) {
        if (!(obj instanceof BaseFormat)) {
            return false;
        }
        BaseFormat f = (BaseFormat) obj;
        return f.type == type;
    }

}
