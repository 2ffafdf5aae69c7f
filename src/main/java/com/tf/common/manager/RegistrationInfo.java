/*
 * Exposes four public, mutable key-name strings and a package-visible static slot that each
 * setInstance call replaces, so the last caller wins.
 */
package com.tf.common.manager;

public abstract class RegistrationInfo {
    public static String registeredName = "RegisteredName";
    public static String registeredOrg = "RegisteredOrg";
    public static String registeredKey = "RegisteredKey";
    public static String registeredEMail = "RegisteredEMail";    
    
    static RegistrationInfo instance = null;
    
    public static void setInstance(RegistrationInfo instance)
    {
    	RegistrationInfo.instance = instance;
    }
    
}
