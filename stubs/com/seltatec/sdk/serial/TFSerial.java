/*
 * Stand-in for the maker's SDK serial-key library (com.seltatec.sdk.serial), which is not in this
 * repository. It is a licence check: this replacement accepts no key, so every key is invalid and
 * OfficeAPI.registerSdkInterface clears it.
 */
package com.seltatec.sdk.serial;

public final class TFSerial {

    /** The outcome of checking one serial key. */
    public static final class Result {

        private final boolean valid;

        Result(boolean valid) {
            this.valid = valid;
        }

        public boolean isValid() {
            return valid;
        }
    }

    private TFSerial() {
    }

    /** Checks the key; the stand-in refuses every key. */
    public static Result validate(String key) {
        return new Result(false);
    }
}
