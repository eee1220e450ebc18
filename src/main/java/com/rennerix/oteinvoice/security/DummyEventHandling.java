/*
 * Implements SecurityEventHandler with a statusChanged callback that discards every status and
 * detail bytes.
 */
package com.rennerix.oteinvoice.security;

public class DummyEventHandling implements SecurityEventHandler {

    @Override
    public void statusChanged(SecurityResult.Status newStatus, byte[] detail) {
        // dummy
    }
}
