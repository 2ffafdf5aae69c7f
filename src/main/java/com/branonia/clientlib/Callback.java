/*
 * Receives the session id and product-auth results from BranoniaConnect.
 */
package com.branonia.clientlib;

public interface Callback {
	public void onSessionID(String sessionID);

	public void onProductAuth(int availableSlots, int remainingDays, int permission);
}
