/*
 * Stand-in for the Play licensing library's checker (com.android.vending.licensing), which no
 * registry serves. There is no licence server here: every check is refused (dontAllow), so the
 * program's licence check stays in force.
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

    private final Context context;
    private final ServerManagedPolicy policy;
    private final String publicKey;

    public LicenseChecker(Context context, ServerManagedPolicy policy, String encodedPublicKey) {
        this.context = context;
        this.policy = policy;
        this.publicKey = encodedPublicKey;
    }

    public synchronized void checkAccess(LicenseCheckerCallback callback) {
        callback.dontAllow();
    }

    public synchronized void onDestroy() {
    }
}
