/*
 * Pairs an integer id, -1 until set, with a data string that starts empty.
 */
package com.tf.ni;

public class UndoActionEdit {
    public int id = -1;
    public String data = "";
    
    @Override
    public String toString() {
        return "UndoActionItem : id='" + id + "', data='" + data;
    }
}
