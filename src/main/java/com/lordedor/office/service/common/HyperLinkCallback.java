/*
 * Single-method callback handing over one delivery's links as one array.
 */
package com.lordedor.office.service.common;

/** Receives the hyperlinks found on a page that the office service has drawn. */
public interface HyperLinkCallback {
    void callback_proc(HyperLinkInfo[] aryHyperLink);
}
