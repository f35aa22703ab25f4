package com.valdelio.ebooksystem.event;

/**
 * EventBus message: the user signed in or out.
 */
public class UserLoginStateChangeEvent {
}
