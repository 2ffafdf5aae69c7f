/*
 * Parses a spreadsheet formula read from a Reader by recursive descent into a tree of token nodes
 * under a RootToken. Each precedence level has its own method: it parses its higher-level operand,
 * then loops while the next token kind is one of its operators. A second chain of the same shape,
 * without the range level, parses function arguments, and array constants have their own small
 * grammar. All methods peek through nextKind and fetchNextKind, consume through expectToken, and
 * build nodes on the shared TokenStack by opening groups and closing them with endGroup or
 * endGroupWithCount. Call parse once after construction, or after reset for a new input.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.Messages;
import com.tf.spreadsheet.doc.parser.ParseException;
import com.tf.spreadsheet.doc.parser.Token;

import java.io.Reader;
import java.util.Vector;

/**
 * All parse state, including the lookahead, the token count and the error fields, lives in mutable
 * instance fields without synchronization, so one instance handles one parse at a time.
 */
public final class FormulaParser implements TokenNames, CellDecorations {

    // expected token kinds 0..31 for each failure point
    static private int[] lowExpectedMasks = {
        2432, 129024, 129024, 131072, 384, 384, 96, 96, 1024, 512, 384, 384,
        524288, 122683392, 262144, 122683392, 122683776, 524288, 122683776,
        101711872, 33554432, 67108864, 0, 0, 0, 129024, 129024, 131072, 384,
        384, 96, 96, 1024, 512, 384, 384, 122683392, 0, 524288, 67109248,
        384, 384
    };
    // expected token kinds 32..63 for each failure point
    static private int[] highExpectedMasks = {
        786432, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 49144, 0, 49144, 49144,
        0, 49144, 49144, 0, 42992, 40960, 2032, 6144, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 49144, 1048576, 0, 8184, 0, 0
    };
    /**
     * Message text for a failed parse. parse fills it from the resource key only while it is still
     * null and the exception's current token has kind 11, so a message already present is not
     * replaced.
     */
    java.lang.String errorMessage = null;
    /**
     * Start of the latest error span. parse takes it from charStream.getColumn(); the recovery
     * blocks take it from lastTokenPosition, which holds a charStream.position value.
     */
    int errorBeginColumn;
    /**
     * End of the latest error span. Each recovery block derives it its own way, for example begin
     * + 1 after a bad operand, charStream.position - 1 after a missing kind-23 token, or begin
     * plus an image length in parsePrimary.
     */
    int errorEndColumn;

    /**
     * Set by fetchNextKind to currentToken.next. It holds the peeked token only when that token
     * was already linked, and stays null when the token had to be fetched from tokenSource.
     */
    public Token lookaheadToken = null;

    /**
     * Set to true by most recovery blocks, and in the kind-24 branch only on a repeated missing
     * close; parse sets it back to false when it records the kind-11 message.
     */
    private boolean errorOccurred;
    /**
     * Value of charStream.position taken just after an operator, a kind-24 name or an
     * argument-chain unary operand has been consumed; recovery blocks use it as the start of their
     * error span.
     */
    private int     lastTokenPosition;
    /**
     * Becomes true at the first missing closing kind-23 token of a kind-22 or kind-24 construct;
     * after that, a further missing close in the kind-24 branch also sets errorOccurred.
     */
    private boolean reportedError;

    /**
     * Scratch array replaced for each expected kind in expectToken; each one becomes a one-element
     * sequence in expectedKindList.
     */
    private int[] expectedKindsBuffer;
    /**
     * Stack of open groups and finished nodes shared by all parse methods. Methods close each
     * group they open with endGroup or endGroupWithCount, or drop it with popMark when an
     * exception leaves them; reset clears its nodes, marks, top and mark fields directly.
     */
    protected TokenStack builder = new TokenStack();
    /**
     * Context handed to accept on the ArrayToken and MissingArgToken nodes after their groups are
     * closed.
     */
    private ParseContext nodeContext = new ParseContext();
    /**
     * One entry per failure point, 42 in all, the same length as the two mask arrays. An entry
     * holds tokenCount from the time its choice point last fell through, and -1 means not reached
     * since construction or reset; expectToken reads only entries equal to the current tokenCount.
     */
    private final int[] tokenCountAtFailure = new int[42];
    /**
     * Expected-kind sequences for the exception being built; cleared at the start of each failed
     * expectToken.
     */
    private Vector expectedKindList = new Vector();
    /**
     * Kind requested by the failing expectToken call; it is folded into the expected set and set
     * back to -1 there.
     */
    private int expectedKind = -1;
    /**
     * Character source read by tokenSource; its position marks the error spans.
     */
    FormulaCharStream charStream;
    /**
     * Produces tokens on demand; expectToken and fetchNextKind both link each new token after
     * currentToken.
     */
    public FormulaTokenManager tokenSource;
    /**
     * Last token consumed. Tokens are linked through next, and the chain starts at an empty Token
     * so that the first lookahead is read into currentToken.next.
     */
    public Token currentToken;
    /**
     * Kind of the token after currentToken as cached by fetchNextKind, or -1 when it must be
     * looked up; expectToken sets it back to -1 after every attempt, matching or not.
     */
    private int nextKind;
    /**
     * Number of tokens consumed so far. It keys the failure-point table, so an entry matches only
     * when no token has been consumed since it was recorded.
     */
    private int tokenCount;

    public FormulaParser(Reader stream) {
        int i;
        this.charStream = new FormulaCharStream(stream, 1, 1);
        this.tokenSource = new FormulaTokenManager(this.charStream);

        // The empty starting token is never returned; it only anchors the chain so the first real
        // token becomes its next.
        currentToken = new Token();
        nextKind = -1;
        tokenCount = 0;

        // Every failure point starts at -1 because tokenCount starts at 0; an entry of 0 would add
        // its expected kinds to an error at the first token before that point was ever reached.
        for (i = 0; i < 42; i++) {
            tokenCountAtFailure[i] = -1;
        }
    }

    /**
     * Maps an operator token's kind to the code stored in its operator node. For example kind 7
     * gives 3, kind 12 gives 14 and kind 16 gives 12, while kinds 5, 6 and 11 keep their own
     * number.
     */
    private static int toNodeType(Token token) {
        int returnVal;

        switch (token.kind) {
        case 5:
            returnVal = 5;
            break;
        case 6:
            returnVal = 6;
            break;
        case 7:
            returnVal = 3;
            break;
        case 8:
            returnVal = 4;
            break;
        case 11:
            returnVal = 11;
            break;
        case 12:
            returnVal = 14;
            break;
        case 13:
            returnVal = 9;
            break;
        case 14:
            returnVal = 13;
            break;
        case 15:
            returnVal = 10;
            break;
        case 16:
            returnVal = 12;
            break;
        // Any kind not listed, such as 17 or 19, yields 0; the callers here pass only the kinds
        // checked in their own switch, so they do not reach this branch.
        default:
            returnVal = 0;
        }

        return returnVal;
    }

    /**
     * Parses a whole formula into a new RootToken. The first token must have kind 7, 8, 11, 50 or
     * 51; it is consumed and not stored, and the rest is parsed as one comparison expression.
     * Tokens left after that expression are neither consumed nor checked. On failure the root
     * group is dropped and the exception is passed on, after a kind-11 failure first gets its
     * message and span.
     */
    public final RootToken parse() throws ParseException {
        RootToken node = new RootToken(0);
        // The root group is opened before any token is read, so the nodes built by the nested
        // calls are made inside the group that the finally block closes.
        builder.beginGroup(node);

        // open tracks whether the root group still has to be closed; the catch block clears it
        // after popMark so the finally block does not close a group that was dropped.
        boolean open = true;

        try {
            try {
                // the formula has to start with one of these tokens
                switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
                case 7:
                    expectToken(7);
                    break;
                case 8:
                    expectToken(8);
                    break;
                case 11:
                    expectToken(11);
                    break;
                case 50:
                    expectToken(50);
                    break;
                case 51:
                    expectToken(51);
                    break;
                default:
                    // Records failure point 0. Asking for kind -1 makes expectToken fail whenever
                    // the next token has another kind, so the exception lists every kind recorded
                    // at this token count, not just one.
                    tokenCountAtFailure[0] = tokenCount;
                    expectToken(-1);

                    throw new ParseException();
                }

                // The rest of the formula starts at the lowest precedence level, which calls each
                // higher level in turn down to parsePrimary.
                parseComparison();
            } catch (ParseException e) {
                // The exception's current token is the last token consumed, because expectToken
                // restores it before throwing. For example, with charStream.getColumn() returning
                // 5 and an image of length 3 the span runs from 5 to 7. errorOccurred is cleared
                // here, and the exception is still passed on.
                if ((errorMessage == null) &&
                        (e.currentToken.kind == 11)) {
                    errorOccurred = false;
                    errorBeginColumn = charStream.getColumn();
                    errorEndColumn = errorBeginColumn +
                        e.currentToken.image.length() - 1;
                    errorMessage = Messages.getString("ID_MSG_NAME_IS_NOT_VALID");
                }

                throw e;
            }
        } catch (Throwable t) {
            // Drops the root group with popMark instead of closing it, and clears open so the
            // finally block leaves it alone.
            builder.popMark();
            open = false;

            // The try body can throw only unchecked exceptions or ParseException, so the chain
            // rethrows each with its original type and the last cast to Error covers what is left.
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof ParseException) {
                throw (ParseException) t;
            }
            throw (Error) t;
        } finally {
            if (open) {
                builder.endGroup(node, true);
            }
        }

        return node;
    }

    /**
     * Parses operands joined by the comparison kinds 11 to 16. Each loop turn consumes one
     * operator, parses the next concatenation and builds an ErrorToken(2) closed with a count of
     * 2, whose code comes from toNodeType. A failing right operand is recorded instead of thrown,
     * and the loop goes on with the next token.
     */
    private void parseComparison() throws ParseException {
        ErrorToken node;

        parseConcatenation();

label_1:
        while (true) {
            // Peeks without consuming; the loop ends at the first token that is not an operator of
            // this level.
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                break;
            default:
                // Recording tokenCount lets a later error at this same token list this level's
                // operators as expected. For example, after three tokens a non-operator sets entry
                // 1 to 3; if expectToken then fails with tokenCount still 3, the bits of
                // lowExpectedMasks[1] and highExpectedMasks[1] are added.
                tokenCountAtFailure[1] = tokenCount;

                break label_1;
            }

            Token operatorToken;

            // Selects which operator kind to consume; each case passes its own kind to
            // expectToken, which returns the consumed token for the node's code and spacing.
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 11:
                operatorToken = expectToken(11);

                break;
            case 12:
                operatorToken = expectToken(12);

                break;
            case 13:
                operatorToken = expectToken(13);

                break;
            case 14:
                operatorToken = expectToken(14);

                break;
            case 15:
                operatorToken = expectToken(15);

                break;
            case 16:
                operatorToken = expectToken(16);

                break;
            default:
                tokenCountAtFailure[2] = tokenCount;
                expectToken(-1);

                throw new ParseException();
            }

            // Saved right after the operator is consumed, so a failure in the right operand is
            // reported starting at this point.
            lastTokenPosition = charStream.position;

            try {
                parseConcatenation();
                // The operator node is created only after the right operand is parsed, so both
                // operands are already on the builder when the node is closed with a count of 2.
                node = new ErrorToken(2);
                builder.beginGroup(node);

                boolean closed = false;

                try {
                    builder.endGroupWithCount(node, 2);

                    closed = true;
                    node.code = (byte) toNodeType(operatorToken);
                    // returnCount and spaceCount of the operator token are cast to byte, so values
                    // outside -128 to 127 wrap when stored in flagsHigh and flagsLow.
                    node.flagsHigh = (byte) operatorToken.returnCount;
                    node.flagsLow = (byte) operatorToken.spaceCount;
                } finally {
                    // closed is set only after endGroupWithCount returns, so if that call throws
                    // the finally block calls it a second time.
                    if (!closed) {
                        builder.endGroupWithCount(node, 2);
                    }
                }
            } catch (ParseException e) {
                // The error becomes a one-column span at the operator's position, for example 7 to
                // 8, and the loop continues with the next token; no operator node is built for
                // this operator.
                errorOccurred = true;
                errorBeginColumn = lastTokenPosition;
                errorEndColumn = errorBeginColumn + 1;
            }
        }
    }

    /**
     * Same loop as parseComparison for kind 17 over additive operands. The node code is fixed at 8
     * because toNodeType has no case for kind 17, and a failing right operand is traced to TFLog
     * as well as recorded.
     */
    private void parseConcatenation() throws ParseException {
        ErrorToken node;

        parseAdditive();

label_2:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 17:
                break;
            default:
                tokenCountAtFailure[3] = tokenCount;

                break label_2;
            }

            Token operatorToken = expectToken(17);
            lastTokenPosition = charStream.position;

            try {
                parseAdditive();
                node = new ErrorToken(2);
                builder.beginGroup(node);

                boolean closed = false;

                try {
                    builder.endGroupWithCount(node, 2);

                    closed = true;
                    node.code = (byte) 8;
                    node.flagsHigh = (byte) operatorToken.returnCount;
                    node.flagsLow = (byte) operatorToken.spaceCount;
                } finally {
                    if (!closed) {
                        builder.endGroupWithCount(node, 2);
                    }
                }
            } catch (ParseException e) {
                TFLog.trace(TFLog.Category.CALC,
                            "FormulaParser::concatenation" + e);
                errorOccurred = true;
                errorBeginColumn = lastTokenPosition;
                errorEndColumn = errorBeginColumn + 1;
            }
        }
    }

    /**
     * Loop for kinds 7 and 8 over multiplicative operands; toNodeType turns kind 7 into code 3 and
     * kind 8 into code 4. Failures are recorded and traced, and the loop goes on.
     */
    private void parseAdditive() throws ParseException {
        ErrorToken node;

        parseMultiplicative();

label_3:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 7:
            case 8:
                break;
            default:
                tokenCountAtFailure[4] = tokenCount;

                break label_3;
            }

            Token operatorToken;

            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 7:
                operatorToken = expectToken(7);

                break;
            case 8:
                operatorToken = expectToken(8);

                break;
            default:
                tokenCountAtFailure[5] = tokenCount;
                expectToken(-1);

                throw new ParseException();
            }

            lastTokenPosition = charStream.position;

            try {
                parseMultiplicative();
                node = new ErrorToken(2);
                builder.beginGroup(node);

                boolean closed = false;

                try {
                    builder.endGroupWithCount(node, 2);

                    closed = true;
                    node.code = (byte) toNodeType(operatorToken);
                    node.flagsHigh = (byte) operatorToken.returnCount;
                    node.flagsLow = (byte) operatorToken.spaceCount;
                } finally {
                    if (!closed) {
                        builder.endGroupWithCount(node, 2);
                    }
                }
            } catch (ParseException e) {
                TFLog.trace(TFLog.Category.CALC,
                            "FormulaParser::product" + e);
                errorOccurred = true;
                errorBeginColumn = lastTokenPosition;
                errorEndColumn = errorBeginColumn + 1;
            }
        }
    }

    /**
     * Loop for kinds 5 and 6 over exponential operands; toNodeType keeps their numbers as the
     * codes 5 and 6.
     */
    private void parseMultiplicative() throws ParseException {
        ErrorToken node;

        parseExponential();

label_4:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 5:
            case 6:
                break;
            default:
                tokenCountAtFailure[6] = tokenCount;

                break label_4;
            }

            Token operatorToken;

            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 5:
                operatorToken = expectToken(5);

                break;
            case 6:
                operatorToken = expectToken(6);

                break;
            default:
                tokenCountAtFailure[7] = tokenCount;
                expectToken(-1);

                throw new ParseException();
            }

            lastTokenPosition = charStream.position;

            try {
                parseExponential();
                node = new ErrorToken(2);
                builder.beginGroup(node);

                boolean closed = false;

                try {
                    builder.endGroupWithCount(node, 2);

                    closed = true;
                    node.code = (byte) toNodeType(operatorToken);
                    node.flagsHigh = (byte) operatorToken.returnCount;
                    node.flagsLow = (byte) operatorToken.spaceCount;
                } finally {
                    if (!closed) {
                        builder.endGroupWithCount(node, 2);
                    }
                }
            } catch (ParseException e) {
                TFLog.trace(TFLog.Category.CALC,
                            "FormulaParser::product" + e);
                errorOccurred = true;
                errorBeginColumn = lastTokenPosition;
                errorEndColumn = errorBeginColumn + 1;
            }
        }
    }

    /**
     * Loop for kind 10 over unary operands with the fixed code 7. Like the other binary levels it
     * is iterative, so a chain of kind-10 operators builds one node per operator in the order they
     * are read.
     */
    private void parseExponential() throws ParseException {
        ErrorToken node;

        parseUnary();

label_5:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 10:
                break;
            default:
                tokenCountAtFailure[8] = tokenCount;

                break label_5;
            }

            Token operatorToken = expectToken(10);
            lastTokenPosition = charStream.position;

            try {
                parseUnary();
                node = new ErrorToken(2);
                builder.beginGroup(node);

                boolean closed = false;

                try {
                    builder.endGroupWithCount(node, 2);

                    closed = true;
                    node.code = (byte) 7;
                    node.flagsHigh = (byte) operatorToken.returnCount;
                    node.flagsLow = (byte) operatorToken.spaceCount;
                } finally {
                    if (!closed) {
                        builder.endGroupWithCount(node, 2);
                    }
                }
            } catch (ParseException e) {
                TFLog.trace(TFLog.Category.CALC,
                            "FormulaParser::exponential" + e);
                errorOccurred = true;
                errorBeginColumn = lastTokenPosition;
                errorEndColumn = errorBeginColumn + 1;
            }
        }
    }

    /**
     * Parses any number of prefix kind-7 or kind-8 tokens, one operand from parseRange, and any
     * number of postfix kind-9 tokens. Each prefix token becomes its own ByteOperandToken2 as soon
     * as it is read, and pFMask counts them; after the operand is parsed these nodes are linked
     * into a chain with the operand at its bottom. Postfix tokens then wrap the result one at a
     * time.
     */
    private void parseUnary() throws ParseException {
        Token operatorToken;
        ByteOperandToken2 node;

        int pFMask = 0;

label_6:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 7:
            case 8:
                break;
            default:
                tokenCountAtFailure[10] = tokenCount;
                // The operand is parsed inside the default branch, so it is read once, after the
                // last prefix token, right before the loop exits.
                parseRange();

                break label_6;
            }

            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 7:
                operatorToken = expectToken(7);

                break;
            case 8:
                operatorToken = expectToken(8);

                break;
            default:
                tokenCountAtFailure[11] = tokenCount;
                expectToken(-1);

                throw new ParseException();
            }

            // The prefix node is closed at once with endGroup(node, true), before its operand
            // exists; its links to the operand are made by hand after the loop.
            node = new ByteOperandToken2(3);
            builder.beginGroup(node);

            boolean closed = false;

            try {
                builder.endGroup(node, true);

                pFMask++;
                closed = true;
                // Prefix codes are toNodeType plus 15: kind 7 gives 3 + 15 = 18 and kind 8 gives 4
                // + 15 = 19.
                node.value = (byte) (toNodeType(operatorToken) + 15);
                node.flagsHigh = (byte) operatorToken.returnCount;
                node.flagsLow = (byte) operatorToken.spaceCount;
            } finally {
                if (!closed) {
                    builder.endGroup(node, true);
                }
            }
        }

        // hang the operand below the chain of sign nodes
        ParseNode pFNode = (ParseNode) builder.popNode();

        // Pops the prefix nodes in reverse order of reading and puts the subtree built so far as
        // child 0 of each. For prefix tokens read as A then B before operand X, X goes under B, B
        // under A, and A is pushed back as the result. With pFMask 0 the loop does nothing and X
        // itself is pushed back.
        for (int i = 0; i < pFMask; i++) {
            ParseNode referenceNode = (ParseNode) builder.popNode();

            referenceNode.insertChild(pFNode, 0);
            pFNode.addChild(referenceNode);
            pFNode = referenceNode;
        }

        // Pushes the finished chain back as one node with a count of 0, so the postfix loop and
        // the caller find a single result.
        builder.beginGroup(pFNode);
        builder.endGroupWithCount(pFNode, 0);

// Each kind-9 token after the operand wraps the current result in a ByteOperandToken2 with value
// 20, closed with a count of 1.
label_7:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 9:
                break;
            default:
                tokenCountAtFailure[9] = tokenCount;

                break label_7;
            }

            operatorToken = expectToken(9);
            node = new ByteOperandToken2(3);
            builder.beginGroup(node);

            boolean closed = false;

            try {
                builder.endGroupWithCount(node, 1);

                closed = true;
                node.value = (byte) 20;
                node.flagsHigh = (byte) operatorToken.returnCount;
                node.flagsLow = (byte) operatorToken.spaceCount;
            } finally {
                if (!closed) {
                    builder.endGroupWithCount(node, 1);
                }
            }
        }
    }

    /**
     * Joins union operands with kind-19 tokens into ErrorToken(2) nodes with code 16. There is no
     * catch here, so a ParseException from parseUnion passes to the caller. Kind 19 is an operator
     * only in this chain; function arguments go through parseArrayElement, whose chain has no
     * range level, and leave kind 19 for the separator loop.
     */
    private void parseRange() throws ParseException {
        ErrorToken node;

        parseUnion();

label_8:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 19:
                break;
            default:
                tokenCountAtFailure[12] = tokenCount;

                break label_8;
            }

            Token operatorToken = expectToken(19);

            parseUnion();
            node = new ErrorToken(2);

            boolean closed = false;

            builder.beginGroup(node);

            try {
                builder.endGroupWithCount(node, 2);

                closed = true;
                node.code = (byte) 16;
                node.flagsHigh = (byte) operatorToken.returnCount;
                node.flagsLow = (byte) operatorToken.spaceCount;
            } finally {
                if (!closed) {
                    builder.endGroupWithCount(node, 2);
                }
            }
        }
    }

    /**
     * Builds a union node with code 15 whenever another operand starts right after the previous
     * one with no token between them. The loop condition is the set of kinds that can start a
     * primary, so nothing is consumed before parseIntersection is called again.
     */
    private void parseUnion() throws ParseException {
        ErrorToken node;

        parseIntersection();

label_9:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 20:
            case 22:
            case 24:
            case 25:
            case 26:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 47:
                break;
            default:
                tokenCountAtFailure[13] = tokenCount;

                break label_9;
            }

            parseIntersection();
            node = new ErrorToken(2);

            boolean closed = false;

            builder.beginGroup(node);

            try {
                builder.endGroupWithCount(node, 2);

                closed = true;
                // There is no operator token at this level, so flagsHigh and flagsLow are not set.
                node.code = (byte) 15;
            } finally {
                if (!closed) {
                    builder.endGroupWithCount(node, 2);
                }
            }
        }
    }

    /**
     * Joins primaries with kind-18 tokens into ErrorToken(2) nodes with code 17; this is the
     * highest binary level, and both expression chains call it.
     */
    private void parseIntersection() throws ParseException {
        ErrorToken node;

        parsePrimary();

label_10:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 18:
                break;
            default:
                tokenCountAtFailure[14] = tokenCount;

                break label_10;
            }

            Token operatorToken = expectToken(18);

            parsePrimary();
            node = new ErrorToken(2);

            boolean closed = false;

            builder.beginGroup(node);

            try {
                builder.endGroupWithCount(node, 2);

                closed = true;
                node.code = (byte) 17;
                node.flagsHigh = (byte) operatorToken.returnCount;
                node.flagsLow = (byte) operatorToken.spaceCount;
            } finally {
                if (!closed) {
                    builder.endGroupWithCount(node, 2);
                }
            }
        }
    }

    // A parse error inside an operand is recorded in the error columns and not passed on.
    private void parsePrimary() {
        // Every ParseException raised while reading this primary, including those rethrown from
        // nested expressions, ends in the catch at the bottom. That catch only sets the span, so
        // the caller goes on as if an operand had been read, and errorOccurred is not set there.
        try {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 20:
            case 25:
            case 26:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 47:
                // Every kind of the outer group lands in one of the inner cases: kind 20 starts an
                // array constant, kind 35 a string, kinds 43 and 44 a boolean, and the remaining
                // kinds go to parseFunctionOrConstant.
                switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
                case 20:
                    parseArrayConstant();
                    break;
                case 25:
                case 26:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 45:
                case 47:
                    parseFunctionOrConstant();
                    break;
                case 35:
                    parseStringLiteral();
                    break;
                case 43:
                case 44:
                    parseBoolean();
                    break;
                default:
                    tokenCountAtFailure[19] = tokenCount;
                    expectToken(-1);
                    throw new ParseException();
                }
                break;

            // A kind-22 group: a full comparison between the opening token and a closing kind-23
            // token, stored as a PairOperandToken with value 21 and closed over its one inner
            // result.
            case 22: {
                PairOperandToken node = new PairOperandToken(4);
                builder.beginGroup(node);

                boolean open = true;

                try {
                    Token openToken = expectToken(22);
                    int spaceCount = openToken.spaceCount;
                    int returnCount = openToken.returnCount;

                    // Parsing restarts at the lowest level, so every operator is allowed inside,
                    // kind 19 included as a range operator.
                    parseComparison();

                    int closeSpaceCount = 0;
                    int closeReturnCount = 0;

                    // A missing kind-23 token is recorded as a span from lastTokenPosition to
                    // charStream.position - 1, and the node is still closed, with zero closing
                    // spacing.
                    try {
                        Token closeToken = expectToken(23);
                        closeSpaceCount = closeToken.spaceCount;
                        closeReturnCount = closeToken.returnCount;
                    } catch (ParseException e) {
                        // a missing closing token is reported, parsing goes on
                        errorOccurred = true;
                        reportedError = true;
                        errorBeginColumn = lastTokenPosition;
                        errorEndColumn = charStream.position - 1;
                    } finally {
                        // Runs whether or not the closing token was found, so the node gets its
                        // value and the opening spacing either way; the closing spacing stays 0
                        // when the token was missing.
                        node.value = 21;
                        node.flagsHigh = (byte) returnCount;
                        node.flagsLow = (byte) spaceCount;
                        node.firstCode = (byte) closeReturnCount;
                        node.secondCode = (byte) closeSpaceCount;
                    }
                } catch (Throwable t) {
                    // Reached when parseComparison throws; popMark drops the group and clearing
                    // open keeps the finally block from closing it.
                    builder.popMark();
                    open = false;

                    if (t instanceof RuntimeException) {
                        throw (RuntimeException) t;
                    }
                    if (t instanceof ParseException) {
                        throw (ParseException) t;
                    }
                    throw (Error) t;
                } finally {
                    if (open) {
                        builder.endGroupWithCount(node, 1);
                    }
                }
                break;
            }

            // A kind-24 token followed by an argument list ended by kind 23; the token's image
            // becomes the name of a TwoByteToken. Arguments come from parseArrayElement and are
            // separated by kind-19 tokens.
            case 24: {
                TwoByteToken node = new TwoByteToken(5);
                builder.beginGroup(node);

                boolean open = true;

                try {
                    Token token = expectToken(24);
                    node.flagsHigh = (byte) token.returnCount;
                    node.flagsLow = (byte) token.spaceCount;
                    lastTokenPosition = charStream.position;
                    node.name = token.image;

                    int separatorCount = 0;
                    boolean hasElement;

                    // The list may start with an empty slot; the cases are the kinds that can
                    // start an argument, and hasElement records whether the slot before the next
                    // separator was filled.
                    switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
                    case 7:
                    case 8:
                    case 20:
                    case 22:
                    case 24:
                    case 25:
                    case 26:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 47:
                        parseArrayElement();
                        hasElement = true;
                        break;
                    default:
                        tokenCountAtFailure[16] = tokenCount;
                        hasElement = false;
                    }

// One turn per kind-19 separator: it closes an AttributeToken for the slot before it, then parses
// the argument after it if one starts there.
label_16:
                    while (true) {
                        switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
                        case 19:
                            break;
                        default:
                            tokenCountAtFailure[17] = tokenCount;

                            break label_16;
                        }

                        AttributeToken separator = new AttributeToken(6);
                        builder.beginGroup(separator);

                        boolean separatorOpen = true;

                        try {
                            Token separatorToken = expectToken(19);
                            // The flag passed to endGroup is true only for an empty slot, and only
                            // then is the separator's spacing stored. For two separators with only
                            // the middle slot filled, the first separator's flag is true, the
                            // second's is false, and the close adds one more true flag for the
                            // empty last slot.
                            builder.endGroup(separator, !hasElement);
                            separatorCount++;

                            if (!hasElement) {
                                separatorOpen = false;
                                separator.flagsHigh = (byte) separatorToken.returnCount;
                                separator.flagsLow = (byte) separatorToken.spaceCount;
                            }
                        } catch (Throwable t) {
                            // If the separator fails before its group is closed, the group is
                            // closed here and the exception goes on to the outer handler.
                            if (separatorOpen) {
                                builder.endGroup(separator, !hasElement);
                            }
                            throw t;
                        }

                        switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
                        case 7:
                        case 8:
                        case 20:
                        case 22:
                        case 24:
                        case 25:
                        case 26:
                        case 35:
                        case 36:
                        case 37:
                        case 38:
                        case 39:
                        case 40:
                        case 41:
                        case 42:
                        case 43:
                        case 44:
                        case 45:
                        case 47:
                            parseArrayElement();
                            hasElement = true;
                            break;
                        default:
                            tokenCountAtFailure[18] = tokenCount;
                            hasElement = false;
                        }
                    }

                    // The closing kind-23 token is required. The last AttributeToken gets a true
                    // flag only when at least one separator was read and no argument followed the
                    // last one, so a kind-24 token directly followed by kind 23 gives a false
                    // flag.
                    try {
                        Token closeToken = expectToken(23);
                        AttributeToken last = new AttributeToken(6);
                        builder.beginGroup(last);

                        boolean lastOpen = true;

                        try {
                            builder.endGroup(last, separatorCount > 0 && !hasElement);
                            lastOpen = false;
                            node.firstCode = (byte) closeToken.returnCount;
                            node.secondCode = (byte) closeToken.spaceCount;
                        } finally {
                            if (lastOpen) {
                                builder.endGroup(last, separatorCount > 0 && !hasElement);
                            }
                        }
                    } catch (ParseException e) {
                        // the first missing closing token is only reported, a further one is an error
                        if (reportedError) {
                            // The span runs from lastTokenPosition, which nested parsing may have
                            // moved past the name, to charStream.position; the exception is not
                            // rethrown, so the finally block still closes the function node.
                            errorOccurred = true;
                        } else {
                            reportedError = true;
                        }
                        errorBeginColumn = lastTokenPosition;
                        errorEndColumn = charStream.position;
                    }
                } catch (Throwable t) {
                    builder.popMark();
                    open = false;

                    if (t instanceof RuntimeException) {
                        throw (RuntimeException) t;
                    }
                    if (t instanceof ParseException) {
                        throw (ParseException) t;
                    }
                    throw (Error) t;
                } finally {
                    if (open) {
                        builder.endGroup(node, true);
                    }
                }
                break;
            }

            // No primary starts with this kind: failure point 15 is recorded and expectToken(-1)
            // builds the exception that the catch below turns into an error span.
            default:
                tokenCountAtFailure[15] = tokenCount;
                expectToken(-1);

                throw new ParseException();
            }
        } catch (ParseException e) {
            // The span starts at lastTokenPosition and covers the image of the exception's current
            // token, the last token consumed: with lastTokenPosition 10 and an image of length 4
            // it runs to 14. Without a current token the span is empty.
            errorBeginColumn = lastTokenPosition;

            if (e.currentToken != null) {
                errorEndColumn = errorBeginColumn +
                    e.currentToken.image.length();
            } else {
                errorEndColumn = errorBeginColumn;
            }
        }
    }

    /**
     * Parses an optional kind-25 token and then one required item: a kind-26 token, an error
     * constant, or a kind-45 or kind-47 token. All of it is grouped under an ArrayToken whose
     * endGroup flag is true only when the kind-25 token was present.
     */
    private void parseFunctionOrConstant() throws ParseException {
        Token token = null;
        ArrayToken node = new ArrayToken(8);

        builder.beginGroup(node);

        boolean open = true;

        try {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            // The kind-25 token becomes an IntegerToken named by its image; token stays null when
            // it is absent, and that null decides the ArrayToken's flag below.
            case 25:
                token = expectToken(25);

                IntegerToken node2 = new IntegerToken(7);

                builder.beginGroup(node2);

                boolean node2Open = true;

                try {
                    builder.endGroup(node2, true);

                    node2Open = false;
                    node2.name = token.image;
                } finally {
                    if (node2Open) {
                        builder.endGroup(node2, true);
                    }
                }

                break;
            default:
                // No kind-25 token: failure point 20 is recorded and parsing moves straight to the
                // required item.
                tokenCountAtFailure[20] = tokenCount;
            }

            // Anything other than these kinds records failure point 21 and throws, including after
            // a kind-25 token.
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 26: {
                // A kind-26 token becomes a StringNumberToken holding the token's image and
                // spacing.
                StringNumberToken node3 = new StringNumberToken(10);

                builder.beginGroup(node3);

                boolean node3Open = true;

                try {
                    Token tempToken = expectToken(26);
                    builder.endGroup(node3, true);

                    node3Open = false;
                    node3.name = tempToken.image;
                    node3.flagsHigh = (byte) tempToken.returnCount;
                    node3.flagsLow = (byte) tempToken.spaceCount;
                } finally {
                    if (node3Open) {
                        builder.endGroup(node3, true);
                    }
                }

                break;
            }
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
                // Kinds 36 to 42 are read by parseErrorConstant into their own KeywordToken group.
                parseErrorConstant();

                break;
            case 45:
            case 47: {
                // Kinds 45 and 47 both become a NameToken holding the token's image and spacing.
                NameToken node4 = new NameToken(9);

                builder.beginGroup(node4);

                boolean node4Open = true;

                try {
                    Token tempToken;

                    switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
                    case 45:
                        tempToken = expectToken(45);
                        break;
                    case 47:
                        tempToken = expectToken(47);
                        break;
                    default:
                        tokenCountAtFailure[22] = tokenCount;
                        expectToken(-1);

                        throw new ParseException();
                    }

                    builder.endGroup(node4, true);

                    node4Open = false;
                    node4.name = tempToken.image;
                    node4.flagsHigh = (byte) tempToken.returnCount;
                    node4.flagsLow = (byte) tempToken.spaceCount;
                } finally {
                    if (node4Open) {
                        builder.endGroup(node4, true);
                    }
                }

                break;
            }
            default:
                tokenCountAtFailure[21] = tokenCount;
                expectToken(-1);

                throw new ParseException();
            }

            // The flag is token != null, the same test used below: only with a leading kind-25
            // token does the node get accept with nodeContext and that token's spacing.
            builder.endGroup(node, token != null);
            open = false;

            if (token != null) {
                node.accept(nodeContext, null);
                node.flagsHigh = (byte) token.returnCount;
                node.flagsLow = (byte) token.spaceCount;
            }
        } catch (Throwable t) {
            // popMark drops the group while it is still open; once endGroup has closed it, popNode
            // is called instead.
            if (open) {
                builder.popMark();
                open = false;
            } else {
                builder.popNode();
            }

            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof ParseException) {
                throw (ParseException) t;
            }
            throw (Error) t;
        } finally {
            if (open) {
                builder.endGroup(node, token != null);
            }
        }
    }

    /**
     * Reads one of the seven kinds 36 to 42 into a KeywordToken named by the image; unlike the
     * other leaf parsers it stores no spacing.
     */
    private void parseErrorConstant() throws ParseException {
        Token token;

        KeywordToken node;

        node = new KeywordToken(11);
        builder.beginGroup(node);

        boolean open = true;

        try {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 36:
                token = expectToken(36);

                break;
            case 37:
                token = expectToken(37);

                break;
            case 38:
                token = expectToken(38);

                break;
            case 39:
                token = expectToken(39);

                break;
            case 40:
                token = expectToken(40);

                break;
            case 41:
                token = expectToken(41);

                break;
            case 42:
                token = expectToken(42);

                break;
            default:
                tokenCountAtFailure[23] = tokenCount;
                expectToken(-1);

                throw new ParseException();
            }

            // The group is closed before the name is set, and open is cleared only after endGroup
            // returns, so the finally block closes the group only when expectToken threw.
            builder.endGroup(node, true);
            open = false;
            node.name = token.image;
        } finally {
            if (open) {
                builder.endGroup(node, true);
            }
        }
    }

    /**
     * Accepts one kind-35 (string) token; image and spacing go into the node.
     */
    private void parseStringLiteral() throws ParseException {
        Token tempToken;
        IntegerToken node = new IntegerToken(7);
        builder.beginGroup(node);

        boolean open = true;

        try {
            tempToken = expectToken(35);
            // Same close-then-fill order as the other leaf parsers: endGroup runs first and the
            // image and spacing are copied afterwards.
            builder.endGroup(node, true);
            open = false;
            node.name = tempToken.image;
            node.flagsHigh = (byte) tempToken.returnCount;
            node.flagsLow = (byte) tempToken.spaceCount;
        } finally {
            if (open) {
                builder.endGroup(node, true);
            }
        }
    }

    /**
     * Accepts one kind-43 or kind-44 (TRUE or FALSE) token.
     */
    private void parseBoolean() throws ParseException {
        Token token;
        BooleanToken node;

        node = new BooleanToken(12);
        builder.beginGroup(node);

        boolean open = true;

        try {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 43:
                token = expectToken(43);

                break;
            case 44:
                token = expectToken(44);

                break;
            default:
                tokenCountAtFailure[24] = tokenCount;
                expectToken(-1);

                throw new ParseException();
            }

            // Only a failed expectToken leaves open true, in which case the finally block closes
            // the group before the exception leaves.
            builder.endGroup(node, true);
            open = false;
            node.name = token.image;
            node.flagsHigh = (byte) token.returnCount;
            node.flagsLow = (byte) token.spaceCount;
        } finally {
            if (open) {
                builder.endGroup(node, true);
            }
        }
    }

    /**
     * Parses one function argument at the comparison level, like parseComparison but over the
     * argument chain, which has no range level, so kind-19 tokens stay available as separators. A
     * failure after an operator is recorded as a one-column span and the loop continues.
     */
    private void parseArrayElement() throws ParseException {
        ErrorToken node;

        parseArrayConcatenation();

label_11:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                break;
            default:
                tokenCountAtFailure[25] = tokenCount;

                break label_11;
            }

            Token operatorToken;

            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 11:
                operatorToken = expectToken(11);

                break;
            case 12:
                operatorToken = expectToken(12);

                break;
            case 13:
                operatorToken = expectToken(13);

                break;
            case 14:
                operatorToken = expectToken(14);

                break;
            case 15:
                operatorToken = expectToken(15);

                break;
            case 16:
                operatorToken = expectToken(16);

                break;
            default:
                tokenCountAtFailure[26] = tokenCount;
                expectToken(-1);

                throw new ParseException();
            }

            lastTokenPosition = charStream.position;

            try {
                parseArrayConcatenation();
                node = new ErrorToken(2);
                builder.beginGroup(node);

                boolean closed = false;

                try {
                    builder.endGroupWithCount(node, 2);

                    closed = true;
                    node.code = (byte) toNodeType(operatorToken);
                    node.flagsHigh = (byte) operatorToken.returnCount;
                    node.flagsLow = (byte) operatorToken.spaceCount;
                } finally {
                    if (!closed) {
                        builder.endGroupWithCount(node, 2);
                    }
                }
            } catch (ParseException e) {
                errorOccurred = true;
                errorBeginColumn = lastTokenPosition;
                errorEndColumn = errorBeginColumn + 1;
            }
        }
    }

    /**
     * Kind-17 loop of the argument chain, building code-8 nodes like parseConcatenation but
     * without the trace.
     */
    private void parseArrayConcatenation() throws ParseException {
        ErrorToken node;

        parseArrayAdditive();

label_12:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 17:
                break;
            default:
                tokenCountAtFailure[27] = tokenCount;

                break label_12;
            }

            Token operatorToken = expectToken(17);
            lastTokenPosition = charStream.position;

            try {
                parseArrayAdditive();
                node = new ErrorToken(2);
                builder.beginGroup(node);

                boolean closed = false;

                try {
                    builder.endGroupWithCount(node, 2);

                    closed = true;
                    node.code = (byte) 8;
                    node.flagsHigh = (byte) operatorToken.returnCount;
                    node.flagsLow = (byte) operatorToken.spaceCount;
                } finally {
                    if (!closed) {
                        builder.endGroupWithCount(node, 2);
                    }
                }
            } catch (ParseException e) {
                errorOccurred = true;
                errorBeginColumn = lastTokenPosition;
                errorEndColumn = errorBeginColumn + 1;
            }
        }
    }

    /**
     * Kind-7 and kind-8 loop of the argument chain; a failed right operand is recorded from
     * lastTokenPosition to charStream.position - 1 rather than as a one-column span.
     */
    private void parseArrayAdditive() throws ParseException {
        ErrorToken node;

        parseArrayMultiplicative();

label_13:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 7:
            case 8:
                break;
            default:
                tokenCountAtFailure[28] = tokenCount;

                break label_13;
            }

            Token operatorToken;

            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 7:
                operatorToken = expectToken(7);

                break;
            case 8:
                operatorToken = expectToken(8);

                break;
            default:
                tokenCountAtFailure[29] = tokenCount;
                expectToken(-1);

                throw new ParseException();
            }

            lastTokenPosition = charStream.position;

            try {
                parseArrayMultiplicative();
                node = new ErrorToken(2);
                builder.beginGroup(node);

                boolean closed = false;

                try {
                    builder.endGroupWithCount(node, 2);

                    closed = true;
                    node.code = (byte) toNodeType(operatorToken);
                    node.flagsHigh = (byte) operatorToken.returnCount;
                    node.flagsLow = (byte) operatorToken.spaceCount;
                } finally {
                    if (!closed) {
                        builder.endGroupWithCount(node, 2);
                    }
                }
            } catch (ParseException e) {
                errorOccurred = true;
                errorBeginColumn = lastTokenPosition;
                errorEndColumn = charStream.position - 1;
            }
        }
    }

    /**
     * Kind-5 and kind-6 loop of the argument chain, the counterpart of parseMultiplicative.
     */
    private void parseArrayMultiplicative() throws ParseException {
        ErrorToken node;

        parseArrayExponential();

label_14:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 5:
            case 6:
                break;
            default:
                tokenCountAtFailure[30] = tokenCount;

                break label_14;
            }

            Token operatorToken;

            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 5:
                operatorToken = expectToken(5);

                break;
            case 6:
                operatorToken = expectToken(6);

                break;
            default:
                tokenCountAtFailure[31] = tokenCount;
                expectToken(-1);

                throw new ParseException();
            }

            lastTokenPosition = charStream.position;

            try {
                parseArrayExponential();
                node = new ErrorToken(2);
                builder.beginGroup(node);

                boolean closed = false;

                try {
                    builder.endGroupWithCount(node, 2);

                    closed = true;
                    node.code = (byte) toNodeType(operatorToken);
                    node.flagsHigh = (byte) operatorToken.returnCount;
                    node.flagsLow = (byte) operatorToken.spaceCount;
                } finally {
                    if (!closed) {
                        builder.endGroupWithCount(node, 2);
                    }
                }
            } catch (ParseException e) {
                errorOccurred = true;
                errorBeginColumn = lastTokenPosition;
                errorEndColumn = errorBeginColumn + 1;
            }
        }
    }

    /**
     * Kind-10 loop of the argument chain with code 7, the counterpart of parseExponential.
     */
    private void parseArrayExponential() throws ParseException {
        ErrorToken node;

        parseArrayUnary();

label_15:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 10:
                break;
            default:
                tokenCountAtFailure[32] = tokenCount;

                break label_15;
            }

            Token operatorToken = expectToken(10);
            lastTokenPosition = charStream.position;

            try {
                parseArrayUnary();
                node = new ErrorToken(2);
                builder.beginGroup(node);

                boolean closed = false;

                try {
                    builder.endGroupWithCount(node, 2);

                    closed = true;
                    node.code = (byte) 7;
                    node.flagsHigh = (byte) operatorToken.returnCount;
                    node.flagsLow = (byte) operatorToken.spaceCount;
                } finally {
                    if (!closed) {
                        builder.endGroupWithCount(node, 2);
                    }
                }
            } catch (ParseException e) {
                errorOccurred = true;
                errorBeginColumn = lastTokenPosition;
                errorEndColumn = errorBeginColumn + 1;
            }
        }
    }

    /**
     * Counterpart of parseUnary for arguments: prefix kinds 7 and 8 become nodes with values 18
     * and 19, the operand comes from parseArrayUnion, and postfix kind 9 adds value-20 nodes. The
     * chain of prefix nodes is linked the same way.
     */
    private void parseArrayUnary() throws ParseException {
        Token operatorToken;
        ByteOperandToken2 node;

        int pFMask = 0;

label_18:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 7:
            case 8:
                break;
            default:
                tokenCountAtFailure[34] = tokenCount;
                parseArrayUnion();

                break label_18;
            }

            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 7:
                operatorToken = expectToken(7);

                break;
            case 8:
                operatorToken = expectToken(8);

                break;
            default:
                tokenCountAtFailure[35] = tokenCount;
                expectToken(-1);

                throw new ParseException();
            }

            node = new ByteOperandToken2(3);
            builder.beginGroup(node);

            boolean closed = false;

            try {
                builder.endGroup(node, true);

                pFMask++;
                closed = true;
                node.value = (byte) (toNodeType(operatorToken) + 15);
                node.flagsHigh = (byte) operatorToken.returnCount;
                node.flagsLow = (byte) operatorToken.spaceCount;
            } finally {
                if (!closed) {
                    builder.endGroup(node, true);
                }
            }
        }

        // hang the operand below the chain of sign nodes
        ParseNode pFNode = (ParseNode) builder.popNode();

        for (int i = 0; i < pFMask; i++) {
            ParseNode referenceNode = (ParseNode) builder.popNode();

            referenceNode.insertChild(pFNode, 0);
            pFNode.addChild(referenceNode);
            pFNode = referenceNode;
        }

        builder.beginGroup(pFNode);
        builder.endGroupWithCount(pFNode, 0);
        // Unlike parseUnary, this records the position after the operand, so a later error span in
        // this argument starts here unless a newer operator moves it.
        lastTokenPosition = charStream.position;

label_19:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 9:
                break;
            default:
                tokenCountAtFailure[33] = tokenCount;

                break label_19;
            }

            operatorToken = expectToken(9);
            node = new ByteOperandToken2(3);
            builder.beginGroup(node);

            boolean closed = false;

            try {
                builder.endGroupWithCount(node, 1);

                closed = true;
                node.value = (byte) 20;
                node.flagsHigh = (byte) operatorToken.returnCount;
                node.flagsLow = (byte) operatorToken.spaceCount;
            } finally {
                if (!closed) {
                    builder.endGroupWithCount(node, 1);
                }
            }
        }
    }

    /**
     * Juxtaposed union of the argument chain with code 15; it calls parseIntersection directly,
     * the same method the main chain uses.
     */
    private void parseArrayUnion() throws ParseException {
        ErrorToken node;

        parseIntersection();

label_20:
        while (true) {
            switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
            case 20:
            case 22:
            case 24:
            case 25:
            case 26:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 47:
                break;
            default:
                tokenCountAtFailure[36] = tokenCount;

                break label_20;
            }

            parseIntersection();
            node = new ErrorToken(2);

            boolean closed = false;

            builder.beginGroup(node);

            try {
                builder.endGroupWithCount(node, 2);

                closed = true;
                node.code = (byte) 15;
            } finally {
                if (!closed) {
                    builder.endGroupWithCount(node, 2);
                }
            }
        }
    }

    /**
     * Kind-20 array constant ({): one or more rows of elements separated by kind 52 (;), ended by
     * kind 21 (}). Rows with differing element counts are only traced, not rejected.
     */
    private void parseArrayConstant() throws ParseException {
        Token token;

        // A MissingArgToken(13) wraps the whole constant, and each row from parseArgumentCount
        // gets its own MissingArgToken inside it.
        MissingArgToken node = new MissingArgToken(13);
        builder.beginGroup(node);

        boolean open = true;

        try {
            token = expectToken(20);

            // The first row's element count is the reference each later row is compared with.
            int firstArgumentCount = parseArgumentCount();

label_21:
            while (true) {
                switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
                case 52:
                    break;
                default:
                    tokenCountAtFailure[37] = tokenCount;

                    break label_21;
                }

                expectToken(52);

                int otherCount = parseArgumentCount();

                // A row with a different count, such as 3 elements after a first row of 2, only
                // writes a trace line; parsing continues and no error field is set.
                if (firstArgumentCount != otherCount) {
                    TFLog.trace(TFLog.Category.CALC, "error");
                }
            }

            // The closing kind-21 token is required; if it is missing, this constant's group is
            // dropped and the exception goes on to parsePrimary's catch.
            expectToken(21);
            builder.endGroup(node, true);
            open = false;
            // accept is called with nodeContext only after the group is closed, and the opening
            // token's spacing is copied last.
            node.accept(nodeContext, null);
            node.flagsHigh = (byte) token.returnCount;
            node.flagsLow = (byte) token.spaceCount;
        } catch (Throwable t) {
            // popMark drops the group while it is still open; after endGroup has closed it,
            // popNode is used instead.
            if (open) {
                builder.popMark();
                open = false;
            } else {
                builder.popNode();
            }

            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            if (t instanceof ParseException) {
                throw (ParseException) t;
            }
            throw (Error) t;
        } finally {
            if (open) {
                builder.endGroup(node, true);
            }
        }
    }

    /**
     * Parses one row of an array constant: parseRefOperand elements separated by kind-19 tokens,
     * grouped under a MissingArgToken, and returns how many elements it read. For three elements
     * with two separators it returns 3.
     */
    private int parseArgumentCount() throws ParseException {
        MissingArgToken node = new MissingArgToken(13);
        builder.beginGroup(node);

        boolean open = true;

        try {
            try {
                parseRefOperand();

                // The count starts at 1 for the element already read; each separator adds one
                // after the element following it is parsed.
                int pFMask = 1;

label_22:
                while (true) {
                    switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
                    case 19:
                        break;
                    default:
                        tokenCountAtFailure[38] = tokenCount;

                        break label_22;
                    }

                    expectToken(19);
                    parseRefOperand();
                    pFMask++;
                }

                // The group is closed before returning; a row cannot be empty because
                // parseRefOperand throws when no element starts here.
                builder.endGroup(node, true);

                return pFMask;
            } catch (Throwable t) {
                // Any failure drops the row's group with popMark and clears open before the
                // exception is rethrown with its own type.
                builder.popMark();
                open = false;

                if (t instanceof RuntimeException) {
                    throw (RuntimeException) t;
                } else if (t instanceof ParseException) {
                    throw (ParseException) t;
                } else {
                    throw (Error) t;
                }
            }
        } catch (Throwable t) {
            // The outer handler closes the group only if open is still true, which happens only
            // when popMark itself threw, and then rethrows.
            if (open) {
                builder.endGroup(node, true);
            }

            throw t;
        }
    }

    /**
     * Reads one array-constant element: a number with an optional sign, a string, an error
     * constant or a boolean. Anything else records failure point 39 and throws.
     */
    private void parseRefOperand() throws ParseException {
        switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
        case 7:
        case 8:
        case 26: {
            StringNumberToken node = new StringNumberToken(10);
            builder.beginGroup(node);

            boolean open = true;

            try {
                Token token;

                // an optional sign before the number
                switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
                case 7:
                case 8:
                    switch ((nextKind == -1) ? fetchNextKind() : nextKind) {
                    case 7:
                        token = expectToken(7);
                        break;
                    case 8:
                        token = expectToken(8);
                        break;
                    default:
                        tokenCountAtFailure[40] = tokenCount;
                        expectToken(-1);
                        throw new ParseException();
                    }
                    break;
                default:
                    tokenCountAtFailure[41] = tokenCount;
                    // No sign token: token stays null and failure point 41 is recorded for the
                    // expected-kind list.
                    token = null;
                }

                // The number token is required even after a sign; a sign followed by any other
                // kind throws.
                Token tempToken = expectToken(26);

                builder.endGroup(node, true);
                open = false;

                String str = tempToken.image;

                // Only a kind-8 sign changes the name: kind 8 before a number with image 5 gives
                // "-5", while a kind-7 sign is dropped and leaves "5". No spacing is stored on
                // this node.
                node.name = token != null && token.kind == 8 ? "-" + str : str;
            } finally {
                if (open) {
                    builder.endGroup(node, true);
                }
            }

            break;
        }
        case 35:
            parseStringLiteral();
            break;
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
            parseErrorConstant();
            break;
        case 43:
        case 44:
            parseBoolean();
            break;
        default:
            tokenCountAtFailure[39] = tokenCount;
            expectToken(-1);
            throw new ParseException();
        }
    }

    public final void reset(Reader reader) {
        charStream.reInit(reader, 1, 1, 4096);
        tokenSource.reInit(charStream);

        currentToken = new Token();
        nextKind = -1;

        // The builder's fields are cleared directly rather than through its methods, so any node
        // or mark left by an earlier failed parse is discarded.
        builder.nodes.removeAllElements();
        builder.marks.removeAllElements();
        builder.top = 0;
        builder.mark = 0;
        tokenCount = 0;

        for (int i = 0; i < 42; i++) {
            tokenCountAtFailure[i] = -1;
        }
    }

    /**
     * Consumes the next token if it has the given kind and returns it. It reuses currentToken.next
     * when a peek already read it, otherwise pulls and links a new token. On a match tokenCount
     * grows by one; on a mismatch currentToken goes back to the last consumed token, the expected
     * kinds are collected and a ParseException is thrown, while the looked-at token stays linked
     * for the next peek.
     */
    private final Token expectToken(int kind) throws ParseException {
        Token oldToken;

        if ((oldToken = currentToken).next != null) {
            currentToken = currentToken.next;
        } else {
            currentToken = currentToken.next = tokenSource.getNextToken();
        }

        // The cached lookahead kind no longer describes the token after currentToken, so it is
        // cleared on both outcomes.
        nextKind = -1;

        if (currentToken.kind == kind) {
            tokenCount++;

            return currentToken;
        }

        // Restoring oldToken keeps currentToken at the last token consumed, so callers and the
        // exception see the position before the unexpected token.
        currentToken = oldToken;
        expectedKind = kind;
        expectedKindList.removeAllElements();

        // One flag per token kind 0 to 52; the requested kind is set first unless it is negative,
        // as in the expectToken(-1) calls.
        boolean[] expectedTokens = new boolean[53];

        for (int i = 0; i < 53; i++) {
            expectedTokens[i] = false;
        }

        if (expectedKind >= 0) {
            expectedTokens[expectedKind] = true;
            expectedKind = -1;
        }

        // collect the kinds expected at every failure point reached at this token
        for (int i = 0; i < 42; i++) {
            // Only failure points whose recorded count equals tokenCount add kinds, that is choice
            // points passed while looking at this same token. Bit j of lowExpectedMasks[i] marks
            // kind j, and bit j of highExpectedMasks[i] marks kind 32 + j.
            if (tokenCountAtFailure[i] == tokenCount) {
                for (int j = 0; j < 32; j++) {
                    if ((lowExpectedMasks[i] & (1 << j)) != 0) {
                        expectedTokens[j] = true;
                    }

                    if ((highExpectedMasks[i] & (1 << j)) != 0) {
                        expectedTokens[32 + j] = true;
                    }
                }
            }
        }

        // Each expected kind becomes a sequence of one token, listed in ascending kind order.
        for (int i = 0; i < 53; i++) {
            if (expectedTokens[i]) {
                expectedKindsBuffer = new int[1];
                expectedKindsBuffer[0] = i;
                expectedKindList.addElement(expectedKindsBuffer);
            }
        }

        int[][] expectedTokenSequences = new int[expectedKindList.size()][];

        for (int i = 0; i < expectedKindList.size(); i++) {
            expectedTokenSequences[i] = (int[]) expectedKindList.elementAt(i);
        }

        // The exception carries the last consumed token, the expected sequences and tokenImages
        // for building its message.
        throw new ParseException(currentToken, expectedTokenSequences,
                FormulaParser.tokenImages);
    }

    /**
     * Returns the kind of the token after currentToken without consuming it, reading and linking a
     * new token from tokenSource when none is linked yet. The result is cached in nextKind, which
     * is why callers call this only when nextKind is -1.
     */
    private final int fetchNextKind() {
        int returnVal;

        if ((lookaheadToken = currentToken.next) == null) {
            currentToken.next = tokenSource.getNextToken();
            returnVal = nextKind = currentToken.next.kind;
        } else {
            returnVal = nextKind = lookaheadToken.kind;
        }

        return returnVal;
    }

}
