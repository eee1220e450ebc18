package com.rennerix.oteinvoice.security;

/**
 * Implement this interface in module that should receive info about changing of security status during decription or signing, verifying etc.
 * In this method should not execute huge operations
 */

public interface SecurityEventHandler {

    void statusChanged(SecurityResult.Status newStatus, byte[] detail);
}
