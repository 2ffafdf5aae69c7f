package com.tf.spreadsheet.doc.formula;

/**
 * Parenthesis token (type 21) that records the spacing of a parse node as attribute child
 * tokens.
 */
public final class SpaceAttributeToken extends ControlPtg {

    public SpaceAttributeToken(){
        super((byte) 21);
    }

    @Override
    public final void applyAttributes(ParseNode node) {
        // Each nonzero spacing value becomes its own child; zero values add no child.
        if (node.flagsHigh>0){
            addChild(new ArrayClassToken((byte) 3, node.flagsHigh));
        }
        if (node.flagsLow>0){
            addChild(new ArrayClassToken((byte) 2, node.flagsLow));
        }
        // Pair nodes carry two further spacing values, added after the flags, second code first.
        if (node instanceof PairOperandToken) {
            PairOperandToken pairNode = (PairOperandToken)node;
            
            if (pairNode.secondCode> 0) 
                addChild(new ArrayClassToken((byte) 5, pairNode.secondCode));
            if (pairNode.firstCode > 0) 
                addChild(new ArrayClassToken((byte) 4, pairNode.firstCode));
        }
    }
    
    /**
     * Return the size of the token.
     * 
     * @return the size
     */
    @Override
    public final short getSize() {
        // Only the one type byte counts toward the size; child tokens are measured separately.
        return 1;
    }

}
