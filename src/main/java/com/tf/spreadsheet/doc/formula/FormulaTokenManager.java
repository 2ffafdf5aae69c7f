/*
 * Splits text from a FormulaCharStream into Token objects, one per getNextToken call, using two
 * lexical states. In each state getNextToken either settles a single-character kind at once or
 * runs an automaton, jjMoveNfa_0 or jjMoveNfa_1, that keeps its live states in stateStack and
 * records the longest match, with the lowest kind number winning ties. tokenSet and skipSet then
 * sort the kind. A token comes from makeToken, sometimes with a rewritten image. A skipped kind
 * only bumps the space and line-break counts that transferCounts later copies onto a token. Any
 * other kind extends the current token's text.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.parser.Token;
import com.tf.spreadsheet.doc.parser.TokenMgrError;

import java.io.IOException;
import java.io.PrintStream;

/** Token Manager. */
public final class FormulaTokenManager implements TokenNames {

    /**
     * Count of kind-1 skips (code 32, settled without the automaton) since the last transferCounts
     * or the last kind-4 skip, because kind 4 sets it back to 0; for example two code-32
     * characters, a code-10 character and one more code-32 character leave it at 1.
     */
    int spaceCount;

    /**
     * Accumulated text of the current token, used when a token spans several partial matches or
     * needs its image rewritten; getNextToken sets it to null at the top of EOFLoop and creates it
     * on first use.
     */
    StringBuffer imageBuffer;

    /**
     * Number of characters consumed by earlier partial matches of the current token that are not
     * yet copied into imageBuffer; it is added to the current match length to form the count
     * passed to getSuffix, and set back to 0 once kind 34 has flushed them.
     */
    int imageStart;

    /**
     * Length of the most recent match, always matchOffset + 1; it is assigned inside the getSuffix
     * arguments and in the partial-match step of getNextToken.
     */
    int matchLength;

    /** Debug output. */
    public PrintStream debugStream = System.out;

    /**
     * Character under test. getNextToken loads it through beginToken and readChar, and the
     * automata read further characters into it themselves, so after a run it holds the last
     * character read, which the error report also uses.
     */
    protected char currentChar;

    /**
     * Write index into stateStack for states reached on the next character; the automata switch it
     * between the bottom half, starting at 0, and the top half, starting at the half size (99 for
     * jjMoveNfa_0, 6 for jjMoveNfa_1), at each step.
     */
    int activeStateCount;

    /**
     * Stamp of the current automaton step. addState compares stateMarks entries against it, so
     * raising it once per character forgets all earlier marks without rewriting the array.
     */
    int stateGeneration;

    /**
     * Offset, counted from the token's first character, of the last character on which some kind
     * was accepted; the match length is matchOffset + 1, and getNextToken backs the stream up to
     * just after that character.
     */
    int matchOffset;

    /**
     * Best kind accepted so far; Integer.MAX_VALUE means nothing matched, which getNextToken
     * treats as a lexical error.
     */
    int matchedKind;

    /**
     * Number of kind-4 skips (code 10) since the last transferCounts; unlike spaceCount, no skip
     * resets it.
     */
    int returnCount;

    /**
     * Moves the pending counts onto tok and zeroes them, so the next token starts counting afresh;
     * for example after two code-10 characters and one code-32 character, tok gets returnCount 2
     * and spaceCount 1.
     */
    private void transferCounts(Token tok) {
        tok.spaceCount = spaceCount;
        tok.returnCount = returnCount;
        this.returnCount = 0;
        spaceCount = 0;
    }

    /**
     * Each charClassN is a 256-bit set held as four 64-bit words: an 8-bit value v is in the set
     * when word v >> 6 has bit 1L << (v & 63). The matchesCharClassN helpers test a character's
     * low byte this way, and the wide helpers can also test its high byte.
     */
    static final long[] charClass1 = { 0x400L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass2 = { 0x8000L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass3 = { 0x800L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass4 = { 0x2000L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass5 = { 0x20L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass6 = { 0x4000000000000000L, 0x0L, 0x0L,
            0x0L };

    static final long[] charClass7 = { 0x20000000L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass8 = { 0x40L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass9 = { 0x4000000L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass10 = { 0x1000L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass11 = { 0x0L, 0x8000000L, 0x0L, 0x0L };

    static final long[] charClass12 = { 0x0L, 0x20000000L, 0x0L, 0x0L };

    static final long[] charClass13 = { 0x100L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass14 = { 0x200L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass15 = { 0x80L, 0x0L, 0x0L, 0x0L };

    /**
     * Tested with a character's high byte (word hiByte >> 6, bit hiByte & 63) when that byte is
     * neither 0 nor 255, in hasMatchingWideCharClass_A and jjMoveNfa_1; for example high byte 0x30
     * uses word 0, bit 48, and settles all 256 characters of that block alike.
     */
    static final long[] charClass16 = { 0xFFFFFFFFFFFFFFFEL,
            0xFFFFFFFFFFFFFFFFL, 0xFFFFFFFFFFFFFFFFL, 0x7FFFFFFFFFFFFFFFL };

    static final long[] charClass17 = { 0x0L, 0x0L, 0xFFFFFFFFFFFFFFFFL,
            0xFFFFFFFFFFFFFFFFL };

    static final long[] charClass18 = { 0xFFFFFFFFFFFFFF7FL,
            0xFFFFFFFFFFFFFFFFL, 0xFFFFFFFFFFFFFFFFL, 0xFFFFFFFFFFFFFFFFL };

    static final long[] charClass19 = { 0x2L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass20 = { 0x3FF0000L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass21 = { 0x2800L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass22 = { 137438953472L, 0x20L, 0x0L, 0x0L };

    static final long[] charClass23 = { 0x4L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass24 = { 4503599627370496L, 0x100000L, 0x0L,
            0x0L };

    static final long[] charClass25 = { 1125899906842624L, 0x40000L, 0x0L,
            0x0L };

    static final long[] charClass26 = { 9007199254740992L, 0x200000L, 0x0L,
            0x0L };

    static final long[] charClass27 = { 274877906944L, 0x40L, 0x0L, 0x0L };

    static final long[] charClass28 = { 8589934592L, 0x2L, 0x0L, 0x0L };

    static final long[] charClass29 = { 17592186044416L, 0x1000L, 0x0L, 0x0L };

    static final long[] charClass30 = { 2251799813685248L, 0x80000L, 0x0L,
            0x0L };

    static final long[] charClass31 = { 0x10000000L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass32 = { 0x40000000L, 0x0L, 0x0L, 0x0L };

    /**
     * Indexed by high byte like charClass16, but for the default case of
     * hasMatchingWideCharClass_B and _C, so a character whose high byte is not one of their listed
     * cases is settled here, with the same answer for its whole block of 256 codes.
     */
    static final long[] charClass33 = { 2301339413881290750L,
            -16384L, -17587891077121L, 9079256848787308543L };

    static final long[] charClass34 = { 0x0L, 0x0L, 0x0L, -36028797027352577L };

    static final long[] charClass35 = { 0x0L, 0xFFFFFFFFFFFFFFFFL,
            0xFFFFFFFFFFFFFFFFL, 0xFFFFFFFFFFFFFFFFL };

    static final long[] charClass36 = { 0xFFFFFFFFFFFFFFFFL,
            0xFFFFFFFFFFFFFFFFL, 65535L, 0x0L };

    static final long[] charClass37 = { 0xFFFFFFFFFFFFFFFFL,
            0xFFFFFFFFFFFFFFFFL, 0x0L, 0x0L };

    static final long[] charClass38 = { 70368744177663L, 0x0L, 0x0L,
            0x0L };

    static final long[] charClass39 = { 0xFFFFFFFFFFFFFFFFL,
            0xFFFFFFFFFFFFFFFFL, 0xFFFFFFFFFL, 0x0L };

    static final long[] charClass40 = { -5764607531624153072L,
            -128714801154L, 0xFFFFFFFFFFFFFFFFL, 536870911L };

    static final long[] charClass41 = { -5764607531557109744L,
            -128714801154L, 0xFFFFFFFFFFFFFFFFL, 536870911L };

    static final long[] charClass42 = { 0x8L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass43 = { 0x400000000000L, 0x4000L, 0x0L,
            0x0L };

    static final long[] charClass44 = { 0x1000000000L, 0x10L, 0x0L, 0x0L };

    static final long[] charClass45 = { 0x20000000000L, 0x200L, 0x0L,
            0x0L };

    static final long[] charClass46 = { 0x40000000000000L, 0x400000L, 0x0L,
            0x0L };

    static final long[] charClass47 = { 0x10000L, 0x0L, 0x0L, 0x0L };

    static final long[] charClass48 = { 35184372088832L, 0x2000L, 0x0L,
            0x0L };

    static final long[] charClass49 = { 0x80000000L, 0x0L, 0x0L, 0x0L };

    /**
     * Low-byte set used only by jjMoveNfa_1, for characters whose high byte is 255.
     */
    static final long[] charClass50 = { 0xFFFFFFFFFFFFFFFBL,
            0xFFFFFFFFFFFFFFFFL, 0xFFFFFFFFFFFFFFFFL, 0xFFFFFFFFFFFFFFFFL };

    /**
     * Successor lists for the automata, addressed by index ranges: addStateRange and
     * addStateRangeFromTable push the entries from a start index to an end index, both included.
     * For example indexes 0 to 5 give states 61, 19, 62, 63, 22 and 26, and indexes 48 to 49 give
     * states 3 and 4 for jjMoveNfa_1.
     */
    static final int[] nextStates = {
            61, 19, 62, 63, 22, 26, 53, 54, 55, 56, 57, 19, 58, 59, 66, 71,
            77, 83, 87, 92, 96, 48, 49, 16, 17, 18, 21, 22, 26, 53, 54, 55,
            56, 57, 19, 62, 63, 22, 26, 64, 22, 26, 24, 25, 39, 40, 44, 45,
            3, 4
    };

    /**
     * Fixed image per kind, indexed by kind. makeToken uses a non-null entry instead of the
     * stream's text, so kind 0 gets the empty string and kinds 50, 51 and 52 get their
     * one-character images, while a null entry makes makeToken take the text from
     * charStream.getImage.
     */
    public static final String[] tokenImages2 = {
            "", null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            "@", "\uff20", ";"
    };

    /**
     * Indexed by lexState: 0 is the state run by jjMoveNfa_0 and 1 the one run by jjMoveNfa_1.
     */
    public static final String[] lexStateNames = { "DEFAULT", "WithinString"
    };
    /**
     * Lexical state to enter after a kind is matched, indexed by kind, with -1 meaning stay. Only
     * kind 32 (to state 1) and kind 35 (back to state 0) switch, so a code-34 character in state 0
     * hands the following text to jjMoveNfa_1 until kind 35 is matched there.
     */
    public static final int[] nextLexState = {
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            1, -1, -1, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1
    };

    /**
     * Bit set of the kinds that produce a Token, tested as word kind >> 6 and bit 1L << (kind &
     * 63); its single word covers kinds 0 to 63, and the bits set are kinds 0, 5 to 26, 35 to 45,
     * 47 and 50 to 52.
     */
    static final long[] tokenSet = { 8092371354910689L };

    /**
     * Kinds that are matched and discarded: bits 1 to 4 and 32, since 4294967326 is 2^32 plus 30.
     * getNextToken counts kinds 1 and 4 and starts a fresh token after any of these kinds.
     */
    static final long[] skipSet = { 4294967326L };

    /**
     * Bits 33 and 34, since 0x600000000 is 2^33 plus 2^34. In getNextToken any matched kind
     * outside tokenSet and skipSet is handled as a partial match that keeps building the current
     * token.
     */
    static final long[] moreSet = { 0x600000000L };


    /** Constructor. */
    public FormulaTokenManager(FormulaCharStream stream) {
        // stateMarks start at 0 and stateGeneration starts at 0, so the first automaton step,
        // which raises the stamp to 1, finds no state already marked; lexState starts at 0.
        charStream = stream;
    }

    /**
     * Source of the characters and of the positions and text that makeToken copies; reInit swaps
     * it.
     */
    protected FormulaCharStream charStream;

    // Single-character match: records the kind with a match length of one.
    private final int jjStopAtPos(int pos, int kind) {
        matchedKind = kind;
        matchOffset = 0;
        // Returning 1 as the position while matchOffset is 0 makes matchOffset + 1 equal to it, so
        // getNextToken backs nothing up and the token is exactly the one character already read.
        return 1;
    }

    /**
     * Pushes index unless it was already pushed during this step, so a state reached from several
     * predecessors is processed once on the next character; the mark records the current
     * stateGeneration.
     */
    private final void addState(int index) {
        if (stateMarks[index] != stateGeneration) {
            stateStack[activeStateCount++] = index;
            stateMarks[index] = stateGeneration;
        }
    }

    /**
     * Pushes nextStates[low] through nextStates[high], both included, without reading or setting
     * stateMarks. The do-while stops only when low equals high, so low must not exceed high.
     */
    private final void addStateRange(int low, int high) {
        do {
            stateStack[activeStateCount++] = nextStates[low];
        } while (low++ != high);
    }

    /**
     * Adds both states with the duplicate check; the second is still added when the first was
     * already present.
     */
    private final void addStatePair(int state1, int state2) {
        addState(state1);
        addState(state2);
    }

    /**
     * Walks the same inclusive range of nextStates as addStateRange, but through addState, so
     * states already pushed this step are left out and the others get marked.
     */
    private final void addStateRangeFromTable(int start, int end) {
        do {
            addState(nextStates[start]);
        } while (start++ != end);
    }

    // Runs the NFA of the DEFAULT lexical state; returns the position reached.
    private final int jjMoveNfa_0(int startState, int startPos) {
        // curPos and startsAt bound the states to test on the current character, which are read
        // downward from curPos to startsAt, while successors are written from activeStateCount.
        // The two areas are the halves 0 to 98 and 99 to 197 of stateStack, and they trade roles
        // after every character.
        int startsAt = 0;
        // The first step reads only slot 0, the start state, and writes successors from slot 99
        // upward.
        activeStateCount = 99;
        int curPos = 1;
        stateStack[0] = startState;
        // Lowest kind accepted on the current character: when several states accept at the same
        // length the lower kind wins, so for example kind 43 beats kind 47 on a four-character
        // match.
        int minKindSeen = Integer.MAX_VALUE;
        // Offset of the current character from the token start; it becomes matchOffset when some
        // kind is accepted on it.
        int currentPosition = startPos;
        for (;;) {
            // When the stamp reaches Integer.MAX_VALUE the marks are rewritten, so no stale mark
            // can equal a later stamp.
            if ((++stateGeneration) == Integer.MAX_VALUE) {
                clearStateMarks();
            }
            // Characters are tested in three ways: below 64 against 1L << code, from 64 to 127
            // against 1L << (code - 64), and above that through the high- and low-byte tables.
            if (currentChar < 64) {
                long curPredBit = 1L << currentChar;
                do {
                    // Pops one state of the current step; each case tests the character, may lower
                    // minKindSeen and may push successors.
                    switch (stateStack[--curPos]) {
                    // State 0 is the start state. The else-if chain takes at most one branch, but
                    // the code-46 test after it is separate, so one character can both take a
                    // branch of the chain and start state 21.
                    case 0:
                        if (((0x3ff000000000000L & curPredBit) != 0L)) {
                            if (minKindSeen > 26) {
                                minKindSeen = 26;
                            }
                            // Accepts kind 26 on this one character and pushes nextStates 0 to 5
                            // (61, 19, 62, 63, 22 and 26), the states through which a kind-26
                            // match can go on or end as kind 25.
                            addStateRangeFromTable(0, 5);
                        } else if (((0x401000000000L & curPredBit) != 0L)) {
                            if (minKindSeen > 47) {
                                minKindSeen = 47;
                            }
                            // Accepts kind 47 and pushes nextStates 6 to 13 (53, 54, 55, 56, 57,
                            // 19, 58 and 59): the 58/59 loop extends kind 47, states 53 to 55 end
                            // as kind 24 on code 40, and 56, 57 and 19 end as kind 25 on code 33.
                            // For a three-character run followed by code 40, kind 47 is recorded
                            // at offsets 0 to 2 and kind 24 at offset 3, which wins by length.
                            addStateRangeFromTable(6, 13);
                        } else if (currentChar == 35) {
                            // Pushes nextStates 14 to 20 (66, 71, 77, 83, 87, 92 and 96), the
                            // heads of seven fixed chains that end in kinds 36 to 42; a chain
                            // accepts only when each of its characters follows in order.
                            addStateRange(14, 20);
                        } else if (currentChar == 62) {
                            if (minKindSeen > 14) {
                                minKindSeen = 14;
                            }
                            // A direct push without marking; state 51 turns a following code 61
                            // into kind 16, which outranks the single-character kind 14 by length.
                            stateStack[activeStateCount++] = 51;
                        } else if (currentChar == 60) {
                            if (minKindSeen > 13) {
                                minKindSeen = 13;
                            }
                            // Pushes states 48 and 49, so a following code 62 gives kind 12 and a
                            // following code 61 gives kind 15; both are two characters long and so
                            // win over kind 13.
                            addStateRange(21, 22);
                        } else if (currentChar == 34) {
                            // Kind 32 is in skipSet and nextLexState[32] is 1, so this character
                            // is dropped and the text after it is read by jjMoveNfa_1 as a new
                            // token.
                            if (minKindSeen > 32) {
                                minKindSeen = 32;
                            }
                        } else if (currentChar == 39) {
                            // Starts a code-39 run. State 17 accepts any character below 128
                            // except code 39, plus those passing hasMatchingWideCharClass_A. A
                            // doubled code 39 goes through states 16 and 15 back into the run, and
                            // state 18 takes a closing code 39 to state 19, which gives kind 25 on
                            // code 33.
                            addStatePair(16, 17);
                        } else if (currentChar == 41) {
                            if (minKindSeen > 23) {
                                minKindSeen = 23;
                            }
                        } else if (currentChar == 40) {
                            if (minKindSeen > 22) {
                                minKindSeen = 22;
                            }
                        } else if (currentChar == 44) {
                            if (minKindSeen > 19) {
                                minKindSeen = 19;
                            }
                        } else if (currentChar == 58) {
                            if (minKindSeen > 18) {
                                minKindSeen = 18;
                            }
                        } else if (currentChar == 38) {
                            if (minKindSeen > 17) {
                                minKindSeen = 17;
                            }
                        } else if (currentChar == 61) {
                            if (minKindSeen > 11) {
                                minKindSeen = 11;
                            }
                        } else if (currentChar == 37) {
                            if (minKindSeen > 9) {
                                minKindSeen = 9;
                            }
                        } else if (currentChar == 45) {
                            if (minKindSeen > 8) {
                                minKindSeen = 8;
                            }
                        } else if (currentChar == 43) {
                            if (minKindSeen > 7) {
                                minKindSeen = 7;
                            }
                        } else if (currentChar == 47) {
                            if (minKindSeen > 6) {
                                minKindSeen = 6;
                            }
                        } else if (currentChar == 42) {
                            if (minKindSeen > 5) {
                                minKindSeen = 5;
                            }
                        }
                        if (currentChar == 46) {
                            addState(21);
                        }

                        break;
                    case 1:
                        if (currentChar == 47) {
                            if (minKindSeen > 6) {
                                minKindSeen = 6;
                            }
                        }

                        break;
                    case 2:
                        if (currentChar == 43) {
                            if (minKindSeen > 7) {
                                minKindSeen = 7;
                            }
                        }

                        break;
                    case 3:
                        if (currentChar == 45) {
                            if (minKindSeen > 8) {
                                minKindSeen = 8;
                            }
                        }

                        break;
                    case 4:
                        if (currentChar == 37) {
                            if (minKindSeen > 9) {
                                minKindSeen = 9;
                            }
                        }

                        break;
                    case 6:
                        if (currentChar == 61) {
                            if (minKindSeen > 11) {
                                minKindSeen = 11;
                            }
                        }

                        break;
                    case 7:
                        if (currentChar == 38) {
                            if (minKindSeen > 17) {
                                minKindSeen = 17;
                            }
                        }

                        break;
                    case 8:
                        if (currentChar == 58) {
                            if (minKindSeen > 18) {
                                minKindSeen = 18;
                            }
                        }

                        break;
                    case 9:
                        if (currentChar == 44) {
                            if (minKindSeen > 19) {
                                minKindSeen = 19;
                            }
                        }

                        break;
                    case 12:
                        if (currentChar == 40) {
                            if (minKindSeen > 22) {
                                minKindSeen = 22;
                            }
                        }

                        break;
                    case 13:
                        if (currentChar == 41) {
                            if (minKindSeen > 23) {
                                minKindSeen = 23;
                            }
                        }

                        break;
                    case 14:
                        if (currentChar == 39) {
                            addStatePair(16, 17);
                        }

                        break;
                    case 15:
                        if (currentChar == 39) {
                            // A second code 39 right after one inside the run re-enters states 16,
                            // 17 and 18 (nextStates 23 to 25), so the pair continues the run
                            // instead of closing it.
                            addStateRangeFromTable(23, 25);
                        }

                        break;
                    case 16:
                        if (currentChar == 39) {
                            stateStack[activeStateCount++] = 15;
                        }

                        break;
                    case 17:
                        if (((~0x8000000000L & curPredBit) != 0L)) {
                            addStateRangeFromTable(23, 25);
                        }

                        break;
                    case 18:
                        if (currentChar == 39) {
                            addState(19);
                        }

                        break;
                    case 19:
                        if (currentChar == 33) {
                            if (minKindSeen > 25) {
                                minKindSeen = 25;
                            }
                        }

                        break;
                    case 20:
                        if (currentChar == 46) {
                            addState(21);
                        }

                        break;
                    case 21:
                        // State 21 follows code 46: a character of the kind-26 mask accepts kind
                        // 26 and pushes 21, 22 and 26 (nextStates 26 to 28), so the run can go on,
                        // begin a code-42 pair or reach state 26.
                        if (((0x3ff000000000000L & curPredBit) != 0L)) {
                            if (minKindSeen > 26) {
                                minKindSeen = 26;
                            }
                            addStateRangeFromTable(26, 28);
                        }

                        break;
                    case 22:
                        // States 22 to 25 read two code-42 characters, an optional character of
                        // state 24's mask, then a run that accepts kind 26 on each character;
                        // getNextToken's kind-26 branch rewrites such an image.
                        if (currentChar == 42) {
                            stateStack[activeStateCount++] = 23;
                        }

                        break;
                    case 23:
                        if (currentChar == 42) {
                            addStatePair(24, 25);
                        }

                        break;
                    case 24:
                        if (((0x280000000000L & curPredBit) != 0L)) {
                            addState(25);
                        }

                        break;
                    case 25:
                        if (((0x3ff000000000000L & curPredBit) != 0L)) {
                            if (minKindSeen > 26) {
                                minKindSeen = 26;
                            }
                            addState(25);
                        }

                        break;
                    case 27:
                        if (currentChar == 34) {
                            if (minKindSeen > 32) {
                                minKindSeen = 32;
                            }
                        }

                        break;
                    case 39:
                        if (currentChar == 45) {
                            addState(40);
                        }

                        break;
                    case 40:
                        if (((0x3ff000000000000L & curPredBit) != 0L)) {
                            addStatePair(40, 41);
                        }

                        break;
                    case 44:
                        if (currentChar == 45) {
                            addState(45);
                        }

                        break;
                    case 45:
                        if (((0x3ff000000000000L & curPredBit) != 0L)) {
                            addStatePair(45, 46);
                        }

                        break;
                    case 47:
                        if (currentChar == 60) {
                            if (minKindSeen > 13) {
                                minKindSeen = 13;
                            }
                            addStateRange(21, 22);
                        }

                        break;
                    case 48:
                        if (currentChar == 62) {
                            if (minKindSeen > 12) {
                                minKindSeen = 12;
                            }
                        }

                        break;
                    case 49:
                        if (currentChar == 61) {
                            if (minKindSeen > 15) {
                                minKindSeen = 15;
                            }
                        }

                        break;
                    case 50:
                        if (currentChar == 62) {
                            if (minKindSeen > 14) {
                                minKindSeen = 14;
                            }
                            stateStack[activeStateCount++] = 51;
                        }

                        break;
                    case 51:
                        if (currentChar == 61) {
                            if (minKindSeen > 16) {
                                minKindSeen = 16;
                            }
                        }

                        break;
                    case 52:
                        if (((0x401000000000L & curPredBit) != 0L)) {
                            if (minKindSeen > 47) {
                                minKindSeen = 47;
                            }
                            addStateRangeFromTable(6, 13);
                        }

                        break;
                    case 53:
                        if (((0x401000000000L & curPredBit) != 0L)) {
                            addStateRangeFromTable(29, 31);
                        }

                        break;
                    case 54:
                        // Continuation states 54, 57 and 59 add the bits of the kind-26 mask
                        // 0x3ff000000000000L to the start mask 0x401000000000L, so those
                        // characters can continue a run but cannot begin one from these states.
                        if (((0x3ff401000000000L & curPredBit) != 0L)) {
                            addStatePair(54, 55);
                        }

                        break;
                    case 55:
                        if (currentChar == 40) {
                            if (minKindSeen > 24) {
                                minKindSeen = 24;
                            }
                        }

                        break;
                    case 56:
                        if (((0x401000000000L & curPredBit) != 0L)) {
                            addStateRangeFromTable(32, 34);
                        }

                        break;
                    case 57:
                        if (((0x3ff401000000000L & curPredBit) != 0L)) {
                            addStatePair(57, 19);
                        }

                        break;
                    case 58:
                        if (((0x401000000000L & curPredBit) != 0L)) {
                            if (minKindSeen > 47) {
                                minKindSeen = 47;
                            }
                            addStatePair(58, 59);
                        }

                        break;
                    case 59:
                        if (((0x3ff401000000000L & curPredBit) != 0L)) {
                            if (minKindSeen > 47) {
                                minKindSeen = 47;
                            }
                            addState(59);
                        }

                        break;
                    case 60:
                        if (((0x3ff000000000000L & curPredBit) != 0L)) {
                            if (minKindSeen > 26) {
                                minKindSeen = 26;
                            }
                            addStateRangeFromTable(0, 5);
                        }

                        break;
                    case 61:
                        if (((0x3ff000000000000L & curPredBit) != 0L)) {
                            // State 61 loops on the kind-26 class and also passes to state 19, so
                            // such a run followed by code 33 can end as kind 25.
                            addStatePair(61, 19);
                        }

                        break;
                    case 62:
                        if (((0x3ff000000000000L & curPredBit) != 0L)) {
                            if (minKindSeen > 26) {
                                minKindSeen = 26;
                            }
                            addStateRangeFromTable(35, 38);
                        }

                        break;
                    case 63:
                        if (currentChar == 46) {
                            if (minKindSeen > 26) {
                                minKindSeen = 26;
                            }
                            // State 63 accepts kind 26 on code 46 itself and pushes 64, 22 and 26
                            // (nextStates 39 to 41), so the match can continue past that
                            // character.
                            addStateRangeFromTable(39, 41);
                        }

                        break;
                    case 64:
                        if (((0x3ff000000000000L & curPredBit) != 0L)) {
                            if (minKindSeen > 26) {
                                minKindSeen = 26;
                            }
                            addStateRangeFromTable(39, 41);
                        }

                        break;
                    case 65:
                        if (currentChar == 35) {
                            addStateRange(14, 20);
                        }

                        break;
                    case 70:
                        if (currentChar == 33) {
                            if (minKindSeen > 36) {
                                minKindSeen = 36;
                            }
                        }

                        break;
                    case 74:
                        if (currentChar == 47) {
                            stateStack[activeStateCount++] = 75;
                        }

                        break;
                    case 75:
                        if (currentChar == 48) {
                            stateStack[activeStateCount++] = 76;
                        }

                        break;
                    case 76:
                        if (currentChar == 33) {
                            if (minKindSeen > 37) {
                                minKindSeen = 37;
                            }
                        }

                        break;
                    case 82:
                        if (currentChar == 33) {
                            if (minKindSeen > 38) {
                                minKindSeen = 38;
                            }
                        }

                        break;
                    case 86:
                        if (currentChar == 33) {
                            if (minKindSeen > 39) {
                                minKindSeen = 39;
                            }
                        }

                        break;
                    case 91:
                        if (currentChar == 63) {
                            if (minKindSeen > 40) {
                                minKindSeen = 40;
                            }
                        }

                        break;
                    case 95:
                        if (currentChar == 33) {
                            if (minKindSeen > 41) {
                                minKindSeen = 41;
                            }
                        }

                        break;
                    case 97:
                        if (currentChar == 47) {
                            stateStack[activeStateCount++] = 98;
                        }

                        break;
                    }

                } while (curPos != startsAt);
            } else if (currentChar < 128) {
                // In this range the mask bit is the code minus 64; for example code 97 tests bit
                // 33.
                long curPredBit = 1L << (currentChar & 077);
                do {
                    switch (stateStack[--curPos]) {
                    case 0:
                        // The kind-47 start mask for codes 64 to 127 is separate from the one
                        // below 64, but both push the same successors 53 to 59.
                        if (((0x7fffffebffffffeL & curPredBit) != 0L)) {
                            if (minKindSeen > 47) {
                                minKindSeen = 47;
                            }
                            addStateRangeFromTable(6, 13);
                        } else if (currentChar == 125) {
                            if (minKindSeen > 21) {
                                minKindSeen = 21;
                            }
                        } else if (currentChar == 123) {
                            if (minKindSeen > 20) {
                                minKindSeen = 20;
                            }
                        } else if (currentChar == 94) {
                            if (minKindSeen > 10) {
                                minKindSeen = 10;
                            }
                        }
                        // Besides any branch above, state 0 starts two fixed chains here: 33 to
                        // 36, which gives kind 44 on the fifth character, and 29 to 31, which
                        // gives kind 43 on the fourth. Each mask holds two bits 32 apart, so each
                        // position accepts two codes differing by 32, and a longer kind-47 run
                        // still wins by length.
                        if (((0x4000000040L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 33;
                        } else if (((0x10000000100000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 29;
                        } else if (currentChar == 82) {
                            // Kind 45 is built from code 82, an optional part in states 38 to 41
                            // (code 91, optional code 45, a run, code 93), code 67 in state 42,
                            // which already accepts kind 45, and an optional second such part in
                            // states 43 to 46.
                            addStatePair(38, 42);
                        }
                        break;
                    case 5:
                        if (currentChar == 94) {
                            if (minKindSeen > 10) {
                                minKindSeen = 10;
                            }
                        }
                        break;
                    case 10:
                        if (currentChar == 123) {
                            if (minKindSeen > 20) {
                                minKindSeen = 20;
                            }
                        }
                        break;
                    case 11:
                        if (currentChar == 125) {
                            if (minKindSeen > 21) {
                                minKindSeen = 21;
                            }
                        }
                        break;
                    case 17:
                        // Any character from 64 to 127 continues the code-39 run, with no test.
                        addStateRange(23, 25);
                        break;
                    case 26:
                        // State 26 accepts one of two codes 32 apart and then continues like the
                        // second code 42, through states 24 and 25 (nextStates 42 to 43).
                        if (((0x2000000020L & curPredBit) != 0L)) {
                            addStateRange(42, 43);
                        }
                        break;
                    case 28:
                        if (((0x10000000100000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 29;
                        }
                        break;
                    case 29:
                        if (((0x4000000040000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 30;
                        }
                        break;
                    case 30:
                        if (((0x20000000200000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 31;
                        }
                        break;
                    case 31:
                        if (((0x2000000020L & curPredBit) != 0L)) {
                            if (minKindSeen > 43) {
                                minKindSeen = 43;
                            }
                        }
                        break;
                    case 32:
                        if (((0x4000000040L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 33;
                        }
                        break;
                    case 33:
                        if (((0x200000002L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 34;
                        }
                        break;
                    case 34:
                        if (((0x100000001000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 35;
                        }
                        break;
                    case 35:
                        if (((0x8000000080000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 36;
                        }
                        break;
                    case 36:
                        if (((0x2000000020L & curPredBit) != 0L)) {
                            if (minKindSeen > 44) {
                                minKindSeen = 44;
                            }
                        }
                        break;
                    case 37:
                        if (currentChar == 82) {
                            addStatePair(38, 42);
                        }
                        break;
                    case 38:
                        if (currentChar == 91) {
                            addStateRange(44, 45);
                        }
                        break;
                    case 41:
                        if (currentChar == 93) {
                            addState(42);
                        }
                        break;
                    case 42:
                        if (currentChar == 67) {
                            if (minKindSeen > 45) {
                                minKindSeen = 45;
                            }
                            stateStack[activeStateCount++] = 43;
                        }
                        break;
                    case 43:
                        if (currentChar == 91) {
                            addStateRange(46, 47);
                        }
                        break;
                    case 46:
                        if (currentChar == 93) {
                            if (minKindSeen > 45) {
                                minKindSeen = 45;
                            }
                        }
                        break;
                    case 52:
                        if (((0x7fffffebffffffeL & curPredBit) != 0L)) {
                            if (minKindSeen > 47) {
                                minKindSeen = 47;
                            }
                            addStateRangeFromTable(6, 13);
                        }
                        break;
                    case 53:
                        if (((0x7fffffebffffffeL & curPredBit) != 0L)) {
                            addStateRangeFromTable(29, 31);
                        }
                        break;
                    case 54:
                        if (((0x7fffffebffffffeL & curPredBit) != 0L)) {
                            addStatePair(54, 55);
                        }
                        break;
                    case 56:
                        if (((0x7fffffebffffffeL & curPredBit) != 0L)) {
                            addStateRangeFromTable(32, 34);
                        }
                        break;
                    case 57:
                        if (((0x7fffffebffffffeL & curPredBit) != 0L)) {
                            addStatePair(57, 19);
                        }
                        break;
                    case 58:
                        if (((0x7fffffebffffffeL & curPredBit) != 0L)) {
                            if (minKindSeen > 47) {
                                minKindSeen = 47;
                            }
                            addStatePair(58, 59);
                        }
                        break;
                    case 59:
                        if (((0x7fffffebffffffeL & curPredBit) != 0L)) {
                            if (minKindSeen > 47) {
                                minKindSeen = 47;
                            }
                            addState(59);
                        }
                        break;
                    case 66:
                        if (((0x400000004000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 67;
                        }
                        break;
                    case 67:
                        if (((0x20000000200000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 68;
                        }
                        break;
                    case 68:
                        if (((0x100000001000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 69;
                        }
                        break;
                    case 69:
                        if (((0x100000001000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 70;
                        }
                        break;
                    case 71:
                        if (((0x1000000010L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 72;
                        }
                        break;
                    case 72:
                        if (((0x20000000200L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 73;
                        }
                        break;
                    case 73:
                        if (((0x40000000400000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 74;
                        }
                        break;
                    case 77:
                        if (((0x40000000400000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 78;
                        }
                        break;
                    case 78:
                        if (((0x200000002L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 79;
                        }
                        break;
                    case 79:
                        if (((0x100000001000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 80;
                        }
                        break;
                    case 80:
                        if (((0x20000000200000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 81;
                        }
                        break;
                    case 81:
                        if (((0x2000000020L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 82;
                        }
                        break;
                    case 83:
                        if (((0x4000000040000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 84;
                        }
                        break;
                    case 84:
                        if (((0x2000000020L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 85;
                        }
                        break;
                    case 85:
                        if (((0x4000000040L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 86;
                        }
                        break;
                    case 87:
                        if (((0x400000004000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 88;
                        }
                        break;
                    case 88:
                        if (((0x200000002L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 89;
                        }
                        break;
                    case 89:
                        if (((0x200000002000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 90;
                        }
                        break;
                    case 90:
                        if (((0x2000000020L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 91;
                        }
                        break;
                    case 92:
                        if (((0x400000004000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 93;
                        }
                        break;
                    case 93:
                        if (((0x20000000200000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 94;
                        }
                        break;
                    case 94:
                        if (((0x200000002000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 95;
                        }
                        break;
                    case 96:
                        if (((0x400000004000L & curPredBit) != 0L)) {
                            stateStack[activeStateCount++] = 97;
                        }
                        break;
                    case 98:
                        if (((0x200000002L & curPredBit) != 0L)) {
                            if (minKindSeen > 42) {
                                minKindSeen = 42;
                            }
                        }
                        break;
                    }

                } while (curPos != startsAt);
            } else {
                // Splits the character for the tables; for example 0x3042 gives hiByte 48,
                // hiWordIndex 0, hiBit 1L << 48, loWordIndex 1 (0x42 >> 6) and loBit 1L << 2. The
                // narrow helpers use only loWordIndex and loBit and match only when hiByte is 255;
                // the wide ones also use hiWordIndex and hiBit in their default case.
                int hiByte = currentChar >> 8;
                int hiWordIndex = hiByte >> 6;
                long hiBit = 1L << (hiByte & 077);
                int loWordIndex = (currentChar & 0xff) >> 6;
                long loBit = 1L << (currentChar & 077);

                do {
                    switch (stateStack[--curPos]) {
                    case 0:
                        // Here state 0 uses independent ifs instead of an else-if chain, so one
                        // character may accept several kinds and push several successor sets;
                        // minKindSeen keeps the lowest kind. Each table stands in for a character
                        // tested in the lower branches: charClass1 leads to kind 5 as code 42
                        // does, and charClass13 to kind 22 as code 40 does.
                        if (matchesCharClass1(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 5) {
                                minKindSeen = 5;
                            }
                        }
                        if (matchesCharClass2(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 6) {
                                minKindSeen = 6;
                            }
                        }
                        if (matchesCharClass3(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 7) {
                                minKindSeen = 7;
                            }
                        }
                        if (matchesCharClass4(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 8) {
                                minKindSeen = 8;
                            }
                        }
                        if (matchesCharClass5(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 9) {
                                minKindSeen = 9;
                            }
                        }
                        if (matchesCharClass6(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 10) {
                                minKindSeen = 10;
                            }
                        }
                        if (matchesCharClass7(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 11) {
                                minKindSeen = 11;
                            }
                        }
                        if (matchesCharClass8(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 17) {
                                minKindSeen = 17;
                            }
                        }
                        if (matchesCharClass9(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 18) {
                                minKindSeen = 18;
                            }
                        }
                        if (matchesCharClass10(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 19) {
                                minKindSeen = 19;
                            }
                        }
                        if (matchesCharClass11(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 20) {
                                minKindSeen = 20;
                            }
                        }
                        if (matchesCharClass12(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 21) {
                                minKindSeen = 21;
                            }
                        }
                        if (matchesCharClass13(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 22) {
                                minKindSeen = 22;
                            }
                        }
                        if (matchesCharClass14(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 23) {
                                minKindSeen = 23;
                            }
                        }
                        if (matchesCharClass15(hiByte, loWordIndex, loBit)) {
                            addStatePair(16, 17);
                        }
                        // Gives the same kind 32 as code 34, so these characters also hand the
                        // following text to lexState 1.
                        if (matchesCharClass23(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 32) {
                                minKindSeen = 32;
                            }
                        }
                        if (matchesCharClass24(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 29;
                        }
                        if (matchesCharClass27(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 33;
                        }
                        // charClass31 and charClass32 take the roles of codes 60 and 62, with the
                        // same kinds and successors; states 48, 49 and 51 below mirror the
                        // two-character forms in the same way.
                        if (matchesCharClass31(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 13) {
                                minKindSeen = 13;
                            }
                            addStateRange(21, 22);
                        }
                        if (matchesCharClass32(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 14) {
                                minKindSeen = 14;
                            }
                            stateStack[activeStateCount++] = 51;
                        }
                        // The wide class decides kind-47 starts for characters of 128 and above,
                        // with the same successors as below 128.
                        if ((hasMatchingWideCharClass_B(hiByte, hiWordIndex,
                                loWordIndex, hiBit, loBit))) {
                            if (minKindSeen > 47) {
                                minKindSeen = 47;
                            }
                            addStateRangeFromTable(6, 13);
                        }
                        if (matchesCharClass20(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 26) {
                                minKindSeen = 26;
                            }
                            // charClass20 stands in for the kind-26 mask of the lower branches,
                            // with the same successors 61, 19, 62, 63, 22 and 26.
                            addStateRangeFromTable(0, 5);
                        }
                        if (matchesCharClass42(hiByte, loWordIndex, loBit)) {
                            addStateRange(14, 20);
                        }

                        break;
                    case 1:
                        if (matchesCharClass2(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 6) {
                                minKindSeen = 6;
                            }
                        }

                        break;
                    case 2:
                        if (matchesCharClass3(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 7) {
                                minKindSeen = 7;
                            }
                        }

                        break;
                    case 3:
                        if (matchesCharClass4(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 8) {
                                minKindSeen = 8;
                            }
                        }

                        break;
                    case 4:
                        if (matchesCharClass5(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 9) {
                                minKindSeen = 9;
                            }
                        }

                        break;
                    case 5:
                        if (matchesCharClass6(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 10) {
                                minKindSeen = 10;
                            }
                        }

                        break;
                    case 6:
                        if (matchesCharClass7(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 11) {
                                minKindSeen = 11;
                            }
                        }

                        break;
                    case 7:
                        if (matchesCharClass8(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 17) {
                                minKindSeen = 17;
                            }
                        }

                        break;
                    case 8:
                        if (matchesCharClass9(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 18) {
                                minKindSeen = 18;
                            }
                        }

                        break;
                    case 9:
                        if (matchesCharClass10(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 19) {
                                minKindSeen = 19;
                            }
                        }

                        break;
                    case 10:
                        if (matchesCharClass11(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 20) {
                                minKindSeen = 20;
                            }
                        }

                        break;
                    case 11:
                        if (matchesCharClass12(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 21) {
                                minKindSeen = 21;
                            }
                        }

                        break;
                    case 12:
                        if (matchesCharClass13(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 22) {
                                minKindSeen = 22;
                            }
                        }

                        break;
                    case 13:
                        if (matchesCharClass14(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 23) {
                                minKindSeen = 23;
                            }
                        }

                        break;
                    case 14:
                        if (matchesCharClass15(hiByte, loWordIndex, loBit)) {
                            addStatePair(16, 17);
                        }

                        break;
                    case 17:
                        // hasMatchingWideCharClass_A decides which of these characters continue
                        // the code-39 run.
                        if (hasMatchingWideCharClass_A(hiByte, hiWordIndex,
                                loWordIndex, hiBit, loBit)) {
                            addStateRangeFromTable(23, 25);
                        }

                        break;
                    case 18:
                        if (matchesCharClass15(hiByte, loWordIndex, loBit)) {
                            addState(19);
                        }

                        break;
                    case 19:
                        if (matchesCharClass19(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 25) {
                                minKindSeen = 25;
                            }
                        }

                        break;
                    case 21:
                        if (matchesCharClass20(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 26) {
                                minKindSeen = 26;
                            }
                            addStateRangeFromTable(26, 28);
                        }

                        break;
                    case 22:
                        if (matchesCharClass1(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 23;
                        }

                        break;
                    case 23:
                        if (matchesCharClass1(hiByte, loWordIndex, loBit)) {
                            addStatePair(24, 25);
                        }

                        break;
                    case 24:
                        if (matchesCharClass21(hiByte, loWordIndex, loBit)) {
                            addState(25);
                        }

                        break;
                    case 25:
                        if (matchesCharClass20(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 26) {
                                minKindSeen = 26;
                            }
                            addState(25);
                        }

                        break;
                    case 26:
                        if (matchesCharClass22(hiByte, loWordIndex, loBit)) {
                            addStatePair(24, 25);
                        }

                        break;
                    case 27:
                        if (matchesCharClass23(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 32) {
                                minKindSeen = 32;
                            }
                        }

                        break;
                    case 28:
                        if (matchesCharClass24(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 29;
                        }

                        break;
                    case 29:
                        if (matchesCharClass25(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 30;
                        }

                        break;
                    case 30:
                        if (matchesCharClass26(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 31;
                        }

                        break;
                    case 31:
                        if (matchesCharClass22(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 43) {
                                minKindSeen = 43;
                            }
                        }

                        break;
                    case 32:
                        if (matchesCharClass27(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 33;
                        }

                        break;
                    case 33:
                        if (matchesCharClass28(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 34;
                        }

                        break;
                    case 34:
                        if (matchesCharClass29(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 35;
                        }

                        break;
                    case 35:
                        if (matchesCharClass30(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 36;
                        }

                        break;
                    case 36:
                        if (matchesCharClass22(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 44) {
                                minKindSeen = 44;
                            }
                        }

                        break;
                    case 39:
                        if (matchesCharClass4(hiByte, loWordIndex, loBit)) {
                            addState(40);
                        }

                        break;
                    case 40:
                        if (matchesCharClass20(hiByte, loWordIndex, loBit)) {
                            addStatePair(40, 41);
                        }

                        break;
                    case 44:
                        if (matchesCharClass4(hiByte, loWordIndex, loBit)) {
                            addState(45);
                        }

                        break;
                    case 45:
                        if (matchesCharClass20(hiByte, loWordIndex, loBit)) {
                            addStatePair(45, 46);
                        }

                        break;
                    case 47:
                        if (matchesCharClass31(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 13) {
                                minKindSeen = 13;
                            }
                            addStateRange(21, 22);
                        }

                        break;
                    case 48:
                        if (matchesCharClass32(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 12) {
                                minKindSeen = 12;
                            }
                        }

                        break;
                    case 49:
                        if (matchesCharClass7(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 15) {
                                minKindSeen = 15;
                            }
                        }

                        break;
                    case 50:
                        if (matchesCharClass32(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 14) {
                                minKindSeen = 14;
                            }
                            stateStack[activeStateCount++] = 51;
                        }

                        break;
                    case 51:
                        if (matchesCharClass7(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 16) {
                                minKindSeen = 16;
                            }
                        }

                        break;
                    case 52:
                        if ((hasMatchingWideCharClass_B(hiByte, hiWordIndex,
                                loWordIndex, hiBit, loBit))) {
                            if (minKindSeen > 47) {
                                minKindSeen = 47;
                            }
                            addStateRangeFromTable(6, 13);
                        }

                        break;
                    case 53:
                        if ((hasMatchingWideCharClass_B(hiByte, hiWordIndex,
                                loWordIndex, hiBit, loBit))) {
                            addStateRangeFromTable(29, 31);
                        }

                        break;
                    case 54:
                        // Continuation states 54, 57 and 59 use hasMatchingWideCharClass_C where
                        // start states use _B; the two differ only for high byte 255, where
                        // charClass41 replaces charClass40.
                        if ((hasMatchingWideCharClass_C(hiByte, hiWordIndex,
                                loWordIndex, hiBit, loBit))) {
                            addStatePair(54, 55);
                        }

                        break;
                    case 55:
                        if (matchesCharClass13(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 24) {
                                minKindSeen = 24;
                            }
                        }

                        break;
                    case 56:
                        if ((hasMatchingWideCharClass_B(hiByte, hiWordIndex,
                                loWordIndex, hiBit, loBit))) {
                            addStateRangeFromTable(32, 34);
                        }

                        break;
                    case 57:
                        if ((hasMatchingWideCharClass_C(hiByte, hiWordIndex,
                                loWordIndex, hiBit, loBit))) {
                            addStatePair(57, 19);
                        }

                        break;
                    case 58:
                        if ((hasMatchingWideCharClass_B(hiByte, hiWordIndex,
                                loWordIndex, hiBit, loBit))) {
                            if (minKindSeen > 47) {
                                minKindSeen = 47;
                            }
                            addStatePair(58, 59);
                        }

                        break;
                    case 59:
                        if ((hasMatchingWideCharClass_C(hiByte, hiWordIndex,
                                loWordIndex, hiBit, loBit))) {
                            if (minKindSeen > 47) {
                                minKindSeen = 47;
                            }
                            addState(59);
                        }

                        break;
                    case 60:
                        if (matchesCharClass20(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 26) {
                                minKindSeen = 26;
                            }
                            addStateRangeFromTable(0, 5);
                        }

                        break;
                    case 61:
                        if (matchesCharClass20(hiByte, loWordIndex, loBit)) {
                            addStatePair(61, 19);
                        }

                        break;
                    case 62:
                        if (matchesCharClass20(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 26) {
                                minKindSeen = 26;
                            }
                            addStateRangeFromTable(35, 38);
                        }

                        break;
                    case 64:
                        if (matchesCharClass20(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 26) {
                                minKindSeen = 26;
                            }
                            addStateRangeFromTable(39, 41);
                        }

                        break;
                    case 65:
                        if (matchesCharClass42(hiByte, loWordIndex, loBit)) {
                            addStateRange(14, 20);
                        }

                        break;
                    case 66:
                        if (matchesCharClass43(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 67;
                        }

                        break;
                    case 67:
                        if (matchesCharClass26(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 68;
                        }

                        break;
                    case 68:
                        if (matchesCharClass29(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 69;
                        }

                        break;
                    case 69:
                        if (matchesCharClass29(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 70;
                        }

                        break;
                    case 70:
                        if (matchesCharClass19(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 36) {
                                minKindSeen = 36;
                            }
                        }

                        break;
                    case 71:
                        if (matchesCharClass44(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 72;
                        }

                        break;
                    case 72:
                        if (matchesCharClass45(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 73;
                        }

                        break;
                    case 73:
                        if (matchesCharClass46(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 74;
                        }

                        break;
                    case 74:
                        if (matchesCharClass2(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 75;
                        }

                        break;
                    case 75:
                        if (matchesCharClass47(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 76;
                        }

                        break;
                    case 76:
                        if (matchesCharClass19(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 37) {
                                minKindSeen = 37;
                            }
                        }

                        break;
                    case 77:
                        if (matchesCharClass46(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 78;
                        }

                        break;
                    case 78:
                        if (matchesCharClass28(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 79;
                        }

                        break;
                    case 79:
                        if (matchesCharClass29(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 80;
                        }

                        break;
                    case 80:
                        if (matchesCharClass26(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 81;
                        }

                        break;
                    case 81:
                        if (matchesCharClass22(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 82;
                        }

                        break;
                    case 82:
                        if (matchesCharClass19(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 38) {
                                minKindSeen = 38;
                            }
                        }

                        break;
                    case 83:
                        if (matchesCharClass25(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 84;
                        }

                        break;
                    case 84:
                        if (matchesCharClass22(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 85;
                        }

                        break;
                    case 85:
                        if (matchesCharClass27(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 86;
                        }

                        break;
                    case 86:
                        if (matchesCharClass19(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 39) {
                                minKindSeen = 39;
                            }
                        }

                        break;
                    case 87:
                        if (matchesCharClass43(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 88;
                        }

                        break;
                    case 88:
                        if (matchesCharClass28(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 89;
                        }

                        break;
                    case 89:
                        if (matchesCharClass48(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 90;
                        }

                        break;
                    case 90:
                        if (matchesCharClass22(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 91;
                        }

                        break;
                    case 91:
                        if (matchesCharClass49(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 40) {
                                minKindSeen = 40;
                            }
                        }

                        break;
                    case 92:
                        if (matchesCharClass43(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 93;
                        }

                        break;
                    case 93:
                        if (matchesCharClass26(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 94;
                        }

                        break;
                    case 94:
                        if (matchesCharClass48(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 95;
                        }

                        break;
                    case 95:
                        if (matchesCharClass19(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 41) {
                                minKindSeen = 41;
                            }
                        }

                        break;
                    case 96:
                        if (matchesCharClass43(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 97;
                        }

                        break;
                    case 97:
                        if (matchesCharClass2(hiByte, loWordIndex, loBit)) {
                            stateStack[activeStateCount++] = 98;
                        }

                        break;
                    case 98:
                        if (matchesCharClass28(hiByte, loWordIndex, loBit)) {
                            if (minKindSeen > 42) {
                                minKindSeen = 42;
                            }
                        }

                        break;
                    }

                } while (curPos != startsAt);
            }
            // A kind accepted on this character becomes matchedKind at this offset; later
            // characters overwrite it, so the longest accepted prefix wins.
            if (minKindSeen != Integer.MAX_VALUE) {
                matchedKind = minKindSeen;
                matchOffset = currentPosition;
                // Cleared for the next character; a character that no state accepts leaves
                // matchedKind and matchOffset at the earlier match.
                minKindSeen = Integer.MAX_VALUE;
            }
            ++currentPosition;
            // Trades the halves and stops once the new half is empty. With startsAt 0 and three
            // successors written at 99 to 101, curPos becomes 102, activeStateCount 0 and startsAt
            // 99, so the next step reads 101 down to 99 and writes from 0. Had nothing been
            // pushed, curPos would be 99, equal to startsAt, and the method returns.
            if ((curPos = activeStateCount) == (startsAt = 99
                    - (activeStateCount = startsAt))) {
                // The value returned is the number of characters read in this run, one past the
                // last offset examined.
                return currentPosition;
            }
            try {
                // An IOException ends the run with the same count, keeping any match already
                // recorded.
                currentChar = charStream.readChar();
            } catch (IOException e) {
                return currentPosition;
            }
        }
    }

    /**
     * Matches only characters whose high byte is 255 (codes 0xFF00 to 0xFFFF), testing the low
     * byte in charClass1; any other high byte gives false. The other single-table helpers below
     * follow this pattern with their own table.
     */
    private final static boolean matchesCharClass1(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass1[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass2(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass2[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass3(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass3[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass4(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass4[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass5(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass5[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass6(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass6[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass7(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass7[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass8(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass8[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass9(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass9[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass10(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass10[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass11(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass11[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass12(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass12[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass13(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass13[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass14(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass14[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass15(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass15[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    /**
     * Three-way test: high byte 0 checks the low byte in charClass17, high byte 255 checks it in
     * charClass18, and any other high byte is settled by charClass16 for all 256 characters in its
     * block. Callers pass only characters of 128 and above, so high byte 0 means codes 128 to 255
     * and only words 2 and 3 of charClass17 are reached.
     */
    private final static boolean hasMatchingWideCharClass_A(int hex,
            int wideBitVectorIndex, int bitVectorIndex, long wideBitMask,
            long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 0:
            if ((charClass17[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        case 255:
            if ((charClass18[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        default:
            if ((charClass16[wideBitVectorIndex] & wideBitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass19(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass19[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass20(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass20[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass21(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass21[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass22(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass22[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass23(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass23[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass24(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass24[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass25(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass25[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass26(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass26[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass27(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass27[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass28(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass28[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass29(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass29[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass30(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass30[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass31(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass31[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass32(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass32[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    /**
     * Same scheme with more listed high bytes (0, 48, 49, 51, 61, 215 and 255), each checking the
     * low byte in its own table, while charClass33 settles every other high byte. States 0, 52,
     * 53, 56 and 58 use it for characters of 128 and above.
     */
    private final static boolean hasMatchingWideCharClass_B(int hex,
            int wideBitVectorIndex, int bitVectorIndex, long wideBitMask,
            long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 0:
            if ((charClass34[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        case 48:
            if ((charClass35[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        case 49:
            if ((charClass36[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        case 51:
            if ((charClass37[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        case 61:
            if ((charClass38[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        case 215:
            if ((charClass39[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        case 255:
            if ((charClass40[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        default:
            if ((charClass33[wideBitVectorIndex] & wideBitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        }
        return matched;
    }

    /**
     * Identical to hasMatchingWideCharClass_B except that high byte 255 uses charClass41; states
     * 54, 57 and 59 use it.
     */
    private final static boolean hasMatchingWideCharClass_C(int hex,
            int wideBitVectorIndex, int bitVectorIndex, long wideBitMask,
            long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 0:
            if ((charClass34[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        case 48:
            if ((charClass35[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        case 49:
            if ((charClass36[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        case 51:
            if ((charClass37[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        case 61:
            if ((charClass38[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        case 215:
            if ((charClass39[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        case 255:
            if ((charClass41[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        default:
            if ((charClass33[wideBitVectorIndex] & wideBitMask) != 0L)
                matched = true;
            else
                matched = false;
            break;
        }
        return matched;
    }

    /**
     * States 0 and 65 use it to start the seven fixed chains for characters with high byte 255, as
     * code 35 does below 64.
     */
    private final static boolean matchesCharClass42(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass42[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    /**
     * Used at the heads of four of the fixed chains, states 66, 87, 92 and 96.
     */
    private final static boolean matchesCharClass43(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass43[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass44(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass44[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass45(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass45[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass46(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass46[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass47(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass47[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass48(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass48[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    private final static boolean matchesCharClass49(int hex,
            int bitVectorIndex, long bitMask) {
        boolean matched = false;
        switch (hex) {
        case 255:
            if ((charClass49[bitVectorIndex] & bitMask) != 0L)
                matched = true;
            break;
        default:
            matched = false;
            break;
        }
        return matched;
    }

    /** Reinitialise with a new character stream. */
    public final void reInit(FormulaCharStream stream) {
        // Resets the automaton bookkeeping and the lexical state and swaps the stream;
        // clearStateMarks also restarts the stamp so no mark from earlier use can suppress a
        // state.
        activeStateCount = 0;
        matchOffset = 0;
        lexState = initialLexState;
        charStream = stream;
        clearStateMarks();
    }

    /**
     * Sets every mark to Integer.MIN_VALUE and the stamp to -Integer.MAX_VALUE, one above it, so
     * the stamp in use differs from every mark.
     */
    private final void clearStateMarks() {
        stateGeneration = -Integer.MAX_VALUE;
        // Covers indexes 98 down to 0, the 99 entries of stateMarks.
        int i = 99;
        do {
            stateMarks[--i] = Integer.MIN_VALUE;
        } while (i > 0);
    }

    // Runs the NFA of the WithinString lexical state; returns the position reached.
    private final int jjMoveNfa_1(int startState, int startPos) {
        // Same scheme as jjMoveNfa_0 with halves of 6 slots: states are read from slots 0 to 5 and
        // 6 to 11 in turn.
        int startsAt = 0;
        activeStateCount = 6;
        int i = 1;
        stateStack[0] = startState;
        // Lowest kind accepted on the current character, as minKindSeen is in jjMoveNfa_0.
        int kind = Integer.MAX_VALUE;
        for (;;) {
            if (((++stateGeneration)) == Integer.MAX_VALUE)
                clearStateMarks();
            if (currentChar < 64) {
                long l = 1L << currentChar;
                do {
                    switch (stateStack[--i]) {
                    case 0:
                        // Every code below 64 except 34 accepts kind 33, a one-character partial
                        // match; code 34 instead pushes states 3 and 4 (nextStates 48 to 49).
                        if ((0xfffffffbffffffffL & l) != 0L) {
                            if (kind > 33)
                                kind = 33;
                        } else if (currentChar == 34)
                            addStateRange(48, 49);
                        // Code 34 also accepts kind 35 at length 1. If the next character is code
                        // 34 too, state 3 accepts kind 34 at length 2, which wins by length, so a
                        // doubled code 34 stays in the text while a single one ends it.
                        if (currentChar == 34) {
                            if (kind > 35)
                                kind = 35;
                        }
                        break;
                    case 1:
                        if (currentChar != 34)
                            break;
                        if (kind > 35)
                            kind = 35;
                        break;
                    case 2:
                        if (currentChar != 34)
                            break;
                        addStateRange(48, 49);
                        break;
                    case 3:
                        if (currentChar != 34)
                            break;
                        if (kind > 34)
                            kind = 34;
                        break;
                    default:
                        break;
                    }
                } while (i != startsAt);
            } else if (currentChar < 128) {
                do {
                    switch (stateStack[--i]) {
                    case 0:
                        // Any character from 64 to 127 is kind 33; direct assignment works since
                        // only state 0 accepts in this range.
                        kind = 33;
                        break;
                    default:
                        break;
                    }
                } while (i != startsAt);
            } else {
                int hiByte = currentChar >> 8;
                int hiWordIndex = hiByte >> 6;
                long hiBit = 1L << (hiByte & 077);
                int loWordIndex = (currentChar & 0xff) >> 6;
                long loBit = 1L << (currentChar & 077);
                do {
                    switch (stateStack[--i]) {
                    // For characters of 128 and above, those passing the high- or low-byte tables
                    // accept kind 33, and those with high byte 255 whose low byte is in
                    // charClass23 act like code 34 above.
                    case 0: {
                        boolean isStringChar;
                        switch (hiByte) {
                        case 0:
                            isStringChar = (charClass17[loWordIndex] & loBit) != 0L;
                            break;
                        case 255:
                            isStringChar = (charClass50[loWordIndex] & loBit) != 0L;
                            break;
                        default:
                            isStringChar = (charClass16[hiWordIndex] & hiBit) != 0L;
                            break;
                        }
                        if (isStringChar && kind > 33)
                            kind = 33;
                        if (matchesCharClass23(hiByte, loWordIndex, loBit)) {
                            if (kind > 35)
                                kind = 35;
                        }
                        if (matchesCharClass23(hiByte, loWordIndex, loBit))
                            addStateRange(48, 49);
                        break;
                    }
                    case 1:
                        if (!matchesCharClass23(hiByte, loWordIndex, loBit))
                            break;
                        if (kind > 35)
                            kind = 35;
                        break;
                    case 4:
                        if (!matchesCharClass23(hiByte, loWordIndex, loBit))
                            break;
                        if (kind > 34)
                            kind = 34;
                        break;
                    case 5:
                        if (!matchesCharClass23(hiByte, loWordIndex, loBit))
                            break;
                        addStateRange(48, 49);
                        break;
                    default:
                        break;
                    }
                } while (i != startsAt);
            }
            if (kind != Integer.MAX_VALUE) {
                matchedKind = kind;
                // startPos has not yet been advanced here, so it is the offset of the current
                // character, as currentPosition is in jjMoveNfa_0.
                matchOffset = startPos;
                kind = Integer.MAX_VALUE;
            }
            ++startPos;
            // Half swap as in jjMoveNfa_0, with half size 6; equal bounds mean no state was
            // pushed.
            if ((i = activeStateCount) == (startsAt = 6 - (activeStateCount = startsAt)))
                return startPos;
            try {
                currentChar = charStream.readChar();
            } catch (IOException e) {
                return startPos;
            }
        }
    }

    /** Current lexical state. */
    int lexState = 0;

    int initialLexState = 0;

    /**
     * One mark per automaton state, states 0 to 98.
     */
    private final int[] stateMarks = new int[99];

    /**
     * Two halves of 99 slots, the read and write sides of one step.
     */
    private final int[] stateStack = new int[99 * 2];

    /**
     * Builds the token for matchedKind with positions from charStream. The image is the
     * tokenImages2 entry when there is one and charStream.getImage otherwise; getNextToken may
     * then replace it and copy the pending counts.
     */
    private Token makeToken() {
        Token token = Token.newToken(matchedKind);
        token.kind = matchedKind;
        String image = tokenImages2[matchedKind];
        token.image = image == null ? charStream.getImage() : image;
        token.beginLine = charStream.getBeginLine();
        token.beginColumn = charStream.getBeginColumn();
        token.endLine = charStream.getEndLine();
        token.endColumn = charStream.getEndColumn();
        return token;
    }

    /** Get the next Token. */
    public final Token getNextToken() {
        // Loops until a kind in tokenSet is matched. Skip kinds restart the outer loop at a new
        // token, partial kinds keep reading in the inner loop, and a failed match or read error
        // leaves the inner loop to throw TokenMgrError.
        Token matchedToken;
        int curPos = 0;

        EOFLoop: for (;;) {
            try {
                // An IOException from beginToken ends the input: a kind-0 token with the empty
                // image from tokenImages2 is returned.
                currentChar = charStream.beginToken();
            } catch (IOException e) {
                matchedKind = 0;
                matchedToken = makeToken();
                return matchedToken;
            }
            // A new token starts with no buffered text.
            imageBuffer = null;
            imageStart = 0;

            for (;;) {
                switch (lexState) {
                case 0:
                    try {
                        charStream.backup(0);
                        // Characters of code 13 or less whose bit is in 0x2200L (codes 9 and 13)
                        // are dropped by calling beginToken again for each, so they never reach
                        // the automaton or the counts. The bound of 13 keeps 1L << currentChar
                        // inside the mask, since shifts of 64 or more wrap.
                        while (currentChar <= 13
                                && (0x2200L & (1L << currentChar)) != 0L)
                            currentChar = charStream.beginToken();
                    } catch (IOException e1) {
                        // A read failure here goes back to the top of EOFLoop, where a failing
                        // beginToken returns the kind-0 token.
                        continue EOFLoop;
                    }
                    // Cleared before matching so a kind left from the previous token is not
                    // mistaken for a new match.
                    matchedKind = Integer.MAX_VALUE;
                    matchOffset = 0;
                    switch (currentChar) {
                    case 10:
                        curPos = jjStopAtPos(0, 4);
                        break;
                    case 32:
                        curPos = jjStopAtPos(0, 1);
                        break;
                    case 59:
                        curPos = jjStopAtPos(0, 52);
                        break;
                    case 64:
                        curPos = jjStopAtPos(0, 50);
                        break;
                    case '\uff20':
                        curPos = jjStopAtPos(0, 51);
                        break;
                    default:
                        // Every other character runs the DEFAULT automaton from state 0 at offset
                        // 0.
                        curPos = jjMoveNfa_0(0, 0);
                        break;
                    }
                    break;

                case 1:
                    // In lexState 1 every match goes through jjMoveNfa_1; matchOffset and
                    // matchedKind are cleared first so a stale match cannot survive.
                    matchOffset = 0;
                    matchedKind = Integer.MAX_VALUE;
                    curPos = jjMoveNfa_1(0, 0);
                    break;

                default:
                    break;
                }

                // No kind was accepted, so the inner loop is left for the error report.
                if (matchedKind == Integer.MAX_VALUE)
                    break;
                // Hands back the characters read past the match: if a kind was last accepted at
                // offset 1 but three characters were read, curPos is 3 and backup(1) returns one
                // character.
                if (matchOffset + 1 < curPos)
                    charStream.backup(curPos - matchOffset - 1);
                // The bit test covers kinds 0 to 63, which includes every kind used here, up to
                // 52.
                if ((tokenSet[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
                    // The token is built before the image work, so a kind without image handling
                    // below keeps the image makeToken chose.
                    matchedToken = makeToken();
                    switch (matchedKind) {
                    case 5:
                        // Buffer pattern shared by the cases below: the token's first match
                        // creates imageBuffer from getSuffix of imageStart plus the match length,
                        // and later matches append to it; matchLength is set in passing.
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        // Attaches the pending space and line-break counts to the token and clears
                        // them.
                        transferCounts(matchedToken);
                        break;
                    case 6:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 7:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 8:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 9:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 10:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 11:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 12:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 13:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 14:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 15:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 16:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 17:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 18:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 19:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 20:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 21:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 22:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 23:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 24:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        // Drops the last character of the match, the one accepted by state 55, and
                        // uses the rest as the image.
                        imageBuffer.deleteCharAt(imageBuffer.length() - 1);
                        matchedToken.image = imageBuffer.toString();
                        break;
                    case 25:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        // Drops the last character, the one accepted by state 19 (code 33 below
                        // 128); this branch leaves spaceCount and returnCount pending.
                        imageBuffer.deleteCharAt(imageBuffer.length() - 1);
                        matchedToken.image = imageBuffer.toString();
                        break;
                    case 26:
                        {
                            if (imageBuffer == null)
                                imageBuffer = new StringBuffer(new String(charStream
                                        .getSuffix(imageStart
                                                + (matchLength = matchOffset + 1))));
                            else
                                imageBuffer.append(charStream
                                        .getSuffix(imageStart
                                                + (matchLength = matchOffset + 1)));

                            // Copies the buffered text into a char array so characters can be
                            // folded and shifted in place; the array keeps length n, so the image
                            // stays as long as the match.
                            int n, x;

                            n = imageBuffer.length();
                            char[] buf = new char[n];
                            imageBuffer.getChars(0, n, buf, 0);

                            // Fullwidth characters are folded to ASCII; "**" marks the
                            // exponent: the first becomes 'e' and the second is dropped.
                            for (x = 0; x < n; x++) {
                                char c = buf[x];

                                // For example 0xFF15 - 0xFEE0 gives 0x35; characters below 0xFF00
                                // are left as they are.
                                if (c >= 0xff00)
                                    buf[x] = (char) (c - 0xfee0);

                                // The first '*' after folding becomes 'e'. The character
                                // right after it is then dropped by shifting the rest left one
                                // place, and the freed last slot is padded with a space. For
                                // example, "1**5" becomes "1e5 ". Only the first '*' is handled
                                // because of the break.
                                if (buf[x] == '*') {

                                    buf[x] = 'e';

                                    // Characters after the dropped one are folded while they are
                                    // shifted, since the outer loop stops at this character and
                                    // never reaches them.
                                    for (int y = x + 2; y < n; y++) {

                                        if ((buf[y]) >= 0xff00) {

                                            buf[y - 1] = (char) ((buf[y]) - 0xfee0);

                                        } else {

                                            buf[y - 1] = buf[y];
                                        }
                                    }

                                    buf[n - 1] = ' ';
                                    break;
                                }
                            }

                            // The array becomes the image, including any trailing padding from the
                            // shift.
                            matchedToken.image = new String(buf);
                            transferCounts(matchedToken);
                            break;
                        }

                    case 35:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        // Drops the last character of the accumulated text, the code 34 that
                        // accepted kind 35, so the image holds only the text read in lexState 1;
                        // nextLexState[35] then returns to lexState 0.
                        matchedToken.image = imageBuffer.substring(0, imageBuffer.length() - 1);
                        break;
                    case 36:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 37:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 38:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 39:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 40:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 41:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 42:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 43:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 44:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 45:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    case 47:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        transferCounts(matchedToken);
                        break;
                    // Kinds 50, 51 and 52 land here and keep the makeToken image; no buffer is
                    // built and the pending counts stay.
                    default:
                        break;
                    }
                    if (nextLexState[matchedKind] != -1)
                        lexState = nextLexState[matchedKind];
                    // Leaves both loops; the token is returned at the end of the method.
                    break EOFLoop;
                }
                // Skip kinds update their counters and then restart EOFLoop, so the next
                // beginToken starts a new token after them.
                if ((skipSet[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
                    switch (matchedKind) {
                    case 1:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        // Kind 1 (code 32) counts one space.
                        spaceCount++;
                        break;
                    case 4:
                        if (imageBuffer == null)
                            imageBuffer = new StringBuffer(new String(charStream
                                    .getSuffix(imageStart
                                            + (matchLength = matchOffset + 1))));
                        else
                            imageBuffer.append(charStream.getSuffix(imageStart
                                    + (matchLength = matchOffset + 1)));
                        // Kind 4 (code 10) discards the spaces counted before it and counts one
                        // line break.
                        spaceCount = 0;
                        this.returnCount++;
                        break;
                    default:
                        break;
                    }

                    if (nextLexState[matchedKind] != -1)
                        lexState = nextLexState[matchedKind];
                    // imageBuffer and imageStart are reset at the top of EOFLoop, so nothing of
                    // the skipped text carries over.
                    continue EOFLoop;
                }
                // Partial match: the token goes on. imageStart grows by the match length, so a
                // later getSuffix call with imageStart plus the final match length covers all
                // partial matches; three one-character kind-33 matches leave imageStart at 3, and
                // a closing kind-35 match then passes 4.
                imageStart += (matchLength = matchOffset + 1);
                switch (matchedKind) {

                // A doubled code 34 (kind 34): the text so far, both characters included, is
                // flushed into imageBuffer, imageStart restarts at 0 for what follows, and one of
                // the two characters is deleted.
                case 34:
                    if (imageBuffer == null)
                        imageBuffer = new StringBuffer(new String(charStream
                                .getSuffix(imageStart)));
                    else
                        imageBuffer.append(charStream.getSuffix(imageStart));
                    imageStart = 0;
                    {
                        final int length = imageBuffer.length() - 1;
                        imageBuffer.deleteCharAt(length);
                    }

                    break;

                default:
                    break;
                }
                if (nextLexState[matchedKind] != -1)
                    lexState = nextLexState[matchedKind];
                // The next automaton run starts fresh on the next character; curPos 0 also makes
                // the error report use the empty text if that read fails.
                curPos = 0;
                matchedKind = Integer.MAX_VALUE;
                try {
                    // Reads on without beginToken, so the next character belongs to the same
                    // token; on IOException the inner loop exits to the error report.
                    currentChar = charStream.readChar();
                } catch (IOException e1) {
                    break;
                }
            }
            // The error position starts at the end of the text read so far.
            int error_line = charStream.getEndLine();
            int error_column = charStream.getEndColumn();
            String error_after = null;
            boolean EOFSeen = false;
            try {
                // Probes for one more character to tell whether input has ended; a successful read
                // is undone at once.
                charStream.readChar();
                charStream.backup(1);
            } catch (IOException e1) {
                EOFSeen = true;
                // At end of input the text so far is reported unless at most one character was
                // consumed; a last character of code 10 or 13 moves the position to column 0 of
                // the next line, anything else one column right.
                error_after = curPos <= 1 ? "" : charStream.getImage();
                if (currentChar == 10 || currentChar == 13) {
                    error_line++;
                    error_column = 0;
                } else
                    error_column++;
            }
            // Otherwise the stream is backed up one more character before the text is taken.
            if (!EOFSeen) {
                charStream.backup(1);
                error_after = curPos <= 1 ? "" : charStream.getImage();
            }
            // The error carries whether input ended, the lexical state, the position, the
            // preceding text and the last character read.
            throw new TokenMgrError(EOFSeen, lexState, error_line,
                    error_column, error_after, currentChar, 0);
        }

        // Reached only through break EOFLoop after a tokenSet match.
        return matchedToken;
    }

}
