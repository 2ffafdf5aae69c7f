/*
 * Holds a licence's display name and link in final fields; APACHE_2_0 is one shared ready-made
 * instance that callers can reuse instead of building their own.
 */
package com.seltatec.showlicense;

/**
 * An open source licence that a listed project is published under.
 */
public final class License {

    public static final License APACHE_2_0 =
            new License("Apache License 2.0", "http://www.apache.org/licenses/LICENSE-2.0");

    /** shown under the project's name */
    public final String name;

    public final String url;

    public License(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
