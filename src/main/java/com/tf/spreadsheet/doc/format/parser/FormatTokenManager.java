/*
 * Reads characters from a CharStream and turns them into Token objects tagged with integer kinds,
 * one token per getNextToken call. getNextToken picks a scanner by the current lexical state:
 * matchPrimary, matchBracketed and matchQuoted run nondeterministic state machines driven by
 * bit-set character tables, and three states take one character without scanning. Each scan keeps
 * the longest match and, among matches of equal length, the smallest kind; the stream is then
 * backed up over anything read past it. Bit masks over the kind then decide whether the text is
 * returned, dropped, chained as a special token ahead of the next returned token, or kept as the
 * start of a longer token, and stateLexicalState can move the manager to another lexical state.
 * The scanners share stateStack, stateStamps, stepCounter, currentChar, matchedKind and
 * scanLength, and setInputStream rebinds the stream and resets that shared state.
 */
package com.tf.spreadsheet.doc.format.parser;

import com.tf.spreadsheet.doc.parser.Token;
import com.tf.spreadsheet.doc.parser.TokenMgrError;

import java.io.IOException;
import java.io.PrintStream;

/**
 * Two numberings run through this class: token kinds, which index tokenImages, stateLexicalState
 * and the 128-bit kind masks, and NFA state numbers, which appear in stateTargets, stateStamps and
 * the switch cases of the scanners. The two overlap in value but are unrelated, so NFA state 70
 * and token kind 70 mean different things.
 */
public final class FormatTokenManager implements FormatParserConstants {
	/**
	 * Each charMaskN is a 256-bit set stored as four longs and read by an isInSet helper. The word
	 * is chosen by the top two bits of a character's low byte and the bit by its low six bits, so
	 * the test is charMaskN[loIndex] & loBit. For a character with low byte 0x85 that is word 2
	 * (133 >> 6), bit 5 (133 & 63).
	 */
	static final long[] charMask1 = { 0x100000000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask2 = { 0x100000000000L, 0x1000L, 0x0L, 0x0L };

	static final long[] charMask3 = { 0x200000000L, 0x2L, 0x0L, 0x0L };

	static final long[] charMask4 = { 0x4000000000000L, 0x40000L, 0x0L, 0x0L };

	static final long[] charMask5 = { 0x2000000000L, 0x20L, 0x0L, 0x0L };

	static final long[] charMask6 = { 0x400000000000L, 0x4000L, 0x0L, 0x0L };

	static final long[] charMask7 = { 0x8000000000L, 0x80L, 0x0L, 0x0L };

	static final long[] charMask8 = { 0x8000000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask9 = { 0x8L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask10 = { 0x10000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask11 = { 0x80000000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask12 = { 0x20L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask13 = { 0x8000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask14 = { 0x2000000000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask15 = { 0x1000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask16 = { 0x2000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask17 = { 0x800L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask18 = { 0x4000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask19 = { 0x1L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask20 = { 0x200000000000L, 0x2000L, 0x0L, 0x0L };

	static final long[] charMask21 = { 0x1000000000L, 0x10L, 0x0L, 0x0L };

	static final long[] charMask22 = { 0x200000000000000L, 0x2000000L, 0x0L, 0x0L };

	static final long[] charMask23 = { 0x10000000000L, 0x100L, 0x0L, 0x0L };

	static final long[] charMask24 = { 0x8000000000000L, 0x80000L, 0x0L, 0x0L };

	static final long[] charMask25 = { 0x400000000L, 0x4L, 0x0L, 0x0L };

	static final long[] charMask26 = { 0x0L, 0x0L, 0x0L, 0x40L };

	static final long[] charMask27 = { 0x0L, 0x0L, 0x40L, 0x0L };

	static final long[] charMask28 = { 0x0L, 0x80L, 0x0L, 0x0L };

	static final long[] charMask29 = { 0x200000000000000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask30 = { 0x0L, 0x0L, 0x100000000000000L, 0x0L };

	static final long[] charMask31 = { 0x0L, 0x40L, 0x0L, 0x0L };

	static final long[] charMask32 = { 0x0L, 0x200000000000000L, 0x0L, 0x0L };

	static final long[] charMask33 = { 0x0L, 0x100L, 0x0L, 0x0L };

	static final long[] charMask34 = { 0x400L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask35 = { 0x4000000L, 0x0L, 0x0L, 0x0L };

	/**
	 * Indexed by high byte rather than low byte. isInSet37, isInSet47, isInSet60 and matchQuoted's
	 * state 0 test charMask36[hiIndex] & hiBit for every high byte other than 0 and 255, so one
	 * bit accepts or rejects a whole block of 256 characters at once.
	 */
	static final long[] charMask36 = { 0xfffffffffffffffeL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0x7fffffffffffffffL };

	/**
	 * Low-byte table for characters whose high byte is 0. It is reached only from the branches for
	 * codes above 127, through isInSet37, isInSet47, isInSet60 and the inline test in matchQuoted.
	 */
	static final long[] charMask37 = { 0x0L, 0x0L, 0xffffffffffffffffL, 0xffffffffffffffffL };

	static final long[] charMask38 = { 5041743292665036794L, 0xfffffffffdf7decfL, 0xffffffffffffffffL, 0xffffffffffffffffL };

	static final long[] charMask39 = { 0x3fe0000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask40 = { 0x8000000000000000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask41 = { 0x1000000000000000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask42 = { 0x4L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask43 = { 0x800000000000000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask44 = { 0x10L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask45 = { 0x7fffffe03ff0000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask46 = { 0x2000000000000000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask47 = { 0x20000000000000L, 0x200000L, 0x0L, 0x0L };

	/**
	 * charMask48, charMask49 and charMask63 serve as the high-byte-255 tables of isInSet60,
	 * isInSet47 and matchQuoted's state 0 respectively, while charMask38 does the same for
	 * isInSet37.
	 */
	static final long[] charMask48 = { 0xffffffffffffdfffL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL };

	static final long[] charMask49 = { 0xdfffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL };

	static final long[] charMask50 = { 0x800000000L, 0x8L, 0x0L, 0x0L };

	static final long[] charMask51 = { 0x80000000000L, 0x800L, 0x0L, 0x0L };

	static final long[] charMask52 = { 0x10000000000000L, 0x100000L, 0x0L, 0x0L };

	static final long[] charMask53 = { 0x80000000000000L, 0x800000L, 0x0L, 0x0L };

	static final long[] charMask54 = { 0x20000000000L, 0x200L, 0x0L, 0x0L };

	static final long[] charMask55 = { 0x800000000000L, 0x8000L, 0x0L, 0x0L };

	static final long[] charMask56 = { 0x40000000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask57 = { 0x20000000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask58 = { 0x2800L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask59 = { 0x3ff0000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask60 = { 0x70000000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask61 = { 0x10000000L, 0x0L, 0x0L, 0x0L };

	static final long[] charMask62 = { 0x1000000000000L, 0x10000L, 0x0L, 0x0L };

	static final long[] charMask63 = { 0xfffffffffffffffbL, 0xffffffffffffffffL, 0xffffffffffffffffL, 0xffffffffffffffffL };

	/**
	 * Flat list of NFA state numbers that addStateRange and appendStates read by index, with a
	 * start index and an inclusive end index. addStateRange(0, 2) pushes 129, 130 and 139, and
	 * appendStates(40, 41) pushes 3 and 4. Inserting or removing an entry shifts every index range
	 * that follows it, so all callers must be updated together.
	 */
	static final int[] stateTargets = { 129, 130, 139, 130, 131, 133, 138, 137, 132, 133, 138, 137, 140, 133, 138, 137, 61, 65, 70, 74, 76, 78, 80, 86, 91, 96, 102, 110, 114, 120, 127, 141, 142, 145, 146, 150, 63, 64, 135, 136, 3, 4 };

	/**
	 * Fixed token images indexed by kind. Kind 0 (end of input) maps to the empty string and kind
	 * 1 to a newline. A null entry makes buildToken take the text from the stream instead. The
	 * array must have an entry for every kind, 74 here (0 to 73).
	 */
	public static final String[] tokenImages = {"", "\n", null, null, null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null};

	/**
	 * Display names indexed by the lexicalState values 0 to 5, in the same order as the cases of
	 * the switch in getNextToken.
	 */
	public static final String[] lexicalStateNames = { "DEFAULT", "WithinDBNum", "ForceSpace", "FillChar", "WithinChar", "WithinString" };

	/**
	 * Lexical state to enter after a token of each kind, or -1 to stay. Kind 20 enters WithinDBNum
	 * (1) and kind 21 leaves it. Kinds 64, 66, 68 and 70 enter ForceSpace, FillChar, WithinChar
	 * and WithinString. Kinds 65, 67, 69 and 73 return to DEFAULT.
	 */
	public static final int[] stateLexicalState = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1,
			0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
			-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 2, 0, 3, 0, 4, 0, 5, -1, -1, 0 };

	/**
	 * 128-bit sets of kinds, tested as mask[kind >> 6] & (1L << (kind & 63)). Kind 70, for
	 * instance, checks word 1, bit 6. A kind in tokenAcceptMask is returned to the caller of
	 * getNextToken.
	 */
	static final long[] tokenAcceptMask = { -9222245587200505857L, 0x0L };

	/**
	 * A kind found here is consumed without being returned, and getNextToken then starts a fresh
	 * token. A kind in neither this mask nor tokenAcceptMask extends the current token instead.
	 */
	static final long[] moreTokenMask = { 280925228365824L, 639L };

	/**
	 * Consulted only for kinds already found in moreTokenMask. Membership decides whether the
	 * consumed text is built into a token and linked into the special-token chain.
	 */
	static final long[] skipTokenMask = { 280925227317248L, 554L };

	static final long[] specialTokenMask = { 0x0L, 0x180L };

	/**
	 * Step number that addState writes into stateStamps. Every scanned character raises it by one,
	 * so a stamp left from an earlier step cannot block a state in the current step.
	 */
	int stepCounter;

	/**
	 * Zero-based offset, within the current scan, of the last character of the best match so far;
	 * the match length is scanLength + 1.
	 */
	int scanLength;

	/**
	 * Kind of the best match so far. It is Integer.MAX_VALUE while nothing has matched, which is
	 * how getNextToken detects a failed scan. buildToken, the masks and stateLexicalState are all
	 * indexed by it.
	 */
	int matchedKind;

	/**
	 * Count of characters already taken by token-extending matches since the current token began.
	 * fillTokenImage and the kind-72 branch use it to size the suffix they read from the stream.
	 */
	private int tokenStart;

	/**
	 * Length of the latest match, assigned as scanLength + 1 whenever a match extends the token or
	 * an image is filled in.
	 */
	private int tokenLength;

	/**
	 * Character under examination. beginToken sets it at the start of a token and readChar sets it
	 * after each step. The error path also reports it to TokenMgrError.
	 */
	protected char currentChar;

	/**
	 * Write index into stateStack for the states that will be active at the next character. Each
	 * scanner starts it at the second half of its region and swaps it with the read range after
	 * every character.
	 */
	int nextStateCount;

	public PrintStream debugStream = System.out;

	/**
	 * Stamp of the step in which addState last pushed each NFA state. It is sized for the 152
	 * states of matchPrimary, the largest scanner.
	 */
	private final int[] stateStamps = new int[152];

	/**
	 * Two halves of 152 slots each. One half holds the states being processed for the current
	 * character while the other receives the states for the next, and they swap after every
	 * character. matchQuoted and matchBracketed use only the first 12 and 4 slots.
	 */
	private final int[] stateStack = new int[152 * 2];

	/**
	 * Single reusable buffer for images built from several pieces. getNextToken empties it each
	 * time a new token begins.
	 */
	private final StringBuilder textBuffer = new StringBuilder();

	private StringBuilder activeBuffer = textBuffer;

	/**
	 * Selects which scanner getNextToken runs. It changes only through stateLexicalState after a
	 * match, or back to defaultLexicalState in setInputStream.
	 */
	int lexicalState = 0;

	int defaultLexicalState = 0;

	protected CharStream inputStream;

	/**
	 * Starts in DEFAULT. resetRounds is not called, so stepCounter and the stamps both begin at
	 * zero; the first scanned character raises stepCounter to 1 before any state is stamped.
	 */
	public FormatTokenManager(CharStream inputStream) {
		this.inputStream = inputStream;
	}

	// NFA scan for the DEFAULT lexical state
	private int matchPrimary(int startState, int offset) {
		// Starts with NFA state 0 alone in slot 0 and writes successors from slot 152. For each
		// character it pops every state in the read half, tests currentChar against that state's
		// condition, lowers currentMin to the kind of any state that accepts, and pushes successor
		// states into the write half. The return value is the number of characters consumed,
		// counting the one already in currentChar at entry, and getNextToken compares it with
		// scanLength to decide how far to back up.
		nextStateCount = 152;
		stateStack[0] = 0;
		// Smallest kind accepted at the current character. Every assignment is guarded so that it
		// only lowers the value, so when several states accept, the lowest kind number wins. For
		// example, a character offered kind 39 by one test and kind 4 by another ends the step at
		// 4, whichever test runs first.
		int currentMin = Integer.MAX_VALUE;
		int top = 1;
		// Lower bound of the half being read. Popping stops when top falls back to it, and it
		// alternates between 0 and 152 from one character to the next.
		int nestLevel = 0;
		while (true) {
			// If the counter wrapped, old stamps could equal new step numbers and addState would
			// wrongly skip states. To prevent this, resetRounds restarts the counter at
			// Integer.MIN_VALUE + 1 and clears every stamp to Integer.MIN_VALUE.
			if (++stepCounter == Integer.MAX_VALUE) {
				resetRounds();
			}
			// Three dispatch paths by code range. Below 64 a character is one bit of a single
			// long. From 64 to 127 the same trick applies to the low six bits. Above 127 the
			// character is split into high and low bytes for the 256-bit tables.
			if (currentChar < 64) {
				// The shift is exact here because currentChar is below 64. For example ';' (code
				// 59) becomes 1L << 59, and a mask test is then a single AND.
				long charBit = 1L << currentChar;
				do {
					switch (stateStack[--top]) {
						// State 0 runs two independent else-if chains. The first picks at most one
						// of kinds 39, 63, 70, 66, 35 and 15; the second picks at most one of
						// kinds 14 down to 4. A character can satisfy a test in each chain, and
						// currentMin keeps the smaller of the two kinds.
						case 0:
							if ((0xf801fbfaffffffffL & charBit) != 0L) {
								if (currentMin > 39) {
									currentMin = 39;
								}
							} else if ((0x3fe000000000000L & charBit) != 0L) {
								if (currentMin > 63) {
									currentMin = 63;
								}
							} else if (currentChar == '\"') {
								if (currentMin > 70) {
									currentMin = 70;
								}
							} else if (currentChar == '*') {
								if (currentMin > 66) {
									currentMin = 66;
								}
							} else if (currentChar == ':') {
								if (currentMin > 35) {
									currentMin = 35;
								}
							} else if (currentChar == ' ' && currentMin > 15) {
								currentMin = 15;
							}
							if (currentChar == '.') {
								if (currentMin > 14) {
									currentMin = 14;
								}
							} else if (currentChar == '+') {
								if (currentMin > 13) {
									currentMin = 13;
								}
							} else if (currentChar == '-') {
								if (currentMin > 12) {
									currentMin = 12;
								}
							} else if (currentChar == ',') {
								if (currentMin > 11) {
									currentMin = 11;
								}
							} else if (currentChar == '/') {
								if (currentMin > 9) {
									currentMin = 9;
								}
							} else if (currentChar == '%') {
								if (currentMin > 8) {
									currentMin = 8;
								}
							} else if (currentChar == '0') {
								if (currentMin > 6) {
									currentMin = 6;
								}
							} else if (currentChar == '#') {
								if (currentMin > 5) {
									currentMin = 5;
								}
							} else if (currentChar == ';') {
								if (currentMin > 4) {
									currentMin = 4;
								}
							} else if (currentChar == '?' && currentMin > 7) {
								currentMin = 7;
							}
							break;
						// States 15 to 26 each accept one of the single characters that state 0
						// also tests, and each gives the same kind as the corresponding test in
						// state 0.
						case 15:
							if (currentChar == ';' && currentMin > 4) {
								currentMin = 4;
							}
							break;
						case 16:
							if (currentChar == '#' && currentMin > 5) {
								currentMin = 5;
							}
							break;
						case 17:
							if (currentChar == '0' && currentMin > 6) {
								currentMin = 6;
							}
							break;
						case 18:
							if (currentChar == '?' && currentMin > 7) {
								currentMin = 7;
							}
							break;
						case 19:
							if (currentChar == '%' && currentMin > 8) {
								currentMin = 8;
							}
							break;
						case 20:
							if (currentChar == '/' && currentMin > 9) {
								currentMin = 9;
							}
							break;
						case 22:
							if (currentChar == ',' && currentMin > 11) {
								currentMin = 11;
							}
							break;
						case 23:
							if (currentChar == '-' && currentMin > 12) {
								currentMin = 12;
							}
							break;
						case 24:
							if (currentChar == '+' && currentMin > 13) {
								currentMin = 13;
							}
							break;
						case 25:
							if (currentChar == '.' && currentMin > 14) {
								currentMin = 14;
							}
							break;
						case 26:
							if (currentChar == ' ' && currentMin > 15) {
								currentMin = 15;
							}
							break;
						// Accepts kind 31 for one character class. State 35 is pushed either by
						// state 34 or directly by state 0's second chain, in both cases one
						// character after the one that pushed it.
						case 35:
							if ((0x6000000000000L & charBit) != 0L && currentMin > 31) {
								currentMin = 31;
							}
							break;
						// '/' hands over to state 41, which starts the second half of the kind-34
						// route through states 40 to 36. Those states are tested only in the
						// branch for codes above 127.
						case 42:
							if (currentChar == '/') {
								stateStack[nextStateCount++] = 41;
							}
							break;
						// States 53 to 59 repeat state 0's single-character tests for kinds 35,
						// 39, 63, 64, 66, 68 and 70, using the same masks and characters.
						case 53:
							if (currentChar == ':' && currentMin > 35) {
								currentMin = 35;
							}
							break;
						case 54:
							if ((0xf801fbfaffffffffL & charBit) != 0L && currentMin > 39) {
								currentMin = 39;
							}
							break;
						case 55:
							if ((0x3fe000000000000L & charBit) != 0L && currentMin > 63) {
								currentMin = 63;
							}
							break;
						case 57:
							if (currentChar == '*' && currentMin > 66) {
								currentMin = 66;
							}
							break;
						case 59:
							if (currentChar == '\"' && currentMin > 70) {
								currentMin = 70;
							}
							break;
						// States 61 to 64 form one bracketed pattern. '[' pushes 61 (via
						// addStateRange(16, 32)), which needs '$', then 62 needs '-', then 63
						// loops over a character class, and ']' at state 64 completes kind 16.
						case 61:
							if (currentChar == '$') {
								stateStack[nextStateCount++] = 62;
							}
							break;
						case 62:
							if (currentChar == '-') {
								// Pushing the closer 64 together with the loop state 63 lets the
								// run be empty, so ']' directly after '-' still completes kind 16.
								addStatePair(63, 64);
							}
							break;
						case 63:
							if ((0x3ff000000000000L & charBit) != 0L) {
								addStatePair(63, 64);
							}
							break;
						// The 70 to 73 route: '[' then '$' at state 70, then one character that
						// state 71 allows, then any run that state 72 allows, and finally ']' at
						// state 73 completes kind 22.
						case 70:
							if (currentChar == '$') {
								stateStack[nextStateCount++] = 71;
							}
							break;
						case 71:
							if ((~0x200000000000L & charBit) != 0L) {
								// State 73 is pushed together with 72 at each step, so a ']' after
								// a run of any non-empty length can close kind 22, and the longest
								// closing position wins.
								addStatePair(72, 73);
							}
							break;
						// For codes below 64 state 72 keeps looping with no test at all. For codes
						// 64 to 127 it tests against a mask with one bit removed.
						case 72:
							addStatePair(72, 73);
							break;
						// Comparison prefix of a bracketed condition. On '>' state 127 moves to
						// 128. From '<', state 142 pushes 143 and 128. '>' in 143, '=' in 128, or
						// any character of state 141's class then lead through addStateRange(0, 2)
						// to states 129, 130 and 139.
						case 127:
							if (currentChar == '>') {
								addState(128);
							}
							break;
						case 128:
							if (currentChar == '=') {
								addStateRange(0, 2);
							}
							break;
						// State 129 takes one optional character from its class before states 130
						// and 139. Because addStateRange(0, 2) also pushes 130 and 139 directly,
						// the prefix may be absent.
						case 129:
							if ((0x280000000000L & charBit) != 0L) {
								addStatePair(130, 139);
							}
							break;
						// State 130 re-pushes stateTargets 3 to 7 (130, 131, 133, 138, 137). After
						// each accepted character the run can therefore go on, take a '.', start a
						// '*' pair, take a state-138 character, or close with ']'.
						case 130:
							if ((0x3ff000000000000L & charBit) != 0L) {
								addStateRange(3, 7);
							}
							break;
						// The '.' is handled in two places. State 131 follows a leading run and
						// pushes 132, 133, 138 and 137 (range 8 to 11). State 139 handles a
						// leading '.', after which state 140 needs at least one character of its
						// class.
						case 131:
							if (currentChar == '.') {
								addStateRange(8, 11);
							}
							break;
						case 132:
							if ((0x3ff000000000000L & charBit) != 0L) {
								addStateRange(8, 11);
							}
							break;
						case 133:
							// Two '*' characters in a row, at 133 and then 134, reach states 135
							// and 136. State 135 allows one optional prefix character, state 136
							// loops over its class, and state 137 can then accept ']' for kind 50.
							if (currentChar == '*') {
								stateStack[nextStateCount++] = 134;
							}
							break;
						case 134:
							if (currentChar == '*') {
								addStatePair(135, 136);
							}
							break;
						case 135:
							if ((0x280000000000L & charBit) != 0L) {
								addState(136);
							}
							break;
						case 136:
							if ((0x3ff000000000000L & charBit) != 0L) {
								addStatePair(136, 137);
							}
							break;
						case 139:
							if (currentChar == '.') {
								addState(140);
							}
							break;
						case 140:
							if ((0x3ff000000000000L & charBit) != 0L) {
								// State 140 pushes 140, 133, 138 and 137 (range 12 to 15), so a
								// run after a leading '.' can end the same ways as a run after
								// 130.
								addStateRange(12, 15);
							}
							break;
						case 141:
							if ((0x7000000000000000L & charBit) != 0L) {
								addStateRange(0, 2);
							}
							break;
						case 142:
							if (currentChar == '<') {
								addStatePair(143, 128);
							}
							break;
						case 143:
							if (currentChar == '>') {
								addStateRange(0, 2);
							}
							break;
						// Short slash routes pushed by addStateRange(33, 35). After the character
						// state 0 accepted, 146 takes one character, 147 '/', 148 and 149 one
						// each, giving kind 32; 150 takes '/' and 151 one more character, giving
						// kind 33.
						case 147:
							if (currentChar == '/') {
								stateStack[nextStateCount++] = 148;
							}
							break;
						case 150:
							if (currentChar == '/') {
								stateStack[nextStateCount++] = 151;
							}
							break;
						default:
							break;
					}
				} while (top != nestLevel);
			} else if (currentChar < 128) {
				// For codes 64 to 127 the bit is code & 63, so masks in this branch are offset by
				// 64. Code 65, for example, tests bit 1. Each letter-class mask below sets two
				// bits 32 apart, so one test covers a pair of codes.
				long charBit = 1L << (currentChar & 077);
				do {
					switch (stateStack[--top]) {
						// The first chain here gives kinds 39, 29, 27, 26, 25, 24 or 23. Apart
						// from 39, each of these also pushes its self-loop state (32, 31, 30, 29,
						// 28, 27), so repeats of the same class lengthen the token, while '\\'
						// gives 68 and '_' gives 64.
						case 0:
							if ((0xfdf7decf45f7decfL & charBit) != 0L) {
								if (currentMin > 39) {
									currentMin = 39;
								}
							} else if ((0x2000000020L & charBit) != 0L) {
								if (currentMin > 29) {
									currentMin = 29;
								}
								addState(32);
							} else if ((0x8000000080000L & charBit) != 0L) {
								if (currentMin > 27) {
									currentMin = 27;
								}
								addState(31);
							} else if ((0x10000000100L & charBit) != 0L) {
								if (currentMin > 26) {
									currentMin = 26;
								}
								addState(30);
							} else if ((0x200000002000000L & charBit) != 0L) {
								if (currentMin > 25) {
									currentMin = 25;
								}
								addState(29);
							} else if ((0x1000000010L & charBit) != 0L) {
								if (currentMin > 24) {
									currentMin = 24;
								}
								addState(28);
							} else if ((0x200000002000L & charBit) != 0L) {
								if (currentMin > 23) {
									currentMin = 23;
								}
								addState(27);
							} else if (currentChar == '[') {
								addStateRange(16, 32);
							} else if (currentChar == '\\') {
								if (currentMin > 68) {
									currentMin = 68;
								}
							} else if (currentChar == '_' && currentMin > 64) {
								currentMin = 64;
							}
							// In the second chain, the first class gives kind 28 and pushes 145,
							// 146 and 150. The next class pushes only 35, so it needs one more
							// character for kind 31. The third gives kind 30 with loop state 33.
							// 'E' gives kind 10 and '@' gives kind 2.
							if ((0x200000002L & charBit) != 0L) {
								if (currentMin > 28) {
									currentMin = 28;
								}
								addStateRange(33, 35);
							} else if ((0x400000004L & charBit) != 0L) {
								stateStack[nextStateCount++] = 35;
							} else if ((0x8000000080L & charBit) != 0L) {
								if (currentMin > 30) {
									currentMin = 30;
								}
								addState(33);
							} else if (currentChar == 'E') {
								if (currentMin > 10) {
									currentMin = 10;
								}
							} else if (currentChar == '@' && currentMin > 2) {
								currentMin = 2;
							}
							// Independently of the chains, the class that gives kind 30 also
							// starts the fixed chain 6, 5, 4, 3, 2, 1. If all seven characters
							// fit, state 1 accepts kind 3 at the seventh, and by longest match
							// that beats the shorter kind-30 run.
							if ((0x8000000080L & charBit) != 0L) {
								stateStack[nextStateCount++] = 6;
							}
							break;
						// States 1 to 7 form a fixed sequence in which each state passes exactly
						// one class on to the next. If the sequence breaks off, the scan keeps
						// whatever shorter match it recorded earlier.
						case 1:
							if ((0x100000001000L & charBit) != 0L && currentMin > 3) {
								currentMin = 3;
							}
							break;
						case 2:
							if ((0x200000002L & charBit) != 0L) {
								stateStack[nextStateCount++] = 1;
							}
							break;
						case 3:
							if ((0x4000000040000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 2;
							}
							break;
						case 4:
							if ((0x2000000020L & charBit) != 0L) {
								stateStack[nextStateCount++] = 3;
							}
							break;
						case 5:
							if ((0x400000004000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 4;
							}
							break;
						case 6:
							if ((0x2000000020L & charBit) != 0L) {
								stateStack[nextStateCount++] = 5;
							}
							break;
						case 7:
							if ((0x8000000080L & charBit) != 0L) {
								stateStack[nextStateCount++] = 6;
							}
							break;
						case 21:
							if (currentChar == 'E' && currentMin > 10) {
								currentMin = 10;
							}
							break;
						// Self-loop states: each re-pushes itself through addState while the same
						// class repeats and records its kind at every step, so a run of n such
						// characters becomes one match of length n.
						case 27:
							if ((0x200000002000L & charBit) != 0L) {
								if (currentMin > 23) {
									currentMin = 23;
								}
								addState(27);
							}
							break;
						case 28:
							if ((0x1000000010L & charBit) != 0L) {
								if (currentMin > 24) {
									currentMin = 24;
								}
								addState(28);
							}
							break;
						case 29:
							if ((0x200000002000000L & charBit) != 0L) {
								if (currentMin > 25) {
									currentMin = 25;
								}
								addState(29);
							}
							break;
						case 30:
							if ((0x10000000100L & charBit) != 0L) {
								if (currentMin > 26) {
									currentMin = 26;
								}
								addState(30);
							}
							break;
						case 31:
							if ((0x8000000080000L & charBit) != 0L) {
								if (currentMin > 27) {
									currentMin = 27;
								}
								addState(31);
							}
							break;
						case 32:
							if ((0x2000000020L & charBit) != 0L) {
								if (currentMin > 29) {
									currentMin = 29;
								}
								addState(32);
							}
							break;
						case 33:
							if ((0x8000000080L & charBit) != 0L) {
								if (currentMin > 30) {
									currentMin = 30;
								}
								addState(33);
							}
							break;
						case 34:
							if ((0x400000004L & charBit) != 0L) {
								stateStack[nextStateCount++] = 35;
							}
							break;
						case 54:
							if ((0xfdf7decf45f7decfL & charBit) != 0L && currentMin > 39) {
								currentMin = 39;
							}
							break;
						case 56:
							if (currentChar == '_' && currentMin > 64) {
								currentMin = 64;
							}
							break;
						case 58:
							if (currentChar == '\\' && currentMin > 68) {
								currentMin = 68;
							}
							break;
						case 60:
							if (currentChar == '[') {
								addStateRange(16, 32);
							}
							break;
						// For codes 64 to 127, state 63 continues its run through appendStates,
						// which pushes 63 and 64 without the stamp check that addStatePair applies
						// for codes below 64.
						case 63:
							if ((0x7fffffeL & charBit) != 0L) {
								appendStates(36, 37);
							}
							break;
						case 64:
							if (currentChar == ']' && currentMin > 16) {
								currentMin = 16;
							}
							break;
						// States 65 to 69 take five fixed classes after '[' and accept kind 20 at
						// state 69 without a closing ']'. The switch to WithinDBNum that follows
						// leaves the rest of the bracket to matchBracketed.
						case 65:
							if ((0x1000000010L & charBit) != 0L) {
								stateStack[nextStateCount++] = 66;
							}
							break;
						case 66:
							if ((0x400000004L & charBit) != 0L) {
								stateStack[nextStateCount++] = 67;
							}
							break;
						case 67:
							if ((0x400000004000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 68;
							}
							break;
						case 68:
							if ((0x20000000200000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 69;
							}
							break;
						case 69:
							if ((0x200000002000L & charBit) != 0L && currentMin > 20) {
								currentMin = 20;
							}
							break;
						case 71:
							addStatePair(72, 73);
							break;
						case 72:
							if ((~0x20000000L & charBit) != 0L) {
								addStatePair(72, 73);
							}
							break;
						case 73:
							if (currentChar == ']' && currentMin > 22) {
								currentMin = 22;
							}
							break;
						// States 74, 76 and 78 each loop on one class and pass to 75, 77 or 79
						// respectively. So '[', a run of that class, and then ']' gives kind 36,
						// 37 or 38.
						case 74:
							if ((0x10000000100L & charBit) != 0L) {
								addStatePair(74, 75);
							}
							break;
						case 75:
							if (currentChar == ']' && currentMin > 36) {
								currentMin = 36;
							}
							break;
						case 76:
							if ((0x200000002000L & charBit) != 0L) {
								addStatePair(76, 77);
							}
							break;
						case 77:
							if (currentChar == ']' && currentMin > 37) {
								currentMin = 37;
							}
							break;
						case 78:
							if ((0x8000000080000L & charBit) != 0L) {
								addStatePair(78, 79);
							}
							break;
						case 79:
							if (currentChar == ']' && currentMin > 38) {
								currentMin = 38;
							}
							break;
						// States 80 to 126 spell fixed words between '[' and ']'. Each state
						// passes exactly one class to the next, and a ']' at the last state gives
						// one of kinds 40 to 47; states 80 to 84, for example, need five
						// characters before ']' at 85 gives kind 40.
						case 80:
							if ((0x400000004L & charBit) != 0L) {
								stateStack[nextStateCount++] = 81;
							}
							break;
						case 81:
							if ((0x100000001000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 82;
							}
							break;
						case 82:
							if ((0x200000002L & charBit) != 0L) {
								stateStack[nextStateCount++] = 83;
							}
							break;
						case 83:
							if ((0x800000008L & charBit) != 0L) {
								stateStack[nextStateCount++] = 84;
							}
							break;
						case 84:
							if ((0x80000000800L & charBit) != 0L) {
								stateStack[nextStateCount++] = 85;
							}
							break;
						case 85:
							if (currentChar == ']' && currentMin > 40) {
								currentMin = 40;
							}
							break;
						case 86:
							if ((0x400000004L & charBit) != 0L) {
								stateStack[nextStateCount++] = 87;
							}
							break;
						case 87:
							if ((0x100000001000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 88;
							}
							break;
						case 88:
							if ((0x20000000200000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 89;
							}
							break;
						case 89:
							if ((0x2000000020L & charBit) != 0L) {
								stateStack[nextStateCount++] = 90;
							}
							break;
						case 90:
							if (currentChar == ']' && currentMin > 41) {
								currentMin = 41;
							}
							break;
						case 91:
							if ((0x800000008L & charBit) != 0L) {
								stateStack[nextStateCount++] = 92;
							}
							break;
						case 92:
							if ((0x200000002000000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 93;
							}
							break;
						case 93:
							if ((0x200000002L & charBit) != 0L) {
								stateStack[nextStateCount++] = 94;
							}
							break;
						case 94:
							if ((0x400000004000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 95;
							}
							break;
						case 95:
							if (currentChar == ']' && currentMin > 42) {
								currentMin = 42;
							}
							break;
						case 96:
							if ((0x8000000080L & charBit) != 0L) {
								stateStack[nextStateCount++] = 97;
							}
							break;
						case 97:
							if ((0x4000000040000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 98;
							}
							break;
						case 98:
							if ((0x2000000020L & charBit) != 0L) {
								stateStack[nextStateCount++] = 99;
							}
							break;
						case 99:
							if ((0x2000000020L & charBit) != 0L) {
								stateStack[nextStateCount++] = 100;
							}
							break;
						case 100:
							if ((0x400000004000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 101;
							}
							break;
						case 101:
							if (currentChar == ']' && currentMin > 43) {
								currentMin = 43;
							}
							break;
						case 102:
							if ((0x200000002000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 103;
							}
							break;
						case 103:
							if ((0x200000002L & charBit) != 0L) {
								stateStack[nextStateCount++] = 104;
							}
							break;
						case 104:
							if ((0x8000000080L & charBit) != 0L) {
								stateStack[nextStateCount++] = 105;
							}
							break;
						case 105:
							if ((0x2000000020L & charBit) != 0L) {
								stateStack[nextStateCount++] = 106;
							}
							break;
						case 106:
							if ((0x400000004000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 107;
							}
							break;
						case 107:
							if ((0x10000000100000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 108;
							}
							break;
						case 108:
							if ((0x200000002L & charBit) != 0L) {
								stateStack[nextStateCount++] = 109;
							}
							break;
						case 109:
							if (currentChar == ']' && currentMin > 44) {
								currentMin = 44;
							}
							break;
						case 110:
							if ((0x4000000040000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 111;
							}
							break;
						case 111:
							if ((0x2000000020L & charBit) != 0L) {
								stateStack[nextStateCount++] = 112;
							}
							break;
						case 112:
							if ((0x1000000010L & charBit) != 0L) {
								stateStack[nextStateCount++] = 113;
							}
							break;
						case 113:
							if (currentChar == ']' && currentMin > 45) {
								currentMin = 45;
							}
							break;
						case 114:
							if ((0x80000000800000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 115;
							}
							break;
						case 115:
							if ((0x10000000100L & charBit) != 0L) {
								stateStack[nextStateCount++] = 116;
							}
							break;
						case 116:
							if ((0x20000000200L & charBit) != 0L) {
								stateStack[nextStateCount++] = 117;
							}
							break;
						case 117:
							if ((0x10000000100000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 118;
							}
							break;
						case 118:
							if ((0x2000000020L & charBit) != 0L) {
								stateStack[nextStateCount++] = 119;
							}
							break;
						case 119:
							if (currentChar == ']' && currentMin > 46) {
								currentMin = 46;
							}
							break;
						case 120:
							if ((0x200000002000000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 121;
							}
							break;
						case 121:
							if ((0x2000000020L & charBit) != 0L) {
								stateStack[nextStateCount++] = 122;
							}
							break;
						case 122:
							if ((0x100000001000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 123;
							}
							break;
						case 123:
							if ((0x100000001000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 124;
							}
							break;
						case 124:
							if ((0x800000008000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 125;
							}
							break;
						case 125:
							if ((0x80000000800000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 126;
							}
							break;
						case 126:
							if (currentChar == ']' && currentMin > 47) {
								currentMin = 47;
							}
							break;
						case 137:
							if (currentChar == ']' && currentMin > 50) {
								currentMin = 50;
							}
							break;
						// State 138 moves straight to the exponent states 135 and 136
						// (stateTargets 38 and 39) without the '*' pair that 133 and 134 require.
						case 138:
							if ((0x2000000020L & charBit) != 0L) {
								appendStates(38, 39);
							}
							break;
						case 144:
							if ((0x200000002L & charBit) != 0L) {
								if (currentMin > 28) {
									currentMin = 28;
								}
								addStateRange(33, 35);
							}
							break;
						case 145:
							if ((0x200000002L & charBit) != 0L) {
								if (currentMin > 28) {
									currentMin = 28;
								}
								addState(145);
							}
							break;
						// State 146 starts the kind-32 route; its successor 147 waits for '/' in
						// the branch below 64.
						case 146:
							if ((0x200000002000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 147;
							}
							break;
						case 148:
							if ((0x1000000010000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 149;
							}
							break;
						case 149:
							if ((0x200000002000L & charBit) != 0L && currentMin > 32) {
								currentMin = 32;
							}
							break;
						case 151:
							if ((0x1000000010000L & charBit) != 0L && currentMin > 33) {
								currentMin = 33;
							}
							break;
						default:
							break;
					}
				} while (top != nestLevel);
			} else {
				// Above 127, hiByte selects the table, and loIndex with loBit pick the bit within
				// a 256-bit low-byte table. hiIndex and hiBit index the high-byte table
				// charMask36. For code 0xFF0C these come to hiByte 255, loIndex 0, loBit 1L << 12,
				// hiIndex 3 and hiBit 1L << 63.
				int hiByte = currentChar >> 8;
				int hiIndex = hiByte >> 6;
				long hiBit = 1L << (hiByte & 077);
				int loIndex = (currentChar & 0xff) >> 6;
				long loBit = 1L << (currentChar & 077);
				do {
					switch (stateStack[--top]) {
						// In this branch state 0 runs every test with no else. One character can
						// therefore push several states and offer several kinds, and the lowest
						// kind survives.
						case 0:
							if (isInSet1(hiByte, loIndex, loBit) && currentMin > 2) {
								currentMin = 2;
							}
							// This pairing mirrors the range below 128. The same class starts the
							// fixed chain at 13 (running down to 8, where kind 3 is accepted after
							// seven characters) and also, further down, the kind-30 loop state 33.
							if (isInSet7(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 13;
							}
							if (isInSet8(hiByte, loIndex, loBit) && currentMin > 4) {
								currentMin = 4;
							}
							if (isInSet9(hiByte, loIndex, loBit) && currentMin > 5) {
								currentMin = 5;
							}
							if (isInSet10(hiByte, loIndex, loBit) && currentMin > 6) {
								currentMin = 6;
							}
							if (isInSet11(hiByte, loIndex, loBit) && currentMin > 7) {
								currentMin = 7;
							}
							if (isInSet12(hiByte, loIndex, loBit) && currentMin > 8) {
								currentMin = 8;
							}
							if (isInSet13(hiByte, loIndex, loBit) && currentMin > 9) {
								currentMin = 9;
							}
							if (isInSet14(hiByte, loIndex, loBit) && currentMin > 10) {
								currentMin = 10;
							}
							if (isInSet15(hiByte, loIndex, loBit) && currentMin > 11) {
								currentMin = 11;
							}
							if (isInSet16(hiByte, loIndex, loBit) && currentMin > 12) {
								currentMin = 12;
							}
							if (isInSet17(hiByte, loIndex, loBit) && currentMin > 13) {
								currentMin = 13;
							}
							if (isInSet18(hiByte, loIndex, loBit) && currentMin > 14) {
								currentMin = 14;
							}
							if (isInSet19(hiByte, loIndex, loBit) && currentMin > 15) {
								currentMin = 15;
							}
							if (isInSet20(hiByte, loIndex, loBit)) {
								if (currentMin > 23) {
									currentMin = 23;
								}
								addState(27);
							}
							if (isInSet21(hiByte, loIndex, loBit)) {
								if (currentMin > 24) {
									currentMin = 24;
								}
								addState(28);
							}
							if (isInSet22(hiByte, loIndex, loBit)) {
								if (currentMin > 25) {
									currentMin = 25;
								}
								addState(29);
							}
							if (isInSet23(hiByte, loIndex, loBit)) {
								if (currentMin > 26) {
									currentMin = 26;
								}
								addState(30);
							}
							if (isInSet24(hiByte, loIndex, loBit)) {
								if (currentMin > 27) {
									currentMin = 27;
								}
								addState(31);
							}
							if (isInSet5(hiByte, loIndex, loBit)) {
								if (currentMin > 29) {
									currentMin = 29;
								}
								addState(32);
							}
							if (isInSet7(hiByte, loIndex, loBit)) {
								if (currentMin > 30) {
									currentMin = 30;
								}
								addState(33);
							}
							if (isInSet25(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 35;
							}
							// These two tests start the routes to kind 34. One runs from 47 down
							// to 42, takes '/' at 42, then runs 41 down to 36. The other runs from
							// 51 down to 49.
							if (isInSet31(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 47;
							}
							if (isInSet35(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 51;
							}
							if (isInSet36(hiByte, loIndex, loBit) && currentMin > 35) {
								currentMin = 35;
							}
							if (isInSet37(hiByte, hiIndex, loIndex, hiBit, loBit) && currentMin > 39) {
								currentMin = 39;
							}
							if (isInSet38(hiByte, loIndex, loBit) && currentMin > 63) {
								currentMin = 63;
							}
							if (isInSet39(hiByte, loIndex, loBit) && currentMin > 64) {
								currentMin = 64;
							}
							if (isInSet39(hiByte, loIndex, loBit) && currentMin > 66) {
								currentMin = 66;
							}
							if (isInSet40(hiByte, loIndex, loBit) && currentMin > 68) {
								currentMin = 68;
							}
							if (isInSet41(hiByte, loIndex, loBit) && currentMin > 70) {
								currentMin = 70;
							}
							if (isInSet42(hiByte, loIndex, loBit)) {
								addStateRange(16, 32);
							}
							if (isInSet3(hiByte, loIndex, loBit)) {
								if (currentMin > 28) {
									currentMin = 28;
								}
								addStateRange(33, 35);
							}
							break;
						case 8:
							if (isInSet2(hiByte, loIndex, loBit) && currentMin > 3) {
								currentMin = 3;
							}
							break;
						case 9:
							if (isInSet3(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 8;
							}
							break;
						case 10:
							if (isInSet4(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 9;
							}
							break;
						case 11:
							if (isInSet5(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 10;
							}
							break;
						case 12:
							if (isInSet6(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 11;
							}
							break;
						case 13:
							if (isInSet5(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 12;
							}
							break;
						case 14:
							if (isInSet7(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 13;
							}
							break;
						case 15:
							if (isInSet8(hiByte, loIndex, loBit) && currentMin > 4) {
								currentMin = 4;
							}
							break;
						case 16:
							if (isInSet9(hiByte, loIndex, loBit) && currentMin > 5) {
								currentMin = 5;
							}
							break;
						case 17:
							if (isInSet10(hiByte, loIndex, loBit) && currentMin > 6) {
								currentMin = 6;
							}
							break;
						case 18:
							if (isInSet11(hiByte, loIndex, loBit) && currentMin > 7) {
								currentMin = 7;
							}
							break;
						case 19:
							if (isInSet12(hiByte, loIndex, loBit) && currentMin > 8) {
								currentMin = 8;
							}
							break;
						case 20:
							if (isInSet13(hiByte, loIndex, loBit) && currentMin > 9) {
								currentMin = 9;
							}
							break;
						case 21:
							if (isInSet14(hiByte, loIndex, loBit) && currentMin > 10) {
								currentMin = 10;
							}
							break;
						case 22:
							if (isInSet15(hiByte, loIndex, loBit) && currentMin > 11) {
								currentMin = 11;
							}
							break;
						case 23:
							if (isInSet16(hiByte, loIndex, loBit) && currentMin > 12) {
								currentMin = 12;
							}
							break;
						case 24:
							if (isInSet17(hiByte, loIndex, loBit) && currentMin > 13) {
								currentMin = 13;
							}
							break;
						case 25:
							if (isInSet18(hiByte, loIndex, loBit) && currentMin > 14) {
								currentMin = 14;
							}
							break;
						case 26:
							if (isInSet19(hiByte, loIndex, loBit) && currentMin > 15) {
								currentMin = 15;
							}
							break;
						case 27:
							if (isInSet20(hiByte, loIndex, loBit)) {
								if (currentMin > 23) {
									currentMin = 23;
								}
								addState(27);
							}
							break;
						case 28:
							if (isInSet21(hiByte, loIndex, loBit)) {
								if (currentMin > 24) {
									currentMin = 24;
								}
								addState(28);
							}
							break;
						case 29:
							if (isInSet22(hiByte, loIndex, loBit)) {
								if (currentMin > 25) {
									currentMin = 25;
								}
								addState(29);
							}
							break;
						case 30:
							if (isInSet23(hiByte, loIndex, loBit)) {
								if (currentMin > 26) {
									currentMin = 26;
								}
								addState(30);
							}
							break;
						case 31:
							if (isInSet24(hiByte, loIndex, loBit)) {
								if (currentMin > 27) {
									currentMin = 27;
								}
								addState(31);
							}
							break;
						case 32:
							if (isInSet5(hiByte, loIndex, loBit)) {
								if (currentMin > 29) {
									currentMin = 29;
								}
								addState(32);
							}
							break;
						case 33:
							if (isInSet7(hiByte, loIndex, loBit)) {
								if (currentMin > 30) {
									currentMin = 30;
								}
								addState(33);
							}
							break;
						case 34:
							if (isInSet25(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 35;
							}
							break;
						// States 36 to 52 act only in this branch, except for the '/' at state 42.
						// Each passes a single class to the next, and both routes end in kind 34.
						case 36:
							if (isInSet26(hiByte, loIndex, loBit) && currentMin > 34) {
								currentMin = 34;
							}
							break;
						case 37:
							if (isInSet27(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 36;
							}
							break;
						case 38:
							if (isInSet28(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 37;
							}
							break;
						case 39:
							if (isInSet29(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 38;
							}
							break;
						case 40:
							if (isInSet30(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 39;
							}
							break;
						case 41:
							if (isInSet31(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 40;
							}
							break;
						case 43:
							if (isInSet26(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 42;
							}
							break;
						case 44:
							if (isInSet27(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 43;
							}
							break;
						case 45:
							if (isInSet28(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 44;
							}
							break;
						case 46:
							if (isInSet32(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 45;
							}
							break;
						case 47:
							if (isInSet30(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 46;
							}
							break;
						case 48:
							if (isInSet31(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 47;
							}
							break;
						case 49:
							if (isInSet33(hiByte, loIndex, loBit) && currentMin > 34) {
								currentMin = 34;
							}
							break;
						case 50:
							if (isInSet34(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 49;
							}
							break;
						case 51:
							if (isInSet13(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 50;
							}
							break;
						case 52:
							if (isInSet35(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 51;
							}
							break;
						case 53:
							if (isInSet36(hiByte, loIndex, loBit) && currentMin > 35) {
								currentMin = 35;
							}
							break;
						case 54:
							if (isInSet37(hiByte, hiIndex, loIndex, hiBit, loBit) && currentMin > 39) {
								currentMin = 39;
							}
							break;
						case 55:
							if (isInSet38(hiByte, loIndex, loBit) && currentMin > 63) {
								currentMin = 63;
							}
							break;
						case 56:
							if (isInSet39(hiByte, loIndex, loBit) && currentMin > 64) {
								currentMin = 64;
							}
							break;
						case 57:
							if (isInSet39(hiByte, loIndex, loBit) && currentMin > 66) {
								currentMin = 66;
							}
							break;
						case 58:
							if (isInSet40(hiByte, loIndex, loBit) && currentMin > 68) {
								currentMin = 68;
							}
							break;
						case 59:
							if (isInSet41(hiByte, loIndex, loBit) && currentMin > 70) {
								currentMin = 70;
							}
							break;
						case 60:
							if (isInSet42(hiByte, loIndex, loBit)) {
								addStateRange(16, 32);
							}
							break;
						// From here down to state 151 the cases repeat the bracket and condition
						// patterns above using the wide-character tables. Each character is
						// classified on its own, so one pattern can mix characters from both
						// ranges.
						case 61:
							if (isInSet43(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 62;
							}
							break;
						case 62:
							if (isInSet16(hiByte, loIndex, loBit)) {
								addStatePair(63, 64);
							}
							break;
						case 63:
							if (isInSet44(hiByte, loIndex, loBit)) {
								addStatePair(63, 64);
							}
							break;
						case 64:
							if (isInSet45(hiByte, loIndex, loBit) && currentMin > 16) {
								currentMin = 16;
							}
							break;
						case 65:
							if (isInSet21(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 66;
							}
							break;
						case 66:
							if (isInSet25(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 67;
							}
							break;
						case 67:
							if (isInSet6(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 68;
							}
							break;
						case 68:
							if (isInSet46(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 69;
							}
							break;
						case 69:
							if (isInSet20(hiByte, loIndex, loBit) && currentMin > 20) {
								currentMin = 20;
							}
							break;
						case 70:
							if (isInSet43(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 71;
							}
							break;
						case 71:
							// States 71 and 72 use the five-argument tests, which judge high bytes
							// other than 0 and 255 by whole 256-character blocks through
							// charMask36.
							if (isInSet60(hiByte, hiIndex, loIndex, hiBit, loBit)) {
								addStatePair(72, 73);
							}
							break;
						case 72:
							if (isInSet47(hiByte, hiIndex, loIndex, hiBit, loBit)) {
								addStatePair(72, 73);
							}
							break;
						case 73:
							if (isInSet45(hiByte, loIndex, loBit) && currentMin > 22) {
								currentMin = 22;
							}
							break;
						case 74:
							if (isInSet23(hiByte, loIndex, loBit)) {
								addStatePair(74, 75);
							}
							break;
						case 75:
							if (isInSet45(hiByte, loIndex, loBit) && currentMin > 36) {
								currentMin = 36;
							}
							break;
						case 76:
							if (isInSet20(hiByte, loIndex, loBit)) {
								addStatePair(76, 77);
							}
							break;
						case 77:
							if (isInSet45(hiByte, loIndex, loBit) && currentMin > 37) {
								currentMin = 37;
							}
							break;
						case 78:
							if (isInSet24(hiByte, loIndex, loBit)) {
								addStatePair(78, 79);
							}
							break;
						case 79:
							if (isInSet45(hiByte, loIndex, loBit) && currentMin > 38) {
								currentMin = 38;
							}
							break;
						case 80:
							if (isInSet25(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 81;
							}
							break;
						case 81:
							if (isInSet2(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 82;
							}
							break;
						case 82:
							if (isInSet3(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 83;
							}
							break;
						case 83:
							if (isInSet48(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 84;
							}
							break;
						case 84:
							if (isInSet49(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 85;
							}
							break;
						case 85:
							if (isInSet45(hiByte, loIndex, loBit) && currentMin > 40) {
								currentMin = 40;
							}
							break;
						case 86:
							if (isInSet25(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 87;
							}
							break;
						case 87:
							if (isInSet2(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 88;
							}
							break;
						case 88:
							if (isInSet46(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 89;
							}
							break;
						case 89:
							if (isInSet5(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 90;
							}
							break;
						case 90:
							if (isInSet45(hiByte, loIndex, loBit) && currentMin > 41) {
								currentMin = 41;
							}
							break;
						case 91:
							if (isInSet48(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 92;
							}
							break;
						case 92:
							if (isInSet22(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 93;
							}
							break;
						case 93:
							if (isInSet3(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 94;
							}
							break;
						case 94:
							if (isInSet6(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 95;
							}
							break;
						case 95:
							if (isInSet45(hiByte, loIndex, loBit) && currentMin > 42) {
								currentMin = 42;
							}
							break;
						case 96:
							if (isInSet7(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 97;
							}
							break;
						case 97:
							if (isInSet4(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 98;
							}
							break;
						case 98:
							if (isInSet5(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 99;
							}
							break;
						case 99:
							if (isInSet5(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 100;
							}
							break;
						case 100:
							if (isInSet6(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 101;
							}
							break;
						case 101:
							if (isInSet45(hiByte, loIndex, loBit) && currentMin > 43) {
								currentMin = 43;
							}
							break;
						case 102:
							if (isInSet20(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 103;
							}
							break;
						case 103:
							if (isInSet3(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 104;
							}
							break;
						case 104:
							if (isInSet7(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 105;
							}
							break;
						case 105:
							if (isInSet5(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 106;
							}
							break;
						case 106:
							if (isInSet6(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 107;
							}
							break;
						case 107:
							if (isInSet50(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 108;
							}
							break;
						case 108:
							if (isInSet3(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 109;
							}
							break;
						case 109:
							if (isInSet45(hiByte, loIndex, loBit) && currentMin > 44) {
								currentMin = 44;
							}
							break;
						case 110:
							if (isInSet4(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 111;
							}
							break;
						case 111:
							if (isInSet5(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 112;
							}
							break;
						case 112:
							if (isInSet21(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 113;
							}
							break;
						case 113:
							if (isInSet45(hiByte, loIndex, loBit) && currentMin > 45) {
								currentMin = 45;
							}
							break;
						case 114:
							if (isInSet51(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 115;
							}
							break;
						case 115:
							if (isInSet23(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 116;
							}
							break;
						case 116:
							if (isInSet52(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 117;
							}
							break;
						case 117:
							if (isInSet50(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 118;
							}
							break;
						case 118:
							if (isInSet5(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 119;
							}
							break;
						case 119:
							if (isInSet45(hiByte, loIndex, loBit) && currentMin > 46) {
								currentMin = 46;
							}
							break;
						case 120:
							if (isInSet22(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 121;
							}
							break;
						case 121:
							if (isInSet5(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 122;
							}
							break;
						case 122:
							if (isInSet2(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 123;
							}
							break;
						case 123:
							if (isInSet2(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 124;
							}
							break;
						case 124:
							if (isInSet53(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 125;
							}
							break;
						case 125:
							if (isInSet51(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 126;
							}
							break;
						case 126:
							if (isInSet45(hiByte, loIndex, loBit) && currentMin > 47) {
								currentMin = 47;
							}
							break;
						case 127:
							if (isInSet54(hiByte, loIndex, loBit)) {
								addState(128);
							}
							break;
						case 128:
							if (isInSet55(hiByte, loIndex, loBit)) {
								addStateRange(0, 2);
							}
							break;
						case 129:
							if (isInSet56(hiByte, loIndex, loBit)) {
								addStatePair(130, 139);
							}
							break;
						case 130:
							if (isInSet57(hiByte, loIndex, loBit)) {
								addStateRange(3, 7);
							}
							break;
						case 132:
							if (isInSet57(hiByte, loIndex, loBit)) {
								addStateRange(8, 11);
							}
							break;
						case 133:
							if (isInSet62(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 134;
							}
							break;
						case 134:
							if (isInSet62(hiByte, loIndex, loBit)) {
								addStatePair(135, 136);
							}
							break;
						case 135:
							if (isInSet56(hiByte, loIndex, loBit)) {
								addState(136);
							}
							break;
						case 136:
							if (isInSet57(hiByte, loIndex, loBit)) {
								addStatePair(136, 137);
							}
							break;
						case 137:
							if (isInSet45(hiByte, loIndex, loBit) && currentMin > 50) {
								currentMin = 50;
							}
							break;
						case 138:
							if (isInSet5(hiByte, loIndex, loBit)) {
								addStatePair(135, 136);
							}
							break;
						case 140:
							if (isInSet57(hiByte, loIndex, loBit)) {
								addStateRange(12, 15);
							}
							break;
						case 141:
							if (isInSet58(hiByte, loIndex, loBit)) {
								addStateRange(0, 2);
							}
							break;
						case 142:
							if (isInSet59(hiByte, loIndex, loBit)) {
								addStatePair(143, 128);
							}
							break;
						case 143:
							if (isInSet54(hiByte, loIndex, loBit)) {
								addStateRange(0, 2);
							}
							break;
						case 144:
							if (isInSet3(hiByte, loIndex, loBit)) {
								if (currentMin > 28) {
									currentMin = 28;
								}
								addStateRange(33, 35);
							}
							break;
						case 145:
							if (isInSet3(hiByte, loIndex, loBit)) {
								if (currentMin > 28) {
									currentMin = 28;
								}
								addState(145);
							}
							break;
						case 146:
							if (isInSet20(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 147;
							}
							break;
						case 147:
							if (isInSet13(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 148;
							}
							break;
						case 148:
							if (isInSet61(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 149;
							}
							break;
						case 149:
							if (isInSet20(hiByte, loIndex, loBit) && currentMin > 32) {
								currentMin = 32;
							}
							break;
						case 150:
							if (isInSet13(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 151;
							}
							break;
						case 151:
							if (isInSet61(hiByte, loIndex, loBit) && currentMin > 33) {
								currentMin = 33;
							}
							break;
						default:
							break;
					}
				} while (top != nestLevel);
			}
			// Some state accepted this character, so its kind and offset replace any earlier,
			// shorter match; this is how the scan ends on the longest match. If offset 0 accepted
			// kind 39 and offset 3 accepted kind 16, the result is matchedKind 16 with scanLength
			// 3.
			if (currentMin != Integer.MAX_VALUE) {
				matchedKind = currentMin;
				scanLength = offset;
				currentMin = Integer.MAX_VALUE;
			}
			// Here the halves swap: the states just written become the read range, the write index
			// drops to the old lower bound, and nestLevel flips between 0 and 152. If the first
			// character pushed three states, top becomes 155, nextStateCount 0 and nestLevel 152;
			// if nothing was pushed, top equals nestLevel and the scan stops.
			++offset;
			top = nextStateCount;
			nextStateCount = nestLevel;
			nestLevel = 152 - nestLevel;
			if (top == nestLevel) {
				return offset;
			}
			// End of input also ends the scan. The last character was already counted in offset,
			// so getNextToken still backs up correctly.
			try {
				currentChar = inputStream.readChar();
			} catch (IOException eof) {
				return offset;
			}
		}
	}

	// NFA scan for the WithinString lexical state
	private int matchQuoted(int startState, int offset) {
		// Uses the same double-buffered loop as matchPrimary but with six-slot halves, so reading
		// alternates between slots 0 to 5 and 6 to 11, and nestLevel flips between 0 and 6.
		int nestLevel = 0;
		nextStateCount = 6;
		int top = 1;
		stateStack[0] = 0;
		int currentMin = Integer.MAX_VALUE;
		while (true) {
			if (++stepCounter == Integer.MAX_VALUE) {
				resetRounds();
			}
			if (currentChar < 64) {
				long charBit = 1L << currentChar;
				do {
					switch (stateStack[--top]) {
						// A character that passes state 0's first mask is a one-character kind 71.
						// In the else branch a '"' pushes states 3 and 4 (stateTargets 40 and 41),
						// and any '"' also records kind 73.
						case 0:
							if ((~0x400000400L & charBit) != 0L) {
								if (currentMin > 71) {
									currentMin = 71;
								}
							} else if (currentChar == '\"') {
								appendStates(40, 41);
							}
							if (currentChar == '\"' && currentMin > 73) {
								currentMin = 73;
							}
							break;
						case 1:
							if (currentChar == '\"' && currentMin > 73) {
								currentMin = 73;
							}
							break;
						case 2:
							if (currentChar == '\"') {
								appendStates(40, 41);
							}
							break;
						// A second '"' at state 3 records kind 72 at offset 1, replacing kind 73
						// from offset 0. Longest match therefore reads a doubled quote as one
						// kind-72 match, while a single '"' stays kind 73, which returns to
						// DEFAULT.
						case 3:
							if (currentChar == '\"' && currentMin > 72) {
								currentMin = 72;
							}
							break;
						default:
							break;
					}
				} while (top != nestLevel);
			} else if (currentChar < 128) {
				// Every code from 64 to 127 is a one-character kind 71. It is assigned directly
				// because no other state sets a kind in this branch.
				do {
					switch (stateStack[--top]) {
						case 0:
							currentMin = 71;
							break;
						default:
							break;
					}
				} while (top != nestLevel);
			} else {
				int hiByte = currentChar >> 8;
				int hiIndex = hiByte >> 6;
				long hiBit = 1L << (hiByte & 077);
				int loIndex = (currentChar & 0xff) >> 6;
				long loBit = 1L << (currentChar & 077);
				do {
					switch (stateStack[--top]) {
						// This is the inline form of the five-argument set tests. High byte 0 uses
						// charMask37, high byte 255 uses charMask63, and any other high byte is
						// judged by its block bit in charMask36.
						case 0: {
							boolean matches;
							switch (hiByte) {
								case 0:
									matches = (charMask37[loIndex] & loBit) != 0L;
									break;
								case 255:
									matches = (charMask63[loIndex] & loBit) != 0L;
									break;
								default:
									matches = (charMask36[hiIndex] & hiBit) != 0L;
									break;
							}
							if (matches && currentMin > 71) {
								currentMin = 71;
							}
							if (isInSet41(hiByte, loIndex, loBit) && currentMin > 73) {
								currentMin = 73;
							}
							if (isInSet41(hiByte, loIndex, loBit)) {
								appendStates(40, 41);
							}
							break;
						}
						case 1:
							if (isInSet41(hiByte, loIndex, loBit) && currentMin > 73) {
								currentMin = 73;
							}
							break;
						// Characters above 127 that pass isInSet41 play the role of the quote
						// here: in state 0 they record kind 73 and push states 3 and 4, and in
						// state 4 they record kind 72.
						case 4:
							if (isInSet41(hiByte, loIndex, loBit) && currentMin > 72) {
								currentMin = 72;
							}
							break;
						case 5:
							if (isInSet41(hiByte, loIndex, loBit)) {
								appendStates(40, 41);
							}
							break;
						default:
							break;
					}
				} while (top != nestLevel);
			}
			if (currentMin != Integer.MAX_VALUE) {
				matchedKind = currentMin;
				scanLength = offset;
				currentMin = Integer.MAX_VALUE;
			}
			++offset;
			top = nextStateCount;
			nextStateCount = nestLevel;
			nestLevel = 6 - nestLevel;
			if (top == nestLevel) {
				return offset;
			}
			try {
				currentChar = inputStream.readChar();
			} catch (IOException eof) {
				return offset;
			}
		}
	}

	// NFA scan for the WithinDBNum lexical state
	private int matchBracketed(int startState, int offset) {
		// Scans WithinDBNum text as exactly two characters. State 0 takes one character of its
		// class and pushes state 1, and state 1 accepts ']' (or its wide counterpart via
		// isInSet45) as kind 21, which returns to DEFAULT.
		int nestLevel = 0;
		nextStateCount = 2;
		int top = 1;
		stateStack[0] = 0;
		int currentMin = Integer.MAX_VALUE;
		while (true) {
			if (++stepCounter == Integer.MAX_VALUE) {
				resetRounds();
			}
			if (currentChar < 64) {
				long charBit = 1L << currentChar;
				do {
					switch (stateStack[--top]) {
						case 0:
							if ((0x3fe000000000000L & charBit) != 0L) {
								stateStack[nextStateCount++] = 1;
							}
							break;
						default:
							break;
					}
				} while (top != nestLevel);
			} else if (currentChar < 128) {
				do {
					switch (stateStack[--top]) {
						case 1:
							// Kind 21 is the only kind this scanner can produce, so it is assigned
							// without comparing against currentMin.
							if (currentChar == ']') {
								currentMin = 21;
							}
							break;
						default:
							break;
					}
				} while (top != nestLevel);
			} else {
				int hiByte = currentChar >> 8;
				int loIndex = (currentChar & 0xff) >> 6;
				long loBit = 1L << (currentChar & 077);
				do {
					switch (stateStack[--top]) {
						case 0:
							if (isInSet38(hiByte, loIndex, loBit)) {
								stateStack[nextStateCount++] = 1;
							}
							break;
						case 1:
							if (isInSet45(hiByte, loIndex, loBit) && currentMin > 21) {
								currentMin = 21;
							}
							break;
						default:
							break;
					}
				} while (top != nestLevel);
			}
			if (currentMin != Integer.MAX_VALUE) {
				matchedKind = currentMin;
				scanLength = offset;
				currentMin = Integer.MAX_VALUE;
			}
			++offset;
			top = nextStateCount;
			nextStateCount = nestLevel;
			// The halves here are two slots wide, so the read and write ranges alternate between
			// slots 0 to 1 and 2 to 3.
			nestLevel = 2 - nestLevel;
			if (top == nestLevel) {
				return offset;
			}
			try {
				currentChar = inputStream.readChar();
			} catch (IOException eof) {
				return offset;
			}
		}
	}

	/**
	 * Each three-argument isInSetN is true only when i1, the high byte, equals the single value in
	 * its switch and bit l1 of word i2 in its mask is set; every other high byte gives false.
	 * isInSet1 can therefore accept only codes 0xFF00 to 0xFFFF.
	 */
	private static final boolean isInSet1(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask1[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet2(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask2[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet3(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask3[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet4(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask4[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet5(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask5[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet6(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask6[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet7(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask7[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet8(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask8[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet9(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask9[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet10(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask10[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet11(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask11[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet12(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask12[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet13(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask13[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet14(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask14[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet15(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask15[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet16(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask16[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet17(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask17[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet18(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask18[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet19(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask19[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet20(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask20[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet21(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask21[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet22(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask22[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet23(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask23[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet24(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask24[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet25(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask25[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	/**
	 * Matches on high byte 2, so it can accept only codes 0x0200 to 0x02FF, unlike the many
	 * helpers keyed on 255.
	 */
	private static final boolean isInSet26(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 2:
				if ((charMask26[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet27(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 6:
				if ((charMask27[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet28(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 6:
				if ((charMask28[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	/**
	 * Matches on high byte 32, so it can accept only codes 0x2000 to 0x20FF.
	 */
	private static final boolean isInSet29(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 32:
				if ((charMask29[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	/**
	 * Matches on high byte 0, but its callers reach it only for codes above 127, so in practice it
	 * sees only 0x0080 to 0x00FF.
	 */
	private static final boolean isInSet30(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 0:
				if ((charMask30[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet31(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 6:
				if ((charMask31[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet32(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 6:
				if ((charMask32[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	/**
	 * Matches on high byte 83, so it can accept only codes 0x5300 to 0x53FF.
	 */
	private static final boolean isInSet33(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 83:
				if ((charMask33[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	/**
	 * Shares charMask17 with isInSet17, but under high byte 78 rather than 255, so the same bit
	 * selects a different character.
	 */
	private static final boolean isInSet34(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 78:
				if ((charMask17[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	/**
	 * Shares charMask34 with isInSet62 in the same way, under high byte 78 rather than 255.
	 */
	private static final boolean isInSet35(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 78:
				if ((charMask34[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet36(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask35[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	/**
	 * Three-way test over the full set of indexes. High bytes 0 and 255 are checked in the
	 * low-byte tables charMask37 and charMask38, and any other high byte is judged by its own bit
	 * in charMask36. For 0x4E2D the high byte 78 gives hiIndex 1 and hiBit 1L << 14.
	 */
	private static final boolean isInSet37(int hiByte, int i1, int i2, long l1, long l2) {
		boolean flag = true;
		switch (hiByte) {
			case 0:
				if ((charMask37[i2] & l2) == 0L) flag = false;
				break;
			case 255:
				if ((charMask38[i2] & l2) == 0L) flag = false;
				break;
			default:
				if ((charMask36[i1] & l1) != 0L) break;
				flag = false;
				break;
		}
		return flag;
	}

	private static final boolean isInSet38(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask39[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet39(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask40[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet40(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask41[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet41(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask42[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet42(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask43[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet43(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask44[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet44(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask45[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet45(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask46[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet46(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask47[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	/**
	 * Same structure as isInSet37, but with charMask48 as the table for high byte 255.
	 */
	private static final boolean isInSet60(int hiByte, int i1, int i2, long l1, long l2) {
		boolean flag = true;
		switch (hiByte) {
			case 0:
				if ((charMask37[i2] & l2) == 0L) flag = false;
				break;
			case 255:
				if ((charMask48[i2] & l2) == 0L) flag = false;
				break;
			default:
				if ((charMask36[i1] & l1) != 0L) break;
				flag = false;
				break;
		}
		return flag;
	}

	/**
	 * Same structure as isInSet37, but with charMask49 as the table for high byte 255.
	 */
	private static final boolean isInSet47(int hiByte, int i1, int i2, long l1, long l2) {
		boolean flag = true;
		switch (hiByte) {
			case 0:
				if ((charMask37[i2] & l2) == 0L) flag = false;
				break;
			case 255:
				if ((charMask49[i2] & l2) == 0L) flag = false;
				break;
			default:
				if ((charMask36[i1] & l1) != 0L) break;
				flag = false;
				break;
		}
		return flag;
	}

	private static final boolean isInSet48(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask50[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet49(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask51[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet50(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask52[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet51(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask53[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet52(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask54[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet53(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask55[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet54(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask56[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet55(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask57[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet56(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask58[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet57(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask59[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet62(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask34[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet58(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask60[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet59(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask61[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	private static final boolean isInSet61(int i1, int i2, long l1) {
		boolean flag = false;
		switch (i1) {
			case 255:
				if ((charMask62[i2] & l1) != 0L) flag = true;
				break;
			default:
				break;
		}
		return flag;
	}

	/**
	 * Rebinds to a new stream and returns to the default lexical state. resetRounds clears every
	 * stamp so that states stamped while reading the old stream cannot suppress states for the new
	 * one. matchedKind and the text buffer are left alone, because getNextToken resets both at
	 * each token.
	 */
	public final void setInputStream(CharStream p1) {
		nextStateCount = 0;
		scanLength = 0;
		lexicalState = defaultLexicalState;
		inputStream = p1;
		resetRounds();
	}

	/**
	 * Puts stepCounter at Integer.MIN_VALUE + 1 and every stamp at Integer.MIN_VALUE, so no stamp
	 * equals the counter until addState writes it again. The counter then has almost the full int
	 * range before the next reset.
	 */
	private void resetRounds() {
		stepCounter = -2147483647;
		int i = 152;
		int[] ai = stateStamps;
		while (i-- > 0) {
			ai[i] = Integer.MIN_VALUE;
		}
	}

	/**
	 * Builds a token of matchedKind, using the fixed image from tokenImages when there is one and
	 * inputStream.getImage() otherwise.
	 */
	private Token buildToken() {
		String s = tokenImages[matchedKind];
		if (s == null) s = inputStream.getImage();
		int i = inputStream.getBufferPosition();
		Token token = Token.newToken(matchedKind, s);
		// Only endColumn carries a position, namely the stream's buffer position; the line numbers
		// and beginColumn are set to -1.
		token.beginLine = -1;
		token.endLine = -1;
		token.beginColumn = -1;
		token.endColumn = i;
		return token;
	}

	/**
	 * Returns the next token, with the special tokens consumed along the way linked through
	 * specialToken. Each pass of the outer loop starts a fresh token. The inner loop rescans after
	 * a token-extending match without starting a new token, recording the kept length in
	 * tokenStart. A scan with no match, or end of input in the middle of a token, ends in
	 * TokenMgrError.
	 */
	public final Token getNextToken() {
		// Tail of the chain of special tokens built since the last token was returned. It becomes
		// the specialToken of whatever is returned next, including the end-of-input token.
		Token token = null;
		int curPos = 0;
		nextToken: while (true) {
			Token newToken;
			try {
				currentChar = inputStream.beginToken();
			} catch (IOException eof) {
				// A failure in beginToken means end of input at a token boundary. The result is
				// kind 0, whose fixed image is the empty string.
				matchedKind = 0;
				newToken = buildToken();
				newToken.specialToken = token;
				return newToken;
			}
			// The image buffer belongs to one token at a time. It is emptied here, and tokenStart
			// zeroed, every time a new token begins.
			activeBuffer = textBuffer;
			activeBuffer.setLength(0);
			tokenStart = 0;
			while (true) {
				switch (lexicalState) {
					case 0:
						matchedKind = Integer.MAX_VALUE;
						scanLength = 0;
						// In DEFAULT a newline is kind 1 without running the scanner: length one,
						// scanLength 0 and curPos 1, so nothing is backed up.
						switch (currentChar) {
							case 0x0a:
								matchedKind = 1;
								scanLength = 0;
								curPos = 1;
								break;
							default:
								curPos = matchPrimary(0, 0);
								break;
						}
						break;
					case 1:
						matchedKind = Integer.MAX_VALUE;
						scanLength = 0;
						curPos = matchBracketed(0, 0);
						break;
					// ForceSpace, FillChar and WithinChar each take exactly one character of any
					// value as kind 65, 67 or 69, with curPos 1, and stateLexicalState sends each
					// back to DEFAULT. After a kind-64 token, for example, the next character
					// becomes kind 65 whatever it is.
					case 2:
						matchedKind = Integer.MAX_VALUE;
						scanLength = 0;
						if (scanLength == 0 && matchedKind > 65) {
							matchedKind = 65;
						}
						curPos = 1;
						break;
					case 3:
						matchedKind = Integer.MAX_VALUE;
						scanLength = 0;
						if (scanLength == 0 && matchedKind > 67) {
							matchedKind = 67;
						}
						curPos = 1;
						break;
					case 4:
						matchedKind = Integer.MAX_VALUE;
						scanLength = 0;
						if (scanLength == 0 && matchedKind > 69) {
							matchedKind = 69;
						}
						curPos = 1;
						break;
					case 5:
						matchedKind = Integer.MAX_VALUE;
						scanLength = 0;
						curPos = matchQuoted(0, 0);
						break;
					default:
						break;
				}
				// This backs up over the characters read past the match. With curPos 5 and
				// scanLength 2, the match keeps 3 characters and returns 2 to the stream.
				if (matchedKind != Integer.MAX_VALUE) {
					if (scanLength + 1 < curPos) inputStream.backup(curPos - scanLength - 1);
					// A kind in tokenAcceptMask is returned. Leaving the inner loop skips the
					// error path below, and the state switch takes effect from the next call.
					if ((tokenAcceptMask[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
						newToken = buildToken();
						newToken.specialToken = token;
						if (stateLexicalState[matchedKind] != -1) lexicalState = stateLexicalState[matchedKind];
						break;
					}
					// A kind in moreTokenMask is not returned. If it is also in skipTokenMask it
					// becomes a token appended to the special chain, linked back through
					// specialToken and forward through next; otherwise no token is kept. Either
					// way the outer loop then starts a new token, after any state switch.
					if ((moreTokenMask[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
						if ((skipTokenMask[matchedKind >> 6] & (1L << (matchedKind & 077))) != 0L) {
							Token currentToken = buildToken();
							if (token == null) {
								token = currentToken;
							} else {
								currentToken.specialToken = token;
								token.next = currentToken;
								token = currentToken;
							}
							fillTokenImage(currentToken);
						} else {
							fillTokenImage(null);
						}
						if (stateLexicalState[matchedKind] != -1) lexicalState = stateLexicalState[matchedKind];
						continue nextToken;
					}
					// Any other kind extends the current token: tokenStart grows by the match
					// length and scanning resumes at the next character without calling beginToken
					// again. After two one-character matches, for example, tokenStart is 2.
					tokenStart += tokenLength = scanLength + 1;
					switch (matchedKind) {
						// Appends inputStream.getSuffix(tokenStart) to the buffer, shortens the
						// buffer by two characters, and restarts the count at 0, so the next
						// suffix is measured from this point.
						case 72:
							activeBuffer.append(inputStream.getSuffix(tokenStart));
							activeBuffer.setLength(activeBuffer.length() - 1);
							activeBuffer.setLength(activeBuffer.length() - 1);
							tokenStart = 0;
							break;
						default:
							break;
					}
					// An extending kind can still switch lexical state. Clearing matchedKind makes
					// the rescan start with no match recorded.
					if (stateLexicalState[matchedKind] != -1) lexicalState = stateLexicalState[matchedKind];
					matchedKind = Integer.MAX_VALUE;
					curPos = 0;
					// If the next character cannot be read, control falls through to the error
					// path, because an extending match left at end of input has no kind that could
					// be returned.
					try {
						currentChar = inputStream.readChar();
						curPos = 0;
						continue;
					} catch (IOException eof) {
					}
				}
				// Reached when no state accepted or input ended during an extending match. Reading
				// one character and backing up one probes for end of input without consuming
				// anything, and parseFailed records whether end of input was hit.
				int i = inputStream.getBufferPosition();
				String s = null;
				boolean parseFailed;
				int errorLine;
				try {
					inputStream.readChar();
					inputStream.backup(1);
					parseFailed = false;
					errorLine = -1;
				} catch (IOException eof) {
					// At end of input the reported position is one past the buffer position. If
					// the last character was '\n' or '\r', the position and errorLine are both
					// reported as 0 instead.
					parseFailed = true;
					// The text is empty when at most one character was scanned; otherwise it is
					// the stream's current image.
					s = curPos <= 1 ? "" : inputStream.getImage();
					if (currentChar == '\n' || currentChar == '\r') {
						i = 0;
						errorLine = 0;
					} else {
						i++;
						errorLine = -1;
					}
				}
				if (!parseFailed) {
					// When input remains, the stream is moved back one further character before
					// its image is taken.
					inputStream.backup(1);
					s = curPos <= 1 ? "" : inputStream.getImage();
				}
				// TokenMgrError receives, in order, the end-of-input flag, the lexical state,
				// errorLine, the position, the partial text, the offending character and 0.
				throw new TokenMgrError(parseFailed, lexicalState, errorLine, i, s, currentChar, 0);
			}
			return newToken;
		}
	}

	/**
	 * Fills in the image for kinds 21 and 73 only. It appends inputStream.getSuffix(tokenStart +
	 * tokenLength), which covers the kept text plus this match, and keeps the buffer without its
	 * final character. With tokenStart 2 and a one-character match, a suffix of length 3 is
	 * appended and the image is the buffer minus that suffix's last character.
	 */
	private void fillTokenImage(Token token) {
		switch (matchedKind) {
			case 21:
				activeBuffer.append(inputStream.getSuffix(tokenStart + (tokenLength = scanLength + 1)));
				token.image = activeBuffer.substring(0, activeBuffer.length() - 1);
				break;
			case 73:
				activeBuffer.append(inputStream.getSuffix(tokenStart + (tokenLength = scanLength + 1)));
				token.image = activeBuffer.substring(0, activeBuffer.length() - 1);
				break;
			default:
				break;
		}
	}

	/**
	 * Pushes s into the write half only if it has not already been pushed during this step, as
	 * shown by its stamp. This keeps a state reached from several predecessors from being
	 * processed twice for the next character.
	 */
	private void addState(int s) {
		if (stateStamps[s] != stepCounter) {
			stateStack[nextStateCount++] = s;
			stateStamps[s] = stepCounter;
		}
	}

	/**
	 * Pushes stateTargets[i] through stateTargets[j] inclusive without consulting the stamps. j
	 * must be at least i, because the loop stops only when i reaches j + 1.
	 */
	private void appendStates(int i, int j) {
		do {
			stateStack[nextStateCount++] = stateTargets[i++];
		} while (i != j + 1);
	}

	/**
	 * Stamped pushes of a and then b. A loop state and its closing state are usually added
	 * together this way, so the run can either continue or end after the current character.
	 */
	private void addStatePair(int a, int b) {
		addState(a);
		addState(b);
	}

	/**
	 * Stamped pushes of stateTargets[a] through stateTargets[b] inclusive. The post-increment test
	 * runs the body once when a equals b. addStateRange(12, 15), for example, adds 140, 133, 138
	 * and 137.
	 */
	private void addStateRange(int a, int b) {
		do {
			addState(stateTargets[a]);
		} while (a++ != b);
	}
}
