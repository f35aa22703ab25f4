package com.valdelio.ebooksystem.event;

/**
 * EventBus message: asks the main window to check again whether its bubble shows.
 */
public class MyBubbleCheck {
}
