package com.valdelio.ebooksystem.event;

/**
 * EventBus message: the payment is done, so the order screens close.
 */
public class FinshPayActivityEvent {
}
