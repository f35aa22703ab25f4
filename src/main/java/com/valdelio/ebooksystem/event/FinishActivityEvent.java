package com.valdelio.ebooksystem.event;

/**
 * EventBus message: the screen that hosts the sender closes.
 */
public class FinishActivityEvent {
}
