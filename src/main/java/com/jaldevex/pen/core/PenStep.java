/*
 * Holds three float error terms and has no behaviour of its own.
 */
package com.jaldevex.pen.core;

final class PenStep {
	float speed_error;
	float reverse_error;
	float rad_err;
}
