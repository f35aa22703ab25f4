package com.valdelio.ebooksystem.event;

/**
 * EventBus message: the device left Wi-Fi.
 */
public class WiFiDisconnectEvent {
}
