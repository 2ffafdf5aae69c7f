/*
 * Looks up a defined name's index by exact, case-sensitive comparison of names.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.ObjectArrayList;

public final class DefinedNameList extends ObjectArrayList {
    
    public final int indexOfName(String toLookFor){
        for(int i=0;i<size();i++){
            // The first match wins, so a later duplicate name is never returned.
            if(((DefinedName2) get(i)).name.equals(toLookFor)){
                return i;
            }
        }
        return -1;
    }
}
