/*
 * Stand-in for the SlidingMenu library (not served by any registry): the listener its callers
 * give for the menu having closed, under the name they use.
 */
package com.slidingmenu.lib;

public interface e {
	void a();
}
