/*
 * Exposes start and finish methods whose bodies are empty, so calls do nothing.
 */
package com.lordedor.sidetransition;

public class SideTransitionController {
	
	public void start() {
        
    }
       
    public void finish() {
       
    }
}
