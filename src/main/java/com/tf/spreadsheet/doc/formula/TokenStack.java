/*
 * Builds formula node trees during parsing from a node stack and a stack of saved marks.
 * beginGroup saves the current mark and starts a group at top. endGroup or endGroupWithCount pops
 * the nodes pushed since then, inserts them into the new node in their original order, and pushes
 * that node.
 */
package com.tf.spreadsheet.doc.formula;

import java.util.Stack;

/** 
 * Token stack helper for parsing.
 */
final class TokenStack {
    Stack nodes;
    Stack marks;
    int top;
    int mark;

    private boolean inSequence;

    TokenStack() {
        nodes = new Stack();
        marks = new Stack();
        top = 0;
        mark = 0;
    }

    private void push(FormulaNode v) {
        nodes.push(v);
        ++top;
    }

    final FormulaNode popNode() {
        // Popping below the mark ends the enclosing group, so that group's saved mark is restored.
        if (--top < mark) {
            mark = ((Integer) marks.pop()).intValue();
        }
        return (FormulaNode) nodes.pop();
    }

    final void popMark() {
        while (top > mark) {
            popNode();
        }
        mark = ((Integer) marks.pop()).intValue();
    }

    final void beginGroup(FormulaNode v) {
        this.marks.push(new Integer(mark));
        mark = top;
    }

    final void endGroup(FormulaNode v, boolean closeParen) {
        if (closeParen) {
            int n = top - mark;

            mark = ((Integer) marks.pop()).intValue();
            // Children are popped last-first and inserted at decreasing positions, which keeps
            // their order. For example, with A and B above the mark, B goes to position 1 and then
            // A goes to position 0.
            while (--n >= 0) {
                FormulaNode child = popNode();
                child.addChild(v);
                v.insertChild(child, n);
            }
            push(v);
            inSequence = true;
        } else {
            mark = ((Integer) marks.pop()).intValue();
            inSequence = false;
        }
    }

    final void endGroupWithCount(FormulaNode v, int n) {
        mark = ((Integer) marks.pop()).intValue();
        while (--n >= 0) {
            FormulaNode child = popNode();
            child.addChild(v);
            v.insertChild(child, n);
        }
        push(v);
        inSequence = true;
    }
}
