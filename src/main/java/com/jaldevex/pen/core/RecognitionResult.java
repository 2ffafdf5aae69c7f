/*
 * Holds a fixed number of best candidates in two parallel arrays, a code and an error for each,
 * sorted by ascending error. found is the shape whose error is currently lowest. reset must run
 * before each recognition; addCandidate then inserts each score in sorted order and drops the
 * worst when the list is full.
 */
package com.jaldevex.pen.core;

public final class RecognitionResult {

	public RecognitionResult(int maxCandidateCount) {
		if (cntCandidate <= 0) {
			cntCandidate = 1;
		}
		codes = new char[maxCandidateCount];
		errors = new float[maxCandidateCount];
		reset();
	}

	public final int getCandidateCount() {
		return cntCandidate;
	}

	public final char getCandidateCode(int index) {
		return codes[index];
	}

	public final float getCandidateError(int index) {
		return errors[index];
	}

	public final PenShape getMatchedShape() {
		return found;
	}
	PenShape found;
	private int cntCandidate = 0;
	private char[] codes;
	private float[] errors;

	public final void reset() {
		cntCandidate = 0;
		// Only the errors are refilled; codes and found keep their old values until they are
		// overwritten.
		for (int i = 0, len = codes.length; i < len; i++) {
			errors[i] = Float.MAX_VALUE;
		}
	}

	/**
	 * Insertion into a sorted list. With capacity 3 and errors [2,5,9], adding 4 stops at i=1 with
	 * copyLen 1, so 5 moves down, 9 drops off and the result is [2,4,5]. Adding 10 to that full
	 * list leaves i at 3, and the value is discarded. Because the test is strict, an equal error
	 * goes after the existing entries.
	 */
	final void addCandidate(PenShape shape, float error) {
		int maxCandidateCnt = codes.length;
		int i = 0;
		while (i < cntCandidate) {
			if (error < errors[i]) {
				// shift the worse candidates down; the last one drops off when full
				int copyLen = (cntCandidate < maxCandidateCnt ? cntCandidate
						: maxCandidateCnt - 1) - i;
				if (copyLen > 0) {
					System.arraycopy(errors, i, errors, i + 1, copyLen);
					System.arraycopy(codes, i, codes, i + 1, copyLen);
				}
				break;
			}
			i++;
		}
		if (i < maxCandidateCnt) {
			errors[i] = error;
			codes[i] = shape.kode;
			// found changes only when the new candidate becomes the best.
			if (i == 0) {
				found = shape;
			}
			if (cntCandidate < maxCandidateCnt) {
				cntCandidate++;
			}
		}
	}
}
