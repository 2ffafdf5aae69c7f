/*
 * Stand-in for the SlidingMenu library (not served by any registry): the listener its callers
 * give for size changes, under the name they use.
 */
package com.slidingmenu.lib;

public interface h {
	void a(int w, int h);
}
