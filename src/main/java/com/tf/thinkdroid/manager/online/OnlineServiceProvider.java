package com.tf.thinkdroid.manager.online;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Supplies the online services and the intents for connecting accounts and logging out.
 */
public interface OnlineServiceProvider {

	boolean isLoggedIn();
	
	Intent getAccountIntent();
	
	Intent getLogoutIntent();
	
	/**
	 * @return current online service
	 */
	OnlineService getCurrentService();
	
	OnlineServiceFactory.ServiceType getServiceType();
	
	/**
	 * @return all possible online services.
	 */
	ArrayList getServices();
}
