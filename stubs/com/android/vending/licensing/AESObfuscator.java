/*
 * Stand-in for the Play licensing library's obfuscator (com.android.vending.licensing), which no
 * registry serves: it keeps the salt and the ids that the program hands it.
 */
package com.android.vending.licensing;

public class AESObfuscator {

    private final byte[] salt;
    private final String applicationId;
    private final String deviceId;

    public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
        this.salt = salt;
        this.applicationId = applicationId;
        this.deviceId = deviceId;
    }
}
