/*
 * One-method callback that delivers a single String message.
 */
package com.drasafen.screen;

public interface StringCallback {
    void onMessage(String message);
}
