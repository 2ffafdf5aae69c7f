/*
 * Stand-in for the Play licensing library's policy (com.android.vending.licensing), which no
 * registry serves: it keeps what it is given; the stand-in checker refuses every check.
 */
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

    private final Context context;
    private final AESObfuscator obfuscator;

    public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
