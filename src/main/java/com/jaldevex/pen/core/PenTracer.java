/*
 * Receives pen-down, move and up events with coordinates and an integer time.
 */
package com.jaldevex.pen.core;

public interface PenTracer {
	void penDown(float x, float y, int time);
	void penMove(float x, float y, int time);
	void penUp(float x, float y, int time);
}
