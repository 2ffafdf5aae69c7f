package com.tf.spreadsheet.filter;

/**
 * Writes a length into the owner's buffer once the read offset reaches a given position.
 * 
 */
public final class LengthPatch {
    final BiffRecordWriter owner;
    
    private int basePosition;
    private int targetPosition;
    
    private int flagPosition;
    
    private boolean subtractOne;
    
    protected LengthPatch(BiffRecordWriter owner,
            int basePosition, int targetPosition, int flagPosition,
            boolean subtractOne) {
        this.owner = owner;
        this.basePosition = basePosition;
        this.targetPosition = targetPosition;
        this.flagPosition = flagPosition;
        this.subtractOne = subtractOne;
    }
    
    /**
	 * @param currentPosition
	 * @return if length patch is applied, it returns true.
	 */
    protected final boolean applyIfReached(int currentPosition)  {
        // Once applied, the patch writes the bytes written since targetPosition as a 16-bit length
        // at flagPosition, one less if subtractOne is set.
        if (currentPosition >= basePosition) {
            // For example, with owner.position 30 and targetPosition 10, the patch stores 20, or
            // 19 when subtractOne is set.
            int i = owner.position - targetPosition;
            if (subtractOne) {
                i--;
            }
            owner.writeShortAt(flagPosition, (short)i);
    
            return true;
        
        } else {
            return false;
        }
    }
}
