/*
 * Carries the new state: connected is true when online, false otherwise.
 */
package com.sohu.auto.base.connection;

/** The network connection changed. */
public class NetConnectionChangeEvent {
    public boolean connected;

    public NetConnectionChangeEvent(boolean connected) {
        this.connected = connected;
    }
}
