package com.tf.cvcalc.doc;

/**
 * a row and column position together with its kind.
 */
public final class Position2  implements Comparable {
    
    /**
     * the row of this position2 object .
     */
    public int row;
    
    /**
     * the column of this position2 object .
     */
    public int column;
    
    /**
     * the kind of this position2 object.
     */
    public byte kind;
    
    /**
     * create a position with given row, column, kind.
     * @param row the row
     * @param column the column
     * @param kind the kind
     */
    public Position2(int row, int column, byte kind){
        
        this.row = row;
        this.column = column;
        this.kind = kind;
        
    }
    
    /**
     * compare with other position2: by kind, then by row ascending,
     * then by column descending.
     * @param other the other position2
     */
    public final int compareTo(Object other) {
        // A ClassCastException is thrown for anything that is not a Position2.
        Position2 o = (Position2) other;
        int result = -1;

        // A lower kind sorts first. Positions of equal kind sort by row ascending and then column
        // descending, for example (1,5) comes before (1,3).
        if (o.kind <= kind) {
            if (o.kind == kind) {
                if (o.row > row) {
                    result = -1;
                } else if (o.row < row) {
                    result = 1;
                } else if (o.column > column) {
                    result = 1;
                } else if (o.column < column) {
                    result = -1;
                } else {
                    result = 0;
                }
            } else {
                result = 1;
            }
        }
        
        return result;
    }

    /**
     * to string implementation.
     * @return a string that represents this position2.
     */
    public final String toString() {
        return "{" + kind + "->" + row + "," + column + "}";
    }
    
    /**
     * positions are equal when row and column are equal; the kind is ignored.
     * @param o other object to be compared
     * @return true if this position2 itself is same with another position2.
     */
    public final boolean equals(Object o){
        boolean isEqual = false;
        
        if(o instanceof Position2){
            Position2 p2 = (Position2)o;
            if(this.row == p2.row && this.column == p2.column){
                isEqual = true;
            }
        }
        
        return isEqual;
    }
    
    /**
     * hash code consistent with equals: based on row and column only.
     * @return the hash code of this position2.
     */
    public final int hashCode() {
        return 31 * row + column;
    }
    
}
