/*
 * Offers a no-argument constructor and an execute method, both with empty bodies.
 */
package com.lordedor.sidetransition;

public class SideTransitionHandler {
 
	public SideTransitionHandler() {
		
	}
		
	public void execute() {
		
	}
		
}
